/*
 * Turns a scanned QR string into navigation. handleScanResult parses it as a URI and tests the
 * path against the path constants. The first match sends the id that follows the constant, or the
 * query parameters, to the matching activity; anything else shows a toast. The handler is a lazily
 * created singleton tied to the Context passed on first creation. The jump methods start
 * activities with that context, and exceptions during handling are printed and swallowed.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.MyCourseDescActivity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtilsActivity;
import com.zalvodex.guorentong.myapplication.util.live.JoinLiveEditActivity;

import app.util.StringUtils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 扫码结果跳转工具类
 */
public final class ScanResultHandler {
    @NotNull
    public static final Companion companion = new Companion();
    @Nullable
    public static volatile ScanResultHandler instance;
    @NotNull
    public final Context context;
    @NotNull
    public static final String TAG = "ScanResultUtils";
    /**
     * Each constant is matched with contains, so it may sit anywhere in the path; the jump methods
     * take the id as the rest of the path after it.
     */
    @NotNull
    public static final String COMMAND_PATH = "p/uc/command/";
    @NotNull
    public static final String COLUMN_PATH = "m/no-auth/column/";
    @NotNull
    public static final String LIVE_DETAIL_PATH = "m/no-auth/live-detail/";
    @NotNull
    public static final String COMMUNITY_PATH = "p/mobile/commu/";
    @NotNull
    public static final String ENTRY_MODE_PATH = "p/verify/entry_mode";
    @NotNull
    public static final String FACE_DETAIL_PATH = "m/face-2-face/detail";

    public ScanResultHandler(Context context) {
        this.context = context;
    }

    public static final ScanResultHandler getInstance() {
        return instance;
    }

    public static final void setInstance(ScanResultHandler instance) {
        ScanResultHandler.instance = instance;
    }

    /**
     * Returns the shared handler, creating it with this context only when none exists yet.
     */
    @JvmStatic
    @NotNull
    public static final ScanResultHandler obtain(@NotNull Context context) {
        return companion.getInstance(context);
    }

    /**
     * 课程详情
     */
    private void jumpCourseDesc(Uri uri) {
        String path = uri.getPath();
        // Takes the text after the last slash, for example /m/face-2-face/detail/88 gives 88; a
        // null or blank path gives an empty id.
        String courseId = path == null || StringUtils.isBlank(path) ? "" : path.substring(path.lastIndexOf('/') + 1);
        MyCourseDescActivity.companion.launch(context,courseId);
    }

    /**
     * 课程详情h5
     */
    public final void jumpLiveDetail( @NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (path.contains(LIVE_DETAIL_PATH)) {
            // The offset 22 is the length of LIVE_DETAIL_PATH, so /m/no-auth/live-detail/123 gives
            // 123; any later segments stay in the id.
            String courseId = path.substring(path.indexOf(LIVE_DETAIL_PATH) + 22);
            ProjectLiveDetailH5Activity2.Companion.start(this.context, courseId, null, null, null, null, null, 57);

        }
    }

    /**
     * 栏目编辑
     */
    public final void jumpColumnEdit( @NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (path.contains(COLUMN_PATH)) {
            // The offset 17 is the length of COLUMN_PATH, so /m/no-auth/column/7 gives the id 7.
            String courseId = path.substring(path.indexOf(COLUMN_PATH) + 17);
            Intent intent = new Intent(this.context, JoinLiveEditActivity.class);
            intent.putExtra("courseId", courseId);
            this.context.startActivity(intent);
        }
    }

    /**
     * 入场
     */
    public final void handleVerifyEntry(@NotNull Uri scanUri) {
        Intrinsics.checkNotNullParameter(scanUri, "scanUri");
        String path = scanUri.getPath();
        String type = scanUri.getQueryParameter("type");
        String workId = scanUri.getQueryParameter("workId");
        // Missing parameters fall back to defaults: workId, orgId and projectId become empty,
        // source becomes 0 and deviceType becomes 2.
        if (workId == null) {
            workId = "";
        }
        String orgId = scanUri.getQueryParameter("orgId");
        if (orgId == null) {
            orgId = "";
        }
        String source = scanUri.getQueryParameter("source");
        if (source == null) {
            source = "0";
        }
        String projectId = scanUri.getQueryParameter("projectId");
        String projectIdOrEmpty = projectId != null ? projectId : "";

        String deviceType = scanUri.getQueryParameter("deviceType");
        // Parsed before the type is checked, so a non-numeric deviceType throws even when the type
        // matches no case; from handleScanResult that exception is caught and printed.
        int deviceTypeCode = Integer.parseInt(deviceType != null ? deviceType : "2");

        if (type != null) {
            // Four exam and sign types open face recognition and qr_verify opens certification,
            // both with the same arguments; any other type or a missing type does nothing.
            switch (type) {
                case "qr_ld_exam":
                case "h5_ld_exam":
                case "qr_ld_sign":
                case "h5_ld_sign":
                    FaceRecognizedUtilsActivity.Companion.start(this.context, Integer.parseInt(source), orgId, workId,projectIdOrEmpty,deviceTypeCode );
                    break;

                case "qr_verify":
                    CertificationActivity.Companion.start(this.context, Integer.parseInt(source), orgId, workId,projectIdOrEmpty,deviceTypeCode);
                    break;
            }
        }
    }

    /**
     * jump
     * 工作室 详情
     * @param path 路径
     */
    public final void jumpStudioDesc(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (path.contains(COMMUNITY_PATH)) {
            // The offset 15 is the length of COMMUNITY_PATH, so /p/mobile/commu/9 gives the studio
            // id 9.
            String studioId = path.substring(path.indexOf(COMMUNITY_PATH) + 15);
            LogUtils.e(TAG, "jumpStudioDesc:StudioId=" + studioId);
            StudioDescH5Activity.launch(this.context,studioId);
        }
    }

    /**
     * jump
     */
    public final void handleScanResult(@NotNull String scanResultStr) {
        Intrinsics.checkNotNullParameter(scanResultStr, "scanResultStr");
        try {
            // A string without a host or path yields nulls here; a null path fails every branch
            // and falls through to the toast.
            Uri uri = Uri.parse(scanResultStr);
            String host = uri.getHost();
            String path = uri.getPath();

            // Branches are tested in order and the first match wins. A COMMAND_PATH match opens
            // the same screen as a column, with the id that follows COMMAND_PATH.
            if (path != null && path.contains(COLUMN_PATH)) {
                jumpColumnEdit(path);
            } else if (path != null && path.contains(COMMAND_PATH)) {
                JoinLiveEditActivity.Companion.launch(this.context, path.substring(path.indexOf(COMMAND_PATH) + COMMAND_PATH.length()));
            } else if (path != null && path.contains(LIVE_DETAIL_PATH)) {
                jumpLiveDetail(path);
            } else if (path != null && path.contains(COMMUNITY_PATH)) {
                jumpStudioDesc(path);
            } else if (path != null && path.contains(ENTRY_MODE_PATH)) {
                handleVerifyEntry(uri);
            } else if (path != null && path.contains(FACE_DETAIL_PATH)) {
                jumpCourseDesc(uri);
            } else {
                // Reached when no path constant matches, including when the string has no path.
                StringUtils.showToast(this.context,"二维码无法识别");
            }
            // The host is only logged; it plays no part in choosing the target.
            LogUtils.e(TAG, "host:" + host);
        } catch (Exception e) {
            // Catches failures such as a non-numeric source or deviceType, so a bad scan never
            // propagates to the caller.
            e.printStackTrace();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final ScanResultHandler getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ScanResultHandler instance = ScanResultHandler.getInstance();
            // Double-checked creation: the locked re-read stops two threads from each building a
            // handler, and the first caller's context is kept.
            if (instance == null) {
                synchronized (this) {
                    instance = ScanResultHandler.getInstance();
                    if (instance == null) {
                        instance = new ScanResultHandler(context);
                        ScanResultHandler.setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }
}
