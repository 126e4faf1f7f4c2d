/*
 * Supplies the rows of a studio list to a RecyclerViewHeaderFooterAdapter, which calls
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder. refreshData replaces the
 * list and the search keyword together and clears the praising flag, but it does not redraw any
 * rows. praising is one field shared by every row, so it gates like taps across the whole list,
 * not per row.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenStudioListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import http.OnItemClickListener;

/**
 * Rows of the open-studio list: logo, name (the search keyword highlighted), slogan, members and
 * likes, and a like button (fl_support). A tap on a row goes to the item listener; a tap on the like
 * button goes to the support listener, once at a time until the answer is in (cancelPraise frees it).
 */
public class OpenStudioIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<OpenStudioIntermediary.StudioViewHolder> {

    public interface OnSupportClickListener {
        void onSupportClick(View v, OpenStudioListBean.DataBean orgBean, int position);
    }

    private final Context context;
    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<OpenStudioListBean.DataBean> dataList;
    private String searchTitle;
    private OnItemClickListener itemClickListener;
    private OnSupportClickListener supportClickListener;
    /**
     * Set by a like tap and cleared by refreshData or cancelPraise. While it is true, every like
     * button in the list ignores taps.
     */
    private boolean praising;

    public OpenStudioIntermediary(Context context, List<OpenStudioListBean.DataBean> dataList, String searchTitle) {
        this.context = context;
        this.dataList = dataList;
        this.searchTitle = searchTitle;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSupportClickListener(OnSupportClickListener listener) {
        this.supportClickListener = listener;
    }

    public void refreshData(List<OpenStudioListBean.DataBean> dataList, String searchTitle) {
        this.dataList = dataList;
        this.searchTitle = searchTitle;
        praising = false;
    }

    /** The like request failed: the like button can be tapped again. */
    public void cancelPraise() {
        praising = false;
    }

    public class StudioViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvTitle;
        final TextView tvSlogan;
        final TextView tvCount;
        final TextView tvSupport;
        final View flSupport;

        StudioViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSlogan = view.findViewById(R.id.tv_slogan);
            tvCount = view.findViewById(R.id.tv_count);
            tvSupport = view.findViewById(R.id.tv_support);
            flSupport = view.findViewById(R.id.fl_support);
            // The position is read when the tap happens rather than at bind time, so it follows
            // the row if items shift. It can be RecyclerView.NO_POSITION while the row is being
            // removed, and it is passed on unchecked.
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public StudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudioViewHolder(LayoutInflater.from(context).inflate(R.layout.item_open_studio, parent, false));
    }

    @Override
    public void onBindViewHolder(StudioViewHolder holder, final int position) {
        final OpenStudioListBean.DataBean bean = dataList.get(position);
        ImageLoader.getInstance().loadRoundedImage(context, bean.getLogoPath(), holder.ivImage, 5);
        holder.tvTitle.setText(highlight(bean.getInsName()));
        holder.tvSlogan.setText(bean.getSlogan() == null ? "" : bean.getSlogan());
        // The suffix 人加入 means "people joined", so a count of 12 shows as 12人加入.
        holder.tvCount.setText(bean.getStudentNum() + "人加入");
        holder.tvSupport.setText(String.valueOf(bean.getPraiseNum()));
        // The count is grey when the like state is 1 and blue for any other state.
        holder.tvSupport.setTextColor(bean.getStudentLikeState() == 1 ? Color.parseColor("#999999") : Color.parseColor("#3E7EFE"));
        // The listener is replaced on every bind and captures this bind's bean and position, so a
        // tap reports the row as it was last bound.
        holder.flSupport.setOnClickListener(v -> {
            if (supportClickListener == null || praising) {
                return;
            }
            // Only a row whose like state is already 1 sets praising. A tap on any other row calls
            // the listener but leaves later taps open; for example, tapping a row in state 0 twice
            // calls onSupportClick twice.
            praising = bean.getStudentLikeState() == 1;
            supportClickListener.onSupportClick(v, bean, position);
        });
    }

    /**
     * Colours only the first occurrence, and only on an exact, case-sensitive match. For example,
     * the name "Art Studio Art" with keyword "Art" gets characters 0 to 3 coloured.
     */
    private CharSequence highlight(String name) {
        if (name == null) {
            return "";
        }
        // A null or empty keyword, or one that does not appear in the name, returns the plain name
        // unchanged.
        if (TextUtils.isEmpty(searchTitle) || !name.contains(searchTitle)) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        int start = name.indexOf(searchTitle);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#3E7EFE")), start, start + searchTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
