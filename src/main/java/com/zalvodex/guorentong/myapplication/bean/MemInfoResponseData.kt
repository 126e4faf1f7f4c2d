/*
 * Wraps the nullable MemInfoVo that MemInfoResponseBean carries under data.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MemInfoResponseData(val memInfoVo: MemInfoVo?)
