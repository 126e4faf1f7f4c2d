/*
 * Wraps a training list reply with its paging data; every field is nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JoinTrainListBean (
        val data:List<JoinTrainListData>?,
        val extra:Any?,
        val page:JoinTrainListPage?,
        val resultCode:Int?,
        val success:Boolean?
)
