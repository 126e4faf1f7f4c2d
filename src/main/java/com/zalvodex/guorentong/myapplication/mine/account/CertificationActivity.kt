/*
 * Runs a three-stage real-name check on a name and ID number: a server check, then a verify token
 * that drives the RPVerify face check once camera permission is granted, then a server update of
 * the certification state. Each stage starts from the observer of the previous view model's
 * result, so the order is always check, token, face check, state update. The input fields are read
 * again at each stage, so whatever they hold then is what gets sent. All three view models are
 * tied to this activity, their pending requests are cancelled in onStop, and onStart puts the
 * confirm button back in place of the progress bar.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.lifecycle.ViewModelProvider

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.AliTokenViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.CertificationViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.UpdateCertificationStateViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.api.BaseResponse
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StringUtils

import app.util.SpanUtils

import permission.PermissionRequester

class CertificationActivity  : CommonBaseActivity() {
    private var userBizId: String? = null
    /**
     * Defaults to 0 here and in initView when the intent has no "source" extra; it is forwarded
     * unchanged to the state update.
     */
    private var source = 0
    private var workId: String = ""
    private var orgId = ""
    private var projectId: String = ""
    /**
     * Both start and initView fall back to 2, so a missing extra and the default argument give the
     * same value.
     */
    private var deviceType = 2
    /**
     * Created on first access. NewInstanceFactory needs a no-argument constructor, and the
     * instance is kept for this activity's lifetime, including configuration changes.
     */
    private val updateCertificationViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UpdateCertificationStateViewModel::class.java]
    }

    private val certificationViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[CertificationViewModel::class.java]
    }

    private val aliTokenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[AliTokenViewModel::class.java]
    }

    companion object {
        /**
         * The extra keys written here must match those read in initView; note that the project key
         * is "projectID" with a capital D on both sides.
         */
        fun start(
            context: Context,
            source: Int,
            orgId: String,
            workId: String,
            projectId: String,
            deviceType: Int = 2,
        ) {
            val intent = Intent(context, CertificationActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("orgId", orgId)
            intent.putExtra("workId", workId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("deviceType", deviceType)
            context.startActivity(intent)
        }
    }

    private fun onCertificationMessage(message: String?) {
    }

    /**
     * This is the last stage. It stores the ID number as the field holds it when the response
     * arrives, marks the attest state as 1, and closes the screen. A null response does nothing.
     */
    private fun onCertificationPassed(response: BaseResponse?) {
        if (response == null) return
        StringUtils.showToast(this, "认证通过")
        val appUser: User = User.getInstance()
        appUser.storeIDCard(this, findViewById<EditText>(R.id.etIDnum).text.toString())
        appUser.storeAttestState(this, 1)
        finish()
    }

    private fun onAliTokenMessage(message: String?) {
    }

    /**
     * Stage three. A null bean stops the chain; otherwise the token is read from bean.data before
     * the permission prompt, so the lambda captures it.
     */
    private fun requestCameraAndVerify(bean: AliTokenResponseBean?) {
        if (bean == null) return
        val verifyToken = bean.data.verifyToke
        PermissionRequester(this)
            .request(Manifest.permission.CAMERA)
            .subscribe(
                { granted ->
                    if (granted) {
                        // init runs right before each start call, so every granted permission gets
                        // a freshly initialised verifier.
                        RPVerify.init(this@CertificationActivity)
                        RPVerify.start(this@CertificationActivity, verifyToken, object : RPEventListener {
                            override fun onFinish(rpResult: RPResult, code: String, message: String) {
                                // Any result other than AUDIT_PASS only shows the SDK's message.
                                // The server state is not updated, and the user can retry from the
                                // confirm button.
                                if (rpResult != RPResult.AUDIT_PASS) {
                                    StringUtils.showToast(this@CertificationActivity, rpResult.message)
                                    return
                                }

                                val updateCertificationUrl =
                                    ApiUrls.getInstance().updateCertificationStateUrl(this@CertificationActivity)

                                // Username and ID are reread from the fields, while source,
                                // deviceType, orgId and projectId come from the intent values
                                // stored in initView. A missing userBizId is sent as an empty
                                // string.
                                updateCertificationViewModel.requestUpdateCertificationState(
                                    findViewById<EditText>(R.id.etUsername).text.toString(),
                                    findViewById<EditText>(R.id.etIDnum).text.toString(),
                                    userBizId ?: "",
                                    source,
                                    deviceType,
                                    orgId,
                                    projectId,
                                    updateCertificationUrl
                                )
                            }
                        })
                    } else {
                        // A denied permission ends the chain here without a server call. Errors
                        // from the permission stream are only logged.
                        StringUtils.showToast(this@CertificationActivity, "用户拒绝使用权限")
                    }
                },
                { throwable ->
                    LogUtils.e("CertificationActivity", "accept: ${throwable.message}")
                }
            )
    }

    override fun initListeners() {
        // Shared by both fields, so editing either one re-evaluates whether the confirm button is
        // enabled.
        val textChangeListener = {
            updateConfirmButton()
        }
        findViewById<EditText>(R.id.etUsername).bindClearButton(
            findViewById<ImageView>(R.id.ivUsernameClear),
            onTextChanged = textChangeListener
        )
        findViewById<EditText>(R.id.etIDnum).bindClearButton(
            findViewById<ImageView>(R.id.ivClearIDnum),
            onTextChanged = textChangeListener
        )

        // The listener is attached to btnConfirm, so the cast to Button below always holds.
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { view ->
            // Ignore repeated clicks within 800 ms
            val currentClickTime: Long = System.currentTimeMillis()
            val lastClickTime = view.getLastClickTime()
            // Example: last accepted click at 1000 ms, new click at 1500 ms gives a 500 ms gap,
            // which is not over 800, so it is dropped. A click at 1900 ms gives 900 ms, which is
            // accepted and becomes the new last time. A Checkable view is never throttled.
            if (currentClickTime - lastClickTime > 800 || view is Checkable) {
                view.setLastClickTime(currentClickTime)
            } else {
                return@setOnClickListener
            }

            val confirmButton = view as Button
            // The name must be non-blank, and the ID must be non-blank and pass
            // StringUtils.isIdCard. If any of the three checks fails, the same toast is shown and
            // no request is sent.
            if (!findViewById<EditText>(R.id.etUsername).text.toString().isBlank()
                && !findViewById<EditText>(R.id.etIDnum).text.toString().isBlank()
                && StringUtils.isIdCard(findViewById<EditText>(R.id.etIDnum).text.toString())
            ) {
                val certificationCheckUrl =
                    ApiUrls.getInstance().certificationStateCheckUrl(this@CertificationActivity)

                val name = findViewById<EditText>(R.id.etUsername).text.toString()
                val idcard = findViewById<EditText>(R.id.etIDnum).text.toString()
                certificationViewModel.requestCertification(name, idcard, certificationCheckUrl)
            } else {
                StringUtils.showToast(this@CertificationActivity, "身份证号格式错误")
            }
        }
    }
    /**
     * Wires the chain together: the certification result triggers the token request, the token
     * result triggers the camera and face check, and the state-update result finishes the screen.
     * Message streams from the first view model are shown as toasts.
     */
    override fun initData() {
        certificationViewModel.uiState.observeStates(this, this)
        certificationViewModel.getResultLiveData().observe(this) { response ->
            onAliAuthPassed(response)
        }
        certificationViewModel.getMessageLiveData().observe(this) { message ->
            StringUtils.showToast(this, message)
        }

        aliTokenViewModel.uiState.observeStates(this, this)
        aliTokenViewModel.getResultLiveData().observe(this) { response ->
            requestCameraAndVerify(response)
        }
        aliTokenViewModel.getMessageLiveData().observe(this) { message ->
            onAliTokenMessage(message)
        }

        updateCertificationViewModel.uiState.observeStates(this, this)
        updateCertificationViewModel.certificationResultLiveData.observe(this) { response ->
            onCertificationPassed(response)
        }
        updateCertificationViewModel.errorMessageLiveData.observe(this) { message ->
            onCertificationMessage(message)
        }
    }
    /**
     * Stage two, reached only for a non-null certification response. It shows a toast and requests
     * the verify token with the current field values.
     */
    private fun onAliAuthPassed(response: BaseResponse?) {
        if (response == null) return
        StringUtils.showToast(this, "验证通过")
        val aliAuthTokenUrl = ApiUrls.getInstance().aliAuthTokenUrl(this@CertificationActivity)

        aliTokenViewModel.requestAliToken(
            findViewById<EditText>(R.id.etUsername).text.toString(),
            findViewById<EditText>(R.id.etIDnum).text.toString(),
            userBizId ?: "",
            aliAuthTokenUrl
        )
    }
    /**
     * The button is enabled only while both fields are non-blank. The ID format is checked only on
     * click, not here.
     */
    private fun updateConfirmButton() {
        val confirmButton = this@CertificationActivity.findViewById<Button>(R.id.btnConfirm)
        confirmButton.isEnabled =
            (!findViewById<EditText>(R.id.etUsername).text.isBlank() &&
                    !findViewById<EditText>(R.id.etIDnum).text.toString().isBlank())
    }

    override fun initView() {
        // The title's extra action opens the help page and passes the string resource ID as an
        // int, not the text.
        showTitleLayout(null, showLine = false) {
            startActivity(Intent(this@CertificationActivity, Html5CurrencyActivity::class.java).apply {
                putExtra("Events", R.string.common_question)
            })
        }

        // Fields are filled from the intent here. Missing string extras become empty strings, so
        // later requests never receive null for these.
        userBizId = User.getInstance().getUserBizId(this)
        source = intent.getIntExtra("source", 0)
        orgId = intent.getStringExtra("orgId") ?: ""
        workId = intent.getStringExtra("workId") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        deviceType = intent.getIntExtra("deviceType", 2)

        findViewById<EditText>(R.id.etUsername).isFocusable = true
        findViewById<EditText>(R.id.etUsername).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etUsername).requestFocus()
        StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etUsername), true, this)
    }

    /**
     * Routes the title bar's back action through the normal back handling.
     */
    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
    }

    /**
     * Re-evaluates the button for any text restored since the last stop. It also resets the
     * loading views, because onStop cancels requests whose completion would otherwise have hidden
     * the progress bar.
     */
    override fun onStart() {
        super.onStart()
        updateConfirmButton()


        findViewById<EditText>(R.id.etUsername).isFocusable = true
        findViewById<EditText>(R.id.etUsername).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etUsername).requestFocus()
        StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etUsername), true, this)
        
        // Reset loading UI state
        findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbViewCertifcation).visibility = View.GONE
    }

    /**
     * While loading, the progress bar takes the confirm button's place, so no further clicks can
     * start a second request.
     */
    override fun showCustomizeLoading() {
        findViewById<Button>(R.id.btnConfirm).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbViewCertifcation).visibility = View.VISIBLE
    }

    /**
     * Calls super first, then swaps the progress bar back out for the confirm button.
     */
    override fun hideCustomLoading() {
        super.hideCustomLoading()
        findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbViewCertifcation).visibility = View.GONE

    }

    /**
     * Cancels pending requests in all three view models when the screen stops, and onStart later
     * restores the button that a cancelled load left hidden.
     */
    override fun onStop() {
        super.onStop()
        updateCertificationViewModel.cancelRequests()
        aliTokenViewModel.cancelRequests()
        certificationViewModel.cancelRequests()
    }
}
