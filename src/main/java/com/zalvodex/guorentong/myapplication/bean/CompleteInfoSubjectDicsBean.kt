/*
 * Subject dictionary split in two levels: the parents, and the children of each parent by id.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoSubjectDicsBean(
    val completeInfosDicsFatherList: List<CompleteInfoDicsResponseData>?,
    val completeInfosDicsSonList: MutableMap<String, List<CompleteInfoDicsResponseData>?>?
)
