/*
 * Header data of a project home: project and class names, logo, organisation, dates, state,
 * certificate and message flags and the overall study percentage.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectClassName(
    var className: String? = null,
    var projectName: String? = null,
    var logoImage: String? = null,
    var orgId: String? = null,
    var updateTime: String? = null,
    var showCert: Int = 0,
    var projectState: Int = 0,
    var messageState: Int = 0,
    var studyPct: Int = 0,
    var startTime: Long = 0,
    var endTime: Long = 0
)
