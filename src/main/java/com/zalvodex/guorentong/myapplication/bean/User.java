/*
 * Keeps the signed-in user's session, profile, unit and selected-project values in one private
 * SharedPreferences file named "user", and also serves as a plain user bean. Every method that
 * takes a Context reaches that file through prefs(), so callers get the same data whichever
 * Context they pass. The bean getters and setters touch only in-memory fields and never the file.
 * getInstance() lazily creates the one shared object. signOutPerson() wipes the file except the
 * privacy consent and, when given an Activity, hands over to LoginSelectActivity.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;

/**
 * The signed-in user: a singleton over the "user" SharedPreferences (token, ids, profile,
 * selected project, privacy consent), and also the Gson bean of a user record.
 */
public class User {
    /**
     * Name of the preferences file; prefs() is the only place that opens it.
     */
    private static final String PREFS = "user";
    /**
     * volatile makes the double-checked locking in getInstance() work: another thread can never
     * see a reference to a User that is not yet fully built.
     */
    private static volatile User instance;

    /**
     * In-memory bean fields, separate from the stored values. For example, setId() changes only
     * this field, while getId(Context) still reads the "id" key from the file.
     */
    private String id;
    private String token;
    private String name;
    private String nickName;
    private String realName;
    private String logoImage;
    private String mobile;
    private String mobileState;

    /**
     * The first null check skips the lock once the instance exists. The second, inside the lock,
     * stops two threads that both passed the first check from each creating a User.
     */
    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) instance = new User();
            }
        }
        return instance;
    }

    /**
     * Opens the file through the application context, so an Activity, a Service or the application
     * itself all open the same private file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "" rather than null, so callers test for empty text, not null.
     */
    private static String str(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A null value is written as "". After put(ctx, "mobile", null), getMobile(ctx) returns "",
     * the same as if the key had never been set. apply() updates memory at once and writes to disk
     * in the background.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    // ---- session ----
    public String getUserToken(Context context) { return str(context, "token"); }
    /**
     * The token is stored as given, with null turned into "".
     */
    public void storeUserToken(Context context, String token) { put(context, "token", token); }
    /**
     * Removes the key, so getUserToken() then returns "".
     */
    public void clearUserToken(Context context) { prefs(context).edit().remove("token").apply(); }

    public String getId(Context context) { return str(context, "id"); }
    public void storeID(Context context, String id) { put(context, "id", id); }
    public String getAccount(Context context) { return str(context, "account"); }
    public void storeAccount(Context context, String account) { put(context, "account", account); }

    /** Whether the privacy policy was accepted on this device. */
    public boolean getSecretFlag(Context context) { return prefs(context).getBoolean("secretFlag", false); }
    /**
     * The flag reads false until it is first stored, so a fresh install counts as not agreed.
     */
    public void storeSecretFlag(Context context, boolean agreed) { prefs(context).edit().putBoolean("secretFlag", agreed).apply(); }

    // ---- profile ----
    public String getRealName(Context context) { return str(context, "realName"); }
    public String getNickName(Context context) { return str(context, "nickName"); }
    public String getName(Context context) { return str(context, "name"); }
    public String getLogoImage(Context context) { return str(context, "logoImage"); }
    public String getMobile(Context context) { return str(context, "mobile"); }
    public void storeMobile(Context context, String mobile) { put(context, "mobile", mobile); }
    public String getMobileState(Context context) { return str(context, "mobileState"); }
    public String getIdCard(Context context) { return str(context, "idCard"); }
    public void storeIDCard(Context context, String idCard) { put(context, "idCard", idCard); }
    /**
     * attestState reads 0 until stored, either here or by the ten-argument storeUserDetail.
     */
    public int getAttestState(Context context) { return prefs(context).getInt("attestState", 0); }
    public void storeAttestState(Context context, int state) { prefs(context).edit().putInt("attestState", state).apply(); }
    public String getUserBizId(Context context) { return str(context, "userBizId"); }

    /**
     * Writes with putString directly rather than put(). Android treats a null value in putString
     * as removing that key, and the getters then return "" through str().
     */
    public void storeUserDetail(Context context, String logoImage, String name, String nickName, String mobile) {
        prefs(context).edit().putString("logoImage", logoImage).putString("name", name)
                .putString("nickName", nickName).putString("mobile", mobile).apply();
    }

    /**
     * Calls the four-value overload first, then stores realName in a second, separate edit. Each
     * of the two applies on its own.
     */
    public void storeUserDetail(Context context, String logoImage, String name, String nickName, String realName, String mobile) {
        storeUserDetail(context, logoImage, name, nickName, mobile);
        put(context, "realName", realName);
    }

    /**
     * Chains the overloads: the five-value one, which itself calls the four-value one, and then a
     * third edit for the activity, mobile and attestation state and the id card. The three writes
     * apply one after another.
     */
    public void storeUserDetail(Context context, String logoImage, String name, String nickName, String realName,
                                String mobile, int activeState, String mobileState, int attestState, String idCard) {
        storeUserDetail(context, logoImage, name, nickName, realName, mobile);
        prefs(context).edit().putInt("activeState", activeState).putString("mobileState", mobileState)
                .putInt("attestState", attestState).putString("idCard", idCard).apply();
    }

    // ---- unit / root selection ----
    public String getRootSelId(Context context) { return str(context, "rootSelId"); }
    public void storeRootSelId(Context context, String id) { put(context, "rootSelId", id); }
    public String getUnitId(Context context) { return str(context, "unitId"); }
    public void storeUnitId(Context context, String id) { put(context, "unitId", id); }
    public String getUnitName(Context context) { return str(context, "unitName"); }
    public void storeUnitName(Context context, String name) { put(context, "unitName", name); }
    public String getUnitCategoryId(Context context) { return str(context, "unitCategoryId"); }
    public void storeUnitCategoryId(Context context, String id) { put(context, "unitCategoryId", id); }
    public void storeUnitDomain(Context context, String domain) { put(context, "unitDomain", domain); }

    // ---- selected project ----
    public long getProjectID(Context context) { return prefs(context).getLong("projectId", -1); }
    /**
     * Both project ids read -1 until storeProject() runs, and again after clearProject(), so -1
     * stands for "no project selected".
     */
    public long getClassID(Context context) { return prefs(context).getLong("classId", -1); }
    /**
     * Both ids go into one edit, so they are applied together and never half-updated.
     */
    public void storeProject(Context context, long projectId, long classId) {
        prefs(context).edit().putLong("projectId", projectId).putLong("classId", classId).apply();
    }
    public void clearProject(Context context) { prefs(context).edit().remove("projectId").remove("classId").apply(); }
    public String getProjectOrgId(Context context) { return str(context, "projectOrgId"); }
    public void storeProjectOrgId(Context context, String orgId) { put(context, "projectOrgId", orgId); }

    // ---- misc ----
    public boolean getVideoStatus(Context context) { return prefs(context).getBoolean("videoStatus", false); }
    /**
     * getVideoStatus reads false until this is stored and again after clearVideoStatus() removes
     * the key.
     */
    public void storeVideoStatus(Context context, boolean status) { prefs(context).edit().putBoolean("videoStatus", status).apply(); }
    /** Whether papers show scores (on unless the app is set otherwise). */
    public boolean getShowScoreFlag(Context context) { return prefs(context).getBoolean("showScoreFlag", true); }
    /**
     * Removes the key rather than storing false; the getter's default then gives false.
     */
    public void clearVideoStatus(Context context) { prefs(context).edit().remove("videoStatus").apply(); }
    public String getAreas(Context context) { return str(context, "areas"); }
    public void storeAreas(Context context, String areas) { put(context, "areas", areas); }
    public String getAnswerQuestionnaireState(Context context) { return str(context, "answerQuestionnaireState"); }

    /**
     * Signs the user out: the session and profile go (the privacy consent stays), and from a screen
     * the login screen opens in place of every other one, told the status code (1102 expired, 1103
     * invalid: it says so).
     */
    public void signOutPerson(Context context, int statusCode) {
        // The consent flag is read before clear(), because the editor applies clear() before any
        // put in the same edit. Here secretFlag is put back while every other key is dropped. For
        // example, a stored true survives sign-out, and a never-set flag is written back as false.
        boolean secret = getSecretFlag(context);
        prefs(context).edit().clear().putBoolean("secretFlag", secret).apply();
        // Only an Activity context opens the login screen. Given a Service or the application
        // context, the method clears the file and nothing more.
        if (context instanceof Activity) LoginSelectActivity.startWithToken((Activity) context, statusCode);
    }

    /** The token was refused: sign out and open the login screen. */
    public void tokenInvalidAndReLogin(Activity activity) {
        // Passes -1 as the status code, which is neither 1102 nor 1103.
        signOutPerson(activity, -1);
    }

    // ---- bean ----
    public String getId() { return id; }
    /**
     * These accessors get and set only the bean fields and never touch SharedPreferences.
     */
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getLogoImage() { return logoImage; }
    public void setLogoImage(String logoImage) { this.logoImage = logoImage; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMobileState() { return mobileState; }
    public void setMobileState(String mobileState) { this.mobileState = mobileState; }
}
