package auth;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

import app.api.ApiClientManager;
import app.project.StudyProgressCallback;
import app.util.ApiUrls;

/**
 * Sign-in handed over by a partner platform (its app or page passes platform, app key, times,
 * type and access token): posts them to the passport's auto-login; the answer (token) goes to the
 * callback.
 */
public final class AuthorizeManager {
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();

    private AuthorizeManager() {
    }

    public static AuthorizeManager getInstance() {
        return INSTANCE;
    }

    public void authorize(Activity activity, String platform, String appKey, long createTime, long nonce,
                          String thirdType, String accessToken, StudyProgressCallback callback) {
        RequestParams params = new RequestParams();
        params.put("p", platform);
        params.put("ak", appKey);
        params.put("ct", String.valueOf(createTime));
        params.put("r", String.valueOf(nonce));
        params.put("type", thirdType);
        params.put("accessToken", accessToken);
        ApiClientManager.getInstance(activity).createClient()
                .post(ApiUrls.getInstance().autoLoginUrl(activity), params, callback);
    }
}
