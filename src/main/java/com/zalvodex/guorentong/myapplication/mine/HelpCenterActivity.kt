/*
 * Help screen with a web view of common replies and two ways to reach customer service. initView
 * loads the common-reply URL and reloads it on swipe-to-retry, and the common-problem row reloads
 * it as well. The online-service row asks MineOrgsViewModel for the org situation; the result
 * observer in initData then opens a customer-service chat for result.data.org, and the message
 * observer shows errors as toasts. Each of the three rows ignores taps that come within 800 ms of
 * the last accepted tap on the same view, unless the view is Checkable, and reports every tap to
 * Sensors analytics.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CustomerServiceHelper
import com.m7.imkfsdk.KfStartHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import app.util.ServicePhonePopupHelper

class HelpCenterActivity : CommonBaseActivity() {
    /**
     * Filled from the "unitNames" extra in initData; it is null when the launcher left the extra
     * out.
     */
    var unitNames:String?=null
    /**
     * Private, yet OrgSituationOnClickListener reaches it through its activity reference, because
     * a nested class can see private members of its outer class.
     */
    private val mMineOrgsViewModel:MineOrgsViewModel by lazy {
        var fatory=ViewModelProvider.NewInstanceFactory()
        var viewModel=ViewModelProvider(this,fatory)
            .get(MineOrgsViewModel::class.java)
        viewModel
    }
    companion object{
        fun start(context: Context,unitNames:String){
            var intent=Intent(context,HelpCenterActivity::class.java)
            // The key has to match the one that initData reads.
            intent.putExtra("unitNames",unitNames)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
    }
    override fun initListeners(){
        var llCommonProblem=findViewById<LinearLayout>(R.id.llCommonProblem)
        llCommonProblem.setOnClickListener(
            RefreshOnClickListener(llCommonProblem,800,this))
        //客服
        var llOnlineService=findViewById<LinearLayout>(R.id.llOnlineService)
        llOnlineService.setOnClickListener(
            OrgSituationOnClickListener(llOnlineService,800,this))
        //客服电话
        var llServicePhone=findViewById<LinearLayout>(R.id.llServicePhone)
        llServicePhone.setOnClickListener(
            ServicePhoneOnClickListener(llServicePhone,800,this))
    }
    override fun initView(){
        showTitleLayout("帮助中心")
        //点击重试事件
        findViewById<SwipeWebView>(R.id.swipeWebView).setOnWebViewLoadingStateListener(object :
            SwipeWebView.OnWebViewLoadingStateListener {
            // Retry reloads the same common-reply URL as the first load.
            override fun onRefresh() {
                findViewById<SwipeWebView>(R.id.swipeWebView).loadUrl(
                    ApiUrls.getInstance().getCommonReplyUrl(this@HelpCenterActivity)
                )
            }

            override fun onLoadFailed() {
            }

            override fun hideLoading() {
            }

            override fun showLoading() {
            }

        })
        // Initial load; this happens once per initView, and the retry and common-problem paths
        // reload it later.
        findViewById<SwipeWebView>(R.id.swipeWebView).loadUrl(
            ApiUrls.getInstance().getCommonReplyUrl(this)
        )
    }
    override fun initData(){
        unitNames=intent.getStringExtra("unitNames")
        //机构情况请求状态改变
        mMineOrgsViewModel.orgsResultData.observe(this, { result->
            //点击联系客服之后处理事件
            if(result==null)
                return@observe
            //设置客服参数
            val helper: KfStartHelper? = CustomerServiceHelper.INSTANCE.createKfStartHelper()
            if(helper!=null){
                CustomerServiceHelper.INSTANCE.startChat(helper,this@HelpCenterActivity,
                    result.data.org)
            }
        })
        //机构情况错误
        mMineOrgsViewModel.messageData.observe(this, { message ->
            if(message!=null)
                // Shows any non-null error message, whatever its type, through toString().
                Toast.makeText(this@HelpCenterActivity,message.toString(),Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Throttles taps per view. With mTimeInterval 800, a tap at t=1000 after an accepted tap at
     * t=500 is dropped because 500 ≤ 800, while a tap at t=1400 passes because 900 > 800.
     */
    class RefreshOnClickListener internal constructor(private val view:View,private val mTimeInterval:Long,private val activity:HelpCenterActivity) :View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now=System.currentTimeMillis()
            // Checkable views skip the time check, so every toggle goes through.
            if(now-view.getLastClickTime()>mTimeInterval || view is Checkable){
                view.setLastClickTime(now)
                activity.findViewById<SwipeWebView>(R.id.swipeWebView)
                    .loadUrl(ApiUrls.getInstance().getCommonReplyUrl(activity))
            }
            // Called outside the if, so taps that were dropped are still tracked.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
    //机构情况
    class OrgSituationOnClickListener internal constructor(private val view:View,private val mTimeInterval:Long,private val activity:HelpCenterActivity) :View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now=System.currentTimeMillis()
            if(now-view.getLastClickTime()>mTimeInterval || view is Checkable){
                view.setLastClickTime(now)
                //请求机构情况
                activity.mMineOrgsViewModel.requestMineOrgs(ApiUrls.getInstance()
                    .getOrgSituationUrl(activity))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
    class ServicePhoneOnClickListener internal constructor(private val view:View,private val mTimeInterval:Long,private val activity:HelpCenterActivity) :View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now=System.currentTimeMillis()
            if(now-view.getLastClickTime()>mTimeInterval || view is Checkable){
                view.setLastClickTime(now)
                // The cast holds because initListeners passes the llServicePhone LinearLayout; the
                // popup is placed at its bottom edge.
                ServicePhonePopupHelper.getInstance(activity).showAt(view as LinearLayout,Gravity.BOTTOM)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
}
