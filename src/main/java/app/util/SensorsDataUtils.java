/*
 * Wraps the Sensors Analytics SDK in a lazily created singleton. init must run before the other
 * methods, because they all call SensorsDataAPI.sharedInstance(); it starts the SDK and registers
 * the fixed platform properties. Super properties set here (platform, org id, and a uid supplied
 * per call by registerDynamicProperties) are attached by the SDK to tracked events. trackVideoPlay
 * sends one videoPlay event and flushes it. Exceptions in setOrgId, registerPlatformProperties,
 * buildUserProperties and trackVideoPlay are printed and swallowed, so a failure there drops the
 * data instead of throwing.
 */
package app.util;

import android.content.Context;


import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class SensorsDataUtils {

    @NotNull
    public static final String LOG_TAG = "HwMeetingUtils";

    @Nullable
    public static volatile SensorsDataUtils instance = null;

    @NotNull
    public static final Companion Companion = new Companion();

    @JvmStatic
    @NotNull
    public static SensorsDataUtils getInstance() {
        // Delegates to the Companion, so every caller gets the same lazily created instance.
        return Companion.getInstance();
    }

    /**
     * 初始化
     */
    public void init(@NotNull Context context) {
        // 神策分析数据接收地址
        SAConfigOptions configOptions = new SAConfigOptions("http://dc.example/p/dc/sa.gif?project=sample_point&point_type=video_point");
        SensorsDataAPI.startWithConfigOptions(context, configOptions);
        //注册通用属性
        registerPlatformProperties();
    }

    /**
     * 设置机构ID
     *
     */
    public void setOrgId(long orgId) {
        try {
            // Removing the old value first keeps a single org_id super property when the
            // organisation changes.
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("org_id"); //先移除旧属性
            JSONObject properties = new JSONObject();
            properties.put("org_id", orgId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerPlatformProperties() {
        try {
            JSONObject properties = new JSONObject();
            // Registered from init, so these fixed values go with events tracked after start.
            properties.put("platform_id", 100);
            properties.put("client_type", "android");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 需要动态赋值的属性
    public void registerDynamicProperties() {
        // The lambda runs buildUserProperties each time the SDK asks for dynamic properties, so
        // the uid reflects the user at that moment rather than at registration.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(() -> buildUserProperties());
    }

    /**
     * 构建用户属性，失败时返回 null
     */
    public static JSONObject buildUserProperties() {
        // Returns null instead of throwing if reading the user id or filling the JSONObject fails.
        try {
            JSONObject dynamicProperties = new JSONObject();
            dynamicProperties.put("uid", User.getInstance().getId(MyApplication.getInstance()));
            return dynamicProperties;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 每次调用记录一条
    public void trackVideoPlay(@NotNull VideoPlayEvent videoPlayEvent) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("uid", User.getInstance().getId(MyApplication.getInstance()));
            properties.put("event_type", videoPlayEvent.getEventType());
            properties.put("event_action", videoPlayEvent.getEventAction());
            properties.put("course_id", videoPlayEvent.getCourseId()); //冗余的课程id
            properties.put("course_type", videoPlayEvent.getCourseType());//冗余的课程类型
            properties.put("video_id", videoPlayEvent.getVideoId());
            properties.put("video_play_time", videoPlayEvent.getVideoPlayTime());
            // remark holds the local send time as text in the given pattern.
            properties.put("remark", TimeFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            // Optional ids are added only when present, as long values; e.g. an Integer 5 is
            // stored as 5L, and a null projectId leaves the key out.
            Number actionTimeId = videoPlayEvent.getActionTimeId();
            if (actionTimeId != null) {
                properties.put("action_time_id", actionTimeId.longValue());
            }
            Number projectId = videoPlayEvent.getProjectId();
            if (projectId != null) {
                properties.put("project_id", projectId.longValue());
            }

            Number segId = videoPlayEvent.getSegId();
            if (segId != null) {
                properties.put("seg_id", segId.longValue());
            }
            Number itemId = videoPlayEvent.getItemId();
            if (itemId != null) {
                properties.put("item_id", itemId.longValue());
            }

            LogUtils.e("SensorsDataUtils", "uploadVideoPlayEvent:" + properties);
            // Calling flush right after track sends this event at once instead of waiting for the
            // SDK's own batching.
            SensorsDataAPI.sharedInstance().track("videoPlay", properties);
            SensorsDataAPI.sharedInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final SensorsDataUtils getInstance() {
            // Double-checked locking: the volatile field is read once into a local, and only a
            // null result enters the lock. There it is read again, so two racing threads still
            // create one instance.
            SensorsDataUtils i = SensorsDataUtils.instance;
            if (i == null) {
                synchronized (this) {
                    i = SensorsDataUtils.instance;
                    if (i == null) {
                        i = new SensorsDataUtils();
                        SensorsDataUtils.instance = i;
                    }
                }
            }

            return i;
        }
    }
}
