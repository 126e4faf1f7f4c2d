/*
 * Shows an exam score and, when one exists, the teacher's remark in a bottom sheet with a close
 * button. newInstance stores the remark and score in the arguments bundle and picks the sheet's
 * sheet state and layout mode. onCreateView inflates the layout and caches the views.
 * onActivityCreated then reads the arguments back and fills those views. This order matters: the
 * views it uses are only set in onCreateView. Tapping the close area dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import app.util.StringUtils;

import java.util.ArrayList;

public class CommentBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public RelativeLayout rlClose;
    public TextView tvScore;
    public BottomSheetDialogFragmentListView listView;
    public View rootView;
    public ArrayList<String> commentList;
    public String content;
    public double score;
    public String myScore;
    public TextView tvLabel;
    public TextView tvComment;
    public TextView tvTeacherComment;

    public CommentBottomSheetDialogFragment() {
    }

    /**
     * The values go into the arguments bundle rather than fields, so they come back if the
     * fragment is recreated. Display mode 2 is chosen when StringUtils.isEmpty reports the remark
     * empty, and 0 otherwise.
     */
    public static CommentBottomSheetDialogFragment newInstance(String content, double myScore) {
        Bundle args = new Bundle();
        CommentBottomSheetDialogFragment fragment = new CommentBottomSheetDialogFragment();
        args.putString("examRemark", content);
        args.putDouble("examScore", myScore);
        fragment.setArguments(args);

        fragment.setBottomSheetState(3);

        // 没有评语时使用较小的显示方式
        if (StringUtils.isEmpty(content)) {
            fragment.setLayoutMode(2);
        } else {
            fragment.setLayoutMode(0);
        }
        return fragment;
    }

    private void close() {
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no arguments were set, content stays null and score keeps its default of 0.0, so the
        // score view still shows a formatted zero.
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString("examRemark");
            score = args.getDouble("examScore", 0.00);
        }
        myScore = StringUtils.formatNumber(score);
        tvScore.setText("" + myScore);
        if (StringUtils.isEmpty(content)) {
            // The label is made INVISIBLE so it keeps its space, while the remark text is GONE and
            // collapses.
            tvTeacherComment.setVisibility(View.INVISIBLE);
            tvComment.setVisibility(View.GONE);
        } else {
            tvTeacherComment.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(content);
        }
        rlClose.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only rl_close registers this listener, so the id check only passes for it. The tracking
        // call still runs after dismiss.
        if (v.getId() == R.id.rl_close) {
            close();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.dialog_teacher_comment, container, false);
        rlClose = rootView.findViewById(R.id.rl_close);
        tvScore = rootView.findViewById(R.id.tv_score);
        tvComment = rootView.findViewById(R.id.tv_comment);
        tvTeacherComment = rootView.findViewById(R.id.tv_teacher_comment);
        return rootView;
    }
}
