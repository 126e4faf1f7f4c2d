/*
 * Shows the project's stages as a horizontally swiped deck of cards. The stage list comes from the
 * "allStage" intent extra and is saved and restored under "key". The header above the pager shows
 * the name and date range of the selected stage. Each card lists that stage's examination contents
 * under an "阶段N" header. When a stage's getFlag is 0, its card requests the stage detail and, on
 * success, swaps the fetched stage into the shared list and into the card's list adapter. The
 * activity, its pager adapter and the network callback all share and update the one stages list.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CardTransformer;

import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.project.StudyProgressRequester;
import app.project.StudyProgressCallback;

import app.adapter.StageTaskAdapter;

public class AllStageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView titleTextView;
    @BindView(R.id.view_line)
    public View viewLine;
    @BindView(R.id.every_stage_score)
    public TextView score_textView;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Not bound by ButterKnife; initView looks it up by id each time it runs.
     */
    public RelativeLayout titleLayout;
    @BindView(R.id.stage_name_textview)
    public TextView stage_name_textView;
    @BindView(R.id.every_stage_startend)
    public TextView start_end_textView;
    @BindView(R.id.vp_card)
    public ViewPager mViewPager;// 任务卡片列表
    @BindView(R.id.top_relative_login)
    public RelativeLayout rlTitle;
    public Activity activity;
    /**
     * Shared by the header, the pager adapter and the detail callback, which replaces entries in
     * place. It is null when the intent carries no "allStage" extra, and then the pager shows no
     * cards.
     */
    public ArrayList<ProjectStage> stages;
    public TextView statusBarView;
    public ViewGroup decorView; //activity decorview

    @Override
    public int getLayoutId() {
        return R.layout.all_stage_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        stages = getIntent().getParcelableArrayListExtra("allStage");
        addStatusBarView();
        initView();
    }

    /**
     * Adds a view the height of the status bar straight onto the window's decor view. The gradient
     * set on the last line replaces the transparent colour set before it.
     */
    private void addStatusBarView() {
        statusBarView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StringUtils.getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        statusBarView.setLayoutParams(params);
        decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(statusBarView);
        statusBarView.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
    }

    private void initView() {
        boolean showScoreFlag =
                User.getInstance().getShowScoreFlag(activity);
        if (showScoreFlag) {
            score_textView.setVisibility(View.VISIBLE);
        } else {
            score_textView.setVisibility(View.GONE);
        }

        titleLayout = findViewById(R.id.title_layout_layout);
        // The title layout's parameters must be LinearLayout.LayoutParams or this cast throws. The
        // top margin pushes the title below the status bar strip.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(activity), 0, 0);
        titleLayout.setLayoutParams(layoutParams);

        titleTextView.setText("我的课堂");
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        backView.setOnClickListener(this);
        ivBack.setBackgroundResource(R.drawable.iv_back_white);
        rlTitle.setBackground(getResources().getDrawable(R.drawable.shape_gradient));

        viewLine.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.vp_card);
        mViewPager.setAdapter(new StagePagerAdapter());
        // ViewPager raises limits below 1 to 1, so the neighbouring page on each side is still
        // created.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setPageMargin(30);// 设置page间间距，自行根据需求设置
        // Turning clipping off lets neighbouring cards draw beyond the page bounds, so the page
        // margin and the transformer can show them beside the current card.
        mViewPager.setClipChildren(false);
        mViewPager.setPageTransformer(true, new CardTransformer());
        mViewPager.setOnPageChangeListener(this);
        // ViewPager does not call onPageSelected for the first page, so the header for stage 0 is
        // filled in here.
        if (stages != null && stages.size() > 0) {
            showStage(stages.get(0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position stays within the list because getCount reports stages.size().
        showStage(stages.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring replaces the intent's list with the saved one. initView then runs again,
            // which sets a new adapter and listener on the pager.
            stages = savedInstanceState.getParcelableArrayList("key");
            initView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("key",stages);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int resId = v.getId();

        if (resId == R.id.title_back) {
            finish();
        }

    }

    private void showStage(ProjectStage stage) {
        // Header reads as "<start> 至 <end>", with each end formatted by StringUtils.formatTime.
        start_end_textView.setText(StringUtils.formatTime(stage.getStartTime()) + " 至 " + StringUtils.formatTime(stage.getEndTime()));
        stage_name_textView.setText(stage.getName());
    }


    /**
     * 任务卡片adapter
     */
    public class StagePagerAdapter extends PagerAdapter {

        /**
         * Returns 0 for a null or empty list, so the pager creates no pages.
         */
        @Override
        public int getCount() {
            if (stages == null || stages.size() == 0) {
                return 0;
            }
            return stages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final ProjectStage stage = stages.get(position);
            final String progressState = stage.getProgressState();
            final List<ExaminationContent> examinationContentList = stage.getExaminationContentList();
            // Inflated without a parent; the view is attached through container.addView further
            // down.
            final View itemView = getLayoutInflater().inflate(R.layout.item_task_viewcard, null);
            final TextView notStartTextView = itemView.findViewById(R.id.stage_not_startTextView);
            final View headerView = getLayoutInflater().inflate(R.layout.allstage_headerlayout, null, false);
            final TextView stageNameView = (TextView) headerView.findViewById(R.id.stage_name_textview);
            final TextView stageView = (TextView) headerView.findViewById(R.id.stageTv);
            // Card titles count from 1: position 0 gives "阶段1".
            stageNameView.setText("阶段" + (position + 1));
            // For position 1 of 5 stages the text is "2/5". The span runs from the index of "/" to
            // the end, so only "/5" is coloured h4_black.
            String str = String.format("%s/%s", position + 1, getStages(AllStageActivity.this).size());
            final SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.h4_black)), str.indexOf("/"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stageView.setText(spannableString);
            final ListView listView = itemView.findViewById(R.id.all_stage_listview);
            listView.setDivider(null);
            listView.addHeaderView(headerView);
            final StageTaskAdapter adapter = new StageTaskAdapter(getHostActivity(AllStageActivity.this));
            // A progress state of "0" shows the not-started text and leaves the list empty. Any
            // other state fills the adapter with the stage and its contents.
            if ("0".equals(progressState)) {
                notStartTextView.setVisibility(View.VISIBLE);
            } else {
                notStartTextView.setVisibility(View.GONE);
                adapter.setStage(stage);
                adapter.setData(examinationContentList);
            }
            listView.setAdapter(adapter);
            container.addView(itemView); // ViewPager根据getCount()方法中定义数量的循环调用该方法，每次进行添加一个子View并显示
            // Detail is fetched only for stages whose getFlag is 0, whatever their progress state.
            // The callback keeps its own adapter and position, so it updates this card even after
            // the user has swiped on.
            if (stage.getGetFlag() == 0) {
                StudyProgressRequester.getInstance().requestStageDetail(AllStageActivity.this, getHttpClient(AllStageActivity.this), stage.getSegmentId(), position, new StudyProgressCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String str = new String(response);
                        ProjectStage newStage = ResponseParser.parseProjectStage(str);
                        // The list entry is replaced only when the list exists and has an item at
                        // this position. The adapter is refilled either way, and the not-started
                        // text is left as it was.
                        if (getStages(AllStageActivity.this) != null && getStages(AllStageActivity.this).size() > position) {
                            getStages(AllStageActivity.this).remove(position);
                            getStages(AllStageActivity.this).add(position, newStage);
                        }
                        adapter.setStage(newStage);
                        adapter.setData(newStage.getExaminationContentList());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the itemView returned by instantiateItem, which isViewFromObject
            // matches by identity.
            container.removeView((View) object);
        }

    }

    /**
     * Static accessors that hand the anonymous adapter and callback classes the host's fields.
     * getStages returns the raw list, not a copy.
     */
    public static Activity getHostActivity(AllStageActivity host) {
        return host.activity;
    }
    public static ArrayList getStages(AllStageActivity host) {
        return host.stages;
    }
    public static AsyncHttpClient getHttpClient(AllStageActivity host) {
        return host.httpClient;
    }
}
