/*
 * Renders discussion list beans as RecyclerView rows for the header/footer wrapper, showing the
 * title, time or author, and reply and browse counts. On each bind the title becomes a
 * SpannableString when the bean is flagged top, with a TagDrawable drawn over a one-character
 * prefix, and the first match of the current keyword is coloured. The listType string decides
 * whether the author line is shown and which view holds the time. items, keyword and listType are
 * read on every bind, so calling updateData and then refreshing the wrapping adapter re-renders
 * with the new values.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.photo2.TagDrawable;
import app.util.StringUtils;
import app.util.TimeFormatUtils;

import java.util.List;

import http.OnItemClickListener;

public class CommunicationDiscussIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<CommunicationDiscussIntermediary.CommunicationDiscussViewHolder> {

    public Context context;

    public List<CommunicationDiscussListBean.DataBean> items;

    public OnItemClickListener itemClickListener;

    /**
     * Built once in the constructor and shared by every top row. It uses the top string resource
     * as its label, with fixed colours, text size and padding.
     */
    public final TagDrawable tagDrawable;
    public String keyword;
    public String listType;
    /**
     * Highlight colour span reused across top rows; non-top rows create a new span of the same
     * colour instead.
     */
    public final ForegroundColorSpan highlightSpan;

    public CommunicationDiscussIntermediary( Context context,  List<CommunicationDiscussListBean.DataBean> items, String keyword, String listType) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
        this.listType = listType;


        String topLabel = context.getString(R.string.top);

        tagDrawable = new TagDrawable(context,
                context.getResources().getColor(R.color.color_fff2f5fd),
                context.getResources().getColor(R.color.color_ff488afe),
                topLabel);

        tagDrawable.setTextSize(context.getResources().getDimension(R.dimen.dp_20));

        tagDrawable.setPadding(5);

        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));




    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems(){

        // Clears the caller's list in place; a null or empty list is left untouched.
        if (items !=null && items.size()>0){

            items.clear();

        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public CommunicationDiscussViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss, null);

        return new CommunicationDiscussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunicationDiscussViewHolder viewHolder, int position) {

        CommunicationDiscussListBean.DataBean bean = items.get(position);
        String title = bean.getTitle();
        // A top value equal to "0" selects the tagged title.
        if (StringUtils.isEqual(bean.getTop(),"0")){

            // The leading placeholder character is drawn as the top tag
            String tag = "1";

            // The tag occupies the first character, so highlight offsets are shifted by
            // tag.length(). For example, title "Budget plan" with keyword "plan" gives indexOf 7,
            // and the span covers 8 to 12 of "1Budget plan".
            SpannableString spannableString = new SpannableString(tag + title);

            spannableString.setSpan(tagDrawable, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!StringUtils.isEmpty(keyword)) {

                // Only the first match is coloured, and indexOf is case-sensitive. A result of -1
                // leaves the title with just the tag.
                int indexOf = title.indexOf(keyword);
                if (indexOf != -1 && indexOf + keyword.length() <= tag.length() + title.length()) {
                    spannableString.setSpan(highlightSpan, indexOf + tag.length(), indexOf + keyword.length() + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            viewHolder.tvTitle.setText(spannableString);
        }else {

            if (!StringUtils.isEmpty(keyword)) {
                // With no match the plain title is set; for example, title "Budget plan" with
                // keyword "Plan" gives -1 because the search is case-sensitive.
                int indexOf = title.indexOf(keyword);
                if (indexOf != -1 && indexOf + keyword.length() <= title.length()) {
                    SpannableString spannableString = new SpannableString(title);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)), indexOf, indexOf + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvTitle.setText(spannableString);
                }else {
                    viewHolder.tvTitle.setText(title);
                }
            }else {

                viewHolder.tvTitle.setText(title);

            }

        }

        // When listType is "2" the two views swap roles: tvTime shows the member name in the
        // darker colour and tvAuthor shows the formatted creation time. Otherwise tvAuthor is
        // hidden and tvTime shows the time.
        if (StringUtils.isEqual(listType,"2")){

            viewHolder.tvAuthor.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText(bean.getMemberName());
            viewHolder.tvAuthor.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.color_555555));
            viewHolder.tvAuthor.setText(TimeFormatUtils.formatTime(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));

        }else {

            viewHolder.tvAuthor.setVisibility(View.GONE);
            // Text colour is set in both branches because a recycled holder keeps the colour of
            // the row it showed before.
            viewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.tvTime.setText(TimeFormatUtils.formatTime(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }


        viewHolder.tvReplyeNum.setText(bean.getReplyCount());
        viewHolder.tvBrowseNum.setText(bean.getBrowseCount());


    }

    public class CommunicationDiscussViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_replye_num)
        public TextView tvReplyeNum;
        @BindView(R.id.tv_browse_num)
        public TextView tvBrowseNum;
        @BindView(R.id.tv_author)
        public TextView tvAuthor;

        public CommunicationDiscussViewHolder( View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (itemClickListener!=null){

                        itemClickListener.onItemClick(v,getPosition());

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Replaces the list reference and filter values without notifying; the caller must refresh the
     * wrapping adapter for rows to re-render.
     */
    public void updateData( List<CommunicationDiscussListBean.DataBean> items, String keyword, String listType){
        this.items = items;
        this.keyword = keyword;
        this.listType = listType;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
