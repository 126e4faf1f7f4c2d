/*
 * Holds the nullable parent name sent with dictionary children responses.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DicsAllChildrenResponseExtra(
    val pidName: String?
)
