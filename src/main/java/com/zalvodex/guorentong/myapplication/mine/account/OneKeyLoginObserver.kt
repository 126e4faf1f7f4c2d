/*
 * Handles the server's reply to a one-key login request. On success it either stores the
 * credentials and logs in through the current activity, or saves id, account and token and opens
 * FirstLoginSetPasswordActivity. On failure it hides the loading indicator and shows a toast.
 * openOneKeyLogin in OneKeyLoginUtils subscribes an instance after calling
 * StringUtils.showLoading, and this class hides that indicator on its failure and first-login
 * paths.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.NetworkErrors
import app.util.StringUtils

/**
 * The base observer is given null as its first argument; the context passed here is what this
 * class uses for storage, toasts and starting the password screen.
 */
class OneKeyLoginObserver(
    private val context: Context,
    model: BaseObserver.ERROR_MODEL,
    style: BaseObserver.LOADING_STYLE
) : BaseObserver<OneKeyLoginResponseBean>(null, model, style) {

    @Throws(GrtException::class)
    override fun onSuccess(response: OneKeyLoginResponseBean) {
        super.onSuccess(response)
        val responseData = response.data
        val preLoginTime = responseData.preLoginTime
        // A positive preLoginTime stores the login and logs straight in through the current activity with flag 2. Null
        // or a value of 0 or less takes the first-login path instead.
        val isKeepPassword = preLoginTime != null && preLoginTime > 0L
        if (isKeepPassword) {
            val activity = MyApplication.getCurrentActivity()
            storeAndLogin(
                activity,
                responseData.userId,
                responseData.account,
                responseData.token,
                2
            )
        } else {
            StringUtils.hideLoading()
            val user = User.getInstance()
            // A null userId is stored as the string "-1". The token goes into both the in-memory
            // User field and storage before the password screen starts, and the auth page is
            // dismissed only after that start call.
            user.storeID(context, (responseData.userId ?: -1L).toString())
            user.storeAccount(context, responseData.account)
            user.token = responseData.token
            user.storeUserToken(context, responseData.token)
            FirstLoginSetPasswordActivity.start(
                context,
                responseData.password.orEmpty()
            )
            JVerificationInterface.dismissLoginAuthActivity()
        }
    }

    override fun onFailure(
        bean: OneKeyLoginResponseBean?,
        e: Throwable?
    ) {
        super.onFailure(bean, e)
        StringUtils.hideLoading()
        // The bean takes priority over the exception, so a failure that carries both is reported
        // from the bean. With neither, an empty string reaches showToast.
        val errorMessage = if (bean != null) {
            verifyLoginMessage(
                bean.resultCode,
                bean.message
            )
        } else if (e != null) {
            NetworkErrors.getErrorMessage(e)
        } else {
            ""
        }
        StringUtils.showToast(context, errorMessage)
    }
}
