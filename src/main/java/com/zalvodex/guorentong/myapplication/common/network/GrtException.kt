/*
 * Exception for API failures carrying an integer code alongside the message; the code stays 0
 * unless the (msgCode, message) constructor sets it.
 */
package com.zalvodex.guorentong.myapplication.common.network

/**
 * Exception class for api errors (an IOException, so OkHttp interceptors may throw it)
 */
class GrtException : java.io.IOException {
    var code  = 0
    constructor(message: String?) : super(message)
    constructor(msgCode: Int = 0, message: String?) : super(message){
        this.code = msgCode
    }
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    constructor() : super()
}
