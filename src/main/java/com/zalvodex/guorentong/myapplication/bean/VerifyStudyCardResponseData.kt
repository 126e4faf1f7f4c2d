package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is nullable, so a missing type matches none of 1, 2 or 3.
 */
data class VerifyStudyCardResponseData(
    // 正常1 已失效2 未绑定3
    val type: Int?,
    // 项目名称
    val projectName: String?,
    // 项目ID
    val projectId: String?,
    // 班级名
    val className: String?,
    // 激活状态
    val i: Int?, //  0一次性已激活 1未激活 2循环课程使用中 3设备更换
    // 失效文案
    var msg: String?,
    // 卡的状态：2 可绑定，其他为不可绑定（原因见 msg）
    val status: Int?
)
