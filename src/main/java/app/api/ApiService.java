package app.api;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean;
import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse;
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseListDescBean;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamFaceRecognizedConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkSubmitDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkTemplateDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkUserDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse;
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse;
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveRecordUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean;
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderInvoiceInfoByDataIdsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderItemInvoiceInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgTenantIdResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRuleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean;
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingNoReadResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainModeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse;
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseBean;
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取认证token
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<AppAuthTokenResponseBean> getAppAuthToken(@Url String api);

    /**
     * 获取学习时长
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<OpenCourseStudyMinutesResponseBean> getOpenCourseStudyMinutes(@Url String api);
    /**
     * 获取公开课公告
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<OpenCourseNoticeListResponseBean> getOpenCourseNoticeList(@Url String api, @Query("courseId") String courseId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 获取完善资料信息
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<CompleteInfoResponseBean> getCompleteInfo(@Url String api, @Query("platformId") String platformId, @Query("projectId") String projectId);
    /**
     * 学习计时
     * @param api 拼接api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<StudyTimingResponseBean> postStudyTiming(@Url String api, @FieldMap Map<String, Object> params);
    /**
     * 任选课程列表
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<ElectiveCourseCategoryResponseBean> getElectiveCourseCategory(@Url String api, @Query("itemId") String itemId, @Query("segmentId") String segmentId);
    /**
     * 订单发票详情
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<OrderItemInvoiceInfoResponseBean> getOrderItemInvoiceInfo(@Url String api, @Query("orderId") String orderId);
    /**
     * 学员信息
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfo(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 系统消息列表
     * @param api 拼接api
     * @return
     */
    @GET
    Observable<SystemMessageListResponseBean> getSystemMessageList(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 人员详情
     * @param api
     * @param userId
     * @return
     */
    @GET
    Observable<BaseResponse> getUserDetail(@Url String api, @Query("userId") String userId);
    /**
     * 获取培训模式
     * @param api
     * @return
     */
    @GET
    Observable<TrainModeResponseBean> getTrainMode(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 提交退款申请
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postApplyRefund(@Url String api, @Field("userId") String id, @Field("orderNo") String orderNo, @Field("orderId") String orderId, @Field("productType") int productType, @Field("productName") String productName, @Field("salePrice") String salePrice, @Field("refundReason") String refundReason);
    /**
     * 报班或选课
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSubjectSelection(@Url String api, @Field("projectId") String projectId, @Field("subid") String subid, @Header("X-Grt-rootSelId") String id, @Header("X-Grt-App") String grt);
    /**
     * 根据姓名和身份证校验身份
     * @param api
     * @return
     */
    @GET
    Observable<BaseResponse> checkIdentity(@Url String api, @Query("name") String name, @Query("idCard") String idCard);
    /**
     * 获取验证码
     * @param api
     * @param codeType
     * @param mobile 手机号
     * @param verifyType
     * @param token
     * @param refresh
     * @param platformId 登录平台ID
     * @param checktype 校验信息
     * @param token2
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<VerifyCodeResponse> postVerifyCode(@Url String api, @Field("codeType") int codeType, @Field("mobile") String mobile, @Field("verifyType") int verifyType, @Field("temp-u-token") String token, @Field("refresh") boolean refresh, @Field("platformId") String platformId, @Field("verification") String checktype, @Field("token") String token2);
    /**
     * 面授班课程资料列表
     * @param api
     * @param classesId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET
    Observable<FaceProjectCourseMeansListResponseBean> getFaceProjectCourseMeansList(@Url String api, @Query("classesId") String classesId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 小组成员学习情况
     * @param api
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET
    Observable<GetTeamStudyListResponse> getTeamStudyList(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 获取我的项目列表
     * @param api
     * @param pageNum
     * @param pageSize
     * @param state
     * @param platformId
     * @return
     */
    @GET
    Observable<MyProjectListBean> getMyProjectList(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("state") int state, @Query("platformId") String platformId);
    /**
     * 学员经营信息提交
     * @param api
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postStudentBusinessInfo(@Url String api, @Query("id") String id, @Field("studentId") String studentId, @FieldMap Map<String, String> params, @Field("businessDict") String businessDict);
    /**
     * 获取说明文档
     * @param api
     * @return
     */
    @GET
    Observable<OpenCourseStudyDescResponseBean> getOpenCourseStudyDesc(@Url String api);
    /**
     * 获取退款说明
     * @param api
     * @return
     */
    @GET
    Observable<ApplyRefundDescResponseBean> getApplyRefundDesc(@Url String api);
    /**
     * 获取VRURL
     * @param api
     * @param projectId
     * @param token
     * @return
     */
    @GET
    Observable<CourseVrUrlResponseBean> getCourseVrUrl(@Url String api, @Query("projectId") String projectId, @Query("courseToken") String token);
    /**
     * 根据engName校验是否存在用户信息
     * @param api
     * @param engName
     * @param id
     * @return
     */
    @GET
    Observable<EngNameResponseBean> checkEngName(@Url String api, @Query("engName") String engName, @Query("rootSelId") String id, @Header("X-Grt-App") String grt);

    /**
     * 获取阶段学习记录
     * @param api
     * @return
     */
    @GET
    Observable<SegmentListStudyRecordRespomseBean> getSegmentStudyRecordList(@Url String api);
    /**
     * 学习课程信息
     * @param api
     * @param id
     * @return
     */
    @GET
    Observable<CourseBasicInfoResponseBean> getCourseBasicInfo(@Url String api, @Query("segId") String id);
    /**
     * 学习页面课程列表
     * @param api
     * @return
     */
    @GET
    Observable<LessonMenuListResponseBean> getLessonMenuList(@Url String api, @Query("sourceType") int sourceType, @Query("audition") int audition, @Query("studyProgress") int studyProgress);
    /**
     * Same response type as getAppAuthToken, so both results can be handled by the same code. The
     * URL decides whether a new token or a refreshed one is returned.
     */
    @GET
    Observable<AppAuthTokenResponseBean> refreshAppAuthToken(@Url String api);
    /**
     * 直播回放url
     * @param api
     * @param sourceType
     * @param recordId
     * @param sourceId
     * @return
     */
    @GET
    Observable<LiveRecordUrlResponseBean> getLiveRecordUrl(@Url String api, @Query("sourceType") String sourceType, @Query("recordId") String recordId, @Query("sourceId") String sourceId);
    /**
     * 获取完善资料字典数据
     * @param api
     * @param orgId
     * @param type
     * @return
     */
    @GET
    Observable<CompleteInfoDicsResponseBean> getCompleteInfoDics(@Url String api, @Query("orgId") String orgId, @Query("type") int type);
    /**
     * 选课/报班
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ChooseSignUpResponseBean> postChooseSignUp(@Url String api, @FieldMap Map<String, String> params, @Header("X-Grt-App") String grt);
    /**
     * 面授班问卷列表
     * @param api
     * @param classId
     * @return
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getFaceQuestionnaireList(@Url String api, @Query("classId") String classId);
    /**
     * 获取考试人脸识别配置
     * @param api
     * @return
     */
    @GET
    Observable<ExamFaceRecognizedConfigResponseBean> getExamFaceRecognizedConfig(@Url String api);
    /**
     * 获取人脸识别结果
     * @param api
     * @param bizId
     * @param workId
     * @return
     */
    @POST
    @FormUrlEncoded
    Observable<CheckFacialResultResponseBean> postCheckFacialResult(@Url String api, @Field("bizId") String bizId, @Field("workId") String workId, @Query("source") int source, @Query("deviceType") int deviceType, @Query("orgId") String orgId, @Query("projectId") String projectId);
    /**
     * 获取学员信息
     * @param api
     * @param grt
     * @return
     */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfoByRootSel(@Url String api, @Header("X-Grt-rootSelId") String rootSelId, @Header("X-Grt-App") String grt);
    /**
     * 学习项目入口判断
     * @param api
     * @param loginToken
     * @return
     */
    @GET
    Observable<CheckStudyProjectEntranceStateResponse> getStudyProjectEntranceState(@Url String api, @Header("u-token") String loginToken, @Query("platformId") String platformId, @Query("projectId") String projectId);
    /**
     * 问卷提交
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postQuestionnaireSubmit(@Url String api, @Field("questionNaireId") String questionNaireId, @Field("bizId") String bizId, @Field("bizType") int bizType, @Field("setNaireId") String setNaireId, @Field("targetId") String targetId);
    /**
     * 验证码登录
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<MobileLoginResponseBean> postMobileLogin(@Url String api, @Field("mobile") String mobile, @Field("verificationCode") String code, @Field("verifyType") int type, @Field("platformId") String platformId);
    /**
     * 获取面授签到状态
     * @param api
     * @param projectId
     * @param month
     * @return
     */
    @GET
    Observable<ProjectSignInStateResponseBean> getProjectSignInState(@Url String api, @Query("projectId") String projectId, @Query("month") String month, @Query("index") Integer index);
    /**
     * 项目学员报名配置
     * @param api
     * @param grt
     * @return
     */
    @GET
    Observable<StudentSignUpConfigResponseBean> getStudentSignUpConfig(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 获取待办未读消息数量
     * @param api
     * @param grt
     * @return
     */
    @GET
    Observable<ToDoThingNoReadResponseBean> getToDoThingUnreadCount(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 获取资讯
     * @param api
     * @param flag 类别
     * @param classId 栏目id
     * @param pageNum 页码
     * @param pageSize 行数
     * @param ispic 是否图片新闻
     * @param istop 置顶标识
     * @return
     */
    @GET
    Observable<InformationListResponseBean> getInformationList(@Url String api, @Query("flag") String flag, @Query("classid") String classId, @Query("page_no") int pageNum, @Query("page_size") int pageSize, @Query("ispic") int ispic, @Query("istop") int istop);
    /**
     * 密码登录
     * @param api
     * @param mobile
     * @param password
     * @param platformId
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<PasswordLoginResponseBean> postPasswordLogin(@Url String api, @Field("username") String mobile, @Field("password") String password, @Field("platformId") String platformId);
    /**
     * 学习记录列表
     * @param api
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET
    Observable<StudyRecordListResponseBean> getStudyRecordList(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("trainingYear") String trainingYear, @Query("startTime") String startTime, @Query("endTime") String endTime, @Header("X-Grt-App") String grt);
    /**
     * 面授班认证图片
     * @param api
     * @param projectId
     * @param classId
     * @return
     */
    @GET
    Observable<ProjectCertificationPicResponseBean> getProjectCertificationPic(@Url String api, @Query("projectId") String projectId, @Query("classId") String classId);
    /**
     * 激活账号
     * @param api
     * @param verificationCode
     * @param newPassword
     * @param mobile
     * @param verifyType
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ActiveAccountResponseBean> postActivateAccount(@Url String api, @Field("verificationCode") String verificationCode, @Field("newPassword") String newPassword, @Field("mobile") String mobile, @Field("verifyType") int verifyType, @Field("temp-u-token") String token);
    /**
     * 学员确认
     * @param api
     * @param projectId
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postProjectConfirm(@Url String api, @Field("projectId") String projectId);
    /**
     * 面授班作业提交
     * @param api
     * @param projectId
     * @param workId
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postProjectWorkSubmit(@Url String api, @Field("projectId") String projectId, @Field("workId") String workId);
    /**
     * 更新昵称
     * @param api
     * @param nickname
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postUpdateNickname(@Url String api, @Field("nickname") String nickname);
    /**
     * 注册账号
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<SignUpAccountResponseBean> postSignUpAccount(@Url String api, @Field("mobile") String mobile, @Field("verificationCode") String verificationCode, @Field("verifyType") int verifyType, @Field("password") String password, @Field("platformId") String platformId);
    /**
     * 报名项目
     * @param api
     * @param projectId
     * @param orgId
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> postEnrollProject(@Url String api, @Field("projectId") String projectId, @Field("orgId") String orgId, @FieldMap Map<String, String> params);
    /**
     * 获取课程专题和考试模块
     * @param api
     * @param itemId
     * @return
     */
    @GET
    Observable<CourseAndTestModuleListResponseBean> getCourseAndTestModuleList(@Url String api, @Query("itemId") String itemId);
    /**
     * 获取组织或学员身份
     * @param api
     * @param grt
     * @return
     */
    @GET
    Observable<OrgOrStudentResponseBean> getOrgOrStudent(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 我的组织列表
     * @param api
     * @return
     */
    @GET
    Observable<MineOrgsResponseBean> getMineOrgs(@Url String api);
    /**
     * 获取人脸认证结果
     * @param api
     * @param name
     * @param idCard
     * @param bizId
     * @param source
     * @param deviceType
     * @param orgId
     * @param projectId
     * @return
     */
    @GET
    Observable<BaseResponse> getFaceVerifyResult(@Url String api, @Query("name") String name, @Query("idCard") String idCard, @Query("bizId") String bizId, @Query("source") int source, @Query("deviceType") int deviceType, @Query("orgId") String orgId, @Query("projectId") String projectId);
    /**
     * 点播课程信息
     * @param api
     * @return
     */
    @GET
    Observable<LessonDetailStateResponseBean> getLessonDetailState(@Url String api);
    /**
     * 获取阶段课程列表
     * @param api
     * @param segId
     * @return
     */
    @GET
    Observable<LessonMenuListResponseBean> getLessonMenuListBySeg(@Url String api, @Query("segId") String segId);
    /**
     * 直播介绍
     * @param api
     * @return
     */
    @GET
    Observable<LiveDescResponseBean> getLiveDesc(@Url String api);
    /**
     * 购物车列表
     * @param api
     * @return
     */
    @GET
    Observable<ShoppingCartListResponseBean> getShoppingCartList(@Url String api);
    /**
     * 面授班教师风采
     * @param api
     * @param classesId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET
    Observable<FaceProjectTeacherListResponseBean> getFaceProjectTeacherList(@Url String api, @Query("classesId") String classesId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 报班
     * @param api
     * @param projectId
     * @param subid
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSubjectJoin(@Url String api, @Field("projectId") String projectId, @Field("subid") String subid, @Header("X-Grt-App") String grt);
    /**
     * 学习状况（培训活动）
     * @param api
     * @return
     */
    @GET
    Observable<TrainLessonDetailResponseBean> getTrainLessonDetail(@Url String api);
    /**
     * 根据企业编码，获取企业ID
     * @param api
     * @return
     */
    @GET
    Observable<OrgTenantIdResponseBean> getOrgTenantId(@Url String api, @Query("orgId") String orgId);
    /**
     * 提交数据ID
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postDataIdsSubmit(@Url String api, @Field("dataIds") String dataIds);
    /**
     * 面授班首页数据
     * @param api
     * @return
     */
    @GET
    Observable<ProjectEnrollIndexhandleResponseBean> getProjectEnrollIndex(@Url String api, @Query("platformId") String platformId);
    /**
     * 申请加入单位
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ApplyJoinUnitResponseBean> postApplyJoinUnit(@Url String api, @Field("unitId") String unitId);
    /**
     * 删除已加入单位
     * @param api
     * @return
     */
    @DELETE
    Observable<DeleteJoinUnitResponseBean> deleteJoinUnit(@Url String api);
    /**
     * 系统消息/待办消息已读
     * @param api
     * @param messageId
     * @param recipientType
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postMessageRead(@Url String api, @Field("userId") String userId, @Field("messageId") String messageId, @Field("recipientType") int recipientType, @Header("X-Grt-App") String grt);
    /**
     * 获取消息内容
     * @param api
     * @param msgId
     * @return
     */
    @GET
    Observable<BaseResponse> getMessageDetail(@Url String api, @Query("msgId") String msgId, @Header("X-Grt-App") String grt);
    /**
     * 获取所有字典数据
     * @param api
     * @param grt
     * @return
     */
    @GET
    Observable<DicsAllChildrenResponseBean> getDicsAllChildren(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 判断公开课是否可重新报名
     * @param api
     * @return
     */
    @GET
    Observable<JudgeOpenCourseReenrollResponseBean> getJudgeOpenCourseReenroll(@Url String api);
    /**
     * 浏览记录
     * @param api
     * @param visitType
     * @param schemaType
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postVisitRecord(@Url String api, @Field("visitType") int visitType, @Field("schemaType") int schemaType);
    /**
     * 校验验证码
     * @param api
     * @param mobile
     * @param code
     * @param verifyType
     * @return
     */
    @GET
    Observable<CheckAuthCodeResponseBean> getCheckAuthCode(@Url String api, @Query("mobile") String mobile, @Query("verificationCode") String code, @Query("verifyType") int verifyType);
    /**
     * 重新绑定手机号
     * @param api
     * @param unBindMobile
     * @param unBindCode
     * @param unBindVeriyType
     * @param bindMobile
     * @param bindCode
     * @param bindVeriyType
     * @return
     */
    @GET
    Observable<BaseResponse> getRebindMobile(@Url String api, @Query("unBindMobile") String unBindMobile, @Query("unBindCode") String unBindCode, @Query("unBindVeriyType") int unBindVeriyType, @Query("bindMobile") String bindMobile, @Query("bindCode") String bindCode, @Query("bindVeriyType") int bindVeriyType);
    /**
     * 获取平台当前状态
     * @param api
     * @param platformId
     * @return
     */
    @GET
    Observable<BaseResponse> getPlatformStatus(@Url String api, @Query("platformId") String platformId);
    /**
     * 上传Base64图片
     * @param api
     * @param base64Photo
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postBase64Upload(@Url String api, @Field("base64String") String base64Photo);
    /**
     * 课程列表详情
     * @param api
     * @param classesId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET
    Observable<CourseListDescBean> getCourseListDesc(@Url String api, @Query("classesId") String classesId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 提交表单数据
     * @param api
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postFormData(@Url String api, @FieldMap Map<String, String> params);



    /**
     * Same projectId, subid and X-Grt-App inputs as postSubjectJoin, but sent as a GET query and
     * parsed as BaseResponse.
     */
    @GET
    Observable<BaseResponse> getSubjectInfo(@Url String api, @Query("projectId") String projectId, @Query("subid") String subid, @Header("X-Grt-App") String grt);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFileRange(@Url String url, @Header("Range") String range);

    @Multipart
    @POST
    Observable<UpdatePicResponseBean> uploadPic(@Url String api, @Part MultipartBody.Part multipartFile, @Header("X-Grt-App") String grt );
    /**
     * 完善资料
     * @param api
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<PostCompleteInfoResponseBean> postCompleteInfo(@Url String api,@Field("platformId") String platformId,@Field("projectId") String projectId, @Field("orgId") String orgId, @FieldMap Map<String, String> params);

    /**
     * 经营调查
     * @param api
     * @param grt
     * @return
     */
    @GET
    Observable<BusinessInfoResponseBean> getBusinessInfo(@Url String api, @Header("X-Grt-App") String grt);

    /**
     * Full download with the same streaming rule as downloadFileRange: the body is not buffered,
     * and the caller owns reading and closing it. No Range header is sent, so the whole resource
     * is fetched every time.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Fetches the picture for behaviour verification. Swapping the two ints changes the requested
     * image size.
     */
    @GET
    Observable<BehaviorVerifyPicResponseBean> getBehaviorVerifyPic(@Url String api, @Query("bgWidth") int bgWidth, @Query("bgHeight") int bgHeight, @Query("captchaId") String captchaId);

    /**
     * 提交见习经历
     * @param api
     * @param projectId
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<SubmitTrainExperienceResponseBean> postSubmitTrainExperience(@Url String api, @Field("rootSelId") String projectId, @FieldMap Map<String, String> params, @Header("X-Grt-App") String grt);

    /**
     * 学习情况
     * @param api
     * @return
     */
    @GET
    Observable<StudyRecordInfoResponseBean> getStudyRecordInfo(@Url String api, @Query("year") String year, @Header("X-Grt-App") String grt);

    /**
     * 党建功能
     * @param api
     * @param categoryId
     * @return
     */
    @GET
    Observable<PartyFunctionResponseBean> getPartyFunction(@Url String api, @Query("categoryId") String categoryId);
    /**
     * 校验验证码
     * @param api
     * @param mobile
     * @param verificationCode
     * @param verifyType
     * @return
     */
    @GET
    Observable<BaseResponse> getMobileVerify(@Url String api, @Query("mobile") String mobile, @Query("verificationCode") String verificationCode, @Query("verifyType") int verifyType);

    /**
     * 报名课程
     * @param api
     * @param courseId
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollLessonResponseBean> postEnrollLesson(@Url String api, @Field("courseId") String courseId);

    /**
     * 绑卡
     * @param api
     * @param cardNo
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> postBindCard(@Url String api, @Field("cardNo") String cardNo);
    /**
     * 提交签署类型
     * @param api
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSignType(@Url String api, @Field("id") String id, @Field("signType") int signType, @Header("Content-Type") String contentType);

    /**
     * 学员见习经历列表
     * @param api
     * @param pageNum
     * @param pageSize
     * @param grt
     * @return
     */

    @GET
    Observable<TrainExperienceListResponseBean> getTrainExperienceList(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Header("X-Grt-App") String grt);

    /**
     * 系统消息未读数量
     * @param api
     * @return
     */
    @GET
    Observable<SystemMessageNoReadResponseBean> getSystemMessageUnread(@Url String api, @Header("X-Grt-App") String grt);

    /**
     * 校验学习卡
     * @param api
     * @param cardNo
     * @return
     */
    @GET
    Observable<VerifyStudyCardResponseBean> getVerifyStudyCard(@Url String api, @Query("cardNo") String cardNo);
    /**
     * 电子证书
     *
     * @param api
     * @param rootSelId
     * @return
     */
    @GET
    Observable<CertificateUrlBean> getCertificateUrl(@Url String api, @Query("projectId") String rootSelId);
    /**
     * 获取支付方式
     * @param api
     * @param str
     * @return
     */
    @GET
    Observable<PayMethodResponseBean> getPayMethod(@Url String api, @Query("tenantId") String str);
    /**
     * 考试信息
     * @param api
     * @param itemId
     * @param itemExamId
     * @return
     */
    @GET
    Observable<CourseTestExamInfoResponseBean> getCourseTestExamInfo(@Url String api, @Query("itemId") String itemId,@Query("projectId") String projectId, @Query("classId") String classId, @Query("itemExamId") String itemExamId);

    /**
     * 下单
     * @param api
     * @param str
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<GenerateOrderResponseBean> postGenerateOrder(@Url String api, @Field("tenantId") String str, @Field("dataIds") String data);

    /**
     * 面授项目详情
     * @param api
     * @param projectId
     * @return
     */
    @GET
    Observable<FaceProjectDescBean> getFaceProjectDesc(@Url String api, @Query("projectId") String projectId);

    @GET
    Observable<ApplyJoinedUnitsResponseBean> getApplyJoinedUnits(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Only the X-Grt-App header is sent. The record to show must already be in the URL.
     */
    @GET
    Observable<TrainExperienceDescResponseBean> getTrainExperienceDesc(@Url String api, @Header("X-Grt-App") String grt);
    /**
     * 面授项目报名
     * @param api
     * @param projectId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> postEnrollProjectType(@Url String api, @Field("projectId") String projectId, @Field("type") int type);
    /**
     * 支付信息
     * @param api
     * @param str
     * @param role
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResponseBean> postPayInfo(@Url String api, @Field("payforType") int str, @Field("tenantId") String role);
    /**
     * 获取支付跳转地址
     * @param api
     * @param str
     * @param s
     * @param role
     * @return
     */
    @GET
    Observable<PayJumpUrlResponseBean> getPayJumpUrl(@Url String api, @Query("type") int str, @Query("orderId") String s, @Query("orderNo") String role);

    /**
     * 校验手机验证码
     * @param api
     * @param mobile
     * @param verificationCode
     * @param verifyType
     * @return
     */
    @GET
    Observable<BaseResponse> getVerifyMobileStatus(@Url String api, @Query("mobile") String mobile, @Query("verificationCode") String verificationCode, @Query("verifyType") int verifyType);
    /**
     * 绑定学习卡到项目
     * @param api
     * @param cardNo
     * @param projectId
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> postBindCardToProject(@Url String api, @Field("cardNo") String cardNo, @Field("projectId") String projectId);

    /**
     * month is sent unchanged as a string, so its format is whatever the caller builds.
     * getProjectSignInState uses the same key.
     */
    @GET
    Observable<ProjectSignInRecordResponseBean> getProjectSignInRecord(@Url String api, @Query("projectId") String projectId, @Query("month") String date);
    /**
     * 订单校验
     * @param api
     * @param str
     * @return
     */
    @GET
    Observable<OrderCheckResponseBean> getOrderCheck(@Url String api, @Query("orderId") String str);
    /**
     * 校验手机验证码
     * @param api
     * @param mobile
     * @param verificationCode
     * @param verifyType
     * @return
     */
    @GET
    Observable<BaseResponse> getVerifyMobileResult(@Url String api, @Query("mobile") String mobile, @Query("verificationCode") String verificationCode, @Query("verifyType") int verifyType);

    /**
     * 课程与考试列表
     * @param api
     * @param itemId
     * @param segmentId
     * @param moduleId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET
    Observable<CourseAndTestListResponseBean> getCourseAndTestList(@Url String api, @Query("itemId") String itemId, @Query("segmentId") String segmentId, @Query("moduleId") String moduleId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    /**
     * 检验面授班认证
     * @param api
     * @param projectId
     * @param classId
     * @return
     */
    @GET
    Observable<ProjectCertificationStateResponseBean> getProjectCertificationState(@Url String api, @Query("projectId") String projectId, @Query("classId") String classId);
    /**
     * 已加入单位列表
     * @param api
     * @return
     */
    @GET
    Observable<JoinedUnitsResponseBean> getJoinedUnits(@Url String api);
    /**
     * 党费列表
     * @param api
     * @param grt
     * @param year
     * @param payState
     * @return
     */
    @GET
    Observable<PartyFeeListResponseBean> getPartyFeeList(@Url String api, @Header("X-Grt-App") String grt, @Query("year") String year, @Query("payState") int payState);
    /**
     * 校验手机验证码
     * @param api
     * @param mobile
     * @param verificationCode
     * @param verifyType
     * @param token
     * @return
     */
    @GET
    Observable<BaseResponse> getVerifyMobileCodeWithToken(@Url String api, @Query("mobile") String mobile, @Query("verificationCode") String verificationCode, @Query("verifyType") int verifyType, @Query("temp-u-token") String token);
    /**
     * 根据数据ID获取订单发票信息
     * @param api
     * @param str
     * @return
     */
    @GET
    Observable<OrderInvoiceInfoByDataIdsResponseBean> getOrderInvoiceInfoByDataIds(@Url String api, @Query("dataIdStr") String str);
    /**
     * 校验是否已在单位中
     * @param api
     * @param unitId
     * @return
     */
    @GET
    Observable<ExistInSelResponseBean> getExistInSel(@Url String api, @Query("unitId") String unitId);
    /**
     * 考核项统计
     * @param api
     * @param assessType
     * @return
     */
    @GET
    Observable<ItemDescStatisticsResponseBean> getItemDescStatistics(@Url String api, @Query("assessType") String assessType);
    /**
     * 获取阿里云token
     * @param api
     * @param bizId
     * @param orgId
     * @param workId
     * @return
     */
    @GET
    Observable<AliTokenResponseBean> getAliToken(@Url String api, @Query("bizId") String bizId, @Query("orgId") String orgId, @Query("workId") String workId);
    /**
     * 获取作业提交详情
     * @param api
     * @param unitId
     * @return
     */
    @GET
    Observable<FaceHomeworkSubmitDescResponseBean> getFaceHomeworkSubmitDesc(@Url String api, @Query("id") String unitId);
    /**
     * 订单详情
     * @param api
     * @return
     */
    @GET
    Observable<OrderDetailResponseBean> getOrderDetail(@Url String api);

    /**
     * Same request as postPayInfo with an extra appId field. The groupsrc argument is sent as
     * payforType, number as tenantId, and grouptl as appId.
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResponseBean> postPayInfoWithAppId(@Url String url, @Field("payforType") int groupsrc, @Field("tenantId") String number, @Field("appId") String grouptl);
    /**
     * No parameters, so any filter or id has to be written into the URL by the caller.
     */
    @GET
    Observable<TodoThingResponseBean> getTodoThingList(@Url String api);
    /**
     * 单位信息
     * @param api
     * @param unitCode
     * @return
     */
    @GET
    Observable<UnitInfoResponseBean> getUnitInfo(@Url String api, @Query("unitCode") String unitCode);
    /**
     * No parameters. Whose information comes back depends on the URL and the session headers added
     * outside this interface.
     */
    @GET
    Observable<MemInfoResponseBean> getMemInfo(@Url String api);
    /**
     * 是否包含AI课程
     * @param api
     * @return
     */
    @GET
    Observable<JudgeAiCourseResponseBean> getJudgeAiCourse(@Url String api);
    /**
     * 根据姓名、身份证号和bizId获取阿里云TOKEN
     * @param api
     * @param name
     * @param idCard
     * @param bizId
     * @return
     */
    @GET
    Observable<AliTokenResponseBean> getAliTokenByIdentity(@Url String api, @Query("name") String name, @Query("idCard") String idCard, @Query("bizId") String bizId);
    @GET
    Observable<FaceHomeworkTemplateDescResponseBean> getFaceHomeworkTemplateDesc(@Url String api, @Query("taskTemplateId") String taskTemplateId, @Query("projectId") String projectId, @Query("classCourseId") String classCourseId);
    /**
     * projectYear is a nullable Integer, so passing null drops the year filter rather than sending
     * 0. pageNum and pageSize are always sent. The X-Grt-App header comes from grt.
     */
    @GET
    Observable<ChooseStudyEnrollResponseBean> getChooseStudyEnrollList(@Url String api, @Header("X-Grt-App") String grt, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("projectName") String projectName, @Query("projectYear") Integer projectYear);

    /**
     * DELETE carries no body, so the ids travel in the dataIds query string. The caller joins
     * several ids into this one string.
     */
    @DELETE
    Observable<DeleteShoppingCartCommodityResponseBean> deleteShoppingCartCommodity(@Url String api, @Query("dataIds") String api2);

    /**
     * Values in the map are turned into text through the converter's string conversion, which by
     * default is toString, so Integer 5 becomes "5". A null key or null value makes Retrofit throw
     * when the request is built, so remove absent entries first. The map must not be empty unless
     * another field is present, because a form-encoded request needs at least one field.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postFormObject(@Url String api, @FieldMap Map<String, Object> params);
    /**
     * No parameters. The course has to be identified in the URL.
     */
    @GET
    Observable<OpenCourseStudyResponseBean> getOpenCourseStudy(@Url String api);

    /**
     * Same three query keys as getFaceProjectCheckNeedInfo: projectId, loginUserId and rootSelId.
     * Only the response type differs.
     */
    @GET
    Observable<FaceProjectCompleteInfoResponseBean> getFaceProjectCompleteInfo(@Url String api, @Query("projectId") String projectId, @Query("loginUserId") String loginUserId, @Query("rootSelId") String id);

    /**
     * The form key is spelled sourse and must stay that way to match what the server reads.
     * Changing it to a different spelling sends a key the server does not expect.
     */
    @FormUrlEncoded
    @POST
    Observable<OneKeyLoginResponseBean> postOneKeyLogin(@Url String api, @Field("loginToken") String loginToken, @Field("sourse") String sourse);
    @GET
    Observable<ExamListResponseBean> getExamList(@Url String api, @Query("projectId") String projectId, @Query("itemId") String itemId, @Query("classId") String classId);

    /**
     * Same sourceType, recordId and sourceId keys as getLiveRecordUrl, with a different response
     * type.
     */
    @GET
    Observable<LiveInfoResponseBean> getLiveInfo(@Url String api, @Query("sourceType") String sourceType, @Query("recordId") String recordId, @Query("sourceId") String sourceId);
    /**
     * All three keys are plain strings, and null ones are left out of the query.
     */
    @GET
    Observable<UserFacialStateResponseBean> getUserFacialState(@Url String api, @Query("projectId") String projectId, @Query("itemId") String itemId, @Query("examResourceId") String examResourceId);
    @GET
    Observable<FaceProjectCheckNeedInfoResponseBean> getFaceProjectCheckNeedInfo(@Url String api, @Query("projectId") String projectId, @Query("loginUserId") String loginUserId, @Query("rootSelId") String id);

    /**
     * Same keys and response type as getCompleteInfo.
     */
    @GET
    Observable<CompleteInfoResponseBean> getProjectCompleteInfo(@Url String api, @Query("platformId") String platformId, @Query("projectId") String projectId);

    /**
     * Only orgId is sent. Null drops it, and the server then receives no org filter.
     */
    @GET
    Observable<LevelUnitListResponseBean> getLevelUnitList(@Url String api, @Query("orgId") String orgId);
    /**
     * Same query keys as getCourseTestExamInfo (itemId, projectId, classId, itemExamId), but the
     * result is the generic BaseResponse.
     */
    @GET
    Observable<BaseResponse> getItemExamInfo(@Url String api, @Query("itemId") String itemId, @Query("projectId") String projectId, @Query("classId") String classId, @Query("itemExamId") String itemExamId);

    /**
     * The response type comes from the picker library's bean package rather than the app's beans,
     * so its fields must match what that picker expects.
     */
    @GET
    Observable<AreaDataBean> getAreaData(@Url String api);

    /**
     * Explicit studentId plus a field map. If the map also holds a studentId key, both values go
     * into the body, because form encoding allows repeated names. A null value in the map makes
     * Retrofit throw.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postStudentData(@Url String api, @Field("studentId") String studentId, @FieldMap Map<String, String> params, @Header("X-Grt-App") String grt);

    /**
     * The current and new password go as form fields password and newPassword, in that argument
     * order.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postChangePassword(@Url String api, @Field("password") String password, @Field("newPassword") String newPassword);
    /**
     * type is an int and always sent. grtApp goes to the X-Grt-App header.
     */
    @GET
    Observable<RoleOrSubjectResponseBean> getRoleOrSubject(@Url String api, @Query("type") int type, @Header("X-Grt-App") String grtApp);

    /**
     * This is the only call typed as Observable<String>. The body becomes a String only if the
     * Retrofit instance has a converter that produces String. Otherwise building the call fails.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postStudyInfo(@Url String api, @Field("projectId") String projectId, @Field("segmentId") String segmentId, @Field("itemId") String itemId, @Field("examId") String examId, @Field("type") int type);
    @GET
    Observable<FaceHomeworkUserDescResponseBean> getFaceHomeworkUserDesc(@Url String api, @Query("id") String id);

    /**
     * Same single id key as getFaceHomeworkUserDesc, with a different response type.
     */
    @GET
    Observable<MyCourseDescBean> getMyCourseDesc(@Url String api, @Query("id") String id);
    /**
     * projectId is sent as rootSelId. grt goes to X-Grt-App.
     */
    @GET
    Observable<StudyRecordCategoryResponseBean> getStudyRecordCategory(@Url String api, @Query("rootSelId") String projectId, @Query("type") int type, @Header("X-Grt-App") String grt);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postThirdPartyBind(@Header("u-token") String loginToken, @Url String api, @Field("thirdparty") int thirdparty , @Field("ct") String ct, @Field("token") String token, @Field("u") String u);

    /**
     * Same three keys as the GET verification calls, but sent as a form body through POST.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postMobileVerify(@Url String api, @Field("mobile") String mobile, @Field("verificationCode") String verificationCode, @Field("verifyType") int verifyType);
    @GET
    Observable<BaseResponse> getProjectStatus(@Url String api, @Query("projectId") String projectId);

    /**
     * The same thirdparty, ct, token and u keys as postThirdPartyBind, plus platformId. There is
     * no u-token header, so this works before the user has a session.
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatLoginResponseBean> postWeChatLogin(@Url String api, @Field("thirdparty") int thirdparty, @Field("ct") String ct, @Field("token") String token, @Field("u") String u, @Field("platformId") String platformId);
    /**
     * str is sent as tenantId, like getPayMethod, but the response is the payment configuration.
     */
    @GET
    Observable<PaymentConfigResponseBean> getPaymentConfig(@Url String api, @Query("tenantId") String str);

    @GET
    Observable<FaceQuestionnaireListResponseBean> getFaceQuestionnaireListByMember(@Url String api, @Query("projectId") String projectId, @Query("classId") String classId, @Query("memberId") String memberId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET
    Observable<PartyFeeCheckResponseBean> getPartyFeeCheck(@Url String api, @Header("X-Grt-App") String grt, @Query("id") String id);

    /**
     * getPlatformStatus uses the same platformId key.
     */
    @GET
    Observable<BaseResponse> getPlatformConfig(@Url String api, @Query("platformId") String platformId);

    /**
     * studentId and businessDict go in the form body, and grt is sent in the X-Grt-App header.
     * Compare postStudentBusinessInfo, which also sends an id query and an extra field map.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postStudentBusiness(@Url String api, @Field("studentId") String studentId, @Field("businessDict") String businessDict, @Header("X-Grt-App") String grt);
    /**
     * Same mobile, verificationCode and verifyType query keys as getVerifyMobileStatus and
     * getVerifyMobileResult.
     */
    @GET
    Observable<BaseResponse> getVerifyMobileCodeCheck(@Url String api, @Query("mobile") String mobile, @Query("verificationCode") String verificationCode, @Query("verifyType") int verifyType);
    /**
     * All three ids are nullable strings, and type is an int that is always sent.
     */
    @GET
    Observable<CourseEntranceStateResponseBean> getCourseEntranceState(@Url String api, @Query("orgId") String orgId, @Query("projectId") String projectId, @Query("segId") String segId, @Query("type") int type);

    /**
     * Same five form keys as postSignUpAccount, but the response is parsed as BaseResponse instead
     * of SignUpAccountResponseBean.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postRegisterByPassword(@Url String api, @Field("mobile") String mobile, @Field("verificationCode") String verificationCode, @Field("verifyType") int verifyType, @Field("password") String password, @Field("platformId") String platformId);

    /**
     * Posts a single form field, secretData. A null argument drops the only field, leaving a
     * form-encoded request with an empty body.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSecretData(@Url String api, @Field("secretData")String secretData);

    /**
     * Submits the behaviour-verification answer. The captchaId from getBehaviorVerifyPic is not
     * part of this request,
     * so any link between the two calls has to be carried in the URL or by the server.
     */
    @GET
    Observable<BehaviorVerifyResultResponseBean> getBehaviorVerifyResult(@Url String api, @Query("x") int x, @Query("code") String code, @Query("trail") String trail);

    @GET
    Observable<ChooseProjectEnrollListResponseBean> getChooseProjectEnrollList(@Url String api, @Header("X-Grt-App") String grt, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("projectId") String projectId);
    /**
     * Only projectId is sent. getProjectSignInRule uses the same key.
     */
    @GET
    Observable<ProjectSignInInfoResponseBean> getProjectSignInInfo(@Url String api, @Query("projectId") String projectId);
    /**
     * No parameters. The URL identifies what is being reported.
     */
    @GET
    Observable<StudySituationResponseBean> getStudySituation(@Url String api);

    /**
     * No parameters, just like getStudySituation.
     */
    @GET
    Observable<OpenCourseRequireAndSituationResponseBean> getOpenCourseRequireAndSituation(@Url String api);
    @GET
    Observable<PasswordIntoLiveResponseBean> getPasswordIntoLive(@Url String api, @Query("courseId") String courseId, @Query("nickname") String nickname, @Query("password") String password);

    /**
     * submitStatus is an int and is always sent. Any null string argument drops its field, so an
     * attachment-free submission can pass null for attachment, attachmentName and attachmentInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSubmitHomework(@Url String api, @Field("memberAnswer") String memberAnswer, @Field("submitStatus") int submitStatus, @Field("attachment") String attachment, @Field("id") String id, @Field("attachmentName") String attachmentName, @Field("attachmentInfo") String attachmentInfo);

    /**
     * No parameters. The bill is identified by the URL.
     */
    @GET
    Observable<BillDescResponseBean> getBillDesc(@Url String api);
    /**
     * Only projectId is sent, the same key as getProjectSignInInfo.
     */
    @GET
    Observable<ProjectSignInRuleResponseBean> getProjectSignInRule(@Url String api, @Query("projectId") String projectId);

    @GET
    Observable<TeamProjectHomeworkListResponseBean> getTeamProjectHomeworkList(@Url String api, @Query("memberId") String memberId, @Query("classId") String classId, @Query("projectId") String projectId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // region core
    /** The user's answer state of a questionnaire (url ends with the questionnaire id). */
    @GET
    Observable<BaseResponse> getAnswerQuestionnaireState(@Url String api, @Query("userId") String userId);

    /** Checks that the login token is still valid (live room). */
    @GET
    Observable<BaseResponse> getTokenCheck(@Url String api);
    // endregion core

    // region app
    // endregion app

    // region mine-account
    // endregion mine-account

    // region mine-rest
    @GET
    Observable<SystemMessageListResponseBean> getTodoList(@Url String api, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSystemMessageRead(@Url String api, @Field("userId") String userId, @Field("msgId") String msgId);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postTodoThingRead(@Url String api, @Field("id") String id);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSignUpValidate(@Url String api, @Field("projectId") String projectId, @Field("subid") String subid);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSignUpCancel(@Url String api, @Field("projectId") String projectId, @Field("subid") String subid);
    // endregion mine-rest

    // region project-a
    // endregion project-a

    // region project-b
    /** Signs the trainee in to the project today; code is the sign-in code of punch rule 2. */
    @POST
    @FormUrlEncoded
    Observable<BaseResponse> postProjectSignIn(@Url String api, @Field("projectId") String projectId, @Field("code") String code);

    /** Records a passed face check of the project sign-in. */
    @POST
    @FormUrlEncoded
    Observable<BaseResponse> postProjectFaceRecord(@Url String api, @Field("projectId") String projectId, @Field("workId") String workId);

    /** A project's study record: totals and the stages with their items. */
    @GET
    Observable<com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean> getFirstSegmentStudyRecord(@Url String api);
    // endregion project-b

    // region pay
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postSaveInvoiceInfo(@Url String url, @FieldMap Map<String, Object> fields);
    // endregion pay

    // region open
    /** One click on a course (deviceType: the device, clickType: what was clicked). */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postCourseClickVolumn(@Url String api, @Field("deviceType") int deviceType, @Field("clickType") int clickType);

    /** Whether a paid open course may be bought (the course id is in the path). */
    @POST
    Observable<com.zalvodex.guorentong.myapplication.bean.BuyOpenCourseResponseBean> postBuyOpenCourse(@Url String api);
    // endregion open
}
