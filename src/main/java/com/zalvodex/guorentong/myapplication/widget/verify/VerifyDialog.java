/*
 * Shows a slider-captcha dialog that fetches a background and slider picture, lets the user drag
 * the slider, and reports the server's verdict to a caller-supplied listener. show2 creates and
 * shows the dialog, and onActivityCreated then sets up the window and views, builds the view model
 * and observes its four LiveData streams. A picture response fills the view and stores a challenge
 * code. A finished drag is sent back with that code and the drag trail. Success dismisses the
 * dialog before notifying the listener, while failure flashes an error state, resets the slider
 * and notifies the listener.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class VerifyDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = VerifyDialog.class.getSimpleName();
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.fl_close)
    public FrameLayout flClose;
    @BindView(R.id.vertifyView)
    public VerifyView verifyView;
    public BehaviorVerifyViewModel mBehaviorVerifyViewModel;
    public String code;

    /**
     * Set only through setListener and not saved in the arguments, so a fragment the system
     * recreates has no listener; both call sites check for null.
     */
    public ResultListener mListener;
    /**
     * Background size in pixels, measured after layout; bgHeight keeps the 290 by 150 proportion
     * of the requested picture.
     */
    public int bgWidth;
    public int bgHeight;

    public String firstParams = "dz0xMDgwJmg9MTEwMCZ4PTUxNCZ5PTUzMyZwPVBpYzEwLmpwZyZ0PWJn";
    public String secondParams = "dz0xMDgwJmg9MTEwMCZ4PTUxNCZ5PTUzMyZwPVBpYzEwLmpwZyZ0PWRn";


    private void initView() {
        // Size the background once it has been laid out, then request the captcha pictures
        verifyView.post(new Runnable() {
            @Override
            public void run() {
                bgWidth = verifyView.getBgView().getWidth();
                // Integer math keeps the 290:150 ratio, e.g. a width of 581 gives 581 * 150 / 290
                // = 300 after truncation.
                bgHeight = bgWidth * 150 / 290;
                LogUtils.e(TAG, "initView:" + "bgWidth:" + bgWidth + ",bgHeight:" + bgHeight);
                verifyView.setWidthAndHeight(bgWidth, bgHeight);
                // mBehaviorVerifyViewModel is assigned after initView returns, but this posted
                // runnable runs only after the current main-thread work, which includes the rest
                // of onActivityCreated.
                mBehaviorVerifyViewModel.loadPic(ApiUrls.getInstance().behaviorVerifyPicUrl(getActivity()), 290, 150, "YOUR_CAPTCHA_APP_ID");
            }
        });

        verifyView.setRemoteVerifyListener(new VerifyView.RemoteVerifyListener() {
            @Override
            public void onResult(long time, int moveX, @NotNull ArrayList<Integer> trailList) {
                LogUtils.e(TAG, "initView:" + "Success:time:" + time + "---moveX:" + moveX);

                // A drag is submitted only once a picture response has supplied a code, and drags
                // before that are dropped; the trail is serialized to JSON for the request.
                if (code != null) {
                    String trailListString = JsonUtil.toJson(trailList);
                    LogUtils.e("verifyDialog", "onResult:" + "trailList:" + trailListString);
                    mBehaviorVerifyViewModel.verifyPosition(ApiUrls.getInstance().behaviorVerifyPositionUrl(getActivity()), moveX, code, trailListString);
                }
            }

            @Override
            public void onRefresh() {
                // Requests a new picture of the same size; code keeps its previous value until the
                // new response replaces it.
                mBehaviorVerifyViewModel.loadPic(ApiUrls.getInstance().behaviorVerifyPicUrl(getActivity()), 290, 150,
                        "YOUR_CAPTCHA_APP_ID");
            }
        });
    }

    /**
     * The arguments are an empty bundle, and the listener is attached to the instance directly.
     */
    public static void show2(AppCompatActivity context, ResultListener listener) {
        VerifyDialog dialog = new VerifyDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.show(context.getSupportFragmentManager(), TAG);
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // With both disabled, outside touches and the back key do not close the dialog; only the
        // close frame or a successful verification dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        initWindow();
        initView();
        setCloseListener();
        ViewModelProvider.NewInstanceFactory modelFactory = new ViewModelProvider.NewInstanceFactory();
        mBehaviorVerifyViewModel = new ViewModelProvider(this, modelFactory).get(BehaviorVerifyViewModel.class);
        mBehaviorVerifyViewModel.getPicData().observe(this, new Observer<BehaviorVerifyPicResponseBean>() {
            @Override
            public void onChanged(@Nullable BehaviorVerifyPicResponseBean rBean) {
                if (rBean == null) {
                    return;
                }
                // Both image URLs are the support host plus a fixed path and the names from the
                // response; the code from the same response is kept for the later verify request.
                verifyView.setBg(ApiUrls.support_host + "/captcha/slider/pic/" + rBean.getData().getBgUrl());
                verifyView.setSlider(ApiUrls.support_host + "/captcha/slider/pic/" + rBean.getData().getDgUrl());
                code = rBean.getData().getCode();
            }
        });

        //提示
        mBehaviorVerifyViewModel.getPicError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A null or empty message falls back to a fixed text.
                if (StringUtils.isEmpty(s)) {
                    StringUtils.showToast(getActivity(), "获取图片失败");
                } else {
                    StringUtils.showToast(getActivity(), s);
                }
            }
        });

        mBehaviorVerifyViewModel.getVerifyResult().observe(this, new Observer<BehaviorVerifyResultResponseBean>() {
            @Override
            public void onChanged(@Nullable BehaviorVerifyResultResponseBean rBean) {
                if (rBean == null) {
                    return;
                }
                LogUtils.e("mBehaviorVerifyViewModel", "onChanged:" + "token:" + rBean.getData().getToken());
                // State 1 is set before dismissing, and the listener gets the full response only
                // after dismiss has been requested.
                verifyView.setState(1);
                dismiss();
                if (mListener != null) {
                    mListener.onSuccess(rBean);
                }
            }
        });

        mBehaviorVerifyViewModel.getVerifyError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // State 2 is shown, and a handler on the calling thread's looper resets the slider
                // 500 ms later so the user can retry; onFailed runs right away, before that reset.
                verifyView.setState(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyView.reset();
                    }
                }, 500);
                if (mListener != null) {
                    mListener.onFailed(s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped, and only the close frame is
        // handled.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                break;
        }
    }

    private void initWindow() {
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
    }

    private void setCloseListener() {
        flClose.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the frameless CustomDlg
        // style to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDlg);
        Bundle bundle = getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_verify;
    }

    /**
     * Receives the outcome: onSuccess gets the verification response, and onFailed gets the error
     * string, which the observer passes through unchanged and may be null.
     */
    public interface ResultListener {
        void onSuccess(BehaviorVerifyResultResponseBean rBean);

        void onFailed(String err);
    }
}
