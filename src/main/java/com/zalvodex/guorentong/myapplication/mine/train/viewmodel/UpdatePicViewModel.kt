/*
 * Uploads one image. On an IO thread the file goes through a format check and optional
 * compression, the resulting file is sent to AuthApi.uploadPic, and the response is delivered on
 * the main thread to result, or a failure text to message. The upload url is built by formatting
 * the caller's url with a token encrypted from userId and account. Nothing runs until subscribe,
 * and doOnSubscribe hands the subscription to addDisposable as the other requests in this package
 * do.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.util.BitmapUtils
import app.util.FileUtils
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import crypto.CryptoUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdatePicViewModel : BaseNetViewModel() {
    companion object {
        const val FLAG_DEFAULT = 0
        const val FLAG_ALT = 1
    }

    //通知接口请求成功数据
    private val resultLiveData = MutableLiveData<UpdatePicResponseBean>()

    val result: LiveData<UpdatePicResponseBean>
        get() = resultLiveData

    private val messageLiveData = MutableLiveData<String>()

    //消息提示框的展示内容
    val message: LiveData<String>
        get() = messageLiveData


    fun cleanupPart(@NonNull partName: String) {
        val appDirPath = FileUtils.appDirPath
        FileUtils.listFilesContaining(appDirPath, partName)
    }

    /**
     * 上传图片接口
     * url ：请求地址
     * userId:用户id
     * account ：用户账号
     * ：filePath ：添加的文件地址
     */

    fun uploadPic(@NonNull url: String, @NonNull account: String, userId: String, filePath: String) {
        // The token input joins userId and account with '#', e.g. userId "42" and account "alice"
        // give "42#alice".
        val body = userId + "#" + account;
        val uuid_token = CryptoUtil.encrypt(body, "ENCRYPTION_KEY_PLACEHOLDER");
        Observable.just(filePath)// 更新为传入的文件路径
            .subscribeOn(Schedulers.io())
            // 验证文件格式：gif-不处理，bmp、jpg、png、jpeg-大于1k时压缩, 其他-直接报错
            .flatMap { _filePath ->
                val _fileExtensionWithDot = FileUtils.getFileExtensionWithDot(_filePath)
                // The extension match ignores case, so ".JPG" and ".jpg" take the same branch.
                when (_fileExtensionWithDot.lowercase()) {
                    ".bmp", ".jpg", ".png", ".jpeg" -> {//大于1k时压缩
                        val _fileSize = FileUtils.getFileSize(_filePath)
                        val fileSize = FileUtils.formatFileSize(_fileSize, 3)
                        // 检查文件是否需要压缩
                        LogUtils.e("requestUpdatePic", "fileSize-kb--" + fileSize)
                        if (fileSize > 1) {
                            // The path returned by compressImage replaces the original one for the
                            // upload step.
                            Observable.just(BitmapUtils.compressImage(_filePath))
                        } else {
                            Observable.just(_filePath)
                        }
                    }

                    ".gif" -> {//无需处理
                        Observable.just(_filePath)
                    }

                    else -> {
                        // An exception thrown inside flatMap becomes an error event, so the upload
                        // is skipped and the observer's onFailure receives this GrtException.
                        throw GrtException(",不支持该格式图片")
                    }
                }
            }.flatMap { _fileImage ->
                AuthApi.uploadPic(String.format(url, uuid_token), _fileImage)
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { it -> addDisposable(it) }
            .subscribe(object : BaseObserver<UpdatePicResponseBean>(
                uiState,
                ERROR_MODEL.TOAST,
                LOADING_STYLE.DIALOG
            ) {
                // BaseObserver handles the failure first with the TOAST error model; then the
                // response's message, the exception's message or an empty string is posted to
                // message.
                override fun onFailure(t: UpdatePicResponseBean?, throwable: Throwable?) {
                    super.onFailure(t, throwable)
                    val msg = if (t != null) t.message else if (throwable != null) throwable.message else ""
                    messageLiveData.value = msg
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: UpdatePicResponseBean) {
                    super.onSuccess(t)
                    resultLiveData.value = t
                }
            })
    }

}
