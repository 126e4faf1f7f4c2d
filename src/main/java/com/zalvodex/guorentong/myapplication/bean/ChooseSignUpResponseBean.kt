/*
 * Adds no members to BaseResponse, so it carries only what BaseResponse itself holds.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

class ChooseSignUpResponseBean : BaseResponse()
