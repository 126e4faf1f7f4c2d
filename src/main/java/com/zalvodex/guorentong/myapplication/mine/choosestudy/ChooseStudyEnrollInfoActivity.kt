/*
 * Runs a dynamic enrollment form for one project. A server config lists which numbered fields are
 * required, and only their view groups are shown and checked. Four activity-scoped ViewModels
 * deliver results through LiveData observers, which fill option lists, toggle rows and refresh the
 * confirm button through checkFormComplete. Entered text and picker choices build up in fieldMap,
 * and the confirm handler adds project, subid and birth date before sending it as the signup
 * request. initData must run before initView, because initView and resetFormViews read the
 * lateinit projectId, idCardNum and birthStr.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseData
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseSignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.TrainRoleOrSubjectViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.LogUtils
import app.util.StringUtils
import app.input.EmojiFilter
import app.input.MaxLengthFilter
import app.util.SpanUtils

class ChooseStudyEnrollInfoActivity : CommonBaseActivity() {
    /**
     * roleVisible and subjectVisible track whether the training role and subject rows are shown.
     * The checks for ids "13" and "14" only require a value while the matching flag is true.
     */
    private var roleVisible = false
    private var subjectVisible = false
    internal var jobTitleOptions: List<EngNameResponseData>? = null
    internal var positionOptions: List<EngNameResponseData>? = null
    internal var roleData: List<RoleOrSubjectResponseData>? = null
    internal var subjectData: List<RoleOrSubjectResponseData>? = null
    /**
     * Set again for every position or job title result. The flag only decides whether that result
     * opens its picker at once.
     */
    private var positionClickFlag = false
    /**
     * Holds the result the engName ViewModel already had when the observer was attached.
     * onEngNameLoaded compares each result against it by identity, so a replayed value never opens
     * a picker by itself.
     */
    private var staleEngNameResult: EngNameResponseBean? = null
    private var jobTitleClickFlag = false
    private lateinit var emojiFilter: EmojiFilter
    private var genderOptions: List<DicBean.DataBean>? = null
    internal var diplomaOptions: List<DicBean.DataBean>? = null
    internal var ethnicityOptions: List<DicBean.DataBean>? = null
    internal var degreeOptions: List<DicBean.DataBean>? = null
    internal var politicalOptions: List<DicBean.DataBean>? = null
    private lateinit var birthStr: String
    // 自定义Dialog
    private var exitDialog: CustomBVideoDialog? = null

    // 使用CustomBVideoDialog的Builder
    private lateinit var dialogBuilder: CustomBVideoDialog.Builder

    // 从用户信息中获取身份证号
    private lateinit var idCardNum: String

    /**
     * Each ViewModel is built on first access with NewInstanceFactory, which needs a no-argument
     * constructor. It is scoped to this activity's ViewModelStore, so the same instance is
     * returned for the whole activity.
     */
    private val projectConfigLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ChooseProjectSignupConfigViewModel::class.java)
    }
    private val projectConfigViewModel: ChooseProjectSignupConfigViewModel
        get() = projectConfigLazy.value
    private val trainRoleLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(TrainRoleOrSubjectViewModel::class.java)
    }
    private val signUpLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ChooseSignUpViewModel::class.java)
    }
    private val signUpViewModel: ChooseSignUpViewModel
        get() = signUpLazy.value
    private val engNameLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(EngNameViewModel::class.java)
    }
    internal val engNameViewModel: EngNameViewModel
        get() = engNameLazy.value
    private lateinit var projectId: String
    private lateinit var subid: String
    private val trainRoleViewModel: TrainRoleOrSubjectViewModel
        get() = trainRoleLazy.value
    // ============ 数据观察者 ============
    private fun onProjectConfigLoaded(bean: StudentSignUpConfigResponseBean?) {
        // A null bean or null data ends silently. A missing info or requiredFields becomes an
        // empty string, which applyRequiredFields treats as having no form and answers by showing
        // the empty layout.
        bean ?: return
        val data = bean.data ?: return
        val requiredFields = data.info?.requiredFields ?: ""
        applyRequiredFields(requiredFields)
        // The button state is recomputed after the fields are activated, because checkFormComplete
        // only looks at ids already in activeFieldIds.
        findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
    }

    private fun onRoleOrSubjectLoaded(bean: RoleOrSubjectResponseBean?) {
        bean ?: return
        // One observer handles both requests from initView, and the bean's type tells them apart.
        // roleType (1) fills roleData, and any other type is treated as the subject list.
        if (bean.type == roleType) {
            roleData = bean.data
            if (roleData.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llTrainRole).visibility = View.GONE
                roleVisible = false
            } else {
                findViewById<LinearLayout>(R.id.llTrainRole).visibility = View.VISIBLE
                roleVisible = true
                // A non-empty list makes the row mandatory by adding "13" to both lists. The id is
                // appended when the result arrives, not placed by fieldOrder. A repeated result
                // appends it again, which only repeats the same check.
                requiredFieldIds.add("13")
                activeFieldIds.add("13")
            }
        } else {
            subjectData = bean.data
            if (subjectData.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llTrainSubject).visibility = View.GONE
                subjectVisible = false
            } else {
                findViewById<LinearLayout>(R.id.llTrainSubject).visibility = View.VISIBLE
                subjectVisible = true
                requiredFieldIds.add("14")
                activeFieldIds.add("14")
            }
        }
        findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
    }

    private fun onEngNameLoaded(bean: EngNameResponseBean?) {
        bean ?: return
        // An engName equal to dutiesKey ("duties") sends the list to the position picker. Any
        // other key, such as rankKey, fills the job title list.
        if (bean.engName == dutiesKey) {
            positionOptions = bean.data
            // The picker opens only when the request set clickFlag and the bean is not the stale
            // one. The requests from applyRequiredFields and loadOrderDetail pass false, so they
            // only preload options.
            positionClickFlag = (bean.clickFlag ?: false) && bean !== staleEngNameResult
            if (positionClickFlag) {
                showPositionPicker()
            }
        } else {
            jobTitleOptions = bean.data
            jobTitleClickFlag = (bean.clickFlag ?: false) && bean !== staleEngNameResult
            if (jobTitleClickFlag) {
                showJobTitlePicker()
            }
        }
    }
    private fun onSignUpSuccess(bean: ChooseSignUpResponseBean?) {
        bean ?: return

        // On any non-null signup result, posts EventMessage 10 on the event bus, shows a success
        // toast and closes through finish, which plays the slide-out transition.
        EventBusUtils.post(EventMessage<Any>(10))
        StringUtils.showToast(this, "提交成功")
        finish()
    }
    /**
     * Hides every dynamic row, so only ids later listed by the config appear. It also pre-fills
     * name, ID number and birth date from the stored user, so idCardNum and birthStr must already
     * be set.
     */
    private fun resetFormViews() {
        findViewById<Group>(R.id.groupName).visibility = View.GONE
        findViewById<Group>(R.id.groupGender).visibility = View.GONE
        findViewById<Group>(R.id.groupBirth).visibility = View.GONE
        findViewById<Group>(R.id.groupDiploma).visibility = View.GONE
        findViewById<Group>(R.id.groupId).visibility = View.GONE
        findViewById<Group>(R.id.groupPosition).visibility = View.GONE
        findViewById<Group>(R.id.groupJobTitle).visibility = View.GONE
        findViewById<Group>(R.id.groupDegree).visibility = View.GONE
        findViewById<Group>(R.id.groupAddress).visibility = View.GONE
        findViewById<Group>(R.id.groupEthnicities).visibility = View.GONE
        findViewById<Group>(R.id.groupPolitical).visibility = View.GONE
        findViewById<Group>(R.id.groupEmail).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llTrainRole).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llTrainSubject).visibility = View.GONE
        findViewById<EditText>(R.id.etNameValue).setText(User.getInstance().getRealName(this))
        findViewById<TextView>(R.id.tvIDValue).text = idCardNum
        findViewById<TextView>(R.id.tvBirthValue).text =  birthStr
    }

    // ============ 表单校验辅助 ============
    // 检查表单是否填写完成（不弹 Toast，用于启用/禁用按钮）
    internal fun checkFormComplete(): Boolean {
        // The silent twin of validateFormShowingErrors, used for the button state; it returns
        // false at the first failing rule. Ids "3" and "5" (birth date and ID, shown pre-filled)
        // fall into else and never block, and an empty activeFieldIds returns true. Example: with
        // active ["1","12"], a 51-character email fails the length test before the format test
        // runs.
        for (id in activeFieldIds) {
            when (id) {
                "1" -> {
                    // 姓名：非空、长度 ≤15、可输入汉字、字母、数字
                    val name = findViewById<EditText>(R.id.etNameValue).text.toString()
                    if (name.isNullOrBlank() || name.length > 15 || !SpanUtils.isValidName(name)) {
                        return false
                    }
                }
                "2" -> {
                    // 性别：非空
                    val gender = findViewById<TextView>(R.id.tvGenderValue).text
                    if (gender.isBlank()) {
                        return false
                    }
                }
                "4" -> {
                    // 学历：非空
                    val diploma = findViewById<TextView>(R.id.tvDiplomaValue).text
                    if (diploma.isBlank()) {
                        return false
                    }
                }
                "6" -> {
                    // 职务：非空
                    val position = findViewById<TextView>(R.id.tvPositionValue).text
                    if (position.isBlank()) {
                        return false
                    }
                }
                "7" -> {
                    // 职称：非空
                    val jobTitle = findViewById<TextView>(R.id.tvJobTitleValue).text
                    if (jobTitle.isBlank()) {
                        return false
                    }
                }
                "8" -> {
                    // 学位：非空
                    val jobTitle = findViewById<TextView>(R.id.tvDegreeValue).text
                    if (jobTitle.isBlank()) {
                        return false
                    }
                }
                "9" -> {
                    // 通讯地址：非空、长度 ≤100
                    val address = findViewById<EditText>(R.id.etAddressValue).text.toString()
                    if (address.isNullOrBlank() || address.length > 100) {
                        return false
                    }
                }
                "10" -> {
                    // 民族：非空
                    val ethnicities = findViewById<TextView>(R.id.tvEthnicitiesValue).text
                    if (ethnicities.isBlank()) {
                        return false
                    }
                }
                "11" -> {
                    // 政治面貌：非空
                    val political = findViewById<TextView>(R.id.tvPoliticalValue).text
                    if (political.isBlank()) {
                        return false
                    }
                }
                "12" -> {
                    // 邮箱：非空、长度 ≤50、格式正确
                    val email = findViewById<EditText>(R.id.etEmailValue).text.toString()
                    if (email.isNullOrBlank() || email.length > 50 || !SpanUtils.isValidEmail(email)) {
                        return false
                    }
                }
                "13" -> {
                    // 参训角色：非空
                    val trainRole = findViewById<TextView>(R.id.tvTrainRoleValue).text
                    // Id "13" is only in the list after a non-empty role result, but the
                    // visibility flag is still checked, so a hidden row never blocks.
                    if (roleVisible && trainRole.isBlank()) {
                        return false
                    }
                }
                "14" -> {
                    // 参训学科：非空
                    val trainSubject = findViewById<TextView>(R.id.tvTrainSubjectValue).text
                    if (subjectVisible && trainSubject.isBlank()) {
                        return false
                    }
                }
                else -> {}
            }
        }
        return true
    }

    // 未填写任何内容（姓名仍为用户实名）时返回 true
    private fun isInputUnchanged(): Boolean {
        val map = fieldMap
        val size = map.size
        val activeIds = activeFieldIds
        // activeIds is the same list object as activeFieldIds, so removing "5" and "3" here
        // changes the shared list. Neither id has a branch in the form checks.
        activeIds.remove("5")
        activeIds.remove("3")
        val size2 = activeIds.size
        if (size == 0) return true
        for ((key, value) in map) {
            if (key == "realname") {
                if (value != User.getInstance().getRealName(this)) return false
            } else {
                val valueNot = value
                if (valueNot.isNotEmpty()) return false
            }
        }
        return true
    }

    // 校验失败时显示具体提示 Toast
    private fun validateFormShowingErrors(): Boolean {
        // Uses the same rules and order as checkFormComplete, but shows a toast for the first
        // failing field and stops. Text fields that pass are copied into fieldMap under realname,
        // postalAddress and email, so a full pass leaves the current text there for the request.
        for (id in activeFieldIds) {
            when (id) {
                "1" -> {
                    val name = findViewById<EditText>(R.id.etNameValue).text.toString()
                    if (name.isNullOrBlank()) {
                        StringUtils.showToast(this, "请填写姓名"); return false
                    } else if (name.length > 15 || !SpanUtils.isValidName(name)) {
                        StringUtils.showToast(this, "姓名最多输入15个字，可输入汉字、字母、数字"); return false
                    } else {
                        fieldMap["realname"] = findViewById<EditText>(R.id.etNameValue).text.toString()
                    }
                }
                "2" -> {
                    val gender = findViewById<TextView>(R.id.tvGenderValue).text
                    if (gender.isBlank()) { StringUtils.showToast(this, "请选择性别"); return false }
                }
                "4" -> {
                    val diploma = findViewById<TextView>(R.id.tvDiplomaValue).text
                    if (diploma.isBlank()) { StringUtils.showToast(this, "请选择学历"); return false }
                }
                "6" -> {
                    val position = findViewById<TextView>(R.id.tvPositionValue).text
                    if (position.isBlank()) { StringUtils.showToast(this, "请选择职务"); return false }
                }
                "7" -> {
                    val jobTitle = findViewById<TextView>(R.id.tvJobTitleValue).text
                    if (jobTitle.isBlank()) { StringUtils.showToast(this, "请选择职称"); return false }
                }
                "8" -> {
                    val jobTitle = findViewById<TextView>(R.id.tvDegreeValue).text
                    if (jobTitle.isBlank()) { StringUtils.showToast(this, "请选择学位"); return false }
                }
                "9" -> {
                    val address = findViewById<EditText>(R.id.etAddressValue).text.toString()
                    if (address.isNullOrBlank()) {
                        StringUtils.showToast(this, "请填写通讯地址"); return false
                    } else if (address.length > 100) {
                        StringUtils.showToast(this, "通讯地址最多100个字"); return false
                    } else {
                        fieldMap["postalAddress"] = findViewById<EditText>(R.id.etAddressValue).text.toString()
                    }
                }
                "10" -> {
                    val ethnicities = findViewById<TextView>(R.id.tvEthnicitiesValue).text
                    if (ethnicities.isBlank()) { StringUtils.showToast(this, "请选择民族"); return false }
                }
                "11" -> {
                    val political = findViewById<TextView>(R.id.tvPoliticalValue).text
                    if (political.isBlank()) { StringUtils.showToast(this, "请选择政治面貌"); return false }
                }
                "12" -> {
                    val email = findViewById<EditText>(R.id.etEmailValue).text.toString()
                    if (email.isNullOrBlank()) {
                        StringUtils.showToast(this, "请填写邮箱"); return false
                    } else if (email.length > 50 || !SpanUtils.isValidEmail(email)) {
                        StringUtils.showToast(this, "邮箱格式不正确"); return false
                    } else {
                        fieldMap["email"] = findViewById<EditText>(R.id.etEmailValue).text.toString()
                    }
                }
                "13" -> {
                    val trainRole = findViewById<TextView>(R.id.tvTrainRoleValue).text
                    if (roleVisible && trainRole.isBlank()) { StringUtils.showToast(this, "请选择参训角色"); return false }
                }
                "14" -> {
                    val trainSubject = findViewById<TextView>(R.id.tvTrainSubjectValue).text
                    if (subjectVisible && trainSubject.isBlank()) { StringUtils.showToast(this, "请选择参训学科"); return false }
                }
            }
        }
        return true
    }

    private fun collectInputs() {
        // Walks requiredFieldIds and copies non-blank name, address and email text into fieldMap,
        // so isInputUnchanged sees text that was typed but never submitted. A blank field does not
        // remove a value stored earlier under the same key.
        for (id in requiredFieldIds) {
            when (id) {
                "1" -> {
                    val name = findViewById<EditText>(R.id.etNameValue).text.toString()
                    if (name.isNotBlank()) {
                        fieldMap["realname"] = name
                    }
                }
                "9" -> {
                    val address = findViewById<EditText>(R.id.etAddressValue).text.toString()
                    if (address.isNotBlank()) {
                        fieldMap["postalAddress"] = address
                    }
                }
                "12" -> {
                    val email = findViewById<EditText>(R.id.etEmailValue).text.toString()
                    if (email.isNotBlank()) {
                        fieldMap["email"] = email
                    }
                }
            }
        }
    }

    private fun showExitConfirmDialog() {
        // Dismisses any earlier dialog before building a new one, so repeated back presses do not
        // stack dialogs. The builder is rebuilt every time.
        exitDialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setTitle(getString(R.string.confirm_choose_signup_back))
            // Confirming calls finish directly rather than onBackPressed, so the unsaved-input
            // check does not run a second time.
            setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss(); finish() }
            setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        }
        exitDialog = dialogBuilder.createDialog(0)
        // Touching outside cannot cancel the dialog; only its two buttons close it.
        exitDialog?.setCanceledOnTouchOutside(false)
        exitDialog?.show()
    }

    /**
     * The request body built up over the session. Picker handlers store ids under keys such as
     * rank and duties. collectInputs and validateFormShowingErrors copy the text fields in, and
     * the confirm handler adds projectId, subid and dob.
     */
    internal val fieldMap: MutableMap<String, String> = mutableMapOf()
    /**
     * activeFieldIds holds the required ids sorted by fieldOrder and drives both checks.
     * requiredFieldIds keeps the config's own order and drives which groups are shown.
     */
    private var activeFieldIds: MutableList<String> = mutableListOf()
    private var requiredFieldIds: MutableList<String> = mutableListOf()
    private val roleType = 1
    private val subjectType = 2
    internal val dutiesKey = "duties"
    internal val rankKey = "rank"
    /**
     * The display and validation order of the field ids. The when branches below tie them to
     * groups: "1" name, "5" ID, "3" birth date, "6" position, "7" job title, "9" address and "12"
     * email, among others.
     */
    private val fieldOrder = listOf("1","5","3","2","4","8","10","11","6","7","13","14","12","9")

    /**
     * Parses the comma-separated config string. Example: "9,1,12" gives requiredFieldIds [9, 1,
     * 12] and activeFieldIds [1, 12, 9], because the outer loop follows fieldOrder. An id repeated
     * in the string is added to activeFieldIds once per repeat. An id missing from fieldOrder is
     * never shown or checked.
     */
    private fun applyRequiredFields(requiredFields: String) {

        if (requiredFields.isEmpty()) {
            showEmptyLayout()
        } else {
            // split does not trim spaces, so "1, 2" yields " 2", which matches no id. Both lists
            // are only appended to here, never cleared.
            requiredFieldIds.addAll(requiredFields.split(","))
            for (field in fieldOrder){
                for (item in requiredFieldIds){
                    if (field == item){
                        activeFieldIds.add(field)
                    }
                }
            }
            if (requiredFieldIds.isNotEmpty()) {
                for (field in requiredFieldIds) {
                    when (field) {
                        "1" -> findViewById<Group>(R.id.groupName).visibility = View.VISIBLE
                        "2" -> findViewById<Group>(R.id.groupGender).visibility = View.VISIBLE
                        "3" -> findViewById<Group>(R.id.groupBirth).visibility = View.VISIBLE
                        "4" -> findViewById<Group>(R.id.groupDiploma).visibility = View.VISIBLE
                        "5" -> findViewById<Group>(R.id.groupId).visibility = View.VISIBLE
                        "6" -> {
                            findViewById<Group>(R.id.groupPosition).visibility = View.VISIBLE
                            // 请求职务
                            engNameViewModel.requestEngName(
                                ApiUrls.getInstance().getEngNameUrl(this@ChooseStudyEnrollInfoActivity),
                                dutiesKey,
                                User.getInstance().getRootSelId(this@ChooseStudyEnrollInfoActivity),
                                false
                            )
                        }
                        "7" -> {
                            findViewById<Group>(R.id.groupJobTitle).visibility = View.VISIBLE
                            // 请求职称
                            engNameViewModel.requestEngName(
                                ApiUrls.getInstance().getEngNameUrl(this@ChooseStudyEnrollInfoActivity),
                                rankKey,
                                User.getInstance().getRootSelId(this@ChooseStudyEnrollInfoActivity),
                                 false
                            )
                        }
                        "8" -> findViewById<Group>(R.id.groupDegree).visibility = View.VISIBLE
                        "9" -> findViewById<Group>(R.id.groupAddress).visibility = View.VISIBLE
                        "10" -> findViewById<Group>(R.id.groupEthnicities).visibility = View.VISIBLE
                        "11" -> findViewById<Group>(R.id.groupPolitical).visibility = View.VISIBLE
                        "12" -> findViewById<Group>(R.id.groupEmail).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard and refuses with a toast when no options are loaded; otherwise it opens a
     * one-column picker. The chosen index options1 picks the item whose name is shown and whose
     * id, when non-null, is stored under "rank". A null id leaves any earlier rank in fieldMap;
     * the button state is then refreshed.
     */
    internal fun showJobTitlePicker() {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@ChooseStudyEnrollInfoActivity)
        if (jobTitleOptions == null || jobTitleOptions!!.isEmpty()) {
            StringUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(
            this@ChooseStudyEnrollInfoActivity
        ) { options1, options2, options3, v ->
            findViewById<TextView>(R.id.tvJobTitleValue).text = jobTitleOptions!![options1].name
            jobTitleOptions!![options1].id?.let {
                fieldMap["rank"] = it
            }
            findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
        }.setEllipsizeFlag(false).build<EngNameResponseData>()
        optionsPickerView.setPicker(jobTitleOptions)
        optionsPickerView.show()
    }

    /**
     * Mirrors showJobTitlePicker for the position list and stores the chosen id under "duties",
     * the same string as dutiesKey.
     */
    internal fun showPositionPicker() {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@ChooseStudyEnrollInfoActivity)
        if (positionOptions == null || positionOptions!!.isEmpty()) {
            StringUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(
            this@ChooseStudyEnrollInfoActivity
        ) { options1, options2, options3, v ->
            findViewById<TextView>(R.id.tvPositionValue).text = positionOptions!![options1].name
            positionOptions!![options1].id?.let {
                fieldMap["duties"] = it
            }
            findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
        }.setEllipsizeFlag(false).build<EngNameResponseData>()
        optionsPickerView.setPicker(positionOptions)
        optionsPickerView.show()
    }

    /**
     * Every close plays the slide-out-to-right transition, matching the slide-in from
     * Navigator.start. This includes the dialog's confirm and a successful signup.
     */
    override fun finish() {
        super.finish()
        // 返回动画：向右划出
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_study_enroll_info)

    }

    /**
     * Reads the lateinit projectId, and through resetFormViews also idCardNum and birthStr, so
     * initData must run first.
     */
    override fun initView() {
        showTitleLayout(resources.getString(R.string.enroll), showBack = true, showLine = false)
        setImmersive(false)

        // 让标题容器接管初始焦点
        baseTitleLayout.isFocusable = true
        // Giving the title layout focus keeps an EditText from taking it during setup.
        // initListeners later moves focus to the name field on purpose.
        baseTitleLayout.isFocusableInTouchMode = true
        baseTitleLayout.requestFocus()

        // 初始化时重置表单显示状态（隐藏动态字段组）
        resetFormViews()

        emojiFilter = EmojiFilter(this)
        // Each text field gets the emoji filter plus a length cap matching its check: 15 for name,
        // 50 for email and 100 for address. The length tests in the form checks repeat these
        // limits.
        val filters = arrayOf<InputFilter>(
            emojiFilter,
            MaxLengthFilter(this,15)
        )
        findViewById<EditText>(R.id.etNameValue).filters = filters
        val filters1 = arrayOf<InputFilter>(
            emojiFilter,
            MaxLengthFilter(this,50)
        )
        findViewById<EditText>(R.id.etEmailValue).filters = filters1
        val filters2 = arrayOf<InputFilter>(
            emojiFilter,
            MaxLengthFilter(this,100)
        )
        findViewById<EditText>(R.id.etAddressValue).filters = filters2
        // Starts three requests whose results come back through the observers registered in
        // initData. The role and subject calls use the same URL and differ only in the type
        // argument.
        projectConfigViewModel.requestSignupConfig(ApiUrls.getInstance().getProjectSignupConfigUrl(this, projectId))
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId),roleType)
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId),subjectType)

        // No field is active before the config arrives, so checkFormComplete returns true here.
        findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
    }

    override fun initData() {
        // Missing extras become empty strings rather than nulls, so these lateinit fields are
        // always set.
        projectId = intent.getStringExtra("projectId") ?: ""
        subid = intent.getStringExtra("subid") ?: ""
        idCardNum = User.getInstance().getIdCard(this) ?: ""
        // The birth date comes from the stored ID card number. It is shown in tvBirthValue and
        // later sent as dob.
        birthStr = SpanUtils.getBirthFromIdCard(idCardNum)

        // ============ 项目配置 LiveData ============
        projectConfigViewModel.uiState.observeStates(this, this)
        projectConfigViewModel.signupConfigResult.observe(this) { bean -> onProjectConfigLoaded(bean) }
        trainRoleViewModel.uiState.observeStates(this, this)
        trainRoleViewModel.result.observe(this) { bean -> onRoleOrSubjectLoaded(bean) }
        engNameViewModel.uiState.observeStates(this, this)
        // Captured before observe, because LiveData delivers its current value to a new observer
        // at once; onEngNameLoaded compares against this reference.
        staleEngNameResult = engNameViewModel.engNameResult.value
        engNameViewModel.engNameResult.observe(this) { bean -> onEngNameLoaded(bean) }
        signUpViewModel.uiState.observeStates(this, this)
        signUpViewModel.chooseSignUpResult.observe(this) { bean -> onSignUpSuccess(bean) }
    }

    override fun initListeners() {
        // 输入内容变化时刷新提交按钮状态
        findViewById<EditText>(R.id.etNameValue).bindClearButton(
            findViewById<ImageView>(R.id.ivNameClear),
            onTextChanged = {
                findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
            }
        )
        findViewById<EditText>(R.id.etEmailValue).bindClearButton(
            findViewById<ImageView>(R.id.ivEmailClear),
            onTextChanged = {
                findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
            }
        )
        findViewById<EditText>(R.id.etAddressValue).bindClearButton(
            findViewById<ImageView>(R.id.ivAddressClear),
            onTextChanged = {
                findViewById<LoadingButton>(R.id.lbConfirm).setmBtnEnabled(checkFormComplete())
            }
        )
        // 设置EditText可编辑状态
        findViewById<EditText>(R.id.etNameValue).isFocusable = true
        findViewById<EditText>(R.id.etNameValue).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etNameValue).requestFocus()
        // Opens the soft keyboard on the name field when the screen starts.
        StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNameValue), true, this)
        // 性别选择点击事件
        findViewById<LinearLayout>(R.id.llGenderValue).setOnClickListener(
            GenderPickerClickListener(findViewById<LinearLayout>(R.id.llGenderValue),800L, this)
        )
        findViewById<LinearLayout>(R.id.llTrainRoleValue).setOnClickListener(
            OptionPickerClickListener(findViewById<LinearLayout>(R.id.llTrainRoleValue),800L, this)
        )
        findViewById<LinearLayout>(R.id.llTrainSubjectValue).setOnClickListener(
            SecondOptionPickerClickListener(findViewById<LinearLayout>(R.id.llTrainSubjectValue),800L, this)
        )
        // 学历选择点击事件
        findViewById<LinearLayout>(R.id.llDiplomaValue).setOnClickListener(
            DiplomaPickerClickListener(findViewById<LinearLayout>(R.id.llDiplomaValue),800L, this)
        )

        // 学位选择点击事件
        findViewById<LinearLayout>(R.id.llDegreeValue).setOnClickListener(
            DegreePickerClickListener(findViewById<LinearLayout>(R.id.llDegreeValue),800L, this)
        )

        // 民族选择点击事件
        findViewById<LinearLayout>(R.id.llEthnicitiesValue).setOnClickListener(
            EthnicityPickerClickListener(findViewById<LinearLayout>(R.id.llEthnicitiesValue),800L, this)
        )

        // 政治面貌选择点击事件
        findViewById<LinearLayout>(R.id.llPoliticalValue).setOnClickListener(
            PoliticalStatusPickerClickListener(findViewById<LinearLayout>(R.id.llPoliticalValue),800L, this)
        )

        findViewById<LinearLayout>(R.id.llPositionValue).setOnClickListener(
            EngNameSubmitClickListener(findViewById<LinearLayout>(R.id.llPositionValue),800L, this)
        )
        findViewById<LinearLayout>(R.id.llJobTitleValue).setOnClickListener(
            EngNameSubmitAltClickListener(findViewById<LinearLayout>(R.id.llJobTitleValue),800L, this)
        )
        // 提交按钮点击事件
        findViewById<LoadingButton>(R.id.lbConfirm).setOnLoadingClickListener {
            // Sends the request only after validateFormShowingErrors passes. fieldMap then holds
            // the text it copied, picker ids stored earlier and the three keys added here. dob is
            // read from the label that resetFormViews filled.
            if (validateFormShowingErrors()) {
                fieldMap["projectId"] = projectId
                fieldMap["subid"] = subid
                fieldMap["dob"] = findViewById<TextView>(R.id.tvBirthValue).text.toString()
                LogUtils.e("ChooseStudyEnrollInfoActivity","fieldMap---${fieldMap}")
                signUpViewModel.requestChooseSignUp(ApiUrls.getInstance().getChooseSignUpUrl(this),fieldMap)
            }
        }
    }

    /**
     * The end of the signup request's loading stops the button's own loading state.
     */
    override fun hideCustomLoading() {
        findViewById<LoadingButton>(R.id.lbConfirm).stopLoading()
    }

    /**
     * The counterpart of hideCustomLoading: the base class's loading start drives the confirm
     * button's own spinner.
     */
    override fun showCustomLoading() {
        findViewById<LoadingButton>(R.id.lbConfirm).startLoading()
    }

    override fun onBack() {
        // Sends the title-bar back button through onBackPressed, so it gets the same unsaved-input
        // check as the system back.
        onBackPressed()
    }

    override fun loadOrderDetail() {
        super.loadOrderDetail()

        // Repeats the config, role and subject requests from initView and preloads the position
        // list. That request passes clickFlag false, so no picker opens.
        projectConfigViewModel.requestSignupConfig(ApiUrls.getInstance().getProjectSignupConfigUrl(this, projectId))
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId),roleType)
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId),subjectType)
        engNameViewModel.requestEngName(ApiUrls.getInstance().getEngNameUrl(this), dutiesKey,User.getInstance().getRootSelId(this),false)
    }

    override fun onBackPressed() {
        // collectInputs must run first, so typed text that never passed validation is in fieldMap
        // when isInputUnchanged reads it.
        collectInputs()
        if (isInputUnchanged()) {
            super.onBackPressed()
        } else {
            showExitConfirmDialog()
        }
    }

    // ==================== Navigator ====================

    companion object Navigator {
        fun start(context: Activity, projectId: String, subid: String) {
            // The extra keys match what initData reads. The slide-in transition is applied right
            // after startActivity and pairs with the slide-out in finish.
            val intent = Intent(context, ChooseStudyEnrollInfoActivity::class.java).apply {
                putExtra("projectId", projectId)
                putExtra("subid", subid)
            }
            context.startActivity(intent)
            // 右侧划入
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

}
