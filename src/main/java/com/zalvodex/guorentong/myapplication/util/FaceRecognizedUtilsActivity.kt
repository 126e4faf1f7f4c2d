/*
 * Screen that hosts a FaceRecognizedUtils run. The companion start method packs the job parameters
 * into Intent extras. initData reads them back, builds the helper and its lifecycle adapter once,
 * and starts verification unless a run is already in progress. The callbacks clear the loading
 * flag and show toasts, and onClose finishes the screen.
 */
package com.zalvodex.guorentong.myapplication.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import app.util.StringUtils

class FaceRecognizedUtilsActivity : CommonBaseActivity() {


    companion object {

        /**
         * deviceType defaults to 2. The extra keys here must match the ones initData reads,
         * including the "projectID" spelling.
         */
        fun start(
            context: Context,
            source: Int,
            orgId: String,
            workId: String,
            projectId: String,
            deviceType: Int = 2,
        ) {
            context.startActivity(
                Intent(
                    context,
                    FaceRecognizedUtilsActivity::class.java
                ).also {
                    it.putExtra("source", source)
                    it.putExtra("orgId", orgId)
                    it.putExtra("workId", workId)
                    it.putExtra("projectID", projectId)
                    it.putExtra("deviceType", deviceType)
                }
            )
        }
    }

    private var faceUtils: FaceRecognizedUtils? = null
    private var lifecycleAdapter: FullLifecycleObserverAdapter? = null

    /**
     * 是否正在处理
     */
    private var loading = false

    private var source = 2
    private var deviceType = 2

    private var orgId = ""
    private var workId = ""
    private var projectId = ""
    override fun initData() {
        // The fallbacks match the field defaults, so missing extras give source 2, deviceType 2
        // and empty ids.
        this.source = intent.getIntExtra("source", 2)
        this.orgId = intent.getStringExtra("orgId") ?: ""
        this.workId = intent.getStringExtra("workId") ?: ""
        this.projectId = intent.getStringExtra("projectID") ?: ""
        this.deviceType = intent.getIntExtra("deviceType", 2)
        // The guard keeps a repeated initData from building a second helper and registering a
        // second observer.
        if (faceUtils == null || lifecycleAdapter == null) {
            // The activity is passed twice: as the context, which the helper casts to
            // AppCompatActivity and ViewModelStoreOwner, and as the LoadingController that shows
            // the view model's UI state.
            faceUtils = FaceRecognizedUtils(this, this).apply {
                this.setOrgId(orgId)
                callback = object : FaceRecognizedUtils.Callback {

                    override fun onTokenReady(tokenBean: AliTokenResponseBean) {
                    }

                    override fun onTokenFailed(it: String?) {
                        loading = false
                        // A null or blank message falls back to a generic toast.
                        if (it == null || it.isBlank()) {
                            StringUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别异常")
                        } else {
                            StringUtils.showToast(this@FaceRecognizedUtilsActivity, it)
                        }
                    }

                    override fun onClose() {
                        // The screen closes once the result check has come back.
                        finish()
                    }

                    override fun onResultReady(it: CheckFacialResultResponseBean) {
                        loading = false
                        // resultCode 1 counts as success. Otherwise data must be non-null or the
                        // call throws. For example, resultCode 0 with verifyStatus 1 shows the
                        // success toast, while verifyStatus 0 shows nothing, and onClose then
                        // closes the screen.
                        if (it.resultCode == 1) {
                            StringUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别成功")
                        } else {
                            val verifyStatus = it.data!!.verifyStatus
                            if (verifyStatus == 1) {
                                StringUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别成功")
                            }
                        }
                    }

                    override fun onVerifyFailed(it: String?) {
                        loading = false
                        if (it == null || it.isBlank()) {
                            StringUtils.showToast(this@FaceRecognizedUtilsActivity, "人脸识别错误")
                        } else {
                            StringUtils.showToast(this@FaceRecognizedUtilsActivity, it)
                        }
                    }

                }
            }.also {
                lifecycleAdapter = FullLifecycleObserverAdapter(this, it)
                // The adapter forwards this activity's lifecycle events to the helper, whose
                // onCreate subscribes to the view model events.
                lifecycle.addObserver(lifecycleAdapter!!)
            }
        }
        // loading blocks a second start while a run is in flight. The callbacks clear it, except
        // that onTokenReady and the permission-denied path leave it set.
        if (!loading) {
            faceUtils?.start(workId, source, projectId, deviceType)
            loading = true
        }
    }

    override fun initListeners() {
    }

    override fun initView() {
        showNoTitleLayout(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_recognized_utils)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleAdapter?.also {
            // Detaches the adapter so the helper gets no further lifecycle events from this
            // activity.
            lifecycle.removeObserver(it)
        }
    }

}
