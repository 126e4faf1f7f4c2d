/*
 * Uploads a new avatar. requestFixAvatar reads an image file, re-encodes it as a Base64 PNG string
 * and sends it through AuthApi.fixAvatar. The reply goes to result on success or to message on
 * failure, where verifyLoginMessage or NetworkErrors turn it into readable text. The encoding runs
 * synchronously on the calling thread before the request is made.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.api.NetworkErrors
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage
import java.io.ByteArrayOutputStream

class FixAvatarViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<BaseResponse>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<BaseResponse> {
        return result
    }

    fun requestFixAvatar(url: String, bitmapPath: String) {
        // The picture is sent as a Base64 PNG; if it can't be read nothing is sent
        var base64Str = ""
        try {
            val outputStream = ByteArrayOutputStream()
            // decodeFile returns null when the file cannot be decoded. The compress call then
            // throws, control drops into the catch, and base64Str stays empty.
            val bitmap = BitmapFactory.decodeFile(bitmapPath, null)
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
            val buffer = outputStream.toByteArray()
            // Base64.DEFAULT inserts line breaks into the encoded text, so the string that is sent
            // is wrapped rather than a single line.
            base64Str = Base64.encodeToString(
                buffer,
                0,
                buffer.size,
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            e.printStackTrace()
            message.value = NetworkErrors.getErrorMessage(e)
            return
        }
        addDisposable(AuthApi.fixAvatar(
            url,
            base64Str,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(response: BaseResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // A server response takes priority over the exception, and an empty string is
                    // the fallback when neither is present.
                    message.value = if (response != null) {
                        verifyLoginMessage(response.resultCode, response.message)
                    } else if (e != null) {
                        NetworkErrors.getErrorMessage(e)
                    } else {
                        ""
                    }
                }

                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    result.value = t
                }
            }
        ))
    }
}
