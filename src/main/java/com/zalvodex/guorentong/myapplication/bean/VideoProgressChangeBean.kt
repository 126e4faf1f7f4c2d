package com.zalvodex.guorentong.myapplication.bean

/**
 * 视频播放进度变化的时候
 */
data class VideoProgressChangeBean(var videoId: String,
                                   var studyProgress: Long,
                                   var progress: Double)
