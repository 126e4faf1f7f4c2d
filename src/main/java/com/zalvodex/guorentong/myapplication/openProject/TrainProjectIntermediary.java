/*
 * Supplies the item rows for a RecyclerViewHeaderFooterAdapter, turning each training-project bean
 * in dataList into one row. onCreateViewHolder inflates a row, and its holder binds the views.
 * onBindViewHolder then fills the title, dates, organiser, price and study count from the bean at
 * that position. The title is built with a one-character placeholder that a status tag drawable
 * covers; highlightKeyword, when set, colours its first match. dataList, highlightKeyword and the
 * click listener are shared state read on every bind or click, so they must be set before the rows
 * that use them are bound or clicked.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Spannable;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;

import java.util.List;

import http.OnItemClickListener;

import app.photo2.TagDrawable;

public class TrainProjectIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<TrainProjectIntermediary.LiveLessonViewHolder>{

	public OnItemClickListener onItemClickListener;
	public List<TrainProjectListBean.DataBean> dataList ;
	public Context context;
	public String highlightKeyword;//高亮显示的文字
	public String categoryName;

	/**
	 * Values of DataBean.getState() matched by the switch in onBindViewHolder; each one selects a
	 * label and a tag colour.
	 */
	public final static int STATE_END = 0;//已结束
	public final static int STATE_NOT_STARTED = 1;//未开始
	public final static int STATE_GOING = 2;//进行中
	/**
	 * Hold the most recent reason dialog so that the next call can dismiss it before showing
	 * another.
	 */
	public CustomBVideoDialog.Builder dialogBuilder;
	public CustomBVideoDialog dialog;

	public TrainProjectIntermediary(Context context,List<TrainProjectListBean.DataBean> dataList,String categoryName) {
		this.context = context;
		this.dataList = dataList;
		this.categoryName = categoryName;
	}

	/**
	 * Decodes bitmaps as RGB_565, shows project_default for empty or failed URIs, and caches in
	 * memory and on disk.
	 */
	private DisplayImageOptions buildDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.project_default)
				.showImageOnFail(R.drawable.project_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
	/**
	 * @param match  匹配的关键字
	 * @param text   文字
	 * @param style  匹配后的文字样式
	 */
	private SpannableString highlightKeyword(String match, String text, SpannableString style) {
		// Only the first occurrence is coloured. indexOf runs on text, which already carries the
		// placeholder prefix, so span positions line up with style. For example, text "1Java
		// Basics" with match "Java" gives indexOf 1 and a span over 1..5.
		if (!StringUtils.isEmpty(match) && !StringUtils.isEmpty(text)) {//如果关键字和匹配文字都不为空
			int indexOf = text.indexOf(match);//获取匹配关键字在被匹配文字中的索引
			if(indexOf != -1 && indexOf + match.length() <= text.length()){//判断索引是否合法
				//匹配的文字以特殊颜色显示
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)), indexOf, indexOf + match.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// style is changed in place and also returned; if match or text is empty, or there is no
		// match, it comes back unchanged.
		return style;
	}

	private void showFailReasonDialog(String fail) {
		// Dismissing the earlier dialog first keeps at most one reason dialog on screen.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialogBuilder = new CustomBVideoDialog.Builder(context);
		dialogBuilder.setTitle(context.getString(R.string.examing_no_pass_reason));/*审核未通过原因*/
		dialogBuilder.setMessage(fail);
		dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		});
		dialog = dialogBuilder.createDialog(2);
		// A touch outside the dialog does not close it; the OK button dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getItemCount() {
		// dataList must be non-null here, since size() is called on it directly.
		return dataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public void clearData(){
		// Empties the shared list in place, so every other reference to the same list object sees
		// it empty as well; a null or already empty list is left alone.
		if (null == dataList || 0==dataList.size()) {

		}else {
			dataList.clear();
		}
	}
	@Override
	public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false inflates without attaching, so the RecyclerView adds the row itself while
		// the parent's layout params still apply.
		View view = LayoutInflater.from(context).inflate(R.layout.train_project_item_layout, parent, false);
		return new LiveLessonViewHolder(view);
	}

	@Override
	public void onBindViewHolder(LiveLessonViewHolder holder, int position) {
		TrainProjectListBean.DataBean dataBean = dataList.get(position);
		holder.mIvImage.setAdjustViewBounds(true);
		holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().loadImage(context, dataBean.getLogoImage(), holder.mIvImage, 1);

		String state="";
		String title = dataBean.getName();
		int  settingState= dataBean.getState();
		// Each case prefixes the name with the placeholder "1" and colours the keyword. It then
		// lays a TagDrawable over index 0..1, so the status tag is drawn in place of that
		// character. A state other than 0, 1 or 2 sets no title in this method.
		switch (settingState) {
			case STATE_END://已结束
				state=context.getString(R.string.project_end);
				StringBuilder stringBuilder=new StringBuilder();
				stringBuilder.append("1");
				TagDrawable tagDrawable = new TagDrawable(context,context.getResources().getColor(R.color.gray_99),context.getResources().getColor(R.color.white),state);
				tagDrawable.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
				tagDrawable.setCornerRadius(5);

				stringBuilder.append(dataBean.getName());
				SpannableString spannableString = new SpannableString(stringBuilder.toString());
				spannableString = highlightKeyword(highlightKeyword, stringBuilder.toString(), spannableString);
				spannableString.setSpan(tagDrawable,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvTitle.setText(spannableString);
				break;
			case STATE_NOT_STARTED:
				state=context.getString(R.string.project_not_started);
				StringBuilder stringBuilderNotStart=new StringBuilder();
				stringBuilderNotStart.append("1");
				TagDrawable tagDrawaNotStart = new TagDrawable(context,context.getResources().getColor(R.color.color_primary),context.getResources().getColor(R.color.white),state);
				tagDrawaNotStart.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
				tagDrawaNotStart.setCornerRadius(5);
				stringBuilderNotStart.append(dataBean.getName());
				SpannableString spannableNotStart = new SpannableString(stringBuilderNotStart.toString());
				spannableNotStart = highlightKeyword(highlightKeyword, stringBuilderNotStart.toString(), spannableNotStart);
				spannableNotStart.setSpan(tagDrawaNotStart,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvTitle.setText(spannableNotStart);
				break;
			case STATE_GOING:
				state=context.getString(R.string.project_going);
				StringBuilder stringBuilderGoing=new StringBuilder();
				stringBuilderGoing.append("1");
				TagDrawable tagDrawaGoing = new TagDrawable(context,context.getResources().getColor(R.color.color_66D99F),context.getResources().getColor(R.color.white),state);
				tagDrawaGoing.setTextSize(context.getResources().getDimension(R.dimen.dp_15));
				tagDrawaGoing.setCornerRadius(5);
				stringBuilderGoing.append(dataBean.getName());
				SpannableString spannableGoing = new SpannableString(stringBuilderGoing.toString());
				spannableGoing = highlightKeyword(highlightKeyword, stringBuilderGoing.toString(), spannableGoing);
				spannableGoing.setSpan(tagDrawaGoing,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvTitle.setText(spannableGoing);
				break;
		}

		long beginTime = dataBean.getStartTime();
		long endTime = dataBean.getEndTime();
		String beginTimeStr = StringUtils.formatDate(beginTime);
		String endTimeStr = StringUtils.formatDate(endTime);
		String publishState = dataBean.getPublishState();
		// A publish state of "1" or empty shows the study-count view and hides the publish-state
		// label; any other value does the reverse. The study-count block further down sets
		// tvStudyPeople's visibility again, and that later setting is the one that lasts.
		if(!TextUtils.isEmpty(publishState)){
			if("1".equals(publishState)){
				holder.tvPublishState.setVisibility(View.GONE);
				holder.tvStudyPeople.setVisibility(View.VISIBLE);
			}else{
				holder.tvPublishState.setVisibility(View.VISIBLE);
				holder.tvStudyPeople.setVisibility(View.GONE);
			}
		}else{
			holder.tvPublishState.setVisibility(View.GONE);
			holder.tvStudyPeople.setVisibility(View.VISIBLE);
		}
		// A zero timestamp means no date and shows the line string padded with spaces instead. For
		// example, a begin time of 0 with a set end time gives the line text, then "至", then the
		// formatted end date.
		holder.tvTime.setText((beginTime==0?" "+context.getString(R.string.line)+" ":beginTimeStr)+ "至" +
				(endTime==0?" "+context.getString(R.string.line)+" ":endTimeStr));
		//培训机构名称
		holder.tvHost.setText(dataBean.getOrgName());
		//免费报名
		int enrollType = dataBean.getEnrollType();
		int enrollState = dataBean.getEnrollState();
		// A price is shown only for enrollable projects (enrollState 1) that are paid and have a
		// non-empty price. Free ones get the free text but stay hidden, and every other enroll
		// state hides the view.
		if(enrollState == 1){//可报名
			if (enrollType == 0) {//免费
				holder.tvPrice.setVisibility(View.GONE);
				holder.tvPrice.setText(R.string.free_price);
			} else{//付费报名
				String enrollPrice = dataBean.getPrice();
				holder.tvPrice.setVisibility(View.GONE);
				if(!StringUtils.isEmpty(enrollPrice)){
					holder.tvPrice.setVisibility(View.VISIBLE);
					holder.tvPrice.setText("¥"+enrollPrice);
				}
			}
		}else{
			holder.tvPrice.setVisibility(View.GONE);
		}
		//赋值学习人数
		int studyNum = dataBean.getStudyNum();
		// Counts above 9999 are capped in the text, so 12000 shows "9999+人学习"; zero or a negative
		// count hides the view.
		if(studyNum > 0){
			holder.tvStudyPeople.setVisibility(View.VISIBLE);
			if(studyNum > 9999){
				holder.tvStudyPeople.setText("9999+"+"人学习");
			}else{
				holder.tvStudyPeople.setText(studyNum+"人学习");
			}
		} else {
			holder.tvStudyPeople.setVisibility(View.GONE);
		}
	}

	public void setItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * The holder is non-static, so the click handler reads the adapter's current
	 * onItemClickListener at click time, even if it was set after this holder was created.
	 */
	public class LiveLessonViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_image)
		public ImageView mIvImage;
		@BindView(R.id.tv_title)
		public TextView tvTitle;
		@BindView(R.id.tv_time)
		public TextView tvTime;
		@BindView(R.id.tv_host)
		public TextView tvHost;
		@BindView(R.id.tv_price)
		public TextView tvPrice;
		@BindView(R.id.tv_study_people)
		public TextView tvStudyPeople;
		@BindView(R.id.tv_publish_state)
		public TextView tvPublishState;

		public LiveLessonViewHolder(View itemView) {
			super(itemView);
			// Fills the @BindView fields through the generated binding class.
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@SensorsDataInstrumented
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, getPosition());
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	public void setData(List<TrainProjectListBean.DataBean> dataList,String categoryName) {
		this.categoryName = categoryName;
		// Replaces the list reference without copying; later binds and getItemCount read the new
		// list.
		this.dataList = dataList;
	}

	public void setHighlightKeyword(String highlightKeyword) {
		this.highlightKeyword = highlightKeyword;
	}
}
