/*
 * Supplies open-course rows to a RecyclerViewHeaderFooterAdapter. Binding a position fills a
 * recycled holder from one DataBean: a logo image, a title with the current search keyword
 * coloured, the organisation, the teachers, a learner count, a trial badge and a price. Rows whose
 * data calls for it hide those parts instead. The courses list and the keyword are shared state
 * that setData replaces together, so the highlighting always matches the list being shown. Row
 * clicks go to the optional listener with the adapter position.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

public class OpenClassListCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<OpenClassListCourseIntermediary.OpenLessonViewHolder>{
    public Context context;
    public List<OpenClassListBean.DataBean> courses;
    public String keyword;

    public OnItemClickListener itemClickListener;

    public OpenClassListCourseIntermediary( Context context, List<OpenClassListBean.DataBean> courses,String keyword) {
        this.keyword=keyword;
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public void clear(){
        if(courses!=null && courses.size()>0){
            courses.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public OpenLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.open_class_item_layout, null);
        return new OpenLessonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OpenLessonViewHolder holder, int pos) {
        OpenClassListBean.DataBean dataBean=courses.get(pos);

        // The image is stretched to fill the view with FIT_XY. Loading goes through the project's
        // ImageLoader singleton with this context.
        holder.mIvImage.setAdjustViewBounds(true);
        holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, dataBean.getLogoPath(),holder.mIvImage,0);

        String title=dataBean.getName();
        // Highlight the search keyword inside the title
        if(StringUtils.isEmpty(keyword)|| StringUtils.isEmpty(title)){
            holder.tvTitle.setText(title);
        }else{
            // indexOf is case-sensitive and only colours the first match. For example, with the
            // title "Java Basics" and the keyword "Basics", the index is 5 and the span covers 5
            // to 11, which fits the title length of 11.
            int index=title.indexOf(keyword);
            if(index==-1||(index+keyword.length()>title.length())){
                holder.tvTitle.setText(title);
            }else {
                SpannableString spannableString=new SpannableString(title);
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the match does
                // not take the colour.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)),index,index+keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(spannableString);
            }
        }
        // The divider is hidden only on position 0, so lines appear only between rows. Both
        // branches set visibility because holders are reused.
        if(pos==0){
            holder.viewLine.setVisibility(View.GONE);
        }else{
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        holder.tvOrg.setText(dataBean.getOrgName());
        holder.tvExaming.setText(dataBean.getTeachers());
        int number=dataBean.getStudentNum();
        // A count of 0 hides the label. Any other value below 9999, including a negative one,
        // shows the number followed by the people_study string, so 150 gives "150" plus that
        // string. A count of 9999 or more shows only the ten_thousand_people_study string.
        if(number!=0){
            holder.tvStudyPeople.setVisibility(View.VISIBLE);
            if(number<9999){
                holder.tvStudyPeople.setText(dataBean.getStudentNum() + context.getString(R.string.people_study));
            }else {
                holder.tvStudyPeople.setText(context.getString(R.string.ten_thousand_people_study));
            }
        }else {
            holder.tvStudyPeople.setVisibility(View.GONE);
        }
        // An audition value of 0 shows the trial badge. Any other value hides it.
        if(dataBean.getAudition() == 0){
            holder.ivTryLesson.setVisibility(View.VISIBLE);
        }else {
            holder.ivTryLesson.setVisibility(View.GONE);
        }
        // This reads the visibility set just above, so it has to stay after the count block. The
        // bottom bar then disappears exactly when there is no learner count to show.
        if(holder.tvStudyPeople.getVisibility()==View.GONE){
            holder.rlStudyBottom.setVisibility(View.GONE);
        }else {
            holder.rlStudyBottom.setVisibility(View.VISIBLE);
        }
        // A price can only appear when enrollType is 0. A freeConfig of 0, or an empty price,
        // leaves the text set to free but hidden. Otherwise the view shows "¥" followed by the
        // price string. Every path sets visibility explicitly, so a recycled holder never keeps a
        // price from an earlier row.
        if(dataBean.getEnrollType()==0){
            holder.tvPrice.setVisibility(View.VISIBLE);
            if(dataBean.getFreeConfig()==0){
                holder.tvPrice.setText(R.string.free);
                holder.tvPrice.setVisibility(View.GONE);
            }else {
                if (!StringUtils.isEmpty(dataBean.getPrice())) {
                    holder.tvPrice.setText("¥" + dataBean.getPrice());
                    holder.tvPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPrice.setText(R.string.free);
                    holder.tvPrice.setVisibility(View.GONE);
                }
            }

        }else {
            holder.tvPrice.setVisibility(View.GONE);
        }
    }

    public class OpenLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(R.id.rl_study_bottom)
        public RelativeLayout rlStudyBottom;
        @BindView(R.id.tv_study_people)
        public TextView  tvStudyPeople;
        @BindView(R.id.iv_try_lesson)
        public ImageView  ivTryLesson;
        @BindView(R.id.tv_title)
        public TextView  tvTitle;
        @BindView(R.id.tv_org)
        public TextView tvOrg;
        @BindView(R.id.tv_examing)
        public TextView tvExaming;
        @BindView(R.id.view_line)
        public View viewLine;
        @BindView(R.id.tv_price)
        public TextView tvPrice;

        public OpenLessonViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects the holder's current place in the adapter at
                    // click time, not the position it was bound at.
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Builds image options that decode bitmaps as RGB_565. They show play_video_default for an
     * empty or failed URI and cache in both memory and disk.
     */
    private DisplayImageOptions createImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.play_video_default)
                .showImageOnFail(R.drawable.play_video_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return options;
    }

    /**
     * Replaces the list and the keyword together without notifying the RecyclerView, so the caller
     * has to refresh afterwards.
     */
    public void setData(List<OpenClassListBean.DataBean> data,String keyword) {
        this.keyword=keyword;
        this.courses=data;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
