/*
 * Shows one face-to-face homework task: it loads the task description and any saved answer, hosts
 * the question fragment, and sets the save and submit buttons and the tip text from the submit and
 * review status. initData reads the intent extras, registers observers on two view models and then
 * starts the load. When data arrives, it overwrites the intent values, adds the description
 * fragment once and refreshes the buttons. The save, submit and save-tip actions do not call the
 * server; they post EventBus messages with codes 40 or 41. submitAnswers saves through the save
 * view model, and its success and failure observers toast and close or redirect.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceHomeworkDescViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.SaveFaceHomeworkViewModel
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.StringUtils
import ui.FaceHomeworkView
import kotlinx.android.synthetic.main.activity_face_homework_desc.*

class FaceHomeworkDescActivity : CommonBaseActivity(), FaceHomeworkView {
    // Kept so that showSubmitConfirmDialog can dismiss an earlier confirmation dialog before it
    // builds a new one.
    private var confirmDialog: CustomBVideoDialog? = null
    private var confirmDialogBuilder: CustomBVideoDialog.Builder? = null
    private var backReasonDialog: BackReasonBottomSheetDialogFragment? = null
    var twoConfirmDialog: TwoConfirmBottomSheetDialogFragment? = null
    var homeworkDesc: FaceHomeworkDescData? = null
    // Starts as "0", is replaced by the loaded score, and is sent unchanged only when a new record
    // is created.
    private var score: String = "0"
    // Filled only from loaded data, so the load call at the end of initData always sends an empty
    // value.
    var classCourseId: String = ""

    // The review fields stay at -1 or empty until the first data delivery; the comment dialog
    // shows whatever they hold when it opens.
    private var reviewType = -1
    private var reviewStatus = -1
    private var reviewResult: String = ""
    private var comment: String = ""

    /**
     * 提交状态；0：暂存  1：提交
     */
    var submitStatus: Int = -1

    var courseName: String = ""

    var courseId: String = ""

    var className: String = ""

    var classId: String = ""

    var projectId: String = ""

    // Set once in initView from getUserDisplayName and sent only on the create path of
    // submitAnswers.
    private var userDisplayName: String = ""

    var templateId: String = ""

    // A blank value makes submitAnswers create a new record; a non-blank value makes it update
    // that record.
    var homeworkUserId: String = ""

    // Both view models are created lazily, scoped to this activity, with NewInstanceFactory;
    // initData is where they are first touched.
    private val faceHomeworkViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            FaceHomeworkDescViewModel::class.java
        )
    }

    private val saveFaceHomeworkViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            SaveFaceHomeworkViewModel::class.java
        )
    }

    /**
     * 处理提交作业结果
     */
    private fun handleSaveObserved(result: BaseResponse?) {
        // A null failure result is ignored with no toast.
        if (result == null) {
            return
        }
        val message = result.getMessage()
        val resultCode = result.getResultCode()
        // Any code other than 888, including a missing code, only shows the server message and
        // keeps the screen open; for example, code 500 gives a toast and nothing else.
        if (resultCode == null || resultCode != 888) {
            StringUtils.showToast(
                this@FaceHomeworkDescActivity,
                message
            )
            return
        }
        StringUtils.showToast(this@FaceHomeworkDescActivity, message)
        // Code 888 opens MainActivity with a fade-out animation and closes this screen.
        val intent = Intent(this@FaceHomeworkDescActivity, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(-1, R.anim.fade_out)
        finish()
    }

    private fun showTwoConfirmDialog() {
        // The activity registers itself as the listener, so the dialog's choices come back through
        // the FaceHomeworkView callbacks.
        twoConfirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(21)
        twoConfirmDialog?.setListener(this)
        twoConfirmDialog?.show(supportFragmentManager, "Dialog")
    }

    // 批阅意见
    private fun showCommentDialog() {
        // Passes the comment, result and type from the last data delivery, or the defaults if no
        // data has arrived yet.
        FaceCommentBottomSheetDialogFragment.newInstance(
            comment,
            reviewResult,
            reviewType
        ).show(supportFragmentManager, "FaceCommentDialog")
    }

    // add ques desc fragment
    private fun addDescFragment(descData: FaceHomeworkDescData) {
        // The fragment gets the whole loaded description and is tagged TAG2; initData checks that
        // tag before adding it again.
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = FaceExaminationEssayQuestionDescFragment.newInstance(descData)
        transaction.add(
            R.id.fragment_container,
            fragment,
            FaceExaminationEssayQuestionDescFragment.TAG2
        )
        transaction.addToBackStack("")
        transaction.commit()
    }

    override fun initData() {
        // Missing string extras become empty strings; each key here must match the one written in
        // start(), including "homeworkYemplateId".
        homeworkUserId = (intent.getStringExtra("homeworkUserId") ?: "")
        templateId = (intent.getStringExtra("homeworkYemplateId") ?: "")
        projectId = (intent.getStringExtra("projectID") ?: "")
        classId = (intent.getStringExtra("classesId") ?: "")
        className = (intent.getStringExtra("className") ?: "")
        courseId = (intent.getStringExtra("courseId") ?: "")
        courseName = (intent.getStringExtra("courseName") ?: "")
        // A missing status stays at -1, and updateButtonsByStatus then hides both buttons and the
        // tips.
        submitStatus = intent.getIntExtra("submitStatus", -1)
        reviewStatus = intent.getIntExtra("reviewState", -1)
        faceHomeworkViewModel.uiState.observeStates(this@FaceHomeworkDescActivity, this)
        faceHomeworkViewModel.homeworkDescData().observe(this@FaceHomeworkDescActivity, Observer { data ->
            if (data != null) {
                homeworkDesc = data

                // Server values replace the intent values. Class and course fields are replaced
                // only when they are non-null, so the intent values survive when the server
                // returns null.
                submitStatus = data.submitStatus
                reviewStatus = homeworkDesc?.reviewStatus ?: -1
                score = homeworkDesc?.score ?: "0"
                homeworkDesc?.classId?.let { classId = it }
                homeworkDesc?.className?.let { className = it }
                homeworkDesc?.courseId?.let { courseId = it }
                homeworkDesc?.courseName?.let { courseName = it }
                classCourseId = homeworkDesc?.classCourseId ?: ""

                // The description fragment is added only once; a restored or existing one is kept.
                val firstDelivery = supportFragmentManager.findFragmentByTag(
                    FaceExaminationEssayQuestionDescFragment.TAG2
                ) == null
                // firstDelivery is checked before the fragment is added. It also gates the
                // automatic comment dialog, so a repeated delivery neither duplicates the fragment
                // nor reopens the dialog.
                if (firstDelivery) {
                    addDescFragment(data)
                }
                comment = homeworkDesc?.comment ?: ""
                reviewResult = homeworkDesc?.reviewResult ?: ""
                reviewType = homeworkDesc?.reviewType ?: -1
                // Review status 1 shows the right-hand title view and opens the comment dialog
                // once, after hiding the keyboard. Any other status hides the title view.
                if (reviewStatus == 1) {
                    flRight.visibility = View.VISIBLE
                    if (firstDelivery) {
                        currentFocus?.let { StringUtils.hideKeyboard(it, this@FaceHomeworkDescActivity) }
                        showCommentDialog()
                    }
                } else {
                    flRight.visibility = View.GONE
                }

                //  设置提交信息
                updateButtonsByStatus()
            }
        })
        faceHomeworkViewModel.errorMessage().observe(this@FaceHomeworkDescActivity, Observer { message ->

        })

        saveFaceHomeworkViewModel.uiState.observeStates(this@FaceHomeworkDescActivity, this)
        // On success the message is shown and the activity finishes, which returns to the screen
        // that started it.
        saveFaceHomeworkViewModel.successLiveData.observe(this@FaceHomeworkDescActivity, Observer { result ->
            if (result != null) {
                StringUtils.showToast(this@FaceHomeworkDescActivity, result.getMessage())
                finish()
            }
        })
        saveFaceHomeworkViewModel.failureLiveData.observe(this@FaceHomeworkDescActivity, Observer { result ->
            handleSaveObserved(result)
        })
        // Uses the submitStatus read from the intent and a classCourseId that is still empty at
        // this point.
        faceHomeworkViewModel.loadHomeworkDesc(
            ApiUrls.getInstance().getFaceHomeworkTemplateDescUrl(this), ApiUrls
                .getInstance().getFaceHomeworkUserDescUrl(this), submitStatus, homeworkUserId, templateId,
            projectId, classCourseId
        )
    }

    // 更新提交界面信息
    fun updateButtonsByStatus() {
        // For example, submit 1 with review 0 or 1 hides both buttons and shows only a tip. Submit
        // 1 or 0 with review 2 shows save and a resubmit button plus a return-reason link. Submit
        // 0 otherwise shows only the submit button. Any other combination hides all three views.
        if (submitStatus == 1) {
            //已提交
            if (reviewStatus == 0) {
                //批阅中
                tv_save.visibility = View.GONE
                tv_question_next.visibility = View.GONE
                tv_tips.visibility = View.VISIBLE
                tv_tips.setText(R.string.face_homework_no_review_tips)
            } else if (reviewStatus == 1) {
                //已批阅
                tv_save.visibility = View.GONE
                tv_question_next.visibility = View.GONE
                tv_tips.visibility = View.VISIBLE
                tv_tips.setText(R.string.face_homework_state_review_tips)
            } else if (reviewStatus == 2) {
                //退回
                tv_save.visibility = View.VISIBLE
                tv_question_next.visibility = View.VISIBLE
                tv_tips.visibility = View.VISIBLE
                tv_question_next.setText(R.string.exam_again_submit)
                // The span makes the literal text "退回原因" clickable, and a click opens the stored
                // return reason.
                val tips = StringUtils.getInstance().createClickSpan(
                    this,
                    "退回原因", getString(R.string.face_homework_give_back_tips),
                    {
                        onReturnReasonClick(it)
                    })
                // The link span only reacts to taps when the text view uses LinkMovementMethod.
                tv_tips.movementMethod = LinkMovementMethod.getInstance()
                tv_tips.text = tips
            } else {
                //其他
                tv_save.visibility = View.GONE
                tv_question_next.visibility = View.GONE
                tv_tips.visibility = View.GONE
            }
        } else if (submitStatus == 0) {
            //已暂存
            if (reviewStatus == 2) {
                //退回
                tv_save.visibility = View.VISIBLE
                tv_question_next.visibility = View.VISIBLE
                tv_tips.visibility = View.VISIBLE
                tv_question_next.setText(R.string.exam_again_submit)
                val tips = StringUtils.getInstance().createClickSpan(
                    this,
                    "退回原因", getString(R.string.face_homework_give_back_tips),
                    {
                        onReturnReasonLinkClick(it)
                    })
                tv_tips.movementMethod = LinkMovementMethod.getInstance()
                tv_tips.text = tips
            } else {
                //未退回
                tv_question_next.visibility = View.VISIBLE
                tv_save.visibility = View.GONE
                tv_tips.visibility = View.VISIBLE
                // Save stays hidden here; the "先保存" link in the tip posts the same save event as
                // the save button.
                tv_question_next.setText("提交")
                val tips = StringUtils.getInstance().createClickSpan(
                    this,
                    "先保存", getString(R.string.face_homework_state_no_answer_tips),
                    {
                        onSaveTipClick(it)
                    })
                tv_tips.movementMethod = LinkMovementMethod.getInstance()
                tv_tips.text = tips
            }
        } else {
            // 其他
            tv_save.visibility = View.GONE
            tv_question_next.visibility = View.GONE
            tv_tips.visibility = View.GONE
        }
    }

    override fun initView() {
        userDisplayName = getUserDisplayName()
        // The title's right view is inflated with no parent. Tapping it hides the keyboard and
        // opens the comment dialog, whatever the review status.
        showTitleLayout(
            "",
            showLine = false,
            rightView = LayoutInflater.from(this).inflate(R.layout.face_homework_title_right_view, null)
        ) {
            currentFocus?.let { StringUtils.hideKeyboard(it, this@FaceHomeworkDescActivity) }
            showCommentDialog()
        }
    }

    override fun initListeners() {
        val nextTv = tv_question_next
        nextTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 防止 800ms 内重复点击
                val currentTime = System.currentTimeMillis()
                val lastClickTime = nextTv.getLastClickTime()
                // A click counts only if more than 800 ms have passed since the last recorded time
                // stored on the view; for example, taps at 1000 ms and 1500 ms differ by 500, so
                // the second is ignored. A Checkable view skips the check.
                if (currentTime - lastClickTime > 800L || nextTv is Checkable) {
                    nextTv.setLastClickTime(currentTime)
                    // Submitting is allowed only when the task was returned or has not been
                    // submitted yet; other states do nothing.
                    if (submitStatus == 1) {
                        // 已提交
                        if (reviewStatus == 2) {
                            // 退回
                            showSubmitConfirmDialog()
                        }
                    } else if (submitStatus == 0) {
                        showSubmitConfirmDialog()
                    }
                }
            }
        })
        val saveTv = tv_save
        saveTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 防止 800ms 内重复点击
                val currentTime = System.currentTimeMillis()
                val lastClickTime = saveTv.getLastClickTime()
                if (currentTime - lastClickTime > 800L || saveTv is Checkable) {
                    saveTv.setLastClickTime(currentTime)
                    // Both branches post code 40 only when the task was returned; the save button
                    // is visible only in those states anyway.
                    if (submitStatus == 1) {
                        // 已提交
                        if (reviewStatus == 2) {
                            // 退回
                            EventBusUtils.post(EventMessage<Any>(40))
                        }
                    } else {
                        // 未提交
                        if (reviewStatus == 2) {
                            // 退回
                            EventBusUtils.post(EventMessage<Any>(40))
                        }
                    }
                }
            }
        })
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // 退出作业判断
        if (submitStatus == 1) {
            // 已提交
            if (reviewStatus == 2) {
                // 退回
                showTwoConfirmDialog()
            } else {
                finish()
            }
        } else {
            // 未提交
            showTwoConfirmDialog()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set here, and the synthetic view accessors used by the other methods need
        // it in place.
        setContentView(R.layout.activity_face_homework_desc)
    }

    /**
     * 添加提交作业监听回调
     */
    override fun onSubmit() {
        // The callback from the two-step dialog opens the same confirmation dialog as the submit
        // button.
        showSubmitConfirmDialog()

    }

    override fun onReset() {
    }

    /**
     * 提交作业
     */
    fun submitAnswers(
        myAnswersStr: String,
        state: Int,
        remark: String?,
        reviewRemark: String?,
        list: List<FaceHomeworkAttachmentInfo>?
    ) {
        // Create sends the full user, project, course and class details with a blank
        // homeworkUserId; update sends only the answers, state, remarks and attachments for the
        // existing record id.
        if (homeworkUserId.isBlank()) {
            saveFaceHomeworkViewModel.createFaceHomework(
                ApiUrls.getInstance().getCreateFaceHomeworkUrl(this),
                classCourseId,
                myAnswersStr,
                templateId,
                state,
                User.getInstance().getId(this),
                homeworkDesc?.taskName ?: "",
                projectId,
                userDisplayName,
                User.getInstance().getName(this),
                User.getInstance().getMobile(this),
                courseId,
                courseName,
                classId,
                className,
                null,
                null,
                score,
                homeworkDesc?.title ?: "",
                list
            )
        } else {
            saveFaceHomeworkViewModel.updateFaceHomework(
                ApiUrls.getInstance().getSaveFaceHomeworkUrl(
                    this
                ),
                myAnswersStr,
                state,
                remark,
                homeworkUserId,
                reviewRemark,
                list
            )
        }
    }

    /**
     * 显示确认提交的对话框
     */
    fun showSubmitConfirmDialog() {
        // The previous dialog is dismissed first, so only one confirmation dialog is shown at a
        // time.
        confirmDialog?.dismiss()
        confirmDialogBuilder = CustomBVideoDialog.Builder(this)
        confirmDialogBuilder?.setTitle(getString(R.string.confirm_submit_homework))
        confirmDialogBuilder?.setPositiveButton(
            getString(R.string.confirm),
            ::onConfirmSubmitClick
        )
        confirmDialogBuilder?.setNegativeButton(
            getString(R.string.cancel),
            ::onCancelSubmitClick
        )
        confirmDialog = confirmDialogBuilder?.createDialog(0)
        // The dialog can be closed only with its buttons, not by touching outside it.
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()

    }

    /**
     * 确认提交
     */
    fun onConfirmSubmitClick(dialog: DialogInterface, which: Int) {
        // Confirming only posts event code 41 and closes the dialog; the actual submission is left
        // to whoever handles that event.
        EventBusUtils.post(EventMessage<Any>(41))
        dialog.dismiss()
    }

    /**
     * 取消提交
     */
    fun onCancelSubmitClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onSave() {
        // Posts the same code 40 event as the save button and the save-tip link.
        EventBusUtils.post(EventMessage<Any>(40))
    }

    /**
     * 获取登录用户姓名
     */
    private fun getUserDisplayName(): String {
        // The real name wins if it is not blank; otherwise the nickname is used, and if that is
        // blank too, the plain name. For example, realName "" with nickName "Sam" gives "Sam".
        var nickName = User.getInstance().getNickName(this)
        val realName = User.getInstance().getRealName(this)
        val name = User.getInstance().getName(this)
        if (!realName.isNullOrBlank()) {
            nickName = realName
        } else if (nickName.isNullOrBlank()) {
            nickName = name
        }
        return nickName
    }

    /**
     * 点击退回原因
     */
    fun onReturnReasonClick(v: View) {
        // Opens the return-reason sheet with the loaded reason, which may be null if no data has
        // arrived.
        backReasonDialog =
            BackReasonBottomSheetDialogFragment.newInstance(homeworkDesc?.returnReason)
        backReasonDialog?.show(supportFragmentManager, "Dialog")
    }

    /**
     * 点击退回原因
     */
    fun onReturnReasonLinkClick(v: View) {
        // Does the same as onReturnReasonClick; the not-submitted returned state uses this one.
        backReasonDialog =
            BackReasonBottomSheetDialogFragment.newInstance(homeworkDesc?.returnReason)
        backReasonDialog?.show(supportFragmentManager, "Dialog")

    }

    /**
     * 提示先保存
     */
    fun onSaveTipClick(v: View) {
        // Posts the same save event as the save button.
        EventBusUtils.post(EventMessage<Any>(40))
    }

    companion object {
        /**
         * Starting the activity copies each argument into an extra. Null strings are stored as
         * null and read back as empty strings in initData.
         */
        fun start(
            ctx: Activity,
            homeworkUserId: String?,
            templateId: String?,
            projectId: String?,
            classId: String?,
            className: String?,
            courseId: String?,
            courseName: String?,
            submitStatus: Int,
            reviewStatus: Int
        ) {
            val intent = Intent(
                ctx,
                FaceHomeworkDescActivity::class.java
            )
            // The key names must stay the same as those read in initData.
            intent.putExtra("homeworkUserId", homeworkUserId)
            intent.putExtra("homeworkYemplateId", templateId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classesId", classId)
            intent.putExtra("className", className)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", courseName)
            intent.putExtra("submitStatus", submitStatus)
            intent.putExtra("reviewState", reviewStatus)
            ctx.startActivity(intent)
        }
    }
}
