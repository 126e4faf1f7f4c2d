/*
 * Abstract base for clock-in dialogs. It builds a shared frame with a title, a content area filled
 * from the subclass's layout, and positive and negative buttons whose clicks go to overridable
 * hooks. While its view exists it is registered on EventBus. Type 12 messages update the bound
 * TimeView and the stored countdown. A type 13 message dismisses the dialog and swaps in
 * OutDateClockInDialogFragment through the host activity's record of the current clock-in dialog.
 * The host activity must be a BaseActivity2, because dismiss and replaceDialog cast it. The
 * positive button's background pulses between two colours until the view is destroyed.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.StringUtils;
import app.util.ClickUtils;
import app.util.LogUtils;

import app.base.LoadingController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity2;

public abstract class BaseClockInDialogFragment extends BaseDialogFragment implements LoadingController {

    public static final int CLOCK_IN_TYPE_1 = 1;
    public static final int CLOCK_IN_TYPE_2 = 2;
    public static final int CLOCK_IN_TYPE_3 = 3;
    public static final int CLOCK_IN_TYPE_4 = 4;
    public static final int CLOCK_IN_TYPE_5 = 5;
    public static final int CLOCK_IN_TYPE_6 = 6;
    public static final int CLOCK_IN_TYPE_7 = 7;
    public static final int CLOCK_IN_TYPE_8 = 8;
    public static final int CLOCK_IN_TYPE_9 = 9;

    public TextView                     titleView;
    public FrameLayout                  contentFrame;
    public RelativeLayout               positiveLayout;
    public RelativeLayout               positiveAnimLayout;
    public TextView                     positiveText;
    public TextView                     negativeText;
    public View                         contentView;
    public int                          mode;
    public FragmentActivity             hostActivity;
    /**
     * Passed on to the expired dialog when a type 13 event arrives.
     */
    public int                          recordId;
    /**
     * Chooses the spot-check or course wording in onEvent. bindTimeView takes its own flag and
     * does not set this field.
     */
    public boolean                      spotCheck;
    public int                          countdownSeconds;
    /**
     * Set to true by a type 13 event and reset to false by each tick and by bindTimeView.
     */
    public boolean                      expired = false;
    public TimeView                     timeView;
    /**
     * Started in initData, then cancelled and cleared in onDestroyView.
     */
    private ValueAnimator               colorAnim;

    @Override
    public int getLayoutId() {
        return com.zalvodex.guorentong.myapplication.R.layout.fragment_dialog_base_clock_in;
    }

    @Override
    public int getAnimStyle() {
        return com.zalvodex.guorentong.myapplication.R.style.DialogAnimFade;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        hostActivity = getActivity();
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView. Keep both calls on matching lifecycle
        // points.
        EventBus.getDefault().register(this);
        // With both turned off, the dialog closes only through code: the buttons' hooks, dismiss,
        // or an expiry event.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A return of 0 from a subclass's getAnimStyle skips the window animation.
        if (getAnimStyle() != 0) dialog.getWindow().setWindowAnimations(getAnimStyle());

        titleView = rootView.findViewById(R.id.tvTitle);
        contentFrame = (FrameLayout) rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.flContent);
        positiveLayout = (RelativeLayout) rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.rlPositive);
        positiveAnimLayout = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.rlPositiveAnim);
        positiveText = rootView.findViewById(R.id.tvPositive);
        negativeText = rootView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNegative);

        // inflate with a non-null root attaches the layout to contentFrame and returns
        // contentFrame itself, so contentView is the frame, not the inflated layout's root.
        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), contentFrame);


        positiveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                onPositiveClick(v);
            }

        });
        negativeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                onNegativeClick(v);
            }

        });

        colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(),
                getActivity().getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_4d3b70ff), getActivity().getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_003b70ff));
        // The animation runs forward and then back over 2000 ms each way, so one full pulse takes
        // 4 seconds and it repeats until cancelled.
        colorAnim.setDuration(2000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // The background must be a GradientDrawable, or this cast fails on the first
                // frame. Its colour is changed in place on every update.
                GradientDrawable background = (GradientDrawable) positiveAnimLayout.getBackground();
                background.setColor(animatedValue);
                positiveAnimLayout.setBackground(background);
            }
        });

        colorAnim.start();
    }

    public abstract int getContentLayoutId();

    public void onPositiveClick(View view) {
    }

    public void onNegativeClick(View view) {
    }

    @Override
    public void dismiss() {
        // Clearing the host's record first stops a later replaceDialog from dismissing this dialog
        // again. The state-loss variant avoids an exception once the host has saved its state.
        if (hostActivity != null)
            ((BaseActivity2) hostActivity).setClockInDialog(null);
        dismissAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.e("fragmentsSize", "fragments-2----");
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, com.zalvodex.guorentong.myapplication.R.style.CustomDlg);
        LogUtils.e("fragmentsSize", "fragments-5----");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (colorAnim != null) {
            colorAnim.cancel();
            colorAnim = null;
        }
        // Matches the register call in initData, so events stop reaching this dialog once its view
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Type 12 carries the remaining seconds as an Integer. onCountdownTick runs before
        // countdownSeconds is updated, so the field still holds the previous tick inside that
        // hook.
        if (eventMessage.getEventType() == 12) {
            LogUtils.e("onEvent", "countdown----" + (int) eventMessage.getData());
            if (timeView != null) {
                if (spotCheck){
                    timeView.setTime("请在%s完成抽查打卡", (int) eventMessage.getData());
                }else {
                    timeView.setTime("请在%s完成课程打卡", (int) eventMessage.getData());
                }

            }
            onCountdownTick((int) eventMessage.getData());
            countdownSeconds = (int) eventMessage.getData();
            expired = false;
        } else if (eventMessage.getEventType() == 13) {
            onClockInExpired();
            expired = true;
            dismiss();

            replaceDialog(OutDateClockInDialogFragment.newInstance(recordId), "OutDateClockInDialogFragment");
        }
    }

    public void onCountdownTick(int seconds) {
    }

    public void onClockInExpired() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is centred. Its width is the screen width minus twice dp_48: on a 1080 px
        // screen where dp_48 is 144 px, that gives 792 px.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();//获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.width = StringUtils.getScreenWidth(getActivity()) - 2 * getResources().getDimensionPixelSize(com.zalvodex.guorentong.myapplication.R.dimen.dp_48);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any fragment already under this tag is removed first, so dialogs with the same tag do
        // not stack.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * A countdown above 0 fills the "%s" template with the seconds. Zero or less shows fixed text
     * with no time. The spotCheck parameter only picks the wording here.
     */
    public void bindTimeView(TimeView timeView, int countdown, boolean spotCheck) {

        expired = false;
        this.timeView = timeView;
        if (countdown > 0) {
            if (spotCheck){
                timeView.setTime("请在%s完成抽查打卡", countdown);
            }else {
                timeView.setTime("请在%s完成课程打卡", countdown);
            }

        } else {
            if (spotCheck){
                timeView.setText("请完成抽查打卡");
            }else {
                timeView.setText("请完成课程打卡");
            }

        }
    }

    /**
     * The LoadingController methods are empty here, so loading, toast and layout calls do nothing
     * in these dialogs.
     */
    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showLoadingLayout() {
    }

    @Override
    public void hideLoadingLayout() {
    }

    public void replaceDialog(BaseClockInDialogFragment dialogFragment, String tag) {
        // A visible current clock-in dialog is dismissed before the new one is recorded as current
        // and shown, so the host tracks one clock-in dialog at a time. hostActivity must be set
        // and must be a BaseActivity2.
        BaseClockInDialogFragment fragment = ((BaseActivity2) hostActivity).getClockInDialog();
        if (fragment != null && !fragment.isHidden()) {
            fragment.dismiss();
        }

        ((BaseActivity2) hostActivity).setClockInDialog(dialogFragment);
        dialogFragment.show(hostActivity.getSupportFragmentManager(), tag);
    }

    @Override
    public void showCustomLoading() {

    }

    @Override
    public void showToast(@NotNull String s) {

    }

    @Override
    public void hideCustomLoading() {

    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showEmptyLayout() {

    }

    @Override
    public void showErrorLayout() {

    }

}
