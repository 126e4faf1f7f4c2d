package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.AppUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import kotlinx.android.synthetic.main.activity_open_course_desc.*

/**
 * The intro page of an open course (opened from the course lists, links, studios, cart and bills):
 * the course's cover, name and school from the course detail, its H5 introduction, and enrolment.
 * A successful enrolment turns the button into "已报名"; a refused one shows the backend's message.
 * A paid course (price > 0) is bought instead: once the backend says it may be (state 0), its order is made and
 * the order's pay screen opens, as the project detail page's "pay now" does.
 */
class OpenCourseDescActivity : CommonBaseActivity() {
    private var courseId = ""
    private var tenantId = ""
    private var paid = false

    private val detailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenLessonDetailViewModel::class.java)
    }
    private val enrollViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EnrollLessonViewModel::class.java)
    }
    private val buyViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BuyOpenCourseViewModel::class.java)
    }
    private val orderViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_course_desc)
    }

    override fun initData() {
        courseId = intent.getStringExtra(COURSE_ID).orEmpty()
        detailViewModel.uiState.observeStates(this, this)
        enrollViewModel.uiState.observeStates(this, this)
        detailViewModel.responseLiveData.observe(this) { bindCourse(it) }
        enrollViewModel.getResult().observe(this) {
            tvEnroll.isEnabled = false
            tvEnroll.setText(R.string.open_course_enrolled)
            tvEnroll.setBackgroundResource(R.color.open_enrolled_bg)
            showToast(getString(R.string.enroll_success))
        }
        buyViewModel.uiState.observeStates(this, this)
        buyViewModel.getResult().observe(this) {
            if (it.data.state == 0) {
                orderViewModel.requestGenerateOrder(ApiUrls.getInstance().productsPayUrl(this), tenantId, courseId)
            } else {
                showToast(getString(R.string.course_joined_in))
            }
        }
        orderViewModel.result.observe(this) { AppUtils.showOrderDialog(this, it.data?.orderId, false) }
        orderViewModel.message.observe(this) { showToast(it) }
    }

    override fun initView() {
        showTitleLayout(getString(R.string.open_course_intro))
        wvIntro.loadUrl(ApiUrls.getInstance().openDetailUrl(this, courseId))
        loadOrderDetail()
    }

    override fun initListeners() {
        tvEnroll.setOnClickListener {
            if (paid) buyViewModel.requestBuyOpenCourse(ApiUrls.getInstance().openCourseBuyUrl(this, courseId))
            else enrollViewModel.requestEnrollLesson(ApiUrls.getInstance().openCourseEnrollUrl(this), courseId)
        }
    }

    /** Loads the course detail (also the retry of the network-failure layout). */
    override fun loadOrderDetail() {
        detailViewModel.requestLessonDetail(ApiUrls.getInstance().trainLessonDetailUrl(this, courseId))
    }

    private fun bindCourse(bean: TrainLessonDetailResponseBean) {
        val course = bean.data?.course ?: return
        tvCourseName.text = course.name
        tvCourseOrg.text = course.orgName
        tenantId = course.tenantId.orEmpty()
        paid = (course.price?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO).signum() > 0
        if (paid) tvEnroll.setText(R.string.open_course_buy_now)
        ImageLoader.getInstance().loadImage(this, course.logoPath.orEmpty(), ivCover, 0)
    }

    companion object {
        private const val COURSE_ID = "courseId"

        fun start(context: Context, courseId: String?) {
            context.startActivity(Intent(context, OpenCourseDescActivity::class.java).putExtra(COURSE_ID, courseId))
        }
    }
}
