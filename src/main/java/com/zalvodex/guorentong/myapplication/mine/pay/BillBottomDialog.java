/*
 * Shows a bottom-anchored dialog where the user enters invoice details for either a group or a
 * person and submits them. A factory method packs arguments into a Bundle, onCreate unpacks them
 * into fields (optionally seeded from an invoice bean), and onActivityCreated then sets up the
 * window, the views, the click listeners and the view model, in that order. The group and person
 * values live in two separate sets of String fields, and the shared inputs are refilled from
 * whichever set is active when the type changes. On submit the active set is validated. Modify
 * mode goes through SaveInvoiceInfoViewModel, while new and reapply modes POST directly with
 * AsyncHttpClient, and each result path restores the submit button and shows a toast.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.util.StringUtils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddInvoiceBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.SaveInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.input.TaxNumFilter;

import app.api.ApiClientManager;
import app.api.BaseResponse;

import app.input.EmojiFilter;
import app.input.MaxLengthFilter;

import app.util.SpanUtils;

import java.util.HashMap;
import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

/**
 * The dialog implements its own click listener, so onClick handles every tappable row by view id.
 * The title and email inputs are shared by both invoice types, while the tax, address, phone, bank
 * and account rows apply only to the group type.
 */
public class BillBottomDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = BillBottomDialog.class.getSimpleName();

    /**
     * onCreate reads this mode from the "billApplyFlag" argument. Modify is submitted through the
     * view model, while new and reapply are posted by submitInvoice; reapply sends billId as "id"
     * and new sends none.
     */
    public final static int APPLY_FLAG_NEW = 1;//新增
    public final static int APPLY_FLAG_REAPPLY = 2;//再申请
    public final static int APPLY_FLAG_MODIFY = 3;//修改

    /**
     * These are the only values validateInput accepts, and the chosen one is sent as the
     * "invoiceType" request parameter.
     */
    public static final int INVOICE_TYPE_PERSON = 0;    //个人发票
    public static final int INVOICE_TYPE_GROUP = 1;    //团体发票

    @BindView(R.id.ll_group)
    public LinearLayout llGroup;
    @BindView(R.id.ll_person)
    public LinearLayout llPerson;
    @BindView(R.id.rl_submit)
    public RelativeLayout rlSubmit;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.iv_group)
    public ImageView ivGroup;
    @BindView(R.id.tv_group)
    public TextView tvGroup;
    @BindView(R.id.iv_person)
    public ImageView ivPerson;
    @BindView(R.id.tv_person)
    public TextView tvPerson;
    @BindView(R.id.et_group_name)
    public EditText etGroupName;
    @BindView(R.id.et_tax_num)
    public EditText etTaxNum;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.ll_tax)
    public LinearLayout llTax;
    @BindView(R.id.ll_address)
    public LinearLayout llAddress;
    @BindView(R.id.ll_bank)
    public LinearLayout llBank;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.ll_account)
    public LinearLayout llAccount;
    @BindView(R.id.llSubmit)
    public LinearLayout llSubmit;
    @BindView(R.id.tvBottomTips)
    public TextView tvBottomTips;
    @BindView(R.id.viewAddress)
    public View viewAddress;
    @BindView(R.id.viewPhone)
    public View viewPhone;
    @BindView(R.id.viewBank)
    public View viewBank;
    @BindView(R.id.pb_load)
    public CircularProgressBar pbLoad;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.et_address)
    public EditText etAddress;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_bank)
    public EditText etBank;
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.fl_close)
    public FrameLayout flClose;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_category)
    public TextView tvCategory;
    @BindView(R.id.tv_tax_num)
    public TextView tvTaxNum;
    @BindView(R.id.tv_email)
    public TextView tvEmail;
    /**
     * This label is resolved through a different R class from the other views. It is shown only in
     * modify mode.
     */
    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_tips)
    public TextView tvTips;

    /**
     * Starts as group; initFromInvoice overwrites it with the invoice's own type when an invoice
     * bean is passed in.
     */
    public int invoiceType = INVOICE_TYPE_GROUP;
    /**
     * Taken from the "position" argument and handed back to the fragment listener after a
     * successful submitInvoice.
     */
    public int position = 0; //发票在列表中的位置

    /**
     * The group-side values are kept apart from the person-side values, so switching types and
     * back restores what was typed for each one.
     */
    public String invoiceTitle;  //发票抬头
    public String taxNum; //税号
    public String email; //邮箱
    //组织信息
    public String orgAddress = "";   //组织详细地址
    /**
     * Optional group fields start as empty strings. validateInput length-checks them only when
     * they are non-empty.
     */
    public String orgPhone = "";     //组织电话
    public String bankName = "";   //开户行
    public String bankCard = "";   //银行卡号
    //个人信息
    public String personTitle;   //个人发票抬头
    /**
     * Holds the person-side values. fillInputs shows them in the same etGroupName and etEmail
     * inputs that the group side uses.
     */
    public String personEmail;   //个人邮箱
    /**
     * Sent as "dataId" by submitInvoice. In new mode, a non-empty getDataIds() on the invoice bean
     * replaces the value from the arguments.
     */
    public String dataId;
    public String orderIds;
    /**
     * Sent as "id" in modify and reapply submissions. initFromInvoice sets it from the invoice
     * bean's id.
     */
    public String billId;

    public int applyFlag = APPLY_FLAG_NEW;  //1新增  2再申请  3修改
    /**
     * Created in onActivityCreated and used only for modify-mode submissions. Its LiveData drives
     * the success and error handling for that path.
     */
    public SaveInvoiceInfoViewModel viewModel;
    /**
     * Created in initViews, so submitInvoice relies on initViews having run first. Each call adds
     * the user token header to it before posting.
     */
    public AsyncHttpClient httpClient;
    public Map<String, String> extraParams;
    /**
     * Read from the "invoiceBean" argument. When it is null, initFromInvoice changes nothing and
     * the fields keep their defaults.
     */
    public InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean;

    /**
     * Packs the mode, orderIds and billId. onCreate reads orderIds and billId only when the mode
     * is APPLY_FLAG_NEW; for the other modes it reads only "invoiceBean".
     */
    public static BillBottomDialog newInstanceForOrders(int applyFlag, String orderIds, String billId) {
        BillBottomDialog billBottomDialog = new BillBottomDialog();
        Bundle args = new Bundle();
        args.putInt("billApplyFlag", applyFlag);
        args.putString("orderIds", orderIds);
        args.putString("billId", billId);
        billBottomDialog.setArguments(args);
        return billBottomDialog;
    }

    /**
     * Packs the mode and an invoice to prefill from. In modify or reapply mode this is the source
     * of billId and of every prefilled value.
     */
    public static BillBottomDialog newInstanceForInvoice(int applyFlag, InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean) {
        BillBottomDialog billBottomDialog = new BillBottomDialog();
        Bundle args = new Bundle();
        args.putInt("billApplyFlag", applyFlag);
        args.putParcelable("invoiceBean", invoiceBean);
        billBottomDialog.setArguments(args);
        return billBottomDialog;
    }

    /**
     * Puts no "billApplyFlag", so onCreate falls back to APPLY_FLAG_NEW. That fallback is what
     * makes it read "orderIds", "dataID" and "position".
     */
    public static BillBottomDialog newInstanceForData(String orderIds, String dataId, int position) {
        BillBottomDialog billBottomDialog = new BillBottomDialog();
        Bundle args = new Bundle();
        args.putString("orderIds", orderIds);
        args.putString("dataID", dataId);
        args.putInt("position", position);
        billBottomDialog.setArguments(args);
        return billBottomDialog;
    }

    /**
     * Runs after onCreate has loaded the fields. It marks the required labels, installs input
     * filters, creates the HTTP client, shows the rows for the current invoice type, copies the
     * fields into the inputs, and labels the submit button for the current mode.
     */
    private void initViews() {
        // Each required label is passed through SpanUtils.markRequired with the red color and an
        // asterisk, built from the label's current text.
        tvCategory.setText(SpanUtils.markRequired(tvCategory.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));
        tvTitle.setText(SpanUtils.markRequired(tvTitle.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));
        tvTaxNum.setText(SpanUtils.markRequired(tvTaxNum.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));
        tvEmail.setText(SpanUtils.markRequired(tvEmail.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));

        tvSubmit.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);

        ivGroup.setBackgroundResource(R.drawable.checked);
        tvGroup.setTextColor(getResources().getColor(R.color.color_ff4d83ef));

        //输入限制
        etGroupName.setFilters(new InputFilter[]{new MaxLengthFilter(getActivity(), 50, getActivity().getString(R.string.tax_title_max_50)), new EmojiFilter(getActivity())});
        // The 20-character cap matches the longest tax-number length that validateInput accepts,
        // which is one of 15, 17, 18 or 20.
        etTaxNum.setFilters(new InputFilter[]{new MaxLengthFilter(getActivity(), 20, getActivity().getString(R.string.tax_num_max_50)), new TaxNumFilter(getActivity()), new EmojiFilter(getActivity())});
        // These length caps of 50, 50 and 25 match the limits validateInput checks for address,
        // bank name and bank account.
        etAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), new EmojiFilter(getActivity())});
        etEmail.setFilters(new InputFilter[]{new EmojiFilter(getActivity())});
        etBank.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), new EmojiFilter(getActivity())});
        etAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), new EmojiFilter(getActivity())});

        httpClient = ApiClientManager.getInstance(getActivity()).createClient();

        // Sets the selected/unselected icons and colors and shows or hides the group-only rows,
        // mirroring what onClick does when the type changes.
        if (invoiceType == INVOICE_TYPE_GROUP) {
            ivGroup.setBackgroundResource(R.drawable.checked);
            tvGroup.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
            ivPerson.setBackgroundResource(R.drawable.choose_course);
            tvPerson.setTextColor(getResources().getColor(R.color.color_555555));
            llTax.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            viewAddress.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            viewPhone.setVisibility(View.VISIBLE);
            llBank.setVisibility(View.VISIBLE);
            viewBank.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.VISIBLE);
        } else {
            ivGroup.setBackgroundResource(R.drawable.choose_course);
            tvGroup.setTextColor(getResources().getColor(R.color.color_555555));
            ivPerson.setBackgroundResource(R.drawable.checked);
            tvPerson.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
            llTax.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            viewAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            viewPhone.setVisibility(View.GONE);
            llBank.setVisibility(View.GONE);
            viewBank.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);
        }
        // Must follow the type decision above, because fillInputs picks the group or person value
        // set based on invoiceType.
        fillInputs();
        // Modify mode shows the top tip, labels the button "修改" and hides the bottom tip. The
        // other modes do the reverse and use "确定".
        if (applyFlag == APPLY_FLAG_MODIFY) {
            tvTips.setVisibility(View.VISIBLE);
            tvSubmit.setText("修改");
            tvBottomTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.GONE);
            tvSubmit.setText("确定");
            tvBottomTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the invoice into one value set, chosen by its type. Type 1 fills the group fields,
     * with getOrgCode() becoming the tax number, and any other type fills only the person title
     * and email. billId is always taken from the invoice id.
     */
    private void initFromInvoice() {
        if (invoiceBean != null) {
            billId = invoiceBean.getId();
            int type = invoiceBean.getInvoiceType();
            invoiceType = type;
            if (type == INVOICE_TYPE_GROUP) {
                invoiceTitle = invoiceBean.getInvoiceTitle();
                bankCard = invoiceBean.getBankCard();
                bankName = invoiceBean.getBankName();
                email = invoiceBean.getEmail();
                orgPhone = invoiceBean.getOrgPhone();
                orgAddress = invoiceBean.getOrgAddress();
                taxNum = invoiceBean.getOrgCode();
            } else {
                personTitle = invoiceBean.getInvoiceTitle();
                personEmail = invoiceBean.getEmail();
            }
        }
    }

    /**
     * Writes the active value set into the inputs, using "" for empty values. For example, when
     * personTitle is "Li" the person branch puts "Li" into etGroupName, and the group-only inputs
     * are blanked.
     */
    private void fillInputs() {
        if (invoiceType == INVOICE_TYPE_GROUP) {
            if (!StringUtils.isEmpty(invoiceTitle)) {
                etGroupName.setText(invoiceTitle);
            } else {
                etGroupName.setText("");
            }
            if (!StringUtils.isEmpty(taxNum)) {
                etTaxNum.setText(taxNum);
            } else {
                etTaxNum.setText("");
            }
            if (!StringUtils.isEmpty(email)) {
                etEmail.setText(email);
            } else {
                etEmail.setText("");
            }
            if (!StringUtils.isEmpty(orgAddress)) {
                etAddress.setText(orgAddress);
            } else {
                etAddress.setText("");
            }

            if (!StringUtils.isEmpty(orgPhone)) {
                etPhone.setText(orgPhone);
            } else {
                etPhone.setText("");
            }
            if (!StringUtils.isEmpty(bankName)) {
                etBank.setText(bankName);
            } else {
                etBank.setText("");
            }
            if (!StringUtils.isEmpty(bankCard)) {
                etAccount.setText(bankCard);
            } else {
                etAccount.setText("");
            }
        } else {
            if (!StringUtils.isEmpty(personTitle)) {
                etGroupName.setText(personTitle);
            } else {
                etGroupName.setText("");
            }
            if (!StringUtils.isEmpty(personEmail)) {
                etEmail.setText(personEmail);
            } else {
                etEmail.setText("");
            }
            // The group-only inputs are hidden for a person invoice and cleared here. Their values
            // survive only in the group String fields, which onClick saved before calling this.
            etTaxNum.setText("");

            etAddress.setText("");
            etPhone.setText("");
            etBank.setText("");
            etAccount.setText("");
        }
    }

    private void bindClickListeners() {
        llGroup.setOnClickListener(this);
        llPerson.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);
        flClose.setOnClickListener(this);
    }

    /**
     * Makes the dialog window transparent, pins it to the bottom of the screen and stretches it to
     * the full screen width.
     */
    private void setupWindow() {
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics d = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满屏幕

        dialogWindow.setAttributes(p);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style with CustomDlg, set here in onCreate before the dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
        Bundle args = getArguments();
        if (args != null) {
            // When the key is missing, the mode defaults to new, which is how newInstanceForData
            // instances end up in this branch.
            applyFlag = args.getInt("billApplyFlag", APPLY_FLAG_NEW);
            if (applyFlag == APPLY_FLAG_NEW) {
                orderIds = args.getString("orderIds");
                dataId = args.getString("dataID");
                position = args.getInt("position");
                billId = args.getString("billId");
                invoiceBean = args.getParcelable("invoiceBean");
                // initFromInvoice runs first, and then the invoice's non-empty dataIds and
                // orderIds replace the argument values. Empty ones leave the arguments in place.
                initFromInvoice();
                if (invoiceBean != null) {
                    String ids = invoiceBean.getDataIds();
                    if (!StringUtils.isEmpty(ids)) {
                        dataId = ids;
                    }
                    String orderId = invoiceBean.getOrderIds();
                    if (!StringUtils.isEmpty(orderId)) {
                        orderIds = orderId;
                    }
                }
            } else if (applyFlag == APPLY_FLAG_REAPPLY || applyFlag == APPLY_FLAG_MODIFY) {    //再申请或修改
                // For reapply and modify only the invoice bean is read, so orderIds, dataId and
                // position keep whatever they held before.
                invoiceBean = args.getParcelable("invoiceBean");
                initFromInvoice();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs after onCreate has filled the fields. The window is configured first, then initViews
     * copies the fields into the views, and then the listeners and view model are attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Tapping outside and the back key do not close the dialog. It closes through fl_close or
        // after a successful submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        setupWindow();
        initViews();
        bindClickListeners();

        // NewInstanceFactory builds the view model with its no-argument constructor, scoped to
        // this fragment.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SaveInvoiceInfoViewModel.class);
        // Any emitted value is treated as success: the button comes back, the keyboard is hidden,
        // a success toast is shown and the dialog is dismissed.
        viewModel.getSubmitResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse baseResponse) {
                tvSubmit.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                StringUtils.setSoftInputVisible(etGroupName, false, getActivity());
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.submit_success));
                dismiss();
            }
        });
        // Restores the submit button. An empty message falls back to the generic failure string;
        // otherwise the server's text is shown.
        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                tvSubmit.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                if (StringUtils.isEmpty(s)) {
                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.submit_fail));
                } else {
                    StringUtils.showToast(getActivity(), s);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_bill;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    /**
     * A click that ClickUtils.isFastClick reports as too fast is still tracked but otherwise
     * ignored, which stops double submissions.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.fl_close:
                StringUtils.setSoftInputVisible(etGroupName, false, getActivity());
                dismiss();
                break;
            // Does nothing if the group type is already selected. Otherwise it switches the icons
            // and rows, saves the shared inputs into the person fields, and refills the inputs
            // from the group fields.
            case R.id.ll_group:
                if (invoiceType == INVOICE_TYPE_GROUP) {
                    break;
                }
                ivGroup.setBackgroundResource(R.drawable.checked);
                tvGroup.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
                ivPerson.setBackgroundResource(R.drawable.choose_course);
                tvPerson.setTextColor(getResources().getColor(R.color.color_555555));

                invoiceType = INVOICE_TYPE_GROUP;
                llTax.setVisibility(View.VISIBLE);
                llAddress.setVisibility(View.VISIBLE);
                viewAddress.setVisibility(View.VISIBLE);
                llPhone.setVisibility(View.VISIBLE);
                viewPhone.setVisibility(View.VISIBLE);
                llBank.setVisibility(View.VISIBLE);
                viewBank.setVisibility(View.VISIBLE);
                llAccount.setVisibility(View.VISIBLE);

                // Saves the person's text before fillInputs overwrites the shared inputs with the
                // group values.
                personTitle = etGroupName.getText().toString();
                personEmail = etEmail.getText().toString();
                fillInputs();
                break;
            case R.id.ll_person:
                // If the group type is not selected, the click only sets the type to person and
                // leaves the views as they are.
                if (invoiceType != INVOICE_TYPE_GROUP) {
                    invoiceType = INVOICE_TYPE_PERSON;
                    break;
                }
                ivGroup.setBackgroundResource(R.drawable.choose_course);
                tvGroup.setTextColor(getResources().getColor(R.color.color_555555));
                ivPerson.setBackgroundResource(R.drawable.checked);
                tvPerson.setTextColor(getResources().getColor(R.color.color_ff4d83ef));

                invoiceType = INVOICE_TYPE_PERSON;
                llTax.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
                viewAddress.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                viewPhone.setVisibility(View.GONE);
                llBank.setVisibility(View.GONE);
                viewBank.setVisibility(View.GONE);
                llAccount.setVisibility(View.GONE);

                // Saves every group input before fillInputs replaces the shared inputs and clears
                // the group-only ones.
                invoiceTitle = etGroupName.getText().toString();
                taxNum = etTaxNum.getText().toString();
                email = etEmail.getText().toString();
                orgAddress = etAddress.getText().toString();
                orgPhone = etPhone.getText().toString();
                bankName = etBank.getText().toString();
                bankCard = etAccount.getText().toString();
                fillInputs();
                break;
            // Reads the visible inputs into the active value set, so validation and the request
            // see the latest edits and not stale fields.
            case R.id.rl_submit:
                if (invoiceType == INVOICE_TYPE_GROUP) {
                    invoiceTitle = etGroupName.getText().toString();
                    taxNum = etTaxNum.getText().toString();
                    email = etEmail.getText().toString();
                    orgAddress = etAddress.getText().toString();
                    orgPhone = etPhone.getText().toString();
                    bankName = etBank.getText().toString();
                    bankCard = etAccount.getText().toString();
                } else {
                    personTitle = etGroupName.getText().toString();
                    personEmail = etEmail.getText().toString();
                }
                if (validateInput()) {
                    if (applyFlag == APPLY_FLAG_MODIFY) {
                        // In modify mode the fields go into a Map for the view model. The person
                        // branch sends empty strings for the group-only keys and "" as orgCode.
                        Map<String, Object> param = new HashMap<>();
                        if (invoiceType == INVOICE_TYPE_GROUP) {
                            param.put("id", billId);
                            param.put("invoiceTitle", invoiceTitle);
                            param.put("orgCode", taxNum);
                            param.put("email", email);
                            param.put("invoiceType", invoiceType);
                            param.put("orgAddress", orgAddress);
                            param.put("orgPhone", orgPhone);
                            param.put("bankName", bankName);
                            param.put("bankCard", bankCard);
                        } else {
                            param.put("id", billId);
                            param.put("invoiceTitle", personTitle);
                            param.put("orgCode", "");
                            param.put("email", personEmail);
                            param.put("invoiceType", invoiceType);
                            param.put("orgAddress", "");
                            param.put("orgPhone", "");
                            param.put("bankName", "");
                            param.put("bankCard", "");
                        }
                        // Replaces the button with the spinner until one of the two view model
                        // observers restores it.
                        tvSubmit.setVisibility(View.GONE);
                        pbLoad.setVisibility(View.VISIBLE);
                        viewModel.submitInfo(ApiUrls.getInstance().saveInvoiceInfoUrl(getContext()), param);
                    } else {
                        // Reapply passes billId as the id. New mode passes "", which submitInvoice
                        // leaves out of the request.
                        if (applyFlag == APPLY_FLAG_REAPPLY) {
                            if (invoiceType == INVOICE_TYPE_GROUP) {
                                submitInvoice(orderIds, invoiceType, invoiceTitle, taxNum, dataId, email, orgAddress, orgPhone, bankName, bankCard, billId);
                            } else {
                                submitInvoice(orderIds, invoiceType, personTitle, "", dataId, personEmail, "", "", "", "", billId);
                            }
                        } else {
                            if (invoiceType == INVOICE_TYPE_GROUP) {
                                submitInvoice(orderIds, invoiceType, invoiceTitle, taxNum, dataId, email, orgAddress, orgPhone, bankName, bankCard, "");
                            } else {
                                submitInvoice(orderIds, invoiceType, personTitle, "", dataId, personEmail, "", "", "", "", "");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Normal clicks are tracked here once their case has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts the invoice as form parameters. orderIds and id are added only when non-empty, and
     * every other field is always sent, even when empty.
     */
    private void submitInvoice(String orderIds, int invoicetype, String invoiceTitle, String orgCode, String dataId, String email, String orgAddress, String orgPhone, String bankName, String bankCard, String id) {
        tvSubmit.setVisibility(View.GONE);
        pbLoad.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        if (!StringUtils.isEmpty(orderIds)) {
            params.put("orderIds", orderIds);
        }
        params.put("invoiceType", invoicetype);
        params.put("invoiceTitle", invoiceTitle);
        params.put("orgCode", orgCode);
        params.put("dataId", dataId);
        params.put("email", email);
        params.put("orgAddress", orgAddress);
        params.put("orgPhone", orgPhone);
        params.put("bankName", bankName);
        params.put("bankCard", bankCard);
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // Sends the current user's token in the "u-token" header of the request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(ApiUrls.getInstance().addMemInvoiceUrl(getActivity()), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The response may arrive after the dialog is detached. Returning early avoids
                // touching views or a null activity.
                if (!isAdded()) return;
                try {
                    tvSubmit.setVisibility(View.VISIBLE);
                    pbLoad.setVisibility(View.GONE);
                    String str = new String(response);
                    AddInvoiceBean addInvoiceBean = new Gson().fromJson(str, AddInvoiceBean.class);
                    // Only getCount() of 1 counts as success. A count of 2 shows the
                    // no-repeat-operation message, and any other count or an unsuccessful result
                    // shows the failure toast.
                    if (addInvoiceBean.isSuccess()) {
                        AddInvoiceBean.DataBean dataBean = addInvoiceBean.getData();
                        if (dataBean.getCount() == 1) {
                            StringUtils.setSoftInputVisible(etGroupName, false, getActivity());
                            StringUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_success));
                            // The dialog is dismissed first, and then the inherited listener, when
                            // set, gets this dialog and its list position.
                            dismiss();
                            if (listener != null) {
                                listener.onFragmentEvent(BillBottomDialog.this, position);
                            }
                        } else {
                            if (dataBean.getCount() == 2) {
                                StringUtils.showToast(getActivity(), getActivity().getString(R.string.bill_no_repetitive_operation));
                            } else {
                                StringUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_fault));
                            }
                        }
                    } else {
                        StringUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_fault));
                    }

                } catch (Exception e) {
                    // A JSON parse error or a null data object ends up here and shows the failure
                    // toast.
                    e.printStackTrace();
                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_fault));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (!isAdded()) return;
                try {
                    tvSubmit.setVisibility(View.VISIBLE);
                    pbLoad.setVisibility(View.GONE);
                    String str = new String(errorResponse);
                    BaseBean baseBean = new Gson().fromJson(str, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        StringUtils.showToast(getActivity(), baseBean.getMessage());
                    }
                } catch (Exception e1) {
                    StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * Checks the active value set in a fixed order and stops at the first failure, showing its
     * toast. The group type also checks tax number and email format plus the optional field
     * lengths; the person type checks only the title and email.
     */
    private boolean validateInput() {
        if (invoiceType != INVOICE_TYPE_GROUP && invoiceType != INVOICE_TYPE_PERSON) {
            StringUtils.showToast(getActivity(), getActivity().getString(R.string.select_bill_type));
            return false;
        }
        if (invoiceType == INVOICE_TYPE_GROUP) {
            if (StringUtils.isEmpty(invoiceTitle)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (invoiceTitle.length() > 50) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (StringUtils.isEmpty(taxNum)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_tax_num));
                return false;
            }
            // Only four lengths pass this check, so a 16-character tax number is rejected here. An
            // 18-character one goes on to AppUtils.isValidTaxNum.
            if (taxNum.length() != 15 && taxNum.length() != 17 && taxNum.length() != 18 && taxNum.length() != 20) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_tax_num));
                return false;
            }
            if  (!AppUtils.isValidTaxNum(taxNum)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_tax_num));
                return false;
            }

            if (StringUtils.isEmpty(email)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_email));
                return false;
            }

            if (!SpanUtils.isValidEmail(email)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_email));
                return false;
            }

            // Optional fields are only length-checked, and only when they are non-empty. An empty
            // address, phone, bank or account therefore passes.
            if (!StringUtils.isEmpty(orgAddress) && orgAddress.length() > 50) {
                StringUtils.showToast(getActivity(), "详细地址最多50字");
                return false;
            }
            if (!StringUtils.isEmpty(orgPhone) && orgPhone.length() > 20) {
                StringUtils.showToast(getActivity(), "单位电话不可输入空格和特殊字符，最多20字");
                return false;
            }
            if (!StringUtils.isEmpty(bankName) && bankName.length() > 50) {
                StringUtils.showToast(getActivity(), "开户银行最多50字");
                return false;
            }
            if (!StringUtils.isEmpty(bankCard) && bankCard.length() > 25) {
                StringUtils.showToast(getActivity(), "银行账号最多25字");
                return false;
            }
        } else {
            // A person invoice needs only a title of at most 50 characters and a valid email.
            if (StringUtils.isEmpty(personTitle)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (personTitle.length() > 50) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (StringUtils.isEmpty(personEmail)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_email));
                return false;
            }
            if (!SpanUtils.isValidEmail(personEmail)) {
                StringUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_email));
                return false;
            }
        }
        return true;
    }
}
