/*
 * Edits one free-text business-info field of a student and saves it through
 * UpdateBusinessInfoViewModel. initView reads the student id and a BusinessInfoResponseData from
 * the intent, fills the edit box with the stored contents and installs input filters. A
 * TextWatcher keeps currentContent in step with the box and greys the save text while a required
 * field is blank. Tapping save puts the text into answers under dictId and submits it, and a
 * non-null response toasts, sets the result and finishes. Going back asks for confirmation only
 * when the text differs from what was loaded.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.widget.TextView
import app.util.StringUtils
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import app.input.EmojiFilter
import app.input.MaxLengthFilter
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import kotlinx.android.synthetic.main.activity_other_info.*

/**
 * 其他基础信息
 */
class OtherInfoActivity : CommonBaseActivity() {
    // Snapshot of the loaded contents; onBackPressed compares currentContent against it to decide
    // whether edits exist.
    private var originalContent: String? = null
    private var currentContent: String? = null
    // Key under which the edited text is sent in answers; stays empty when no bean was passed.
    private var dictId: String = ""
    private lateinit var titleValue: String
    private lateinit var lengthFilter: MaxLengthFilter
    private lateinit var emojiFilter: EmojiFilter
    private var businessInfo: BusinessInfoResponseData? = null
    private var dialog: CustomBVideoDialog? = null
    private lateinit var builder: CustomBVideoDialog.Builder
    private lateinit var studentId: String
    // Only the exact value 1 marks the field as required; null or any other value from the bean is
    // treated as optional.
    private var required: Int? = 0 // 0非必填 1必填

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_info)
    }

    override fun initData() {
        mUpdateBusinessInfoViewModel.uiState.observeStates(this, this)
        mUpdateBusinessInfoViewModel.response.observe(this) {
            onSaveResult(it)
        }
    }

    // A null response returns early, so the activity stays open with the edits intact and no toast
    // is shown.
    private fun onSaveResult(baseResponse: BaseResponse?) {
        baseResponse ?: run {
            return
        }
        // 提示保存成功
        StringUtils.showToast(this, "保存成功")
        // The caller receives result code 11 only on this successful-save path; back and cancel
        // close without setting it.
        setResult(11)
        finish()
    }

    // Every close path, including save and the confirm dialog, plays the slide-out animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Plain string equality, so typing and then restoring the original text (e.g. "abc" →
        // "abcd" → "abc") finishes without the dialog.
        if (currentContent.orEmpty() == originalContent.orEmpty()) {
            finish()
        } else {
            //提示信息变化是否保存
            showExitConfirmDialog()
        }
    }

    private fun showExitConfirmDialog() {
        // Dismissing any earlier dialog before rebuilding keeps at most one confirmation on
        // screen.
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.confirm_choose_save_back))
        // Confirming discards the edits and closes without submitting anything.
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        dialog = builder.createDialog(0)
        // Outside taps are ignored so the user must pick one of the two buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    override fun initListeners() {
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                currentContent = s.toString()
                // Same colour rule as the end of initView: grey only when the field is required
                // and the text is blank, blue otherwise.
                if (required == 1) {
                    if (currentContent.isNullOrBlank()) {
                        findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_999999))
                    } else {
                        findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
                    }
                } else {
                    findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
                }
            }
        })
    }

    override fun initView() {
        clearFocusOnTouch = false
        studentId = intent.getStringExtra("studentId").orEmpty()
        businessInfo = intent.getParcelableExtra("businessInfoBean") ?: intent.getParcelableArrayListExtra<BusinessInfoResponseData>("businessInfoListBean")?.firstOrNull()
        titleValue = businessInfo?.name ?: resources.getString(R.string.business_info_title)
        showTitleLayout(
            titleValue,
            rightText = "保存",
            rightTextColor = resources.getColor(R.color.color_ff3e7efe),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                if (required == 1) {
                    // A blank required field makes the tap do nothing, with no message and no
                    // request; the grey colour is the only signal.
                    if (currentContent.isNullOrBlank()) {
                        return@showTitleLayout
                    }
                }
                answers[dictId] = currentContent
                val updateBusinessUrl = ApiUrls.getInstance().updateBusinessUrl(this)
                mUpdateBusinessInfoViewModel.submitFields(updateBusinessUrl, studentId, answers)
            })
        dictId = businessInfo?.dictId ?: ""
        originalContent = businessInfo?.contents
        currentContent = originalContent
        emojiFilter = EmojiFilter(this)
        required = businessInfo?.isRequired
        // A missing dictLength becomes 0; with dictLength 50 the hint reads "最多输入50字" and a
        // 50-character MaxLengthFilter is installed.
        val maxLength: Int = businessInfo?.dictLength ?: 0
        val hint = "最多输入" + maxLength + "字"
        etContent.hint = hint
        // The text is set before the filters are assigned, so stored contents are shown unfiltered
        // and the filters apply only to later input.
        etContent.setText(originalContent)
        etContent.isFocusable = true
        etContent.isFocusableInTouchMode = true
        etContent.requestFocus()
        // With zero or a negative length only the emoji filter is used, so input length is not
        // limited here.
        if (maxLength > 0) {
            lengthFilter = MaxLengthFilter(this, maxLength, hint)
            etContent.filters = arrayOf<InputFilter>(emojiFilter, lengthFilter)
        } else {
            etContent.filters = arrayOf<InputFilter>(emojiFilter)
        }
        if (required == 1) {
            if (originalContent.isNullOrBlank()) {
                findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_999999))
            } else {
                findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
            }
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_ff3e7efe))
        }
    }

    // Created on first use in initData or on save; NewInstanceFactory builds the view model
    // through its no-argument constructor.
    private val mUpdateBusinessInfoViewModel: UpdateBusinessInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdateBusinessInfoViewModel::class.java)
    }

    companion object {
        /**
         * Opens the screen with plain startActivity, so no result code reaches the caller; initView
         * edits the list's first bean.
         */
        fun startWithList(
            context: AppCompatActivity,
            studentId: String,
            businessInfoListBean: List<BusinessInfoResponseData>?
        ) {
            val intent = Intent(context, OtherInfoActivity::class.java).apply {
                putExtra("studentId", studentId)
                putParcelableArrayListExtra(
                    "businessInfoListBean",
                    businessInfoListBean?.let { ArrayList(it) }
                )
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Passes the single bean that initView reads; the caller's requestCode comes back with
         * result 11 after a successful save.
         */
        fun startForResult(
            context: AppCompatActivity,
            studentId: String,
            businessInfoBean: BusinessInfoResponseData?,
            requestCode: Int
        ) {
            val intent = Intent(context, OtherInfoActivity::class.java).apply {
                putExtra("studentId", studentId)
                putExtra("businessInfoBean", businessInfoBean)
            }
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    private var childrenByDictId: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()

    // Holds only this screen's field, keyed by dictId, and is resubmitted in full on each save
    // tap.
    private val answers: MutableMap<String, String?> = mutableMapOf()
}
