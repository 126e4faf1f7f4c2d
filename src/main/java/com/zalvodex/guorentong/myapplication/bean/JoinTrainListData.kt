/*
 * One list entry with identifiers, a name and an Int type, all nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JoinTrainListData (
        val id:String?,
        val name:String?,
        val projectId:String?,
        val type:Int?
)
