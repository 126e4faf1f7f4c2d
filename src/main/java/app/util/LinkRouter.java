/*
 * Turns links tapped inside the app's pages into screen changes. A link with the haleyaction
 * scheme names an action in its authority and carries parameters in its query. openLink,
 * openH5Link, openWebLink and openLiveDetailLink parse such a link and pass authority and query to
 * handleAction, which starts the matching activity; other links open in a player screen, an HTML5
 * screen or a WebView. Three actions first ask the server about the target (openProjectDetail,
 * openCourseDetail, openStudioDetail) and open it only after checking the reply, with showLoading
 * before the request and dismissDialog in each callback. Callers share one instance, so the
 * loading dialog, HTTP client and share button are shared state.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.StudyTalkGroupActivity;
import com.zalvodex.guorentong.myapplication.live.CCLiveDetailActivity;
import com.zalvodex.guorentong.myapplication.live.LiveActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalInformationActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.TrainProjectActivity;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.studio.OpenStudioListActivity;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import crypto.CryptoUtil;
import app.util.SpanUtils;
import app.api.ApiClientManager;
import http.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LinkRouter {

    public static final String haleyaction = "haleyaction";
    /**
     * Compared only by isHttpLink, which matches this exact scheme, so a link with the "https"
     * scheme is not treated as an http link there.
     */
    public static final String http = "http";

    /**
     * Action names from here on are compared with the authority of a haleyaction link in
     * handleAction's switch; this one sends the user to login and reports false.
     */
    public static final String clickNoLogin = "clickNoLogin";


    /**
     * Answered with a "coming soon" toast and a false result, the same outcome as an unknown
     * action.
     */
    public static final String clickXxzx = "clickXxzx";
    /** 学习记录 */
    public static final String clickXxjl = "clickXxjl";
    /**
     * Opens PersonalInformationActivity with no extras.
     */
    public static final String clickGrzl = "clickGrzl";
    /** 讨论*/
    public static final String clickXxjlq = "clickXxjlq";
    /** 通知消息跳转方式 --》通知公告*/
    public static final String clickTzgg = "clickTzgg";
    /**
     * Has a case in handleAction that does nothing but return false.
     */
    public static final String clickZbpd = "clickZbpd";
    /**
     * Opens TrainProjectActivity, the same target as clickPxxm and click2.
     */
    public static final String clickRmxm = "clickRmxm";
    /** 轮播图广告*/
    public static final String clickLunbo = "clickLunbo";
    /** 点击链接 跳转方式 --》通知公告*/
    public static final String clickTzggDetail = "clickTzggDetail";
    /** 点击链接 跳转方式 --》直播培训*/
    public static final String clickZbpdDetail = "clickZbpdDetail";
    /**
     * Handled like clickZbpd: no screen opens and handleAction returns false.
     */
    public static final String clickkeyboard = "clickkeyboard";
    /**
     * Reads a numeric id from the query and goes through openProjectDetail's server check before
     * any screen opens.
     */
    public static final String clickRmxmDetail = "clickRmxmDetail";
    /** 点击播放视频*/
    public static final String clickplayVideo = "clickplayVideo";
    /**
     * Needs an id parameter, which becomes the "coursediscussID" extra for the HTML5 screen.
     */
    public static final String clickplayComment = "clickplayComment";
    /**
     * Opens CCLiveDetailActivity only when the query carries both id and courseId.
     */
    public static final String clickplayReply = "clickplayReply";
    /**
     * Finishes the calling activity instead of opening anything.
     */
    public static final String clickplayCommentSuccess = "clickplayCommentSuccess";

    /** 点击直播回放*/
    public static final String clickReplayUrl = "clickReplayUrl";
    /** 点击正在直播*/
    public static final String clickLivingUrl = "clickLivingUrl";
    /** 点击打开文档*/
    public static final String clickFileUrl = "clickFileUrl";
    /**
     * No case in handleAction matches this name, so it falls to the default toast and returns
     * false.
     */
    public static final String clickFileDownUrl = "clickFileDownUrl";
    /** 点击分享*/
    public static final String clickShareUrl = "clickShareUrl";
    /** 点击课程*/
    public static final String clickOpenCourseDetail = "clickOpenCourseDetail";
    /** 点击项目*/
    public static final String clickOpenProDetail = "clickOpenProDetail";
    /** 点击直播*/
    public static final String clickToLiveDetail = "clickToLiveDetail";
    /** 点击返回*/
    public static final String clickBackUrl = "clickBackUrl";
    /** 点击工作室*/
    public static final String clickGzs = "clickGzs";
    /** 点击报错*/
    public static final String error = "error";
    /** 点击回放页面*/
    public static final String clickRecordId = "clickRecordId";

    /**
     * Read through getParamValue rather than parseQuery, so the pic value runs to the end of the
     * query and may itself contain '&' or '='.
     */
    public static final String picture = "picture";
    /**
     * Needs a fileid parameter; the file URL is built from it plus an encrypted form of the
     * signed-in user's id and account.
     */
    public static final String file = "file";

    /**
     * Opens the project list screen, like clickRmxm.
     */
    public static final String clickPxxm = "clickPxxm";
    /**
     * Opens LiveActivity, like click3.
     */
    public static final String clickZbkt = "clickZbkt";
    /**
     * Opens TrainLessonActivity, like click1.
     */
    public static final String clickCourse = "clickCourse";
    /**
     * No case in handleAction matches this name, so it gets the default toast and a false result.
     */
    public static final String clickExpert = "clickExpert";
    /**
     * Used both as a top-level action and as a "types" value inside a clickDetail link; in both
     * places the id goes through openProjectDetail.
     */
    public static final String detailPxxm = "detailPxxm";
    /**
     * As a top-level action it opens ProjectLiveDetailH5Activity2, but as a clickDetail "types"
     * value it opens the HTML5 live detail screen instead.
     */
    public static final String detailZbkt = "detailZbkt";
    /**
     * Routes through openCourseDetail, which checks whether classes are paused before opening the
     * course.
     */
    public static final String detailCourse = "detailCourse";
    /**
     * Routes through openStudioDetail, which opens the studio only when the server reports
     * success.
     */
    public static final String detailGzs = "detailGzs";
    /**
     * Has no case in handleAction, so it falls to the default branch.
     */
    public static final String detailExpert = "detailExpert";
    /**
     * Generic detail action whose "types" parameter picks one of the detail routes; a missing or
     * unknown type makes handleAction return false.
     */
    public static final String clickDetail = "clickDetail";
    /**
     * Falls to the default branch of handleAction.
     */
    public static final String clickTpxw = "clickTpxw";
    /**
     * Shares the notice detail branch with clickTzggDetail.
     */
    public static final String detailZxdt = "detailZxdt";
    /**
     * Opens TrainLessonActivity.
     */
    public static final String click1 = "click1";
    /**
     * Its fileurl parameter is URL-decoded before being opened as a file.
     */
    public static final String detailfile = "detailfile";
    /**
     * Opens TrainProjectActivity.
     */
    public static final String click2 = "click2";
    /**
     * Its imgurl parameter is URL-decoded and shown full screen with a fade transition.
     */
    public static final String detailimg = "detailimg";
    /**
     * Opens LiveActivity.
     */
    public static final String click3 = "click3";
    /**
     * Opens the HTML5 screen with the common-question event.
     */
    public static final String click4 = "click4";
    /** 知识评测*/
    public static final String zhishizc = "zhishizc";
    /** 项目说详情*/
    public static final String clickprojectSaydetail = "clickprojectSaydetail";
    /**
     * No case in handleAction matches this name; the same holds for the meeting and image actions
     * below.
     */
    public static final String clickToLiving = "clickToLiving";

    /**
     * Not handled by handleAction, so a link with it gets the default toast.
     */
    public static final String clicksaveImage = "clicksaveImage";
    /**
     * Not handled by handleAction either.
     */
    public static final String clickseeBigImage = "clickseeBigImage";
    /**
     * Links whose authority equals this host open in CCLiveDetailActivity as a media player in
     * openLink, openH5Link, openWebLink and openLiveDetailLink.
     */
    public static final String csslcloudHost = "view.csslcloud.net";

    /**
     * Checked only by openH5Link, which sends links on this host to the HTML5 screen with the
     * live-course event.
     */
    public static final String trainingHost = "courses.example";

    /** 会议房间*/
    public static final String clickToMeeting = "clickToMeeting";
    /**
     * Falls to handleAction's default branch.
     */
    public static final String clickToViewMeeting = "clickToViewMeeting";
    /**
     * Shows or hides the static shareButton according to the isShareBtn parameter.
     */
    public static final String clickonShareBtn = "clickonShareBtn";



    /**
     * Single shared instance; every field below except the constants is shared by all callers
     * through it.
     */
    public static final LinkRouter instance = new LinkRouter();

    /**
     * Returns the eagerly created instance; no lazy creation, so it is never null.
     */
    public static LinkRouter getInstance() {
        return instance;
    }

    /**
     * Listener taking a URL and a result string; it is stored through setCallback.
     */
    public interface LinkCallback {
        void onResult(String url, String result);
    }

    /**
     * Set by setCallback; it stays null until a caller sets it.
     */
    public LinkCallback callback;
    /**
     * Loading dialog shared by the three server checks; showLoading creates it and dismissDialog
     * clears it, so overlapping requests share one dialog.
     */
    public Dialog loadingDialog;

    public static int pendingCode;

    public String getAuthority(String link) {
        String ret = "";
        if (TextUtils.isEmpty(link)) {
            return ret;
        }
        Uri uri = Uri.parse(link);
        if (isAppScheme(uri)) {
            ret = uri.getAuthority();
        }
        return ret;
    }

    /**
     * Same pattern as getAuthority but returns the raw query, e.g. "x=1" for the link above; an
     * app link without a query yields null from Uri.getQuery, while an empty link or another
     * scheme yields "".
     */
    public String getQuery(String link) {
        String ret = "";
        if (TextUtils.isEmpty(link)) {
            return ret;
        }
        Uri uri = Uri.parse(link);
        if (isAppScheme(uri)) {
            ret = uri.getQuery();
        }
        return ret;
    }

    /**
     * Replaced by a fresh client on each server check, so only the client of the most recent
     * request stays referenced.
     */
    public AsyncHttpClient httpClient;
    /**
     * Asks the server about a project's enrolment state before opening it; shows the loading
     * dialog first and closes it in both callbacks.
     */
    private void openProjectDetail(long opId, final Activity activity) {
        showLoading(activity);

        RequestParams params = new RequestParams();
        // Fixed platform identifier sent with every project check, next to the project id.
        params.put("platformId", "13145854983311");
        params.put("projectId", opId);

        httpClient = ApiClientManager.getInstance(activity)
                .createClient();
        // The URL template from ApiUrls gets the id inserted as text through String.format.
        String url = String.format(ApiUrls.getInstance()
                .projectEnrollIndexHandleUrl(activity), opId+"");

        // Copy of the id for the anonymous handler below.
        final long finalOpId = opId;
        httpClient.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] header, byte[] bytes, Throwable throwable) {
                        // Any exception here, such as a null body making new String throw, is
                        // caught and replaced by the generic network-error toast.
                        try {
                            dismissDialog();
                            // The dialog is closed first, but no toast is shown once the activity
                            // is finishing or destroyed.
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            // Only a non-null, non-empty message from the error body is shown;
                            // otherwise the failure stays silent.
                            String msg = ResponseParser.parseMessage(
                                    new String(bytes));

                            if (msg != null && !msg.isEmpty()) {
                                StringUtils.showToast(activity, msg);
                            }
                        } catch (Exception e) {
                            StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                        }
                    }

                    @Override
                    public void onSuccess(int i, Header[] header, byte[] bytes) {
                        try {
                            dismissDialog();
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }

                            // The body is parsed into ProjectEntranceStateBean; a null data field
                            // leaves the user on the current screen without a message.
                            String response = new String(bytes);
                            Gson gson = new Gson();
                            ProjectEntranceStateBean jo = gson.fromJson(response, ProjectEntranceStateBean.class);

                            if (jo.getData() != null) {
                                int state = jo.getData().getType();
                                // Type 6 and type 7 stop with a toast; every other type opens the
                                // detail screen.
                                switch (state) {
                                    case 6:
                                        StringUtils.showToast(activity,"项目已删除");
                                        break;
                                    case 7:
                                        StringUtils.showToast(activity,activity.getString(R.string.project_under_carriage));
                                        break;
                                    default:
                                        // Non-positive ids are ignored, so an id of 0 shows
                                        // nothing even when the server accepts it.
                                        if (finalOpId > 0) {
                                            Intent intent = new Intent(activity, ProjectDetailH5Activity.class);
                                            // The id travels as a String extra, e.g. 42 becomes
                                            // "42".
                                            intent.putExtra("openProjectId", finalOpId + "");
                                            activity.startActivity(intent);
                                        }
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * Static check on the scheme alone; a Uri without a scheme returns null from getScheme, which
     * makes equals false.
     */
    public static boolean isHttpLink(Uri uri) {
        String scheme = uri.getScheme();
        if (!http.equals(scheme)) {
            return false;
        }
        return true;
    }

    /**
     * Fetches a course's details and opens the course screen only when the course state is not 1.
     */
    private void openCourseDetail(final String opId, final Activity activity) {
        showLoading(activity);
        RequestParams params = new RequestParams();
        params.put("courseId", opId);
        httpClient = ApiClientManager.getInstance(activity)
                .createClient();
        String url = ApiUrls.getInstance()
                .trainLessonDetailUrl(activity, opId);

        // Only the URL built from the id goes to the GET call; the params object above is not
        // passed with it.
        httpClient.get(url, new JsonResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] header, byte[] bytes) {
                try {
                    dismissDialog();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    String response = new String(bytes);
                    Gson gson = new Gson();
                    // A missing data or course object throws here and ends in the "数据异常" toast
                    // through the catch below.
                    TrainLessonDetailBean jo = gson.fromJson(response, TrainLessonDetailBean.class);
                    int state = jo.getData().getCourse().getState();
                    //1: 暂停上课
                    if (state == 1) {
                        StringUtils.showToast(activity,activity.getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    // Reached for every state other than 1, e.g. state 0 or 2 both open the
                    // course.
                    OpenCourseDescActivity.Companion.start(activity, opId);

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(activity, "数据异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, byte[] response, Throwable failureCause) {
                try {
                    dismissDialog();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    // The error body is read as a BaseBean and its message is shown; a null body
                    // or bad JSON falls to the network-error toast.
                    String content = new String(response);
                    Gson gson = new Gson();

                    BaseBean jo = gson.fromJson(content, BaseBean.class);

                    StringUtils.showToast(activity, jo.getMessage());

                } catch (Exception e) {
                    StringUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * Verifies a studio with the server (source 0) and opens its HTML5 page only when the reply
     * reports success.
     */
    private void openStudioDetail(final String opId, final Activity activity) {

        showLoading(activity);

        httpClient = ApiClientManager.getInstance(activity)
                .createClient();
        // The studio id is placed into the URL template through String.format.
        String url = String.format(ApiUrls.getInstance()
                .studioVerificationUrl(activity), opId);

        RequestParams params = new RequestParams();
        params.put("source", 0);

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] header, byte[] bytes, Throwable throwable) {
                try {
                    dismissDialog();
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                    // The error body's message is shown as a toast; parsing failures give a fixed
                    // network-error toast instead.
                    BaseBean resposeObject = JsonUtil.fromJson(new String(bytes),BaseBean.class);
                    StringUtils.showToast(activity, resposeObject.getMessage());

                } catch (Exception e) {
                    StringUtils.showToast(activity, "网络异常");
                }
            }

            @Override
            public void onSuccess(int i, Header[] header, byte[] bytes) {
                try {
                    dismissDialog();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    BaseBean resposeObject = JsonUtil.fromJson(new String(bytes),BaseBean.class);
                    // An unsuccessful reply closes the dialog and shows nothing.
                    if (!resposeObject.isSuccess()) {
                        return;
                    }
                    Intent intent = new Intent(activity, StudioDescH5Activity.class);
                    // fromTag 61 tells StudioDescH5Activity where it was opened from; the studio
                    // id goes as a String.
                    intent.putExtra("fromTag", 61);
                    intent.putExtra("studioId", opId);
                    activity.startActivity(intent);

                } catch (Exception e) {
                    StringUtils.showToast(activity, "数据异常");
                }
            }
        });
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it; an empty URL shows a "cannot view
     * document" toast instead.
     */
    public static void openDocument(Context context, String url){
        if(!StringUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // No handler check is made, so startActivity throws ActivityNotFoundException when no
            // app can view the Uri.
            context.startActivity(intent);
        }else {
            StringUtils.showToast(context, context.getString(R.string.look_document_fault));
        }
    }

    public CourseCatalogObject parseCourseVideo(String url) {
        CourseCatalogObject bean = new CourseCatalogObject();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (isAppScheme(uri)) {
            String authority = uri.getAuthority();
            if (!clickplayVideo.equals(authority)) {
                return null;
            }
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                Map<String,String> params = parseQuery(query);
                // parseQuery drops pairs with empty values, so "id=" counts as a missing key and
                // the link is rejected.
                if (params == null || params.size() <= 0
                        || !(params.containsKey("id")
                        && params.containsKey("videoId")
                        && params.containsKey("name")
                )) {
                    return null;
                }
                String id = params.get("id");
                String videoId = params.get("videoId");
                String name = params.get("name");

                // The literal text "null" is treated like an absent value, so "id=null" leaves the
                // video id unset while still returning the bean.
                if(!TextUtils.isEmpty(id) && !"null".equals(id)){
                    bean.setcCvideoID(id);
                }
                if(!TextUtils.isEmpty(videoId) && !"null".equals(videoId)){
                    bean.setVideoId(videoId);
                }
                if(!TextUtils.isEmpty(name) && !"null".equals(name)){
                    bean.setName(name);
                }
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns everything after "key=" to the end of the string, e.g. str "a=1&pic=x.png" with key
     * "pic" gives "x.png", and with key "a" gives "1&pic=x.png"; null when str or key is empty or
     * the key is absent.
     */
    public String getParamValue(String str, String key) {

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key)) {
            return null;
        }
        String prefix = key + "=";
        int valueBeginIndex;
        // A match at the very start needs no '&' before it; searching for "&key=" elsewhere stops
        // "xpic=" from matching key "pic".
        if (str.startsWith(prefix)) {
            valueBeginIndex = prefix.length();
        } else {
            int index = str.indexOf("&" + prefix);
            if (index < 0) {
                return null;
            }
            // Skips the '&' and the prefix, e.g. index 3 in "a=1&pic=x" with prefix "pic=" gives
            // begin 8.
            valueBeginIndex = index + 1 + prefix.length();
        }
        return str.substring(valueBeginIndex);
    }

    /**
     * Splits a query into a map, e.g. "id=5&url=a=b" gives {id=5, url=a=b}; a pair without '=' or
     * with an empty value is dropped, a repeated key keeps its last value, and an empty result is
     * returned as null.
     */
    public Map<String, String> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String[] queryArray = query.split("&");
        Map<String, String> paramsMap = new HashMap<>();
        String[] nameValue;
        if (queryArray != null) {
            for (String aQueryArray : queryArray) {
                nameValue = aQueryArray.split("=");
                if (nameValue != null && nameValue.length > 1) {
                    // The value is taken after the first '=' rather than from the split, so values
                    // that contain '=' stay whole.
                    paramsMap.put(nameValue[0], aQueryArray.substring(nameValue[0].length() + 1));
                }
            }
        }
        return paramsMap.size() > 0 ? paramsMap : null;
    }

    /**
     * Closes the shared loading dialog when it is showing and its owner activity still exists,
     * then always clears the field so the next showLoading builds a new dialog.
     */
    public void dismissDialog() {

        if (loadingDialog != null) {
            Activity activity = loadingDialog.getOwnerActivity();
            if (loadingDialog.isShowing() && activity != null && !activity.isDestroyed()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
    /**
     * Static button set by openLiveDetailLink and toggled by the clickonShareBtn action; that
     * action needs it to have been set first.
     */
    public static View shareButton;

    /**
     * Dispatches one action name with its raw query; a case that ends in break reaches the final
     * return true, while the toast, placeholder and several launching cases return false directly.
     */
    public boolean handleAction(String action, String query, Activity activity) {

        switch (action) {

            case clickXxzx:
                StringUtils.showToast(activity,activity.getResources().getString(R.string.coming_soon));
                return false;
            case clickXxjl:
                //学习记录
                StringUtils.showToast(activity,activity.getResources().getString(R.string.coming_soon));
                return false;
            case clickGrzl: {
                Intent intent = new Intent(activity, PersonalInformationActivity.class);
                activity.startActivity(intent);
                break;
            }
            case clickXxjlq: {
                //讨论
                Intent intent = new Intent(activity, StudyTalkGroupActivity.class);
                activity.startActivity(intent);
                break;
            }
            case clickTzgg: {
                //通知消息跳转方式 --》通知公告
                Intent intent = new Intent(activity, NoticeBulletinListActivity.class);
                intent.putExtra("notice_from_firstPage", 5);
                activity.startActivity(intent);
                break;
            }
            case clickZbpd: {
                return false;
            }
            case clickRmxm: {
                Intent intent = new Intent(activity, TrainProjectActivity.class);
                activity.startActivity(intent);
                break;
            }
            case clickTzggDetail:
            case detailZxdt: {
                // Notice details need an id; without one nothing opens and the method still
                // returns true.
                Map<String, String> paramsNotice = parseQuery(query);
                if (paramsNotice != null && paramsNotice.size() > 0 && paramsNotice.containsKey("id")) {
                    String noticeId = paramsNotice.get("id");
                    Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                    intent.putExtra("noticeId", noticeId);
                    intent.putExtra("Events", R.string.noticebulletin_detail);
                    activity.startActivity(intent);
                }
                break;
            }
            case clickPxxm: {
                Intent intent = new Intent(activity, TrainProjectActivity.class);
                activity.startActivity(intent);
                break;
            }
            case clickZbkt: {
                Intent intent = new Intent(activity, LiveActivity.class);
                activity.startActivity(intent);
                break;
            }
            case clickCourse: {
                Intent intent = new Intent(activity, TrainLessonActivity.class);
                activity.startActivity(intent);
                break;
            }
            case click1: {
                Intent intent = new Intent(activity, TrainLessonActivity.class);
                activity.startActivity(intent);
                break;
            }
            case click2: {
                Intent intent = new Intent(activity, TrainProjectActivity.class);
                activity.startActivity(intent);
                break;
            }
            case click3: {
                Intent intent = new Intent(activity, LiveActivity.class);
                activity.startActivity(intent);
                break;
            }
            case click4: {
                //常见问题
                Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                intent.putExtra("Events", R.string.common_question);
                activity.startActivity(intent);
                break;
            }
            case clickkeyboard:
                return false;
            case clickRmxmDetail: {
                Map<String, String> params = parseQuery(query);
                if (params != null && params.size() > 0 && params.containsKey("id")) {
                    // Long.parseLong is not guarded, so a non-numeric id throws
                    // NumberFormatException out of handleAction.
                    long opIde = Long.parseLong(params.get("id"));
                    openProjectDetail(opIde,activity);
                }
                break;
            }
            case clickZbpdDetail: {
                //直播详情
                Map<String, String> params = parseQuery(query);
                if (params != null && params.size() > 0 && params.containsKey("id")) {
                    String opId = params.get("id");
                    // The id is wrapped in a LiveCourse passed as the "toLiveDetail" extra; a
                    // non-numeric id throws here as well.
                    LiveCourse course = new LiveCourse(Long.parseLong(opId));
                    Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.live_detail);
                    intent.putExtra("toLiveDetail", course);
                    activity.startActivity(intent);
                }
                break;
            }

            case clickplayComment: {
                Map<String, String> params = parseQuery(query);
                if (params != null && params.size() > 0 && params.containsKey("id")) {
                    String id = params.get("id");
                    Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.course_discuss);
                    intent.putExtra("coursediscussID", id);
                    activity.startActivity(intent);
                }

                break;
            }

            case clickplayReply: {
                Map<String, String> params = parseQuery(query);
                if (params != null && params.size() > 0 && params.containsKey("id")) {
                    if (params.containsKey("courseId")) {
                        String id = params.get("id");
                        String courseId  = params.get("courseId");
                        Intent intent = new Intent(activity, CCLiveDetailActivity.class);
                        intent.putExtra("Events", R.string.course_reply);
                        intent.putExtra("commentId", id);
                        intent.putExtra("courseId", courseId);
                        activity.startActivity(intent);
                    }

                }

                break;
            }

            case clickplayCommentSuccess:
                activity.finish();

                break;

            /**
             * 点击分享按钮
             */
            case clickonShareBtn: {
                // Only "0" and "1" change visibility; any other isShareBtn value leaves the button
                // as it is.
                Map<String, String> params = parseQuery(query);
                if (params != null && params.size() > 0) {
                    if (params.containsKey("isShareBtn")){
                        //隐藏或显示 分享 按钮
                        String shareBtn = params.get("isShareBtn");
                        if (shareBtn != null) {

                            switch (shareBtn) {
                                case "0":
                                    shareButton.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    shareButton.setVisibility(View.VISIBLE);
                                    break;

                                default:
                                    break;

                            }
                        }
                    }
                }
                break;
            }
            /**
             * 点击正在直播
             */
            case clickLivingUrl: {
                // The livingUrl value is read to the end of the query, so an embedded URL with its
                // own '&' parameters stays intact.
                String isLiving = getParamValue(query, "livingUrl");
                if (!StringUtils.isEmpty(isLiving)){
                    Intent intent = new Intent(activity,Html5CurrencyActivity.class);
                    intent.putExtra("Events",R.string.project_live_living);
                    intent.putExtra("livingUrlFlag",isLiving);
                    activity.startActivity(intent);
                }
                break;
            }
            /**
             * 点击回放
             */
            case clickReplayUrl: {
                String isReply = getParamValue(query,"replayUrl");
                if (!StringUtils.isEmpty(isReply)){
                    Intent intent = new Intent(activity,Html5CurrencyActivity.class);
                    intent.putExtra("Events",R.string.project_live_reply);
                    intent.putExtra("replyUrlFlag",isReply);
                    activity.startActivity(intent);
                }
                break;
            }
            case clickFileUrl: {
                 // Opens the document through openDocument only when the fileUrl value is
                 // non-empty; otherwise nothing happens and true is returned.
                 String downLoadUrl= getParamValue(query,"fileUrl");
                 if (!StringUtils.isEmpty(downLoadUrl)){
                     openDocument(activity,downLoadUrl);
                 }
                 break;
            }
            /**
             * 跳转到工作室列表
             */
            case clickGzs: {
                Intent intent = new Intent(activity, OpenStudioListActivity.class);
                intent.putExtra("Events", R.string.first_page_studio);
                activity.startActivity(intent);
                break;
            }

            case detailPxxm: {
                Map<String, String> paramsPxxm = parseQuery(query);
                if (paramsPxxm != null && paramsPxxm.size() > 0 && paramsPxxm.containsKey("id")) {
                    openProjectDetail(Long.parseLong(paramsPxxm.get("id")), activity);
                }
                break;
            }
            case detailZbkt: {
                Map<String, String> paramsZbkt = parseQuery(query);
                if (paramsZbkt != null && paramsZbkt.size() > 0 && paramsZbkt.containsKey("id")) {
                    String liveId = paramsZbkt.get("id");
                    // name and titlepic are optional and become null extras when missing; liveOrg
                    // is always empty and fromTag is fixed at 57.
                    String liveName = paramsZbkt.get("name");
                    String liveImg = paramsZbkt.get("titlepic");
                    Intent intent = new Intent(activity, ProjectLiveDetailH5Activity2.class);
                    intent.putExtra("liveId", liveId);
                    intent.putExtra("liveImg", liveImg);
                    intent.putExtra("liveName", liveName);
                    intent.putExtra("liveOrg", "");
                    intent.putExtra("fromTag", 57);
                    activity.startActivity(intent);
                }
                break;
            }
            case detailCourse: {
                Map<String, String> paramsCourse = parseQuery(query);
                if (paramsCourse != null && paramsCourse.size() > 0 && paramsCourse.containsKey("id")) {
                    openCourseDetail(paramsCourse.get("id"), activity);
                }
                break;
            }
            case detailGzs: {
                Map<String, String> paramsGzs = parseQuery(query);
                if (paramsGzs != null && paramsGzs.size() > 0 && paramsGzs.containsKey("id")) {
                    openStudioDetail(paramsGzs.get("id"), activity);
                }
                break;
            }

            case clickDetail: {
                Map<String, String> params = parseQuery(query);
                if (params != null && params.size() > 0 && params.containsKey("id")) {
                    String opId = params.get("id");
                    String types = params.get("types");
                    // A missing types value becomes "", which matches no case and returns false.
                    switch (types == null ? "" : types) {
                        case detailPxxm:
                            openProjectDetail(Long.parseLong(opId), activity);
                            break;
                        case detailZbkt: {
                            LiveCourse course = new LiveCourse(Long.parseLong(opId));
                            Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                            intent.putExtra("Events", R.string.live_detail);
                            intent.putExtra("toLiveDetail", course);
                            activity.startActivity(intent);
                            break;
                        }
                        case detailCourse:
                            openCourseDetail(opId, activity);
                            break;
                        case detailGzs:
                            openStudioDetail(opId, activity);
                            break;
                        default:
                            return false;
                    }
                    break;
                }
                // Reached when the query has no id, so clickDetail without an id reports false.
                return false;
            }

            case picture: {
                String pic = getParamValue(query, "pic");
                if (!StringUtils.isEmpty(pic)){
                    PhotoActivity.launchPhoto(activity, pic);
                    // Replaces the default transition with a fade for the photo viewer.
                    activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                return false;
            }
            case file: {
                String opId = getParamValue(query, "fileid");
                if (opId == null || opId.isEmpty()) {
                    StringUtils.showToast(activity, "文件不存在");
                    return false;
                }

                // The user id and account are joined as "uid#account" and encrypted to form the
                // key part of the file URL.
                String account = User.getInstance().getAccount(activity);
                String uid = User.getInstance().getId(activity);

                String param = uid + "#" + account;
                String key = "ENCRYPT_KEY_HERE";
                try {
                    String encryptKey = CryptoUtil.encrypt(param, key);
                    String fileUrl = ApiUrls.getInstance().fileUrl(activity, opId, encryptKey);
                    StringUtils.getInstance().openFile(activity, fileUrl);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                return false;
            }
            case detailfile: {
                // The fileurl value is URL-decoded and passed straight to openFile, with no
                // emptiness check here.
                String decodeUrl = SpanUtils.decodeUrl(getParamValue(query, "fileurl"));
                StringUtils.getInstance().openFile(activity, decodeUrl);
                return false;
            }
            case detailimg: {
                String imgUrl = SpanUtils.decodeUrl(getParamValue(query, "imgurl"));
                if (!StringUtils.isEmpty(imgUrl)){
                    PhotoActivity.launchPhoto(activity, imgUrl);
                    activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                return false;
            }

            /**
             * 知识评测
             */
            case zhishizc: {
                // Any of the four ids may be absent and is then put as a null extra; only a query
                // with no usable pairs at all stops the launch.
                Map<String, String> params = getInstance().parseQuery(query);
                if (params == null) {
                    break;
                }
                String projectId = params.get("projectId");
                String segId = params.get("segId");
                String itemId = params.get("itemId");
                String classId = params.get("classId");
                Intent intent = new Intent(activity, Examination2Activity.class);
                intent.putExtra("fromFlag", "zhishizc");
                intent.putExtra("itemId", itemId);
                intent.putExtra("segId", segId);
                intent.putExtra("projectID", projectId);
                intent.putExtra("classID", classId);
                activity.startActivity(intent);
                break;
            }
            case clickprojectSaydetail: {
                Map<String, String> paramsH = parseQuery(query);
                if (paramsH != null && paramsH.size() > 0 && paramsH.containsKey("projectId") && paramsH.containsKey("detailId")) {
                    String projectId = paramsH.get("projectId");
                    String detailId = paramsH.get("detailId");
                    Intent intent = new Intent(activity, CCLiveDetailActivity.class);
                    intent.putExtra("Events", R.string.project_say_say_detail);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("detailId", detailId);
                    // Request code 60 lets the calling activity pick out this result in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 60);
                }
                break;
            }
            case clickNoLogin:
                StringUtils.getInstance().startLogin(activity);
                return false;
            // An id parameter takes priority over url; both are sent as "pictureID", with
            // pictureType telling which kind it is.
            case clickLunbo: {
                Map<String, String> paramsLunBo = parseQuery(query);
                if(paramsLunBo != null && paramsLunBo.size() > 0){
                    if(paramsLunBo.containsKey("id")){
                        String pictureID = paramsLunBo.get("id");
                        Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                        intent.putExtra("pictureID",pictureID);
                        intent.putExtra("pictureType", "id");
                        intent.putExtra("Events", R.string.picture_detail);
                        activity.startActivity(intent);
                    } else if(paramsLunBo.containsKey("url")) {
                        String pictureUrl = paramsLunBo.get("url");
                        Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                        intent.putExtra("pictureID",pictureUrl);
                        intent.putExtra("pictureType", "url");
                        intent.putExtra("Events", R.string.picture_detail);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
            // Unknown actions, including the declared names that have no case above, get the
            // "coming soon" toast and false.
            default:
                StringUtils.showToast(activity,activity.getResources().getString(R.string.coming_soon));
                return false;
        }
        return true;
    }

    /**
     * True only when the scheme is exactly haleyaction; a Uri without a scheme gives false.
     */
    public boolean isAppScheme(Uri uri) {
        String scheme = uri.getScheme();
        if (!haleyaction.equals(scheme)) {
            return false;
        }
        return true;
    }

    /**
     * Opens a link from a live detail page and stores the page's share button first, even when the
     * link is empty, so later clickonShareBtn actions can toggle it.
     */
    public void openLiveDetailLink(String link, Activity activity,View button) {

        shareButton =button;

        if (TextUtils.isEmpty(link)) {
            return;
        }

        if (!StringUtils.isEmpty(link)) {
            // Links containing the portal pages path open in the HTML5 link-detail screen before
            // any scheme check.
            if(link.contains("portal.example/pages")) {
                Intent intent = new Intent(activity, Html5CurrencyActivity.class);

                intent.putExtra("Events", R.string.link_detail);
                intent.putExtra("linkDetail", link);
                activity.startActivity(intent);
                return;
            }
        }

        Uri uri = Uri.parse(link);
        if (isAppScheme(uri)) {
            // The result of handleAction is ignored here, unlike in openLink.
            handleAction(uri.getAuthority(), uri.getQuery(), activity);
        } else {
            String host = uri.getAuthority();//匹配指定的播放链接
            if (csslcloudHost.equals(host)) {
                Intent intent = new Intent(activity, CCLiveDetailActivity.class);
                intent.putExtra("Events", R.string.live_detail_mediaPlayer);
                intent.putExtra("LiveURL", link);
                activity.startActivity(intent);
                return ;
            } else {

                // Any other link is shown in the generic HTML5 detail screen.
                Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                intent.putExtra("Events", R.string.detail);
                intent.putExtra("detail", link);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns handleAction's result for app links, true for the player host, and false for other
     * links even though they are still opened in the HTML5 detail screen.
     */
    public boolean openLink(String link, Activity activity) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if (isAppScheme(uri)) {
            return handleAction(uri.getAuthority(), uri.getQuery(), activity);
        } else {
            String host = uri.getAuthority();//匹配指定的播放链接
            if (csslcloudHost.equals(host)) {
                Intent intent = new Intent(activity, CCLiveDetailActivity.class);
                intent.putExtra("Events", R.string.live_detail_mediaPlayer);
                intent.putExtra("LiveURL", link);
                activity.startActivity(intent);
                return true;
            }
            Intent intent = new Intent(activity, Html5CurrencyActivity.class);
            intent.putExtra("Events", R.string.detail);
            intent.putExtra("detail", link);
            activity.startActivity(intent);
            return false;
        }
    }

    /**
     * Like openLink, but links on trainingHost get their own event, and other links pass through
     * StringUtils.getPlatformHtml and carry isFromFirstPage to the HTML5 screen, which makes the
     * result true.
     */
    public boolean openH5Link(String link, Activity activity, boolean isFromFirstPage) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if (isAppScheme(uri)) {
            return handleAction(uri.getAuthority(), uri.getQuery(), activity);
        } else {
            String host = uri.getAuthority();//匹配指定的播放链接
            if (csslcloudHost.equals(host)) {
                Intent intent = new Intent(activity, CCLiveDetailActivity.class);
                intent.putExtra("Events", R.string.live_detail_mediaPlayer);
                intent.putExtra("LiveURL", link);
                activity.startActivity(intent);
                return true;
            } else if (trainingHost.equals(host)) {
                Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                intent.putExtra("Events", R.string.gensee_live_course);
                intent.putExtra("genseeLinkDetail", link);
                activity.startActivity(intent);
                return true;
            } else {
                if (!StringUtils.isEmpty(link)) {
                    Intent intent = new Intent(activity, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.link_detail);
                    // The transformed link, not the original, is what the HTML5 screen receives as
                    // "linkDetail".
                    String linkDetail = StringUtils.getPlatformHtml(activity, link);
                    LogUtils.e("FirstPageFragment", "platformHtml--------" + linkDetail);
                    intent.putExtra("linkDetail", linkDetail);
                    intent.putExtra("fromFirstPageH5Tag", isFromFirstPage);
                    activity.startActivity(intent);
                } else {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Like openLink, but ordinary links load in the given WebView instead of a new screen and then
     * report true.
     */
    public boolean openWebLink(String link, Activity activity, boolean isFromFirstPage, WebView webView) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if (isAppScheme(uri)) {
            return handleAction(uri.getAuthority(), uri.getQuery(), activity);
        } else {
            String host = uri.getAuthority();//匹配指定的播放链接
            if (csslcloudHost.equals(host)) {
                Intent intent = new Intent(activity, CCLiveDetailActivity.class);
                intent.putExtra("Events", R.string.live_detail_mediaPlayer);
                intent.putExtra("LiveURL", link);
                activity.startActivity(intent);
                return true;
            } else {

                if (!StringUtils.isEmpty(link)) {
                    // The WebView must be a MyWebView; any other WebView type throws
                    // ClassCastException here.
                    MyWebView w = (MyWebView) webView;
                    w.loadUrl(link);
                    // After loading, the same URL is also passed to the JSHookAop hook for that
                    // WebView.
                    JSHookAop.loadUrl(w, link);
                    return true;
                }
                return false;
            }
        }
    }


    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setCallback(LinkCallback callback) {
        this.callback = callback;
    }



    /**
     * Builds the dialog on the first call and binds it to this activity as owner; a dialog left
     * over from an earlier call is reused with its original owner.
     */
    public void showLoading(Activity activity) {
        if (loadingDialog == null) {
            //加载进度条
            loadingDialog = new LoadingProgressBar(activity, R.style.progress_loading_dialog_style);
            loadingDialog.setOwnerActivity(activity);
        }

        if (loadingDialog != null) {
            Activity ownerActivity = loadingDialog.getOwnerActivity();
            // The dialog is shown only while its owner is not finishing, which keeps show from
            // running against a closing window.
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

}
