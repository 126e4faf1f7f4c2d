/*
 * Drives a questionnaire float layer on a fragment's layout. When the fragment starts, it finds
 * the layer views, wires throttled click handlers, observes two view models scoped to that
 * fragment, and requests the information list. The first entry's title URL, with user parameters
 * appended, becomes the questionnaire address. The layer shows only while the application reports
 * it is in the foreground. Tapping the layer asks for the answer state, and a successful response
 * opens that address in a web activity. One shared instance holds all of this state, so each
 * onStart overwrites it.
 */
package com.zalvodex.guorentong.myapplication.study

import android.net.Uri
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StringUtils

@BindEventBus
class QuestionnaireUtils : FullLifecycleObserver {
    private var appName: String = "学习公社云"
    private var activity: FragmentActivity? = null
    private var owner: Fragment? = null
    private var floatLayout: ConstraintLayout? = null//问卷浮层
    private var layoutFloat: ConstraintLayout? = null//问卷浮层
    private var floatView: View? = null//问卷浮层
    private var closeButton: ImageView? = null
    private var questionnaireUrl: String? = null

    /**
     * Taken on each access from the fragment stored in owner, so a later fragment gets its own and
     * not one cleared with an earlier fragment; it must not be touched before onStart sets owner,
     * or the !! throws.
     */
    private val mInformationListViewModel: InformationListViewModel get() {
        val activityViewModelFactory = ViewModelProvider.NewInstanceFactory()
        return ViewModelProvider(owner!!, activityViewModelFactory)[InformationListViewModel::class.java]
    }

    private val mAnswerQuestionnaireStateViewModel: AnswerQuestionnaireStateViewModel get() {
        val activityViewModelFactory = ViewModelProvider.NewInstanceFactory()
        return ViewModelProvider(owner!!, activityViewModelFactory)[AnswerQuestionnaireStateViewModel::class.java]
    }

    companion object {
        val instance: QuestionnaireUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            QuestionnaireUtils()
        }
    }

    fun loadInformationList() {
        // The arguments map in order to flag, classid, page, pageSize, classType and sortType.
        // page and pageSize are both 1, and the list observer reads only the first entry.
        mInformationListViewModel.requestInformationList(
            ApiUrls.getInstance().getInformationUrl(activity),"d2ViX2FwcF9jbXNfbmV3cw==",
            "7C63C2BCA488D23C83E46C3BBC995B9C",1, 1, 1, 1
        )
    }


    override fun onCreate(owner: LifecycleOwner?) {

    }

    override fun onStart(owner: LifecycleOwner?) {
        // The owner must be a BaseLoadingFragment, or this cast throws. It is stored before either
        // lazy view model is read, because both depend on it.
        this.owner = owner as BaseLoadingFragment
        activity = owner.activity
        appName = activity?.resources?.getString(R.string.app_name) ?: "学习公社云"

        LogUtils.e("QuestionnaireUtils","onStart")
        layoutFloat = owner.rootView.findViewById(R.id.layoutFloat)
        floatLayout = owner.rootView.findViewById(R.id.clFloat)
        closeButton = owner.rootView.findViewById(com.zalvodex.guorentong.bbmg.R.id.ivClose)
        // With the safe call, the !! argument is evaluated only when the view was found, so a
        // missing view gets no listener and causes no crash.
        floatLayout?.setOnClickListener(ThrottledClickListener(floatLayout!!, 800L,this))
        closeButton?.setOnClickListener(CloseClickListener(closeButton!!, 800L,this))
        // The observers of an earlier start of this owner are dropped, so each result is handled once.
        mInformationListViewModel.listLiveData.removeObservers(owner)
        mInformationListViewModel.messageLiveData.removeObservers(owner)
        mAnswerQuestionnaireStateViewModel.stateLiveData.removeObservers(owner)
        mAnswerQuestionnaireStateViewModel.messageLiveData.removeObservers(owner)
        mInformationListViewModel.listLiveData.observe(owner) {

            if (it == null) return@observe
            val list = it.data?.list

            if (list == null || list.isEmpty()) {
                floatLayout?.visibility = View.GONE
                return@observe
            }

            // Re-read from the entry on every emission, so the parameters below are appended once
            // per emission and never stack onto an earlier result.
            questionnaireUrl = list[0].titleurl
            if (questionnaireUrl.isNullOrBlank()){
                floatLayout?.visibility = View.GONE
                return@observe
            }
            val isAppForeground = (activity?.application as MyApplication).isForeground
            if (isAppForeground){
                floatLayout?.visibility = View.VISIBLE
            }else{
                floatLayout?.visibility = View.GONE
            }
            val param = "userId=${User.getInstance().getId(activity)}&realName=${User.getInstance().getRealName(activity)}&dept=学习公社_App_Android_${appName}"
            // Parameters join with & when the URL already has a query, and start one otherwise.
            // For example, "p?a=1" becomes "p?a=1&userId=…" and "p" becomes "p?userId=…".
            if (questionnaireUrl!!.contains("?")){
                questionnaireUrl += "&${param}"
            }else{
                questionnaireUrl += "?${param}"
            }
        }

        // Any failure text, even an empty one, hides the layer.
        mInformationListViewModel.messageLiveData.observe(owner) {
            if (it == null) return@observe
            floatLayout?.visibility = View.GONE
        }


        mAnswerQuestionnaireStateViewModel.stateLiveData.observeEvent(owner) {

            if (it == null) return@observeEvent

            //跳转答卷页面
            Html5CurrencyActivity.launchWithUrl(activity, R.string.questionnaire, questionnaireUrl)
        }

        mAnswerQuestionnaireStateViewModel.messageLiveData.observeEvent(owner) {
            if (it == null) return@observeEvent
            StringUtils.showToast(activity, it)
        }

        // Requested only after all observers are registered, so its result reaches them.
        loadInformationList()
    }

    override fun onResume(owner: LifecycleOwner?) {
    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        if (this.owner === owner) {
            activity = null
            this.owner = null
            floatLayout = null
            layoutFloat = null
            floatView = null
            closeButton = null
        }
    }

    /**
     * 小于800毫秒不用重复点击端口
     */
    class ThrottledClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val utils:QuestionnaireUtils
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // A tap passes when more than delayMillis have passed since the last time recorded for
            // this view, or whenever the view is Checkable. For example, with the last click at
            // 1000 and a tap at 1500, 500 is not above 800 and the tap is dropped.
            if (currentTime - view.getLastClickTime() > delayMillis || view is Checkable) {
                view.setLastClickTime(currentTime)
                val clFloat = view as ConstraintLayout
                //是否正在答题
                User.getInstance().getAnswerQuestionnaireState(utils.activity)
                val parse = Uri.parse(utils.questionnaireUrl)
                // The wjId query parameter, or an empty string when it is absent, becomes the
                // request's path segment. The signed-in user's id is passed as the userId
                // argument.
                utils.mAnswerQuestionnaireStateViewModel.requestAnswerQuestionnaire(ApiUrls.getInstance().getAnswerQuestionnaireStateUrl(utils.activity), parse.getQueryParameter("wjId")?:"", "${User.getInstance().getId(utils.activity)}")

            }
        }

    }

    /**
     * 关闭问卷浮层
     */
    class CloseClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val utils:QuestionnaireUtils
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > delayMillis || view is Checkable) {
                view.setLastClickTime(currentTime)
                // Only hides the layer. A later list result while the app is in the foreground
                // shows it again.
                utils.floatLayout?.visibility = View.GONE

            }
        }

    }
}
