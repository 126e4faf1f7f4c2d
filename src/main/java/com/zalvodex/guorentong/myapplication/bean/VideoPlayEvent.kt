package com.zalvodex.guorentong.myapplication.bean

//视频播放时的埋点信息
data class VideoPlayEvent(var eventType: String,
                          var eventAction: String?,
                          var courseId: Long,
                          var courseType: String,
                          var videoId: Long,
                          var videoPlayTime: Long,
                          var actionTimeId: Long?,
                          var projectId: Long? = null,
                          var segId: Long? = null,
                          var itemId: Long? = null)
