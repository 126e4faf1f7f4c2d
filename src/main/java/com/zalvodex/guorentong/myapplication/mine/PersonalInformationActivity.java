/*
 * Runs the member profile screen, showing avatar, display name, username and phone, and lets the
 * user change the avatar or name or sign out. onStart fills the views from values stored in User
 * and fetches member info from the server only when all four stored values are empty. A result
 * code 10 from the photo screen starts the avatar upload: storage permission check, bitmap decode,
 * Base64 PNG post, then temp-file cleanup. A result code 9 from the name editor refetches member
 * info. The uploading flag and the shared uploadingDialog link these steps, and successful fetches
 * update the views, broadcast the User with event code 7 and persist it.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EventBusUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before initView runs; used for status bar height, token lookup and
     * URL building, and handed out by getActivityContext.
     */
    public Context hostContext;
    public RelativeLayout topLoginLayout;
    @BindView(R.id.title_back)
    public View back_View;
    @BindView(R.id.mine_pic)
    public CircleImageView circleImageView;
    @BindView(R.id.name_textview_value)
    public TextView nameTextView;
    @BindView(R.id.username_value)
    public TextView userNameTextView;
    @BindView(R.id.telephone_textview_value)
    public TextView telephoneTextView;
    @BindView(R.id.signout_login)
    public Button signout_loginButton;
    @BindView(R.id.image_click_layout)
    public View imageClickLayout;
    @BindView(R.id.name_click_layout)
    public View nameClickLayout;
    public PickAblumDialogFragment pickAlbumDialog;
    public ImageUploadingDialogFragment uploadingDialog;
    /**
     * Set true when a picked photo comes back and cleared by the upload callbacks or a storage
     * permission denial; while true, tapping the avatar row only shows a toast.
     */
    public boolean uploading = false;
    /**
     * Decoded from imagePath in decodeAndUpload; stays null if decoding fails, and uploadAvatar
     * then posts without the base64String parameter.
     */
    public Bitmap avatarBitmap = null;
    /**
     * Path of the picked image taken from the "path" extra; finishUpload deletes this file after
     * the upload attempt.
     */
    public String imagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.personalinformation_layout;
    }

    /**
     * initView
     */
    private void initView() {
        // Adds a top margin equal to the status bar height so the top bar sits below the status
        // bar.
        topLoginLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLoginLayout.getLayoutParams();
        params.setMargins(0, StringUtils.getStatusBarHeight(hostContext), 0, 0);
        topLoginLayout.setLayoutParams(params);
        // Default head image shown until showLocalUserInfo or a fetch loads the real avatar.
        ImageLoader.getInstance().loadResImage(this, R.drawable.wechat_default_head, circleImageView);
        back_View.setOnClickListener(this);
        signout_loginButton.setOnClickListener(this);
        imageClickLayout.setOnClickListener(this);
        nameClickLayout.setOnClickListener(this);
    }

    private DisplayImageOptions createAvatarOptions() {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common).showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    private DisplayImageOptions createAvatarOptionsWithStub() {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.bg_default_common).showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Fast repeat clicks are still reported to analytics but otherwise ignored; every exit
        // path calls trackViewOnClick once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.signout_login:
                User.getInstance().signOutPerson(this, -1);
                break;
            case R.id.image_click_layout:
                // A second pick is refused while an upload is in flight, so imagePath and the
                // dialog are not overwritten mid-upload.
                if (uploading) {
                    StringUtils.showToast(this, getString(R.string.mine_file_uploading));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                // The reply is matched in onActivityResult by resultCode 10, not by this request
                // code.
                startActivityForResult(intent, 1);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.name_click_layout:
                Intent updateIntent = new Intent(hostContext, UpdateNameActivity.class);
                // Passes the currently shown name so the editor can start from it; a result code 9
                // triggers a refetch.
                updateIntent.putExtra("updateName", nameTextView.getText().toString());
                startActivityForResult(updateIntent, 9);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode. The flag and dialog are raised before
        // the permission check, so progress is shown even while the permission prompt is up.
        if (resultCode == 10) {
            uploading = true;
            showUploadingDialog();
            String path = data.getStringExtra("path");
            imagePath = path;
            checkStoragePermission();
        }else if (resultCode == 9) {
            fetchMemInfo();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 111 matches the storage request made in checkStoragePermission; on denial the upload
            // begun in onActivityResult is rolled back by clearing the flag, dismissing the dialog
            // and showing a toast.
            case 111: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    decodeAndUpload();
                } else {
                    uploading = false;
                    if (uploadingDialog != null) {
                        uploadingDialog.dismiss();
                    }
                    StringUtils.showToast(this, getResources().getString(R.string.request_sdcard));
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * On API 23 and above, writing external storage needs a runtime grant, and the decode waits
     * for onRequestPermissionsResult. Below that, decodeAndUpload runs at once.
     */
    private void checkStoragePermission() {
        //检查磁盘写权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //第一个参数是activity,第二个是要申请的权限，第三个是requestCode，用来标识每次操作。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                //执行操作
                decodeAndUpload();
            }
        } else {
            //执行操作
            decodeAndUpload();
        }
    }


    /**
     * Null options decode the whole file at full size with no sampling, then the bitmap is posted.
     */
    private void decodeAndUpload() {
        BitmapFactory.Options options = null;
        avatarBitmap = BitmapFactory.decodeFile(imagePath, options);
        uploadAvatar();
    }

    private void showUploadingDialog() {
        // Reuses a dialog already attached under its tag, for example after recreation, and the
        // isAdded check keeps one instance from being shown twice.
        uploadingDialog = (ImageUploadingDialogFragment) getSupportFragmentManager().findFragmentByTag(ImageUploadingDialogFragment.TAG);
        if (uploadingDialog == null) {
            uploadingDialog = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading);
        }
        if (!uploadingDialog.isAdded()) {
            uploadingDialog.show(getSupportFragmentManager(), ImageUploadingDialogFragment.TAG);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so values stored in User by other screens show up when the user
        // returns here.
        showLocalUserInfo();
    }

    private void showLocalUserInfo() {
        User user = User.getInstance();
        String logoUrl = user.getLogoImage(this);
        String name = user.getName(this);
        String nickName = user.getNickName(this);
        String mobile = user.getMobile(this);

        // The server is asked only when all four stored values are empty; if any one is set, local
        // data is shown as is, even if others are blank.
        if (TextUtils.isEmpty(logoUrl) && TextUtils.isEmpty(name) && TextUtils.isEmpty(nickName)
                && TextUtils.isEmpty(mobile)) {

            fetchMemInfo();

            return;
        }

        ImageLoader.getInstance().loadImage(this, logoUrl, circleImageView, 4);

        userNameTextView.setText(name);
        // Nickname takes priority for the display field; for example, name "abc" with an empty
        // nickname shows "abc" in both fields.
        if (!TextUtils.isEmpty(nickName)) {
            nameTextView.setText(nickName);
        }
        else {
            nameTextView.setText(name);
        }
        // The phone is shown only when the stored mobile state equals "0"; otherwise the phone
        // view keeps its layout text.
        if (StringUtils.isEqual("0",user.getMobileState(hostContext))) {
            telephoneTextView.setText(mobile);

        }

    }

    /**
     * Gets the person detail with the u-token header. Only non-empty fields replace what is shown,
     * and display name has no fallback to name here. It then broadcasts and stores the parsed
     * User.
     */
    private void fetchUserInfo() {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostContext));
        httpClient.get(ApiUrls.getInstance().
                personDetailUrl(hostContext), params,
                new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {

                            String cont = new String(responseBody);
                            LogUtils.e("PersonalInformationActivity", "onFailure-----" + responseBody);
                            return;
                        } catch (Exception e) {
                            LogUtils.e("PersonalInformationActivity", "onFailure-----" + e.getMessage());
                            return;
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Response callbacks can arrive after the screen has closed, so views are
                        // not touched once the activity is finishing or destroyed.
                        if (PersonalInformationActivity.this.isFinishing()
                                || PersonalInformationActivity.this.isDestroyed()) {
                            return;
                        }
                        try {
                            String body = new String(responseBody);
                            if (TextUtils.isEmpty(body)) {
                                return;
                            }
                            final User user = ResponseParser.parseUser(body);

                            if (user != null) {
                                String imageUrl = user.getLogoImage();

                                String apiName = user.getName();

                                String nickName = user.getNickName();
                                String mobile = user.getMobile();

                                if (!TextUtils.isEmpty(imageUrl)) {
                                    ImageLoader.getInstance().loadImage(
                                            PersonalInformationActivity.this, imageUrl, circleImageView, 3);
                                }

                                if (!TextUtils.isEmpty(apiName)) {
                                    userNameTextView.setText(apiName);
                                }
                                if (!TextUtils.isEmpty(nickName)) {
                                    nameTextView.setText(nickName);
                                }

                                if (!TextUtils.isEmpty(mobile)) {
                                    telephoneTextView.setText(mobile);
                                }

                                // Subscribers receive the fresh User under event code 7 before it
                                // is written to local storage.
                                EventBusUtils.post(new EventMessage<>(7, user));

                                // update local user information
                                user.storeUserDetail(getActivityContext(PersonalInformationActivity.this),
                                        imageUrl, apiName, nickName, mobile);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * The server signs out first, and the local sign-out follows only when the JSON has success
     * true. A null success, a false value, an empty body or an unparsable body leaves the user
     * signed in.
     */
    private void requestSignOut() {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostContext));
        httpClient.get(ApiUrls.getInstance().
                        signOutPersonUrl(hostContext), null,
                new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (PersonalInformationActivity.this.isFinishing()
                                || PersonalInformationActivity.this.isDestroyed()) {
                            return;
                        }
                        try {
                            String body = new String(responseBody);
                            if (TextUtils.isEmpty(body)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.isNull("success")) {
                                return;
                            }
                            if (jsonObject.getBoolean("success")) {
                                User.getInstance().signOutPerson(PersonalInformationActivity.this, -1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The bitmap is re-encoded as PNG, so the quality value 100 has no effect, and Base64.DEFAULT
     * wraps the text with line breaks. If the bitmap is null or encoding throws, the post still
     * goes out without base64String.
     */
    private void uploadAvatar() {
        RequestParams params = new RequestParams();
        if (avatarBitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.close();
                byte[] bytes = baos.toByteArray();
                String bmp = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
                params.add("base64String", bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostContext));
        httpClient.post(ApiUrls.getInstance().
                updateHeadImageUrl(hostContext), params,
                new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // On failure the dialog shows the error text, then finishUpload deletes
                        // the temp file and dismisses the dialog 800 ms later.
                        if (PersonalInformationActivity.this.isFinishing()
                                || PersonalInformationActivity.this.isDestroyed()) {
                            return;
                        }
                        uploading = false;
                        uploadingDialog.showMessage(error.getMessage());
                        finishUpload(imagePath);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (PersonalInformationActivity.this.isFinishing()
                                || PersonalInformationActivity.this.isDestroyed()) {
                            return;
                        }
                        try {
                            String body = new String(responseBody);
                            if (!TextUtils.isEmpty(body)) {
                                JSONObject jsonObject = new JSONObject(body);
                                // A null success shows the fail message, false shows nothing and
                                // the dialog just closes, and true refetches member info so the
                                // new avatar URL is loaded.
                                if (jsonObject.isNull("success")) {
                                    uploadingDialog.showMessageRes(R.string.mine_pic_fail);
                                } else if (jsonObject.getBoolean("success")) {
                                    refreshMemInfo(PersonalInformationActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached for every success callback while the activity is alive, even
                        // with an empty body or a parse error, so the dialog is always dismissed
                        // and the flag cleared.
                        finishUpload(imagePath);

                        uploading = false;
                    }
                });

    }


    /**
     * Deletes the picked file if the path is non-empty and the file exists. After 800 ms it
     * dismisses the dialog and resets its content to the uploading message, so the next upload
     * starts in the progress state.
     */
    public void finishUpload(String path) {

        File tempFile;
        if (!TextUtils.isEmpty(path))
            tempFile = new File(path);
        else
            tempFile = null;
        if (null != tempFile && tempFile.exists()) {
            tempFile.delete();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               uploadingDialog.dismiss();
               uploadingDialog.showProgressWithMessage(R.string.mine_pic_uploading);
            }
        }, 800);

    }

    /**
     * Static accessors read or write a given activity's state from outside the instance;
     * setUploading returns the flag it was given.
     */
    public static Context getActivityContext(PersonalInformationActivity activity) {
        return activity.hostContext;
    }

    public static void refreshMemInfo(PersonalInformationActivity activity){
        activity.fetchMemInfo();
    }

    public static ImageUploadingDialogFragment getUploadingDialog(PersonalInformationActivity activity){
        return activity.uploadingDialog;
    }
    public static boolean setUploading(PersonalInformationActivity activity,boolean flag){
        activity.uploading = flag;
        return flag;
    }
    public static String getImagePath(PersonalInformationActivity activity){
        return  activity.imagePath;
    }

    /**
     * Fetches member info with the u-token header. On success it shows non-empty values, updates
     * the User singleton in memory, posts event 7 and stores the detail including realName. A
     * failure is only logged.
     */
    private void fetchMemInfo() {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostContext));

        httpClient.get(ApiUrls.getInstance().
                memInfoV3Url(hostContext), params,
                new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        try {
                            String cont = new String(responseBody);
                            LogUtils.e("remoteAttestState", "onFailure---" + cont);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (PersonalInformationActivity.this.isFinishing()
                                || PersonalInformationActivity.this.isDestroyed()) {
                            return;
                        }
                        try {
                            String result = new String(responseBody);
                            // An empty or non-matching body gives a null bean or null data, and
                            // then nothing is changed.
                            MemInfoResponseBean memInfoResponseBean = JsonUtil.fromJson(result,
                                    MemInfoResponseBean.class);
                            if (memInfoResponseBean != null) {
                                final MemInfoResponseData memInfoData = memInfoResponseBean.getData();
                                if (memInfoData != null) {
                                    MemInfoVo memVo = memInfoData.getMemInfoVo();
                                    String logoImage = memVo.getLogoImage();
                                    String name = memVo.getName();
                                    String nickname = memVo.getNickname();
                                    String realName = memVo.getRealName();
                                    String mobile = memVo.getMobile();

                                    if (!TextUtils.isEmpty(logoImage)) {
                                        ImageLoader.getInstance().loadImage(PersonalInformationActivity.this, logoImage, circleImageView, 3);
                                    }
                                    if (!TextUtils.isEmpty(name)) {
                                        userNameTextView.setText(name);
                                    }

                                    if (!TextUtils.isEmpty(nickname)) {
                                        nameTextView.setText(nickname);
                                    } else {
                                        // With an empty nickname the display field falls back to
                                        // name, and it is cleared if name is empty too.
                                        nameTextView.setText(name);
                                    }

                                    if (!TextUtils.isEmpty(mobile)) {
                                        telephoneTextView.setText(mobile);
                                    }


                                    // The singleton is updated before the broadcast, so
                                    // subscribers reading User.getInstance() see the new values.
                                    User user = User.getInstance();
                                    user.setId(memVo.getId());
                                    user.setLogoImage(logoImage);
                                    user.setMobile(mobile);
                                    user.setName(name);
                                    user.setRealName(memVo.getRealName());
                                    user.setNickName(memVo.getNickname());

                                    EventBusUtils.post(new EventMessage<>(7, user));

                                    User.getInstance().storeUserDetail(getActivityContext(PersonalInformationActivity.this),
                                            logoImage,
                                            name,
                                            nickname,
                                            realName,
                                            mobile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
