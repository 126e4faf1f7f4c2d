/*
 * Shows one project's enrollment form, built from a server field list, and posts the filled-in
 * values back as an enrollment request. onCreate wires the views and adds an inflated card view as
 * the RecyclerView header. loadEnrollInfo then fetches the required-field list, starts
 * selector-list fetches for fields 14, 15 and 16, and has buildFormItems turn the list into header
 * and item rows in sectionList. When OK is tapped, checkAndSubmit copies each row's value into the
 * per-field String members, validates the rows in order and, only if all pass, submitEnrollRequest
 * sends the non-empty fields. handleEnrollResponse maps the server's msg code to a toast or
 * dialog, then either keeps the form open or finishes with result code 3 and the code as an int
 * extra.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoListBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollResultBean;
import com.zalvodex.guorentong.myapplication.bean.SelectorListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.adapter.SectionAdapter;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.util.ApiUrls;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

/**
 * One onClick switch on view id handles the OK button, the back arrow and the card row.
 */
public class EnrollInfo2Activity extends BaseActivity implements View.OnClickListener {
    public TextView titleName;
    public LinearLayout titleBack;
    public LinearLayout linearLayout;
    public RelativeLayout saveLayout;
    public LinearLayout formLayout;
    public RecyclerView recyclerView;
    public TextView okButton;
    public RelativeLayout emptyContainer;
    public Button retryButton;
    public TextView emptyText6;
    public ProgressBar loadingBar;


    // 卡片视图与卡号输入控件
    public View cardView;
    public TextView infoTitle;
    public RelativeLayout cardInfoLayout;
    public RelativeLayout cardLayout;
    public EditText cardNumberInput;
    public TextView cardTitle;

    /**
     * Comes from the "projectID" extra and is -1 when the extra is missing; submitEnrollRequest
     * then leaves projectId out of the request.
     */
    public long projectId;
    /**
     * Holds the form rows in on-screen order: header rows built with (true, title) and item rows
     * that each wrap one RequiredListBean. buildFormItems appends to it without clearing it first.
     * The extraction and validation loops read it by index.
     */
    public List<EnrollInfoListBean> sectionList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public SectionAdapter sectionAdapter;

    /**
     * These hold the parsed enroll-info response and the parts of it that buildFormItems and the
     * selector fetches read; they are set only in loadEnrollInfo's success callback.
     */
    public EnrollInfoBean enrollInfo;
    public EnrollInfoBean.DataBean.StudentRequiredBean studentRequired;
    public List<EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean> requiredList;
    public String orgId;

    /**
     * Reset to 0 in loadEnrollInfo's success callback and then tested there to decide whether the
     * card title, info title and card row are shown.
     */
    public int requiredCount = 0;

    /**
     * loadSelectorList fills these by type: field id 14 requests type "1" into selectorListOne, 15
     * requests "2" into selectorListTwo, and 16 requests "3" into selectorListThree. Each stays
     * null until its response parses.
     */
    public SelectorListBean selectorListOne;
    public SelectorListBean selectorListTwo;
    public SelectorListBean selectorListThree;

    /**
     * Holds the result of the most recent validateInputs run made from checkAndSubmit.
     */
    public boolean validated;
    public EnrollResultBean enrollResult;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Only one dialog is kept at a time, because both dialog methods dismiss the current one
     * before building a new one.
     */
    public CustomBVideoDialog dialog;

    /**
     * These are server msg codes after which the activity stays open so the user can correct the
     * form. handleEnrollResponse checks all of them (4, 9, 10, 11, 12, 13, 15, 16);
     * showResultDialog checks only 10, 13 and 16.
     */
    public final static String MSG_CODE_4 = "4";
    public final static String MSG_CODE_10 = "10";
    public final static String MSG_CODE_13 = "13";
    public final static String MSG_CODE_16 = "16";
    public final static String MSG_CODE_9 = "9";
    public final static String MSG_CODE_15 = "15";

    /**
     * extractRequiredValues copies these from the form rows, and submitEnrollRequest sends only
     * the non-empty ones. A field is set to null when its row's value is empty. A field with no
     * row on the form keeps whatever it held before.
     */
    public String name;
    public String birthday;
    public String gender;
    public String idCard;
    public String workRank;
    public String workDuties;
    public String workPosition;
    public String address;
    public String postalAddress;
    public String email;
    public String mobile;
    public String workDepartment;
    public String quarters;
    public String industry;
    /**
     * Both are filled from the field-16 row value split on "-": the first part becomes subjectsId
     * and the second becomes periodId.
     */
    public String periodId;
    public String subjectsId;
    public final static String MSG_CODE_11 = "11";
    public final static String MSG_CODE_12 = "12";

    @Override
    public int getLayoutId() {
        return R.layout.activity_enroll_info2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingRefresh(true);
        projectId = getIntent().getLongExtra("projectID",-1);
        // The order matters. initView finds recyclerView and retryButton, which initRecyclerView
        // and showLoading (called inside loadEnrollInfo) use. initCardView must create cardView
        // before initRecyclerView adds it as the header.
        initView();
        initCardView();
        initRecyclerView();
        loadEnrollInfo();
    }




    private void initCardView() {
        // The view is inflated with a null parent, so it is attached only when the adapter adds it
        // as a header in initRecyclerView.
        cardView = LayoutInflater.from(this).inflate(R.layout.enroll_info_card_view,null);
        cardTitle = cardView.findViewById(R.id.tv_enroll_card_title);
        infoTitle = cardView.findViewById(R.id.tv_enroll_info_title);
        cardInfoLayout = cardView.findViewById(R.id.rl_enroll_card_info);
        cardLayout = cardView.findViewById(R.id.rl_enroll_card);
        cardNumberInput = cardView.findViewById(R.id.et_enroll_card);
        // Tapping the card row goes to onClick, which focuses cardNumberInput and opens the
        // keyboard.
        cardInfoLayout.setOnClickListener(this);
    }

    private void initRecyclerView() {
        sectionAdapter = new SectionAdapter(R.layout.enroll, R.layout.enroll_head, sectionList,this);
        // This must come before setAdapter, because RecyclerView refuses to change the stable-id
        // setting once the adapter has observers.
        sectionAdapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The header is added before the adapter is attached, so the card view sits above every
        // section row.
        sectionAdapter.addHeaderView(cardView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start of a drag, closes the soft
                // keyboard, so it does not stay open over rows being scrolled.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(EnrollInfo2Activity.this.recyclerView.getWindowToken(), 0);

            }
        });
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Switches the page to its load-failed look: the list is hidden, the retry button is shown,
     * and the load_fail text appears with the offline icon. The text part is skipped when
     * emptyText6 was not found.
     */
    private void showLoadFailed() {
        if (emptyText6 != null) {
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText6.setText(R.string.load_fail);
            emptyText6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each item row's value into the matching String field by row id: 1 name, 2 gender, 3
     * birthday, 4 idCard, 5 mobile, 6 email, 7 address, 700 postalAddress, 11 workDepartment, 12
     * workDuties, 13 workRank, 14 industry, 15 quarters, and 16 subjectsId and periodId. Header
     * rows and rows with a null id are skipped, and unknown ids are ignored. The loop counts rows
     * from the adapter's data but reads them from sectionList, so both must hold the same rows.
     */
    private void extractRequiredValues() {

        List<EnrollInfoListBean> data = sectionAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            SectionEntity sectionEntity = sectionList.get(i);
            if(!sectionEntity.isHeader){
                EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean = (EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean) sectionEntity.t;
                String id = requiredListBean.getId();
                if(id!=null){
                    if("1".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.name = value;
                        }else{
                            this.name = null;
                        }
                    }else if("2".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.gender = value;
                        }else{
                            this.gender = null;
                        }
                    }else if("3".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.birthday = value;
                        }else{
                            this.birthday = null;
                        }
                    }else if("4".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.idCard = value;
                        }else{
                            this.idCard = null;
                        }
                    }else if("5".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.mobile = value;
                        }else{
                            this.mobile = null;
                        }
                    }else if("6".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.email = value;
                        }else{
                            this.email = null;
                        }
                    }else if("7".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.address = value;
                        }else{
                            this.address = null;
                        }
                    }else if("700".equals(id)){//详细地址
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.postalAddress = value;
                        }else{
                            this.postalAddress = null;
                        }
                    }else if("11".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.workDepartment = value;
                        }else{
                            this.workDepartment = null;
                        }
                    }else if("12".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.workDuties = value;
                        }else{
                            this.workDuties = null;
                        }
                    }else if("13".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.workRank = value;
                        }else{
                            this.workRank = null;
                        }
                    }else if("14".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.industry = value;
                        }else{
                            this.industry = null;
                        }
                    }else if("15".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            this.quarters = value;
                        }else{
                            this.quarters = null;
                        }
                    }else if("16".equals(id)){
                        String value = requiredListBean.getValue();
                        if(value!=null && !value.isEmpty()){
                            // For example, "5-2" gives subjectsId "5" and periodId "2". A value
                            // without "-", such as "5", sets only subjectsId and leaves periodId
                            // as it was.
                            String[] valueArr = value.split("-");
                            if(valueArr.length==1){
                                this.subjectsId = valueArr[0];
                            }else{
                                this.periodId = valueArr[1];
                                this.subjectsId =valueArr[0];
                            }
                        }else{
                            this.periodId = null;
                            this.subjectsId = null;
                        }
                    }
                }
            }
        }
    }


    /**
     * Walks the item rows in order and returns false at the first row that fails, so the user sees
     * one toast for the topmost bad field. Each id has its own check: empty checks, length caps
     * for ids 1, 11, 12 and 13, and format checks for id card, phone and email. Rows with ids not
     * listed in the switch always pass.
     */
    private boolean validateInputs() {

        List<EnrollInfoListBean> data = sectionAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            SectionEntity sectionEntity = sectionList.get(i);
            if(!sectionEntity.isHeader){
                EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean = (EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean) sectionEntity.t;
                String value = requiredListBean.getValue();
                String id = requiredListBean.getId();
                // A row whose id is null or empty fails validation without showing any toast.
                if(id==null || id.isEmpty()){
                    return false;
                }
                switch (id) {
                    /**姓名*/
                    case "1":
                        // The name is capped at 15 characters after trimming. For example, "
                        // Alice  " passes as length 5, while a 16-character name shows the
                        // name_max_15 toast.
                        if(!validateText(value,15,getString(R.string.name_max_15),getString(R.string.name_no_empty))){
                            return false;
                        };
                        break;
                    /**性别*/
                    case "2":
                        if(!validateText(value, 0, null,getString(R.string.sex_no_empty))){
                            return false;
                        }
                        break;
                    /**出生年月*/
                    case "3":
                        if(!validateText(value, 0, null,getString(R.string.birthday_no_empty))){
                            return false;
                        }
                        break;
                    /**身份证号*/
                    case "4":
                        if(!validateIdCard(value)){
                            return false;
                        }
                        break;
                    /**手机号*/
                    case "5":
                        if(!validatePhone(value)){
                            return false;
                        }
                        break;
                    /**邮箱*/
                    case "6":
                        if(!validateEmail(value)){
                            return false;
                        }
                        break;
                    /**地址*/
                    case "7":
                        if(!validateText(value, 0, null,getString(R.string.address_no_empty))){
                            return false;
                        }
                        break;
                    /**具体地址*/
                    case "700":
                        if(!validateText(value, 0, null,getString(R.string.address_detail_no_empty))){
                            return false;
                        }
                        break;
                    /**单位部门*/
                    case "11":
                        if(!validateText(value, 10, getString(R.string.department_max_10),getString(R.string.department_no_empty))){
                            return false;
                        }break;
                    /**岗位*/
                    case "12":
                        if(!validateText(value, 10, getString(R.string.post_max_10),getString(R.string.post_no_empty))){
                            return false;
                        }break;
                    /**职务*/
                    case "13":
                        if(!validateText(value, 10,  getString(R.string.title_max_10),getString(R.string.title_no_empty))){
                            return false;
                        }break;
                    /**职业*/
                    case "14":
                        if(!validateText(value, 0, null,getString(R.string.profession_no_empty))){
                            return false;
                        }break;
                    /**岗位*/
                    case "15":
                        if(!validateText(value, 0, null,getString(R.string.station_no_empty))){
                            return false;
                        }break;
                    /**学段-学科*/
                    case "16":
                        if(!validateText(value, 0, null,getString(R.string.subject_no_empty))){
                            return false;
                        }break;

                }
            }
        }
        return true;
    }

    /**
     * Shows tip2 and fails when text is null or blank after trimming. tip1 and maxLength enforce
     * an optional cap, also measured after trimming. Callers pass maxLength 0 and a null tip1 for
     * fields that only need to be non-empty.
     */
    private boolean validateText(String text,int maxLength, String tip1, String tip2) {
        if(text!=null){
            if(text.trim().toString().length() == 0){
                StringUtils.showToast(this, tip2);
                return false;
            }
            // The length cap applies only when tip1 is non-blank and maxLength is positive. With
            // tip1 null, as for gender, any length passes.
            if(tip1!=null&&tip1.trim().toString().length() > 0){
                if(maxLength>0){
                    if(text.trim().toString().length() > maxLength){
                        StringUtils.showToast(this, tip1);
                        return false;
                    }
                }
            }
            return true;
        }
        StringUtils.showToast(this, tip2);
        return false;
    }

    /**
     * The emptiness check trims the text, but StringUtils.isEmail receives the untrimmed text.
     * validateIdCard and validatePhone below follow the same two-step pattern with their own
     * messages.
     */
    private boolean validateEmail(String text) {
        // 邮箱（必填）
        if (text == null || text.trim().toString().isEmpty()) {
            StringUtils.showToast(this, this.getString(R.string.email_no_empty));
            return false;
        }
        if (!(StringUtils.isEmail(text))) {
            StringUtils.showToast(this, this.getString(R.string.input_correct_email));
            return false;
        }
        return true;
    }

    private boolean validateIdCard(String text) {
        // 身份证号（必填）
        if (text == null || text.trim().toString().isEmpty()) {
            StringUtils.showToast(this, this.getString(R.string.id_num_no_empty));
            return false;
        }
        if (!(StringUtils.isIdCard(text))) {
            StringUtils.showToast(this, this.getString(R.string.input_correct_id_num));
            return false;
        }
        return true;
    }

    private boolean validatePhone(String text) {
        // 手机号（必填）
        if (text == null || text.trim().toString().isEmpty()) {
            StringUtils.showToast(this, this.getString(R.string.phone_num_no_empty));
            return false;
        }
        if (!(StringUtils.isValidPhone(text))) {
            StringUtils.showToast(this, this.getString(R.string.input_correct_phone_num));
            return false;
        }
        return true;
    }



    // 封装发起报名请求的逻辑
    private void checkAndSubmit() {
        // 提取表单数据
        extractRequiredValues();
        // 校验数据是否合法
        this.validated = validateInputs();
        // Extraction runs before validation, so the fields hold the current row values. The
        // request is sent only when every row passed; otherwise the toast from the first failing
        // row is all the user sees.
        if (validated) {
            //请求报名接口
            submitEnrollRequest();
        }
    }

    /**
     * Parses the enroll reply, reads data.msg and reacts to it. A msg of "22" or "23" opens the
     * enroll-again dialog. Any other code shows its mapped toast, then the activity either stays
     * open for the codes in MSG_CODE_* or finishes with result 3. When msg is null, nothing is
     * shown and the form stays open.
     */
    private void handleEnrollResponse(byte[] responseBody) {

        // The bytes are decoded with the platform default charset. A null body throws here, and
        // the caller's catch handles it.
        String string = new String(responseBody);
        formLayout.setVisibility(View.VISIBLE);

        Gson gson = new Gson();
        enrollResult = gson.fromJson(string,
                EnrollResultBean.class);
        String enrollMessage = this.getString(R.string.successful_addition_of_trainees);
        if(enrollResult.getData().getMsg()!=null){
            String str = enrollResult.getData().getMsg();
            // These two codes return before the toast switch, so the user gets a dialog whose
            // button finishes the activity instead of a toast.
            if(str.equals("22")){
                showEnrollAgainDialog(this.getString(R.string.adjust_charge),str);
                return;
            }
            if(str.equals("23")){
                showEnrollAgainDialog(this.getString(R.string.adjust_free),str);
                return;
            }
            // Maps each known code to a message string, and any unlisted code falls to
            // enroll_fail. For example, "3" gives enroll_success and "8" gives enroll_people_max.
            switch (enrollResult.getData().getMsg()){
                case "0":   enrollMessage = this.getString(R.string.items_deleted);break;
                case "1":   enrollMessage = this.getString(R.string.upload_success);break;
                case "2":   enrollMessage = this.getString(R.string.dont_again_join);break;
                case "3":   enrollMessage = this.getString(R.string.enroll_success);break;
                case "4":   enrollMessage = this.getString(R.string.fill_in_correct_enroll_info);break;
                case "5":   enrollMessage = this.getString(R.string.item_enroll_no_start);break;
                case "6":   enrollMessage = this.getString(R.string.item_end);break;
                case "7":   enrollMessage = this.getString(R.string.item_enroll_no_open);break;
                case "8":   enrollMessage = this.getString(R.string.enroll_people_max);break;
                case "9":   enrollMessage = this.getString(R.string.user_no_exist);break;
                case "10":  enrollMessage = this.getString(R.string.card_no_exist);break;
                case "11":  enrollMessage = this.getString(R.string.fill_in_correct_enroll_info);break;
                case "12":  enrollMessage = this.getString(R.string.fill_in_correct_enroll_info);break;
                case "13":  enrollMessage = this.getString(R.string.enroll_card_used);break;
                case "14":  enrollMessage = this.getString(R.string.dont_join_item);break;
                case "15":  enrollMessage = this.getString(R.string.user_no_exist);break;
                case "16":  enrollMessage = this.getString(R.string.enroll_card_used);break;
                case "20":  enrollMessage = this.getString(R.string.enroll_enroll_end);break;
                case "21":  enrollMessage = this.getString(R.string.upload_success);break;
                case "22":  enrollMessage = this.getString(R.string.adjust_charge);break;
                case "23":  enrollMessage = this.getString(R.string.adjust_free);break;
                case "24":  enrollMessage = this.getString(R.string.project_under_carriage);break;
                default:
                    enrollMessage = this.getString(R.string.enroll_fail);
                    break;
            }
            if(!StringUtils.isEmpty(enrollMessage)){
                StringUtils.showToast(this, enrollMessage);
            }
            String msg = enrollResult.getData().getMsg();
            // After these codes, the entered data needs changing (bad card, bad info, unknown
            // user), so the form stays open instead of closing.
            if(msg==null||(msg.equals(MSG_CODE_10)
                    || msg.equals(MSG_CODE_13)
                    || msg.equals(MSG_CODE_16)
                    || msg.equals(MSG_CODE_4)
                    || msg.equals(MSG_CODE_11)
                    || msg.equals(MSG_CODE_12)
                    || msg.equals(MSG_CODE_9)
                    || msg.equals(MSG_CODE_15)
            )){
                return;
            }
            Intent intent = new Intent();
            // For example, msg "3" finishes with result code 3 and the extra enrollResult = 3. A
            // non-numeric code reaching this line makes parseInt throw after the toast. The
            // handler that called this method catches the exception.
            intent.putExtra("enrollResult", Integer.parseInt(enrollResult.getData().getMsg()));
            setResult(3, intent);
            finish();
        }

    }

    /**
     * Hides the loading/empty container. The null check covers a layout that lacks the container.
     */
    private void hideEmptyView() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the container with the no-content text and icon, and hides the progress bar.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText6.setVisibility(View.VISIBLE);
        showNoContentText();
        if (loadingBar != null){
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds sectionList from requiredList. Only checked entries are used: type 0 goes under a
     * base_info header and type 1 under a work_info header, and other types are dropped. Each
     * header is emitted once, before the first entry of its type. So for a list typed 0, 1, 0, the
     * second type-0 row appears after the work header.
     */
    private void buildFormItems() {
        if(studentRequired.getCardNo()!=null&&!studentRequired.getCardNo().isEmpty()){
            // A card number already on file is pre-filled into the header's card input.
            cardNumberInput.setText(studentRequired.getCardNo());
        }
        // 初始化表单项（默认填充）

        Boolean isFirstBase = true;
        Boolean isFirstWork = true;

        for (int i = 0; i < requiredList.size(); i++) {
            EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean = requiredList.get(i);
            if(requiredListBean.isChecked()){
                //基础项
                if(requiredListBean.getType()==0){
                    if(isFirstBase){
                        EnrollInfoListBean item = new EnrollInfoListBean(true, this.getString(R.string.base_info));
                        sectionList.add(item);
                        isFirstBase = false;
                    }
                    // The single address entry is replaced by two new rows: id 7 for the region
                    // and id 700 for the detail. The stored value is split on "$". For example,
                    // "Region A$Street 5" gives "Region A" and "Street 5". A value of "$" splits
                    // to no parts, so both rows become empty.
                    if(requiredListBean.getId()!=null&&"7".equals(requiredListBean.getId())){
                        String value = requiredListBean.getValue();
                        String[] addStrArr = null;
                        if(value!=null&&!value.isEmpty()){
                            addStrArr = value.split("\\$");
                        }
                        EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean1 = new EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean();
                        requiredListBean1.setChecked(true);
                        requiredListBean1.setId("7");
                        requiredListBean1.setName(this.getString(R.string.address));
                        requiredListBean1.setType(0);

                        EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean2 = new EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean();
                        requiredListBean2.setChecked(true);
                        requiredListBean2.setId("700");
                        requiredListBean2.setName(this.getString(R.string.address_detail));
                        requiredListBean2.setType(0);
                        //拆分详细地区
                        if(addStrArr!=null){
                            if( addStrArr.length >= 2){
                                requiredListBean1.setValue(addStrArr[0]);
                                requiredListBean2.setValue(addStrArr[1]);
                            }else if(addStrArr.length == 1){
                                requiredListBean1.setValue(addStrArr[0]);
                                requiredListBean2.setValue("");
                            }else{
                                requiredListBean1.setValue("");
                                requiredListBean2.setValue("");
                            }
                        }
                        EnrollInfoListBean item1 = new EnrollInfoListBean(requiredListBean1);
                        EnrollInfoListBean item2 = new EnrollInfoListBean(requiredListBean2);
                        sectionList.add(item1);
                        sectionList.add(item2);

                    }else{
                        EnrollInfoListBean item = new EnrollInfoListBean(requiredListBean);
                        sectionList.add(item);
                    }
                }else if(requiredListBean.getType()==1){
                    if(isFirstWork){
                        EnrollInfoListBean item = new EnrollInfoListBean(true, this.getString(R.string.work_info));
                        sectionList.add(item);
                        isFirstWork = false;
                    }
                    EnrollInfoListBean item;
                    if(requiredListBean.getId()!=null&&"16".equals(requiredListBean.getId())) {
                        String value = requiredListBean.getValue();
                        // A stored value of exactly "-" is cleared, so the row counts as empty for
                        // validateText and extractRequiredValues.
                        if(value!=null&&"-".equals(value)){
                            requiredListBean.setValue("");
                        }
                        item = new EnrollInfoListBean(requiredListBean);
                    }else{
                        item = new EnrollInfoListBean(requiredListBean);
                    }
                    sectionList.add(item);
                }
            }
        }
        // Hands the finished row list to the adapter so the form appears below the card header.
        sectionAdapter.setNewData(sectionList);
    }



    /**
     * Shows a dialog with a single close button and no dismissal by touching outside. Closing it
     * keeps the activity open when message is null or 10, 13 or 16. Otherwise the activity
     * finishes with result 3, and the extra is taken from enrollResult's msg rather than from
     * message.
     */
    private void showResultDialog(String title,String message) {
        if(dialog!=null)
            dialog.dismiss();
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(message==null||(message.equals(MSG_CODE_10)
                        || message.equals(MSG_CODE_13)
                        || message.equals(MSG_CODE_16)
                        )){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("enrollResult", Integer.parseInt(enrollResult.getData().getMsg()));
                setResult(3, intent);
                finish();
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Shows the dialog for codes 22 and 23. Its enroll_again button always finishes with result 3
     * and the parsed msg (22 or 23) as the enrollResult extra. Touching outside does not dismiss
     * it, so the button is the way forward.
     */
    private void showEnrollAgainDialog(String title,String msg) {
        if(dialog!=null)
            dialog.dismiss();
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(getString(R.string.enroll_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("enrollResult", Integer.parseInt(enrollResult.getData().getMsg()));
                setResult(3, intent);
                finish();
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sets the no-content text and icon, and is skipped when emptyText6 was not found.
     */
    private void showNoContentText() {
        if(emptyText6!=null){
            emptyText6.setText(getString(R.string.no_content_new));
            emptyText6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }

    }

    /**
     * Finds the title bar, list and empty-state views. It sets the title, enables OK and routes
     * the OK and back clicks to onClick. This must run before any method that touches these
     * fields.
     */
    private void initView() {
        titleName = findViewById(R.id.title_name);
        titleBack = findViewById(R.id.title_back);
        saveLayout = findViewById(R.id.save_layout);
        formLayout = findViewById(R.id.ll_enroll_info);
        recyclerView = findViewById(R.id.rv_enroll_info);

        okButton = findViewById(R.id.tv_ok);
        retryButton = findViewById(R.id.net_fresh);
        emptyText6 = findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        loadingBar = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);

        titleName.setText(R.string.fill_enroll_info);
        titleBack.setVisibility(View.VISIBLE);
        okButton.setEnabled(true);

        okButton.setOnClickListener(this);
        titleBack.setOnClickListener(this);

    }

    /**
     * Fetches one selector list for the organization by type and stores the parsed result in the
     * matching selectorList field. Types other than "1", "2" and "3" are parsed into nothing. A
     * parse error is only printed. On success, hideLoading runs, which also affects the shared
     * loading view. A failure changes nothing on screen.
     */
    private void loadSelectorList(String orgId, String type) {
        RequestParams params = new RequestParams();
        params.put("orgId", orgId);
        params.put("type", type);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().getSelectorListUrl(this),
                params,
                new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Replies can arrive after the user has left the screen; the guard stops
                        // view updates on a finishing or destroyed activity.
                        if (isDestroyed() || isFinishing()) return;
                        try {
                            String json = new String(bytes);
                            formLayout.setVisibility(View.VISIBLE);

                            Gson gson = new Gson();
                            switch (type){
                                case "1":
                                    selectorListOne = gson.fromJson(json,
                                            SelectorListBean.class);
                                    break;
                                case "2":
                                    selectorListTwo = gson.fromJson(json,
                                            SelectorListBean.class);
                                    break;
                                case "3":
                                    selectorListThree = gson.fromJson(json,
                                            SelectorListBean.class);
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (isDestroyed() || isFinishing()) return;
                        try {
                            String errorMessage = "onFailure: " + new String(bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Loads the form definition for projectId and shows loading while it runs. On success it
     * parses the reply, sets the card header sections' visibility, starts the selector fetches and
     * builds the rows. A missing part of the reply throws inside the try, which is caught.
     * hideLoading then runs, and the form stays empty.
     */
    private void loadEnrollInfo() {
        showLoading();
        RequestParams params = new RequestParams();
        // A fixed platformId value is sent with every enroll-info request.
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().getEnrollInfoUrl(this),
                params,
                new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        if (isDestroyed() || isFinishing()) return;

                        try {
                            String json = new String(bytes);
                            formLayout.setVisibility(View.VISIBLE);

                            Gson gson = new Gson();
                            enrollInfo = gson.fromJson(json,
                                    EnrollInfoBean.class);
                            studentRequired = enrollInfo.getData().getStudentRequired();
                            requiredList = studentRequired.getRequiredList();
                            orgId = studentRequired.getOrgId();
                            requiredCount = 0;//报名项数量
                            // With requiredCount just set to 0, this hides the info title, card
                            // title and card row.
                            if(requiredCount==0){
                                infoTitle.setVisibility(View.GONE);
                                cardTitle.setVisibility(View.GONE);
                                cardInfoLayout.setVisibility(View.GONE);
                            }else{
                                infoTitle.setVisibility(View.VISIBLE);
                                cardTitle.setVisibility(View.VISIBLE);
                                cardInfoLayout.setVisibility(View.VISIBLE);
                            }
                            // With no entries, loading is hidden and the method returns before any
                            // rows or selector requests are made.
                            if((requiredList==null||requiredList.size()==0)&&requiredCount==0){
                                hideLoading();
                                return;
                            }
                            okButton.setEnabled(true);
                            // Selector lists are fetched only when an orgId came back, with one
                            // request per matching entry. So if two entries share id 15, type "2"
                            // is requested twice, and the later reply overwrites selectorListTwo.
                            if(orgId!=null&&!orgId.isEmpty()){
                                for (int j = 0; j < requiredList.size(); j++) {
                                    EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean requiredListBean = requiredList.get(j);
                                    if("15".equals(requiredListBean.getId())){
                                        loadSelectorList(orgId, "2");
                                    }else if("16".equals(requiredListBean.getId())){
                                        loadSelectorList(orgId, "3");
                                    }else if("14".equals(requiredListBean.getId())){
                                        loadSelectorList(orgId, "1");
                                    }
                                }
                            }

                            if(requiredList!=null){
                                hideEmptyView();
                                buildFormItems();
                            }else{
                                showEmptyContainer();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // A failed load only hides the loading view and re-enables OK. The form
                        // stays empty, and no retry view is shown here.
                        if (isDestroyed() || isFinishing()) return;
                        hideLoading();
                        okButton.setEnabled(true);
                    }
                });
    }

    private void showEmptyContainer(){
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by both the initial load and the submit. It clears any retry state, shows the container
     * with the wait text and no icon, and starts the progress bar.
     */
    private void showLoading() {
        // 隐藏重试按钮
        retryButton.setVisibility(View.GONE);
        // 显示加载中容器
        showEmptyContainer();
        // 设置加载中文本
        if (emptyText6 != null) {
            emptyText6.setText(R.string.wait_for_loading);
            emptyText6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 显示加载动画
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the container and progress bar 300 ms after the call. Every call posts its own delayed
     * task, so several replies each trigger one. The emptyText6 check skips the work when the
     * empty-view text was not found.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText6 == null) return;
                hideEmptyView();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        },300);

    }

    @Override
    public void onClick(View v) {
        // The card row opens the keyboard on the card input, OK runs extraction, validation and
        // submit, and the back arrow finishes without setting a result.
        switch (v.getId()) {
            case R.id.rl_enroll_card_info:
                focusAndShowKeyboard(cardNumberInput);
                break;
            case R.id.tv_ok:
                // 表单校验逻辑（分模块逐个判断）
                checkAndSubmit();
                break;
            case R.id.title_back:
                finish();
                break;

        }
    }

    /**
     * Makes the input focusable again, requests focus and asks the input method to show the
     * keyboard for it.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * 发起报名请求（带加载动画）
     */
    private void submitEnrollRequest() {

        // 显示加载动画
        showLoading();

        // OK stays disabled until either reply callback runs, so repeated taps cannot post the
        // enrollment twice.
        okButton.setEnabled(false);

        RequestParams params = new RequestParams();


        // The -1 default from a missing intent extra is never sent as a project id.
        if(projectId != -1){
            params.put("projectId", projectId);
        }
        // Each field is added only when it is non-null and non-empty, so an empty or absent form
        // field is not sent at all.
        if (name != null && !name.isEmpty()) {
            params.put("name", name);
        }
        if (gender != null && !gender.isEmpty()) {
            params.put("gender", gender);
        }
        if (birthday != null && !birthday.isEmpty()) {
            params.put("birthday", birthday);
        }
        if (idCard != null && !idCard.isEmpty()) {
            params.put("idCard", idCard);
        }
        if (mobile != null && !mobile.isEmpty()) {
            params.put("mobile", mobile);
        }
        if (email != null && !email.isEmpty()) {
            params.put("email", email);
        }
        if (address != null && !address.isEmpty()) {
            params.put("address", address);
        }
        if (postalAddress != null && !postalAddress.isEmpty()) {
            params.put("postalAddress", postalAddress);
        }

        if (workDuties != null && !workDuties.isEmpty()) {
            params.put("workDuties", workDuties);
        }
        if (industry != null && !industry.isEmpty()) {
            params.put("industry", industry);
        }
        if (workRank != null && !workRank.isEmpty()) {
            params.put("workRank", workRank);
        }
        if (quarters != null && !quarters.isEmpty()) {
            params.put("quarters", quarters);
        }
        if (periodId != null && !periodId.isEmpty()) {
            params.put("periodId", periodId);
        }
        if (subjectsId != null && !subjectsId.isEmpty()) {
            params.put("subjectsId", subjectsId);
        }
        if (workDepartment != null && !workDepartment.isEmpty()) {
            params.put("workDepartment", workDepartment);
        }

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // The enrollment is posted with the collected params and the user token header. Both
        // callbacks re-enable OK, call hideLoading and pass the reply body to
        // handleEnrollResponse.
        httpClient.post(ApiUrls.getInstance().getEnrollUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) return;
                okButton.setEnabled(true);
                hideLoading();
                try {

                    handleEnrollResponse(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(EnrollInfo2Activity.this, getString(R.string.enroll_fail));
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // On success, any parse error is only printed, with no toast. The user is left on
                // the form with OK enabled.
                if (isFinishing() || isDestroyed()) return;
                // 隐藏加载动画
                okButton.setEnabled(true);
                hideLoading();
                try {
                    handleEnrollResponse(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
