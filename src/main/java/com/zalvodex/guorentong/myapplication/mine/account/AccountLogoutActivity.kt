/*
 * Shows the account-cancellation screen: a warning text with its closing phrase highlighted, plus
 * a summary of the user's study record that would be lost. initView sets the title and tips and
 * asks StudySituationViewModel to fetch the record from the study-situation URL. initData observes
 * the view model's result and message LiveData, so a response fills the avatar, the name and four
 * counters, and any message is shown as a toast. Two throttled click listeners handle "later" and
 * calling customer service, and onStop dismisses the phone popup that the call listener opens.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.StudySituationViewModel
import app.util.ApiUrls
import app.util.ServicePhonePopupHelper
import app.util.StringUtils
import kotlinx.android.synthetic.main.activity_account_logout.*
import app.util.SpanUtils

/**
 *《账户注销》页面
 *
 */
class AccountLogoutActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_logout)
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the service-phone popup whenever the page stops, so the popup does not outlive
        // the visible screen.
        ServicePhonePopupHelper.dismiss()
    }

    /**
     * 学习情况
     */
    private val studySituationViewModel by lazy {
        // NewInstanceFactory builds the view model through its no-argument constructor. The lazy
        // delegate creates it on first use from initView or initData, and the provider returns the
        // same instance while this activity's ViewModelStore lives.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudySituationViewModel::class.java)
    }

    override fun initListeners() {
        //稍后再说
        tvLater.setOnClickListener(AccountLogoutLaterClickListener(tvLater, 800L, this))

        //拨打电话
        tvCallPhoneLogout.setOnClickListener(AccountLogoutCallClickListener(tvCallPhoneLogout,activity = this))
    }

    override fun initData() {
        //初始化Loading的lifecycle
        studySituationViewModel.uiState.observeStates(this, this)
        // Nothing here starts a request. LiveData hands its latest value to this observer once the
        // activity is active, so a result posted by the request made in initView still arrives.
        studySituationViewModel.getStudyResult().observe(this) {
            onStudySituationLoaded(it)
        }
        studySituationViewModel.getStudyMessage().observe(this) {
            showErrorMessage(it)
        }
    }

    /**
     * 显示学习情况
     */
    private fun onStudySituationLoaded(bean: StudySituationResponseBean?) {
        if (bean == null) {
            return
        }
        // A null anywhere in the data → memStudySituationVo chain skips the whole block and leaves
        // the views as laid out.
        bean.data?.memStudySituationVo?.let { vo ->
            //头像
            ImageLoader.getInstance().loadImage(this, vo.logoImage, ivAvatar, 4)
            //姓名
            val name = when {
                // A null or blank nickname falls back to the real name; for example, a nickname of
                // " " with name "A" shows "A".
                vo.nickname.isNullOrBlank() -> vo.name
                else -> vo.nickname
            }
            tvName.text = name
            //项目
            tvProjectNum.text = vo.projectNum ?: "0"
            //公开课
            tvCourseNum.text = vo.openCourseNum ?: "0"
            //工作室
            tvStudioNum.text = vo.insEntNum ?: "0"
            //直播课程
            tvLiveCourseNum.text = vo.liveCourseNum ?: "0"
        }
    }

    /**
     * 显示错误信息
     */
    private fun showErrorMessage(errMsg: String?) {
        if (errMsg == null) {
            return
        }
        StringUtils.showToast(this, errMsg)
    }

    override fun initView() {
        //设置头部
        showTitleLayout(title = "账户注销", showBack = false)
        //设置内容
        val sp = SpanUtils.highlight(
            "亲爱的用户，帐号注销是不可恢复的操作，请您仔细考虑。如您有任何疑问、意见和建议，可联系客服咨询，将给予您必要的协助，账户注销后以下内容将被删除且无法恢复：",
            resources.getColor(R.color.color_ff3200),
            "将被删除且无法恢复："
        )
        tvTips.text = sp
        //学习情况
        studySituationViewModel.requestStudySituation(ApiUrls.getInstance().getStudySituationUrl(this))
    }

    companion object {
        /**
         * 启动《账户注销》页面
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountLogoutActivity::class.java))
        }
    }
}
