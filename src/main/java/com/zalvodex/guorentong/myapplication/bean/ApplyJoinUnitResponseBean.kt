/*
 * A response that carries only the common result fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

class ApplyJoinUnitResponseBean : BaseResponse()
