/*
 * Bottom sheet that prompts the user to go to identity certification: the close area dismisses it,
 * and the confirm text opens CertificationActivity and then dismisses. newInstance configures the
 * sheet before it is shown. onCreateView inflates the layout and looks up its views.
 * onActivityCreated attaches the click listener, which relies on those lookups having already run.
 */
package com.zalvodex.guorentong.myapplication.mine;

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
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import java.util.ArrayList;

/**
 * 去身份认证弹窗
 */
public class CertificationBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    public RelativeLayout closeLayout;
    public TextView titleTextView;
    public TextView hintTextView;
    public TextView commentTextView;
    public TextView gotItTextView;
    public ArrayList<String> items;
    public BottomSheetDialogFragmentListView listView;
    public View contentView;

    /**
     * The single dismissal path, used by both click cases.
     */
    private void dismissDialog() {
        dismiss();
    }

    /**
     * Starts with an empty arguments bundle, bottom sheet state 3 and a height ratio of 0.579.
     */
    public static CertificationBottomSheetDialogFragment newInstance() {
        CertificationBottomSheetDialogFragment fragment = new CertificationBottomSheetDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setBottomSheetState(3);
        //展开的高度
        fragment.setHeightRatio(0.579);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // closeLayout and gotItTextView are assigned in onCreateView, which runs before this
        // callback, so they are non-null here.
        closeLayout.setOnClickListener(this);
        gotItTextView.setOnClickListener(this);
        getArguments();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on the close area only dismiss the sheet.
            case R.id.rl_close:
                this.dismissDialog();
                break;
            case R.id.tv_got_it:
                // Opens certification with fixed arguments first, then dismisses, so getActivity
                // is read while the fragment is still attached.
                CertificationActivity.Companion.start(getActivity(), 1, "", "", "", 2);
                this.dismissDialog();
                break;
        }
        // Every click, handled or not, is reported to the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the XML layout params apply when
        // the framework adds the view.
        contentView = inflater.inflate(R.layout.dialog_go_certification, container, false);
        closeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_close);
        commentTextView = (TextView) contentView.findViewById(R.id.tv_comment);
        gotItTextView = (TextView) contentView.findViewById(R.id.tv_got_it);
        return contentView;
    }

}
