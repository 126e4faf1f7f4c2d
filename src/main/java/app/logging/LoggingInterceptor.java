/*
 * Passes each OkHttp request on down the chain and writes the request and its response to
 * android.util.Log under separate tags, with the detail chosen by the Builder's Level. The
 * interceptor keeps the Builder itself rather than copies of its fields, so later setter calls on
 * that same Builder change how it logs.
 */
package app.logging;

import android.util.Log;

import com.zalvodex.guorentong.myapplication.network.logger.Level;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that logs requests and responses when loggable: BASIC the line, HEADERS
 * also the headers, BODY also the response body (peeked, so the caller still reads it).
 */
public final class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // When logging is off or the level is NONE, the request goes straight through with nothing
        // timed or logged.
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        // The start time is taken before proceed, so the elapsed time covers the rest of the chain
        // and the network; for example 250,000,000 ns divided by 1,000,000 gives 250 ms.
        long start = System.nanoTime();
        StringBuilder req = new StringBuilder(request.method()).append(' ').append(request.url());
        if (builder.level != Level.BASIC) req.append('\n').append(request.headers());
        Log.println(builder.priority, builder.requestTag, req.toString());
        Response response = chain.proceed(request);
        StringBuilder res = new StringBuilder().append(response.code()).append(' ').append(request.url())
                .append(" (").append((System.nanoTime() - start) / 1_000_000).append(" ms)");
        if (builder.level != Level.BASIC) res.append('\n').append(response.headers());
        // peekBody reads at most 1 MiB (1024 * 1024 bytes) into its own copy, so a longer body is
        // logged cut short and the caller can still read the original.
        if (builder.level == Level.BODY) res.append('\n').append(response.peekBody(1024 * 1024).string());
        Log.println(builder.priority, builder.responseTag, res.toString());
        return response;
    }

    public static final class Builder {
        /**
         * This defaults to false, so an interceptor logs nothing until loggable(true) is set.
         */
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** android.util.Log priority, e.g. 5 = WARN. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
