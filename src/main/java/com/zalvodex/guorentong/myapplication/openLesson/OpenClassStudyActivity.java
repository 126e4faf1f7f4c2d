/*
 * Activity for the study page of one open lesson. It reads the lesson item and its state from the
 * launching intent, puts a detail fragment in the bottom frame, fills the header image and text,
 * then requests the course's study-time state over HTTP to fill the validity line. A shared
 * overlay (ll_empty) shows a loading message while the request runs. On success the overlay is
 * hidden after a short delay; on failure it switches to an error message with a retry button that
 * runs the request again. The share button builds its panel once, using the cover bitmap kept by
 * the image callback, and share results come back as messages to messageHandler.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import app.util.ApiUrls;
import app.util.BitmapUtils;
import app.util.StringUtils;

import app.share.ShareHelper;
import app.share.ShareManager;
import app.share.SnsPlatform;

import http.JsonResponseHandler;

import image.ImageStatusListener;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class OpenClassStudyActivity extends BaseActivity {
    public FrameLayout fl_bottom_layout;
    public RelativeLayout rl_top_introduce;
    public ImageView iv_introduce;
    public RelativeLayout rl_top;
    public ImageView iv_back;
    public TextView tv_share;
    public TextView tv_title;
    public TextView tv_second_line;
    public TextView tv_third_line;
    public TextView tv_fourth_line;
    public LinearLayout ll_audition_enroll;
    public TextView tv_audition;
    public TextView tv_enroll;
    public LinearLayout ll_class_detail;
    public String courseId;
    public ShareHelper dialog;
    public OpenClassListBean.DataBean myOpenClassData;
    /**
     * Read from the intent with a default of 1 when the extra is absent, and passed unchanged to
     * the detail fragment.
     */
    public int lessonType;
    public LessonStateBean.DataBean.CourseBean myLessonState;
    public LessonStateBean lessonStateBean;
    public TrainLessonDetailBean.DataBean.CourseBean trainLessonDetailCoursebean;
    public LessonStateBean.DataBean.CourseBean studyCourse;
    public int studyTimeState;
    /**
     * Set only when the cover image loads, so it stays null if sharing is set up before the image
     * arrives or if the load fails.
     */
    public Bitmap introBitmap;
    public MyOpenLessonListBean.DataBean myOpenLessonListBean;
  public TextView emptyText3;
  public Button net_fresh;
  public RelativeLayout ll_empty;
  public ProgressBar pb_empty_loader;
  /**
   * Set to -1 when the intent carries no "myOpenClassTag" extra.
   */
  public int myOpenClassTag = -1;

  @Override
  public int getLayoutId() {
    return R.layout.activity_open_class_study;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // These three settings are applied before super.onCreate so they are already in place when the
    // base class's onCreate runs.
    setLightStatusBar(false);
    setAutoLoad(false);
    setPendingRefresh(true);
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    myOpenLessonListBean = intent.getParcelableExtra("myOpenClass");
    myLessonState = intent.getParcelableExtra("myLessonState");
    lessonType = intent.getIntExtra("lessonType", 1);
    // The intent must carry a "myOpenClass" parcelable; otherwise getCourseId is called on null
    // and the activity fails to start.
    courseId = myOpenLessonListBean.getCourseId();
    myOpenClassTag = intent.getIntExtra("myOpenClassTag", -1);
    // Views must be bound before the header is filled and the request starts, because both write
    // to them; courseId must be set before the fragment's arguments are built.
    initView();
    showDetailFragment();
    bindCourseInfo();
    loadLessonState();

  }

  /**
   * Uses replace rather than add, so running it again swaps the fragment in fl_bottom_layout
   * instead of stacking another; the tag allows later lookup by name.
   */
  private void showDetailFragment() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    Fragment fragment = new FragmentMyClassDetail();
    Bundle bundle = new Bundle();
    bundle.putString("courseId", courseId);
    bundle.putParcelable("myOpenClass", myOpenLessonListBean);
    bundle.putParcelable("myLessonState", myLessonState);
    bundle.putInt("lessonType", lessonType);
    fragment.setArguments(bundle);
    transaction.replace(R.id.fl_bottom_layout, fragment, "FragmentMyClassDetail");
    transaction.commit();
  }

  private void bindCourseInfo() {
    // The placeholder drawable shows until the cover loads; the success callback converts the
    // loaded drawable to a bitmap and keeps it in introBitmap for the share card.
    ImageLoader.getInstance().loadImage(this, myOpenLessonListBean.getImagePath(), iv_introduce,
        R.drawable.play_video_default, false, new ImageStatusListener() {
          @Override
          public void onSuccess(String imgUri, Drawable d, ImageView v) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(d);
            introBitmap = bitmap;
          }

          @Override
          public void onFailure(String imgUri, ImageView v, Exception ex) {

          }

          @Override
          public void onStart(String imgUri, ImageView v) {

          }
        });
    // When the name is null the title keeps whatever text the layout gave it.
    if (myOpenLessonListBean.getOpenCourseName() != null) {
      tv_title.setText(myOpenLessonListBean.getOpenCourseName());
    }
    if (!StringUtils.isEmpty(myOpenLessonListBean.getOrgName())) {//机构名字
      tv_second_line.setText(myOpenLessonListBean.getOrgName());
      tv_second_line.setVisibility(View.VISIBLE);
    } else {
      tv_second_line.setVisibility(View.GONE);
    }
    if (!StringUtils.isEmpty(myOpenLessonListBean.getTeachers())) {//老师名字
      tv_third_line.setText(myOpenLessonListBean.getTeachers());
      tv_third_line.setVisibility(View.VISIBLE);
    } else {
      tv_third_line.setVisibility(View.GONE);
    }
  }

  private void initView() {
    ll_class_detail = findViewById(R.id.ll_class_detail);
    rl_top_introduce = findViewById(R.id.rl_top_introduce);
    iv_introduce = findViewById(R.id.iv_introduce);
    rl_top = findViewById(R.id.rl_top);
    iv_back = findViewById(R.id.iv_back);
    tv_share = findViewById(R.id.tv_share);
    tv_title = findViewById(R.id.tv_title);
    tv_second_line = findViewById(R.id.tv_second_line);
    tv_third_line = findViewById(R.id.tv_third_line);
    tv_fourth_line = findViewById(R.id.tv_fourth_line);
    fl_bottom_layout = findViewById(R.id.fl_bottom_layout);
    ll_audition_enroll = findViewById(R.id.ll_audition_enroll);
    tv_audition = findViewById(R.id.tv_audition);
    tv_enroll = findViewById(R.id.tv_enroll);
    net_fresh = findViewById(R.id.net_fresh);//重新加载
    // This id comes from a different package's R class than the other views.
    emptyText3 = findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
    pb_empty_loader = findViewById(R.id.pb_empty_loader);
    ll_empty = findViewById(R.id.vg_empty_container);

    // Each click listener does its action first and then passes the view to the click-tracking
    // helper.
    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    net_fresh.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        loadLessonState();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    tv_share.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        share();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

  }

  private void share() {
    // The panel and its share parameters are built only on the first tap; later taps just show the
    // same dialog, so the title, organization and bitmap are the values present at that first tap.
    if (dialog == null) {
      dialog = new ShareHelper(this);
      List<String> platforms = Arrays.asList(getResources().getStringArray(R.array.share_name));
      if (platforms != null) {
        for (String content : platforms) {
          // A platform object is created for every name in the array, but only names outside the
          // excluded five are added to the panel.
          SnsPlatform platform = ShareManager.createPlatform(content);
          // 这些平台不出现在分享面板中
          if ("WechatFavorite".equals(content) || "QZone".equals(content)
              || "SinaWeiboMessage".equals(content) || "QQ".equals(content)
              || "SinaWeibo".equals(content)) {
          } else {
            dialog.addPlatform(platform);
          }
        }
      }

      String url = ApiUrls.getInstance()
          .openDetailShareH5Url(this, myOpenLessonListBean.getCourseId());
      String courseName = myOpenLessonListBean.getOpenCourseName();
      if (courseName != null) {
        // Long names are cut to their first 30 characters; for example, a 45-character name keeps
        // only characters 0 to 29.
        if (courseName.length() > 30) {
          courseName = courseName.substring(0, 30).toString();
        }
      } else {
        courseName = "";
      }

      String organizationName = myOpenLessonListBean.getOrgName();
      // Null and empty organization names both become an empty string, so the share text never
      // contains null.
      if (organizationName != null && !organizationName.isEmpty()) {
        if (organizationName.length() > 30) {
          organizationName = organizationName.substring(0, 30).toString();
        }
      } else {
        organizationName = "";
      }

      String imageUrl = myOpenLessonListBean.getImagePath();
      ShareManager shareManager = new ShareManager();
      // Share results are reported back through messageHandler.
      PlatActionListener listener = shareManager.createListener(messageHandler);
      dialog.setShareParams(
          shareManager.buildShareParams(this, 1, 9, courseName,
              organizationName, url, imageUrl, introBitmap, listener));
    }
    dialog.show(this);
  }

  /**
   * Created with the no-argument constructor during activity construction, so it runs on that
   * thread's looper, which is the main thread for an activity.
   */
  public Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Drops messages that arrive after the activity has started to close, so no toast is shown
      // for a finished screen.
      if (isFinishing() || isDestroyed())
        return;

      // What codes 15 and 16 are handled the same way: msg.obj is cast to String and shown as a
      // toast. Any other code is ignored.
      switch (msg.what) {
        case 15: {
          String text = (String) msg.obj;
          StringUtils.showToast(OpenClassStudyActivity.this, text);
          break;
        }

        case 16: {
          String text = (String) msg.obj;
          StringUtils.showToast(OpenClassStudyActivity.this, text);
          break;
        }
      }
    }
  };

  private void loadLessonState() {
    // Showing the overlay also hides the retry button, which hideLoading later checks to decide
    // whether to hide the overlay.
    showLoading();
    //获取用户的UToken验证
    httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
    //查询课程状态
    String url = ApiUrls.getInstance().lessonDetailStateUrl(this, courseId);

    httpClient.get(url, new JsonResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

        if (isFinishing() || isDestroyed()) {
          return;
        }
        try {
          // hideLoading only schedules the hide for 300 ms later. If parsing below throws, the
          // catch runs showLoadFailed first, the retry button becomes visible, and the delayed
          // task then leaves the error overlay in place.
          hideLoading();
          String responseObject = new String(bytes);
          // The detail area becomes visible before parsing; if parsing throws, the catch below
          // prints the error and shows the failure view.
          ll_class_detail.setVisibility(View.VISIBLE);
          Gson gson = new Gson();
          lessonStateBean = gson.fromJson(responseObject, LessonStateBean.class);
          // A missing data or course object throws NullPointerException here, which the catch
          // turns into the failed state.
          studyCourse = lessonStateBean.getData().getCourse();
          //课程有效期
          studyTimeState = studyCourse.getStudyTimeState();
          // A config of 0 shows the no-limit text, 1 shows an end date, and any other value shows
          // the unknown text; every branch uses the same orange color.
          if (studyCourse.getStudyTimeConfig() == 0) {//无学习时限
            tv_fourth_line.setVisibility(View.VISIBLE);
            tv_fourth_line.setText(R.string.out_of_date_no_limit);
            tv_fourth_line.setTextColor(getResources().getColor(R.color.color_ff8800));
          } else if (studyCourse.getStudyTimeConfig() == 1) {//有学习时限
            tv_fourth_line.setVisibility(View.VISIBLE);
            // An end time of 0 is treated as no end date, so the unknown text is shown instead.
            if (studyCourse.getStudyEndTime() != 0) {//存在学习结束时间
              String endTime = StringUtils.formatDate(studyCourse.getStudyEndTime());
              tv_fourth_line.setTextColor(getResources().getColor(R.color.color_ff8800));
              // With remainDay 5, the line reads the expiry label, the formatted end date, three
              // tabs, then "have yet" 5 "day". With 0 or a negative value, only the label and date
              // appear.
              if (studyCourse.getRemainDay() <= 0) {
                tv_fourth_line.setText(getString(R.string.out_of_date_time) + endTime);
              } else {
                tv_fourth_line.setText(
                    getString(R.string.out_of_date_time) + endTime + "\t\t\t" + getString(
                        R.string.have_yet) + studyCourse.getRemainDay() + getString(
                        R.string.day));
              }
            } else {
              tv_fourth_line.setTextColor(getResources().getColor(R.color.color_ff8800));
              tv_fourth_line.setText(R.string.out_of_date_unknown);
            }
          } else {
            tv_fourth_line.setTextColor(getResources().getColor(R.color.color_ff8800));
            tv_fourth_line.setText(R.string.out_of_date_unknown);
          }
        } catch (Exception e) {
          e.printStackTrace();
          showLoadFailed();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        if (isFinishing() || isDestroyed()) {
          return;
        }
        try {
          // Calls hideLoading before showLoadFailed; once the retry button is visible, the delayed
          // hide returns early and the error overlay stays.
          hideLoading();
          showLoadFailed();//加载失败
        } catch (Exception e) {

        }
      }
    });
  }

  private void showEmptyContainer() {
    if (ll_empty != null) {
      ll_empty.setVisibility(View.VISIBLE);
    }
  }

  private void hideEmptyContainer() {
    if (ll_empty != null) {
      ll_empty.setVisibility(View.GONE);
    }
  }

  //显示无内容状态
  private void showEmptyState() {
    ll_empty.setVisibility(View.VISIBLE);
    emptyText3.setVisibility(View.VISIBLE);
    showNoContent();
    if (pb_empty_loader != null) {
      pb_empty_loader.setVisibility(View.GONE);
    }
  }

  //显示没有内容
  private void showNoContent() {
    if (emptyText3 != null) {
      emptyText3.setText(getString(R.string.no_content_new));
      emptyText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
    }
  }

  /**
   * The overlay text is set to a waiting message with no icon, and the spinner is shown; the retry
   * button is hidden so a fresh attempt can be hidden again on success.
   */
  private void showLoading() {
    net_fresh.setVisibility(View.GONE);
    showEmptyContainer();
    if (emptyText3 != null) {
      emptyText3.setText(R.string.wait_for_loading);
      emptyText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    if (pb_empty_loader != null) {
      pb_empty_loader.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Leaves the overlay container visible from showLoading, hides the detail area, and shows the
   * retry button with an offline icon; the detail area and retry button change only when
   * emptyText3 was found.
   */
  private void showLoadFailed() {
    if (emptyText3 != null) {
      ll_class_detail.setVisibility(View.GONE);
      net_fresh.setVisibility(View.VISIBLE);
      emptyText3.setText(R.string.load_fail);
      emptyText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
    }
    if (pb_empty_loader != null) {
      pb_empty_loader.setVisibility(View.GONE);
    }
  }

  private void hideLoading() {
    // The check runs when the 300 ms delay ends, not when this method is called, so a failure
    // recorded in the meantime keeps the overlay and retry button visible.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (emptyText3 == null || net_fresh.getVisibility() == View.VISIBLE) {
          return;
        }
        hideEmptyContainer();
        if (pb_empty_loader != null) {
          pb_empty_loader.setVisibility(View.GONE);
        }
      }
    }, 300);
  }

}
