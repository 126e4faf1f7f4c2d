/*
 * Runs a form where the user fills in or reviews a project's required fields, then enrolls or
 * submits them. The Launcher methods put the project id and flags into the Intent, and initData
 * reads them back before observing four view models. initView builds the title action and the
 * list, then starts the first load. A load fills requiredList; loadRequiredOptions binds local
 * dictionaries or requests server ones, and bindDicsToRequired matches the server ones when they
 * arrive. Row clicks open pickers that write into the row's CompleteInfoResponseRequired, and
 * lastRequiredSnapshot lets the back key skip the confirm dialog when nothing changed.
 */
package com.zalvodex.guorentong.myapplication.openProject

import app.util.LogUtils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.bean.AreaDataBean
import com.bigkoo.pickerview.builder.AddressPickerBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.AddressPickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.openProject.adapter.CompleteInfoAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import app.util.formatDate
import app.project.ProjectJumper
import app.photo2.SelectPicPopupWindow
import app.util.ApiUrls
import app.util.AppUtils
import app.util.AssetJsonLoader
import app.util.FileUtils
import app.util.RegionUtils
import app.util.StringUtils

import java.util.Calendar
import java.util.Date

/**
 * 报名信息
 */
class CompleteInfoActivity : CommonBaseActivity() {

    /**
     * All entry points go through buildIntent, so its extra keys must match the ones initData
     * reads. REQUEST_CODE_REFRESH and RESULT_REFRESH work as a pair. A screen opened by
     * startForResult with from 2 sets RESULT_REFRESH after a successful submit, and
     * onActivityResult in the opener then reloads the form.
     */
    companion object Launcher {
        const val REQUEST_CODE_REFRESH: Int = 1
        const val RESULT_REFRESH: Int = 2

        /**
         * Stores each launch argument under a fixed string key. start and startForResult pass
         * taxFlag 2, immediatePaymentState false and an empty tenantId, so only startWithTenant
         * can choose those three values.
         */
        private fun buildIntent(
            activity: Activity,
            projectId: String,
            from: Int,
            payType: Int,
            fixFlag: Int,
            taxFlag: Int,
            immediatePaymentState: Boolean,
            tenantId: String
        ): Intent {
            val intent = Intent(activity, CompleteInfoActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("from", from)
            intent.putExtra("payType", payType)
            intent.putExtra("fixFlag", fixFlag)
            intent.putExtra("taxFlag", taxFlag)
            intent.putExtra("immediatePaymentState", immediatePaymentState)
            intent.putExtra("tenantId", tenantId)
            return intent
        }

        /**
         * Plain launch with no result. from defaults to 1, so submitEnroll uses the enroll-info
         * request and the submit action calls enroll instead of posting completed info.
         */
        fun start(
            context: Activity,
            projectId: String,
            from: Int = 1,
            payType: Int,
            fixFlag: Int = 2
        ) {
            val intent = buildIntent(context, projectId, from, payType, fixFlag, 2, false, "")
            context.startActivity(intent)
        }

        /**
         * Launch that can set tenantId, taxFlag and immediate payment. When immediatePaymentState
         * is true, showEnrollMessage generates an order for tenantId instead of adding the project
         * to the cart.
         */
        fun startWithTenant(
            context: Activity,
            projectId: String,
            from: Int = 1,
            payType: Int,
            fixFlag: Int = 2,
            taxFlag: Int = 2,
            immediatePaymentState: Boolean = false,
            tenantId: String = ""
        ) {
            val intent = buildIntent(
                context,
                projectId,
                from,
                payType,
                fixFlag,
                taxFlag,
                immediatePaymentState,
                tenantId
            )
            context.startActivity(intent)
        }

        /**
         * Launches for a result with requestCode, which is REQUEST_CODE_REFRESH by default.
         * onActivityResult reloads only when that code comes back with RESULT_REFRESH, so a
         * different requestCode would be handed to the photo picker instead.
         */
        fun startForResult(
            context: Activity,
            projectId: String,
            from: Int = 1,
            payType: Int,
            fixFlag: Int = 2,
            requestCode: Int = REQUEST_CODE_REFRESH
        ) {
            val intent = buildIntent(context, projectId, from, payType, fixFlag, 2, false, "")
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Each view model is created lazily through NewInstanceFactory and scoped to this activity.
     * Its first access, in initData or a picker callback, builds it, and later accesses return the
     * same instance.
     */
    private val completeInfoViewModel: CompleteInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CompleteInfoViewModel::class.java)
    }
    private val generateOrderViewModel: GenerateOrderViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel::class.java)
    }
    private val updatePicViewModel: UpdatePicViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdatePicViewModel::class.java)
    }
    private val cartAddCommodityViewModel: CartAddCommodityViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel::class.java)
    }
    /**
     * Stays null until initView creates it. Every use goes through a safe call, so adapter updates
     * made before that point are skipped instead of failing.
     */
    private var adapter: CompleteInfoAdapter? = null
    private var customDialog: CustomBVideoDialog? = null
    private lateinit var dialogBuilder: CustomBVideoDialog.Builder
    private var certificateList: List<DicBean.DataBean>? = null
    private var genderList: List<DicBean.DataBean>? = null
    private var ethnicityList: List<DicBean.DataBean>? = null
    private var politicalStatusList: List<DicBean.DataBean>? = null
    private var diplomaList: List<DicBean.DataBean>? = null
    private var degreeList: List<DicBean.DataBean>? = null
    private var levelUnitList: List<LevelUnitListResponseData>? = null
    /**
     * Assigned by both load observers. Reading it before either observer has delivered data
     * throws, as for any lateinit property.
     */
    internal lateinit var studentRequired: CompleteInfoResponseStudentRequired
    private lateinit var showPhotoView: View
    private lateinit var addPhotoView: View
    private var pickerHelper: SelectPicPopupWindow? = null
    private var selectedDicId: String? = null
    /**
     * Child entries of each level-one entry of field 16, keyed by the parent id. handleClickAction
     * reads it for the second selector, and updateSubmitButton and the submit checks pass it to
     * the view model.
     */
    private var subDicsMap: Map<String, List<CompleteInfoDicsResponseData>?>? = null
    private var fatherDicList: List<CompleteInfoDicsResponseData>? = null
    private var subjectDicsBean: CompleteInfoSubjectDicsBean? = null
    private var firstDicList: List<CompleteInfoDicsResponseData>? = null
    private var secondDicList: List<CompleteInfoDicsResponseData>? = null
    private var thirdDicList: List<CompleteInfoDicsResponseData>? = null
    /**
     * Result of the last judgeDataNull check. The submit action does nothing while it is false,
     * and only its text colour hints at the state.
     */
    private var judgePassed: Boolean = false
    private lateinit var orgId: String
    private var studentRequiredId: String? = null
    private var immediatePayment: Boolean = false
    private var taxFlag: Int = 0
    private var tipsView: TextView? = null
    private var attentionView: TextView? = null
    private var headerView: View? = null
    /**
     * Id of the parent whose children the second selector of field 16 lists. It is set by a
     * first-level pick on that field or by bindDicsToRequired when the loaded first value matches
     * an entry.
     */
    private var selectedParentId: String? = null
    private var idCard: String = ""
    private var realName: String = ""
    private var attestState: Int = 0
    private var uploadedFileName: String? = null
    /**
     * Screen mode read by updateTopBar: 2 shows the submit text and the header, 3 shows the edit
     * text without a header, and other values hide the action. It comes from the Intent and the
     * load observers can overwrite it.
     */
    internal var fixFlag: Int = 2
    /**
     * Index in requiredList of the photo row whose upload is pending. The upload result writes the
     * file path into that row and redraws it.
     */
    private var photoIndex: Int = 0
    private var changeDialog: CustomBVideoDialog? = null
    private lateinit var changeBuilder: CustomBVideoDialog.Builder
    private var payType: Int = 0
    /**
     * Value map taken after each load and each dictionary bind, so values set by binding do not
     * count as user edits. onBackPressed compares its string form with the current map.
     */
    private var lastRequiredSnapshot: Map<String, String>? = mutableMapOf()
    internal var infoDesc: String = ""
    private var tenantId: String = ""
    private var fromSource: Int = 1
    private var projectId: String = ""
    private var useEnrollFlag: Boolean = true
    private var requiredList: MutableList<CompleteInfoResponseRequired> = mutableListOf()

    /**
     * Only options1 is used because the picker gets a single flat list. The picked entry's text
     * and id go into both the value pair and the first-value pair, and into the field's shown text
     * when the view is a ClearEditText.
     */
    private fun applyLevelUnitSelection(
        required: CompleteInfoResponseRequired,
        list: List<LevelUnitListResponseData>,
        view: View,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {
        required.value = list[options1].pickerViewText
        required.valueId = list[options1].id
        required.firstValue = list[options1].pickerViewText
        required.firstValueId = list[options1].id
        if (view is ClearEditText) {
            view.showText = list[options1].pickerViewText
        }
    }

    /**
     * Calls StringUtils.hideKeyboard on the root layout, then opens a one-column picker over list.
     * For a null or empty list it shows a toast and opens nothing. The pick is applied by
     * applyDicSelection with the given mode.
     */
    private fun showDicPicker(
        view: View,
        required: CompleteInfoResponseRequired,
        list: List<DicBean.DataBean>?,
        mode: Int = 1,
        rowIndex: Int = -1
    ) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.clRoot)
        constraintLayout.let {
            StringUtils.hideKeyboard(
                it,
                this
            )
        }
        if (list == null || list.isEmpty()) {
            StringUtils.showToast(this, "暂无选项内容，不可点击")
        } else {
            val optionsPickerView: OptionsPickerView<DicBean.DataBean> =
                OptionsPickerBuilder(this) { options1, options2, options3, v ->
                    applyDicSelection(mode, required, list, view, this, options1, options2, options3, v)
                }.setEllipsizeFlag(false).build<DicBean.DataBean>()
            optionsPickerView.setPicker(list)
            optionsPickerView.show()
        }
    }

    /**
     * Mode 1 and any mode other than 2 write the picked text and id into value and firstValue.
     * Mode 2 writes only secondValue. The shown text changes only when view is a ClearEditText,
     * and only mode 1 then records selectedDicId.
     */
    private fun applyDicSelection(
        mode: Int,
        required: CompleteInfoResponseRequired,
        list: List<DicBean.DataBean>?,
        view: View,
        activity: CompleteInfoActivity,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {
        if (mode == 1) {
            required.value = list!!.get(options1).pickerViewText
            required.valueId = list.get(options1).id
            required.firstValue = list.get(options1).pickerViewText
            required.firstValueId = list.get(options1).id
        } else if (mode == 2) {
            required.secondValue = list!!.get(options1).pickerViewText
            required.secondValue = list.get(options1).id
        } else {
            required.value = list!!.get(options1).pickerViewText
            required.valueId = list.get(options1).id
            required.firstValue = list.get(options1).pickerViewText
            required.firstValueId = list.get(options1).id
        }
        if (view is ClearEditText) {
            view.showText = list!!.get(options1).pickerViewText
            if (mode == 1) {
                selectedDicId = list.get(options1).id
            }
        }
    }

    /**
     * Works like showDicPicker but for server dictionary entries. dataId and rowIndex are passed
     * to applyCascadeSelection: dataId "16" turns on the child lookup, and rowIndex chooses which
     * row to redraw.
     */
    private fun showDicDataPicker(
        view: View,
        required: CompleteInfoResponseRequired,
        list: List<CompleteInfoDicsResponseData>?,
        mode: Int = 1,
        rowIndex: Int = -1,
        dataId: String = "1"
    ) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.clRoot)
        constraintLayout.let {
            StringUtils.hideKeyboard(
                it,
                this
            )
        }
        if (list == null || list.isEmpty()) {
            StringUtils.showToast(this, "暂无选项内容，不可点击")
        } else {
            val optionsPickerView: OptionsPickerView<CompleteInfoDicsResponseData> =
                OptionsPickerBuilder(this) { options1, options2, options3, v ->
                    applyCascadeSelection(
                        view,
                        mode,
                        required,
                        list,
                        this,
                        dataId,
                        rowIndex,
                        options1,
                        options2,
                        options3,
                        v
                    )
                }.setEllipsizeFlag(false).build<CompleteInfoDicsResponseData>()
            optionsPickerView.setPicker(list)
            optionsPickerView.show()
        }
    }

    /**
     * Does nothing unless view is a ClearEditText. Mode 2 sets only the second level. Modes other
     * than 1 and 2 store a flat pick in value and the first level. Mode 1 sets the first level and
     * clears the second, so a child from an earlier parent is never kept.
     */
    private fun applyCascadeSelection(
        view: View,
        mode: Int,
        required: CompleteInfoResponseRequired,
        list: List<CompleteInfoDicsResponseData>?,
        activity: CompleteInfoActivity,
        dataId: String,
        rowIndex: Int,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {
        if (view is ClearEditText) {
            if (mode != 1) {
                if (mode == 2) {
                    required.secondValue = list!!.get(options1).pickerViewText
                    required.secondValueId = list.get(options1).id
                } else {
                    required.value = list!!.get(options1).pickerViewText
                    required.valueId = list.get(options1).id
                    required.firstValue = list.get(options1).pickerViewText
                    required.firstValueId = list.get(options1).id
                    selectedDicId = list.get(options1).id
                }
            } else {
                required.value = list!!.get(options1).pickerViewText
                required.valueId = list.get(options1).id
                // Both branches set the first level and clear the second level. As a result, the
                // second level is emptied even when the same parent is picked again.
                if (list.get(options1).id != required.firstValueId) {
                    required.firstValue = list.get(options1).pickerViewText
                    required.firstValueId = list.get(options1).id
                    required.secondValue = ""
                    required.secondValueId = ""
                } else {
                    required.firstValue = list.get(options1).pickerViewText
                    required.firstValueId = list.get(options1).id
                    required.secondValue = ""
                    required.secondValueId = ""
                }
                selectedDicId = list.get(options1).id
                // For field 16, the picked parent becomes selectedParentId, and secondShowFlag is
                // 1 only when subDicsMap holds a non-empty child list for it. For example, a
                // parent with no entry in the map, or an empty one, gets 0.
                if (dataId.equals("16")) {
                    selectedParentId = list.get(options1).id
                    val children = subDicsMap?.get(selectedParentId!!)
                    if (children == null || children.isEmpty()) {
                        required.secondShowFlag = 0
                    } else {
                        required.secondShowFlag = 1
                    }
                }
                // The mutable field is copied to a local so the smart cast to non-null holds
                // inside the block.
                val adapter = adapter
                if (adapter != null) {
                    // rowIndex is the index in requiredList, and the adapter position adds the
                    // header rows. For example, row 3 with one header is position 4.
                    adapter.notifyItemChanged(rowIndex + adapter.getHeaderCount()!!)
                }
            }
            // list is known to be non-null here because every branch above applied !! to this
            // parameter. The shown text is the picked entry's text in all modes.
            view.showText = list.get(options1).pickerViewText
        }
    }

    /**
     * Sets the right title action and the list header from fixFlag, then passes fixFlag to the
     * adapter. It is called from initView and after each load, so a mode decided by the server is
     * shown. Only mode 2 attaches the header that holds tipsView.
     */
    private fun updateTopBar() {
        when (this.fixFlag) {
            2 -> {
                findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rightTv).text = "提交"
                adapter?.setHeaderView(headerView)
            }
            3 -> {
                findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rightTv).text = "编辑"
                adapter?.setHeaderView(null)
            }
            else -> {
                findViewById<TextView>(R.id.rightTv).visibility = View.GONE
                adapter?.setHeaderView(null)
            }
        }
        adapter?.setFixFlag(this.fixFlag)
    }

    /**
     * When MyApplication tracks no activities, only this screen finishes; otherwise
     * finishAllActivities closes the tracked ones. onCreate adds this activity to that list only
     * when fromSource is 0 at that moment.
     */
    private fun exitActivity() {
        if ((application as MyApplication).getActivities()
                .isNullOrEmpty()
        ) finish() else (application as MyApplication).finishAllActivities()
    }

    /**
     * Opens a date-only picker with year, month and day columns. The range runs from the calendar
     * set below up to now, and the picker starts at today. The picked date is written by
     * onDatePicked.
     */
    private fun showTimePicker(
        view: View,
        required: CompleteInfoResponseRequired,
    ) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.clRoot)
        constraintLayout.let {
            StringUtils.hideKeyboard(
                it,
                this
            )
        }
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so this lower bound is 1 February 1900.
        calendar.set(1900, 1, 1)
        val timePickerView: TimePickerView = TimePickerBuilder(this) { date, v ->
            onDatePicked(required, view, date, v)
        }
            .setRangDate(calendar, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, true, false, false, false)).build()
        val nowDate = Calendar.getInstance()
        timePickerView.setDate(nowDate)
        timePickerView.show()
    }

    /**
     * Handles the adapter's two callbacks: value changes re-run the submit check, and clicks are
     * dispatched by row kind. Clicks on rows whose editable flag is false are ignored. The tips
     * click is wired only if initView has already created tipsView.
     */
    override fun initListeners() {
        adapter?.setOnItemOperateListener(object : CompleteInfoAdapter.OnItemOperateListener {

            override fun onValueChanged(
                required: CompleteInfoResponseRequired?,
                index: Int,
                list: MutableList<CompleteInfoResponseRequired>?
            ) {
                // Re-evaluates the required-field check on each edit, so the colour of the submit
                // action follows the current values.
                updateSubmitButton()
            }

            override fun onItemClick(
                view: View?,
                text: String?,
                required: CompleteInfoResponseRequired?,
                index: Int,
                kind: Int
            ) {
                if (required == null) return
                if (!required.editable) return
                val fieldId = required.id
                // kind is the row kind. 1 is free text, 2 is single choice, 3 is date, 4 is a
                // two-level cascade, 5 is a photo, and 6 is a choice plus free text.
                when (kind) {
                    1 -> required.value = text
                    2 -> {
                        // Fields 1 and 4 open no picker from a single-choice row, and a null view
                        // also skips the picker.
                        if (fieldId != "1" && fieldId != "4" && view != null) {
                            handleClickAction(view, required, 1, -1)
                        }
                    }
                    3 -> view?.let { showTimePicker(it, required) }
                    4 -> {
                        if (view != null) {
                            when (view.id) {
                                // The first cascade selector passes the row index, so the second
                                // selector can be reset and the row redrawn after a first-level
                                // pick.
                                com.zalvodex.guorentong.bbmg.R.id.cetCascadeFirstSelect -> handleClickAction(view, required, 1, index)
                                com.zalvodex.guorentong.bbmg.R.id.cetCascadeSecondSelect -> handleClickAction(view, required, 2, -1)
                            }
                        }
                    }
                    5 -> {
                        if (view != null) {
                            val constraintLayout = findViewById<ConstraintLayout>(R.id.clRoot)
                            constraintLayout.let { StringUtils.hideKeyboard(it, this@CompleteInfoActivity) }
                            // The photo view and the add icon of the tapped row are kept, so the
                            // upload result can show the image and hide the add icon in that row.
                            showPhotoView = view.findViewById(com.zalvodex.guorentong.bbmg.R.id.ivPhoto)
                            addPhotoView = view.findViewById(com.zalvodex.guorentong.bbmg.R.id.ivAddPhoto)
                            photoIndex = index
                            // SelectPicPopupWindow returns a shared instance that onStop clears.
                            // Cropping is enabled, and fields 8 and 19 get fixed aspect and output
                            // sizes, for example 295 by 413 for field 8. Other ids use the popup's
                            // own settings.
                            pickerHelper = SelectPicPopupWindow.getInstance(this@CompleteInfoActivity)
                            pickerHelper?.let {
                                it.setCropEnabled(true)
                                when (required.id) {
                                    "8" -> {
                                        it.setAspectRatio(295, 413)
                                        it.setOutputSize(295, 413)
                                    }
                                    "19" -> {
                                        it.setAspectRatio(413, 626)
                                        it.setOutputSize(413, 626)
                                    }
                                }
                            }
                            // The chosen image comes back through onActivityResult, which hands it
                            // to pickerHelper; the cropped path then reaches onImageCropped, which
                            // starts the upload.
                            pickerHelper?.showAtBottom(view, Gravity.BOTTOM)
                        }
                    }
                    6 -> {
                        if (view != null) {
                            when (view.id) {
                                com.zalvodex.guorentong.bbmg.R.id.cetSelectEditFirstSelect -> {
                                    val requiredId = required.id
                                    // Fields 7 and 9 use the region picker. All other
                                    // choice-plus-text rows use the dictionary picker in mode 1.
                                    if (requiredId == "7" || requiredId == "9") {
                                        openAddressPicker(view, required)
                                    } else {
                                        handleClickAction(view, required, 1, -1)
                                    }
                                }
                                com.zalvodex.guorentong.bbmg.R.id.cetSelectEditSecondEdit -> {
                                    required.secondValue = text
                                    // value joins the chosen first part and the typed text with a
                                    // dollar sign. For example, first value "A" and typed "12"
                                    // give "A$12".
                                    required.value = required.firstValue + "$" + required.secondValue
                                }
                            }
                        }
                    }
                }
            }
        })
        // Copied to a local so the null check still holds when the listener is attached.
        val tipsViewLocal = tipsView
        if (tipsViewLocal != null) {
            // ignore repeated clicks within 800 ms
            tipsViewLocal.setOnClickListener(DebouncedClickListener(tipsViewLocal, 800L, this))
        }
    }

    /**
     * Reloads the form with the stored user identity, issuing the same request that initView
     * starts with.
     */
    override fun loadOrderDetail() {
        submitEnroll(attestState, realName, idCard)
    }

    /**
     * Reads the launch extras with the same keys as buildIntent. Here taxFlag defaults to 0, but
     * the Launcher methods always put a value, so the default applies only to intents built
     * elsewhere.
     */
    override fun initData() {
        projectId = intent.getStringExtra("projectID") ?: ""
        fromSource = intent.getIntExtra("from", 1)
        payType = intent.getIntExtra("payType", 0)
        fixFlag = intent.getIntExtra("fixFlag", 2)
        taxFlag = intent.getIntExtra("taxFlag", 0)
        immediatePayment = intent.getBooleanExtra("immediatePaymentState", false)
        tenantId = intent.getStringExtra("tenantId") ?: ""

        completeInfoViewModel.uiState.observeStates(this, this)
        // Result of the load made when from is 1. fixFlag is forced to 2, so this path is always
        // editable. The tips line is shown unless the form needs only invoice info and taxFlag is
        // 1.
        completeInfoViewModel.getEnrollInfoData().observe(this) { studentRequired ->
            if (studentRequired == null) return@observe
            this.studentRequired = studentRequired
            infoDesc = this.studentRequired.infoDesc
            requiredList = studentRequired.requiredList?.toMutableList() ?: mutableListOf()
            orgId = studentRequired.orgId ?: ""
            studentRequiredId = studentRequired.id
            fixFlag = 2
            updateTopBar()
            if (fixFlag == 2) {
                if (this.studentRequired.onlyInvoiceInfo && taxFlag == 1) {
                    tipsView?.visibility = View.GONE
                } else {
                    tipsView?.visibility = View.VISIBLE
                }
            }
            // Must run after requiredList has been replaced, because it fetches dictionaries for
            // the new rows and hands the list to the adapter.
            loadRequiredOptions()
            // This check sets the final tips visibility and overrides the one above. Tips and the
            // explanation sheet appear only with a non-empty infoDesc, fixFlag 2 and
            // onlyInvoiceInfo false.
            if (StringUtils.isEmpty(infoDesc) || fixFlag != 2 || this.studentRequired.onlyInvoiceInfo) {
                tipsView?.visibility = View.GONE
            } else {
                tipsView?.visibility = View.VISIBLE
                showInputExplainSheet()
            }
        }
        completeInfoViewModel.getEnrollInfoError().observe(this) { message ->
            if (message == null) return@observe
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
            StringUtils.showToast(this, message)
        }
        // Result of the loadStudentInfo path. Unless from is 2 or the mode is already 3, fixFlag
        // follows the data: perfect true gives 2, otherwise fillState 1 gives 3, otherwise 1. For
        // example, perfect false with fillState 1 shows mode 3 with the edit action.
        completeInfoViewModel.getStudentRequired().observe(this) { studentRequired ->
            if (studentRequired == null) return@observe
            this.studentRequired = studentRequired
            requiredList = studentRequired.requiredList?.toMutableList() ?: mutableListOf()
            infoDesc = this.studentRequired.infoDesc
            orgId = studentRequired.orgId ?: ""
            studentRequiredId = studentRequired.id
            if (fromSource != 2) {
                if (fixFlag != 3) {
                    fixFlag = if (studentRequired.perfect == true) {
                        2
                    } else {
                        if (studentRequired.fillState != null && studentRequired.fillState == 1)
                            3
                        else
                            1
                    }
                }
            }
            updateTopBar()
            loadRequiredOptions()
            if (StringUtils.isEmpty(infoDesc) || fixFlag != 2 || this.studentRequired.onlyInvoiceInfo) {
                tipsView?.visibility = View.GONE
            } else {
                tipsView?.visibility = View.VISIBLE
                showInputExplainSheet()
            }
        }
        completeInfoViewModel.getErrorMessage().observe(this) { message ->
            if (message == null) return@observe
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
            StringUtils.showToast(this, message)
        }
        // workType chooses the list to fill: 1 serves field 14, 2 serves field 15, and 3 serves
        // field 16. For type 3, getSubjectDics also splits the response into a parent list and a
        // child map. Each arrival re-binds names to ids and retakes the snapshot.
        completeInfoViewModel.getCodesInfoData().observe(this) { dics ->
            if (dics == null) return@observe
            when (dics.workType) {
                1 -> thirdDicList = dics.data
                2 -> secondDicList = dics.data
                3 -> {
                    firstDicList = dics.data
                    subjectDicsBean = completeInfoViewModel.getSubjectDics(dics)
                    fatherDicList = subjectDicsBean?.completeInfosDicsFatherList
                    subDicsMap = subjectDicsBean?.completeInfosDicsSonList
                }
            }
            bindDicsToRequired()
            lastRequiredSnapshot = completeInfoViewModel.getValueMap(requiredList)
        }
        completeInfoViewModel.getCodesInfoError().observe(this) { }
        // Level units for field 20. This observer performs the same re-bind and snapshot refresh
        // as the dictionary observer, so the back check ignores ids filled in by binding.
        completeInfoViewModel.getLevelUnitListData().observe(this) { levelUnits ->
            if (levelUnits == null) return@observe
            levelUnitList = levelUnits.data
            bindDicsToRequired()
            lastRequiredSnapshot = completeInfoViewModel.getValueMap(requiredList)
        }
        completeInfoViewModel.getLevelUnitListError().observe(this) { }
        // UpdatePicViewModel
        updatePicViewModel.uiState.observeStates(this, this)
        // The part named by uploadedFileName is cleaned up first. When a path comes back, it is
        // shown rounded in the kept photo view and stored as value and firstValue of the row at
        // photoIndex. That row is then redrawn at photoIndex plus the header count.
        updatePicViewModel.result.observe(this) { updatePic ->
            if (updatePic == null) return@observe
            uploadedFileName?.let { updatePicViewModel.cleanupPart(it) }
            val filePath = updatePic.data?.filePath
            if (filePath != null) {
                ImageLoader.getInstance().loadRoundedImage(this, filePath, showPhotoView as ImageView, 10)
                requiredList[photoIndex].value = filePath
                requiredList[photoIndex].firstValue = filePath
                addPhotoView.visibility = View.GONE
                adapter?.notifyItemChanged(photoIndex + adapter?.getHeaderCount()!!)
                updateSubmitButton()
            }
        }
        // A failed upload leaves the row unchanged, shows a toast and cleans up the same file part
        // as the success path.
        updatePicViewModel.message.observe(this) { error ->
            if (error == null) return@observe
            StringUtils.showToast(this, "上传失败")
            uploadedFileName?.let {
                updatePicViewModel.cleanupPart(it)
            }
        }
        completeInfoViewModel.getEnrollData().observe(this) { result ->
            if (result == null) return@observe
            showEnrollMessage(result)
        }
        completeInfoViewModel.getEnrollError().observe(this) { error ->
            if (error == null) return@observe
            StringUtils.showToast(this, getString(R.string.enroll_fail))
        }
        // A successful submit closes the screen. When the screen was opened with from 2, as the
        // mode 3 edit action does, it first sets RESULT_REFRESH so the opener reloads.
        completeInfoViewModel.getPostCompleteInfoData().observe(this) { result ->
            if (result == null) return@observe
            StringUtils.showToast(this, "提交成功")
            if (fromSource == 2) {
                setResult(RESULT_REFRESH)
            }
            finish()
        }
        completeInfoViewModel.getPostCompleteInfoError().observe(this) { error ->
            if (error == null) return@observe
            StringUtils.showToast(this, error)
        }
        // CartAddCommodityViewModel
        cartAddCommodityViewModel.uiState.observeStates(this, this)
        cartAddCommodityViewModel.result.observe(this) {
            ShoppingCartActivity.start(this)
        }
        cartAddCommodityViewModel.message.observe(this) { }
        // GenerateOrderViewModel
        generateOrderViewModel.result.observe(this) { result ->
            if (result == null) return@observe
            // Only msg 0 goes further, and only with immediate payment. A tradeStatus other than 1
            // opens the order dialog when dataIds and orderId are both non-blank. tradeStatus 1
            // hands dataIds to ProjectJumper.handlePaidOrder.
            val msg = result.data?.msg
            if (msg != null && msg == 0) {
                val dataIds = result.data?.dataIds
                val orderId = result.data?.orderId
                val tradeStatus = result.data?.tradeStatus
                if (immediatePayment) {
                    if (tradeStatus == null || tradeStatus != 1) {
                        if (!dataIds.isNullOrBlank() && !orderId.isNullOrBlank()) {
                            AppUtils.showOrderDialog(
                                this,
                                orderId,
                                immediatePayment
                            )
                        }
                    } else {
                        dataIds?.let {
                            ProjectJumper.handlePaidOrder(
                                this,
                                it
                            )
                        }
                    }
                }
            }
        }
        generateOrderViewModel.message.observe(this) { error ->
            if (error == null) return@observe
            StringUtils.showToast(this, error)
        }
    }

    /**
     * Chooses the option source by field id: asset lists for 2, 4 and 21 to 24, server
     * dictionaries for 14, 15 and 16, and level units for 20. Ids with no case open nothing. The
     * toMutableList calls give the picker a copy of the list.
     */
    private fun handleClickAction(
        view: View,
        required: CompleteInfoResponseRequired,
        mode: Int = 1,
        rowIndex: Int = -1
    ) {
        // Mode -1 makes the pick a flat single value. For "16", mode 1 lists parents, and any
        // other mode lists the children of selectedParentId, which a first-level pick or
        // bindDicsToRequired sets. Without it the picker has no options to show.
        when (required.id) {
            "2" -> showDicPicker(view, required, genderList, -1, rowIndex)
            "4" -> showDicPicker(view, required, certificateList, 1, rowIndex)
            "14" -> showDicDataPicker(view, required, thirdDicList?.toMutableList(), -1, rowIndex)
            "15" -> showDicDataPicker(view, required, secondDicList?.toMutableList(), -1, rowIndex)
            "16" -> {
                if (mode == 1)
                    showDicDataPicker(view, required, fatherDicList, 1, rowIndex, "16")
                else
                    showDicDataPicker(view, required, selectedParentId?.let { subDicsMap?.get(it) }, 2, rowIndex, "16")
            }
            "20" -> showLevelUnitPicker(view, required, levelUnitList?.toMutableList(), -1, rowIndex)
            "21" -> showDicPicker(view, required, ethnicityList, -1, rowIndex)
            "22" -> showDicPicker(view, required, politicalStatusList, -1, rowIndex)
            "23" -> showDicPicker(view, required, diplomaList, -1, rowIndex)
            "24" -> showDicPicker(view, required, degreeList, -1, rowIndex)
        }
    }

    /**
     * Dismisses any earlier change dialog before building a new one. The new dialog cannot be
     * closed by touching outside it.
     */
    private fun showChangeDialog(text: String) {
        changeDialog?.dismiss()
        changeBuilder = CustomBVideoDialog.Builder(this)
        changeBuilder.setTitle(text)
        changeBuilder.setPositiveButton(getString(R.string.enroll_again),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
        changeDialog = dialogBuilder.createDialog(1)
        changeDialog?.setCanceledOnTouchOutside(false)
        changeDialog?.show()
    }

    /**
     * With from 1, enroll info is requested and arrives through getEnrollInfoData. Any other value
     * requests student info with fixFlag and fromSource, and that arrives through
     * getStudentRequired. Both requests carry the attest state, real name and id card read in
     * initView.
     */
    private fun submitEnroll(attestState: Int, realName: String, idCard: String) {
        if (fromSource == 1) {
            completeInfoViewModel.getEnrollInfo(ApiUrls.getInstance().getProjectEnrollInfoUrl(this), projectId, attestState, realName, idCard, useEnrollFlag, taxFlag)
        } else
            completeInfoViewModel.loadStudentInfo(ApiUrls.getInstance().projectStudentPerfectUrl(this), projectId, attestState, realName, idCard, fixFlag, fromSource)
    }

    /**
     * For each row whose list has loaded, finds entries whose name equals the row's stored text
     * and fills in the id, keeping the text. With duplicate names the last match wins, and rows
     * without a match keep their values. For example, a field 14 row with value "X" and an entry
     * "X" gets that entry's id. For field 16, a first-level match also sets selectedParentId,
     * which the second selector needs.
     */
    private fun bindDicsToRequired() {
        var i = 0
        val size = requiredList.size
        while (i < size) {
            val required = requiredList[i]
            when (required.id) {
                "14" -> {
                    val list = thirdDicList
                    if (list != null) {
                        for (data in list) {
                            if (required.value == data.scCodeName) {
                                requiredList[i].value = data.scCodeName
                                requiredList[i].valueId = data.id
                            }
                        }
                    }
                }
                "15" -> {
                    val list = secondDicList
                    if (list != null) {
                        for (data in list) {
                            if (required.value == data.scCodeName) {
                                requiredList[i].value = data.scCodeName
                                requiredList[i].valueId = data.id
                            }
                        }
                    }
                }
                "16" -> {
                    val list = firstDicList
                    if (list != null) {
                        for (data in list) {
                            if (required.firstValue == data.scCodeName) {
                                requiredList[i].firstValue = data.scCodeName
                                requiredList[i].firstValueId = data.id
                                selectedParentId = data.id
                                selectedDicId = data.id
                            }
                            if (required.secondValue == data.scCodeName) {
                                requiredList[i].secondValue = data.scCodeName
                                requiredList[i].secondValueId = data.id
                            }
                        }
                    }
                }
                "20" -> {
                    val list = levelUnitList
                    if (list != null) {
                        for (listL in list) {
                            if (required.value == listL.name) {
                                requiredList[i].value = listL.name
                                requiredList[i].valueId = listL.id
                            }
                        }
                    }
                }
            }
            i++
        }
    }

    /**
     * For each row, loads a bundled JSON dictionary and binds it at once, or requests a server
     * list that its observer binds later. Ids with no case load nothing. Afterwards the adapter
     * gets the list, the submit colour is set and the snapshot is taken.
     */
    private fun loadRequiredOptions() {
        for (item in requiredList) {
            when (item.id) {
                "2" -> {
                    genderList = AssetJsonLoader.loadDictionary(this, "gender.json")
                    bindIdOptions(item, genderList)
                }
                "4" -> {
                    certificateList = AssetJsonLoader.loadDictionary(this, "certificate.json")
                    bindIdOptions(item, certificateList)
                }
                "14" -> completeInfoViewModel.getCodesInfo(
                    ApiUrls.getInstance().getProjectEnrollCodesInfoUrl(this),
                    orgId,
                    1
                )
                "15" -> completeInfoViewModel.getCodesInfo(
                    ApiUrls.getInstance().getProjectEnrollCodesInfoUrl(this),
                    orgId,
                    2
                )
                "16" -> completeInfoViewModel.getCodesInfo(
                    ApiUrls.getInstance().getProjectEnrollCodesInfoUrl(this),
                    orgId,
                    3
                )
                "20" -> completeInfoViewModel.getLevelUnitList(ApiUrls.getInstance().getProjectLevelUnitListUrl(this), orgId)
                "21" -> {
                    ethnicityList = AssetJsonLoader.loadDictionary(this, "ethnicities.json")
                    bindNameOptions(item, ethnicityList)
                }
                "22" -> {
                    politicalStatusList = AssetJsonLoader.loadDictionary(this, "politicalStatus.json")
                    bindNameOptions(item, politicalStatusList)
                }
                "23" -> {
                    diplomaList = AssetJsonLoader.loadDictionary(this, "diploma.json")
                    bindNameOptions(item, diplomaList)
                }
                "24" -> {
                    degreeList = AssetJsonLoader.loadDictionary(this, "degree.json")
                    bindNameOptions(item, degreeList)
                }
            }
        }
        adapter?.setData(requiredList)
        updateSubmitButton()
        lastRequiredSnapshot = completeInfoViewModel.getValueMap(requiredList)
    }

    /**
     * judgeDataNull checks all rows together with the child map and sets judgePassed. The submit
     * text then uses color_3b70ff when the check passes, and otherwise color_61000000, the colour
     * initView starts with.
     */
    private fun updateSubmitButton() {
        judgePassed = completeInfoViewModel.judgeDataNull(requiredList, subDicsMap)
        LogUtils.e("CompleteInfoActivity", "judgeDataNull---$judgePassed")
        if (judgePassed) {
            findViewById<TextView>(R.id.rightTv).setTextColor(
                resources.getColor(
                    R.color.color_3b70ff
                )
            )
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(
                resources.getColor(
                    R.color.color_61000000
                )
            )
        }
    }

    /**
     * Turns stored ids into display names. For field 4 it matches firstValue and rebuilds value as
     * the name followed by secondValue, so name "N" and secondValue "123" give "N123". Other
     * fields match value and copy name and id into both pairs. Ids that match no entry stay as
     * they are.
     */
    private fun bindIdOptions(
        required: CompleteInfoResponseRequired,
        list: List<DicBean.DataBean>?
    ) {
        if (list != null) {
            for (dataBean in list) {
                if (required.id == "4") {
                    if (required.firstValue == dataBean.id) {
                        required.firstValue = dataBean.name
                        required.firstValueId = dataBean.id
                        required.value = required.firstValue + required.secondValue
                    }
                } else if (required.value == dataBean.id) {
                    required.value = dataBean.name
                    required.valueId = dataBean.id
                    required.firstValue = dataBean.name
                    required.firstValueId = dataBean.id
                }
            }
        }
    }

    /**
     * Here the stored text is already a name, so a matching entry only adds its id to valueId.
     * Text that matches no entry keeps a null or old valueId.
     */
    private fun bindNameOptions(
        required: CompleteInfoResponseRequired,
        list: List<DicBean.DataBean>?
    ) {
        if (list != null) {
            for (dataBean in list) {
                if (required.value == dataBean.name) {
                    required.value = dataBean.name
                    required.valueId = dataBean.id
                }
            }
        }
    }

    /**
     * Opens a three-level region picker over RegionUtils areas, and returns silently when no areas
     * load. It is reached only from fields 7 and 9 in a choice-plus-text row.
     */
    private fun openAddressPicker(view: View,
                                  required: CompleteInfoResponseRequired,
        ) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.clRoot)
        constraintLayout.let {
            StringUtils.hideKeyboard(
                it,
                this
            )
        }
        val list = RegionUtils.INSTANCE.getAreas2() ?: emptyList()
        if (list.isEmpty()) return
        val addressPickerView: AddressPickerView = AddressPickerBuilder(this) { options1, options2, options3, v ->
            onAddressPicked(
                list,
                view,
                required,
                options1,
                options2,
                options3,
                v
            )
        }.build()
        addressPickerView.setPicker(list)
        addressPickerView.show()
    }

    private fun onAddressPicked(
        areas: List<AreaDataBean.AreaDataDTO>,
        v: View,
        property: CompleteInfoResponseRequired,
        a: Int, b: Int, c: Int, d: View?
    ) {
        // A negative index means that column was not picked, which gives an empty part. Non-empty
        // parts are joined with slashes, so names "A", "B" and no third part give "A/B".
        val aa = if (a >= 0) areas[a].name else ""
        val bb = if (b >= 0) areas[a].children[b].name else ""
        val cc = if (c >= 0) areas[a].children[b].children[c].name else ""
        var level = ""
        level += if (aa.isNullOrEmpty()) "" else aa
        level += if (bb.isNullOrEmpty()) "" else "/$bb"
        level += if (cc.isNullOrEmpty()) "" else "/$cc"
        // The joined path goes into both value and firstValue. The second value that a
        // choice-plus-text row adds through typing is left as it is.
        property.value = level
        property.firstValue = level
        // shown once kept, as the other pickers do: showing it re-checks the form
        if (v is ClearEditText) {
            v.showText = level
        }
    }

    /**
     * Stores the date in the format produced by the formatDate extension. The field's shown text
     * changes only when the view is a ClearEditText.
     */
    private fun onDatePicked(
        required: CompleteInfoResponseRequired,
        view: View,
        date: Date,
        v: View?
    ) {
        val value = date.formatDate()
        required.value = value
        if (view is ClearEditText) {
            view.showText = value
        }
    }

    /**
     * Replaces any open back dialog. Confirm leaves through exitActivity, and cancel only closes
     * the dialog. dialogBuilder is first assigned here.
     */
    private fun showBackConfirmDialog() {
        customDialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.confirm_choose_save_back))
        dialogBuilder.setPositiveButton(
            getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                exitActivity()
            })
        dialogBuilder.setNegativeButton(
            getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
        customDialog = dialogBuilder.createDialog(0)
        customDialog?.setCanceledOnTouchOutside(false)
        customDialog?.show()
    }

    /**
     * Shows infoDesc in a bottom sheet tagged with the fragment's class name. Each load observer
     * opens a new sheet when infoDesc is set, fixFlag is 2 and onlyInvoiceInfo is false.
     */
    internal fun showInputExplainSheet() {
        EnrollInfoInputExplainBottomSheetDialogFragment.newInstance(infoDesc)
            .show(
                supportFragmentManager,
                EnrollInfoInputExplainBottomSheetDialogFragment::class.simpleName
            )
    }

    /**
     * Shows the same empty-list toast as the other pickers, then returns early. The one-column
     * pick is applied by applyLevelUnitSelection.
     */
    private fun showLevelUnitPicker(
        view: View,
        required: CompleteInfoResponseRequired,
        list: List<LevelUnitListResponseData>?,
        mode: Int = 1,
        rowIndex: Int = -1
    ) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.clRoot)
        constraintLayout.let {
            StringUtils.hideKeyboard(
                it,
                this
            )
        }
        if (list == null || list.isEmpty()) {
            StringUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView: OptionsPickerView<LevelUnitListResponseData> =
            OptionsPickerBuilder(this) { options1, options2, options3, v ->
                applyLevelUnitSelection(
                    required,
                    list,
                    view,
                    options1,
                    options2,
                    options3,
                    v
                )
            }.setEllipsizeFlag(false).build<LevelUnitListResponseData>().apply {
                setPicker(list)
            }
        optionsPickerView.show()
    }

    /**
     * Uploads the cropped file with the stored account and id. uploadedFileName keeps the file
     * name from its last underscore onward, so "img_123.jpg" gives "_123.jpg". The result and
     * error observers pass that name to cleanupPart.
     */
    private fun onImageCropped(bitmap: Bitmap?, path: String) {
        val account: String = User.getInstance().getAccount(this)
        val id: String = User.getInstance().getId(this)
        LogUtils.e("editTrain", path)
        val fileNameLoad = FileUtils.getFileName(path)
        if (!fileNameLoad.isNullOrBlank()) {
            uploadedFileName = fileNameLoad.substring(fileNameLoad.lastIndexOf("_"))
        }
        updatePicViewModel.uploadPic(ApiUrls.getInstance().getUpdatePicUrl(this), account, id, path)
    }

    /**
     * msg "22" or the text "null" continues to checkout: an order is generated with immediate
     * payment, and otherwise the project goes to the cart, whose result opens
     * ShoppingCartActivity. Other codes map to string resources, and unknown codes map to
     * enroll_fail. A null msg does nothing.
     */
    private fun showEnrollMessage(enrollBean: EnrollProjectResponseBean) {
        val msg = enrollBean.data.msg
        if (msg != null) {
            if (StringUtils.isEqual(msg, "22") || StringUtils.isEqual(msg, "null")) {
                if (immediatePayment) {
                    val productsContinueOrderUrl = ApiUrls.getInstance().productContinueOrderUrl(this)
                    generateOrderViewModel.requestGenerateOrder(productsContinueOrderUrl, tenantId, "" + projectId, -1)
                } else {
                    cartAddCommodityViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(this), this.projectId)
                }
                return
            }
            val message = when (msg) {
                "0" -> getString(R.string.items_deleted) // 项目被删除
                "3" -> getString(R.string.enroll_success)
                "2" -> getString(R.string.dont_again_join_this_project)// 不可重复报名
                "5" -> getString(R.string.item_enroll_no_start)
                "7" -> getString(R.string.item_enroll_no_open)
                "20" -> getString(R.string.enroll_enroll_end)
                "6" -> getString(R.string.item_end)
                "1", "21" -> getString(R.string.upload_success_wait_audit)// 上传成功，等待审核
                "14" -> getString(R.string.dont_join_item)
                "8" -> getString(R.string.enroll_people_max)
                "9" -> getString(R.string.user_no_exist)// 用户不存在
                "24" -> getString(R.string.project_under_carriage)
                "23" -> getString(R.string.adjust_free)
                "22" -> getString(R.string.adjust_charge)
                "10" -> getString(R.string.card_no_exist)
                "13", "16" -> getString(R.string.enroll_card_used)
                "15" -> getString(R.string.user_no_exist)
                "4", "11", "12" -> getString(R.string.fill_in_correct_enroll_info)
                else -> getString(R.string.enroll_fail)
            }
            // The screen closes only after a non-empty message has been shown, so a resource with
            // empty text leaves the user on the form.
            if (!StringUtils.isEmpty(message)) {
                StringUtils.showToast(this, message)
                finish()
            }
        }
    }

    /**
     * A REQUEST_CODE_REFRESH result reloads only with RESULT_REFRESH. Any other request code is
     * passed to pickerHelper as a photo result, and its crop output reaches onImageCropped. If
     * pickerHelper is null, nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE_REFRESH) {
            if (resultCode == RESULT_REFRESH) {
                submitEnroll(attestState, realName, idCard)
            }
        } else {
            pickerHelper?.handleActivityResult(requestCode, resultCode, intent) { bitmap, path ->
                onImageCropped(bitmap, path)
            }
        }
    }

    /**
     * Sends the base class's back action through onBackPressed, so the title bar back and the
     * system back key share the unsaved-changes check.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * Compares the string forms of the current value map and the snapshot. When they are equal,
     * nothing changed since the last load or bind, and the screen exits without asking. Typing one
     * character in a text row changes its value, so the strings differ and the confirm dialog
     * opens.
     */
    override fun onBackPressed() {
        if (completeInfoViewModel.getValueMap(requiredList).toString()
                .equals(lastRequiredSnapshot.toString())
        ) {
            exitActivity()
        } else {
            showBackConfirmDialog()
        }
    }

    /**
     * Sets the layout, then adds this screen to MyApplication's activity list only when fromSource
     * is 0 at this point.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_complete_info)
        if (fromSource == 0) {
            (application as MyApplication).addActivity(this)
        }
    }

    /**
     * Removes the entry by class instead of by instance, so the list exitActivity checks no longer
     * holds this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as MyApplication).removeActivity(CompleteInfoActivity::class.java)
    }

    /**
     * Clears the shared picker popup. The next photo tap gets a new instance through getInstance.
     */
    override fun onStop() {
        super.onStop()
        SelectPicPopupWindow.clearInstance()
    }

    /**
     * Builds the title with a submit action that runs only when judgePassed is true. It shows the
     * first check message, if any, and stops there. Otherwise, from 1 enrolls; other sources
     * submit in mode 2 or open an editable copy for result in mode 3. It then reads the user
     * identity, creates the list and header, and starts the first load.
     */
    override fun initView() {
        showTitleLayout(
            title = getString(R.string.join_train_info),
            rightText = "提交",
            rightTextColor = resources.getColor(R.color.color_61000000),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                if (judgePassed) {
                    val err = completeInfoViewModel.getCheckMessage(requiredList, subDicsMap)
                    if (!err.isBlank()) {
                        StringUtils.showToast(this, err)
                        return@showTitleLayout
                    }
                    when (fromSource) {
                        1 -> {
                            completeInfoViewModel.enroll(
                                ApiUrls.getInstance().projectEnrollV2Url(this),
                                projectId, orgId, requiredList
                            )
                        }
                        else -> {
                            when (fixFlag) {
                                2 -> {
                                    val err = completeInfoViewModel.getCheckMessage(requiredList, subDicsMap)
                                    if (!err.isBlank()) {
                                        StringUtils.showToast(this, err)
                                        return@showTitleLayout
                                    }
                                    completeInfoViewModel.postCompleteInfo(
                                        ApiUrls.getInstance().projectStudentPerfectUrl(this),
                                        projectId, orgId, requiredList
                                    )
                                }
                                3 -> {
                                    // Opens a new instance with from 2, payType 2 and fixFlag 2.
                                    // Its load observer keeps fixFlag 2 because from is 2. Its
                                    // successful submit returns RESULT_REFRESH, which makes this
                                    // screen reload.
                                    CompleteInfoActivity.Launcher.startForResult(
                                        this, projectId, 2, 2, 2,
                                        CompleteInfoActivity.REQUEST_CODE_REFRESH
                                    )
                                }
                            }
                        }
                    }
                }
            })
        // Stays hidden until a load calls updateTopBar. A load error hides it again.
        findViewById<TextView>(R.id.rightTv).visibility = View.GONE

        updateTopBar()

        attestState = User.getInstance().getAttestState(this)
        realName = User.getInstance().getRealName(this)
        idCard = User.getInstance().getIdCard(this)

        // The adapter starts with the current, still empty requiredList, and each later load
        // passes the new list through setData.
        adapter = CompleteInfoAdapter(this, requiredList, attestState, fixFlag)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).layoutManager = LinearLayoutManager(this)
        headerView = LayoutInflater.from(this).inflate(
            R.layout.header_complete_info,
            findViewById<RecyclerView>(R.id.rvCompleteInfo), false
        )
        // tipsView lives in the header and starts hidden. The load observers later show or hide it
        // depending on infoDesc and the mode.
        tipsView = headerView!!.findViewById(com.zalvodex.guorentong.bbmg.R.id.tvTips)
        tipsView?.visibility = View.GONE
        attentionView = headerView!!.findViewById<TextView>(R.id.tvAttention)
        adapter?.setHeaderView(headerView)

        findViewById<RecyclerView>(R.id.rvCompleteInfo).adapter = adapter

        // First load. Its result reaches one of the two load observers registered in initData,
        // depending on fromSource.
        submitEnroll(attestState, realName, idCard)
    }
}
