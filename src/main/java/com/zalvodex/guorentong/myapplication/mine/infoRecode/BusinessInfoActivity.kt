/*
 * Shows an editable list of business items received through the intent and saves them through a
 * view model. initView reads the intent, keeps a snapshot of the items, seeds selectedValues
 * (dictId to current value) according to each item's dictType, builds the list and prefetches
 * dropdown options. Adapter callbacks then change selectedValues through text edits, the options
 * picker or the date picker, and each change recolours the save button. initObserver caches
 * dropdown options and shows the submit result. On back, the snapshot is compared with
 * selectedValues to decide between leaving at once and asking first.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import app.util.ApiUrls
import app.util.StringUtils
import app.util.formatDate
import app.util.KeyboardUtils
import app.util.LogUtils
import java.util.Calendar

/**
 * @Description: 商务信息
 */
class BusinessInfoActivity : CommonBaseActivity() {

    /**
     * Assigned in initView only when the intent carries a non-empty list.
     */
    private lateinit var businessInfoAdapter: BusinessInfoAdapter
    private lateinit var studentId: String          // 学生id
    /**
     * Holds copies of the items as they were received; onBackPressed passes it to hasChanges as
     * the baseline.
     */
    private var infoList = mutableListOf<BusinessInfoResponseData>()    // 基础数据信息
    /**
     * Holds the same objects as businessInfos, restricted to those with isRequired == 1, so later
     * changes to their fields show here too.
     */
    private var requiredItems = mutableListOf<BusinessInfoResponseData>()   // 必填项
    private var businessInfos = mutableListOf<BusinessInfoResponseData>()   // 商务信息
    /**
     * Dropdown options keyed by the parent id (pid) of each response. When an entry exists, a tap
     * opens the picker with no new request.
     */
    private var dictResponses = mutableMapOf<String, DicsAllChildrenResponseBean>() // 商务信息子项
    // 所有商务选项的当前值
    private val selectedValues = mutableMapOf<String, String?>() // dictId -> 当前值
    /**
     * Row index the adapter should focus, where -1 means no row. It becomes 0 only when the first
     * item has dictType 1.
     */
    private var focusedPosition = -1

    // 视图模型
    private val dicsViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DicsAllChildrenViewModel::class.java) }
    private val updateViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdateBusinessInfoViewModel::class.java) }

    override fun initView() {
        // The trailing lambda handles the save tap: required fields are checked first, and length
        // validation runs only when that check passes.
        showTitleLayout(
            resources.getString(R.string.business_info_title),
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_999999),
            rightTextSize = resources.getDimension(R.dimen.sp_14)
        ) {
            // 保存
            // 校验必填项
            if (!updateViewModel.checkRequiredFields(selectedValues, requiredItems)) return@showTitleLayout
            // 校验各个子项，返回错误信息
            val validateResult = updateViewModel.validateLength(selectedValues,businessInfos)
            // validateLength returns an error message, and a blank message means every item
            // passed.
            if (validateResult.isBlank()) {
                // 校验通过，请求接口
                val url = ApiUrls.getInstance().updateBusinessUrl(this)
                // The result arrives through updateViewModel.response in initObserver, which
                // closes the page.
                updateViewModel.submitBusinessInfo(url, studentId,selectedValues, businessInfos)
            } else {
                StringUtils.showToast(this@BusinessInfoActivity, validateResult)
            }


        }

        // 获取intent传递过来的数据
        studentId = intent.getStringExtra("studentId") ?: ""
        // If the extra is missing, initView returns here, so the adapter, list setup and seeding
        // are all skipped.
        businessInfos = intent.getParcelableArrayListExtra<BusinessInfoResponseData>("businessInfoListBean") ?: run {
            // 数据为空
            return
        }
        if (businessInfos.isNotEmpty()) {
            // Replaces the list from the intent with a new mutable list that holds the same item
            // objects.
            businessInfos = businessInfos.toMutableList()

            // 记录一个未修改之前的所有基础信息
            businessInfos.forEach {
                // Each item is copied so that later writes to contents or dateTime on the live
                // item leave this baseline unchanged.
                infoList.add(it.copy())
                // 必填项
                if (it.isRequired == 1) {
                    requiredItems.add(it)
                }

            }


            if(businessInfos.size > 0){
                // Only the first row can be focused on open, and only when it is a text item
                // (dictType 1).
                if (businessInfos[0].dictType == 1) {
                    focusedPosition = 0
                }
            }

            // 设置适配器
            businessInfoAdapter = BusinessInfoAdapter(
                this,
                businessInfos,
                index = focusedPosition
            )
            findViewById<RecyclerView>(R.id.rvBusiness).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvBusiness).adapter = businessInfoAdapter


            // Draws 1dp dividers inset 16dp on each side and leaves out the divider after the last
            // row.
            val itemDecoration = LinearItemDecoration(this)
                .setColor(resources.getColor(R.color.color_f0f0f0))
                .setDividerHeight((resources.getDimensionPixelSize(R.dimen.dp_1)))
                .setMargin(
                    resources.getDimensionPixelSize(R.dimen.dp_16),
                    resources.getDimensionPixelSize(R.dimen.dp_16),
                )
                .setShowLastDivider(false)

            findViewById<RecyclerView>(R.id.rvBusiness).addItemDecoration(itemDecoration)


            businessInfoAdapter.setOnItemFixListener(object :
                BusinessInfoAdapter.OnItemFixListener {
                // fixType picks the action: 1 is a text edit, 2 is a dropdown tap, 3 is a date
                // tap, and any other value only moves focus away and hides the keyboard.
                override fun onItemFix(
                    view: View?,
                    changeData: String?,
                    data: BusinessInfoResponseData?,
                    position: Int,
                    fixType: Int
                ) {
                    // 点击的子项
                    data ?: return
                    LogUtils.e("BusinessInfoActivity", "点击")
                    val dictId = data.dictId
                    when (fixType) {
                        1 -> {
                            // Non-blank text is stored both on the item and in selectedValues.
                            // Null or blank text clears contents and stores the raw null or blank
                            // value under the dictId.
                            if (!changeData.isNullOrBlank()) {
                                data.contents = changeData
                                dictId?.let {
                                    selectedValues[it] = changeData
                                }
                            } else {
                                data.contents = null
                                dictId?.let {
                                    selectedValues[it] = changeData
                                }
                            }
                        }

                        2 -> {
                            // 下拉框
                            if (dictId != null) {
                                // When nothing is cached, loadChildren is called with true, and
                                // the observer opens the picker once the data arrives. Otherwise
                                // the picker opens at once.
                                if (dictResponses[dictId] == null) {
                                    // 如果缓存中没有数据
                                    val url = ApiUrls.getInstance().getDicsAllChildrenUrl(this@BusinessInfoActivity, dictId)
                                    dicsViewModel.loadChildren(url, dictId, true)
                                } else {
                                    // 有数据直接弹出
                                    showOptionsPicker(dictId)
                                }
                            }
                        }

                        3 -> {
                            // 时间选项
                            showTimePicker(view, data)
                        }
                        else -> {
                            // Moving focus to the title's right text view takes it off any field
                            // in the list before the keyboard is hidden.
                            findViewById<TextView>(R.id.rightTv).isFocusable = true
                            findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode = true
                            findViewById<TextView>(R.id.rightTv).requestFocus()
                            StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot),this@BusinessInfoActivity)
                        }
                    }

                    // Every callback clears the focus index, so the adapter does not put focus
                    // back on a row after it.
                    focusedPosition = -1
                    businessInfoAdapter.focusIndex = focusedPosition
                    // 刷新保存按钮
                    refreshSaveButton()
                }


            })

            // 提前获取初始化所有下拉数据
            businessInfos.forEach {
                // Dropdown items are prefetched with false, so the observer only caches the
                // result. A null dictId is sent as an empty key.
                if (it.dictType == 0) {
                    // 下拉
                    val url =
                        ApiUrls.getInstance().getDicsAllChildrenUrl(this@BusinessInfoActivity, it.dictId)
                    dicsViewModel.loadChildren(url, it.dictId ?: "", false)
                }
                // 初始化当前值
                val dictId = it.dictId
                val dictType = it.dictType
                if (!dictId.isNullOrBlank()) {
                    // dictType 0 stores the selected dict id, 1 stores the text and 2 stores the
                    // formatted date. Any other dictType, and any blank dictId, gets no entry.
                    when (dictType) {
                        0 -> selectedValues[dictId] = it.selectDictId
                        1 -> selectedValues[dictId] = it.contents
                        2 -> selectedValues[dictId] = it.dateTime?.formatDate()
                    }
                }

            }
            // Sets the initial button colour from the values filled in above.
            refreshSaveButton()

        }

    }

    /**
     * initData only registers the LiveData observers.
     */
    override fun initData() {
        initObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_info)
    }

    override fun initListeners() {
        KeyboardUtils.registerKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
            override fun keyBoardShow(keyboardHeight: Int) {
            }

            // Hiding the keyboard also clears the focus index, so no row keeps the focus.
            override fun keyBoardHide(keyboardHeight: Int) {
                focusedPosition = -1
                businessInfoAdapter.focusIndex = focusedPosition
            }
        })
    }

    /**
     * 刷新保存按钮的状态。
     *
     * 根据 [UpdateBusinessInfoViewModel.checkRequiredFields] 的结果更新保存按钮的文字颜色：
     * 所有必填项都已填写时显示为蓝色，否则显示为灰色。
     */
    private fun refreshSaveButton() {
        if (updateViewModel.checkRequiredFields(selectedValues, requiredItems)) {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    /**
     * 控制 ViewModel 的监听以及返回的数据的展示
     */
    private fun initObserver() {
        // 下拉列表的子项
        dicsViewModel.uiState.observeStates(this, this)
        // Options are cached under pid, with a null pid stored under an empty key. The picker
        // opens only when clickFlag is true, which means the load came from a tap and not from the
        // prefetch in initView.
        dicsViewModel.children.observe(this) {
            it ?: return@observe
            dictResponses[it.pid ?: ""] = it
            if (it.clickFlag == true) {
                // 点击触发的加载
                showOptionsPicker(it.pid ?: "")
            }
        }
        // 更新
        updateViewModel.uiState.observeStates(this, this)
        // Any non-null response counts as success. Result code 11 reaches callers that used
        // launchForResult.
        updateViewModel.response.observe(this) {
            it ?: return@observe
            StringUtils.showToast(this@BusinessInfoActivity, "保存成功")
            setResult(11)
            finish()
        }


    }

    // ==================== 选择器逻辑 ====================

    /**
     * 显示下拉选择器（单选）
     */
    private fun showOptionsPicker(dictId: String) {
        // Focus and the keyboard are cleared before the cache check, so both are dismissed even if
        // the method then returns.
        findViewById<TextView>(R.id.rightTv).isFocusable = true
        findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.rightTv).requestFocus()
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot),this)
        // With no cached options the method returns without a message.
        val dictChildren = dictResponses[dictId] ?: return

        // An empty option list shows a toast and no picker.
        if (dictChildren.data.isNullOrEmpty()) {
            StringUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }

        // Only the first-level index is used. For example, picking index 2 shows data[2].name in
        // the row whose tag equals dictId and stores data[2].id in selectedValues, so the stored
        // value is the id and not the label.
        val optionsPickerView = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            val tv = findViewById<RecyclerView>(R.id.rvBusiness).findViewWithTag<TextView>(dictId)
            tv.text = dictChildren.data?.get(options1)?.name
            dictChildren.data?.get(options1)?.id?.let {
                selectedValues[dictId] = it
            }
            refreshSaveButton()
        }.setEllipsizeFlag(false)
            .build<Any>()

        optionsPickerView.setPicker(dictChildren.data)
        optionsPickerView.show()
    }

    /**
     * 显示时间选择器（年月日）
     */
    private fun showTimePicker(v: View?, data: BusinessInfoResponseData?) {

        findViewById<TextView>(R.id.rightTv).isFocusable = true
        findViewById<TextView>(R.id.rightTv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.rightTv).requestFocus()
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot),this)
        // On confirm, the epoch milliseconds go to data.dateTime, while the row text and
        // selectedValues get the formatDate string, the same form used when seeding dictType 2
        // items.
        val timePickerView = TimePickerBuilder(this) { date, _ ->
            data?.dateTime = date.time
            (v!! as TextView).text = date.formatDate()
            data?.dictId?.let {
                selectedValues[it] = date.formatDate()
            }
            refreshSaveButton()
        }

            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .build()

        // The picker always opens at the current date rather than at the item's stored date.
        timePickerView.setDate(Calendar.getInstance())
        timePickerView.show()
    }

    // ==================== 生命周期与按键 ====================

    override fun onBack() {
        // The title bar's back action goes through the same change check as the hardware back
        // button.
        onBackPressed()
    }

    /**
     * hasChanges compares the untouched snapshot in infoList with the current selectedValues.
     */
    override fun onBackPressed() {
        // 判断是否有更改
        if (!updateViewModel.hasChanges(infoList, selectedValues)) {
            // 无更改
            finish()
        } else {
            showExitDialog()
        }
    }

    private var builder: CustomBVideoDialog.Builder? = null
    private var dialog: CustomBVideoDialog? = null

    /**
     * 退出弹框
     */
    private fun showExitDialog() {

        // Any dialog that is already showing is dismissed before a new one is built, so dialogs do
        // not stack.
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder!!.setTitle(getString(R.string.confirm_choose_save_back))
        // Confirming leaves the page and drops the unsaved edits.
        builder!!.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder!!.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            // 回退到当前页面
            dialog.dismiss()

        }
        dialog = builder!!.createDialog(0)
        // Only the two buttons can close the dialog, because touches outside it are ignored.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }


    /**
     * 屏蔽手机自带的退出页面时的动画，添加自定义动画
     */
    override fun finish() {
        // The page slides out to the right while the page below stays still.
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    /**
     * 启动当前页面
     */
    companion object{
        /**
         * A null list is put as a null extra, which makes initView return early.
         */
        fun launch(context: AppCompatActivity, studentId: String, businessInfoListBean: List<BusinessInfoResponseData>?) {
            val intent = Intent(context, BusinessInfoActivity::class.java)
            intent.putExtra("studentId", studentId)
            // The list is copied into an ArrayList; a null list is passed on as null.
            intent.putParcelableArrayListExtra("businessInfoListBean", businessInfoListBean?.let { ArrayList(it) })
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Same intent as launch, but the caller receives result code 11 in its activity result
         * after a successful save.
         */
        fun launchForResult(context: AppCompatActivity, studentId: String, businessInfoListBean: List<BusinessInfoResponseData>?, requestCode: Int) {
            val intent = Intent(context, BusinessInfoActivity::class.java)
            intent.putExtra("studentId", studentId)
            intent.putParcelableArrayListExtra("businessInfoListBean", businessInfoListBean?.let { ArrayList(it) })
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
