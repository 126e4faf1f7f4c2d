/*
 * Lets the user write a title and body and publish them, in one of three modes chosen by the
 * "fromTag" intent extra. Mode 44 posts a new diary entry with a required category tag. Mode 55
 * edits an existing daily record whose id and text come from the intent and from a detail request.
 * Any other value posts a plain communication without categories. Tags load from the server into a
 * flow layout that highlights selectedIndex. Drafts are written through CommunicationPresenter on
 * every pause (modes 44 and 47) and restored on resume (all modes but 55). onSaveClick validates,
 * disables the publish button and sends one of three POST requests, whose callbacks re-enable it
 * and close the screen on success.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CustomFlowLayout.FlowLayout;

import app.util.ApiUrls;
import app.util.EmojiFilter;
import app.util.JsonUtil;
import app.util.ResponseParser;
import app.util.StringUtils;

import http.JsonResponseHandler;
import adapter.FlowTagAdapter;
import presenter.CommunicationPresenter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/** 新增沟通讨论/编辑日报 */
public class AddCommunicationActivity extends BaseLoadingActivity {

    @BindView(R.id.et_title)
    public EditText etTitle;

    @BindView(R.id.ll_category)
    public LinearLayout llCategory;
    @BindView(R.id.tv_category_title)
    public TextView tvCategoryTitle;
    @BindView(R.id.flow_category)
    public FlowLayout flowCategory;
    @BindView(R.id.et_content)
    public EditText etContent;
    /**
     * Holds local draft storage: loadDrafts in onResume, saveDraftBean in saveDraft, deleteDrafts
     * in deleteDrafts.
     */
    public CommunicationPresenter presenter;
    /**
     * The last draft restored in restoreDraft or written in saveDraft; loadCategories reads its
     * categoryId when the tag list arrives after the draft was restored.
     */
    public AddCommunicationDataBean pendingBean;
    /**
     * Mode from the intent (default 44): 44 creates a categorized diary entry, 55 edits a daily
     * record, other values create a communication. Drafts are kept only for 44 and 47.
     */
    public int fromTag;
    public long segmentId;
    public long itemId;
    /**
     * "-1" marks no chosen category; onSaveClick rejects it in mode 44, and loadCategories and
     * restoreDraft fall back to it when no draft supplies one.
     */
    public String categoryId = "-1";
    /**
     * Starts empty so the adapter built in onCreate has a list before loadCategories replaces this
     * field and hands the new list to the adapter with setData.
     */
    public List<DiaryType> diaryTypes = new ArrayList<>();
    public FlowTagAdapter<DiaryType> categoryAdapter;
    /**
     * Index into diaryTypes of the highlighted tag; it stays 0 when nothing was chosen, so the
     * first tag is highlighted even while categoryId is still "-1".
     */
    public int selectedIndex = 0;
    public DailyDescBean dailyDesc;
    public String bbsId;
    /**
     * Snapshot of editor text taken in restoreDraft; draft or server text fills a field only while
     * its snapshot is empty, so text already typed is not overwritten.
     */
    public String savedTitle; // 保存的标题
    public String savedContent; // 保存的内容
    /**
     * Record passed as the parcelable "dailyRecordBeanFlag" in mode 55; onCreate prefills the
     * editors from it before the detail request answers.
     */
    public DailyDescBean.DataBean.EntityBean dailyEntity;
    /**
     * Measured with String.length, so it counts UTF-16 chars: a 51-char title fails with a toast
     * quoting 50.
     */
    public static final int MAX_TITLE_LENGTH = 50;

    public static final int MAX_CONTENT_LENGTH = 5000;

    /**
     * Created here so the presenter exists before onCreate and onResume call it.
     */
    public AddCommunicationActivity() {
        presenter = new CommunicationPresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_communication;
    }

    /**
     * The transition is set after super.finish so the closing screen fades out with alpha_exit
     * instead of the default animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    public void onTitleBackClick() {
        // onBackPressed finishes the activity, and the onPause that follows stores a draft through
        // saveDraft.
        super.onTitleBackClick();
        onBackPressed();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own toast:
     * category (mode 44 only), empty title, title length, emoji in title, empty content (modes 44
     * and 55 only), content length, emoji in content. Only then is the publish button disabled and
     * one of three requests sent.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onSaveClick() {
        super.onSaveClick();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // Mode 55 skips this check because its category comes from the intent or the record; only
        // mode 44 needs a tag tapped or restored.
        if (fromTag == 44 && (StringUtils.isEmpty(categoryId) || "-1".equals(categoryId))) {
            StringUtils.showToast(this, getString(R.string.please_select_category));
            return;
        }
        if (StringUtils.isEmpty(title)) {
            StringUtils.showToast(this, getString(R.string.title_not_null));
            return;
        } else if (title.length() > MAX_TITLE_LENGTH) {
            StringUtils.showToast(this, String.format(getString(R.string.communication_title_input_max), MAX_TITLE_LENGTH));
            return;
        }
        if (containsEmoji(title)) {
            return;
        }
        // In modes other than 44 and 55 an empty body passes and is posted as is.
        if (StringUtils.isEmpty(content)) {
            if (fromTag == 44) {
                StringUtils.showToast(this, getString(R.string.daily_content_not_null));
                return;
            } else if (fromTag == 55) {
                StringUtils.showToast(this, getString(R.string.daily_content_not_null));
                return;
            }
        } else if (null != content && content.length() > MAX_CONTENT_LENGTH) {
            StringUtils.showToast(this, String.format(getString(R.string.communication_content_input_max), MAX_CONTENT_LENGTH));
            return;
        }
        if (containsEmoji(content)) {
            return;
        }
        // Disabled so repeated taps send no duplicate posts; every request callback re-enables it
        // unless the activity is already finishing.
        saveLayout.setEnabled(false);

        // Mode 44 sends categoryId as temAssessLogId; mode 55 also sends the record id bbsId,
        // which becomes part of the edit URL.
        if (fromTag == 44) {
            submitCommunicationEdit(categoryId, title, content);
        } else if (fromTag == 55) {

            submitDailyEdit(bbsId, categoryId, title, content);
        } else {
            submitCommunication(title, content);
        }
    }

    /**
     * Reads the mode and ids from the intent, shows or hides the category row, builds the empty
     * tag adapter, starts the tag request for modes 44 and 55, and in mode 55 prefills the editors
     * and starts the detail request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLightStatusBar(false);
        setImmersive(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 44, so a plain launch behaves as the categorized diary mode.
            fromTag = intent.getIntExtra("fromTag", 44);
            if (fromTag == 44) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                llCategory.setVisibility(View.VISIBLE);
            } else if (fromTag == 55) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                bbsId = intent.getStringExtra("bbsId");
                categoryId = intent.getStringExtra("categoryId");
                dailyEntity = intent.getParcelableExtra("dailyRecordBeanFlag");
                llCategory.setVisibility(View.VISIBLE);
            } else {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                llCategory.setVisibility(View.GONE);
            }
        }
        // Pull-to-refresh is turned off; this screen only edits input.
        refreshLayout.setEnabled(false);
        setStatusBarWhite();

        // 顶部标题
        titleText.setVisibility(View.GONE); // 标题不显示文字
        showPublishButton(); // 右侧按钮显示发布图标

        // 类型列表
        setupCategoryFlow(diaryTypes);

        // 加载类型
        if (fromTag == 44 || fromTag == 55) {
            loadCategories();
        }

        fromTag = intent.getIntExtra("fromTag", 44);
        if (fromTag == 55) {
            // 编辑日报：请求日报详情
            loadDailyDesc();

            bbsId = dailyEntity.getId();
            // 加载保存的标题
            if (StringUtils.isEmpty(savedTitle) && !StringUtils.isEmpty(dailyEntity.getTitle())) {
                etTitle.setText(dailyEntity.getTitle());
            }
            // 加载保存的内容
            if (StringUtils.isEmpty(savedContent) && !StringUtils.isEmpty(dailyEntity.getContent())) {
                etContent.setText(dailyEntity.getContent());
            }
            // 设置类型选中状态
            if (fromTag == 55) {
                // While the tag request is still pending diaryTypes is empty and no tag matches;
                // loadCategories and loadDailyDesc apply the category again when their responses
                // arrive. A match here returns from onCreate, so the text listeners below are then
                // not attached.
                categoryId = dailyEntity.getTemAssessLogId();
                for (int i = 0; i < diaryTypes.size(); i++) {
                    if (StringUtils.isEqual(categoryId, diaryTypes.get(i).getId())) {
                        selectedIndex = i;
                        categoryAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        // Both watchers have empty bodies; length and emoji limits are enforced only in
        // onSaveClick.
        etTitle.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }


                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                }

        );

        etContent.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
        );
    }

    /**
     * Runs on every pause, including the one caused by finish after a successful publish, which is
     * why the create paths clear the editors first.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    /**
     * Runs after onCreate as well as after returning to the screen, so drafts are applied on first
     * open and every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fromTag == 55) {
            // 编辑日报不加载草稿数据
            return;
        }
        // Drafts are keyed by account, project, item, segment and mode, so each target keeps its
        // own draft.
        restoreDraft(presenter.loadDrafts(User.getInstance().getAccount(this),
                String.valueOf(User.getInstance().getProjectID(this)),
                String.valueOf(itemId),
                String.valueOf(segmentId), fromTag));
    }

    /**
     * Uses the last bean of the list and fills only empty editors. In mode 44 it also selects the
     * matching tag when the list is loaded. With no draft, the category resets to "-1" and the
     * first tag is highlighted.
     */
    private void restoreDraft(List<AddCommunicationDataBean> communicationDataBeans) {
        if (null != communicationDataBeans && communicationDataBeans.size() > 0) {
            // Stored in pendingBean so loadCategories can apply its category if the tags arrive
            // after this.
            pendingBean = communicationDataBeans.get(communicationDataBeans.size() - 1);
            // 保存的标题
            savedTitle = etTitle.getText().toString();
            // 保存的内容
            savedContent = etContent.getText().toString();

            AddCommunicationDataBean bean = pendingBean;
            String title = bean.title;
            String content = bean.content;

            // 加载保存的标题
            if (StringUtils.isEmpty(savedTitle) && !StringUtils.isEmpty(title)) {
                etTitle.setText(title);
            }
            // 加载保存的内容
            if (StringUtils.isEmpty(savedContent) && !StringUtils.isEmpty(content)) {
                etContent.setText(content);
            }
            // When diaryTypes is still empty nothing matches here, and selectedIndex is set later
            // by loadCategories from pendingBean.categoryId.
            if (fromTag == 44) {
                categoryId = pendingBean.categoryId;
                for (int i = 0; i < diaryTypes.size(); i++) {
                    if (StringUtils.isEqual(categoryId, diaryTypes.get(i).getId())) {
                        selectedIndex = i;
                        categoryAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            // Reset on every resume without drafts, so a tag tapped before the pause and not saved
            // as a draft is cleared again.
            categoryId = "-1";
            selectedIndex = 0;
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the tag list for itemId and picks the selected index from the draft category (mode
     * 44) or the category already known (mode 55). It then hands the list to the adapter and hides
     * the loading view on success or failure.
     */
    private void loadCategories() {
        showLoading();
        // The token header is set before each request from the current user.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        httpClient.get(ApiUrls.getInstance().diaryOnWebUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // No view is touched after the activity is gone; the loading view is then left as
                // is.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    diaryTypes = ResponseParser.parseDiaryTypes(response);
                    if (fromTag == 44 || fromTag == 55) {
                        // Mode 55 keeps the categoryId from the intent or record; only mode 44
                        // takes it from the draft or resets it to "-1".
                        if (fromTag == 44 && pendingBean != null) {
                            categoryId = pendingBean.categoryId;
                        } else if (fromTag == 44) {
                            categoryId = "-1";
                        }

                        // No break here, so if several entries share the id the last one wins;
                        // with no match selectedIndex keeps its previous value, usually 0.
                        for (int i = 0; i < diaryTypes.size(); i++) {
                            if (StringUtils.isEqual(categoryId, diaryTypes.get(i).getId())) {
                                selectedIndex = i;
                            }
                        }
                    }

                    // The adapter was built over the old empty list, so setData is what shows the
                    // new tags and the new highlight.
                    categoryAdapter.setData(diaryTypes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached also after a parse exception, so the loading view never stays up on
                // success.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
            }
        });
    }

    /**
     * Fetches the daily record by bbsId and fills the id, empty editors and selected tag from it.
     * On failure it shows the server message, or the network-failure view when the body cannot be
     * read.
     */
    private void loadDailyDesc() {
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().dailyReplyDescUrl(this, bbsId), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    dailyDesc = JsonUtil.fromJson(response, DailyDescBean.class);
                    // A response without data or entity throws here and is caught below, leaving
                    // the editors as the intent set them.
                    DailyDescBean.DataBean.EntityBean entity = dailyDesc.getData().getEntity();
                    // bbs Id
                    bbsId = entity.getId();
                    // 加载保存的标题
                    if (StringUtils.isEmpty(savedTitle) && !StringUtils.isEmpty(entity.getTitle())) {
                        etTitle.setText(entity.getTitle());
                    }
                    // 加载保存的内容
                    if (StringUtils.isEmpty(savedContent) && !StringUtils.isEmpty(entity.getContent())) {
                        etContent.setText(entity.getContent());
                    }
                    // 设置类型选中状态
                    if (fromTag == 55) {
                        // Selects the tag only if the tag list has already arrived; otherwise
                        // loadCategories matches this categoryId when it does.
                        categoryId = entity.getTemAssessLogId();
                        for (int i = 0; i < diaryTypes.size(); i++) {
                            if (StringUtils.isEqual(categoryId, diaryTypes.get(i).getId())) {
                                selectedIndex = i;
                                categoryAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The loading view is hidden only while the activity is alive.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                hideLoading();
                try {
                    // A null body makes new String throw, which lands in the catch and shows the
                    // network-failure view instead of a toast.
                    String response = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(response, BaseBean.class);
                    StringUtils.showToast(AddCommunicationActivity.this, bean.getMessage());
                } catch (Exception e) {
                    showNetFail();
                }
            }
        });
    }

    /**
     * The parameter is the same empty list as the field at this point. Every tag is redrawn from
     * selectedIndex, so a notify after changing it moves the highlight.
     */
    private void setupCategoryFlow(List<DiaryType> diaryTypes) {
        categoryAdapter = new FlowTagAdapter<DiaryType>(diaryTypes) {
            @Override
            public void convert(FlowTagAdapter.ViewHolder holder, int pos, DiaryType diaryType) {
                // Exactly one tag is highlighted, the one at selectedIndex; all others get the
                // neutral background and dark text.
                if (selectedIndex == pos) {
                    holder.setBackgroundResource(R.id.tv, R.drawable.bg_rect_solid_f2f5fd);
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.color_ff4d83ef));
                } else {
                    holder.setBackgroundResource(R.id.tv, R.drawable.bg_rect_solid_f5f5f5);
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.color_333333));
                }
                holder.setText(R.id.tv, diaryType.getName());
            }

            @Override
            public int getItemLayoutId(int postion, DiaryType diaryType) {
                return R.layout.item_communication_fl_tv;
            }

            @Override
            public void onItemClick(int position, DiaryType diaryType) {
                // A tap is the only place categoryId takes a tag id directly from the list, which
                // satisfies the category check in onSaveClick.
                selectedIndex = position;
                categoryId = diaryType.getId();
                categoryAdapter.notifyDataSetChanged();
            }

        };
        flowCategory.setAdapter(categoryAdapter);
    }

    // 右侧按钮只显示发布图标
    private void showPublishButton() {
        // The top-right button shows only the publish icon with no text, and its click leads to
        // onSaveClick.
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setText("");
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.publish, 0, 0, 0);
    }

    // 删除当前页面已保存的草稿
    private void deleteDrafts() {
        // Mode 55 and modes other than 44 and 47 have no stored draft, so nothing is deleted for
        // them.
        if (fromTag == 44) {
            presenter.deleteDrafts(44, String.valueOf(User.getInstance().getProjectID(this)),
                    String.valueOf(itemId), String.valueOf(segmentId));
        } else if (fromTag == 47) {
            presenter.deleteDrafts(47, String.valueOf(User.getInstance().getProjectID(this)),
                    String.valueOf(itemId), String.valueOf(segmentId));
        }
    }

    /**
     * Clears the stored draft first, then writes the current editors back, so an empty form leaves
     * no draft. Mode 44 stores the selected category, mode 47 stores none, and other modes store
     * nothing.
     */
    private void saveDraft() {
        deleteDrafts();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (fromTag == 44) {
            // 标题和内容为空时不保存草稿
            if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content) && selectedIndex == 0) {
                return;
            }
            // The draft's category comes from the list entry at selectedIndex; the categoryId
            // field is used only while diaryTypes does not yet hold that index when the activity
            // pauses.
            pendingBean = new AddCommunicationDataBean(User.getInstance().getAccount(this),
                    title,
                    content,
                    44,
                    selectedIndex < diaryTypes.size() ? diaryTypes.get(selectedIndex).getId() : categoryId, User.getInstance().getProjectID(this) + "",
                    segmentId + "",
                    itemId + "");

            // Example: empty title and body with the tag at index 2 tapped still saves a draft, so
            // the tag comes back on resume.
            presenter.saveDraftBean(pendingBean);
        } else if (fromTag == 47) {
            // 标题和内容都为空时不保存草稿
            if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content)) {
                return;
            }
            // This bean has no category argument, since mode 47 hides the tag row.
            pendingBean = new AddCommunicationDataBean(User.getInstance().getAccount(this),
                    title,
                    content,
                    47,
                    User.getInstance().getProjectID(this) + "",
                    segmentId + "",
                    itemId + "");
            presenter.saveDraftBean(pendingBean);
        }
    }

    /**
     * Focuses the field and asks the window to show the soft keyboard.
     */
    private void focusInput(EditText editText) {
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Shows the "no emoji" toast itself when the pattern finds any match, so callers only need to
     * return on true.
     */
    private boolean containsEmoji(String review) {
        if (EmojiFilter.EMOJI_PATTERN.matcher(review).find()) {//有表情 不可以 保存
            StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.no_support_emoji));
            return true;
        }
        //没有表情 可以 保存
        return false;
    }

    /**
     * 提交新添加的沟通内容
     */
    private void submitCommunication(String title, String content) {
        // Creates a communication in the modes without categories. On success it clears editors
        // and draft, returns RESULT_OK and closes. Otherwise it shows the server message when
        // there is one, or a generic failure toast.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("segId", segmentId);
        params.put("itemId", itemId);
        params.put("title", title);
        params.put("content", content);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().addCommunicationUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Re-enabled first so the user can retry even if parsing below throws.
                    saveLayout.setEnabled(true);
                    String response = new String(responseBody);
                    CommunicationReplyBean bean = JsonUtil.fromJson(response, CommunicationReplyBean.class);
                    if (bean.isSuccess()) {
                        // Clearing before finish makes the onPause that follows find empty fields
                        // and skip saving, so the published text does not come back as a draft.
                        clearInputs();
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Re-enable and hide happen inside the try, before the body is parsed, so a bad
                // body still leaves the button usable.
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String response = new String(responseBody);
                        BaseBean bean = JsonUtil.fromJson(response, BaseBean.class);
                        // A body that parses but reports success still counts as a failed publish
                        // here, since the request failed at the HTTP level.
                        if (!bean.isSuccess()) {
                            if (!StringUtils.isEmpty(bean.getMessage()))
                                StringUtils.showToast(AddCommunicationActivity.this, bean.getMessage());
                            else
                                StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        } else {
                            StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }

    /**
     * Resets the form to its empty state and removes the stored draft for this target; mode 55
     * never calls it.
     */
    private void clearInputs() {
        etTitle.getText().clear();
        etContent.getText().clear();
        selectedIndex = 0;
        deleteDrafts();
    }

    /**
     * Mode 44 publish: same flow as submitCommunication, but it posts to the diary URL, sends the
     * chosen category as temAssessLogId and names the segment "segmentId".
     */
    private void submitCommunicationEdit(String temAssessLogId, String title, String content) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("temAssessLogId", temAssessLogId);
        params.put("title", title);
        params.put("content", content);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().addDiaryUrl(this), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    String response = new String(responseBody);
                    CommunicationReplyBean bean = JsonUtil.fromJson(response, CommunicationReplyBean.class);
                    if (bean.isSuccess()) {
                        clearInputs();
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String response = new String(responseBody);
                        BaseBean bean = JsonUtil.fromJson(response, BaseBean.class);
                        if (!bean.isSuccess()) {
                            if (!StringUtils.isEmpty(bean.getMessage()))
                                StringUtils.showToast(AddCommunicationActivity.this, bean.getMessage());
                            else
                                StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        } else {
                            StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }

    /**
     * Mode 55 update: posts only category, title and content to the edit URL built from bbsId. On
     * success it skips clearInputs because this mode keeps no draft, then returns RESULT_OK and
     * closes.
     */
    private void submitDailyEdit(String bbsId, String temAssessLogId, String title, String content) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("temAssessLogId", temAssessLogId);
        params.put("title", title);
        params.put("content", content);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The record id goes in the URL, not in the parameters, unlike the two create requests.
        httpClient.post(ApiUrls.getInstance().editDiaryUrl(this, bbsId), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    String response = new String(responseBody);
                    CommunicationReplyBean bean = JsonUtil.fromJson(response, CommunicationReplyBean.class);
                    if (bean.isSuccess()) {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String response = new String(responseBody);
                        BaseBean bean = JsonUtil.fromJson(response, BaseBean.class);
                        if (!bean.isSuccess()) {
                            if (!StringUtils.isEmpty(bean.getMessage()))
                                StringUtils.showToast(AddCommunicationActivity.this, bean.getMessage());
                            else
                                StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        } else {
                            StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    StringUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }
}
