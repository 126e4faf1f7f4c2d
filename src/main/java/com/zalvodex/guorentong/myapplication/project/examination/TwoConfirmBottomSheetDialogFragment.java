/*
 * A bottom sheet that offers the same confirmation choices as TwoConfirmActivity but makes no
 * network calls itself, passing submit and save requests to a FaceHomeworkView listener instead.
 * newInstance stores examFlag in the arguments. onCreateView inflates and binds the views, and
 * onActivityCreated styles the window and sets the buttons according to the flag. onDestroyView
 * releases the bindings. Compared with the activity, flag 10 is labelled as a save and calls
 * onSave, and flag 21 behaves like 13 and 14.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.util.StringUtils;

import ui.FaceHomeworkView;

public class TwoConfirmBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_go_on)
    public TextView tvGoOn;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_bottom_tips)
    public LinearLayout llBottomTips;

    /**
     * May be null. In that case the submit link and tvWithdraw do nothing, so setListener should
     * be called before the sheet is shown.
     */
    public FaceHomeworkView listener;
    public View rootView;
    /**
     * Kept from onCreateView so onDestroyView can release the bound views.
     */
    public Unbinder unbinder;
    public int examFlag;
    public int examStatus;
    public int questionState;

    /**
     * The flag travels in the arguments Bundle, so it is still available after the fragment is
     * recreated. The sheet state and layout mode are set on the base class before the fragment is
     * shown.
     */
    public static TwoConfirmBottomSheetDialogFragment newInstance(int examFlag) {
        Bundle args = new Bundle();
        TwoConfirmBottomSheetDialogFragment fragment = new TwoConfirmBottomSheetDialogFragment();
        args.putInt("examFlag", examFlag);
        fragment.setArguments(args);
        fragment.setBottomSheetState(3);
        fragment.setLayoutMode(1);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_two_confirm, container, false);
        // Binding must happen before onActivityCreated, which uses tvGoOn, tvWithdraw and tvTips.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point DialogFragment has already created the dialog, so getDialog() returns it.
        // dimAmount 0.3 dims the screen behind the sheet to 30 percent.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetNoExitAnimDialogAnim;
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.3f;
        // A transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setAttributes(windowParams);

        Bundle bundle = getArguments();
        if(bundle != null){
            // If there is no arguments Bundle, examFlag stays 0 and no case below matches.
            examFlag = bundle.getInt("examFlag", 9);
        }

        tvGoOn.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        // Flag 21 exists only in this sheet. Like 13 and 14, it shows both tvWithdraw and tvGoOn.
        switch (examFlag) {
            case 9:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 10:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.GONE);
                break;
            case 11:
                tvWithdraw.setVisibility(View.INVISIBLE);
                tvWithdraw.setEnabled(false);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 12:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 13:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 14:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 21:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 提交提示
     */
    private void showSubmitTips() {
        SpannableString tipText = StringUtils.getInstance().createClickSpan(getActivity(), getString(R.string.exam_submit_tips), getString(R.string.exam_no_finish_tips) + getString(R.string.exam_submit_tips), new StringUtils.ClickSpanListener() {
            @Override
            public void onClick(View widget) {
                // Tapping the link without a listener leaves the sheet open and does nothing.
                if(listener != null) {
                    listener.onSubmit();
                }
            }
        });
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(tipText);
    }

            @Override
            public void onDestroyView() {
                super.onDestroyView();
                // Runs after super.onDestroyView. After this, the bound view fields are null.
                unbinder.unbind();
            }

            public void setListener(FaceHomeworkView listener) {
                this.listener = listener;
            }

            private void closeDialog() {
                dismiss();
            }

            @Override
            public void onClick(View v) {
                // tvGoOn only dismisses the sheet and never calls the listener.
                switch (v.getId()) {
                    case R.id.tv_go_on:
                        dismiss();
                        break;
                    case R.id.tv_withdraw:
                        // Without a listener, tvWithdraw does not even dismiss the sheet. Flag 11
                        // has no case because that button is disabled.
                        if (listener != null) {
                            switch (examFlag) {
                                case 9:
//                        提交
                                    dismiss();
                                    listener.onSubmit();
                                    break;
                                case 10:
//                        保存
                                    dismiss();
                                    listener.onSave();
                                    break;
                                case 12:
//                        保存
                                    dismiss();
                                    listener.onSave();

                                    break;
                                case 13:
//                        保存
                                    dismiss();
                                    listener.onSave();

                                    break;
                                case 14:
//                        保存
                                    dismiss();
                                    listener.onSave();

                                    break;
                                case 21:
                                    dismiss();
                                    listener.onSave();
                                    break;
                            }
                        }
                        break;
                }
            }

            @NonNull
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // The style has to be set before super.onCreateDialog builds the dialog, or it
                // would not be applied.
                setDialogStyle(R.style.NoExitAnimBottomSheetStyle);
                return super.onCreateDialog(savedInstanceState);
            }

        }
