/*
 * Holds two LiveData on top of BaseNetViewModel, one for a picture-upload result and one for a
 * message, each kept as a private mutable holder.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

class SegmentDescViewModel : BaseNetViewModel() {
    private val picResultLiveData: MutableLiveData<UpdatePicResponseBean> = MutableLiveData()
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Each getter returns its holder typed as LiveData, so observers cannot post values into it.
     */
    val messageData: LiveData<String>
        get() = messageLiveData

    val picResultData: LiveData<UpdatePicResponseBean>
        get() = picResultLiveData

    fun uploadPic(url: String, picName: String?) {
    }
}
