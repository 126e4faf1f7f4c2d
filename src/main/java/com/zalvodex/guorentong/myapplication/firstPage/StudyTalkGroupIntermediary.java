/*
 * Supplies the content rows for a RecyclerViewHeaderFooterAdapter. It counts and binds
 * StudyTalkGroup entries from a list it holds by reference, and inflates the same row layout for
 * every item under the single view type 0. Each row shows the logo, class name, member count and
 * last-message time. A tap on a row is filtered by ClickUtils and forwarded to the registered
 * OnItemClickListener with the holder's RecyclerView position, which the receiver must convert by
 * subtracting the header rows.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ClickUtils;
import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

/**
 * @description：谈课交流群中介类
 */

public class StudyTalkGroupIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<StudyTalkGroupIntermediary.CourseLessonViewHolder> {

    /**
     * The constructor and setTalkGroups both store the caller's list object itself, so changes
     * made through either side are visible here.
     */
    private List<StudyTalkGroup> talkGroups;
    private Context context;
    private OnItemClickListener itemClickListener;

    public void setTalkGroups(List<StudyTalkGroup> talkGroups) {
        this.talkGroups = talkGroups;
    }

    /**
     * 构造方法
     */
    public StudyTalkGroupIntermediary(Context context, List<StudyTalkGroup> talkGroups) {
        this.context = context;
        this.talkGroups = talkGroups;
    }

    /**
     * Builds options that decode as RGB_565, fall back to bg_default_common for an empty URI or a
     * failed load, and cache in memory and on disk.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_default_common)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();
    }

    @Override
    public int getItemCount() {
        // Counts content rows only; the wrapping adapter adds its own headers and footers.
        return talkGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    // 清除界面上已存在的数据
    public void clearTalkGroups() {
        // Clears the list in place, so an owner holding the same list sees it emptied too; the
        // size check skips the call on an already empty list.
        if (talkGroups != null && talkGroups.size() > 0) {
            talkGroups.clear();
        }
    }

    /**
     * Inflates with no parent, so layout params declared on the row's root in XML are not applied
     * at creation.
     */
    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int position) {
        //加载自定义布局
        View convertView = LayoutInflater
                .from(context)// 加载一个布局对象
                .inflate(
                        R.layout.study_talk_group_listlayout,
                        null
                );
        // 返回ViewHolder对象
        return new CourseLessonViewHolder(
                convertView
        );
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        StudyTalkGroup talkGroup = talkGroups.get(position);
        //项目logo
        String projectLogoImage;
        //班级名称
        String className;
        //学员人数
        int classStudentCount;
        //时间
        long lastMessageTime;
        //获取logo
        projectLogoImage = talkGroup.getProjectLogoImage();
        //获取名字
        className = talkGroup.getClassName();
        //获取学员人数
        classStudentCount = talkGroup.getClassStudentCount();
        //获取时间
        lastMessageTime = talkGroup.getLastMessageTime();
        // FIT_XY stretches the logo to fill the view exactly, ignoring its aspect ratio.
        holder.imageView.setAdjustViewBounds(true);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 显示图像
        ImageLoader.getInstance().loadImage(context, projectLogoImage, holder.imageView, 3);
        //班级名称
        holder.titleTextView.setText(className);
        //学员人数
        holder.personCountTextView.setText(String.valueOf(classStudentCount) + context.getString(R.string.people_unit));
        //时间
        if (lastMessageTime != 0) {
            // A time of 0 clears the field's text; any other value is formatted
            // by StringUtils.formatTime.
            holder.time_TextView.setText(StringUtils.formatTime(lastMessageTime));
        } else {
            holder.time_TextView.setText("");
        }
    }

    /**
     * 绑定点击事件
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // With no listener registered, row taps are tracked but not forwarded.
        this.itemClickListener = itemClickListener;
    }


    /************************************************************
     * 创建内部类ViewHolder
     ********************************************************/
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        //UI控件定义
        @BindView(R.id.study_talk_imageviewid)
        ImageView imageView;
        //title
        @BindView(R.id.study_talk_name)
        TextView titleTextView;
        //个数
        @BindView(R.id.study_talk_personnum)
        TextView personCountTextView;
        //时间
        @BindView(R.id.study_talk_time)
        TextView time_TextView;

        public CourseLessonViewHolder(View convertView) {
            super(convertView);
            // Binds the four row views by id from this row's own layout.
            ButterKnife.bind(this, convertView);

            //设置点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Fast repeat taps are tracked but not forwarded to the listener.
                    if (ClickUtils.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (itemClickListener != null) {
                        // getPosition is the position within the RecyclerView, headers included,
                        // so the listener subtracts getHeaderCount before indexing talkGroups.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}//StudyTalkGroupIntermediary结束
