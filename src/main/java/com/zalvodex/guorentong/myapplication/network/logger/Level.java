package com.zalvodex.guorentong.myapplication.network.logger;

/** How much of each HTTP exchange LoggingInterceptor writes. */
public enum Level {
    NONE, BASIC, HEADERS, BODY
}
