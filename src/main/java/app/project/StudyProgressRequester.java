package app.project;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;

/**
 * Study progress from the backend: the contents of one stage of the current project/class
 * (requestStageDetail) and the member's progress in one study item (requestStudyProgress; the
 * answer is a StudyProgressBean).
 */
public class StudyProgressRequester {
    private static final StudyProgressRequester INSTANCE = new StudyProgressRequester();

    public static StudyProgressRequester getInstance() {
        return INSTANCE;
    }

    /** The contents of the stage segmentId (position is the stage's row, kept by the caller). */
    public void requestStageDetail(Activity activity, AsyncHttpClient client, long segmentId, int position, StudyProgressCallback callback) {
        User user = User.getInstance();
        String url = ApiUrls.getInstance().stageListUrl(activity, user.getProjectID(activity), String.valueOf(segmentId), user.getClassID(activity));
        client.get(url, new RequestParams(), callback);
    }

    /** The member's progress in the item itemId of content type itemType. */
    public void requestStudyProgress(Activity activity, AsyncHttpClient client, long itemType, long itemId, StudyProgressCallback callback) {
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("classId", User.getInstance().getClassID(activity));
        client.get(ApiUrls.getInstance().stageDetailUrl(activity, itemType, itemId), params, callback);
    }
}
