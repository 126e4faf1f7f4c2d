package http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Callback of the app's requests through the async HTTP client: the JSON body arrives as bytes in
 * onSuccess (2xx) or onFailure (any other status, or no answer).
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {
}
