/*
 * Lets the user view their profile and edit their nickname and avatar. It first fills the screen
 * from the cached User singleton, then asks the server for fresh profile data and shows that
 * instead. Three activity-scoped view models do the work: one loads the profile, one saves the
 * nickname, and one uploads the avatar. Their results all arrive through the observers set up in
 * initData. A photo chosen in SelectPhotoActivity comes back through onActivityResult and is
 * uploaded. A successful upload triggers another profile load, and the temporary image file is
 * deleted afterwards.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.input.EmojiFilter
import app.input.MaxLengthFilter
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.viewmodel.FixAvatarViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.FixRealNameViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.PersonInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import app.util.SpanUtils
import kotlinx.android.synthetic.main.activity_person_info.*
import java.io.File

/**
 * description：修改个人信息
 */
class PersonInfoActivity : CommonBaseActivity() {

    /**
     * Built again each time the exit dialog opens; reading it before showExitConfirmDialog has run
     * throws, because it is lateinit.
     */
    lateinit var dialogBuilder: CustomBVideoDialog.Builder
    /**
     * Holds the last exit dialog so that opening a new one dismisses the old one first.
     */
    var videoDialog: CustomBVideoDialog? = null

    //默认没有上传过头像
    var hasNewAvatar = false

    //上传头像的进度
    private var uploadingDialog: ImageUploadingDialogFragment? = null

    /**
     * 头像 bitmap
     */
    var avatarBitmap: Bitmap? = null

    /**
     * realName and nickname are set from the latest profile response.
     */
    private var realName: String? = ""
    private var nickname: String? = ""
    /**
     * Holds the text last written into the nickname field from a profile response; onBackPressed
     * compares against it. Until a response arrives it is empty, so any text in the field counts
     * as changed.
     */
    private var displayName: String? = ""

    /**
     * All three view models come from a ViewModelProvider owned by this activity, so they are kept
     * across configuration changes and created only on first access.
     */
    private val realNameViewModel: FixRealNameViewModel by lazy {
        return@lazy ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FixRealNameViewModel::class.java)
    }
    private val personViewModel: PersonInfoViewModel by lazy {
        return@lazy ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PersonInfoViewModel::class.java)
    }
    private val avatarViewModel: FixAvatarViewModel by lazy {
        return@lazy ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FixAvatarViewModel::class.java)
    }

    /**
     * Path of the picked image; onActivityResult sets it, uploadAvatar reads it, and
     * deleteImageFile removes the file once the upload ends.
     */
    var imagePath: String = ""

    /**
     * The save action checks the field in order: empty text shows a toast and stops, text with
     * emoji shows a toast and stops, and anything else is sent as the new nickname. The save
     * result is handled in the realNameViewModel observer.
     */
    override fun initView() {
        showTitleLayout("个人信息", false, "保存",
                resources.getColor(R.color.color_3e7efe), resources.getDimension(R.dimen.sp_14),
                false, true,
                rightAction = {
                    //无论是否修改昵称，都要保存
                    if (TextUtils.isEmpty(etNickNameValue.text.toString())) {
                        // return@showTitleLayout leaves only this lambda, so no request is sent.
                        StringUtils.showToast(this@PersonInfoActivity, "请输入姓名")
                        return@showTitleLayout
                    }
                    if (SpanUtils.containsEmoji(etNickNameValue.text.toString())) {
                        StringUtils.showToast(this@PersonInfoActivity, resources.getString(R.string.no_support_emoji))
                        return@showTitleLayout
                    }

                    realNameViewModel.requestFixNickName(ApiUrls.getInstance().updateMemInfoUrl(this), etNickNameValue.text.toString())
                })
        /**
         * 增加取消修改昵称的按钮
         */
        etNickNameValue.bindClearButton(ivDeleteNickName) {
            //变化的时候回调
            checkNicknameChanged()
        }
        //解决昵称的 emoji 表情输入问题
        etNickNameValue.filters = arrayOf(EmojiFilter(this), MaxLengthFilter(this, 15))

        // These locals shadow the realName property, so filling the screen from the cache never
        // changes the activity's fields.
        val user = User.getInstance()
        val avatar = user.logoImage
        val userName = user.mobile
        var nickName = user.nickName
        var realName = user.name
        var mobileState = user.getMobileState(this)
        ImageLoader.getInstance().loadImage(this, avatar, ivAvatar, 4)
        tvUserNameValue.text = realName
        // A mobileState of "1" hides the number and shows "--".
        if (mobileState == "1") {
            tvMobileValue.text = "--"
        } else {
            tvMobileValue.text = userName
        }
        etNickNameValue.setText(nickName)

    }

    private fun checkNicknameChanged() {
        //只比较昵称，结果未被使用
        nickname.equals(etNickNameValue.text.toString())
    }

    /**
     * Closes the upload dialog and puts its uploading message back, so the next time it opens it
     * starts from that text.
     */
    override fun onStateReset() {
        uploadingDialog?.let {
            it.dismiss()
            it.showProgressWithMessage(R.string.mine_pic_uploading)
        }
    }

    /**
     * Tapping the avatar row opens SelectPhotoActivity; onActivityResult handles a picked photo
     * when it returns with result code 10.
     */
    override fun initListeners() {
        /**
         * 设置头像
         */
        clAvatar.setOnClickListener(ThrottledActionClickListener(clAvatar, 800) {
            SelectPhotoActivity.start(this@PersonInfoActivity)
        })
    }


    /**
     * When the base class asks for this screen's custom loading view, the upload dialog is shown.
     */
    override fun showCustomizeLoading() {
        showUploadingDialog()
    }


    companion object Launcher {

        fun start(context: Context) {
            // Starts the screen with an explicit intent and no extras; all data is loaded in
            // initView and initData.
            context.startActivity(Intent(context, PersonInfoActivity::class.java))
        }

    }

    /**
     * Result code 9 reloads the profile. Result code 10 means a new image whose path is in the
     * "path" extra; data!! throws if no intent came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 9) {
            //刷新个人信息
            personViewModel.requestPersonInfo(ApiUrls.getInstance().getMemInfo(this), BaseObserver.ERROR_MODEL.TOAST)
        }
        if (resultCode == 10) {
            hasNewAvatar = true
            val stringExtra = data!!.getStringExtra("path")
            imagePath = stringExtra
            uploadAvatar()
        }
    }

    /**
     * start 个人信息相关接口
     */

    override fun initData() {
        // Each view model gets a state observer plus a result observer; the last step requests the
        // profile.
        personViewModel.uiState.observeStates(this, this)
        personViewModel.getResult().observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.data == null) {
                return@observe
            }
            // A response with no memInfoVo changes nothing on screen.
            val info = it.data.memInfoVo
            if (info != null) {
                val picOrigin = info.logoImage
                var name = info.name
                nickname = info.nickname
                realName = info.realName
                val mobile = info.mobile
                // A missing activeState or attestState becomes 0, and a missing mobileState
                // becomes "0", which shows the number.
                val activeState: Int = if (info.activeState == null) 0 else info.activeState
                val attestState: Int = if (info.attestState == null) 0 else info.attestState
                var mobileState = if (info.mobileState == null) "0" else info.mobileState
                val idCard = info.idCard
                // Saves the fresh values in User so initView shows them next time.
                User.getInstance().storeUserDetail(this, picOrigin, name, nickname, realName, mobile, activeState, mobileState, attestState, idCard)
                ImageLoader.getInstance().loadImage(this, picOrigin, ivAvatar, 4)
                tvUserNameValue.text = name
                if (mobileState == "1") {
                    tvMobileValue.text = "--"
                } else {
                    tvMobileValue.text = mobile
                }
                //此时本地没有姓名信息
                if (nickname.isNullOrBlank()) {
                    displayName = if (realName.isNullOrBlank()) {
                        info.name
                    } else {
                        //显示数据
                        realName
                    }
                } else {
                    displayName = nickname
                }
                etNickNameValue.setText(displayName)
            }
        }
        personViewModel.getMessage().observe(this) { title ->
            //错误
        }
        realNameViewModel.uiState.observeStates(this, this)
        // Only a non-null success is acted on: true shows a toast and closes the screen, false
        // shows a failure toast and stays.
        realNameViewModel.getResult().observe(this) {
            if (it == null) {
                return@observe
            }
            it.success?.let {
                if (it) {
                    StringUtils.showToast(this@PersonInfoActivity, "保存成功")
                    finish()
                } else {
                    StringUtils.showToast(this@PersonInfoActivity, "修改失败")
                }
            }
        }
        realNameViewModel.getMessage().observe(this) { subtitle ->
            //错误
        }
        //更新头像成功
        avatarViewModel.uiState.observeStates(this, this)
        // On true the profile is reloaded, and that reload refreshes ivAvatar; on false the upload
        // dialog shows the failure text.
        avatarViewModel.getResult().observe(this) {
            if (it == null) {
                return@observe
            }
            it.success?.let {
                if (it) {
                    //刷新个人信息
                    personViewModel.requestPersonInfo(ApiUrls.getInstance().getMemInfo(this), BaseObserver.ERROR_MODEL.TOAST)
                } else {
                    uploadingDialog?.showMessageRes(R.string.mine_pic_fail)
                }
            }
            // The temporary file is deleted in every non-null result, even when success is null;
            // the success toast shows only for true.
            deleteImageFile(imagePath)
            if (it.success == true) StringUtils.showToast(this@PersonInfoActivity, resources.getString(R.string.mine_pic_success))
        }
        // Any message from the avatar view model is treated as a failed upload.
        avatarViewModel.getMessage().observe(this) { message ->
            deleteImageFile(imagePath)
            StringUtils.showToast(this@PersonInfoActivity, resources.getString(R.string.mine_pic_fail))
        }
        //获取最新的个人信息
        personViewModel.requestPersonInfo(ApiUrls.getInstance().getMemInfo(this), BaseObserver.ERROR_MODEL.TOAST)
    }

    /**
     * An empty path gives no file; a path that does not exist is ignored, and the result of delete
     * is not checked.
     */
    private fun deleteImageFile(imagePath: String) {
        var file: File? = if (TextUtils.isEmpty(imagePath)) {
            null
        } else {
            File(imagePath)
        }
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /**
     * end 个人信息相关接口
     */

    /**
     * start 修改头像相关接口
     */
    private fun uploadAvatar() {
        avatarBitmap = BitmapFactory.decodeFile(imagePath, null)
        // The upload sends the file path, not the decoded bitmap.
        avatarViewModel.requestFixAvatar(ApiUrls.getInstance().updateHeadImageUrl(this), imagePath)
    }

    /**
     * end 修改头像相关接口
     */


    override fun onBack() {
        onBackPressed()
    }

    /**
     * Leaving with edits ask for confirmation; leaving without edits goes straight back.
     */
    override fun onBackPressed() {
        if (!displayName.equals(etNickNameValue.text.toString())) {
            showExitConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The positive button closes the screen without saving; the negative button only closes the
     * dialog; tapping outside does not close it.
     */
    private fun showExitConfirmDialog() {
        videoDialog?.dismiss()
        this.dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.no_save_tips))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        videoDialog = dialogBuilder.createDialog(0)
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout after super.onCreate so the synthetic view references can find their
        // views.
        setContentView(R.layout.activity_person_info)
    }

    /**
     * 显示上传头像过程中的图层
     */
    private fun showUploadingDialog() {
        // Reuses a fragment already registered under the tag, for example one restored after
        // recreation, and creates one only if none exists.
        uploadingDialog = supportFragmentManager.findFragmentByTag(ImageUploadingDialogFragment.TAG) as ImageUploadingDialogFragment?
        if (uploadingDialog == null) {
            uploadingDialog = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading)
        }
        // Shows the dialog only if it is not already added, so it is never added twice under the
        // same tag.
        if (uploadingDialog?.isAdded?.not() == true) {
            uploadingDialog?.show(supportFragmentManager, ImageUploadingDialogFragment.TAG)
        }
    }

}
