package com.zalvodex.guorentong.myapplication.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

/**
 * A centred notice dialog: a title, the subclass's content (getContentLayoutId, shown once the
 * subclass makes it visible), a confirm button (its tap goes to onViewReady) and a cancel button
 * that closes the dialog.
 */
public abstract class BaseBreathDialogFragment extends BaseDialogFragment {
    public TextView titleTextView;
    public FrameLayout contentLayout;
    public TextView confirmButton;
    public TextView cancelButton;

    public abstract int getContentLayoutId();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_breath_frame;
    }

    @Override
    public int getAnimStyle() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        onBindViews(view);
        return view;
    }

    /** Finds the frame's views and puts the content into it. */
    public void onBindViews(View view) {
        titleTextView = view.findViewById(R.id.tv_breath_title);
        contentLayout = view.findViewById(R.id.fl_breath_content);
        confirmButton = view.findViewById(R.id.tv_breath_confirm);
        cancelButton = view.findViewById(R.id.tv_breath_cancel);
        contentLayout.removeAllViews();
        LayoutInflater.from(view.getContext()).inflate(getContentLayoutId(), contentLayout, true);
        confirmButton.setOnClickListener(this::onViewReady);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    /** The confirm button was tapped. */
    public void onViewReady(View view) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
    }
}
