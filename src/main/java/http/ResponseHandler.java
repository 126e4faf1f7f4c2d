/*
 * Turns the async HTTP client's byte-array success callback into a text one; subclasses implement
 * the String onSuccess and the byte-array onFailure.
 */
package http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/** AsyncHttpClient handler that hands a successful body over as text. */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {
    protected final Context context;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // A null body becomes an empty string, so subclasses never get null text; the bytes are
        // always decoded as UTF-8, whatever charset the response declares.
        onSuccess(statusCode, headers, body == null ? "" : new String(body, StandardCharsets.UTF_8));
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String body);

    @Override
    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
