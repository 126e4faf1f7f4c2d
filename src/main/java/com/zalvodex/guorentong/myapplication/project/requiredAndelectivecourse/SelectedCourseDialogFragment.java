/*
 * Shows a bottom sheet style dialog listing the courses held in
 * SelectiveChooseActivity.selectedCourses, a static list shared with the host activity. The dialog
 * reads that list and removes items from it. After each change it passes the list to the host
 * through SelectedCourseListener. The dialog's height is half the screen plus an offset passed in
 * newInstance. The total duration of the listed courses is summed and shown in minutes next to a
 * course-time string. On dismissal the host is told through DismissListener unless it is
 * finishing, so the host activity must implement both interfaces and also be a
 * SelectiveChooseActivity.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import java.util.List;

public class SelectedCourseDialogFragment extends BaseDialogFragment {

    public static final String TAG = SelectedCourseDialogFragment.class.getSimpleName();


    public RelativeLayout mainLayout;
    public RelativeLayout dialogLayout;
    public RecyclerView courseRecyclerView;
    public LinearLayoutManager layoutManager;
    public SelectedCourseListener listener3;
    public static String ARG_OFFSET_Y = "Y";
    public static String ARG_COURSE_TIME = "courseTime";
    public static String ARG_SELECTED_LIST = "selectedList";
    /**
     * This is the sum of the parsed durations of the selected courses, recomputed from zero on
     * every updateCourseTime() call.
     */
    public int totalTime;
    public String courseTime;
    /**
     * This is an extra height in pixels added to half the screen height, read from the
     * ARG_OFFSET_Y argument. It is 0 when no arguments were set.
     */
    public int heightOffset;
    public TextView deleteAllTextView,courseTimeTextView,confirmTextView;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.selected_course_dialog_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialogLayout = rootView.findViewById(R.id.rl_dialog);
        mainLayout  = rootView.findViewById(R.id.rl_main);
        ViewGroup.LayoutParams layout_params = dialogLayout.getLayoutParams();
        ViewGroup.LayoutParams layout_params2 = mainLayout.getLayoutParams();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( outMetrics);

        layout_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a screen 1920 px high with an offset of 100 gives a dialog height of 960 +
        // 100 = 1060 px. A negative offset shrinks it.
        layout_params.height = (outMetrics.heightPixels / 2) + heightOffset;
        dialogLayout.setLayoutParams( layout_params);
        courseRecyclerView = rootView.findViewById(R.id.rv_select_course);
        deleteAllTextView = rootView.findViewById(R.id.tv_all_delete);
        courseTimeTextView = rootView.findViewById(R.id.tv_course_time);
        // This call must follow the lookup of courseTimeTextView because updateCourseTime() writes
        // into that view.
        updateCourseTime();
        confirmTextView = rootView.findViewById(R.id.tv_confirm);
        // The host is cast to SelectiveChooseActivity, so hosting this dialog in any other
        // activity throws ClassCastException on a confirm tap.
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((SelectiveChooseActivity)getActivity()).showCompleteDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the shared static list empties it for the host too. The host is then
                // given the now empty list, and the dialog closes.
                SelectiveChooseActivity.selectedCourses.clear();
                listener3 = (SelectedCourseListener) getActivity();
                listener3.onSelectedCoursesChanged(SelectiveChooseActivity.selectedCourses);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the time summary only closes the dialog.
        courseTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built on the shared static list itself. Removing from that list is
        // therefore what removes the row, and the adapter only needs a notify call.
        final SelectedCourseAdapter courseAdapter = new SelectedCourseAdapter(R.layout.item_selected_course,SelectiveChooseActivity.selectedCourses );
        courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch(view.getId()){
                    case R.id.iv_delete:
                        // The item is removed from the list before notifyItemRemoved so the
                        // adapter's count already matches when it animates the removal. The total
                        // is then recomputed from the shortened list.
                        SelectiveChooseActivity.selectedCourses.remove(position);
                        courseAdapter.notifyItemRemoved(position);
                        listener3 = (SelectedCourseListener) getActivity();
                        listener3.onSelectedCoursesChanged(SelectiveChooseActivity.selectedCourses);
                        updateCourseTime();
                        // When the last course is removed, the host is notified a second time with
                        // the empty list and the dialog closes itself.
                        if (SelectiveChooseActivity.selectedCourses.size() == 0) {
                            listener3 = (SelectedCourseListener) getActivity();
                            listener3.onSelectedCoursesChanged(SelectiveChooseActivity.selectedCourses);
                            dismiss();
                        }
                        break;
                }
            }
        });
        courseAdapter.openLoadAnimation();
        courseAdapter.openLoadAnimation(4);
        courseRecyclerView.setAdapter(courseAdapter);
    }

    /**
     * The offset and course-time string travel in the arguments Bundle, which onCreate reads back
     * into heightOffset and courseTime.
     */
    public static SelectedCourseDialogFragment newInstance(int offset,String courseTime) {
        SelectedCourseDialogFragment dialog_frag = new SelectedCourseDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_OFFSET_Y, offset);
        args.putString(ARG_COURSE_TIME,courseTime);
        dialog_frag.setArguments(args);
        return dialog_frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so that it takes effect.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlgDim);
        Bundle args = getArguments();
        // Without arguments heightOffset stays 0 and courseTime stays null. The null is then
        // passed into the formatted time text.
        if( args != null) {
            heightOffset = args.getInt(ARG_OFFSET_Y);
            courseTime = args.getString(ARG_COURSE_TIME);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host must implement DismissListener as well as SelectedCourseListener. No callback
        // is sent while the activity is finishing.
        listener3 = (SelectedCourseListener) getActivity();
        if( !(((Activity)listener3).isFinishing())) {
            ((DismissListener) listener3).onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // A fully transparent background, bottom gravity, full width and a dimAmount of 0 make the
        // window sit flush at the bottom without darkening the activity behind it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.y       = 0;
        params.dimAmount= 0f;
        window.setAttributes(params);


    }

    /**
     * Each duration string is parsed with Integer.parseInt, so a non-numeric or empty duration
     * throws NumberFormatException. The sum is shown divided by 60 with integer division. For
     * example, durations "90" and "150" give 240, shown as 4, and any remainder under 60 is
     * dropped.
     */
    public void updateCourseTime(){
        totalTime = 0;
        for (int i = 0;i < SelectiveChooseActivity.selectedCourses.size();i++){
            int second = Integer.parseInt(SelectiveChooseActivity.selectedCourses.get(i).getDuration());
            totalTime = totalTime + second;
        }

        courseTimeTextView.setText(String.format(getResources().getString(R.string.select_lesson_all_time),totalTime/60,courseTime));
    }

    /**
     * The host receives the shared list itself after each clear or removal, not a copy.
     */
    public interface SelectedCourseListener {
        void onSelectedCoursesChanged(List<SelectiveCourse.DataBean> list);
    }

    /**
     * This is called from onDismiss so the host can react when the dialog closes for any reason.
     */
    public interface DismissListener {
        void onDismiss();
    }


}
