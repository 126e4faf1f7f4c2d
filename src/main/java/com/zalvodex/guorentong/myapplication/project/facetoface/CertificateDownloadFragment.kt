/*
 * Shows a project's certificate, or a message saying why there is none, and lets the user preview
 * the certificate image or save it to the gallery. initView reads the arguments set by newInstance
 * into fields. When the state is 1, it also subscribes to the view model and requests the
 * certificate URLs; the observer stores them and loads the thumbnail. initListener then uses those
 * fields to fill the texts and to choose between the certificate panel and the empty box. A save
 * first checks the storage permission and hands the file path from ImageSaver's callback to
 * handler, which tells the media scanner and shows a toast.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.share.android.api.AbsPlatform

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescProjectInfo
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.CertificateUrlViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls
import app.util.ImageSaver
import app.util.StringUtils

class CertificateDownloadFragment : CommonBaseFragment() {
    /**
     * Only 1 shows the certificate panel; 0, 2, 3, 4 and 5 pick the empty-state text in
     * initListener.
     */
    private var certificateState: Int = 0
    private var projectId: String = ""
    private var certificateCreateTime: String = ""
    private var certificateNumber: String = ""
    private var description: String = ""
    /**
     * Both stay empty until the observer receives a non-blank value, so a tap before then passes
     * an empty string to PhotoActivity or ImageSaver.
     */
    private var certificateUrl: String = ""
    private var thumbnailUrl: String = ""
    /**
     * Created on first use; NewInstanceFactory can only build a view model with a no-argument
     * constructor.
     */
    private val viewModel: CertificateUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            CertificateUrlViewModel::class.java
        )
    }
    private val PERMISSION_REQUEST_CODE = 1
    /**
     * Both permissions are requested together, while downloadCertificate checks only
     * WRITE_EXTERNAL_STORAGE to decide.
     */
    private val PERMISSIONS = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * broadcast and toast run there rather than on ImageSaver's callback thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Expects the non-null path that downloadCertificate placed in msg.obj.
            val path = msg.obj as String
            //发送广播通知图库更新图片
            AbsPlatform.getApplicationContext().sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$path")
                )
            )

            StringUtils.showToast(activity, "图片保存图库成功")
        }
    }

    companion object {
        /**
         * The keys written here must match the ones initView reads back; subid is stored under
         * "projectId".
         */
        fun newInstance(
            projectInfo: FaceProjectDescProjectInfo,
            subid: String
        ): CertificateDownloadFragment {
            val args = Bundle()
            args.putParcelable("projectInfo", projectInfo)
            args.putString("projectId", subid)
            val fragment = CertificateDownloadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_certificate_download
    }

    override fun initView() {
        // Missing arguments leave empty strings and state 0, which initListener shows as
        // no_certificate.
        projectId = arguments?.getString("projectId") ?: ""
        val projectInfo = arguments?.getParcelable<FaceProjectDescProjectInfo>("projectInfo")
        if (projectInfo != null) {
            certificateState = projectInfo.certificateState ?: 0
            certificateCreateTime = projectInfo.certificateCreateTime ?: ""
            certificateNumber = projectInfo.certificateNumber ?: ""
            description = projectInfo.discription ?: ""
            // For other states no observer is attached, and no thumbnail is ever loaded.
            if (certificateState == 1) {
                val url = ApiUrls.getInstance().certificateUrl(activity)
                viewModel.uiState.observeStates(this, this)
                // Observing with this fragment as owner stops delivery once the fragment's
                // lifecycle is destroyed.
                viewModel.certificateUrl.observe(this) { bean ->
                    if (bean == null) {
                        return@observe
                    }
                    val certificateUrl = bean.data?.certificateInfo?.certificateUrl
                    val thumbnailUrl = bean.data?.certificateInfo?.certificateThumbnailUrl
                    if (!certificateUrl.isNullOrBlank()) {
                        // The text "&amp;" and then "&amp" are swapped, so "a=1&ampb=2" becomes
                        // "a=1&b=2", and "&amp;b" becomes "&b". A blank value keeps whatever URL
                        // was stored before.
                        this.certificateUrl = certificateUrl.replace("&amp;", "&").replace("&amp", "&")
                    }
                    if (!thumbnailUrl.isNullOrBlank()) {
                        this.thumbnailUrl = thumbnailUrl.replace("&amp;", "&").replace("&amp", "&")
                    }
                    // Runs even when the new thumbnail was blank, and then reloads the previously
                    // stored thumbnailUrl.
                    loadCertificateImage()
                }
                // error messages are ignored
                viewModel.errorMessage.observe(this) { }
                // Results arrive asynchronously through the two observers above.
                viewModel.requestCertificateUrl(url, projectId)
            }
        }
    }

    override fun initData() {
        val tvCert = requireView().findViewById<ImageView>(R.id.ivCertificate)
        tvCert.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentClickTime = System.currentTimeMillis()
                // A tap counts only if more than 800 ms have passed since the last accepted tap.
                // With taps at 1000, 1500 and 1900 ms, the 1500 tap is dropped and the 1900 tap is
                // accepted.
                if (currentClickTime - tvCert.getLastClickTime() > 800 || tvCert is Checkable) {
                    tvCert.setLastClickTime(currentClickTime)
                    // The preview shows thumbnailUrl, while the download button saves
                    // certificateUrl.
                    PhotoActivity.launchPhotoWithClear(activity, thumbnailUrl, true)
                    (activity as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        })

        val tvDownload = requireView().findViewById<TextView>(R.id.tvDownload)
        tvDownload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - tvDownload.getLastClickTime() > 800 || tvDownload is Checkable) {
                    tvDownload.setLastClickTime(currentClickTime)
                    // If the fragment is detached, activity is null and the tap does nothing.
                    activity?.let { downloadCertificate(it, certificateUrl) }
                }

            }
        })
    }

    override fun initListener() {
        // Reads the fields that initView filled, so initView must have run first.
        if (certificateState == 1) {
            requireView().findViewById<TextView>(R.id.tvCertificateNum).text = certificateNumber
            requireView().findViewById<TextView>(R.id.tvGenerateTime).text =
                "生成证书时间：$certificateCreateTime"

            // description is never null, so this only tests for an empty string.
            if (!description.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvIllustrateContent).text = description
                requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvIllustrateContent).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvIllustrateContent).visibility =
                    View.GONE
            }
            requireView().findViewById<ConstraintLayout>(R.id.show_certificate)
                .visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.vg_empty_box).visibility =
                View.GONE
        } else {
            // Any other value, such as 6, keeps the layout's default text but still shows the
            // empty box.
            when (certificateState) {
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_emptys).text =
                        getString(R.string.no_time)
                }
                3, 0 -> {
                    requireView().findViewById<TextView>(R.id.tv_emptys).text =
                        getString(R.string.no_certificate)
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.tv_emptys).text =
                        getString(R.string.no_satisfied)
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.tv_emptys).text =
                        getString(R.string.not_generated)
                }
            }
            requireView().findViewById<ConstraintLayout>(R.id.show_certificate)
                .visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.vg_empty_box).visibility =
                View.VISIBLE
        }
    }

    override fun onReady() {
        super.onReady()
        // Sends the same request whatever the state. Only initView's state-1 branch registers an
        // observer, so for other states the reply is not shown.
        val url = ApiUrls.getInstance().certificateUrl(activity)
        viewModel.requestCertificateUrl(url, projectId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadCertificateImage() {
        // A detached fragment skips loading. The image view may still be null and is handed to
        // ImageLoader as it is.
        if (activity == null) {
            return
        }
        val view = this.view?.findViewById<ImageView>(R.id.ivCertificate)
        ImageLoader.getInstance()
            .loadImage(activity, this.thumbnailUrl, view, 9)
    }

    private fun downloadCertificate(context: Context, url: String) {
        // Without the permission, this method asks for it and returns. Nothing is saved, so the
        // user has to tap again after granting.
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity!!, PERMISSIONS, PERMISSION_REQUEST_CODE)
            StringUtils.showToast(activity, "权限未开启")
        } else {
            //保存图片到系统相册
            ImageSaver.saveImage(activity, url, object : ImageSaver.OnSaveListener {
                // The path is routed through handler rather than handled here, so the gallery
                // update and toast run on the handler's looper.
                override fun onSaved(filePath: String?) {
                    val message = Message.obtain()
                    message.obj = filePath
                    handler.sendMessage(message)
                }
            })
        }
    }
}
