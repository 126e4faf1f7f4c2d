/*
 * Pairs an operateState code with a list of three-level linkage entries.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ElectiveCourseCategoryData(
    val operateState: Int,
    val xxkCourseCategoryList: List<ThreeLevelLinkageBean>
)
