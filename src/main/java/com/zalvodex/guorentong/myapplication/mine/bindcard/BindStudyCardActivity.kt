/*
 * Runs a two-step screen for binding a card. In the first step the user types a card number and
 * the bottom button asks the view model to check it. A verify status of 2 moves the step view to
 * its second step, and onStepChanged then fills the confirmation layout from the stored verify
 * data. The second click binds the card as a study card or a project card, depending on the
 * verified type. Results and errors come back through LiveData observers registered in initData,
 * and Back from the second step returns to the first instead of closing.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.input.EmojiFilter
import app.input.MaxLengthFilter
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseData
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.TwoStepView

class BindStudyCardActivity : CommonBaseActivity() {

    /**
     * The view model is built lazily through NewInstanceFactory, so BindStudyCardViewModel needs a
     * no-argument constructor, and it is scoped to this activity.
     */
    private val mBindStudyCardViewModel: BindStudyCardViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BindStudyCardViewModel::class.java)
    }

    private lateinit var emojiFilter: EmojiFilter
    /**
     * Both layouts are inflated once without a parent, then swapped in and out of the
     * NestedScrollView as the step changes.
     */
    private var editView: View? = null
    private var showView: View? = null

    //步骤，0验证中，1绑定中
    private var step = 0

    /**
     * This must be assigned by the step-0 click before step 1 is shown, because onStepChanged
     * reads it when building the highlighted text.
     */
    private lateinit var cardNum: String
    /**
     * A value of 1 binds through bindStudyCard with the card number only. Any other value binds
     * through bindProjectCard, which also needs projectId.
     */
    private var cardType = 1
    private var projectId: String? = null
    /**
     * Holds the last verify response; onStepChanged copies its type, projectId and display fields
     * into the confirmation view.
     */
    private var verifyData: VerifyStudyCardResponseData? = null

    override fun initView() {

        showTitleLayout(getString(R.string.bind_card_study), showBack = true)

        editView = LayoutInflater.from(this).inflate(R.layout.view_bind_study_card_edit, null)
        showView = LayoutInflater.from(this).inflate(R.layout.view_bind_study_card_show, null)

        findViewById<TwoStepView>(R.id.tsv).setCurrentStep(0)
        findViewById<TwoStepView>(R.id.tsv).setFirstText("验证卡号")
        findViewById<TwoStepView>(R.id.tsv).setSecondText("确认绑定")

        // The view is cleared before adding because a NestedScrollView can host only one direct
        // child.
        findViewById<NestedScrollView>(R.id.nsv).removeAllViews()
        findViewById<NestedScrollView>(R.id.nsv).addView(editView)

        val etValue = findViewById<ClearEditText>(R.id.cetStudyCard).etValue
        etValue?.requestFocus()
        findViewById<TextView>(R.id.tvRemind).visibility = View.GONE
        StringUtils.setSoftInputVisible(findViewById<ClearEditText>(R.id.cetStudyCard).etValue, true, this)
    }

    override fun initListeners() {

        //隐藏中英文输入任何表情符
        emojiFilter = EmojiFilter(this)
        // Assigning the array replaces any filters already on the field: emoji are blocked and
        // MaxLengthFilter is given 30.
        findViewById<ClearEditText>(R.id.cetStudyCard).etValue?.filters = arrayOf<InputFilter>(emojiFilter, MaxLengthFilter(this, 30))

        findViewById<ClearEditText>(R.id.cetStudyCard).clearTextListener = object : ClearEditText.ClearTextListener {
            override fun onClear() {
                findViewById<ClearEditText>(R.id.cetStudyCard).etValue?.setText(null)
                // Clearing the field also clears any verify error tip shown under it.
                findViewById<ClearEditText>(R.id.cetStudyCard).tips = ""
            }
        }
        findViewById<ClearEditText>(R.id.cetStudyCard).afterTextListener = object : ClearEditText.AfterTextListener {
            override fun onAfterText() {
                // Runs on every text change, so the button's enabled state tracks the field for
                // the current step.
                refreshButton(step)
            }
        }

        findViewById<TwoStepView>(R.id.tsv).setStepChangeListener {
            onStepChanged(it)
        }

        findViewById<LoadingButton>(R.id.loadingButtonBottom).setOnLoadingClickListener {
            when(step) {
                0 -> {
                    StringUtils.setSoftInputVisible(findViewById<ClearEditText>(R.id.cetStudyCard), false, this)
                    findViewById<ClearEditText>(R.id.cetStudyCard).showText
                    cardNum = findViewById<ClearEditText>(R.id.cetStudyCard).showText.orEmpty()
                    // A blank or whitespace-only number shows the input_card_num tip and makes no
                    // request. refreshButton enables the button for any non-empty text, so "  " is
                    // only caught here.
                    if (!cardNum.isBlank()) {
                        findViewById<ClearEditText>(R.id.cetStudyCard).tipsVisibility = 1
                        mBindStudyCardViewModel.verifyStudyCard(ApiUrls.getInstance().getVerifyStudyCard(this), cardNum)
                    } else {
                        findViewById<ClearEditText>(R.id.cetStudyCard).tipsVisibility = 0
                        findViewById<ClearEditText>(R.id.cetStudyCard).tips = getString(R.string.input_card_num)
                    }
                }
                1 -> {
                    // If cardType is not 1 and projectId is null, the click does nothing.
                    if (cardType == 1) {
                        mBindStudyCardViewModel.bindStudyCard(ApiUrls.getInstance().getBindStudyCard(this), cardNum)
                    }else {
                        projectId?.let {
                            mBindStudyCardViewModel.bindProjectCard(ApiUrls.getInstance().getBindProjectCard(this), cardNum, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading is shown on the bottom button itself.
     */
    override fun showCustomLoading() {
        findViewById<LoadingButton>(R.id.loadingButtonBottom).startLoading()
    }

    override fun hideCustomLoading() {
        findViewById<LoadingButton>(R.id.loadingButtonBottom).stopLoading()
    }

    override fun initData() {

        mBindStudyCardViewModel.uiState.observeStates(this, this)

        // Null emissions are ignored. Status 2 moves the step view to its second step. Any other
        // non-null status, for example 0, shows the server's msg as a tip under the field. A null
        // status changes nothing.
        mBindStudyCardViewModel.verifyStudyCardResult().observe(this) {
            if (it == null) {
                return@observe
            }
            verifyData = it.data
            val status = verifyData?.status
            if (status != null) {
                if (status == 2) {
                    findViewById<TwoStepView>(R.id.tsv).setCurrentStep(1)
                } else {
                    findViewById<ClearEditText>(R.id.cetStudyCard).tipsVisibility = 0
                    findViewById<ClearEditText>(R.id.cetStudyCard).tips = verifyData?.msg
                }
            }
        }

        // Verify failures arrive as a message and are shown as a toast.
        mBindStudyCardViewModel.verifyStudyCardError().observe(this){
            if (it == null) {
                return@observe
            }
            StringUtils.showToast(this, it)
        }

        // A project card counts as bound only on status 3. The result screen gets projectId saved
        // from the verify data. Any other status shows the server msg as a toast.
        mBindStudyCardViewModel.bindProjectCardResult().observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.data?.status == 3) {
                BindStudyResultActivity.launch(
                    this, projectId, 1, false, 2)
            } else {
                StringUtils.showToast(this, it.data?.msg)
            }
        }

        mBindStudyCardViewModel.bindProjectCardError().observe(this) {
            if (it == null) {
                return@observe
            }
            StringUtils.showToast(this, it)
        }

        // A study card counts as bound on status 2, and its projectId comes from the bind
        // response, not from the verify data.
        mBindStudyCardViewModel.bindStudyCardResult().observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.data?.status == 2) {
                BindStudyResultActivity.launch(
                    this, it.data?.projectId, 1, false, 2)
            }else {
                StringUtils.showToast(this, it.data?.msg)
            }
        }

        mBindStudyCardViewModel.bindStudyCardError().observe(this){
            if (it == null) {
                return@observe
            }
            StringUtils.showToast(this, it)
        }
    }

    /**
     * Sets the step, the button label, the reminder visibility and the scroll content. Step 0
     * shows the edit layout, and any other value shows the confirmation layout.
     */
    private fun onStepChanged(newValue: Int) {
        step = newValue
        if (step == 0) {
            findViewById<LoadingButton>(R.id.loadingButtonBottom).setmBtnText(resources.getString(R.string.bind_card_study_verify))
            findViewById<TextView>(R.id.tvRemind).visibility = View.GONE
            if (editView != null) {
                findViewById<NestedScrollView>(R.id.nsv).removeAllViews()
                findViewById<NestedScrollView>(R.id.nsv).addView(editView)
            }
        }else {
            findViewById<LoadingButton>(R.id.loadingButtonBottom).setmBtnText(resources.getString(R.string.bind_card_study_bind))
            findViewById<TextView>(R.id.tvRemind).visibility = View.VISIBLE
            if (showView != null) {
                findViewById<NestedScrollView>(R.id.nsv).removeAllViews()
                findViewById<NestedScrollView>(R.id.nsv).addView(showView)

                // Only the "（验证成功）" suffix gets the green highlight; the card number keeps its
                // normal color.
                val cardNumStr = SpanUtils.highlight(cardNum + "（验证成功）",
                    resources.getColor(R.color.color_08cc15), "（验证成功）")
                findViewById<TextView>(R.id.tvCardNum).text = cardNumStr

                verifyData?.let { data ->
                    findViewById<TextView>(R.id.tvProject).text = data.projectName
                    // A null type counts as 1 for the bind call but falls into the else branch
                    // below for the labels and the class group.
                    cardType = data.type ?: 1
                    projectId = data.projectId
                    if (data.type == 1) {
                        findViewById<TextView>(R.id.tvCardType).text = "项目学习卡"
                        findViewById<TextView>(R.id.tvClass).text = data.className
                        findViewById<Group>(R.id.groupClass).visibility = View.VISIBLE
                    }else {
                        findViewById<TextView>(R.id.tvCardType).text = "项目报名卡"
                        findViewById<Group>(R.id.groupClass).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * In step 0 the button is enabled only when the field has text. In step 1 it is always
     * enabled, since the number is already verified.
     */
    private fun refreshButton(step: Int) {
        if (step == 0) {
            findViewById<LoadingButton>(R.id.loadingButtonBottom).setmBtnEnabled(findViewById<ClearEditText>(R.id.cetStudyCard).showText.orEmpty().isNotEmpty())
        }else {
            findViewById<LoadingButton>(R.id.loadingButtonBottom).setmBtnEnabled(true)
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * In step 1, Back returns to step 0 instead of finishing. The step is also set directly, so
     * the click handler sees step 0 right away.
     */
    override fun onBackPressed() {
        if (step == 0) {
            super.onBackPressed()
        }else {
            findViewById<TwoStepView>(R.id.tsv).setCurrentStep(0)
            step = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The findViewById lookups in this class resolve against this layout and whichever child
        // is currently inside nsv.
        setContentView(R.layout.activity_bind_study_card)
    }

    companion object {
        /**
         * Starts the screen with no extras, so every binding begins at step 0 with an empty card
         * number.
         */
        fun start(context: Context) {
            val intent = Intent(context, BindStudyCardActivity::class.java)
            context.startActivity(intent)
        }
    }
}
