/*
 * Response nesting optional data, extra and page objects, plus mutable clickFlag, pid and level
 * fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * level must be supplied; position defaults to -1 when omitted.
 */
data class DicsAllChildrenResponseBean(val data:List<DicsAllChildrenResponseData>?, val extra: DicsAllChildrenResponseExtra?,
                                       val page: DicsAllChildrenResponsePage?, var clickFlag:Boolean?, var pid:String?, var level:Int, var position :Int = -1):BaseResponse()
