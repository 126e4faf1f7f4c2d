/*
 * Sends the user from project-related entries to the right screen, usually after a network check.
 * Each entry method runs its request on the io scheduler and handles the result on the main
 * thread. Each adds its Disposable to the host activity's disposables when the chain is
 * subscribed. Results lead to a TrainWebActivity page, a face-to-face info or description screen,
 * the project screen, the class selection screen, or a toast. The face-to-face check chains two
 * requests with flatMap and keeps the first response in a Ref holder for the final callback.
 */
package app.project

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.api.BaseResponse
import app.base.LoadingController
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.TrainWebActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity
import com.zalvodex.guorentong.myapplication.project.ProjectActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectCompleteInfoActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDescActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref

// 项目相关：跳转/打开 的统一入口
object ProjectJumper {

// ──────────────────────────────── Section 1: WebView open helpers ────────────────────────────────

const val MODE_WEB = 1
/**
 * Mode values go unchanged to TrainWebActivity as its mode argument; MODE_DEFAULT equals the
 * literal default 2 of openTrainWeb, so both defaults agree.
 */
const val MODE_DEFAULT = 2

/**
 * Forwards to openTrainWeb, so pages opened this way always use force type 1.
 */
fun openWebPage(context: Context, url: String, title: String, mode: Int) {
    openTrainWeb(context, url, title, mode)
}

// ──────────────────────────────── Section 2: Questionnaire ────────────────────────────────

fun openQuestionnaire(context: CommonBaseActivity, wjId: String, projectId: String, selId: String, surveyTargetId: String, questionNaireId: String, pageType: String, mode: Int = MODE_DEFAULT) {
    // Loads the student record for selId only to copy the unit name and real name into the
    // questionnaire URL; the page opens only after that request succeeds.
    XuanXueRetrofitUtil.instance.apiService!!
        .getStudentInfoByRootSel(ApiUrls.getInstance().userInfoAltUrl(context), selId, "selUser")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposable -> addDisposable(context, disposable) }
        .subscribe(object : BaseObserver<GetStudentInfoResponse>(context, ERROR_MODEL.TOAST) {
            override fun onSuccess(data: GetStudentInfoResponse) {
                super.onSuccess(data)
                // The user id comes from the locally stored User, not from the response.
                val userId = User.getInstance().getId(context)
                val unitName = data.data?.user?.unitName ?: ""
                val realname = data.data?.user?.realname ?: ""
                // selId fills two slots of teamQuestionUrl, where openTeamStudentInfo passes
                // data.domain and then selId. A missing user in the response yields empty unitName
                // and realname, and the page still opens.
                val url = ApiUrls.getInstance().teamQuestionUrl(context, wjId, questionNaireId, projectId,
                    unitName, userId, realname, selId, selId, surveyTargetId, pageType)
                openWebPage(context, url, "问卷调查", mode)
            }
        })
}

/**
 * doOnSubscribe calls this when the chain is subscribed, before any result arrives, so the
 * activity holds the Disposable for the whole request.
 */
private fun addDisposable(context: CommonBaseActivity, disposable: Disposable) {
    context.disposables.add(disposable)
}

// ──────────────────────────────── Section 3: Face-to-face project ────────────────────────────────

@JvmStatic
fun checkFaceProjectAndOpen(context: CommonBaseActivity, subid: String, selId: String, projectId: String, status: Int, step: Int) {
    val projectDetailUrl = ApiUrls.getInstance().projectDetailUrl(context)
    // Holds the description response between the two requests. It is set in
    // requestFaceProjectRecord on the io thread and read in onSuccess on the main thread; until it
    // is set, element is null.
    val faceProjectData = Ref.ObjectRef<FaceProjectDescBean>()
    // Because subscribeOn comes first, the flatMap step and the second request it returns run on
    // the io scheduler; only the final result is moved to the main thread.
    XuanXueRetrofitUtil.instance.apiService!!
        .getFaceProjectDesc(projectDetailUrl, subid)
        .subscribeOn(Schedulers.io())
        .flatMap { faceProjectDescData ->
            requestFaceProjectRecord(faceProjectData, context, subid, selId, faceProjectDescData)
        }
        .doOnSubscribe { disposable -> addFaceDisposable(context, disposable) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : BaseObserver<FaceProjectCheckNeedInfoResponseBean>(context, ERROR_MODEL.NONE, LOADING_STYLE.DIALOG) {
            // With ERROR_MODEL.NONE this override handles errors itself. A GrtException thrown
            // inside flatMap ends the stream with an error, like a failed request.
            override fun onFailure(t: FaceProjectCheckNeedInfoResponseBean?, e: Throwable?) {
                super.onFailure(t, e)
                // Prefers the message from the response body, then the exception's message, then
                // an empty string.
                val msg = when {
                    t != null -> t.message
                    e != null -> e.message
                    else -> ""
                }
                // Even on failure the description screen opens, carrying only the message; its
                // other arguments are null or fixed values.
                FaceProjectDescActivity.start(context, null, msg ?: "", null, null, null, -1, 2)
            }

            override fun onSuccess(returnBean: FaceProjectCheckNeedInfoResponseBean) {
                super.onSuccess(returnBean)
                // Only an explicit true flag leads to the complete-info screen; false or a missing
                // flag opens the description screen instead.
                if (returnBean.data?.flag == true) {
                    // If subid or selId is blank while the flag is true, nothing opens and no
                    // message is shown.
                    if (subid.isNotBlank() && selId.isNotBlank()) {
                        FaceProjectCompleteInfoActivity.startForResult(context, projectId, subid, selId, 1)
                    }
                } else {
                    // Passes the description saved by requestFaceProjectRecord, which is set on
                    // this path because the chain reached the second request.
                    FaceProjectDescActivity.startWithFlag(context, faceProjectData.element, "", projectId, subid, selId, status, 1, step)
                }
            }
        })
}

/**
 * Checks the first response before the second request is made; only success == false stops the
 * chain, so a null success counts as passing.
 */
private fun requestFaceProjectRecord(faceProjectData: Ref.ObjectRef<FaceProjectDescBean>, context: CommonBaseActivity, subid: String, selId: String, faceProjectDescData: FaceProjectDescBean): ObservableSource<FaceProjectCheckNeedInfoResponseBean> {
    println("requestInfoRecord111-----------" + Thread.currentThread().name)
    if (faceProjectDescData.success == false) {
        // An empty server message is replaced by a generic network-error text so the failure
        // screen always has something to show.
        if (StringUtils.isEmpty(faceProjectDescData.message)) throw GrtException("网络错误")
        throw GrtException(faceProjectDescData.message)
    } else {
        // Must be stored before returning the second request, since onSuccess reads it after that
        // request finishes.
        faceProjectData.element = faceProjectDescData
        val checkNeedInfoUrl = ApiUrls.getInstance().faceProjectCheckNeedInfoUrl(context)
        // The record check is made for the current user's id together with the given subid and
        // selId.
        return XuanXueRetrofitUtil.instance.apiService!!.getFaceProjectCheckNeedInfo(checkNeedInfoUrl, subid, User.getInstance().getId(context), selId)
    }
}

private fun addFaceDisposable(context: CommonBaseActivity, disposable: Disposable) {
    context.disposables.add(disposable)
}

// ──────────────────────────────── Section 4: Project entrance check ────────────────────────────────

@JvmStatic
fun checkProjectEntrance(context: Activity, projectId: String) {
    val studyProjectEntranceStateUrl = ApiUrls.getInstance().projectEnrollIndexHandleUrl(context)
    // The URL from ApiUrls is a format template; projectId fills its placeholder.
    val url = String.format(studyProjectEntranceStateUrl, projectId)
    // ProjectEntranceObserver casts the activity to LoadingController, so activities without it
    // get no request and no feedback.
    if (context is LoadingController) {
        RetrofitUtil.instance.apiService!!
            .getStudyProjectEntranceState(url, User.getInstance().getUserToken(context), "13145854983311", projectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable -> bindActivityDisposable(context, disposable) }
            .subscribe(ProjectEntranceObserver(context, projectId, ERROR_MODEL.NONE))
    }
}

// ──────────────────────────────── Section 5: Project entrance (team) ────────────────────────────────

fun openProjectEntrance(context: CommonBaseActivity, data: ProjectTeamListBean.DataBean) {
    // A team entry without a project id shows a toast and makes no request.
    val projectID = data.tccProjectid
    if (projectID == null) {
        context.showToast("项目不存在或项目未创建")
        return
    }
    val studyProjectEntranceStateUrl = ApiUrls.getInstance().projectEnrollIndexHandleUrl(context)
    val url = String.format(studyProjectEntranceStateUrl, projectID)
    RetrofitUtil.instance.apiService!!
        .getStudyProjectEntranceState(url, User.getInstance().getUserToken(context), "13145854983311", projectID)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposable -> addTeamDisposable(context, disposable) }
        .subscribe(object : BaseObserver<CheckStudyProjectEntranceStateResponse>(context, ERROR_MODEL.TOAST) {
            override fun onSuccess(data: CheckStudyProjectEntranceStateResponse) {
                super.onSuccess(data)
                val projectEntranceStateData = data.data
                // A response with no data body is treated like type 0.
                if (projectEntranceStateData == null) {
                    context.showToast(context.getString(R.string.process_fault))
                    return
                }
                // The same state table is used by ProjectEntranceObserver. Types 1 to 5 navigate,
                // the others show a toast, and unlisted codes such as 8 fall to the generic fault
                // text.
                when (projectEntranceStateData.type) {
                    0 -> context.showToast(context.getString(R.string.process_fault))
                    1 -> {
                        val classID = projectEntranceStateData.classId
                        // projectID must parse as a Long here. An empty or null classId stores
                        // -1L, so classId "42" stores 42 and "" stores -1.
                        User.getInstance().storeProject(context, projectID.toLong(),
                            if (classID != null && classID.isNotEmpty()) classID.toLong() else -1L)
                        context.startActivity(Intent(context, ProjectActivity::class.java))
                    }
                    2 -> context.showToast(context.getString(R.string.dont_join_item))
                    // Types 3 and 5 pass a message for the class screen and type 4 passes the
                    // project id. selectClassTag always carries the raw type so that screen can
                    // tell them apart.
                    3, 4, 5 -> {
                        val intent = Intent(context, SelectClassActivity::class.java)
                        when (projectEntranceStateData.type) {
                            3 -> intent.putExtra("projectValue", context.getString(R.string.no_create_class))
                            4 -> intent.putExtra("projectID", projectID.toLong())
                            5 -> intent.putExtra("projectValue", context.getString(R.string.no_divide_class))
                        }
                        intent.putExtra("selectClassTag", projectEntranceStateData.type)
                        context.startActivity(intent)
                    }
                    6 -> context.showToast("项目已删除")
                    7 -> context.showToast("该项目未发布/已下架")
                    9 -> context.showToast(context.getString(R.string.no_item_student))
                    else -> context.showToast(context.getString(R.string.process_fault))
                }
            }
        })
}

private fun addTeamDisposable(context: CommonBaseActivity, disposable: Disposable) {
    context.disposables.add(disposable)
}

/**
 * Checks BaseActivity before CommonBaseActivity; an activity of neither type keeps no reference to
 * the Disposable.
 */
private fun bindActivityDisposable(context: Activity, disposable: Disposable) {
    if (context is BaseActivity) context.disposables.add(disposable)
    else if (context is CommonBaseActivity) (context as CommonBaseActivity).disposables.add(disposable)
}

// ──────────────────────────────── Section 6: Appraisal ────────────────────────────────

fun openAppraisal(context: CommonBaseActivity, data: ProjectTeamListBean.DataBean) {
    // Both comparisons are strict, so the bounds belong to the open window. With start 100 and end
    // 200, now 100 and now 200 both proceed, and 201 shows the ended message.
    if (data.now < data.studentAppraiseStartTime) {
        context.showToast("评价未开始")
    } else if (data.now > data.studentAppraiseEndTime) {
        context.showToast("评价已结束")
    } else {
        // quoteType 1 opens the stored survey link as given; any other value builds the link from
        // student info first.
        if (data.quoteType == 1) {
            // A missing link becomes an empty URL but the page is still opened.
            val jump = data.wjxUrl ?: ""
            openTrainWebPage(context, jump, data.projectId, data.quoteType, data.surveyTargetId)
        } else {
            openTeamStudentInfo(context, data)
        }
    }
}

/**
 * Defaults give the questionnaire title and mode 2; force type is always 1.
 */
fun openTrainWeb(context: Context, url: String, title: String = "问卷调查", mode: Int = 2) {
    TrainWebActivity.startWithForceType(context, url, title, 1, mode)
}

fun openTrainWebPage(context: Context, url: String, projectId: String?, quoteType: Int, surveyTargetId: String, title: String = "项目评价") {
    // A null project id opens nothing, silently. Both appraisal paths pass data.projectId
    // unchanged, so this check covers them.
    if (projectId == null) return
    TrainWebActivity.startWithProject(context, url, title, projectId, quoteType, surveyTargetId, 0)
}

fun openTeamStudentInfo(context: CommonBaseActivity, data: ProjectTeamListBean.DataBean) {
    XuanXueRetrofitUtil.instance.apiService!!
        .getStudentInfoByRootSel(ApiUrls.getInstance().userInfoAltUrl(context), data.selId, "selUser")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposable -> addTeamStudentDisposable(context, disposable) }
        .subscribe(object : BaseObserver<GetStudentInfoResponse>(context, ERROR_MODEL.TOAST) {
            // The parameter is named data0 so the outer data, the team list item, stays reachable
            // inside the callback.
            override fun onSuccess(data0: GetStudentInfoResponse) {
                super.onSuccess(data0)
                val userId = User.getInstance().getId(context)
                // Null fields of the team item become empty strings so the URL can always be
                // built.
                val questionId = data.usedWj ?: ""
                val subid = data.subid ?: ""
                val projectId = data.projectId ?: ""
                val unitName = data0.data?.user?.unitName ?: ""
                val realname = data0.data?.user?.realname ?: ""
                val url = ApiUrls.getInstance().teamQuestionUrl(
                    context, questionId, subid, projectId, unitName, userId, realname,
                    data.domain, data.selId, data.surveyTargetId, "")
                // Passes the raw data.projectId, not the empty-string fallback, so a null id still
                // stops the page from opening.
                openTrainWebPage(context, url, data.projectId, data.quoteType, data.surveyTargetId)
            }
        })
}

private fun addTeamStudentDisposable(context: CommonBaseActivity, disposable: Disposable) {
    context.disposables.add(disposable)
}

// ──────────────────────────────── Section 7: Message read ────────────────────────────────

@JvmStatic
fun requestMessageRead(context: Activity, messageId: String) {
    // The request is made only for LoadingController activities, because MessageReadObserver casts
    // to that type.
    val messageDetailUrl = ApiUrls.getInstance().todoListReadedUrl(context)
    if (context is LoadingController) {
        XuanXueRetrofitUtil.instance.apiService!!
            .getMessageDetail(messageDetailUrl, messageId, "selUser")
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable -> bindMessageDisposable(context, disposable) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageReadObserver(context, ERROR_MODEL.TOAST, LOADING_STYLE.DIALOG))
    }
}

/**
 * Same registration rule as bindActivityDisposable: BaseActivity first, then CommonBaseActivity,
 * otherwise none.
 */
private fun bindMessageDisposable(context: Activity, disposable: Disposable) {
    if (context is BaseActivity) context.disposables.add(disposable)
    else if (context is CommonBaseActivity) (context as CommonBaseActivity).disposables.add(disposable)
}

// ──────────────────────────────── Section 8: Paid order ────────────────────────────────

/**
 * An enrolment order that came back already paid (tradeStatus 1): the result screen opens directly,
 * for the one project bought, or for the order when dataIds names several items.
 */
fun handlePaidOrder(activity: Activity, dataIds: String) {
    // Any comma counts as several items: "12,15" opens the result screen with 2 and -1, while "12"
    // opens it with 1 and 1.
    if (dataIds.contains(",")) OrderResultActivity.start(activity, dataIds, 2, -1)
    else OrderResultActivity.start(activity, dataIds, 1, 1)
}

// ──────────────────────────────── Observers ────────────────────────────────

class ProjectEntranceObserver(
    private val activity: Activity,
    private val projectID: String,
    errorModel: ERROR_MODEL
) : BaseObserver<CheckStudyProjectEntranceStateResponse>(activity as LoadingController, errorModel) {

    /**
     * Repeats openProjectEntrance's state table for a plain Activity, so toasts go through
     * StringUtils instead of showToast.
     */
    override fun onSuccess(data: CheckStudyProjectEntranceStateResponse) {
        super.onSuccess(data)
        val projectEntranceStateData = data.data
        if (projectEntranceStateData == null) {
            StringUtils.showToast(activity, activity.getString(R.string.process_fault))
            return
        }
        when (projectEntranceStateData.type) {
            0 -> StringUtils.showToast(activity, activity.getString(R.string.process_fault))
            1 -> {
                val classID = projectEntranceStateData.classId
                // projectID must parse as a Long; an empty or null classId is stored as -1L.
                User.getInstance().storeProject(activity, projectID.toLong(),
                    if (classID != null && classID.isNotEmpty()) classID.toLong() else -1L)
                activity.startActivity(Intent(activity, ProjectActivity::class.java))
            }
            2 -> StringUtils.showToast(activity, activity.getString(R.string.dont_join_item))
            3, 4, 5 -> {
                val intent = Intent(activity, SelectClassActivity::class.java)
                when (projectEntranceStateData.type) {
                    3 -> intent.putExtra("projectValue", activity.getString(R.string.no_create_class))
                    4 -> intent.putExtra("projectID", projectID.toLong())
                    5 -> intent.putExtra("projectValue", activity.getString(R.string.no_divide_class))
                }
                // selectClassTag lets SelectClassActivity tell types 3, 4 and 5 apart, since each
                // puts different extras.
                intent.putExtra("selectClassTag", projectEntranceStateData.type)
                activity.startActivity(intent)
            }
            6 -> StringUtils.showToast(activity, "项目已删除")
            7 -> StringUtils.showToast(activity, "该项目未发布/已下架")
            9 -> StringUtils.showToast(activity, activity.getString(R.string.no_item_student))
            else -> StringUtils.showToast(activity, activity.getString(R.string.process_fault))
        }
    }
}

/**
 * Both overrides only call the base class, so results are handled by BaseObserver with the toast
 * error mode and dialog loading style given by requestMessageRead.
 */
class MessageReadObserver(activity: Activity, model: ERROR_MODEL, style: LOADING_STYLE) :
    BaseObserver<BaseResponse>(activity as LoadingController, model, style) {
    override fun onFailure(t: BaseResponse?, e: Throwable?) {
        super.onFailure(t, e)
    }

    override fun onSuccess(returnBean: BaseResponse) {
        super.onSuccess(returnBean)
    }
}
}
