/*
 * Gives screens one named entry point per backend request. Each function builds an Observable from
 * the ApiService that RetrofitUtil.instance holds. Most pass it, with the caller's observer, to
 * call(), which subscribes through RetrofitUtil and returns a Disposable the screen uses to
 * cancel. The rest return an Observable, and nothing is sent until the caller subscribes. The url
 * argument goes unchanged to ApiService, so the caller chooses the endpoint, and several wrappers
 * differ only in which ApiService method they use or in one fixed extra value.
 */
package app.api

import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LiveDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseBean
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil
import com.zalvodex.guorentong.myapplication.bean.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import com.bigkoo.pickerview.bean.AreaDataBean

/**
 * The app's backend calls: each wraps an [ApiService] method of [RetrofitUtil]'s client, runs it
 * on the io thread, delivers on the main thread and returns the subscribed observer as the
 * Disposable (or returns the Observable for the caller to compose). Each part adds its calls
 * inside its own region, each with @JvmStatic so Java callers reach it as AuthApi.x(...).
 */
object AuthApi {
    /**
     * This is a getter, so apiService is read from RetrofitUtil.instance on every access rather
     * than captured once. If it is null, !! throws NullPointerException in the calling wrapper
     * before any request is built.
     */
    private val api: ApiService
        get() = RetrofitUtil.instance.apiService!!

    /**
     * Every wrapper that takes an observer goes through here. The subscription itself is made by
     * RetrofitUtil, and !! turns a null result into a NullPointerException, so callers never get a
     * null Disposable.
     */
    private fun <T : Any> call(observable: Observable<T>, observer: DisposableObserver<T>): Disposable =
        RetrofitUtil.instance.subscribeWithSchedulers(observable, observer)!!

    // region core
    @JvmStatic
    fun getBehaviorVerifyPic(url: String, width: Int, height: Int, captchaId: String, observer: DisposableObserver<BehaviorVerifyPicResponseBean>): Disposable =
        call(api.getBehaviorVerifyPic(url, width, height, captchaId), observer)

    /**
     * moveX, code and trail are passed after url, in the same order. Nothing is checked or
     * converted here, so an empty trail reaches ApiService as given.
     */
    @JvmStatic
    fun getBehaviorVerifyResult(url: String, moveX: Int, code: String, trail: String, observer: DisposableObserver<BehaviorVerifyResultResponseBean>): Disposable =
        call(api.getBehaviorVerifyResult(url, moveX, code, trail), observer)

    /**
     * All seven values pass through unchanged. Page counting starts wherever the caller starts it,
     * since nothing here adjusts page or pageSize.
     */
    @JvmStatic
    fun requestInformationList(url: String, flag: String, classid: String, page: Int, pageSize: Int, classType: Int, sortType: Int, observer: DisposableObserver<InformationListResponseBean>): Disposable =
        call(api.getInformationList(url, flag, classid, page, pageSize, classType, sortType), observer)

    @JvmStatic
    fun requestTodoThing(url: String, observer: DisposableObserver<TodoThingResponseBean>): Disposable =
        call(api.getTodoThingList(url), observer)

    @JvmStatic
    fun requestAnswerQuestionnaireState(url: String, userId: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getAnswerQuestionnaireState(url, userId), observer)

    @JvmStatic
    fun getLiveDesc(url: String, observer: DisposableObserver<LiveDescResponseBean>): Disposable =
        call(api.getLiveDesc(url), observer)

    /**
     * The parameters are non-null Kotlin Strings. A Java caller passing null is stopped by
     * Kotlin's parameter null check with an exception before the request is built; the same holds
     * for every non-null parameter in this object.
     */
    @JvmStatic
    fun passwordIntoLive(url: String, courseId: String, nickname: String, password: String, observer: DisposableObserver<PasswordIntoLiveResponseBean>): Disposable =
        call(api.getPasswordIntoLive(url, courseId, nickname, password), observer)

    /**
     * Sends the same ApiService.getTokenCheck request as checkToken further down. This one
     * subscribes for the caller; checkToken returns the Observable to compose.
     */
    @JvmStatic
    fun tokenCheck(url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getTokenCheck(url), observer)

    /** The region (area) list, run on the io thread. */
    @JvmStatic
    fun request(url: String): Observable<AreaDataBean> = api.getAreaData(url).subscribeOn(Schedulers.io())
    // endregion core

    // region app
    /** The meeting SDK's app-ID login data, delivered on the main thread. */
    @JvmStatic
    fun getAppAuthToken(url: String): Observable<com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean> =
        api.getAppAuthToken(url).subscribeOn(Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Sends the same ApiService.getAppAuthToken request as getAppAuthToken above, but subscribes
     * through call() with an observer instead of returning the Observable.
     */
    @JvmStatic
    fun requestHwMeetingLoginInfo(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean>): Disposable =
        call(api.getAppAuthToken(url), observer)
    // endregion app

    // region mine-account
    @JvmStatic
    fun passwordLogin(platformId: String?, mobile: String?, password: String?, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean>): Disposable =
        call(api.postPasswordLogin(url, mobile, password, platformId), observer)

    /**
     * url is the last parameter here but the first for ApiService; mobile, code, verifyType and
     * platformId keep their order.
     */
    @JvmStatic
    fun mobileLogin(mobile: String?, code: String?, verifyType: Int, platformId: String?, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean>): Disposable =
        call(api.postMobileLogin(url, mobile, code, verifyType, platformId), observer)

    /**
     * Returns the ApiService Observable with no scheduler applied, unlike the overload below that
     * goes through call(). The caller picks the threads before subscribing.
     */
    @JvmStatic
    fun oneKeyLogin(url: String, loginToken: String?, source: String?): Observable<com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean> =
        api.postOneKeyLogin(url, loginToken, source)

    /**
     * An overload by parameter count: Java sees two static oneKeyLogin methods, and passing an
     * observer selects this one.
     */
    @JvmStatic
    fun oneKeyLogin(url: String, loginToken: String?, source: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean>): Disposable =
        call(api.postOneKeyLogin(url, loginToken, source), observer)

    /**
     * url moves from last to first. thirdParty, timestamp, token, encryptData and platformId keep
     * their order.
     */
    @JvmStatic
    fun wechatLogin(thirdParty: Int, timestamp: String?, token: String?, encryptData: String?, platformId: String?, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean>): Disposable =
        call(api.postWeChatLogin(url, thirdParty, timestamp, token, encryptData, platformId), observer)

    /**
     * loginToken goes before url in the ApiService call, unlike the other wrappers, where url
     * comes first. Keep that position if the parameters change.
     */
    @JvmStatic
    fun thirdBind(loginToken: String?, thirdParty: Int, timestamp: String?, token: String?, encryptData: String?, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postThirdPartyBind(loginToken, url, thirdParty, timestamp, token, encryptData), observer)

    /**
     * url moves from last to first. password stays between verifyType and platformId on both
     * sides.
     */
    @JvmStatic
    fun signUp(mobile: String?, code: String?, verifyType: Int, password: String?, platformId: String?, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean>): Disposable =
        call(api.postSignUpAccount(url, mobile, code, verifyType, password, platformId), observer)

    /**
     * Takes the same arguments in the same order as signUp but calls postRegisterByPassword and
     * reports only a BaseResponse.
     */
    @JvmStatic
    fun resetPassword(mobile: String?, code: String?, verifyType: Int, password: String?, platformId: String?, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postRegisterByPassword(url, mobile, code, verifyType, password, platformId), observer)

    /**
     * The order changes for ApiService: url, codeType, mobile, verifyType, captcha, refresh, then
     * a fixed null, then verification and token. The wrapper has no parameter for the null slot,
     * so every request made here sends null in it.
     */
    @JvmStatic
    fun getVerifyCode(codeType: Int, verifyType: Int, mobile: String?, captcha: String?, refresh: Boolean, url: String, verification: String?, token: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse>): Disposable =
        call(api.postVerifyCode(url, codeType, mobile, verifyType, captcha, refresh, null, verification, token), observer)

    /**
     * url moves from last to first. code, newPassword, mobile, verifyType and tempToken keep their
     * order.
     */
    @JvmStatic
    fun activeAccount(code: String?, newPassword: String?, mobile: String?, verifyType: Int, tempToken: String?, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean>): Disposable =
        call(api.postActivateAccount(url, code, newPassword, mobile, verifyType, tempToken), observer)

    /**
     * Calls ApiService.postChangePassword. Both passwords are nullable and forwarded unchecked.
     */
    @JvmStatic
    fun firstLoginSetPassword(url: String, password: String?, newPassword: String?, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postChangePassword(url, password, newPassword), observer)

    /**
     * Takes url first, while its neighbours rebindAccount and requestActiveRebindAccount take it
     * last. Calls from Java must follow each wrapper's own order.
     */
    @JvmStatic
    fun checkAuthCode(url: String, mobile: String?, code: String?, verifyType: Int, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean>): Disposable =
        call(api.getCheckAuthCode(url, mobile, code, verifyType), observer)

    @JvmStatic
    fun rebindAccount(mobile: String?, code: String?, verifyType: Int, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getMobileVerify(url, mobile, code, verifyType), observer)

    /**
     * Same as rebindAccount plus tempToken, which is sent after verifyType through
     * getVerifyMobileCodeWithToken.
     */
    @JvmStatic
    fun requestActiveRebindAccount(mobile: String?, code: String?, verifyType: Int, tempToken: String?, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getVerifyMobileCodeWithToken(url, mobile, code, verifyType, tempToken), observer)

    @JvmStatic
    fun fixBindMobile(mobile: String?, code: String?, verifyType: Int, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getVerifyMobileStatus(url, mobile, code, verifyType), observer)

    /**
     * bindMobile, rebindMobile and unbindMobile share one signature and differ only in the
     * ApiService method. Calling the wrong one still compiles, so the name is the only guard.
     */
    @JvmStatic
    fun bindMobile(url: String, mobile: String?, code: String?, verifyType: Int, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postMobileVerify(url, mobile, code, verifyType), observer)

    @JvmStatic
    fun rebindMobile(url: String, mobile: String?, code: String?, verifyType: Int, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getVerifyMobileCodeCheck(url, mobile, code, verifyType), observer)

    @JvmStatic
    fun unbindMobile(url: String, mobile: String?, code: String?, verifyType: Int, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getVerifyMobileResult(url, mobile, code, verifyType), observer)

    /**
     * The six values go to ApiService in the same order: the old mobile with its code and verify
     * type first, then the new one.
     */
    @JvmStatic
    fun requestChangeUserMobile(url: String, oldMobile: String?, oldCode: String?, oldType: Int, newMobile: String?, newCode: String?, newType: Int, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getRebindMobile(url, oldMobile, oldCode, oldType, newMobile, newCode, newType), observer)

    /**
     * name and idCard follow url. Both are nullable and forwarded as given.
     */
    @JvmStatic
    fun requestCertification(name: String?, idCard: String?, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.checkIdentity(url, name, idCard), observer)

    /**
     * Calls getAliTokenByIdentity with name, idCard and bizId. getFaceRecognizeToken further down
     * reaches getAliToken with other values and returns the same response type.
     */
    @JvmStatic
    fun requestAliToken(name: String?, idCard: String?, bizId: String?, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean>): Disposable =
        call(api.getAliTokenByIdentity(url, name, idCard, bizId), observer)

    /**
     * Eight values follow url in the same order. source and deviceType are plain Ints chosen by
     * the caller; nothing here fixes them.
     */
    @JvmStatic
    fun updateCertificationState(name: String?, idCard: String?, bizId: String?, source: Int, deviceType: Int, orgId: String?, projectId: String?, url: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getFaceVerifyResult(url, name, idCard, bizId, source, deviceType, orgId, projectId), observer)

    @JvmStatic
    fun studySituation(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean>): Disposable =
        call(api.getStudySituation(url), observer)

    @JvmStatic
    fun personInfo(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean>): Disposable =
        call(api.getMemInfo(url), observer)

    /**
     * nickname is sent unchanged; nothing here trims it or checks its length.
     */
    @JvmStatic
    fun fixNickName(url: String, nickname: String?, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postUpdateNickname(url, nickname), observer)

    /**
     * Expects the picture already encoded as Base64 text, which postBase64Upload sends as given.
     */
    @JvmStatic
    fun fixAvatar(url: String, base64: String?, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postBase64Upload(url, base64), observer)

    @JvmStatic
    fun getMineOrgs(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean>): Disposable =
        call(api.getMineOrgs(url), observer)

    @JvmStatic
    fun joinedUnits(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean>): Disposable =
        call(api.getJoinedUnits(url), observer)

    /**
     * unitId is nullable and forwarded even when null.
     */
    @JvmStatic
    fun existInUnit(url: String, unitId: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean>): Disposable =
        call(api.getExistInSel(url, unitId), observer)

    /**
     * Looks a unit up by unitCode, not by the unitId that existInUnit and applyJoinUnit use.
     */
    @JvmStatic
    fun unitInfo(url: String, unitCode: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean>): Disposable =
        call(api.getUnitInfo(url, unitCode), observer)

    @JvmStatic
    fun applyJoinUnit(url: String, unitId: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean>): Disposable =
        call(api.postApplyJoinUnit(url, unitId), observer)

    @JvmStatic
    fun applyJoinedUnits(url: String, page: Int, pageSize: Int, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean>): Disposable =
        call(api.getApplyJoinedUnits(url, page, pageSize), observer)

    /**
     * url is the only input, so anything the request has to name must already be part of url.
     */
    @JvmStatic
    fun deleteJoinUnit(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean>): Disposable =
        call(api.deleteJoinUnit(url), observer)

    /**
     * pageNum and pageSize come first here but follow url in the ApiService call.
     */
    @JvmStatic
    fun getTeamProjectList(pageNum: Int, pageSize: Int, url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse>): Disposable =
        call(api.getTeamStudyList(url, pageNum, pageSize), observer)
    // endregion mine-account

    // region mine-rest
    /** Value of the X-Grt-App header the app's calls carry: the app's source id. */
    private const val GRT_APP = "grtapp"

    @JvmStatic
    fun systemMessageNoRead(url: String, observer: DisposableObserver<SystemMessageNoReadResponseBean>): Disposable =
        call(api.getSystemMessageUnread(url, GRT_APP), observer)

    @JvmStatic
    fun systemMessageList(url: String, pageNum: Int, pageSize: Int, observer: DisposableObserver<SystemMessageListResponseBean>): Disposable =
        call(api.getSystemMessageList(url, pageNum, pageSize), observer)

    @JvmStatic
    fun todoList(url: String, pageNum: Int, pageSize: Int, observer: DisposableObserver<SystemMessageListResponseBean>): Disposable =
        call(api.getTodoList(url, pageNum, pageSize), observer)

    @JvmStatic
    fun systemMessageRead(url: String, userId: String, msgId: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postSystemMessageRead(url, userId, msgId), observer)

    @JvmStatic
    fun todoThingRead(url: String, id: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postTodoThingRead(url, id), observer)

    @JvmStatic
    fun verifyStudyCard(url: String, cardNo: String, observer: DisposableObserver<VerifyStudyCardResponseBean>): Disposable =
        call(api.getVerifyStudyCard(url, cardNo), observer)

    @JvmStatic
    fun bindStudyCard(url: String, cardNo: String, observer: DisposableObserver<BindCardResponseBean>): Disposable =
        call(api.postBindCard(url, cardNo), observer)

    /**
     * Like bindStudyCard, with projectId added after cardNo, through postBindCardToProject. Both
     * return BindCardResponseBean.
     */
    @JvmStatic
    fun bindProjectCard(url: String, cardNo: String, projectId: String, observer: DisposableObserver<BindCardResponseBean>): Disposable =
        call(api.postBindCardToProject(url, cardNo, projectId), observer)

    /**
     * Wrapped by applySchedulers instead of subscribed, so the request goes out only when the
     * caller subscribes.
     */
    @JvmStatic
    fun requestStudyRecordInfo(url: String, year: String): Observable<StudyRecordInfoResponseBean> =
        RetrofitUtil.instance.applySchedulers(api.getStudyRecordInfo(url, year, GRT_APP))

    /**
     * Sends the same ApiService request as getStudyRecordCategory below. This one returns the
     * Observable; that one subscribes an observer through call().
     */
    @JvmStatic
    fun requestStudyRecordCategory(url: String, rootSelId: String, type: Int): Observable<StudyRecordCategoryResponseBean> =
        RetrofitUtil.instance.applySchedulers(api.getStudyRecordCategory(url, rootSelId, type, GRT_APP))

    @JvmStatic
    fun getStudyRecordCategory(url: String, rootSelId: String, type: Int, observer: DisposableObserver<StudyRecordCategoryResponseBean>): Disposable =
        call(api.getStudyRecordCategory(url, rootSelId, type, GRT_APP), observer)

    /**
     * url and the three filter values are nullable and forwarded as given, with GRT_APP appended
     * last.
     */
    @JvmStatic
    fun getStudyRecordList(url: String?, pageNum: Int, pageSize: Int, trainingYear: String?, startTime: String?, endTime: String?,
                           observer: DisposableObserver<StudyRecordListResponseBean>): Disposable =
        call(api.getStudyRecordList(url, pageNum, pageSize, trainingYear, startTime, endTime, GRT_APP), observer)

    @JvmStatic
    fun getTrainExperienceList(url: String, pageNum: Int, pageSize: Int, observer: DisposableObserver<TrainExperienceListResponseBean>): Disposable =
        call(api.getTrainExperienceList(url, pageNum, pageSize, GRT_APP), observer)

    @JvmStatic
    fun requestTrainDesc(url: String): Observable<TrainExperienceDescResponseBean> =
        RetrofitUtil.instance.applySchedulers(api.getTrainExperienceDesc(url, GRT_APP))

    /**
     * fields is sent as the caller built it, next to rootSelId. Nothing here adds, removes or
     * checks keys.
     */
    @JvmStatic
    fun submitTrainExperience(url: String, rootSelId: String, fields: Map<String, String>, observer: DisposableObserver<SubmitTrainExperienceResponseBean>): Disposable =
        call(api.postSubmitTrainExperience(url, rootSelId, fields, GRT_APP), observer)

    /** Uploads the picture file at [filePath] as the "file" part. */
    @JvmStatic
    fun uploadPic(url: String, filePath: String): Observable<UpdatePicResponseBean> {
        // The file is not opened here. A missing path surfaces only when the request body is
        // written, through the returned Observable's error.
        val file = File(filePath)
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        // applySchedulers wraps the request without subscribing, so the upload starts when the
        // caller subscribes.
        return RetrofitUtil.instance.applySchedulers(api.uploadPic(url, part, GRT_APP))
    }

    /**
     * Returns the ApiService Observable with no scheduler applied, unlike the overload below,
     * which subscribes through call().
     */
    @JvmStatic
    fun getStudentInfo(url: String): Observable<GetStudentInfoResponse> = api.getStudentInfo(url, GRT_APP)

    @JvmStatic
    fun getStudentInfo(url: String, observer: DisposableObserver<GetStudentInfoResponse>): Disposable =
        call(api.getStudentInfo(url, GRT_APP), observer)

    /**
     * As with the first getStudentInfo, no scheduler is applied; the caller sets the threads
     * before subscribing.
     */
    @JvmStatic
    fun getBusinessInfo(url: String): Observable<BusinessInfoResponseBean> = api.getBusinessInfo(url, GRT_APP)

    @JvmStatic
    fun getDictChildren(url: String, observer: DisposableObserver<DicsAllChildrenResponseBean>): Disposable =
        call(api.getDicsAllChildren(url, GRT_APP), observer)

    /**
     * mapValues with orEmpty keeps every key and turns null values into empty strings; for
     * example, {a=null, b=1} becomes {a=, b=1}. ApiService therefore gets a map without nulls.
     */
    @JvmStatic
    fun updateBaseInfo(url: String, studentId: String, fields: Map<String, String?>, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postStudentData(url, studentId, fields.mapValues { it.value.orEmpty() }, GRT_APP), observer)

    /**
     * Same ApiService request as updateBaseInfo. fields is already non-null, so it is sent
     * unchanged.
     */
    @JvmStatic
    fun updateBusiness(url: String, studentId: String, fields: Map<String, String>, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postStudentData(url, studentId, fields, GRT_APP), observer)

    /**
     * GRT_APP goes second, right after url, not last as in the wrappers above. projectYear is a
     * nullable Int, so callers may pass null.
     */
    @JvmStatic
    fun chooseStudyEnrolls(url: String?, pageNum: Int, pageSize: Int, projectName: String?, projectYear: Int?,
                           observer: DisposableObserver<ChooseStudyEnrollResponseBean>): Disposable =
        call(api.getChooseStudyEnrollList(url, GRT_APP, pageNum, pageSize, projectName, projectYear), observer)

    /**
     * GRT_APP is in the same second position as in chooseStudyEnrolls. projectId must be non-null.
     */
    @JvmStatic
    fun requestEnrollList(url: String?, pageNum: Int, pageSize: Int, projectId: String, observer: DisposableObserver<ChooseProjectEnrollListResponseBean>): Disposable =
        call(api.getChooseProjectEnrollList(url, GRT_APP, pageNum, pageSize, projectId), observer)

    /**
     * signUpValidate and signUpCancel take the same projectId and subid and differ only in the
     * ApiService method.
     */
    @JvmStatic
    fun signUpValidate(url: String, projectId: String, subid: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postSignUpValidate(url, projectId, subid), observer)

    @JvmStatic
    fun signUpCancel(url: String, projectId: String, subid: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postSignUpCancel(url, projectId, subid), observer)

    @JvmStatic
    fun requestOrgOrStudent(url: String, observer: DisposableObserver<OrgOrStudentResponseBean>): Disposable =
        call(api.getOrgOrStudent(url, GRT_APP), observer)

    @JvmStatic
    fun requestSignupConfig(url: String, observer: DisposableObserver<StudentSignUpConfigResponseBean>): Disposable =
        call(api.getStudentSignUpConfig(url, GRT_APP), observer)

    @JvmStatic
    fun getTrainMode(url: String, observer: DisposableObserver<TrainModeResponseBean>): Disposable =
        call(api.getTrainMode(url, GRT_APP), observer)

    @JvmStatic
    fun requestEngName(url: String, engName: String, rootSelId: String, observer: DisposableObserver<EngNameResponseBean>): Disposable =
        call(api.checkEngName(url, engName, rootSelId, GRT_APP), observer)

    @JvmStatic
    fun getRoleOrSubject(url: String, type: Int, observer: DisposableObserver<RoleOrSubjectResponseBean>): Disposable =
        call(api.getRoleOrSubject(url, type, GRT_APP), observer)

    /**
     * fields is the caller's form map, passed with GRT_APP and no changes.
     */
    @JvmStatic
    fun requestChooseSignUp(url: String, fields: Map<String, String>, observer: DisposableObserver<ChooseSignUpResponseBean>): Disposable =
        call(api.postChooseSignUp(url, fields, GRT_APP), observer)

    /**
     * GRT_APP goes second again. year stays a String and payState an Int, as the caller gives
     * them.
     */
    @JvmStatic
    fun partyFeeList(url: String?, year: String, payState: Int, observer: DisposableObserver<PartyFeeListResponseBean>): Disposable =
        call(api.getPartyFeeList(url, GRT_APP, year, payState), observer)

    @JvmStatic
    fun partyFeeCheck(url: String?, id: String, observer: DisposableObserver<PartyFeeCheckResponseBean>): Disposable =
        call(api.getPartyFeeCheck(url, GRT_APP, id), observer)

    /**
     * Passes no GRT_APP, unlike partyFeeList and partyFeeCheck.
     */
    @JvmStatic
    fun partyFunctions(url: String?, categoryId: String, observer: DisposableObserver<PartyFunctionResponseBean>): Disposable =
        call(api.getPartyFunction(url, categoryId), observer)

    @JvmStatic
    fun shoppingCartList(url: String, observer: DisposableObserver<ShoppingCartListResponseBean>): Disposable =
        call(api.getShoppingCartList(url), observer)
    // endregion mine-rest

    // region project-a
    /** One page of my projects; [unused] is a second platform value the callers pass that the endpoint does not take. */
    @JvmStatic
    fun getMyProjectList(pageNum: Int, pageSize: Int, state: Int, platformId: String?, unused: String?, url: String, observer: DisposableObserver<MyProjectListBean>): Disposable =
        call(api.getMyProjectList(url, pageNum, pageSize, state, platformId), observer)
    /** The user's face-check state for an exam, delivered on the main thread. */
    @JvmStatic
    fun userFacialState(url: String, projectId: String?, itemId: String?, examResourceId: String?): Observable<UserFacialStateResponseBean> =
        RetrofitUtil.instance.applySchedulers(api.getUserFacialState(url, projectId, itemId, examResourceId))
    /**
     * projectId, itemId and classId are nullable and forwarded in this order.
     */
    @JvmStatic
    fun requestExamList(url: String, projectId: String?, itemId: String?, classId: String?, observer: DisposableObserver<ExamListResponseBean>): Disposable =
        call(api.getExamList(url, projectId, itemId, classId), observer)
    /**
     * url itself is nullable here. page and size go last, after the three ids.
     */
    @JvmStatic
    fun requestCourseAndTestList(url: String?, itemId: String?, segId: String?, signId: String?, page: Int, size: Int, observer: DisposableObserver<CourseAndTestListResponseBean>): Disposable =
        call(api.getCourseAndTestList(url, itemId, segId, signId, page, size), observer)
    @JvmStatic
    fun requestCourseAndTestModule(url: String, itemId: String?, observer: DisposableObserver<CourseAndTestModuleListResponseBean>): Disposable =
        call(api.getCourseAndTestModuleList(url, itemId), observer)
    @JvmStatic
    fun requestCourseBasicInfo(url: String, segId: String?, observer: DisposableObserver<CourseBasicInfoResponseBean>): Disposable =
        call(api.getCourseBasicInfo(url, segId), observer)
    /** The course's entrance state; the item id goes as orgId and type is 1, as the course list sends them. */
    @JvmStatic
    fun requestCourseEntranceState(url: String, itemId: String?, projectId: String?, segId: String?, observer: DisposableObserver<CourseEntranceStateResponseBean>): Disposable =
        call(api.getCourseEntranceState(url, itemId, projectId, segId, 1), observer)
    /**
     * courseTestExamInfo and requestCourseTestExamInit send the same five values in the same
     * order. They differ in the ApiService method and in the response; the init call only returns
     * a BaseResponse.
     */
    @JvmStatic
    fun courseTestExamInfo(url: String, itemId: String?, projectId: String?, classId: String?, itemExamId: String?, observer: DisposableObserver<CourseTestExamInfoResponseBean>): Disposable =
        call(api.getCourseTestExamInfo(url, itemId, projectId, classId, itemExamId), observer)
    @JvmStatic
    fun requestCourseTestExamInit(url: String, itemId: String?, projectId: String?, classId: String?, itemExamId: String?, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.getItemExamInfo(url, itemId, projectId, classId, itemExamId), observer)
    // endregion project-a

    // region project-b
    fun requestFirstSegmentStudyRecord(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean>): Disposable =
        call(api.getFirstSegmentStudyRecord(url), observer)

    fun requestItemDescStatistics(url: String, assessType: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean>): Disposable =
        call(api.getItemDescStatistics(url, assessType), observer)

    fun requestProjectSignInInfo(url: String, projectId: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean>): Disposable =
        call(api.getProjectSignInInfo(url, projectId), observer)

    /** The month's records on the io thread; the caller picks the thread it observes on. */
    fun requestProjectSignInRecord(url: String, projectId: String, yearMonth: String?): Observable<com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean> =
        api.getProjectSignInRecord(url, projectId, yearMonth).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

    /**
     * index is a nullable Int and is sent as given, null included.
     */
    fun requestProjectSignInState(url: String, projectId: String, date: String, index: Int?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean>): Disposable =
        call(api.getProjectSignInState(url, projectId, date, index), observer)

    fun requestProjectSignIn(url: String, projectId: String, code: String?, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postProjectSignIn(url, projectId, code), observer)

    fun requestProjectFaceRecord(url: String, projectId: String, workId: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postProjectFaceRecord(url, projectId, workId), observer)

    /**
     * Calls getAliToken with bizId, orgId and workId, whereas requestAliToken uses name and
     * idCard. Both deliver AliTokenResponseBean.
     */
    fun getFaceRecognizeToken(url: String, bizId: String?, orgId: String?, workId: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean>): Disposable =
        call(api.getAliToken(url, bizId, orgId, workId), observer)

    /**
     * scene and mode are plain Ints passed unchanged between workId and orgId.
     */
    fun checkFacialResult(url: String, bizId: String?, workId: String?, scene: Int, mode: Int, orgId: String?, projectId: String?, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean>): Disposable =
        call(api.postCheckFacialResult(url, bizId, workId, scene, mode, orgId, projectId), observer)
    fun requestMyCourseInfo(url: String, courseId: String?, observer: DisposableObserver<MyCourseDescBean>): Disposable =
        call(api.getMyCourseDesc(url, courseId), observer)

    /**
     * recordId may be null here but is required by requestLiveRecordUrl below. Both send
     * sourceType, recordId and sourceId in that order.
     */
    fun requestLiveInfo(url: String, sourceType: String, recordId: String?, sourceId: String, observer: DisposableObserver<LiveInfoResponseBean>): Disposable =
        call(api.getLiveInfo(url, sourceType, recordId, sourceId), observer)

    fun requestLiveRecordUrl(url: String, sourceType: String, recordId: String, sourceId: String, observer: DisposableObserver<LiveRecordUrlResponseBean>): Disposable =
        call(api.getLiveRecordUrl(url, sourceType, recordId, sourceId), observer)
    /**
     * ApiService.postSignType takes a fourth value that this wrapper always sends as null.
     */
    fun signIn(url: String, subId: String?, sign: Int, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postSignType(url, subId, sign, null), observer)

    fun getCertificateUrl(url: String, subId: String, observer: DisposableObserver<CertificateUrlBean>): Disposable =
        call(api.getCertificateUrl(url, subId), observer)

    /**
     * getCourseList, getCourseMeansList and getCourseTeacherList page by classesId, pageNum and
     * pageSize in the same order, each with its own ApiService method and response.
     */
    fun getCourseList(url: String, classesId: String, pageNum: Int, pageSize: Int, observer: DisposableObserver<CourseListDescBean>): Disposable =
        call(api.getCourseListDesc(url, classesId, pageNum, pageSize), observer)

    fun getCourseMeansList(url: String, classesId: String, pageNum: Int, pageSize: Int, observer: DisposableObserver<FaceProjectCourseMeansListResponseBean>): Disposable =
        call(api.getFaceProjectCourseMeansList(url, classesId, pageNum, pageSize), observer)

    fun getCourseTeacherList(url: String, classesId: String, pageNum: Int, pageSize: Int, observer: DisposableObserver<FaceProjectTeacherListResponseBean>): Disposable =
        call(api.getFaceProjectTeacherList(url, classesId, pageNum, pageSize), observer)

    fun getQuestionnaireList(url: String, classId: String, observer: DisposableObserver<FaceQuestionnaireListResponseBean>): Disposable =
        call(api.getFaceQuestionnaireList(url, classId), observer)

    /**
     * postFormData posts whatever params holds to url. submitFaceProjectCompleteInfo uses the same
     * method, so only url and params tell the two apart.
     */
    fun requestCreateFaceHomework(url: String, params: Map<String, String>, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postFormData(url, params), observer)

    /**
     * Seven values follow url in the same order. attachmentInfo is non-null, while memberAnswer,
     * attachment and attachmentName may be null.
     */
    fun requestUpdateFaceHomework(url: String, memberAnswer: String?, submitStatus: Int, attachment: String?, id: String, attachmentName: String?, attachmentInfo: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postSubmitHomework(url, memberAnswer, submitStatus, attachment, id, attachmentName, attachmentInfo), observer)

    /**
     * Returns the same LessonMenuListResponseBean as getSegmentLessonMenu. This one filters by
     * three Ints; that one filters by segId.
     */
    fun getLessonMenuList(url: String, sourceType: Int, audition: Int, studyProgress: Int, observer: DisposableObserver<LessonMenuListResponseBean>): Disposable =
        call(api.getLessonMenuList(url, sourceType, audition, studyProgress), observer)

    fun getSegmentLessonMenu(url: String, segId: String, observer: DisposableObserver<LessonMenuListResponseBean>): Disposable =
        call(api.getLessonMenuListBySeg(url, segId), observer)

    fun getCourseVrUrl(url: String, projectId: String, courseToken: String, observer: DisposableObserver<CourseVrUrlResponseBean>): Disposable =
        call(api.getCourseVrUrl(url, projectId, courseToken), observer)

    /** The token check on the io thread; the caller composes and observes it. */
    fun checkToken(url: String): Observable<BaseResponse> =
        api.getTokenCheck(url).subscribeOn(Schedulers.io())

    /** One study-timing post on the io thread; the caller composes and observes it. */
    fun requestTiming(url: String, params: Map<String, Any>): Observable<StudyTimingResponseBean> =
        api.postStudyTiming(url, params).subscribeOn(Schedulers.io())

    fun getElectiveCourseCategories(url: String, itemId: String, segmentId: String, observer: DisposableObserver<ElectiveCourseCategoryResponseBean>): Disposable =
        call(api.getElectiveCourseCategory(url, itemId, segmentId), observer)

    /**
     * segmentID and imgs are nullable and forwarded as given.
     */
    fun projectCertificationPic(url: String, segmentID: String?, imgs: String?, observer: DisposableObserver<ProjectCertificationPicResponseBean>): Disposable =
        call(api.getProjectCertificationPic(url, segmentID, imgs), observer)

    fun projectCertificationState(url: String, projectId: String, classId: String, observer: DisposableObserver<ProjectCertificationStateResponseBean>): Disposable =
        call(api.getProjectCertificationState(url, projectId, classId), observer)
    // endregion project-b

    // region pay
    fun getOrderDetail(url: String, observer: DisposableObserver<OrderDetailResponseBean>): Disposable =
        call(api.getOrderDetail(url), observer)

    fun getPaymentConfig(url: String, tenantId: String, observer: DisposableObserver<PaymentConfigResponseBean>): Disposable =
        call(api.getPaymentConfig(url, tenantId), observer)

    fun postPayInfo(url: String, payforType: Int, tenantId: String, observer: DisposableObserver<PayInfoResponseBean>): Disposable =
        call(api.postPayInfo(url, payforType, tenantId), observer)

    /**
     * postPayInfo plus appId, through its own ApiService method, postPayInfoWithAppId.
     */
    fun postPayInfoWithAppId(url: String, payforType: Int, tenantId: String, appId: String, observer: DisposableObserver<PayInfoResponseBean>): Disposable =
        call(api.postPayInfoWithAppId(url, payforType, tenantId, appId), observer)

    /**
     * type, orderId and orderNo all go out, so the caller must supply both order values.
     */
    fun getPayJumpUrl(url: String, type: Int, orderId: String, orderNo: String, observer: DisposableObserver<PayJumpUrlResponseBean>): Disposable =
        call(api.getPayJumpUrl(url, type, orderId, orderNo), observer)

    fun getOrderCheck(url: String, orderId: String, observer: DisposableObserver<OrderCheckResponseBean>): Disposable =
        call(api.getOrderCheck(url, orderId), observer)
    /**
     * Eight values follow url in the same order. count is an Int and salePrice a String, sent
     * without any formatting.
     */
    fun addApplyRefund(url: String, userId: String, orderNo: String, orderId: String, count: Int, productName: String, salePrice: String, refundReason: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postApplyRefund(url, userId, orderNo, orderId, count, productName, salePrice, refundReason), observer)

    fun applyRefundDesc(url: String, observer: DisposableObserver<ApplyRefundDescResponseBean>): Disposable =
        call(api.getApplyRefundDesc(url), observer)

    fun billDesc(url: String, observer: DisposableObserver<BillDescResponseBean>): Disposable =
        call(api.getBillDesc(url), observer)

    /**
     * dataIds travels as one String for cart add, cart delete and order creation; any joining of
     * several ids is done by the caller.
     */
    fun cartAddCommodity(url: String, dataIds: String, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postDataIdsSubmit(url, dataIds), observer)

    fun cartDeleteCommodity(url: String, dataIds: String, observer: DisposableObserver<DeleteShoppingCartCommodityResponseBean>): Disposable =
        call(api.deleteShoppingCartCommodity(url, dataIds), observer)

    fun generateOrder(url: String, tenantId: String, dataIds: String, observer: DisposableObserver<GenerateOrderResponseBean>): Disposable =
        call(api.postGenerateOrder(url, tenantId, dataIds), observer)

    fun orderItemInvoiceInfo(url: String, orderId: String, observer: DisposableObserver<OrderItemInvoiceInfoResponseBean>): Disposable =
        call(api.getOrderItemInvoiceInfo(url, orderId), observer)

    fun orderInvoiceInfoByDataIds(url: String, dataIds: String, observer: DisposableObserver<OrderInvoiceInfoByDataIdsResponseBean>): Disposable =
        call(api.getOrderInvoiceInfoByDataIds(url, dataIds), observer)

    /**
     * Values in fields may be null and are passed as is, unlike updateBaseInfo, which replaces
     * nulls with empty strings.
     */
    fun saveInvoiceInfo(url: String, fields: Map<String, Any?>, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postSaveInvoiceInfo(url, fields), observer)
    // endregion pay

    // region open
    @JvmStatic
    fun getLessonDetail(url: String, observer: DisposableObserver<TrainLessonDetailResponseBean>): Disposable =
        call(api.getTrainLessonDetail(url), observer)

    @JvmStatic
    fun lessonDetailState(url: String, observer: DisposableObserver<LessonDetailStateResponseBean>): Disposable =
        call(api.getLessonDetailState(url), observer)

    @JvmStatic
    fun enrollLesson(url: String, openCourseId: String, observer: DisposableObserver<EnrollLessonResponseBean>): Disposable =
        call(api.postEnrollLesson(url, openCourseId), observer)

    @JvmStatic
    fun judgeOpenCourseReenroll(url: String, observer: DisposableObserver<JudgeOpenCourseReenrollResponseBean>): Disposable =
        call(api.getJudgeOpenCourseReenroll(url), observer)

    @JvmStatic
    fun judgeAiCourse(url: String, observer: DisposableObserver<JudgeAiCourseResponseBean>): Disposable =
        call(api.getJudgeAiCourse(url), observer)

    /**
     * deviceType and clickType are plain Ints chosen by the caller and sent unchanged.
     */
    @JvmStatic
    fun courseClickVolumn(url: String, deviceType: Int, clickType: Int, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postCourseClickVolumn(url, deviceType, clickType), observer)

    @JvmStatic
    fun getOpenCourseConfig(url: String, observer: DisposableObserver<OpenCourseRequireAndSituationResponseBean>): Disposable =
        call(api.getOpenCourseRequireAndSituation(url), observer)

    @JvmStatic
    fun getCourseStudyDesc(url: String, observer: DisposableObserver<OpenCourseStudyDescResponseBean>): Disposable =
        call(api.getOpenCourseStudyDesc(url), observer)

    @JvmStatic
    fun getCourseStudyDetail(url: String, observer: DisposableObserver<OpenCourseStudyResponseBean>): Disposable =
        call(api.getOpenCourseStudy(url), observer)

    @JvmStatic
    fun getCourseStudyMinutes(url: String, observer: DisposableObserver<OpenCourseStudyMinutesResponseBean>): Disposable =
        call(api.getOpenCourseStudyMinutes(url), observer)

    /**
     * Calls getProjectEnrollIndex and returns ProjectEnrollIndexhandleResponseBean.
     * postEnrollProject below is the wrapper that sends the form.
     */
    @JvmStatic
    fun enrollProject(url: String, platformId: String, observer: DisposableObserver<ProjectEnrollIndexhandleResponseBean>): Disposable =
        call(api.getProjectEnrollIndex(url, platformId), observer)

    /**
     * The page parameter is called pageNo here, and it is forwarded the same way as pageNum
     * elsewhere.
     */
    @JvmStatic
    fun getOpenCourseNoticeList(url: String, courseId: String, pageNo: Int, pageSize: Int, observer: DisposableObserver<OpenCourseNoticeListResponseBean>): Disposable =
        call(api.getOpenCourseNoticeList(url, courseId, pageNo, pageSize), observer)

    /** The trainee form of a project (the filled values and the fields to fill). */
    @JvmStatic
    fun getCompleteInfo(url: String, platformId: String, projectId: String, observer: DisposableObserver<CompleteInfoResponseBean>): Disposable =
        call(api.getCompleteInfo(url, platformId, projectId), observer)

    /** The enrolment form of a project (same answer as getCompleteInfo). */
    @JvmStatic
    fun getProjectCompleteInfo(url: String, platformId: String, projectId: String, observer: DisposableObserver<CompleteInfoResponseBean>): Disposable =
        call(api.getProjectCompleteInfo(url, platformId, projectId), observer)

    /**
     * Same ApiService request as requestCompleteInfoDics in the face region, except that orgId
     * must be non-null here.
     */
    @JvmStatic
    fun getCompleteInfoDics(url: String, orgId: String, type: Int, observer: DisposableObserver<CompleteInfoDicsResponseBean>): Disposable =
        call(api.getCompleteInfoDics(url, orgId, type), observer)

    /**
     * Same ApiService request as requestLevelUnitList below; both accept a null orgId.
     */
    @JvmStatic
    fun getLevelUnitList(url: String, orgId: String?, observer: DisposableObserver<LevelUnitListResponseBean>): Disposable =
        call(api.getLevelUnitList(url, orgId), observer)

    @JvmStatic
    fun postEnrollProject(url: String, projectId: String, orgId: String, params: Map<String, String>, observer: DisposableObserver<EnrollProjectResponseBean>): Disposable =
        call(api.postEnrollProject(url, projectId, orgId, params), observer)

    /**
     * Adds platformId ahead of projectId compared with postEnrollProject. params is forwarded as
     * the caller built it.
     */
    @JvmStatic
    fun postCompleteInfo(url: String, platformId: String, projectId: String, orgId: String, params: Map<String, String>, observer: DisposableObserver<PostCompleteInfoResponseBean>): Disposable =
        call(api.postCompleteInfo(url, platformId, projectId, orgId, params), observer)

    /**
     * Only url is sent, so anything the request names must already be part of it.
     */
    @JvmStatic
    fun buyOpenCourse(url: String, observer: DisposableObserver<com.zalvodex.guorentong.myapplication.bean.BuyOpenCourseResponseBean>): Disposable =
        call(api.postBuyOpenCourse(url), observer)
    // endregion open

    // region face
    @JvmStatic
    fun requestFaceQuestionnaireList(url: String, projectId: String?, classId: String?, memberId: String?, pageNum: Int, pageSize: Int, observer: DisposableObserver<FaceQuestionnaireListResponseBean>): Disposable =
        call(api.getFaceQuestionnaireListByMember(url, projectId, classId, memberId, pageNum, pageSize), observer)

    /**
     * The order here is memberId, classId, projectId, against projectId, classId, memberId in
     * requestFaceQuestionnaireList. Each matches its own ApiService method, so callers must watch
     * the order.
     */
    @JvmStatic
    fun requestHomeworkList(url: String, memberId: String?, classId: String?, projectId: String?, pageNum: Int, pageSize: Int, observer: DisposableObserver<TeamProjectHomeworkListResponseBean>): Disposable =
        call(api.getTeamProjectHomeworkList(url, memberId, classId, projectId, pageNum, pageSize), observer)

    @JvmStatic
    fun requestFaceProjectDesc(url: String, subId: String, observer: DisposableObserver<FaceProjectDescBean>): Disposable =
        call(api.getFaceProjectDesc(url, subId), observer)

    @JvmStatic
    fun requestFaceHomeworkTemplateDesc(url: String, templateId: String?, projectId: String?, classCourseId: String?, observer: DisposableObserver<FaceHomeworkTemplateDescResponseBean>): Disposable =
        call(api.getFaceHomeworkTemplateDesc(url, templateId, projectId, classCourseId), observer)

    @JvmStatic
    fun requestFaceHomeworkUserDesc(url: String, id: String?, observer: DisposableObserver<FaceHomeworkUserDescResponseBean>): Disposable =
        call(api.getFaceHomeworkUserDesc(url, id), observer)

    /**
     * requestFaceProjectCheckNeedInfo and requestFaceProjectCompleteInfo take the same four values
     * in the same order and differ in the ApiService method and the response.
     */
    @JvmStatic
    fun requestFaceProjectCheckNeedInfo(url: String, projectId: String?, loginUserId: String?, rootSelId: String?, observer: DisposableObserver<FaceProjectCheckNeedInfoResponseBean>): Disposable =
        call(api.getFaceProjectCheckNeedInfo(url, projectId, loginUserId, rootSelId), observer)

    @JvmStatic
    fun requestFaceProjectCompleteInfo(url: String, projectId: String?, loginUserId: String?, rootSelId: String?, observer: DisposableObserver<FaceProjectCompleteInfoResponseBean>): Disposable =
        call(api.getFaceProjectCompleteInfo(url, projectId, loginUserId, rootSelId), observer)

    @JvmStatic
    fun requestCompleteInfoDics(url: String, orgId: String?, type: Int, observer: DisposableObserver<CompleteInfoDicsResponseBean>): Disposable =
        call(api.getCompleteInfoDics(url, orgId, type), observer)

    @JvmStatic
    fun requestLevelUnitList(url: String, orgId: String?, observer: DisposableObserver<LevelUnitListResponseBean>): Disposable =
        call(api.getLevelUnitList(url, orgId), observer)

    /**
     * Posts params through postFormData, the same ApiService method as requestCreateFaceHomework,
     * so url alone decides where the form goes.
     */
    @JvmStatic
    fun submitFaceProjectCompleteInfo(url: String, params: Map<String, String>, observer: DisposableObserver<BaseResponse>): Disposable =
        call(api.postFormData(url, params), observer)
    // endregion face
}
