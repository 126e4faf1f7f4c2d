/*
 * Edits a student's basic profile: it reads a user bean from the launching intent, shows its
 * values, and keeps every submitted value as a string in formValues, which is what gets validated
 * and sent. Text fields are copied into formValues by collectFormFields, while picker fields are
 * written there by the click and select listener classes in this package, which reach into the
 * activity's internal lists and methods. Position and job-title options come from
 * EngNameViewModel, and the other pick lists come from bundled JSON assets. Save validates and
 * posts formValues through UpdateBaseInfoViewModel, while back compares formValues with the loaded
 * user and asks before discarding changes.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBaseInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.bindClearButton

import app.api.BaseResponse
import app.input.EmojiFilter
import app.util.ApiUrls
import app.util.AssetJsonLoader
import app.util.StringUtils

class BaseInfoActivity : CommonBaseActivity() {

    /**
     * Both launchers put the user under the "userBean" extra, which initView reads back, and play
     * a slide-in from the right that finish reverses.
     */
    companion object {
        fun launch(context: AppCompatActivity, user: GetStudentInfoResponseUser) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("userBean", user)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Use this variant when the caller wants the result code 11 that onUpdateResult sets after
         * a successful save.
         */
        fun launchForResult(context: AppCompatActivity, user: GetStudentInfoResponseUser, requestCode: Int) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("userBean", user)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    /**
     * Both view models are created lazily with NewInstanceFactory on first access through their
     * getters, and are tied to this activity as their owner.
     */
    private val engNameViewModelLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EngNameViewModel::class.java)
    }
    private val updateInfoViewModelLazy = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdateBaseInfoViewModel::class.java)
    }
    /**
     * Assigned at the end of initView and read in initListeners, so initView has to run first
     * whenever the name is editable.
     */
    private lateinit var emojiFilter: EmojiFilter
    /**
     * Loaded user, which is also the baseline hasFormChanges compares against; when it is null,
     * every field keeps its default.
     */
    internal var userBean: GetStudentInfoResponseUser? = null
    private var dialog: CustomBVideoDialog? = null
    private lateinit var dialogBuilder: CustomBVideoDialog.Builder
    /**
     * Pick lists shared with the listener classes: the four dictionaries come from asset JSON, and
     * positions and job titles come from the network.
     */
    internal var diplomas: List<DicBean.DataBean>? = null
    internal var politicalStatuses: List<DicBean.DataBean>? = null
    internal var ethnicities: List<DicBean.DataBean>? = null
    internal var degrees: List<DicBean.DataBean>? = null
    internal var jobTitles: List<EngNameResponseData>? = null
    internal var positions: List<EngNameResponseData>? = null
    /**
     * These hold the clickFlag of the last position and job-title responses; when it is true, the
     * matching picker opens as soon as the data arrives.
     */
    private var showPositionsOnLoad = false
    private var showJobTitleOnLoad = false
    private var originalAddress = ""
    private var originalEmail = ""
    /**
     * These keys serve both as formValues entries and as the engName passed to requestEngName2;
     * onEngNameResult routes a response by comparing it with dutiesKey.
     */
    internal val dutiesKey = "duties"
    internal val rankKey = "rank"
    private var originalRealname: String = ""
    /**
     * Insertion-ordered string values for every submitted field; numeric codes are stored as
     * strings with "-1" meaning unset, and text-coded fields hold ids or names.
     */
    internal val formValues = LinkedHashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_info)
    }

    /**
     * Delegates to onBackPressed so the title-bar back goes through the same unsaved-changes
     * check.
     */
    override fun onBack() {
        // 返回上一页面
        onBackPressed()
    }

    /**
     * Only the three free-text fields are copied here; picker values are already in formValues
     * once chosen, so calling this never resets a picked value.
     */
    private fun collectFormFields() {
        formValues["realname"] = findViewById<EditText>(R.id.etNameValue).text.toString()
        collectContactFields()
    }

    private fun collectContactFields() {
        formValues["email"] = findViewById<EditText>(R.id.etEmailValue).text.toString()
        formValues["postalAddress"] = findViewById<EditText>(R.id.etAddressValue).text.toString()
    }

    internal fun getEngNameViewModel(): EngNameViewModel = engNameViewModelLazy.value
    internal fun getUpdateInfoViewModel(): UpdateBaseInfoViewModel = updateInfoViewModelLazy.value

    /**
     * A response whose engName equals dutiesKey fills positions, and any other engName is treated
     * as job titles. Example: engName "rank" with clickFlag true stores the list in jobTitles and
     * opens the job-title picker at once. Null results are ignored.
     */
    private fun onEngNameResult(bean: EngNameResponseBean?) {
        bean ?: return
        if (bean.engName == dutiesKey) {
            positions = bean.data
            showPositionsOnLoad = bean.clickFlag ?: false
            if (showPositionsOnLoad) showPositionPicker()
        } else {
            jobTitles = bean.data
            showJobTitleOnLoad = bean.clickFlag ?: false
            if (showJobTitleOnLoad) showJobTitlePicker()
        }
    }

    /**
     * Any non-null response counts as success: it shows a toast, sets result code 11, then closes.
     */
    private fun onUpdateResult(response: BaseResponse?) {
        response ?: return
        this.showToast("保存成功")
        setResult(11)
        finish()
    }

    /**
     * Each field is compared as a string against the user's value, using the same fallbacks
     * initView uses: "" for text and "-1" for codes. Example: a user with a null diploma gives
     * "-1", which matches the initial formValues entry until a diploma is picked. The first
     * difference returns true. Gender is compared against gender.code.
     */
    private fun hasFormChanges(): Boolean {
        val userBean = this.userBean
        if (formValues["realname"] != (userBean?.realname ?: "")) return true
        if (formValues["gender"] != (userBean?.gender?.code ?: -1).toString()) return true
        if (formValues["nation"] != (userBean?.nation ?: "")) return true
        if (formValues["politicalStatus"] != (userBean?.politicalStatus ?: -1).toString()) return true
        if (formValues["duties"] != (userBean?.duties ?: "")) return true
        if (formValues["rank"] != (userBean?.rank ?: "")) return true
        if (formValues["diploma"] != (userBean?.diploma ?: -1).toString()) return true
        if (formValues["degree"] != (userBean?.degree ?: -1).toString()) return true
        if (formValues["email"] != (userBean?.email ?: "")) return true
        if (formValues["postalAddress"] != (userBean?.postalAddress ?: "")) return true
        return false
    }

    /**
     * Any dialog still showing is dismissed first so that only one exists, and the builder is
     * rebuilt each time. Confirm closes the screen without saving, cancel only closes the dialog,
     * and taps outside do not dismiss it.
     */
    private fun showDiscardDialog() {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.confirm_choose_save_back))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { d, which ->
            d.dismiss()
            finish()
            SensorsDataAutoTrackHelper.trackDialog(d, which)
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { d, which ->
            d.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(d, which)
        }
        dialog = dialogBuilder.createDialog(0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * The keyboard is hidden before the picker opens. An empty or null list shows a toast instead
     * of opening the picker.
     */
    internal fun showJobTitlePicker() {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (jobTitles.isNullOrEmpty()) {
            showToast("暂无选项内容，不可点击")
            return
        }
        // options1 indexes jobTitles, which was checked non-empty above. The label is always
        // updated, but the id is stored under rankKey only when it is non-null.
        val pickerView = OptionsPickerBuilder(this) { options1: Int, _: Int, _: Int, _: View? ->
            findViewById<TextView>(R.id.tvJobTitleValue).text = jobTitles!![options1].name
            jobTitles!![options1].id?.let { formValues[rankKey] = it }
        }.setEllipsizeFlag(false).build<Any>()
        pickerView.setPicker(jobTitles)
        pickerView.show()
    }

    /**
     * Same flow as showJobTitlePicker, but for positions, writing the chosen id under dutiesKey.
     */
    internal fun showPositionPicker() {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (positions.isNullOrEmpty()) {
            showToast("暂无选项内容，不可点击")
            return
        }
        val pickerView = OptionsPickerBuilder(this) { options1: Int, _: Int, _: Int, _: View? ->
            findViewById<TextView>(R.id.tvPositionValue).text = positions!![options1].name
            positions!![options1].id?.let { formValues[dutiesKey] = it }
        }.setEllipsizeFlag(false).build<Any>()
        pickerView.setPicker(positions)
        pickerView.show()
    }

    /**
     * Recollects the text fields and enables the save text only when realname is non-blank.
     * Example: a name of "  " is blank, so save stays grey and unclickable.
     */
    private fun updateSaveButtonState() {
        collectFormFields()
        if (formValues["realname"]?.isBlank() == false) {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
            findViewById<TextView>(R.id.rightTv).isEnabled = true
            findViewById<TextView>(R.id.rightTv).isClickable = true
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.rightTv).isEnabled = false
            findViewById<TextView>(R.id.rightTv).isClickable = false
        }
    }

    /**
     * Name editing is wired only when getAttestState returns 0: each text change re-runs
     * updateSaveButtonState, emojiFilter replaces the field's input filters, and the field takes
     * focus with the keyboard up.
     */
    override fun initListeners() {
        if (User.getInstance().getAttestState(this) == 0) {
            findViewById<EditText>(R.id.etNameValue).bindClearButton(findViewById(R.id.ivNameClear), onTextChanged = {
                updateSaveButtonState()
            })
            findViewById<EditText>(R.id.etNameValue).filters = arrayOf(emojiFilter)
            findViewById<EditText>(R.id.etNameValue).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNameValue), true, this)
        }

        findViewById<EditText>(R.id.etEmailValue).bindClearButton(findViewById(R.id.ivEmailClear))
        findViewById<EditText>(R.id.etAddressValue).bindClearButton(findViewById(R.id.ivAddressClear))

        // Each pick row gets its own listener with an 800 ms minimum between accepted taps; the
        // listeners update formValues and the row text through this activity.
        findViewById<LinearLayout>(R.id.llGenderValue).setOnClickListener(
            GenderClickListener(findViewById(R.id.llGenderValue), 800, this)
        )
        findViewById<LinearLayout>(R.id.llDiplomaValue).setOnClickListener(
            DiplomaClickListener(findViewById(R.id.llDiplomaValue), 800, this)
        )
        findViewById<LinearLayout>(R.id.llDegreeValue).setOnClickListener(
            DegreeClickListener(findViewById(R.id.llDegreeValue), 800, this)
        )
        findViewById<LinearLayout>(R.id.llEthnicitiesValue).setOnClickListener(
            EthnicitiesClickListener(findViewById(R.id.llEthnicitiesValue), 800, this)
        )
        findViewById<LinearLayout>(R.id.llPoliticalValue).setOnClickListener(
            PoliticalClickListener(findViewById(R.id.llPoliticalValue), 800, this)
        )
        findViewById<LinearLayout>(R.id.llPositionValue).setOnClickListener(
            PositionClickListener(findViewById(R.id.llPositionValue), 800, this)
        )
        findViewById<LinearLayout>(R.id.llJobTitleValue).setOnClickListener(
            JobTitleClickListener(findViewById(R.id.llJobTitleValue), 800, this)
        )
    }

    /**
     * Plays the slide-out animation that mirrors the launch transition, whatever path closes the
     * screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    /**
     * Dictionaries load synchronously from assets, and the click listeners reload them on each
     * accepted tap as well. Observers are attached before the two list requests are sent.
     */
    override fun initData() {
        diplomas = AssetJsonLoader.loadDictionary(this, "diploma.json")
        politicalStatuses = AssetJsonLoader.loadDictionary(this, "politicalStatus.json")
        ethnicities = AssetJsonLoader.loadDictionary(this, "ethnicities.json")
        degrees = AssetJsonLoader.loadDictionary(this, "degree.json")

        getEngNameViewModel().uiState.observeStates(this, this)
        getEngNameViewModel().engNameResult.observe(this) { onEngNameResult(it) }
        getUpdateInfoViewModel().uiState.observeStates(this, this)
        getUpdateInfoViewModel().result.observe(this) { onUpdateResult(it) }
        // Both lists are prefetched with false as the last argument, whereas the click listeners
        // pass true when they must fetch before showing a picker.
        getEngNameViewModel().requestEngName(ApiUrls.getInstance().getEngNameUrl(this), dutiesKey, User.getInstance().getRootSelId(this), false)
        getEngNameViewModel().requestEngName(ApiUrls.getInstance().getEngNameUrl(this), rankKey, User.getInstance().getRootSelId(this), false)

    }

    override fun initView() {
        clearFocusOnTouch = false
        // If the extra is absent, userBean stays null and the form shows only defaults.
        userBean = intent.getParcelableExtra("userBean")
        showTitleLayout(
            title = resources.getString(R.string.base_info_title),
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_999999),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = rightTvClick@{
                // Save handler: the text fields are recollected and validateFields returns a
                // message, with empty meaning valid. Its second argument is true when the loaded
                // user has a null or empty realname. A non-empty message is shown as a toast and
                // nothing is sent.
                collectFormFields()
                val error = getUpdateInfoViewModel().validateFields(formValues, with(userBean?.realname ?: "") { this.isNullOrEmpty() })
                if (error.isNotEmpty()) {
                    showToast(error)
                    return@rightTvClick
                }
                // Sends all of formValues with the user's studentId, or "" if there is none; the
                // result arrives in onUpdateResult.
                getUpdateInfoViewModel().updateBaseInfo(ApiUrls.getInstance().updateBaseInfoUrl(this), userBean?.studentId ?: "", formValues)
            })
        val attestState = User.getInstance().getAttestState(this)

        // 初始化表单默认值
        formValues["realname"] = ""
        // These defaults match the fallbacks in hasFormChanges, so an untouched form with no user
        // counts as unchanged.
        formValues["gender"] = "-1"
        formValues["nation"] = ""
        formValues["politicalStatus"] = "-1"
        formValues["duties"] = ""
        formValues["rank"] = ""
        formValues["diploma"] = "-1"
        formValues["degree"] = "-1"
        formValues["email"] = ""
        formValues["postalAddress"] = ""
        // 回显用户数据
        userBean?.let { user ->
            user.realname.let { originalRealname = it ?: "" }
            findViewById<EditText>(R.id.etNameValue).setText(user.realname)
            findViewById<TextView>(R.id.tvNameValue).setText(user.realname)
            // A blank realname leaves the "" default, which keeps the save button disabled.
            user.realname?.takeIf { !it.isBlank() }?.let { formValues["realname"] = it }
            // attestState 1 locks the name: the EditText stops accepting input and is hidden, and
            // the read-only TextView shows the name instead.
            if (attestState == 1) {
                findViewById<EditText>(R.id.etNameValue).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.etNameValue).keyListener = null
                findViewById<EditText>(R.id.etNameValue).isClickable = false
                findViewById<EditText>(R.id.etNameValue).isFocusable = false
                findViewById<ImageView>(R.id.ivNameClear).visibility = View.GONE
                findViewById<EditText>(R.id.etNameValue).visibility = View.GONE
                findViewById<TextView>(R.id.tvNameValue).visibility = View.VISIBLE
            } else {
                findViewById<EditText>(R.id.etNameValue).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                findViewById<ImageView>(R.id.ivNameClear).visibility = View.GONE
                findViewById<EditText>(R.id.etNameValue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNameValue).visibility = View.GONE

                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNameValue), true, this);
            }
            user.gender?.value?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvGenderValue).text = it
                // Gender is stored from the displayed text: "男" becomes "1", and any other
                // non-empty value becomes "0".
                formValues["gender"] = if (findViewById<TextView>(R.id.tvGenderValue).text == "男") "1" else "0"
            }
            user.nation?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvEthnicitiesValue).text = it
                formValues["nation"] = it
            }
            user.politicalStatusName?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvPoliticalValue).text = it
                // For coded fields, the display name decides whether a value exists, while the
                // stored value is the user's code converted with toString.
                formValues["politicalStatus"] = user.politicalStatus.toString()
            }
            user.dutiesName?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvPositionValue).text = it
                formValues["duties"] = user.duties.toString()
            }
            // Job title is keyed on rank being non-empty, but the row shows rankName.
            user.rank?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvJobTitleValue).text = user.rankName
                formValues["rank"] = user.rank.toString()
            }
            user.diplomaName?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvDiplomaValue).text = it
                formValues["diploma"] = user.diploma.toString()
            }
            user.degreeName?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvDegreeValue).text = it
                formValues["degree"] = user.degree.toString()
            }
            user.mobile?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.tvMobileValue).text = it
            }
            user.email?.takeIf { it.isNotEmpty() }?.let {
                findViewById<EditText>(R.id.etEmailValue).setText(it)
                originalEmail = it
                formValues["email"] = user.email.toString()
            }
            user.postalAddress?.takeIf { it.isNotEmpty() }?.let {
                findViewById<EditText>(R.id.etAddressValue).setText(it)
                originalAddress = it
                formValues["postalAddress"] = it
            }
        }
        // Created last, after the fields are filled in; updateSaveButtonState then sets the
        // initial save state from the filled-in name.
        emojiFilter = EmojiFilter(this)
        updateSaveButtonState()
    }//end initView

    /**
     * The text fields are copied first so typed edits count. An unchanged form closes at once;
     * otherwise the discard dialog asks first.
     */
    override fun onBackPressed() {
        collectFormFields()
        hasFormChanges()
        if (!hasFormChanges()) {
            finish()
        } else {
            showDiscardDialog()
        }
    }
}
