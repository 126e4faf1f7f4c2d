/*
 * One study diary with its body and attached files.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only EntityBean is Parcelable; this wrapper and DataBean cannot be put into a Parcel.
 */
class DailyDescBean {
    var data: DataBean? = null

    class DataBean {
        var entity: EntityBean? = null

        @Parcelize
        data class EntityBean(
            var id: String? = null,
            var title: String? = null,
            var content: String? = null,
            var memberName: String? = null,
            var createTime: Long = 0,
            var commentNumber: String? = null,
            var temAssessLogId: String? = null,
            var categoryId: String? = null,
            var fileList: MutableList<FileListBean>? = null
        ) : Parcelable {

            /**
             * Parcelable so that fileList can be written by EntityBean's generated parcel code.
             */
            @Parcelize
            data class FileListBean(
                var name: String? = null,
                var fileUrl: String? = null
            ) : Parcelable
        }
    }
}
