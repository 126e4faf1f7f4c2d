/*
 * Where entering a project leads (data.type 0-10) with the class and project chosen.
 */
package com.zalvodex.guorentong.myapplication.bean

class ProjectEntranceStateBean {
    var data: DataBean? = null

    class DataBean {
        var type: Int = 0
        var classId: String? = null
        var id: String? = null
        var name: String? = null
        var msg: String? = null
    }
}
