/*
 * Verify-code payload holding an integer code type and an optional account string.
 */
package com.zalvodex.guorentong.myapplication.bean

class VerifyCodeResponseData (
    var codeType : Int,
    var account : String? = ""
)
