/*
 * Shows one first-level discussion reply, passed in through the Intent, as a header above a paged
 * list of its second-level replies, and lets the user post new replies or delete existing ones
 * under it. onCreate reads the Intent extras and then builds the views, the footer, the
 * RecyclerView and finally the data, and that last step fires the first page load; the footer must
 * exist before initRecyclerView hands it to the adapter. Every list request goes through loadPage,
 * whose loadType code decides which loading UI is shown and whether the fetched page replaces or
 * extends replyList. Scrolling the NestedScrollView does two things: it toggles the title-bar
 * reply button once the header is scrolled past, and it triggers load-more at the bottom, guarded
 * by the shared loading flag and by totalCount compared with replyList's size.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.TimeFormatUtils;
import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

import app.project.StudyProgressCallback;

// 定义一个公共的CommunicationSecondReplyActivity类，继承自BaseLoadingActivity类，实现View.OnClickListener接口
public class CommunicationSecondReplyActivity extends BaseLoadingActivity implements View.OnClickListener {
    // 定义一个CustomBVideoDialog类型的变量dialog
    public CustomBVideoDialog dialog;
    /**
     * Chooses the list endpoint in loadPage: 44 picks the daily second-reply URL, 47 the
     * communication one, and any other value leaves the URL empty; it is read from the Intent with
     * 44 as the default and is also passed to the list intermediary and to the reply dialog
     * fragment.
     */
    public int fromTag;

    // 使用ButterKnife绑定fl_communication_content控件
    @BindView(R.id.fl_communication_content)
    public FrameLayout flCommunicationContent;
    // 使用ButterKnife绑定iv_avatar控件
    @BindView(R.id.iv_avatar)
    public CircleImageView ivAvatar;
    // 使用ButterKnife绑定iv_delete控件
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    // 使用ButterKnife绑定nsv控件
    @BindView(com.zalvodex.guorentong.myapplication.R.id.nsv)
    public NestedScrollView nestedScrollView;
    // 使用ButterKnife绑定rv_reply控件
    @BindView(R.id.rv_reply)
    public RecyclerView rvReply;
    // 使用ButterKnife绑定tv_content控件
    @BindView(R.id.tv_content)
    public TextView tvContent;
    // 使用ButterKnife绑定tv_floor控件
    @BindView(R.id.tv_floor)
    public TextView tvFloor;
    // 使用ButterKnife绑定tv_name控件
    @BindView(R.id.tv_name)
    public TextView tvName;
    // 使用ButterKnife绑定tv_reply_count控件
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    // 使用ButterKnife绑定tv_time控件
    @BindView(R.id.tv_time)
    public TextView tvTime;
    // 使用ButterKnife绑定view_header控件
    @BindView(R.id.view_header)
    public RelativeLayout viewHeader;
    // 使用ButterKnife绑定view_line控件
    @BindView(R.id.view_line)
    public View viewLine;

    /**
     * Title-bar text from the Intent; initView hides the title view when this is null or empty.
     */
    public String title;

// 定义变量segId，用于存储当前段的ID

public long segId;

// 定义变量itemId，用于存储当前项目的ID
public long itemId;

// 定义变量bbsId，用于存储当前BBS的ID
public String bbsId;

// 定义变量replyId，用于存储当前回复的ID
public String replyId;

// 定义变量floorFlag，用于存储当前回复的楼层标志
public int floorFlag;

// 定义变量headerUrl，用于存储回复者的头像链接
public String headerUrl;

// 定义变量replyCount，用于存储当前回复的数量
public String replyCount;

// 定义变量replyBean，用于存储当前回复的数据
public CommunicationReplyListBean.DataBean replyBean;

// 创建一个自定义的Dialog.Builder对象
public CustomBVideoDialog.Builder dialogBuilder;

// 创建一个存储CommunicationReplyListBean.DataBean对象的列表
public List<CommunicationReplyListBean.DataBean> replyList = new ArrayList();

// 创建一个RecyclerViewHeaderFooterAdapter对象
public RecyclerViewHeaderFooterAdapter adapter;

// 创建一个表示总数的整型变量
public int totalCount;

// 创建一个表示页数的整型变量
public int pageNum = 1;

// 定义一个常量，表示页大小为10
public static final int PAGE_SIZE = 10;

// 创建一个表示是否正在加载的布尔变量
public boolean loading = false;

// 创建一个View对象
public View footerView;

// 创建一个RelativeLayout对象
public RelativeLayout footerLayout;

// 创建一个TextView对象
public TextView footerMessage;

// 创建一个ProgressBar对象
public ProgressBar footerLoader;

// 创建一个LinearLayoutManager对象
public LinearLayoutManager layoutManager;

// 创建一个CommunicationSecondReplyIntermediary对象
public CommunicationSecondReplyIntermediary intermediary;

  /**
   * Set to true only by onSaveClick before reloadPage(11); loadPage clears it for every load type
   * except 11, so a publish reload keeps whatever value was last set, and refreshList scrolls to
   * the header only while it is true.
   */
  public boolean scrollToHeader = false;
  /**
   * Running sum of scroll deltas since the listener was attached, starting at 0; it is compared
   * with the header's bottom edge to decide whether the title-bar reply button is shown.
   */
  public int scrollOffset;

/**
 * 重新加载当前页面
 * 这是一个私有方法，用于在activity中重新加载当前页面
 */
private void reloadCurrentPage() {
    // 调用reloadPage方法，传入10作为参数
    reloadPage(10);
}

  /**
   * 删除指定位置的回复
   *
   * @param position 回复的位置
   * @param data 回复的数据
   */
  private void deleteReply(final int position, CommunicationReplyListBean.DataBean data) {
/**
 * 显示加载框
 */
showLoadingDialog();
/**
 * 添加请求头
 */
httpClient.addHeader("u-token", User.getInstance().getUserToken(CommunicationSecondReplyActivity.this));
/**
 * 创建请求参数
 */
RequestParams requestParams = new RequestParams();
/**
 * 添加bbsId到请求参数
 */
requestParams.put("bbsId", bbsId);
/**
 * 添加回复等级到请求参数
 */
requestParams.put("level", 2);
/**
 * 格式化URL
 */
String url = String.format(ApiUrls.getInstance().deleteDiaryReplyUrl(CommunicationSecondReplyActivity.this), data.getId());
/**
 * 发送POST请求
 */
httpClient.post(url, requestParams, new JsonResponseHandler() {
    /**
     * 处理请求失败
     *
     * @param statusCode 状态码
     * @param headers 响应头
     * @param responseBody 响应体
     * @param error 错误信息
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        /**
         * 判断Activity是否已经销毁
         */
        if (isDestroyed() || isFinishing()) return;
        // The failure body is read as a BaseBean so the server's message can be shown; if reading
        // the body or the bean throws, the catch shows the generic toast and no reload happens.
        try {
            dismissLoading();
            /**
             * 将响应体转换为字符串
             */
            String response = new String(responseBody);
            /**
             * 将响应字符串转换为BaseBean对象
             */
            BaseBean resultBean = JsonUtil.fromJson(response, BaseBean.class);
            /**
             * 显示提示信息
             */
            if (!StringUtils.isEmpty(resultBean.getMessage())) {
                // A server message, when present, is preferred over the generic delete-failed
                // text.
                StringUtils.showToast(CommunicationSecondReplyActivity.this, resultBean.getMessage());
            } else {
                StringUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
            }
            /**
             * 重新加载当前页面
             */
            reloadCurrentPage();
        } catch (Exception e) {
            dismissLoading();
            /**
             * 显示异常信息
             */
            StringUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
        }
    }

        // Reaching onSuccess only means the HTTP call completed; the BaseBean2 flag decides
        // whether the failure toast appears, and the list is reloaded either way so it matches the
        // server.
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Stops all UI work once the activity is finishing or destroyed, because the response
            // can arrive after the user has left the screen.
            if (isFinishing() || isDestroyed()) return;
            try {
                // The dialog opened by showLoadingDialog at the start of deleteReply is dismissed
                // before parsing, so it closes even if parsing throws.
                dismissLoading();
                String response = new String(responseBody);
              BaseBean2 resultBean = JsonUtil.fromJson(response,
                    BaseBean2.class);
                if (!resultBean.isSuccess()) {
                  StringUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
                }
                // Reloads from page 1 as type 10, which reopens the loading dialog and replaces
                // replyList with the fresh first page.
                reloadCurrentPage();
              } catch (Exception e) {
                e.printStackTrace();
                StringUtils.showToast(CommunicationSecondReplyActivity.this, "删除失败");
            }
        }
    });
  }

  /**
   * 刷新列表，如果列表不为空，则隐藏加载框，并更新列表数据
   */
  private void refreshList() {
    // replyList is only null-checked here; an empty page never reaches this method because
    // loadPage returns before calling it when a page comes back empty.
    if (replyList != null) {
      hideLoading();
      // The intermediary is handed the current list reference, which loadPage may have just
      // replaced, so this must happen before notifyDataSetChanged.
      intermediary.setDataList(replyList);
      adapter.notifyDataSetChanged();
      // True only for a publish reload started from onSaveClick, or from a later publish reload
      // while the flag was still set.
      if (scrollToHeader) {
        // 获取头部视图的底部位置
        final int headerBottom = viewHeader.getBottom();
        // 滚动到头部视图位置
        nestedScrollView.post(new Runnable() {
          @Override
          public void run() {
            // fling(0) stops any fling still running so it does not fight the smooth scroll to
            // headerBottom, which was measured before the post.
            nestedScrollView.fling(0);
            nestedScrollView.smoothScrollTo(0, headerBottom);
          }
        });
      }
    } else {
      // Reached only when replyList is null; an empty result is handled by showEmpty inside
      // loadPage.
      showEmpty();
    }
  }

  /**
   * 隐藏加载更多的脚部视图
   */
  private void hideLoadMoreFooter() {
    // Clears the loading flag that the scroll listener checks, which is what lets the next
    // bottom-of-scroll event request another page.
    loading = false;
    if (footerLayout != null) {
      // INVISIBLE rather than GONE, so the footer keeps its space in the list.
      footerLayout.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 初始化Footer视图
   */
  private void initFooterView() {
/**
 * 初始化footerView
 */
footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
/**
 * 获取footerLayout
 */
footerLayout = footerView.findViewById(R.id.footer_view);
/**
 * 获取footerMessage
 */
footerMessage = footerView.findViewById(R.id.tv_foot_message);
/**
 * 获取footerLoader
 */
footerLoader = footerView.findViewById(R.id.pb_foot_loader);
}

  /**
   * 初始化RecyclerView，设置适配器、Footer和删除点击监听
   */
  private void initRecyclerView() {
    layoutManager = new LinearLayoutManager(this);
    // The intermediary receives the replyList reference that exists now; later replacements reach
    // it through setDataList in refreshList.
    intermediary = new CommunicationSecondReplyIntermediary(this, replyList, fromTag);
    rvReply.setLayoutManager(layoutManager);
    adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
    // footerView must already have been inflated by initFooterView, which onCreate runs just
    // before this method.
    adapter.addFooterView(footerView);
    rvReply.setAdapter(adapter);
    intermediary.setDeleteListener(new CommunicationSecondReplyIntermediary.OnDeleteClickListener() {
      @Override
      public void onDeleteClick(View view, CommunicationReplyListBean.DataBean data, int position) {
        // 防止点击过快
        if (ClickUtils.isFastClick()) {
          return;
        }
        // Only taps on the delete icon open the confirm dialog, and position and data are passed
        // through to deleteReply.
        if (view.getId() == R.id.iv_delete) {
          showDeleteDialog(position, data);
        }
      }
    });
  }

  /**
   * 判断是否需要显示Footer
   */
  private boolean shouldShowFooter() {
/**
 * 可见条目数与全部条目数不一致时显示Footer
 */
return (layoutManager.findLastVisibleItemPosition() -
              layoutManager.findFirstCompletelyVisibleItemPosition() + 1) !=
    totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
  }

  /**
   * 加载下一页的数据
   */
  private void loadNextPage() {
/**
 * 页码加一并加载下一页
 */
pageNum++;
// pageNum has already been incremented and is rolled back on failure, so the next load-more
// asks for the same page again.
showLoadingFooter();
// pageNum has already been raised, so type 9 requests the following page, appends the result
// instead of replacing the list, and shows no empty view when that page comes back empty.
loadPage(9);
}

  /**
   * 重新加载页面
   *
   * @param loadType 加载类型
   */
  private void reloadPage(int loadType) {
/**
 * 设置当前加载的页码为1
 */
pageNum = 1;
/**
 * 加载页面
 */
loadPage(loadType);
  }

  /**
   * 加载页面
   *
   * @param loadType 加载类型：7首次加载，8下拉刷新，9加载更多，10删除后刷新，11发布后刷新
   */
  private void loadPage(final int loadType) {
/**
 * 如果当前加载类型为首次加载，则显示加载中
 */
if (loadType == 7) {
      // Types 7, 8, 9 and 10 clear scrollToHeader; only type 11 leaves it as it was, so
      // onSaveClick's request to scroll survives into refreshList.
      scrollToHeader = false;
      // A first load uses the full-page loading view, types 10 and 11 use the loading dialog, and
      // types 8 and 9 show neither here.
      showLoading();
    } else if (loadType == 10) {
      showLoadingDialog();
      scrollToHeader = false;
    } else if (loadType == 11) {
      showLoadingDialog();
    }else {
      scrollToHeader = false;
    }
/**
 * 添加请求头
 */
httpClient.addHeader("u-token", User.getInstance().getUserToken(CommunicationSecondReplyActivity.this));
/**
 * 创建请求参数
 */
RequestParams requestParams = new RequestParams();
/**
 * 添加页面参数
 */
requestParams.put("pageNum", pageNum);
/**
 * 添加页面大小参数
 */
requestParams.put("pageSize", PAGE_SIZE);
/**
 * 添加bbsId参数
 */
requestParams.put("bbsId", bbsId);
/**
 * 添加回复ID参数
 */
requestParams.put("replyId", replyId);
// With a fromTag other than 44 or 47, the request goes out with this empty URL.
String url="";
    if (fromTag==44) {
    url=ApiUrls.getInstance().dailySecondReplyListUrl(this);
    }else if (fromTag==47) {
      url=ApiUrls.getInstance().communicationSecondReplyListUrl(this);
    }
/**
 * 发送GET请求
 */
httpClient.get(url, requestParams, new JsonResponseHandler() {
    // The failure path stops the pull-refresh indicator only for type 8, hides the full-page
    // loading view for every type but 9, and always closes the dialog and resets the footer and
    // loading flag.
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        /**
         * 判断Activity是否已经销毁
         */
        if (isDestroyed() || isFinishing()) return;
        try {
            /**
             * 如果加载类型为下拉刷新，则停止刷新
             */
            if (loadType == 8) {
                // Only a pull refresh has a refresh indicator to stop when the request fails.
                stopRefreshing();
            }
            /**
             * 如果加载类型不为加载更多，则隐藏加载中视图
             */
            if (loadType != 9) {
                // A failed load-more leaves the current list in place, and only the page number
                // and footer are reset.
                hideLoadingView();
            } else {
                pageNum--;
            }
            /**
             * 关闭加载中对话框
             */
            dismissLoading();
            /**
             * 隐藏加载更多数据的视图
             */
            hideLoadMoreFooter();
        } catch (Exception e) {

        }
    }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Same guard as the delete callbacks, since the page can arrive after the activity has
            // gone.
            if (isFinishing() || isDestroyed()) return;
            try {
                // Both the full-page loading view and the loading dialog are cleared, whichever
                // one this load type opened.
                hideLoading();
                dismissLoading();
                String response = new String(responseBody);
                CommunicationReplyListBean resultBean = JsonUtil.fromJson(response, CommunicationReplyListBean.class);
              // The total arrives as a string; an empty value becomes 0, and a value parseInt
              // cannot read throws into the catch below, which leaves the list untouched.
              String totalCountStr = resultBean.getPage().getTotalCount();
              LogUtils.e("totalCountStr", "onSuccess: totalCountStr----" + totalCountStr);
              if (!StringUtils.isEmpty(totalCountStr)) {
                totalCount = Integer.parseInt(totalCountStr);
                } else {
                  totalCount = 0;
                }
                // stopRefreshing runs on every successful load, not only after a pull refresh.
                stopRefreshing();
                List<CommunicationReplyListBean.DataBean> tempReplyList = resultBean.getData();
                // An empty page resets the footer and returns; only a load other than load-more
                // shows the empty view.
                if (tempReplyList == null || tempReplyList.size() == 0) {
                    hideLoadMoreFooter();
                    if (loadType != 9) {
                        showEmpty();
                    }
                  return;
                }
                // The footer is reset and the loading flag is cleared before the list is updated,
                // so the scroll listener can ask for the next page as soon as the user reaches the
                // bottom again.
                hideLoadMoreFooter();
                if (replyList != null) {
                    // Every type except 9 replaces the list with the fresh page, so after a delete
                    // or publish the list drops back to at most PAGE_SIZE items; type 9 appends,
                    // so 10 held plus 10 fetched gives 20.
                    if (loadType == 8 || loadType == 7
                        || loadType == 10
                        || loadType == 11) {
                      // replyList now refers to the list decoded from the response, and later type
                      // 9 loads append into that list.
                      replyList = tempReplyList;
                    } else {
                      replyList.addAll(tempReplyList);
                    }
                }
                // refreshList passes the new reference to the intermediary and, for a publish
                // reload with scrollToHeader set, scrolls to the header's bottom.
                refreshList();
            } catch (Exception e) {
                // Parsing and UI errors are only logged; the loading views were already hidden at
                // the top of the try.
                e.printStackTrace();
            }
        }
    });
}

  /**
   * 显示删除对话框
   *
   * @param position 列表中的位置
   * @param data 列表中的数据
   */
  private void showDeleteDialog(final int position, final CommunicationReplyListBean.DataBean data) {
    // Any previous confirm dialog is dismissed first so at most one is open, and the field then
    // points at the new one.
    if (dialog != null) {
      dialog.dismiss();
    }

    dialogBuilder = new CustomBVideoDialog.Builder(CommunicationSecondReplyActivity.this);
    dialogBuilder.setTitle(this.getString(R.string.confirm_delete_daily_comment));
    dialogBuilder.setPositiveButton(this.getString(R.string.confirm),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Confirm starts the delete request, which shows its own loading dialog, and then
            // closes this confirm dialog.
            deleteReply(position, data);
            dialog.dismiss();
          }
        });
    dialogBuilder.setNegativeButton(this.getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    dialog = dialogBuilder.createDialog(0);
    // Touches outside the dialog do not dismiss it, so the user must pick confirm or cancel.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * 显示加载更多的页脚
   */
  private void showLoadingFooter() {
    if (footerLayout != null) {
      // shouldShowFooter compares the count of visible positions (last visible minus first
      // completely visible, plus one) with totalCount plus the header and footer counts; with
      // totalCount 3, no header and one footer, positions 0 to 3 visible give 4 against 4, so the
      // footer stays invisible.
      if (shouldShowFooter()) {
        footerLayout.setVisibility(View.VISIBLE);
      } else {
        footerLayout.setVisibility(View.INVISIBLE);
      }
    }

    if (footerMessage != null) {
      // The same views are switched back to the no-more text by showNoMoreFooter, so this method
      // sets both the text and the spinner rather than relying on their previous state.
      footerMessage.setText(R.string.loading);
    }

    if (footerLoader != null) {
      // The spinner is made visible again here because showNoMoreFooter sets it to GONE.
      footerLoader.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 显示没有更多的页脚
   */
  private void showNoMoreFooter() {
    if (footerLayout != null) {
      // Uses the same visibility rule as showLoadingFooter, so the no-more footer is shown only
      // when not all positions fit on screen.
      if (shouldShowFooter()) {
        footerLayout.setVisibility(View.VISIBLE);
      } else {
        footerLayout.setVisibility(View.INVISIBLE);
      }
    }

    if (footerLoader != null) {
      footerLoader.setVisibility(View.GONE);
    }

    if (footerMessage != null) {
      footerMessage.setText(R.string.no_more_data);
    }
  }


  /**
   * 初始化数据
   */
  @SuppressLint("StringFormatMatches") private void initData() {
    // Without a replyBean extra, bbsId and replyId stay null and the header is left unfilled, yet
    // the first load below still runs.
    if (replyBean!=null) {
      // bbsId and replyId from the parent reply become the keys of every list, delete and publish
      // request this screen sends.
      bbsId=replyBean.getBbsId();
      replyId=replyBean.getId();
      headerUrl=replyBean.getHeaderUrl();
      replyCount=replyBean.getReplyCount();
      // 获取用户名和用户id
      String memberName = replyBean.getMemberName();
      String memberId = replyBean.getMemberId();
      // 用户名为空时显示用户id
      if (StringUtils.isEmpty(memberName)) {
        memberName = memberId;
      }

      // This name is overwritten just below according to sfDiary.
      tvName.setText(memberName);
      tvContent.setText(replyBean.getContent());
      // The reply time is formatted as year-month-day hour:minute for the header.
      tvTime.setText(TimeFormatUtils.formatTime(replyBean.getReplyTime(),"yyyy-MM-dd HH:mm"));
      // initView ran before this method, so its avatar load used headerUrl before this method
      // assigned it; this call loads the bean's URL.
      ImageLoader.getInstance().loadImage(this, replyBean.getHeaderUrl(), ivAvatar,4);
      // An sfDiary value of 0 shows 我 in place of the name; any other value shows memberName, or
      // memberId when the name is empty.
      if (replyBean.getSfDiary() == 0) {
        tvName.setText("我");
      } else {
        tvName.setText(memberName);
      }
    }
    // Starts the first page load as type 7, after bbsId and replyId are set, because both go into
    // the request.
    reloadPage(7);
  }

  /**
   * 初始化视图
   */
  private void initView() {
    if (StringUtils.isEmpty(title)) {
      titleText.setVisibility(View.GONE);
    }else {
      titleText.setVisibility(View.VISIBLE);
      titleText.setText(title);
    }
      // 设置保存布局可见
      saveLayout.setVisibility(View.VISIBLE);
      // The title-bar button gets the same label and styling as tvReplyCount below and then starts
      // GONE; the scroll listener later switches it between INVISIBLE and VISIBLE.
      rightTopText.setText("我来回复");
      rightTopText.setBackgroundResource(R.drawable.bg_submit_order_pay);
      // dp_7 goes to left and right and dp_2 to top and bottom.
      int horizontalPadding = (int) getResources().getDimension(R.dimen.dp_7);
      int verticalPadding = (int) getResources().getDimension(R.dimen.dp_2);
      rightTopText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      rightTopText.setTextColor(getResources().getColor(R.color.white));
      rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      // 清除右侧文本的图标
      rightTopText.setCompoundDrawables(null, null, null, null);
    rightTopText.setVisibility(View.GONE);
    tvReplyCount.setText(replyCount);

    // The reply-count view is restyled as a reply button, and this label replaces the count set on
    // the line above.
    tvReplyCount.setText("我来回复");
    tvReplyCount.setBackgroundResource(R.drawable.bg_submit_order_pay);
    int replyHorizontalPadding = (int) getResources().getDimension(R.dimen.dp_7);
    int replyVerticalPadding = (int) getResources().getDimension(R.dimen.dp_2);
    tvReplyCount.setPadding(replyHorizontalPadding, replyVerticalPadding, replyHorizontalPadding, replyVerticalPadding);
    tvReplyCount.setTextColor(getResources().getColor(R.color.white));
    tvReplyCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    // 清除文本的图标
    tvReplyCount.setCompoundDrawables(null, null, null, null);
    // Taps go to onClick, which opens the reply dialog for this parent reply.
    tvReplyCount.setOnClickListener(this);

    // The floor label is hidden on this screen.
    tvFloor.setVisibility(View.GONE);
    ImageLoader.getInstance().loadImage(this, headerUrl, ivAvatar,4);
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        // Adds each scroll delta, so scrolling from 0 to 120 and then back to 80 gives 120 + (-40)
        // = 80.
        scrollOffset += (scrollY - oldScrollY);
        int headerBottom = viewHeader.getBottom();
        // 滚动超过头部视图后显示标题栏右侧的回复按钮
        if (scrollOffset <= headerBottom) {
          // While the offset is within the header, the title-bar button is hidden and saveLayout
          // is disabled so onSaveClick cannot fire; with an offset of 400 and a header bottom of
          // 350, both are enabled.
          rightTopText.setVisibility(View.INVISIBLE);
          saveLayout.setEnabled(false);
        } else {
          saveLayout.setEnabled(true);
          rightTopText.setVisibility(View.VISIBLE);
          // mutate() keeps the alpha change from reaching other views that share this drawable's
          // state, and the background is then set again from the resource.
          rightTopText.getBackground().mutate().setAlpha(255);
          rightTopText.setBackgroundResource(R.drawable.bg_submit_order_pay);
        }

        // Load-more fires only at the exact bottom (scrollY equal to content height minus viewport
        // height), when no load is in flight, the server holds more items and the list is not
        // empty; with totalCount 25 and 10 loaded, this requests page 2.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
            && !loading && (totalCount > replyList.size()) && replyList.size() > 0) {
          // Set before the request so that further scroll events at the bottom do not start
          // duplicate loads; hideLoadMoreFooter clears it.
          loading = true;
          loadNextPage();
        } else if (totalCount == replyList.size()) {
          // Once the list holds exactly totalCount items, as in 25 of 25 after three pages, the
          // footer switches to the no-more message.
          showNoMoreFooter();
        }
      }
    });
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.activity_communication_second_reply;
  }

  @Override
  public void onRetryClick(View view) {
    super.onRetryClick(view);
    // Retry from the error view restarts at page 1 with the full-page loading view.
    reloadPage(7);
  }

  @Override
  public void onTitleBackClick() {
    super.onTitleBackClick();
    // After the base class handles the title-bar back tap, it goes through onBackPressed like the
    // system back key.
    onBackPressed();
  }

  @Override
  public void onRefreshData() {
    super.onRefreshData();
    // Pull refresh reloads page 1 as type 8, which replaces the list and stops the refresh
    // indicator on both success and failure.
    reloadPage(8);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
}

  /**
   * 点击标题栏右侧按钮时弹出回复对话框
   */
  @Override
  public void onSaveClick() {
    // saveLayout is enabled only after the scroll listener sees the header scrolled past; this
    // builds the same dialog fragment as onClick, keyed by bbsId and replyId.
    super.onSaveClick();
    // 获取fragment manager
    FragmentManager fragmentManager = getSupportFragmentManager();
    // 创建dialog fragment
    CommunicationDialogFragment df = new CommunicationDialogFragment(fromTag, 200, httpClient, segId,
            itemId, bbsId, replyId, "2", new StudyProgressCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            /**
             * 如果当前活动正在结束或者已经被销毁，则不执行任何操作
             */
            if (isFinishing() || isDestroyed()) return;
            // A failure body is decoded with Gson as a BaseBean, and its message is shown only
            // when the flag reports failure; any decoding error becomes the network-abnormal
            // toast.
            try {
                /**
                 * 将responseBody转换为字符串
                 */
            String responseString = new String(responseBody);
                /**
                 * 使用Gson将字符串转换为BaseBean对象
                 */
                BaseBean resultBean = new Gson().fromJson(responseString,
                    BaseBean.class);
                /**
                 * 如果不是成功的，则显示Toast提示
                 */
                if (!resultBean.isSuccess()) {
                    StringUtils.showToast(CommunicationSecondReplyActivity.this, resultBean.getMessage());
                }
            } catch (Exception e) {
                /**
                 * 如果有异常发生，则显示Toast提示
                 */
            StringUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.net_abnormal));
        }
        }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
              /**
               * 如果当前活动正在结束或者已经被销毁，则不执行任何操作
               */
              if (isFinishing() || isDestroyed()) return;
              // A decoding error here is swallowed with no toast and no reload.
              try {
                /**
                 * 将responseBody转换为字符串
                 */
            String responseString = new String(responseBody);
                /**
                 * 将字符串转换为CommunicationReplyBean对象
                 */
            CommunicationReplyBean resultBean = new Gson().fromJson(responseString,
                    CommunicationReplyBean.class);
                /**
                 * 如果发布成功，则显示Toast提示
                 */
                if (resultBean.isSuccess()) {
                    StringUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_success));
                  // Set before the reload so that loadPage, which keeps the flag for type 11, lets
                  // refreshList scroll to the header's bottom edge, where the reply list begins.
                  scrollToHeader = true;
                    /**
                     * 重新加载页面
                     */
                    reloadPage(11);
                } else {
                    StringUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_fail));
                }
              } catch (Exception e) {
            }
        }
    });
    // 显示dialog fragment
    df.show(fragmentManager, "CommunicationDialogFragment");
  }

  @Override
  public void onClick(View v) {
    // Repeated fast taps are dropped before the switch runs.
    if (ClickUtils.isFastClick()) return;
    // 响应点击事件
    switch (v.getId()) {
      // Builds the reply dialog the same way as onSaveClick, but its success path reloads as type
      // 11 without setting scrollToHeader, so the view scrolls only if the flag is still true from
      // an earlier post.
      case R.id.tv_reply_count:
        // 获取Fragment管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 创建dialog fragment
        CommunicationDialogFragment df = new CommunicationDialogFragment(fromTag, 200, httpClient, segId,
            itemId, bbsId, replyId, "2", new StudyProgressCallback() {
          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
              /**
               * 如果当前Activity正在结束，或者已经被销毁，则不执行任何操作
               */
              if (isFinishing() || isDestroyed()) return;
              try {
                  /**
                   * 将responseBody转换为字符串
                   */
                  String responseString = new String(responseBody);
                  /**
                   * 将字符串转换为BaseBean对象
                   */
                  BaseBean resultBean = new Gson().fromJson(responseString,
                      BaseBean.class);
                  /**
                   * 如果不是成功的，则显示Toast提示
                   */
                  if (!resultBean.isSuccess()) {
                      StringUtils.showToast(CommunicationSecondReplyActivity.this, resultBean.getMessage());
                  }
              } catch (Exception e) {
                  /**
                   * 如果有异常，则显示Toast提示
                   */
                StringUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.net_abnormal));
            }
          }

          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
              /**
               * 如果当前Activity正在结束或者已经被销毁，则不执行任何操作
               */
              if (isFinishing() || isDestroyed()) return;
              try {
                  /**
                   * 将responseBody转换为字符串
                   */
                String responseString = new String(responseBody);
                  /**
                   * 将字符串转换为CommunicationReplyBean对象
                   */
                  CommunicationReplyBean resultBean = new Gson().fromJson(responseString,
                      CommunicationReplyBean.class);
                  /**
                   * 如果发布成功，则显示Toast提示
                   */
                if (resultBean.isSuccess()) {
                      StringUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_success));
                      /**
                       * 加载页面
                       */
                      reloadPage(11);
                  } else {
                      StringUtils.showToast(CommunicationSecondReplyActivity.this, getString(R.string.publish_fail));
                  }
              } catch (Exception e) {
              }
          }
        });
        // 显示dialog fragment
        df.show(fragmentManager, "CommunicationDialogFragment");
        break;
    }
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the setting is in place when the base class's onCreate
        // runs.
        setContentInDetail(true);
        super.onCreate(savedInstanceState);
        /**
         * 将flCommunicationContent添加到Loading视图中
         */
        addLoadingViews(flCommunicationContent);
    /**
     * 获取Intent
     */
    Intent intent = getIntent();
    if (intent != null) {
      // fromTag defaults to 44, which picks the daily list endpoint in loadPage; replyBean is the
      // parent reply whose ids drive every request.
      fromTag = intent.getIntExtra("fromTag", 44);
      replyBean = intent.getParcelableExtra("communicationDiscussReply");
      floorFlag = intent.getIntExtra("floorFlag", 0);
      // itemId and segId default to 0 and are only forwarded to the reply dialog fragment.
      itemId = intent.getLongExtra("itemId", 0);
      segId = intent.getLongExtra("segId", 0);
      title = intent.getStringExtra("title");
    }

    /**
     * 初始化视图
     */
    initView();
    /**
     * 初始化脚部视图
     */
    initFooterView();
    /**
     * 初始化RecyclerView
     */
    initRecyclerView();
    /**
     * 初始化数据
     */
    initData();
  }

}
