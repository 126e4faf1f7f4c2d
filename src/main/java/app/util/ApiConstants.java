/*
 * Holds the request keys, header names, numeric codes, package names and app-key strings used
 * across the app, plus one helper that builds a client identifier from the running package. Almost
 * every member is a static final String or int set from a literal, so Java inlines its value into
 * code that reads it, and changing it requires rebuilding that code. The three non-final String
 * fields are instead read at run time. Many names hold the same literal, and each copy has to be
 * edited on its own.
 */
package app.util;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * 项目项目相关参数常量
 * 
 *
 */
public class ApiConstants {
	/**
	 * Each value is an exact literal. Constants are grouped only loosely, and the same literal
	 * often sits under several names, for example TOKEN_PARAM and TOKEN_KEY both hold token, so
	 * editing one never changes the other.
	 */
	public static final String BASE64_STRING_PARAM = "base64String";
	/**
	 * TOKEN_HEADER and TEMP_TOKEN_HEADER differ only by the temp- prefix, and USER_TOKEN_HEADER is
	 * a third, unrelated header name, so the three are not interchangeable.
	 */
	public static final String TOKEN_HEADER = "u-token";
	public static final String TOKEN_PARAM = "token";
	public static final String TOKEN_KEY = "token";
	public static final String USER_TOKEN_HEADER = "X-Grt-UserToken";
	public static final String SOURCE_DOMAIN_HEADER = "source-domain";
	/**
	 * Unlike most members, this field and PASSWORD_FORM_KEY are not final, so Java does not inline
	 * them: any code can reassign them, and later readers see the new value.
	 */
	public static String USERNAME_FORM_KEY = "j_username";
	public static String PASSWORD_FORM_KEY = "j_password";
	/**
	 * CLIENT_AGENT_ANDROID, APP_AGENT_ANDROID and the string getUserAgent returns are three
	 * separate identifiers, and none of them is derived from another.
	 */
	public static final String CLIENT_AGENT_ANDROID = "ableskyapp,android";
	/**
	 * USER_AGENT_KEY and USER_AGENT_HEADER hold the same standard HTTP header name; switching a
	 * call site between them changes no resulting string.
	 */
	public static final String USER_AGENT_KEY = "User-Agent";
	public static final String CONTENT_TYPE_HEADER = "Content-Type";
	public static final String USER_AGENT_HEADER = "User-Agent";


	/**
	 * APP_HEADER, ROOT_SEL_ID_HEADER and USER_TOKEN_HEADER share the X-Grt- prefix, while
	 * ROOT_SEL_ID_PARAM further down holds the bare key rootSelId without that prefix.
	 */
	public static final String APP_HEADER = "X-Grt-App";
	public static final String ROOT_SEL_ID_HEADER = "X-Grt-rootSelId";
	public static final String SEL_USER_HEADER = "selUser";


	/**
	 * AUTO_TOKEN_PARAM, LOGIN_TOKEN_PARAM, COURSE_TOKEN_PARAM and ACCESS_TOKEN_PARAM are distinct
	 * token keys, so pick one by its exact literal, not by how similar the names look.
	 */
	public static final String AUTO_TOKEN_PARAM = "autoToken";

	public static final String TEMP_TOKEN_HEADER = "temp-u-token";

	/**
	 * Header names in this group are lowercase and hyphenated. PLATFORM_ID_PARAM further down
	 * holds the camelCase platformId, which is a different string from u-platformid here.
	 */
	public static final String INDUSTRY_ID_HEADER = "u-industryId";
	public static final String PLATFORM_ID_HEADER = "u-platformid";
	public static final String UFO_ID_HEADER = "ufo-id";
	public static final String LOGIN_TOKEN_PARAM = "loginToken";
	public static final String TYPE_KEY = "type";
	public static final String BIZ_ID_PARAM = "bizId";
	public static final String CODE_PARAM = "code";
	/**
	 * Pairs such as MOBILE_FIELD and MOBILE_KEY, NAME_FIELD and NAME_KEY, or ID_FIELD and ID_KEY
	 * hold identical literals, so moving a call site from one to the other produces the same key.
	 */
	public static final String MOBILE_FIELD = "mobile";
	public static final String MOBILE_KEY = "mobile";
	public static final String NAME_FIELD = "name";
	public static final String NAME_KEY = "name";
	public static final String ID_FIELD = "id";
	/**
	 * Besides TYPE_FIELD and TYPE_PARAM, the literal type is also held by TYPE_KEY,
	 * TYPE_CODE_PARAM, TYPE_VALUE and TYPE_PARAM_2, six independent copies in all.
	 */
	public static final String TYPE_FIELD = "type";
	public static final String TYPE_PARAM = "type";
	public static final String ID_KEY = "id";
	public static final String TIMESTAMP_PARAM = "_t";
	/**
	 * Paging keys come in several spellings: pageNum and pageSize here, repeated in PAGE_NUM_PARAM
	 * and PAGE_SIZE_KEY, versus page_no, limit and page_size. These are not aliases of each other.
	 */
	public static final String PAGE_NUM_FIELD = "pageNum";
	public static final String PAGE_SIZE_FIELD = "pageSize";
	public static final String PAGE_NO_PARAM = "page_no";
	public static final String LIMIT_PARAM = "limit";
	public static final String PAGE_SIZE_PARAM = "page_size";
	/**
	 * The literal classifiyIds, like classifiyLevel in CLASSIFY_LEVEL_PARAM, is the key exactly as
	 * written, so any edit to its spelling changes the key itself.
	 */
	public static final String CLASSIFY_IDS_PARAM = "classifiyIds";
	/**
	 * These three codes are ints, but CODE_THREE is the String "3", so comparing it with an int
	 * code needs parsing or equals rather than ==. VALUE_ONE further down is another int 1,
	 * identical to ONE_CODE.
	 */
	public static final int ZERO_CODE = 0;
	public static final int ONE_CODE = 1;
	public static final int TWO_CODE = 2;
	public static final String CODE_THREE = "3";

	public static final String PAGE_NUM_PARAM = "pageNum";
	public static final String PAGE_SIZE_KEY = "pageSize";

	public static final String MEM_EXAM_ID_PARAM = "memExamId";
	public static final String IS_PIC_PARAM = "ispic";
	public static final String CAPTCHA_ID_PARAM = "captchaId";
	public static final String VERIFICATION_CODE_KEY = "verificationCode";
	public static final String VERIFICATION_PARAM = "verification";
	public static final String U_PARAM = "u";
	public static final String AK_PARAM = "ak";
	public static final String P_PARAM = "p";
	public static final String PASSWORD_PARAM = "password";
	@NotNull
	public static final String ACCOUNT_PARAM = "account";
	public static final String MOBILE_PARAM = "mobile";
	public static final String NEW_PASSWORD_PARAM = "newPassword";
	public static final String VERIFY_TYPE_PARAM = "verifyType";
	public static final String USERNAME_PARAM = "username";
	public static final String VERIFICATION_CODE_PARAM = "verificationCode";
	public static final String ORG_CODE_PARAM = "orgCode";
	public static final String LOGIN_USER_ID_PARAM = "loginUserId";
	public static final String INDEX_PARAM = "index";
	public static final String IMG_CODE_PARAM = "imgCode";
	public static final String TYPES_FIELD = "types";
	public static final String TYPE_CODE_PARAM = "type";
	public static final String TYPES_PARAM = "types";
	public static final String COURSE_IDS_PARAM = "courseIds";
	public static final String STATE_FIELD = "state";
	public static final String STATE_PARAM = "state";
	public static final String PLATFORM_ID_PARAM = "platformId";
	public static final String CATEGORY_IDS_PARAM = "categoryIds";
	public static final String ATTACHMENT_PARAM = "attachment";
	public static final String QUESTIONNAIRE_ID_PARAM = "questionNaireId";
	public static final String SUBMIT_STATUS_PARAM = "submitStatus";
	public static final String SET_NAIRE_ID_PARAM = "setNaireId";
	public static final String REPLY_ID_PARAM = "replyId";
	public static final String CATEGORY_LEVEL_PARAM = "categoryLevel";
	public static final String CLASS_ID_KEY = "classId";
	public static final String COURSE_TOKEN_PARAM = "courseToken";
	@NotNull
	public static final String COURSE_ID_FIELD = "courseId";
	public static final String IMAGE_FLAG_PARAM = "imageFlag";
	public static final String BG_HEIGHT_PARAM = "bgHeight";
	public static final String X_PARAM = "x";
	public static final String CONTENT_PARAM = "content";
	public static final String CLASS_ID_FIELD = "classId";
	public static final String CARD_NO_FIELD = "cardNo";
	public static final String DATA_ID_PARAM = "dataId";
	public static final String PAY_STATE_PARAM = "payState";
	public static final String ORDER_ID_PARAM = "orderId";
	public static final String START_TIME_PARAM = "startTime";
	public static final String END_TIME_PARAM = "endTime";
	public static final String TITLE_PARAM = "title";
	public static final String CATEGORY_ID_FIELD = "categoryId";
	public static final String RANGE_PARAM = "range";
	/**
	 * APP_KEY_C, E, F, H, J, K, U and V all hold one and the same literal, while APP_KEY_G and
	 * APP_KEY_I each hold a different one, so the letter in the name does not mean a distinct
	 * value.
	 */
	public static final String APP_KEY_E = "13145854983311";
	public static final String PRODUCT_TYPE_PARAM = "productType";
	public static final String SRC_PARAM = "src";
	public static final String SUBID_PARAM = "subid";
	public static final String ORDER_NO_PARAM = "orderNo";
	public static final String ORDER_BY_PARAM = "orderBy";
	public static final String YEAR_PARAM = "year";
	public static final String REFRESH_PARAM = "refresh";
	public static final String BG_WIDTH_PARAM = "bgWidth";
	public static final String CATEGORY_PARAM = "category";
	public static final String TAG_ID_PARAM = "tagId";
	public static final String APP_KEY_G = "13145854983315";
	/**
	 * The all-lowercase verifycode is a different key from the camelCase verificationCode in
	 * VERIFICATION_CODE_KEY and VERIFICATION_CODE_PARAM, and from verification in
	 * VERIFICATION_PARAM.
	 */
	public static final String VERIFY_CODE_PARAM = "verifycode";
	public static final String APP_KEY_C = "13145854983311";
	public static final String SOURCE_PARAM = "source";
	public static final String CODE_TYPE_PARAM = "codeType";
	public static final String CLOCKIN_ID_FIELD = "clockinId";
	public static final String FREE_CONFIG_PARAM = "freeConfig";
	public static final String RANDOM_PARAM = "random";
	public static final String TYPE_VALUE = "type";
	public static final String NAME_PARAM = "name";
	public static final String TRADE_STATUS_PARAM = "tradeStatus";
	public static final String USER_ID_PARAM = "userId";
	public static final String APP_KEY_I = "13145854983317";
	public static final String R_PARAM = "r";
	public static final String BIND_MOBILE_PARAM = "bindMobile";
	public static final String SCHEMA_TYPE_PARAM = "schemaType";
	public static final String APP_KEY_J = "13145854983311";
	public static final String CHECK_STU_STATE_PARAM = "checkStuState";
	public static final String APP_KEY_V = "13145854983311";
	public static final String TIME_LIMIT_PARAM = "timeLimit";
	public static final String MESSAGE_ID_PARAM = "messageId";
	public static final String WORK_ID_PARAM = "workId";
	public static final String ANSWER_ID_PARAM = "answerId";
	public static final String SOURCE_ID_PARAM = "sourceId";
	public static final String CLOCKIN_STATE_PARAM = "clockinState";
	public static final String APP_KEY_U = "13145854983311";
	public static final String PROGRESS_STATE_FIELD = "progressState";
	public static final String NICKNAME_PARAM = "nickname";
	public static final String RECIPIENT_TYPE_PARAM = "recipientType";
	public static final String WORK_RANK_PARAM = "workRank";
	public static final String QUESTION_ID_PARAM = "questionId";
	@NotNull
	public static final String CLASS_COURSE_ID_PARAM = "classCourseId";
	public static final String THIRD_PARTY_PARAM = "thirdparty";
	public static final String COURSED_PARAM = "coursed";
	public static final String TEM_ASSESS_LOG_ID_PARAM = "temAssessLogId";
	public static final String ENROLL_STATE_PARAM = "enrollState";
	public static final String TYPE_PARAM_2 = "type";
	public static final String CLOCK_IN_RULE_PARAM = "clockInRule";
	public static final String ANSWERS_PARAM = "answers";
	public static final String APP_ID_PARAM = "appId";
	public static final String TRAIL_PARAM = "trail";
	public static final String PERIOD_ID_PARAM = "periodId";
	public static final String TJZJ_PARAM = "tjzj";
	public static final String BANK_NAME_PARAM = "bankName";
	public static final String INVOICE_TYPE_PARAM = "invoiceType";
	public static final String MODULE_ID_PARAM = "moduleId";
	public static final String WORK_DUTIES_PARAM = "workDuties";
	public static final String NOTICE_TYPE_PARAM = "noticeType";
	public static final String CLASSIFY_LEVEL_PARAM = "classifiyLevel";
	public static final String INVOICE_TITLE_PARAM = "invoiceTitle";
	public static final String CLOCK_IN_TYPE_PARAM = "clockInType";
	public static final String WORK_DEPARTMENT_PARAM = "workDepartment";
	public static final String POSTAL_ADDRESS_PARAM = "postalAddress";
	public static final String ASSESS_TYPE_PARAM = "assessType";
	public static final String UNBIND_CODE_PARAM = "unBindCode";
	public static final String ORG_ID_FIELD = "orgId";
	public static final String DATA_ID_STR_PARAM = "dataIdStr";
	public static final String APP_KEY_F = "13145854983311";
	public static final String ASSESS_ID_PARAM = "assessId";
	public static final String TARGET_ID_PARAM = "targetId";
	/**
	 * unBindVeriyType here and bindVeriyType in BIND_VERIFY_TYPE_PARAM are separate literals from
	 * verifyType in VERIFY_TYPE_PARAM, so each constant is its own key.
	 */
	public static final String UNBIND_VERIFY_TYPE_PARAM = "unBindVeriyType";
	public static final String BBS_ID_PARAM = "bbsId";
	public static final String SUBJECTS_ID_PARAM = "subjectsId";
	public static final String CARD_NO_PARAM = "cardNo";
	public static final String ORG_PHONE_PARAM = "orgPhone";
	public static final String UNBIND_MOBILE_PARAM = "unBindMobile";
	public static final String CHAPTER_ID_PARAM = "chapterId";
	/**
	 * SOURSE_PARAM holds sourse, a separate key from source in SOURCE_PARAM, sourceType in
	 * SOURCE_TYPE_PARAM and sourceId in SOURCE_ID_PARAM.
	 */
	public static final String SOURSE_PARAM = "sourse";
	public static final String MEMBER_PROJECT_EXAM_PRACTICE_ID_PARAM = "memberProjectExamPracticeId";
	public static final String CLOCK_MANAGE_ID_PARAM = "clockManageId";
	public static final String SOURCE_TYPE_PARAM = "sourceType";
	public static final String UVC_PARAM = "uvc";
	public static final String MEMBER_ID_PARAM = "memberId";
	public static final String AUDITION_PARAM = "audition";
	public static final String STUDY_PROGRESS_PARAM = "studyProgress";
	public static final String STUDY_STATE_PARAM = "studyState";
	public static final String PROJECT_ID_PARAM = "projectId";
	public static final String PROGRESS_ID_PARAM = "progressId";
	public static final String PROJECT_STATE_PARAM = "projectState";
	public static final String ENROLL_TYPE_PARAM = "enrollType";
	public static final String PAYFOR_TYPE_PARAM = "payforType";
	public static final String PROJECT_ID_FIELD = "projectId";
	public static final String CATEGORY_ID_PARAM = "categoryId";
	/**
	 * CLASS_ID_PARAM is the lowercase classid, while CLASS_ID_KEY and CLASS_ID_FIELD hold classId.
	 * The case difference makes them different strings.
	 */
	public static final String CLASS_ID_PARAM = "classid";
	public static final String VERSION_NUM_PARAM = "versionNum";
	public static final String FRESH_PARAM = "fresh";
	/**
	 * APP_NAME is the leading part of APP_AGENT_ANDROID and APP_AGENT_VALUE, which are two
	 * identical copies of one fixed identifier with a version written into the literal.
	 * getUserAgent instead appends the running package name after the V.
	 */
	public static final String APP_NAME = "grtapp";
	public static final String APP_AGENT_ANDROID = "grtapp,android-V1.0.0";
	public static final String APP_AGENT_VALUE = "grtapp,android-V1.0.0";
	/**
	 * The ufo- names here form one header family together with UFO_ID_HEADER further up, and
	 * REFERER_HEADER is the standard HTTP Referer header name.
	 */
	public static final String UFO_SRC_HEADER = "ufo-src";
	public static final String REFERER_HEADER = "Referer";
	public static final String UFO_AGENT_HEADER = "ufo-agent";
	public static final String UFO_UN_HEADER = "ufo-un";
	public static final String UFO_TAG_HEADER = "ufo-tag";
	/**
	 * This is the standard media type for URL-encoded form bodies, a value suited to
	 * CONTENT_TYPE_HEADER when a body is sent as key=value pairs.
	 */
	public static final String FORM_URLENCODED_TYPE = "application/x-www-form-urlencoded";
	public static final String ORG_ID_PARAM = "orgId";
	@NotNull
	public static final String MEMBER_NAME_PARAM = "memberName";
	public static final String MEMBER_ANSWER_PARAM = "memberAnswer";
	@NotNull
	public static final String COURSE_NAME_PARAM = "courseName";
	@NotNull
	public static final String CLASS_NAME_PARAM = "className";
	public static final String MEM_PAPER_ID_PARAM = "memPaperId";
	public static final String REAL_NAME_PARAM = "realName";
	public static final String HAS_REGISTER_PARAM = "hasRegister";
	public static final String VISIT_TYPE_PARAM = "visitType";
	public static final String ENG_NAME_PARAM = "engName";
	public static final String GENDER_PARAM = "gender";
	public static final String BANK_CARD_PARAM = "bankCard";
	public static final String INS_NAME_PARAM = "insName";
	public static final String INDUSTRY_PARAM = "industry";
	public static final String ADDRESS_PARAM = "address";
	public static final String THIRD_COURSE_PARAM = "thirdCourse";
	public static final String ID_CARD_PARAM = "idCard";
	public static final String WORK_UNIT_PARAM = "workUnit";
	public static final String BUSINESS_DICT_PARAM = "businessDict";
	/**
	 * Like USERNAME_FORM_KEY, this field is not final, so its value is read at run time and can be
	 * replaced. SOURCE_TYPE_PARAM holds the same literal as a final constant.
	 */
	public static String SOURCE_TYPE_KEY = "sourceType";
	public static final String BIRTHDAY_PARAM = "birthday";
	public static final String CLOCK_IN_DOT_PARAM = "clockInDot";
	public static final String ANSWER_PARAM = "answer";
	public static final String SOURCE_EXAM_PAPER_ID_PARAM = "sourceExamPaperId";
	public static final String REFUND_REASON_PARAM = "refundReason";
	public static final String ORDER_ITEM_ID_PARAM = "orderItemId";
	public static final String EXAM_RESOURCE_ID_PARAM = "examResourceId";
	public static final String ITEM_ID_PARAM = "itemId";
	public static final String ITEM_TYPE_PARAM = "itemType";
	public static final String ITEM_EXAM_ID_PARAM = "itemExamId";
	/**
	 * Seven application package names share one prefix and can be compared with
	 * context.getPackageName() to tell builds apart. PACKAGE_MY_APPLICATION is also the package
	 * prefix of the CropImageActivity that PortraitPicker opens.
	 */
	public static final String PACKAGE_CIVIL = "com.zalvodex.guorentong.civil";
	public static final String PACKAGE_GREEN_COLLEGE = "com.zalvodex.guorentong.greencollege";
	public static final String PACKAGE_MY_APPLICATION = "com.zalvodex.guorentong.myapplication";
	public static final String PACKAGE_ART_TEACH = "com.zalvodex.guorentong.artteach";
	public static final String PACKAGE_VOCATION_EDU = "com.zalvodex.guorentong.vocationedu";
	public static final String PACKAGE_BUILDING_EDU = "com.zalvodex.guorentong.buildingedu";
	public static final String PACKAGE_PARTY_BUILDING = "com.zalvodex.guorentong.partybuilding";
	public static final String LEVEL_PARAM = "level";
	public static final String BIND_CODE_PARAM = "bindCode";
	public static final String BIND_VERIFY_TYPE_PARAM = "bindVeriyType";
	public static final String SMS_CODE_PARAM = "smsCode";
	public static final String ACCESS_TOKEN_PARAM = "accessToken";
	public static final String PHOTO_PATH_PARAM = "photoPath";
	public static final String EMPTY_VALUE = "";
	public static final String CLOCKIN_ID_PARAM = "clockinId";
	public static final String CT_PARAM = "ct";
	public static final String PRODUCT_NAME_PARAM = "productName";
	public static final String MONTH_PARAM = "month";
	public static final String SALE_PRICE_PARAM = "salePrice";
	public static final String FLAG_PARAM = "flag";
	public static final String IS_TOP_PARAM = "istop";
	public static final String TEACHER_VALUE = "teacher";
	@NotNull
	public static final String TASK_TEMPLATE_ID_PARAM = "taskTemplateId";
	@NotNull
	public static final String TASK_NAME_PARAM = "taskName";
	public static final String TRAINING_YEAR_PARAM = "trainingYear";
	public static final String DEVICE_TYPE_PARAM = "deviceType";
	public static final String MSG_ID_PARAM = "msgId";
	public static final String ID_PARAM = "id";
	public static final String BIZ_TYPE_PARAM = "bizType";
	@NotNull
	public static final String ATTACHMENT_NAME_PARAM = "attachmentName";
	public static final String ORDER_IDS_PARAM = "orderIds";
	public static final String ATTACHMENT_INFO_PARAM = "attachmentInfo";
	@NotNull
	public static final String SCORE_PARAM = "score";
	public static final String APP_KEY_H = "13145854983311";
	public static final String EMAIL_PARAM = "email";
	public static final String RECORD_ID_PARAM = "recordId";
	public static final String TENANT_ID_PARAM = "tenantId";
	public static final String ORG_ADDRESS_PARAM = "orgAddress";
	public static final String APP_KEY_K = "13145854983311";
	public static final String EXAM_PAPER_ID_PARAM = "examPaperId";
	public static final String ROOT_SEL_ID_PARAM = "rootSelId";
	public static final String STUDENT_ID_PARAM = "studentId";
	public static final String SEGMENT_ID_PARAM = "segmentId";
	public static final String SECRET_KEY_PARAM = "secretKey";
	public static final String COURSE_ID_PARAM = "courseId";
	public static final int VALUE_ONE = 1;
	public static final String EXAM_ID_PARAM = "examId";
	public static final String DATA_IDS_PARAM = "dataIds";
	public static final String VIDEO_ID_PARAM = "videoId";
	public static final String SEG_ID_PARAM = "segId";
	public static final String QUARTERS_PARAM = "quarters";
	public static final String IS_FINISH_PARAM = "isFinish";
	public static final String ORG_ID_KEY = "orgId";
	public static final String PLAY_PROGRESS_PARAM = "playProgress";
	public static final String PROGRESS_STATE_PARAM = "progressState";
	public static final String COUNT_DOWN_PARAM = "countDown";
	/**
	 * LOGIN_URL is the only absolute address in the class; every other member is a key, a header
	 * name, a code or an identifier.
	 */
	public static final String LOGIN_URL = "https://portal.example/login.do";

	/**
	 * 拼接客户端标识，格式为 grtapp,android-V + 包名
	 */
	public static String getUserAgent(Context context) {
		try {
			// Asking for the app's own package info returns that same name in packageName, so for
			// a package a.b.c the result is grtapp,android-Va.b.c. The package name follows the V,
			// not a version.
			String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			return new StringBuffer().append("grtapp,android-V").append(packageName).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
