/*
 * Android fragment behind the user's "mine" page. It shows the avatar, the name and a
 * certification badge, and starts other activities when a row is tapped. Once the host activity
 * exists, onActivityCreated stores it as context7 and calls initViews7, which lays out the page
 * and registers the click listeners; onClick then routes the taps. Each onResume calls
 * loadMemInfo, and so does a restore with saved state. loadMemInfo fetches member info with the
 * stored user token, updates the views and attestState, and persists the details through User. An
 * EventBus subscriber on the main thread also updates the avatar and name. ButterKnife binds the
 * views in onCreateView and unbinds them in onDestroyView.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.login.FixPasswordActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.ResponseParser;
import app.util.LogUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, assigned in onActivityCreated and used as the Context for intents, image
     * loads, token lookup and URL building; it is null before that callback.
     */
    public Context context7;
    public static final String TAG = "MineFragment";

    public LinearLayout llMine;

    /**
     * Certification state from the last member-info response that parsed; it stays 0 until one
     * arrives. 0 hides the badge and makes the certification row do nothing, and any other value
     * shows the badge and makes that row show a toast.
     */
    public int attestState = 0;

    @BindView(R.id.mine_pic)
    public CircleImageView minePic;
    @BindView(R.id.nameTextview)
    public TextView nameTextview;

    @BindView(R.id.tv_certification_state)
    public TextView tvCertificationState;
    @BindView(R.id.rl_certification_textview)
    public RelativeLayout rlCertificationTextview;

    @BindView(R.id.iv_person_data)
    public ImageView ivPersonData;
    @BindView(R.id.person_data)
    public TextView personData;
    @BindView(R.id.rl_person_data)
    public RelativeLayout rlPersonData;

    @BindView(R.id.iv_update_password)
    public ImageView ivUpdatePassword;
    @BindView(R.id.update_password)
    public TextView updatePassword;
    @BindView(R.id.rl_update_password)
    public RelativeLayout rlUpdatePassword;

    @BindView(R.id.iv_my_cache)
    public ImageView ivMyCache;
    @BindView(R.id.my_cache)
    public TextView myCache;
    @BindView(R.id.rl_my_cache)
    public RelativeLayout rlMyCache;

    @BindView(R.id.iv_study_record)
    public ImageView ivStudyRecord;
    @BindView(R.id.study_record)
    public TextView studyRecord;
    @BindView(R.id.rl_study_record)
    public RelativeLayout rlStudyRecord;

    @BindView(R.id.iv_message_center)
    public ImageView ivMessageCenter;
    @BindView(R.id.message_center)
    public TextView messageCenter;
    @BindView(R.id.rl_message_center)
    public RelativeLayout rlMessageCenter;

    @BindView(R.id.iv_common_question)
    public ImageView ivCommonQuestion;
    @BindView(R.id.common_question)
    public TextView commonQuestion;
    @BindView(R.id.rl_common_question)
    public RelativeLayout rlCommonQuestion;

    @BindView(R.id.iv_setting_textview)
    public ImageView ivSettingTextview;
    @BindView(R.id.setting_textview)
    public TextView settingTextview;
    @BindView(R.id.rl_setting_textview)
    public RelativeLayout rlSettingTextview;

    @BindView(R.id.iv_account_order)
    public ImageView ivAccountOrder;
    @BindView(R.id.tv_account_order)
    public TextView tvAccountOrder;
    @BindView(R.id.rl_account_order)
    public RelativeLayout rlAccountOrder;

   /**
    * Handle returned by ButterKnife.bind in onCreateView, released in onDestroyView.
    */
   public Unbinder unbinder2;


    @Override
    public int getLayoutResId() {
        return R.layout.mine_layout;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after super returns the view, so every @BindView field resolves against
        // that returned view.
        unbinder2 = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writing any entry gives the saved bundle content, so onViewStateRestored receives a
        // non-null bundle after recreation and reloads member info.
        outState.putString("type", "type");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means returning from any activity started by onClick shows
        // the current badge and profile.
        refreshCertificationState();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click rejected as too fast is still reported to the tracking helper, so each click,
        // handled or not, is tracked exactly once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The cache, study record and message center rows are registered in initViews7 but match
        // no case here, so tapping them only reaches the tracking call.
        switch (v.getId()) {
            case R.id.rl_person_data:
                Intent personDataIntent = new Intent(context7, PersonalInformationActivity.class);
                context7.startActivity(personDataIntent);
                break;
            case R.id.rl_update_password:
                Intent updatePasswordIntent = new Intent(context7, FixPasswordActivity.class);
                updatePasswordIntent.putExtra("passwordPage",1);
                context7.startActivity(updatePasswordIntent);
                break;
            case R.id.rl_common_question:
                Intent commonQuestionIntent = new Intent(context7, Html5CurrencyActivity.class);
                // This passes the integer resource id of the string, not the string text.
                commonQuestionIntent.putExtra("Events",R.string.common_question);
                context7.startActivity(commonQuestionIntent);
                break;
            case R.id.rl_setting_textview:
                Intent settingIntent = new Intent(context7, SettingActivity.class);
                context7.startActivity(settingIntent);
                break;
            case R.id.rl_account_order:
                Intent accountOrderIntent = new Intent(context7, OrderActivity.class);
                context7.startActivity(accountOrderIntent);
                break;
            case R.id.rl_certification_textview:
                // attestState reflects the last loadMemInfo response; before any response it is 0
                // and this branch does nothing.
                if (attestState == 0){
                    //未认证
                }else {
                    //已认证成功
                    StringUtils.showToast(getActivity(),"您已完成实名认证");
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views; network callbacks that finish later guard only with
        // isAdded.
        unbinder2.unbind();
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory. A null or
     * empty URI and a failed load both show bg_default_common, and results are cached in memory
     * and on disk.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * Same as buildImageOptions, except that the default drawable also shows as a stub while the
     * image is loading.
     */
    private DisplayImageOptions buildStubImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.bg_default_common)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * 刷新认证状态
     */
    private void refreshCertificationState(){
        // Only the member-info request refreshes the page; loadUserInfo is not called from here.
        loadMemInfo();
    }

    private void initViews7() {
        // rootView comes from BaseFragment and must already be inflated, which is why this runs
        // from onActivityCreated.
        llMine = (LinearLayout) rootView.findViewById(R.id.ll_mine);
        // The cast requires ll_mine's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llMine.getLayoutParams();
        // The top margin equals the status bar height, so with a 24px status bar the content
        // starts 24px down and is not drawn under it.
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(context7), 0, 0);
        llMine.setLayoutParams(layoutParams);

        // The bundled default head shows until a response supplies a logo image.
        ImageLoader.getInstance().loadResImage(getContext(),R.drawable.wechat_default_head,minePic);

        rlPersonData.setOnClickListener(this);
        rlUpdatePassword.setOnClickListener(this);
        rlMyCache.setOnClickListener(this);
        rlStudyRecord.setOnClickListener(this);
        rlMessageCenter.setOnClickListener(this);
        rlCommonQuestion.setOnClickListener(this);
        rlSettingTextview.setOnClickListener(this);
        rlAccountOrder.setOnClickListener(this);
        rlCertificationTextview.setOnClickListener(this);
    }

    /**
     * 获取用户个人资料
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        // The header is set on the shared client before each request so the current token is sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context7));
        httpClient.get(ApiUrls.getInstance().personDetailUrl(context7), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    //Fragment 未附加到 Activity 时不更新界面
                    if (!isAdded()) {
                        return;
                    }

                    // The body is decoded with the platform default charset.
                    String result = new String(responseBody);
                    if (!TextUtils.isEmpty(result)) {
                        User user = ResponseParser.parseUser(result);
                        if (user != null) {
                            String name = user.getName();
                            String logoImage = user.getLogoImage();
                            String nickName = user.getNickName();
                            String mobile = user.getMobile();

                            // An empty logo keeps whatever avatar is already shown instead of
                            // clearing it.
                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().loadImage(context7,logoImage, minePic,4);
                            }

                            if (!TextUtils.isEmpty(name)) {
                                nameTextview.setText(name);
                            }

                            // Persists the five fields through the parsed user object; this
                            // overload takes no real name.
                            user.storeUserDetail(context7, logoImage, name, nickName, mobile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void loadMemInfo(){
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context7));
        httpClient.get(ApiUrls.getInstance().memInfoV3Url(context7), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    //Fragment 未附加到 Activity 时不更新界面
                    if (!isAdded()) {
                        return;
                    }

                    String result = new String(responseBody);

                    // A null bean or null data skips every update and leaves attestState at its
                    // previous value.
                    MemInfoResponseBean memInfoResponseBean = JsonUtil.fromJson(result, MemInfoResponseBean.class);
                    if (memInfoResponseBean != null){
                        MemInfoResponseData data = memInfoResponseBean.getData();
                        if (data != null){
                            // memInfoVo is not checked; if it is missing, the getters throw inside
                            // the try and the catch below leaves the views unchanged.
                            MemInfoVo memInfoVo = data.getMemInfoVo();

                            String logoImage = memInfoVo.getLogoImage();
                            String name = memInfoVo.getName();
                            String nickname = memInfoVo.getNickname();
                            String realName = memInfoVo.getRealName();
                            String mobile = memInfoVo.getMobile();
                            // Example: a response with attestState 1 shows the badge, and a later
                            // tap on the certification row shows the "already certified" toast.
                            attestState = memInfoVo.getAttestState();
                            if (attestState == 0){
                                tvCertificationState.setVisibility(View.GONE);
                            }else {
                                tvCertificationState.setVisibility(View.VISIBLE);
                            }

                            if (!TextUtils.isEmpty(logoImage)) {
                                ImageLoader.getInstance().loadImage(context7,logoImage, minePic,4);
                            }
                            if (!TextUtils.isEmpty(name)) {
                                nameTextview.setText(name);
                            }

                            // Unlike loadUserInfo, this stores the real name as well, through the
                            // User singleton.
                            User.getInstance().storeUserDetail(context7, logoImage,name,nickname,realName,mobile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // A null responseBody, as on a connection error, makes new String throw; the
                    // catch below absorbs it and nothing is logged.
                    String result = new String(responseBody);
                    LogUtils.e("remoteAttestState","onFailure---"+result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context7 must be set before initViews7, which reads the status bar height through it.
        context7 = getActivity();
        initViews7();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<User> msg) {
        // Only event type 7 is handled. It updates only the avatar and name: it does not persist
        // the details or touch attestState.
        if (msg.getEventType() == 7) {
            User user = msg.getData();
            // getData is dereferenced directly, so a type-7 event must carry a User.
            String name = user.getName();
            String logoImage = user.getLogoImage();
            String nickName = user.getNickName();
            String mobile = user.getMobile();

            if (!TextUtils.isEmpty(logoImage)) {
                ImageLoader.getInstance().loadImage(context7,logoImage, minePic,4);

            }

            if (!TextUtils.isEmpty(name)) {
                nameTextview.setText(name);
            }
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null bundle means the fragment is being recreated. Since onResume follows and also
        // calls loadMemInfo, a restore sends two member-info requests.
        if (savedInstanceState != null) {
            loadMemInfo();
        }
    }

}
