/*
 * Renders the enrolment form with BaseSectionQuickAdapter. An optional header view sits at
 * position 0, and every other position is shifted by one before being passed to the base adapter.
 * Section headers show their title. Each field row ties an EditText to its bean, and every text
 * change is written straight into the bean, so the beans always hold the form's current values.
 * Fields with id "2" or "3" cannot be typed into: a tap opens a picker, and its result goes into
 * the EditText and reaches the bean through the same watcher.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoListBean;

import java.util.Arrays;
import java.util.List;

import app.util.TimeFormatUtils;

/**
 * The enrolment form: section headers and one row per field (label and value), below an optional
 * header view (the study-card part). Typed values go straight into the field's value; gender and
 * birthday are picked (gender from 男/女, birthday as "yyyy-MM-dd").
 */
public class SectionAdapter extends BaseSectionQuickAdapter<EnrollInfoListBean, BaseViewHolder> {
    /**
     * View type of the header row.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private final Activity activity;
    private View headerView;

    public SectionAdapter(int layoutResId, int sectionHeadResId, List<EnrollInfoListBean> data, Activity activity) {
        super(layoutResId, sectionHeadResId, data);
        this.activity = activity;
    }

    /** A view shown above the form rows. */
    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id stays with the position, not the field, when rows
        // shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header: position 0 is the header and position 1 asks the base adapter for
        // its position 0.
        return position < headerCount() ? HEADER_VIEW : super.getItemViewType(position - headerCount());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The header is given full-width, wrap-content list layout params before it is wrapped
            // in a holder.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(headerView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            // The header has nothing to bind; other rows are passed to the base adapter with the
            // header offset removed.
            super.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, EnrollInfoListBean item) {
        helper.setText(R.id.tv_enroll_info_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnrollInfoListBean item) {
        final RequiredListBean field = item.t;
        helper.setText(R.id.tv_enroll_name, field.getName());
        EditText input = helper.getView(R.id.et_enroll_value);
        Object old = input.getTag();
        // The previous bind's watcher is kept in the view tag and removed first. Without this,
        // setting the text below would write this row's value into the field the recycled view
        // showed before.
        if (old instanceof TextWatcher) {
            input.removeTextChangedListener((TextWatcher) old);
        }
        input.setText(field.getValue());
        boolean picked = "2".equals(field.getId()) || "3".equals(field.getId());
        // A picked field is not focusable, so no keyboard opens and taps go to its click listener.
        input.setFocusable(!picked);
        input.setFocusableInTouchMode(!picked);
        // Null clears a picker listener that an earlier picked row left on this view.
        input.setOnClickListener(picked ? v -> pick(field, input) : null);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed or picked text replaces the bean's value on every change.
                field.setValue(s.toString());
            }
        };
        input.addTextChangedListener(watcher);
        input.setTag(watcher);
    }

    private void pick(RequiredListBean field, EditText input) {
        if ("2".equals(field.getId())) {
            final List<String> genders = Arrays.asList(activity.getString(R.string.male), activity.getString(R.string.female));
            // o1 is the index chosen in genders, so the male or female string is written into the
            // field.
            OptionsPickerView<String> picker = new OptionsPickerBuilder(activity,
                    (o1, o2, o3, v) -> input.setText(genders.get(o1))).build();
            picker.setPicker(genders);
            picker.show();
        } else {
            // The boolean array shows the year, month and day columns and hides hour, minute and
            // second.
            new TimePickerBuilder(activity, (date, v) -> input.setText(TimeFormatUtils.formatTime(date.getTime(), "yyyy-MM-dd")))
                    .setType(new boolean[]{true, true, true, false, false, false}).build().show();
        }
    }
}
