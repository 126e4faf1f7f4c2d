/*
 * Wraps the customer-service chat SDK: it initializes the SDK with the Application, gets the SDK's
 * start helper and keeps it in a static field, and pushes user details and product cards to the
 * SDK's chat manager. startChat reads the user's name and id from the User singleton, calls
 * setUserParams, and only then calls initSdkChat, so the user fields are handed over before the
 * chat starts. applyEnglishLocale forces an en-US configuration onto a context's resources.
 * fetchUnreadCount asks the service for the unread count and shows it in a toast.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.NewCardInfo;
import com.moor.imkf.model.entity.NewCardInfoAttrs;
import com.moor.imkf.model.entity.NewCardInfoTags;
import com.moor.imkf.requesturl.RequestUrl;
import com.moor.imkf.utils.YKFUtils;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerServiceHelper {
    /**
     * Access id passed to both initSdkChat and the unread-count query, so one value serves both
     * calls.
     */
    @NotNull
    public static final String APP_ID = "YOUR_ACCESS_ID";

    /**
     * Shared instance. The only state is static, so any instance reads and writes the same
     * kfStartHelper.
     */
    @NotNull
    public static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();

    /**
     * Null until createKfStartHelper or setKfStartHelper stores a value. It is static, so every
     * caller sees the most recent value.
     */
    @Nullable
    public static KfStartHelper kfStartHelper;


    /**
     * Delegates to the SDK's own init with the Application context.
     */
    public final void initSdk(@NotNull Application application) {
        YKFUtils.init(application);
    }

    /**
     * Stores the SDK's helper instance in the static field, sets the SDK's request base, and
     * returns the stored value. The request base is set again on every call.
     */
    @Nullable
    public final KfStartHelper createKfStartHelper() {
        kfStartHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        return kfStartHelper;
    }

    /**
     * Branches on API level. LocaleList and setLocales exist only from API 24, setLocale from API
     * 17, and older devices allow only the public locale field. Every branch then calls
     * updateConfiguration, which changes the shared Resources in place.
     */
    public final void applyEnglishLocale(@NotNull Context context) {
        //设置英文
        Locale locale_english = new Locale("en", "US");
        //通过Resource动态实例化Configuration相关参数
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale_english);
            LocaleList localeList = new LocaleList(locale_english);
            config.setLocales(localeList);
            context.createConfigurationContext(config);
            res.updateConfiguration(config, dm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale_english);
            res.updateConfiguration(config, dm);
        } else {
            config.locale = locale_english;
            res.updateConfiguration(config, dm);
        }
    }

    /**
     * The user name is read here for initSdkChat and read again inside setUserParams, so both
     * reads come from the same User source.
     */
    public final void startChat(@NotNull KfStartHelper helper, @NotNull Context context, @Nullable String organization) {
        String mUserName = User.getInstance().getName(context);
        String mUserId = User.getInstance().getId(context);
        setUserParams(context, organization);
        helper.initSdkChat(APP_ID, mUserName, mUserId);
    }

    @Nullable
    public final KfStartHelper getKfStartHelper() {
        return kfStartHelper;
    }

    public final void setKfStartHelper(@Nullable KfStartHelper kfStartHelper) {
        CustomerServiceHelper.kfStartHelper = kfStartHelper;
    }



    /**
     * Builds a JSON object that always holds all five keys (user name, name, mobile, organization,
     * app name). A null or blank value is stored as an empty string, so the receiver always gets
     * the same key set.
     */
    public final void setUserParams(@NotNull Context context, @Nullable String organization) {
        try {
            JSONObject params = new JSONObject();
            String userName = User.getInstance().getName(context);
            if (userName != null && !StringUtils.isBlank(userName)) {
                params.put("用户名", userName);
            } else {
                params.put("用户名", "");
            }

            String realName = User.getInstance().getRealName(context);
            String nickName = User.getInstance().getNickName(context);
            // Picks the first non-blank of real name, nickname and user name, else the empty
            // string. For example, realName "" and nickName "Tom" give "Tom", and all three blank
            // give "".
            String name = (realName == null || StringUtils.isBlank(realName)) ?
                    ((nickName == null || StringUtils.isBlank(nickName)) ?
                            ((userName == null || StringUtils.isBlank(userName)) ? "" : userName) : nickName) : realName;

            // name is never null here, because the fallback chain above ends in "".
            if (!StringUtils.isBlank(name)) {
                params.put("姓名", name);
            } else {
                params.put("姓名", "");
            }

            String mobile = User.getInstance().getMobile(context);
            if (mobile != null && !StringUtils.isBlank(mobile)) {
                params.put("手机号", mobile);
            } else {
                params.put("手机号", "");
            }

            if (organization != null && !StringUtils.isBlank(organization)) {
                params.put("机构", organization);
            } else {
                params.put("机构", "");
            }

            // The app name is read from a string resource in another package's R class, not this
            // app's.
            String appName = context.getResources().getString(com.umeng.umzid.R.string.app_name);
            if (!StringUtils.isBlank(appName)) {
                params.put("app名称", appName);
            } else {
                params.put("app名称", "");
            }

            JSONObject productInfo = new JSONObject();

            // Passes an empty first argument, the user params, false, and an empty product object
            // to the chat manager.
            IMChatManager.getInstance().setUserOtherParams("", params, false, productInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast text is the SDK's unread-message string, two spaces, then the count. A count of 3
     * shows the string followed by "  3".
     */
    public static void showUnreadToast(@NotNull Context context, int unreadCount) {
        Toast toast = Toast.makeText(context, context.getString(com.m7.imkfsdk.R.string.ykfsdk_ykf_unreadmsg) + "  " + unreadCount, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The query is asynchronous. The lambda keeps context until the service answers, and then the
     * toast is shown with the count it returns.
     */
    public final void fetchUnreadCount(@NotNull Context context, @NotNull String userName, @NotNull String userId) {
        IMChatManager.getInstance().getMsgUnReadCountFromService(APP_ID, userName, userId, unreadCount -> {
            showUnreadToast(context, unreadCount);
        });
    }

    /**
     * Builds a card from fixed values: two labelled tag buttons with links, a title, two coloured
     * attributes, three extra titles, a subtitle, a price, an image and a target link. It then
     * hands the card to the chat manager.
     */
    public final void sendNewCardInfo() {
        // 标签
        NewCardInfoTags tag1 = new NewCardInfoTags();
        tag1.setLabel("按钮1");
        tag1.setUrl("https://www.baidu.com/?tn=64075107_1_dg");

        NewCardInfoTags tag2 = new NewCardInfoTags();
        tag2.setLabel("按钮2");
        tag2.setUrl("https://www.sogou.com/");

        ArrayList<NewCardInfoTags> listTag = new ArrayList<>();
        listTag.add(tag1);
        listTag.add(tag2);

        NewCardInfo card = new NewCardInfo.Builder()
                .setTitle("我是标题")
                .setAttr_one(new NewCardInfoAttrs().setColor("#487903").setContent("x9"))
                .setAttr_two(new NewCardInfoAttrs().setColor("#845433").setContent("未发货"))
                .setOther_title_one("附件信息1")
                .setOther_title_two("附件信息2")
                .setOther_title_three("附件信息3")
                .setSub_title("我是副标题")
                .setPrice("$999")
                .setImg("http://seopic.699pic.com/photo/40023/0579.jpg_wh1200.jpg")
                .setTarget("https://kf.7moor.com/login")
                .setTags(listTag)
                .build();

        IMChatManager.getInstance().setNewCardInfo(card);
    }

    public final void sendCardInfo() {
        // A plain, unencoded card is built first, so it is still the one sent if encoding below
        // throws.
        CardInfo info = new CardInfo("http://seopic.699pic.com/photo/40023/0579.jpg_wh1200.jpg", "我是一个标题当初读书", "我是name当初读书。", "价格 1000-9999", "https://www.baidu.com");
        try {
            // Each field is percent-encoded as UTF-8 with URLEncoder, which also turns spaces into
            // '+'. The result replaces the plain card only if all five encodings succeed.
            info = new CardInfo(URLEncoder.encode("https://images.shop.example/brandImg/%E5%8D%AB%E7%94%9F%E5%B7%BE%E6%97%A5%E7%94%A8-79071590495933511.jpg?Expires=1905855933&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE", "utf-8"), URLEncoder.encode("美式北欧吊灯家居灯卧室客厅书房餐厅灯D1-31008-12头", "utf-8"), URLEncoder.encode("8头/φ520*H350/96W 天下灯仓包装 黑色", "utf-8"), URLEncoder.encode(" ¥548.00", "utf-8"), URLEncoder.encode("https://wap.shop.example/shop/goodsdetail?id=10160&mid=36819", "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMChatManager.getInstance().setCardInfo(info);
    }
}
