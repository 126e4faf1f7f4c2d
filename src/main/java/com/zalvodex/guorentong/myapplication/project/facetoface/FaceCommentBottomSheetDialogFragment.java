/*
 * Displays a bottom sheet with a review result and an optional remark, in one of two label styles.
 * newInstance stores the remark, result and review type in the arguments and picks the base layout
 * mode from whether the remark is empty. onCreateView inflates the layout and looks up every view.
 * onActivityCreated then reads the arguments back and fills those views, so it depends on
 * onCreateView having run first. The close area dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.util.StringUtils;

/**
 * 评论弹窗
 */
public class FaceCommentBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public View rootView;
    public String reviewResult;
    public String examRemark;
    public String extraInfo;
    /**
     * Selects the labels: 0 gives score-style labels in a fixed-width outlined box, 1 gives
     * grade-style labels in a full-width box, and any other value keeps the score labels.
     */
    public int reviewType;

    public RelativeLayout closeLayout;
    public TextView scoreText;
    public TextView commentText;
    public TextView teacherCommentText;
    public TextView titleText;
    public TextView scoreKeyText;
    public RelativeLayout userScoreLayout;

    /**
     * Captured in onActivityCreated and used only to read dimension and drawable resources.
     */
    public FragmentActivity activity;

    private void closeDialog() {
        dismiss();
    }

    public static FaceCommentBottomSheetDialogFragment newInstance(String examRemark, String reviewResult, int reviewType) {
        Bundle bundle = new Bundle();
        FaceCommentBottomSheetDialogFragment mBottomSheetDialog = new FaceCommentBottomSheetDialogFragment();
        bundle.putString("examRemark", examRemark);
        bundle.putString("reviewResult", reviewResult);
        bundle.putInt("reviewType", reviewType);
        mBottomSheetDialog.setArguments(bundle);
        mBottomSheetDialog.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);

        // An empty remark selects layout mode 2 in the base class; otherwise mode 0 is used.
        if (StringUtils.isEmpty(examRemark)) {
            mBottomSheetDialog.setLayoutMode(2);
        } else {
            mBottomSheetDialog.setLayoutMode(0);
        }
        return mBottomSheetDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unlike the other two values, examRemark has no default and stays null when the key
            // is absent. reviewType stays 0 if there are no arguments.
            examRemark = bundle.getString("examRemark");
            reviewResult = bundle.getString("reviewResult", "");
            reviewType = bundle.getInt("reviewType", 0);
        }
        // For example, reviewType 1 sets the grade title and the "成绩" key, widens the score box to
        // MATCH_PARENT and removes its background.
        if (reviewType == 0) {
            titleText.setText("得分及评语");
            scoreKeyText.setText("总得分");
            ViewGroup.LayoutParams layoutParams = userScoreLayout.getLayoutParams();
            // The fixed width comes from the dp_93 dimension resource, converted to whole pixels.
            layoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.dp_93);
            userScoreLayout.setLayoutParams(layoutParams);
            userScoreLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_stroke_1_4d83ef_solid_f2f5fd));
        } else if (reviewType == 1) {
            titleText.setText("等级及评语");
            scoreKeyText.setText("成绩");
            ViewGroup.LayoutParams layoutParams = userScoreLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            userScoreLayout.setLayoutParams(layoutParams);
            userScoreLayout.setBackground(null);
        } else {
            titleText.setText("得分及评语");
            scoreKeyText.setText("总得分");
        }
        scoreText.setText(reviewResult);
        // With no remark, the label is made INVISIBLE so it keeps its space, while the comment
        // text is GONE and takes no space.
        if (StringUtils.isEmpty(examRemark)) {
            teacherCommentText.setVisibility(View.INVISIBLE);
            commentText.setVisibility(View.GONE);
        } else {
            teacherCommentText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(examRemark);
        }

        closeLayout.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_face_teacher_comment, container, false);

        // The views are looked up here so that they exist by the time onActivityCreated fills
        // them.
        closeLayout = rootView.findViewById(R.id.rl_close);
        scoreText = rootView.findViewById(R.id.tv_score);
        commentText = rootView.findViewById(R.id.tv_comment);
        teacherCommentText = rootView.findViewById(R.id.tv_teacher_comment);
        titleText = rootView.findViewById(R.id.tv_title);
        scoreKeyText = rootView.findViewById(R.id.tv_score_key);
        userScoreLayout = rootView.findViewById(R.id.rl_user_score);
        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only the close area is handled, but the click is tracked for any view routed here.
        switch (view.getId()) {
            case R.id.rl_close:
                closeDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
