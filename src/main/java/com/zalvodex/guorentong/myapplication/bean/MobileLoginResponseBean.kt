/*
 * Response of the phone + SMS code login: the login data of the account.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class MobileLoginResponseBean(val data: MobileLoginResponseData) : BaseResponse()
