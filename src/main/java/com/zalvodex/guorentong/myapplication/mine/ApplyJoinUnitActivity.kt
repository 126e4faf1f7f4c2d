/*
 * A three-step screen for joining a unit: the user types a unit code, it is checked locally and
 * then looked up on the server, the matched unit is shown with the user's stored name, mobile and
 * ID card, and an application is submitted. The `step` field holds the current stage and drives
 * one shared button. The click handler picks lookup or submit by step, observers on the two view
 * models advance step and redraw through showStep, and back presses return to the input stage.
 * Loading is mirrored on the button, and pending requests are cancelled when the screen stops.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ApplyJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.UnitInfoViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import app.util.ApiUrls
import app.util.SpanUtils
import app.util.StringUtils
import kotlinx.android.synthetic.main.activity_apply_join_unit.*

/**
 * @Purpose :加入新单位
 */
class ApplyJoinUnitActivity : CommonBaseActivity() {
    // Filled from the lookup result and shown as the unit value in the submit stage.
    private var unitName: String? = ""
    // Holds the field text as it was at the last click in the input stage, and is the code sent to
    // the lookup.
    private var unitCode: String = ""
    // Set from the lookup result and sent with the join request; it is read only in the submit
    // stage.
    private var unitId: String? = ""

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ApplyJoinUnitActivity::class.java)
            context.startActivity(intent)
        }

        //输入单位码
        const val STATE_INPUT_CODE = 0

        //申请提交
        const val STATE_SUBMIT = 1

        //审核中
        const val STATE_REVIEW = 2

    }

    // Changed only in initView, the two result observers and onBackPressed; its value picks both
    // the button's action and the layout.
    private var step = STATE_INPUT_CODE

    // Both view models are obtained from a provider owned by this activity, so each is created on
    // first use and then reused for its lifetime.
    private val unitInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            UnitInfoViewModel::class.java
        )
    }
    private val applyJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ApplyJoinUnitViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_join_unit)
    }

    override fun initListeners() {
        // Every edit re-runs the enablement check, so in the input stage the button follows
        // whether the field is empty.
        etCode.bindClearButton(ivCodeClear, onTextChanged = {
            updateVerifyButton(step)
        })

        loadingButtonVerify.setOnLoadingClickListener {
            when (step) {
                STATE_INPUT_CODE -> {
                    // The keyboard is hidden before checking, so any error tip or next stage is
                    // not covered by it.
                    StringUtils.setSoftInputVisible(etCode, false, this)
                    //验证单位码
                    unitCode = etCode.text.toString()
                    // A code that fails the local check only shows the tip and sends no request.
                    if (StringUtils.isValidUnitCode(etCode.text.toString())) {
                        tvAbnormalTips.visibility = View.GONE
                        unitInfoViewModel.requestUnitInfo(
                            ApiUrls.getInstance().getUnitInfo(this@ApplyJoinUnitActivity),
                            unitCode
                        )
                    } else {
                        tvAbnormalTips.visibility = View.VISIBLE
                        tvAbnormalTips.text = getString(R.string.input_right_unit_code)
                    }
                }
                STATE_SUBMIT -> {
                    // If the lookup gave a null unitId, clicking in this stage sends nothing;
                    // clicks in the review stage also fall through with no action.
                    unitId?.run {
                        applyJoinUnitViewModel.applyJoinUnit(
                            ApiUrls.getInstance().getApplyJoinUnit(this@ApplyJoinUnitActivity),
                            unitId!!
                        )
                    }
                }
            }
        }
    }

    override fun initData() {
        unitInfoViewModel.uiState.observeStates(this, this)
        // A lookup result with non-null data moves to the submit step before its data is read. A
        // result whose data is null is ignored.
        unitInfoViewModel.getResult().observe(this) {
            it?.takeIf { result -> result.data != null }?.run {
                tvAbnormalTips.visibility = View.GONE
                tvAbnormalTips.text = getString(R.string.input_right_unit_code)
                step = STATE_SUBMIT
                showStep(step)
                data?.let { data ->
                    unitName = data.unitName
                    unitId = data.unitId
                    tvUnitValue.text = unitName
                    val realName = User.getInstance().getRealName(this@ApplyJoinUnitActivity)
                    if (realName.isNullOrBlank()) {
                        tvNameValue.text = "--"
                    } else {
                        tvNameValue.text = realName
                    }
                    val mobileState = User.getInstance().getMobileState(this@ApplyJoinUnitActivity)
                    // Only the value "0" shows the stored mobile and enables submitting; any other
                    // value, such as "1", shows "--", toasts a prompt and disables the button.
                    if (mobileState == "0") {
                        tvMobileValue.text = User.getInstance().getMobile(this@ApplyJoinUnitActivity)
                        loadingButtonVerify.setmBtnEnabled(true)
                    } else {
                        tvMobileValue.text = "--"
                        StringUtils.showToast(this@ApplyJoinUnitActivity, "请前往个人绑定手机，才能申请加入单位")
                        loadingButtonVerify.setmBtnEnabled(false)
                    }
                    val idCard = User.getInstance().getIdCard(this@ApplyJoinUnitActivity)
                    if (idCard.isNullOrBlank()) {
                        tvIdCardValue.text = "--"
                    } else {
                        tvIdCardValue.text = idCard
                    }
                }
            }
        }
        // A lookup message is shown in the tip line while the screen stays in its current stage.
        unitInfoViewModel.getMessage().observe(this) {
            tvAbnormalTips.visibility = View.VISIBLE
            tvAbnormalTips.text = it
        }
        applyJoinUnitViewModel.uiState.observeStates(this, this)
        // Any non-null submit result counts as success and moves to the review stage.
        applyJoinUnitViewModel.getResult().observe(this) {
            it?.run {
                StringUtils.showToast(this@ApplyJoinUnitActivity, "提交成功，请等待单位审核。")
                step = STATE_REVIEW
                showStep(step)
            }
        }
        // A submit error is shown as a long toast, and the step is left as it was, so the user can
        // retry.
        applyJoinUnitViewModel.getErrorMessage().observe(this) {
            it?.run {
                StringUtils.makeToast(this@ApplyJoinUnitActivity, it).apply { duration = Toast.LENGTH_LONG }.show()
            }
        }
    }

    override fun initView() {
        showTitleLayout(
            getString(R.string.apply_join_unit),
            false,
            null,
            null,
            null,
            false,
            true,
            null,
            null
        )
        tvAbnormalTips.visibility = View.GONE
        // The title and tips are joined with a space, and only the tips part is coloured grey.
        tvUnitCodeTitle.text = SpanUtils.highlight(
            getString(R.string.unit_code_title) + " " + getString(R.string.unit_code_tips),
            resources.getColor(R.color.color_999999), getString(R.string.unit_code_tips)
        )
        step = STATE_INPUT_CODE
        showStep(STATE_INPUT_CODE)
    }

    // Paired with showCustomizeLoading, so the button's spinner stops whenever the base loading
    // ends.
    override fun dismissLoading() {
        super.dismissLoading()
        loadingButtonVerify.stopLoading()
    }

    override fun onBack() {
        // The title bar's back action goes through the same step logic as the system back key.
        onBackPressed()
    }

    // From submit or review the screen returns to input instead of closing; the typed code stays
    // in the field, and the button is re-evaluated against it.
    override fun onBackPressed() {
        if (step == STATE_INPUT_CODE) {
            super.onBackPressed()
        } else {
            showStep(STATE_INPUT_CODE)
            step = STATE_INPUT_CODE
            updateVerifyButton(step)
        }
    }

    /**
     * 根据步骤来设置 验证单位码按钮的状态
     */
    private fun updateVerifyButton(step: Int) {
        // For example, an empty field in the input stage disables the button, while in any other
        // stage it is always enabled.
        when (step) {
            STATE_INPUT_CODE -> {
                loadingButtonVerify.setmBtnEnabled(etCode.text.isNotEmpty())
            }
            else -> {
                loadingButtonVerify.setmBtnEnabled(true)
            }
        }
    }

    /**
     * 根据步骤切换页面样式
     */
    private fun showStep(step: Int) {
        // A value outside the three known steps leaves the layout unchanged.
        when (step) {
            STATE_INPUT_CODE -> {
                showStepInput()
            }
            STATE_SUBMIT -> {
                showStepSubmit()
            }
            STATE_REVIEW -> {
                showStepReview()
            }
        }
    }

    /**
     * 输入单位码原始样式
     */
    private fun showStepInput() {
        // Input stage: the first marker shows its number, the second marker and its label are
        // greyed, the split connector is drawn half blue and half grey, and only the code panel is
        // visible.
        flFirst.background = resources.getDrawable(R.drawable.circle_3e7efe)
        tvFirst.visibility = View.VISIBLE
        ivFirst.visibility = View.GONE
        tvTestCode.setTextColor(resources.getColor(R.color.color_3e7efe))

        viewFirst.visibility = View.VISIBLE
        viewSecond.visibility = View.VISIBLE
        viewAll.visibility = View.INVISIBLE
        viewFirst.background = resources.getDrawable(R.drawable.rect_4d83ef)
        viewSecond.background = resources.getDrawable(R.drawable.rect_e9e9e9)

        flSecond.background = resources.getDrawable(R.drawable.circle_e9e9e9)
        tvSecond.visibility = View.VISIBLE
        ivSecond.visibility = View.GONE
        tvSubmitExam.setTextColor(resources.getColor(R.color.color_e9e9e9))

        loadingButtonVerify.setmBtnText(resources.getString(R.string.join_unit_verify))

        clFirst.visibility = View.VISIBLE
        clSecond.visibility = View.GONE
        tvReview.visibility = View.GONE
    }

    /**
     * 输入单位码完毕后样式 提交申请加入单位按钮亮
     */
    private fun showStepSubmit() {
        // Submit stage: the first marker switches to its icon, one full connector replaces the two
        // halves, the second marker turns blue, and the details panel with the review text
        // replaces the code panel.
        flFirst.background = resources.getDrawable(R.drawable.circle_3e7efe)
        tvFirst.visibility = View.GONE
        ivFirst.visibility = View.VISIBLE
        tvTestCode.setTextColor(resources.getColor(R.color.color_3e7efe))

        viewFirst.visibility = View.INVISIBLE
        viewSecond.visibility = View.INVISIBLE
        viewAll.visibility = View.VISIBLE
        viewFirst.background = resources.getDrawable(R.drawable.rect_4d83ef)
        viewSecond.background = resources.getDrawable(R.drawable.rect_4d83ef)

        flSecond.background = resources.getDrawable(R.drawable.circle_1155de)
        tvSecond.visibility = View.VISIBLE
        ivSecond.visibility = View.GONE
        tvSubmitExam.setTextColor(resources.getColor(R.color.color_3e7efe))

        loadingButtonVerify.setmBtnText(resources.getString(R.string.join_unit_submit_apply))

        clFirst.visibility = View.GONE
        clSecond.visibility = View.VISIBLE
        tvReview.visibility = View.VISIBLE
    }

    /**
     * 申请加入单位 等待审核
     */
    private fun showStepReview() {
        // Review stage: laid out like the submit stage, except the second marker also switches to
        // its icon.
        flFirst.background = resources.getDrawable(R.drawable.circle_3e7efe)
        tvFirst.visibility = View.GONE
        ivFirst.visibility = View.VISIBLE
        tvTestCode.setTextColor(resources.getColor(R.color.color_3e7efe))

        viewFirst.visibility = View.INVISIBLE
        viewSecond.visibility = View.INVISIBLE
        viewAll.visibility = View.VISIBLE
        viewFirst.background = resources.getDrawable(R.drawable.rect_4d83ef)
        viewSecond.background = resources.getDrawable(R.drawable.rect_4d83ef)

        flSecond.background = resources.getDrawable(R.drawable.circle_1155de)
        tvSecond.visibility = View.GONE
        ivSecond.visibility = View.VISIBLE
        tvSubmitExam.setTextColor(resources.getColor(R.color.color_3e7efe))

        loadingButtonVerify.setmBtnText(resources.getString(R.string.join_unit_submit_apply))

        clFirst.visibility = View.GONE
        clSecond.visibility = View.VISIBLE
        tvReview.visibility = View.VISIBLE
        // The handler is bound to the looper of the calling thread, here the main thread, and
        // closes the screen 3500 ms after the review stage is shown.
        Handler().postDelayed({
            finish()
        }, 3500)

    }

    // Requests still running on either view model are cancelled each time the screen stops,
    // including when it only goes to the background.
    override fun onStop() {
        super.onStop()
        unitInfoViewModel.cancelRequests()
        applyJoinUnitViewModel.cancelRequests()
    }

    // Starts the button's own spinner alongside the base loading; dismissLoading stops it.
    override fun showCustomizeLoading() {
        super.showCustomizeLoading()
        loadingButtonVerify.startLoading()
    }

}
