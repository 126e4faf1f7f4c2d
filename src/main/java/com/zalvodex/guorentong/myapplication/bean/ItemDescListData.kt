/*
 * Holds one row of an item description list: a type and category, plus progress, score, state and
 * course-study values, mostly kept as display strings with defaults such as "无" (none).
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only type, categoryId and categoryName must be given. Every field is a var, so rows can be
 * edited in place, and equality compares all fields, including page.
 */
data class ItemDescListData(
    var type: Int,
    var categoryId: String,
    var categoryName: String,
    var title: String = "",
    var totalTime: String = "",//总进度
    var studyTime: String = "",
    var totalScore: String = "无", //总分
    var lastScore: String = "无", //最终得分
    var state: Int = 1, //该楼层的状态
    var stateName: String = "",   //楼层状态名称
    var itemType: Int = 1, //项类型
    var liveJoinTime: String = "无",  //现场教学报到时间
    var courseStudyHour: String = "0",  //课程已学时
    var achieveStudyHours: String = "0", //课程总应学时
    var courseTestState: String = "未提交", //课程考试状态
    var page: Int = 0 //所在页
) {
}
