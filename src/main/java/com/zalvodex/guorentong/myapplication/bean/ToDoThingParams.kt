package com.zalvodex.guorentong.myapplication.bean

/** Parameters of a to-do item, parsed from its hyperlink JSON. */
data class ToDoThingParams(
    val tccProjectId: String?,
    val selId: String?,
    val projectId: String?,
    val projectType: Int?
)
