/*
 * Builds the absolute URLs the app calls. Each URL joins a base address held in a public static
 * field, an optional version segment, and a path read from string resources through the supplied
 * Context. Every base, version and segment field is static and non-final, so assigning one changes
 * each URL built afterwards by any object, and getInstance hands out one shared object lazily.
 * Most methods concatenate plainly. Those whose resource is a template fill it with String.format,
 * and a few also put literal ids or empty strings into fixed slots. Nothing is cached, so every
 * call reads its fields and resources again.
 */
package app.util;

import android.content.Context;

import com.zalvodex.guorentong.bbmg.R;

/**
 * There is only the implicit constructor, so getInstance is not the only way to get an object.
 * Because every field is static, any object reads the same values and builds the same URLs.
 */
public class ApiUrls {

    /**
     * Sits between the base and the path for the v1 endpoints. It is read on each call, so
     * reassigning it changes all of those URLs at once.
     */
    public static String v1 = "/v1";

    /**
     * Used by the passport login, sign-up, code and rebind URLs and by stageListSegmentUrl. The
     * two version fields are independent, so changing one leaves the other's endpoints as they
     * were.
     */
    public static String v2 = "/v2";
    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed object
     * rather than a reference published before construction finished.
     */
    public static volatile ApiUrls instance = null;
    /**
     * Segment for member organisation endpoints, placed after api_base or org_host. Some methods
     * read it without this, which is the same static field either way.
     */
    public static String org = "/org";
    /**
     * Read only by passportLoginUrl, which appends it after passport_api_base and v2 without any
     * resource lookup.
     */
    public static String login = "/login";
    /**
     * Base for getInformationUrl and partyLifeUrl, the only two methods built on it.
     */
    public static String rms_host = "https://content.media.example";
    /**
     * The derived bases below start with the same text but are separate fields, not computed from
     * this one. Assigning a new web_host leaves api_base, h5_base and the others pointing at the
     * old address.
     */
    public static String web_host = "https://www.training.example";
    /**
     * Holds the same text as web_host but is read on its own by getUpdatePicUrl,
     * getSystemMessageReadedUrl and fileUrl. Those three can therefore be moved to another host
     * without touching web_host.
     */
    public static String file_host = "https://www.training.example";
    /**
     * No method on this base adds a version segment. getAnswerQuestionnaireStateUrl and
     * questionWjxAppraiseStateUrl insert a '/' themselves, and the rest append the resource
     * directly.
     */
    public static String xx_api_base = "https://www.training.example/xxapi";
    /**
     * The most widely used base. It is followed by org for member organisation endpoints, by the
     * literal "/member/app" plus v1 for the projectCenterExam calls, and otherwise by a bare
     * resource path.
     */
    public static String api_base = "https://www.training.example/api";
    /**
     * Base for page addresses. Many of its methods append an id right after a resource path, so
     * that resource has to end with whatever separator the id needs.
     */
    public static String h5_base = "https://www.training.example/h5";
    /**
     * Nearly always followed by v1. stageListSegmentUrl is the only method that pairs it with v2.
     */
    public static String app_api_base = "https://www.training.example/api/open/app";
    /**
     * Read by getCommonReplyUrl, courseDetailUrl and courseLessonMenuUrl, each of which follows it
     * with v1.
     */
    public static String open_h5_base = "https://www.training.example/api/open/h5";
    /**
     * Always followed by a version field. In passportLoginUrl that is v2 followed by login, and
     * which version a method uses is fixed in its body.
     */
    public static String passport_api_base = "https://www.training.example/p/passport/api";
    /**
     * Only autoLoginUrl reads this base, and it appends its resource without a version segment.
     */
    public static String passport_base = "https://www.training.example/p/passport";
    public static String storage_base = "https://www.training.example/storage";
    /**
     * Used by teacherCategoryUrl and projectBuyUrl. In teacherCategoryUrl the version sits between
     * two resources rather than right after the base.
     */
    public static String open_api_base = "https://www.training.example/api/open";
    /**
     * Base for enaeaLoginUrl and the two thirdMobileVerify methods. None of them reads any other
     * base.
     */
    public static String enaea_host = "https://study.enaea.edu.cn";
    public static String partner_host = "https://portal.partner.example/h/dx/school/wz/";
    /**
     * Read only by teamQuestionUrl, where it becomes part of the format template itself. A '%' in
     * this value would therefore be parsed as a format specifier.
     */
    public static String train_host = "https://manage.training-site.example";
    /**
     * Base for the page URLs built from multi-slot templates, such as the project detail, live,
     * studio and study record pages.
     */
    public static String cn_host = "https://www.training-site.example";
    /**
     * Always followed by org. It serves the studio, clock-in, course-parameter and praise
     * endpoints, while the other org endpoints go through api_base.
     */
    public static String org_host = "https://org.training-site.example";
    /**
     * Read by behaviorVerifyPositionUrl and behaviorVerifyPicUrl only, and neither adds a version
     * segment.
     */
    public static String support_host = "https://support.cloud.example";
    /**
     * Read only by regionListUrl.
     */
    public static String cdn_host = "https://cdn1.static.example";

    /**
     * Double-checked locking. The unlocked null test keeps the common path free of the monitor,
     * and the second test inside the lock stops two threads that both saw null from each creating
     * an object.
     */
    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }

    /**
     * The format string is in code rather than in a resource, so this path cannot be changed
     * through resources. For example, str = "12" gives api_base + "/member/project/preview/12".
     */
    public String projectPreviewUrl(Context context, String str) {
        return this.api_base + String.format("/member/project/preview/%s", str);
    }

    public String getEngNameUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.eng_name_url);
    }

    public String orderListUrl(Context context) {
        return this.api_base + context.getString(R.string.order_list);
    }

    public String getProductOrderUrl(Context context) {
        return this.api_base + context.getString(R.string.product_order_url);
    }

    public String regionListUrl(Context context) {
        return this.cdn_host + context.getString(R.string.region_list_url);
    }

    public String getUnitInfo(Context context) {
        return this.xx_api_base + context.getString(R.string.unit_info_url);
    }

    public String certificationStateCheckUrl(Context context) {
        // Yields api_base, then "/org", then the resource text. No separator is added between the
        // three, so each part must bring its own leading '/'.
        return this.api_base + org + context.getString(R.string.certification_state_check_url);
    }

    public String examFaceRecognizedConfigUrl(Context context, String str) {
        // The template is formatted before the base is prepended, so only the resource text is
        // scanned for specifiers. A template with no slot comes back unchanged and str is dropped,
        // because String.format ignores extra arguments.
        return this.api_base + String.format(context.getString(R.string.exam_face_recognized_config_1_url), str);
    }

    public String getMobileLoginUrl(Context context) {
        // The passport login variants differ only in version and resource: this method,
        // oneKeyLoginUrl and getThirdLoginUrl use v2, while the deprecated loginUrl uses v1.
        return this.passport_api_base + this.v2 + context.getString(R.string.mobile_login_url);
    }

    public String productsPayUrl(Context context) {
        return this.api_base + context.getString(R.string.products_pay_url);
    }

    public String appRegisterUrl(Context context) {
        // Registration here goes through v1, while signUpUrl builds a v2 passport URL from a
        // different resource, so the two resolve to separate paths.
        return this.passport_api_base + this.v1 + context.getString(R.string.app_register);
    }

    public String updateCertificationStateUrl(Context context) {
        return this.api_base + org + context.getString(R.string.update_certification_state_url);
    }

    public String getChangeUserMobileUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.change_user_mobile);
    }

    public String examUserFacialStateUrl(Context context) {
        return this.api_base + context.getString(R.string.exam_user_facial_state_url);
    }

    public String myStudioListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.my_studio_list);
    }

    public String projectAttestUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_attest);
    }

    public String requestCourseListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.request_course_list);
    }

    public String updateHeadImageUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.update_head_image);
    }

    public String chatRoomUrl(Context context, long classId) {
        // classId is appended in decimal with no separator, so the resource must supply any '/' or '='
        // before the id. For example, classId = 42 gives h5_base + chat_room_url + "42", and classId = -1
        // gives "...-1".
        return this.h5_base + context.getString(R.string.chat_room_url) + classId;
    }

    public String getExistInUnitUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.exist_in_unit_url);
    }

    public String projectAndClassUrl(Context context, long projectId, long classId) {
        // For example, projectId = 7 and classId = 9 give app_api_base + "/v1" + name_project_and_class + "7" +
        // name_project_and_class_classid + "9". The classid resource is the only separator between
        // the two ids.
        return this.app_api_base + this.v1 + context.getString(R.string.name_project_and_class) + projectId + context.getString(R.string.name_project_and_class_classid) + classId;
    }

    public String projectCenterExamUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_center_exam);
    }

    public String requiredCourseModuleListUrl(Context context) {
        return this.api_base + context.getString(R.string.required_course_module_list_url);
    }

    public String updateMemInfoUrl(Context context) {
        return this.api_base + org + context.getString(R.string.update_mem_info);
    }

    public String getCheckAuthCodeUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.check_auth_code_url);
    }

    public String getFaceForceQuestionnaireListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_force_questionnaire_list_url);
    }

    public String noticeBulletinUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.notice_bulletin);
    }

    public String projectCenterExamInfoUrl(Context context) {
        // The literal "/member/app" sits between api_base and v1. It is repeated in each
        // projectCenterExam method built on api_base rather than kept in a field, so changing it
        // means editing every one of them.
        return this.api_base + "/member/app" + this.v1 + context.getString(R.string.project_center_exam_info);
    }

    public String resetPasswordUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.reset_password_url);
    }

    public String updateNameUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.update_name_url);
    }

    public String faceRecognizedResultUrl(Context context) {
        return this.api_base + context.getString(R.string.face_recognized_result_url);
    }

    public String getFaceHomeworkListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_homework_list_url);
    }

    public String noticeBulletinDetailUrl(Context context, String noticeId) {
        // noticeId is appended without percent-encoding, so a value containing '?', '&' or '/' changes
        // the URL's structure. A null noticeId becomes the text "null".
        return this.h5_base + context.getString(R.string.notice_bulletin_detail) + noticeId;
    }

    public String projectCenterExamSaveUrl(Context context) {
        return this.api_base + "/member/app" + this.v1 + context.getString(R.string.project_center_exam_save);
    }

    public String getSaveFaceHomeworkUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_homework_save_url);
    }

    public String updatePasswordUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.update_password_url);
    }

    public String checkLoginStatusUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.check_login_status);
    }

    public String getFaceHomeworkTemplateDescUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_homework_template_desc_url);
    }

    public String noticeBulletinFirstPageUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.notice_bulletin_from_first_page);
    }

    public String projectCenterExamSaveSingleQuestionUrl(Context context) {
        return this.api_base + "/member/app" + this.v1 + context.getString(R.string.project_center_exam_save_single_question);
    }

    public String saveInvoiceInfoUrl(Context context) {
        // Built on web_host itself rather than on api_base, so this resource carries the whole
        // path after the host.
        return this.web_host + context.getString(R.string.save_invoice_info_url);
    }

    public String getUpdatePicUrl(Context context) {
        // Reads file_host, so moving uploads to another host only needs that field changed, with
        // web_host and api_base left as they are.
        return this.file_host + context.getString(R.string.update_pic_url);
    }

    public String tokenCheckUrl() {
        // Needs no Context because its path is a literal, so it can be built where no Android
        // context is at hand.
        return this.passport_api_base + this.v1 + "/tokenCheck";
    }

    public String getFaceHomeworkUserDescUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_homework_user_desc_url);
    }

    public String openClassNoticeListUrl(Context context) {
        return this.api_base + context.getString(R.string.open_class_notice_list);
    }

    public String projectCenterExamSubmitUrl(Context context) {
        return this.api_base + "/member/app" + this.v1 + context.getString(R.string.project_center_exam_submit);
    }

    public String saveStudentUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.save_student_url);
    }

    public String userInfoUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.user_info);
    }

    public String getChooseProjectEnrollListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.choose_project_enroll_list_url);
    }

    public String faceProjectCheckNeedInfoUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_project_check_need_info_url);
    }

    public String openClassStudyTotalMinuteUrl(Context context) {
        return this.api_base + context.getString(R.string.open_class_study_total_minute);
    }

    public String projectCenterExamTodoUrl(Context context) {
        return this.api_base + "/member/app" + this.v1 + context.getString(R.string.project_center_exam_todo);
    }

    public String saveTrainExperienceUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.save_train_experience_url);
    }

    public String verificationSmsUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.verification_sms);
    }

    public String getChooseRoleOrSubjectUrl(Context context, String str) {
        // str fills the template's slot, and String.format prints a null str as the text "null".
        return this.xx_api_base + String.format(context.getString(R.string.choose_train_prop_url), str);
    }

    public String getFaceProjectCompleteInfoUpdateUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_project_complete_info_update_url);
    }

    public String offlineActivityUrl(Context context) {
        return this.h5_base + context.getString(R.string.offline_activity_url);
    }

    public String examTodoUrl(Context context) {
        return this.api_base + context.getString(R.string.exam_todo_url);
    }

    public String teacherCategoryUrl(Context context) {
        // Yields open_api_base + teacher + v1 + category. The teacher resource must end where v1's
        // leading '/' can follow directly.
        return this.open_api_base + context.getString(R.string.teacher) + this.v1 + context.getString(R.string.category);
    }

    public String behaviorVerifyPositionUrl(Context context) {
        // Like behaviorVerifyPicUrl, this appends the resource straight onto support_host with no
        // version or org segment.
        return this.support_host + context.getString(R.string.behavior_verify_verify_position);
    }

    public String getChooseSignUpCancelUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.choose_signup_cancel_url);
    }

    public String getFaceProjectCompleteInfoUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_project_complete_info_url);
    }

    public String offlineActivityItemUrl(Context context, long j) {
        // j is appended in decimal. For example, j = 305 gives h5_base + offline_activity_item_url
        // + "305".
        return this.h5_base + context.getString(R.string.offline_activity_item_url) + j;
    }

    public String projectCenterExamV2ListUrl(Context context) {
        return this.api_base + context.getString(R.string.project_center_exam_v2_list);
    }

    public String studyRecordFirstSegmentUrl(Context context, String projectId, String classId, String segmentId) {
        // projectId, classId and segmentId fill the template's three slots in order. Unused extra slots would
        // throw rather than be left blank.
        return this.cn_host + String.format(context.getString(R.string.study_record_first_segment_url), projectId, classId, segmentId);
    }

    public String getVerifyStudyCard(Context context) {
        return this.api_base + context.getString(R.string.check_card_url);
    }

    public String getChooseSignUpUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.choose_sign_up);
    }

    public String faceProjectCourseMeansListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_project_course_means_list_url);
    }

    public String oneKeyLoginUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.one_key_login_url);
    }

    public String examItemSubmitUrl(Context context) {
        return this.api_base + context.getString(R.string.exam_item_submit_url);
    }

    public String selectiveAddCourseUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.selective_add_course);
    }

    public String versionUpdateUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.version_update);
    }

    public String getChooseSignUpValidateUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.choose_signup_validate_url);
    }

    public String faceProjectDiscussLiveDescH5Url(Context context, String str, String str2, String str3, String str4) {
        // The four strings fill the template's slots in parameter order. A template with fewer
        // than four slots drops the trailing values without error.
        return this.cn_host + String.format(context.getString(R.string.face_project_discuss_live_desc_h5_url), str, str2, str3, str4);
    }

    public String openCourseBuyUrl(Context context, String str) {
        return this.api_base + String.format(context.getString(R.string.open_course_buy_url), str);
    }

    public String examSubmitUrl(Context context) {
        return this.api_base + context.getString(R.string.exam_submit_url);
    }

    public String selectiveCourseCategoryListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.selective_course_category_list);
    }

    public String courseVideoUrl(Context context, String str) {
        // Unlike the other h5_base methods, this one inserts v1 after the base, then the resource,
        // then str appended raw.
        return this.h5_base + this.v1 + context.getString(R.string.course_video) + str;
    }

    public String getChooseStudyEnrollListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.choose_study_enroll_list_url);
    }

    public String faceProjectTeacherListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_project_teacher_list_url);
    }

    public String openClassEnrollListUrl(Context context, String str) {
        return this.api_base + context.getString(R.string.open_class_enroll_list) + str;
    }

    public String projectCenterHomeworkUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_center_homework);
    }

    public String selectiveCourseListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.selective_course_list);
    }

    public String courseStudyProgressUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.course_study_progress);
    }

    public String getChooseTrainModeUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.choose_train_mode_url);
    }

    public String getFaceQuestionnaireListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_questionnaire_list_url);
    }

    public String openClassNoticeBulletinDetailUrl(Context context, String noticeId) {
        // Built the same way as noticeBulletinDetailUrl but with its own resource: the id is
        // appended raw after the path.
        return this.h5_base + context.getString(R.string.open_class_notice_bulletin_detail) + noticeId;
    }

    public String projectCenterExamRevokeUrl(Context context) {
        return this.api_base + "/member/app" + this.v1 + context.getString(R.string.project_center_exam_revoke);
    }

    /**
     * Marked deprecated, so callers get a compiler warning. It builds a v1 passport URL, while
     * getSmsCodeUrl builds a v2 one from another resource.
     */
    @Deprecated
    public String sendSmsUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.send_sms_url);
    }

    public String getLiveUrl(Context context, String str, String str2, String str3, String str4, String str5) {
        // Eight values fill the template in order: the four caller strings, an empty string, two
        // fixed literal ids, then str5. For example, str through str5 = "a".."e" puts "e" into the
        // eighth slot, not the fifth, so the template's slot count and order must match this list.
        return this.cn_host + String.format(context.getString(R.string.web_live_url), str, str2, str3, str4, "", "13145854983311", "433464365829283840", str5);
    }

    public String clockInCheckVerificationCodeUrl(Context context) {
        return this.org_host + org + context.getString(R.string.clock_in_check_verification_code_url);
    }

    public String faceQuestionnaireSaveAnswerRelUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_questionnaire_save_answer_rel_url);
    }

    public String openDetailUrl(Context context, String str) {
        return this.h5_base + context.getString(R.string.open_detail) + str;
    }

    public String examInfoUrl(Context context) {
        return this.api_base + context.getString(R.string.exam_info_url);
    }

    public String serviceAgreementUrl(Context context, String str) {
        // The formatted result is appended to h5_base, so the template holds only the path after
        // that base, with str in its slot.
        return this.h5_base + String.format(context.getString(R.string.service_agreement), str);
    }

    public String electiveCourseCatergoryListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.elective_course_catergory_list);
    }

    public String clockInRefreshVerificationCodeUrl(Context context) {
        return this.org_host + org + context.getString(R.string.clock_in_refresh_verification_code_url);
    }

    public String getFaceRecognizedTokenUrl(Context context) {
        return this.api_base + context.getString(R.string.face_recognized_token_url);
    }

    public String openDetailShareH5Url(Context context, String str) {
        if (StringUtils.isEmpty("433464365829283840")) {
            return this.cn_host + String.format(context.getString(R.string.open_detail_share_h5), str, "13145854983311");
        }
        // The template gets str and a literal id in its two slots, and then "&orgId=" and the
        // other literal are appended. The formatted template must already contain a '?' for that
        // pair to be read as a query parameter.
        return this.cn_host + String.format(context.getString(R.string.open_detail_share_h5), str, "13145854983311") + "&orgId=" + "433464365829283840";
    }

    public String getProjectCertificationStateUrl(Context context) {
        return this.web_host + context.getString(R.string.project_certification_state_url);
    }

    public String shoppingCartUrl(Context context) {
        return this.api_base + context.getString(R.string.shopping_cart_url);
    }

    public String yesterdayRankUrl(Context context, long j, long j2) {
        // For example, j = 3 and j2 = 8 give app_api_base + "/v1" + yesterday_rank + "3" +
        // file_separator + "8". The file_separator resource is the only thing between the two
        // numbers.
        return this.app_api_base + this.v1 + context.getString(R.string.yesterday_rank) + j + context.getString(R.string.file_separator) + j2;
    }

    public String commonQuestionUrl(Context context) {
        return this.h5_base + context.getString(R.string.common_problem);
    }

    public String firstLoginSetPasswordUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.first_login_set_password_url);
    }

    public String openCourseLessonMenuUrl(Context context, String openClassId) {
        // openClassId is appended raw, so an empty value leaves the URL ending at the resource
        // path.
        return this.api_base + context.getString(R.string.open_course_lesson_menu) + openClassId;
    }

    public String projectCertificationWebUrl(Context context, String projectId, String classId) {
        // The slot order is projectId, classId, an empty string, then the two literal ids. This differs
        // from the order in projectInfoH5Url, so the templates are not interchangeable.
        return this.web_host + String.format(context.getString(R.string.project_certification_web_url), projectId, classId, "", "13145854983311", "433464365829283840");
    }

    public String signUpUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.sign_up_url);
    }

    public String videoDetailUrl(Context context, String str) {
        // The comments resource is appended after str, so the id sits in the middle of the path
        // rather than at its end.
        return this.h5_base + context.getString(R.string.video_detail) + str + context.getString(R.string.comments);
    }

    public String getCommonReplyUrl(Context context) {
        return this.open_h5_base + this.v1 + context.getString(R.string.common_reply);
    }

    public String fixBindMobileUrl(Context context) {
        return this.api_base + org + context.getString(R.string.fix_bind_mobile);
    }

    public String openCourseMyLessonMenuUrl(Context context) {
        return this.api_base + context.getString(R.string.open_course_my_lesson_menu);
    }

    public String projectStudentPerfectUrl(Context context) {
        return this.api_base + context.getString(R.string.project_student_perfect_url);
    }

    public String signOutPersonUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.sign_out_person);
    }

    public String demandDetailUrl(Context context, String courseId, String segmentId) {
        // courseId comes before the segid resource and segmentId ends the URL. Both are plain
        // strings, so swapped arguments at a call site still give a well-formed but different URL.
        return this.h5_base + context.getString(R.string.demand_detail) + courseId + context.getString(R.string.demand_detail_segid) + segmentId;
    }

    public String communicationReplyDescUrl(Context context, String discussId) {
        // v1 is read here without this. As a static field it is the same value either way.
        return this.app_api_base + v1 + String.format(context.getString(R.string.communication_reply_desc), discussId);
    }

    public String getFixBindMobileUrl2(Context context) {
        return this.api_base + org + context.getString(R.string.fix_bind_mobile2);
    }

    public String openCourseRequireAndSituationUrl(Context context, String openClassId) {
        return this.api_base + String.format(context.getString(R.string.open_course_require_and_situation_1_url), openClassId);
    }

    public String projectCourseAndTestListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_course_and_test_list);
    }

    public String getSmsCodeUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.get_sms_code_url);
    }

    public String updateBaseInfoUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.update_base_info_url);
    }

    public String communicationReplyListUrl(Context context) {
        return this.app_api_base + v1 + context.getString(R.string.communication_reply_list);
    }

    public String homeworkResearchResultExamTodoUrl(Context context) {
        return this.api_base + context.getString(R.string.homework_research_result_exam_todo_url);
    }

    public String getStudioListUrl(Context context) {
        return this.org_host + org + context.getString(R.string.open_studio_list);
    }

    public String projectCourseClockInDotUrl(Context context) {
        return this.org_host + org + context.getString(R.string.project_course_clock_in_dot_url);
    }

    public String stageListUrl(Context context, long projectId, String segmentId, long classId) {
        // The order is projectId, then the segment template filled with segmentId, then classId. That template must
        // hold exactly one slot for segmentId before classId is appended.
        return this.app_api_base + v1 + context.getString(R.string.stage_list) + projectId + String.format(context.getString(R.string.stage_list_segmentid_classid), segmentId) + classId;
    }

    public String updateBusinessUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.update_business_url);
    }

    public String communicationSaveReplyUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.communication_save_reply);
    }

    public String homeworkListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.homework_list);
    }

    public String orderCheckUrl(Context context) {
        return this.api_base + context.getString(R.string.order_check_url);
    }

    public String projectCourseClockInUpdateUrl(Context context) {
        return this.api_base + org + context.getString(R.string.project_course_clock_in_update_url);
    }

    public String stageDetailUrl(Context context, long itemType, long itemId) {
        // For example, itemType = 10 and itemId = 20 give app_api_base + "/v1" + stage_detail + "10" +
        // stage_detail_item + "20".
        return this.app_api_base + this.v1 + context.getString(R.string.stage_detail) + itemType + context.getString(R.string.stage_detail_item) + itemId;
    }

    public String communicationSecondReplyListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.communication_second_reply_list);
    }

    public String hwMeetingLoginInfoUrl(Context context) {
        return this.api_base + context.getString(R.string.hw_meeting_login_info_url);
    }

    public String getOrderDetailUrl(Context context, String str) {
        return this.api_base + String.format(context.getString(R.string.order_detail_1_url), str);
    }

    public String projectCourseParamsUrl(Context context) {
        return this.org_host + org + context.getString(R.string.project_course_params_url);
    }

    public String stageListSegmentUrl(Context context, long projectId, long classId) {
        // Shares the stage_list resource with stageListUrl but uses v2 and a different separator
        // resource, and takes no segment id. For example, projectId = 4 and classId = 6 give
        // app_api_base + "/v2" + stage_list + "4" + stage_list_segment_classid + "6".
        return this.app_api_base + this.v2 + context.getString(R.string.stage_list) + projectId + context.getString(R.string.stage_list_segment_classid) + classId;
    }

    public String communicationListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.communication_list);
    }

    public String getInfoRecordUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.info_record_url);
    }

    public String orderInvoiceByDataIdsInfoUrl(Context context) {
        return this.web_host + context.getString(R.string.order_invoice_by_data_ids_info_url);
    }

    public String projectDetailUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.project_detail);
    }

    public String studioDescH5Url(Context context, String studioId) {
        return this.cn_host + String.format(context.getString(R.string.studio_desc_h5), studioId);
    }

    public String courseBasicUrl(Context context, String str) {
        return this.app_api_base + v1 + context.getString(R.string.course_basic) + str;
    }

    public String getInformationUrl(Context context) {
        return this.rms_host + context.getString(R.string.information_url);
    }

    public String orderItemInvoiceInfoUrl(Context context) {
        return this.web_host + context.getString(R.string.order_item_invoice_info_url);
    }

    public String projectDetailV2Url(Context context, String str, String str2, String str3, String str4) {
        // This method, projectDetailV3Url and projectH5DetailV2Url pass the same four strings in
        // the same order and differ only in the template they fill.
        return this.cn_host + String.format(context.getString(R.string.project_detail_v2_url), str, str2, str3, str4);
    }

    public String studioDescH5ShareUrl(Context context, String studioId) {
        return this.cn_host + String.format(context.getString(R.string.studio_desc_h5_share), studioId);
    }

    public String courseDetailUrl(Context context, String courseId) {
        return this.open_h5_base + this.v1 + context.getString(R.string.course_detail_url) + courseId;
    }

    public String orderPayMethodUrl(Context context) {
        return this.api_base + context.getString(R.string.order_pay_method_url);
    }

    public String projectDetailV3Url(Context context, String str, String str2, String str3, String str4) {
        return this.cn_host + String.format(context.getString(R.string.project_detail_v3_url), str, str2, str3, str4);
    }

    public String studyRecordCategoryUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.study_record_category_url);
    }

    public String accountSignUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.accountSign_url);
    }

    public String courseEntranceUrl(Context context, String str) {
        return this.app_api_base + v1 + context.getString(R.string.course_entrance) + str;
    }

    public String studyRecordItemDescUrl(Context context, String projectId, String classId, String segmentId) {
        return this.api_base + String.format(context.getString(R.string.study_record_item_desc_url), projectId, classId, segmentId);
    }

    public String orderPayUrl(Context context) {
        return this.api_base + context.getString(R.string.order_pay_url);
    }

    public String getEnrollInfoUrl(Context context) {
        return this.api_base + context.getString(R.string.project_enroll_info_url2);
    }

    public String getStudyRecordListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.study_record_list_url);
    }

    public String activeAccountUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.active_account_url);
    }

    public String courseHits1Url(Context context, String str) {
        return this.api_base + String.format(context.getString(R.string.course_hits_1_url), str);
    }

    public String getJoinUnitRecordsUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.join_unit_record_url);
    }

    public String getOrgOrStudentUrl(Context context, String projectId) {
        // projectId goes into the template's slot rather than being appended, so the template
        // decides whether it lands mid-path or in a query.
        return this.xx_api_base + String.format(context.getString(R.string.org_or_student_url), projectId);
    }

    public String projectEnrollV2Url(Context context) {
        return this.api_base + context.getString(R.string.project_enroll_v2_url);
    }

    public String getStudySituationUrl(Context context) {
        return this.web_host + context.getString(R.string.study_situation_url);
    }

    public String addCommunicationUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.add_communication);
    }

    public String courseLessonMenuUrl(Context context) {
        return this.open_h5_base + this.v1 + context.getString(R.string.course_lesson_menu);
    }

    public String getJoinedUnits(Context context) {
        return this.xx_api_base + context.getString(R.string.joined_units_url);
    }

    public String getOrgSituationUrl(Context context) {
        return this.api_base + org + context.getString(R.string.org_situation_url);
    }

    public String projectH5DetailV2Url(Context context, String str, String str2, String str3, String str4) {
        return this.cn_host + String.format(context.getString(R.string.project_h5_detail_v2_url), str, str2, str3, str4);
    }

    public String studyCommunicationGroupsUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.study_communication_groups);
    }

    public String addDiaryUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.add_diary);
    }

    public String coursesListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.couse_list);
    }

    public String journalListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.journal_list);
    }

    public String orgTenantIdUrl(Context context) {
        return this.api_base + context.getString(R.string.org_tenant_id_url);
    }

    public String projectInfoH5Url(Context context, String str) {
        // The slots get str, the first literal id, an empty string, then the second literal id.
        // The empty third slot leaves that position blank in the output.
        return this.web_host + String.format(context.getString(R.string.project_info_h5_url), str, "13145854983311", "", "433464365829283840");
    }

    public String submitTrainExperienceUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.submit_train_experience_url);
    }

    public String addInvoiceUrl(Context context) {
        return this.api_base + context.getString(R.string.add_invoice);
    }

    public String courseTestExamInitUrl(Context context) {
        return this.api_base + context.getString(R.string.course_test_exam_init_url);
    }

    public String judgeAiCourseUrl(Context context, String str) {
        return this.api_base + context.getString(R.string.judge_ai_course) + str;
    }

    public String getJoinClassUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_class_join);
    }

    public String getProjectLevelUnitListUrl(Context context) {
        return this.api_base + context.getString(R.string.project_level_unit_list_url);
    }

    public String getSystemMessageListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.system_message_list_url);
    }

    public String addMemInvoiceUrl(Context context) {
        return this.api_base + context.getString(R.string.add_mem_invoice);
    }

    public String courseTestInfoUrl(Context context) {
        return this.api_base + context.getString(R.string.course_test_info_url);
    }

    public String openCourseReenrollUrl(Context context, String str) {
        return this.api_base + String.format(context.getString(R.string.open_course_reenroll_url), str);
    }

    public String getClassListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_class_list);
    }

    public String projectLiveDescUrl(Context context, String str) {
        return this.app_api_base + v1 + String.format(context.getString(R.string.project_live_desc), str);
    }

    public String getSystemMessageNoReadUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.system_message_no_read_url);
    }

    public String aliAuthTokenUrl(Context context) {
        return this.api_base + org + context.getString(R.string.ali_auth_token_url);
    }

    public String courseVrUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.course_vr_token_url);
    }

    public String projectBuyUrl(Context context) {
        return this.open_api_base + context.getString(R.string.project_buy_url);
    }

    public String getProjectEnrollCodesInfoUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_enroll_codes_info_url);
    }

    public String getLiveH5Url(Context context, String str, String str2, String str3, String str4, String str5) {
        // Five caller strings fill five slots in order with no literals, unlike getLiveUrl, whose
        // template takes eight values.
        return this.cn_host + String.format(context.getString(R.string.live_desc_h5_url), str, str2, str3, str4, str5);
    }

    public String getSystemMessageReadedUrl(Context context) {
        return this.file_host + context.getString(R.string.system_message_readed_url);
    }

    public String allCourseModuleUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.all_course_module);
    }

    public String courseReplyVideoDetailUrl(Context context, String commentId, String courseId) {
        // The argument order is reversed against the parameter list: courseId follows the video-detail
        // segment and commentId follows the comment-id segment.
        return this.h5_base + context.getString(R.string.course_reply_video_detail) + courseId + context.getString(R.string.course_reply_commentid) + commentId;
    }

    public String studioVerificationUrl(Context context) {
        return this.org_host + org + context.getString(R.string.studio_verification);
    }

    public String projectEnrollIndexHandleUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_enroll_index_handle);
    }

    public String projectLiveListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_live_list);
    }

    public String getTeamProjectListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.team_my_project_list);
    }

    public String justPaperIsAnswerUrl(Context context) {
        return this.cn_host + context.getString(R.string.just_paper_is_answer);
    }

    public String getCreateFaceHomeworkUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.create_face_homework_url);
    }

    public String businessLatestOperaUrl(Context context, long j) {
        // j is appended in decimal, and a negative value keeps its minus sign.
        return this.api_base + context.getString(R.string.business_latestopera) + j;
    }

    public String getProjectEnrollInfoUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_enroll_info_url);
    }

    public String liveDescShareH5Url(Context context, String str) {
        return this.cn_host + String.format(context.getString(R.string.live_desc_share_h5), str);
    }

    public String teamQuestionUrl(Context context, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        // The whole string is formatted, base included, and the ten arguments land in the template
        // in parameter order. A '%' in train_host or in the resource beyond the ten slots would be
        // parsed as a specifier and can throw.
        return String.format(this.train_host + context.getString(R.string.team_question_url), str, str2, str3, str4, str5, str6, str7, str8, str9, str10);
    }

    public String getApplyJoinUnit(Context context) {
        return this.xx_api_base + context.getString(R.string.apply_join_unit_url);
    }

    public String dailyReplyDescUrl(Context context, String discussId) {
        return this.app_api_base + this.v1 + String.format(context.getString(R.string.daily_reply_desc), discussId);
    }

    public String lessonDetailStateUrl(Context context, String courseId) {
        return this.api_base + context.getString(R.string.lesson_detail_state) + courseId;
    }

    public String getEnrollUrl(Context context) {
        return this.api_base + context.getString(R.string.project_enroll_url);
    }

    public String projectNoticeBulletinDetailUrl(Context context, String str) {
        return this.h5_base + context.getString(R.string.project_notice_bulletin_detail) + str;
    }

    public String userInfoAltUrl(Context context) {
        // Returns exactly what userInfoUrl returns, since both read xx_api_base and the same
        // user_info resource.
        return this.xx_api_base + context.getString(R.string.user_info);
    }

    public String applyRefundDescUrl(Context context, String str) {
        return this.web_host + String.format(context.getString(R.string.apply_refund_desc_url), str);
    }

    public String dailyReplyListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.daily_reply_list);
    }

    public String getLiveDesc(Context context, String str) {
        return this.api_base + String.format(context.getString(R.string.live_desc_1_url), str);
    }

    public String getMyProjectListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_select);
    }

    public String projectNoticeBulletinDetailV2Url(Context context, String str, String str2) {
        // The slot order is str, an empty string, str2, then a literal id. Because of the empty
        // second slot, str2 is the third value the template sees.
        return this.cn_host + String.format(context.getString(R.string.project_notice_bulletin_detail_v2_url), str, "", str2, "433464365829283840");
    }

    public String getThirdLoginUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.relation_login);
    }

    public String addApplyRefundUrl(Context context) {
        return this.web_host + context.getString(R.string.add_apply_refund_url);
    }

    public String dailySaveReplyUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.daily_save_reply);
    }

    public String livePlayUrl(Context context, String liveId) {
        return this.api_base + context.getString(R.string.live_play_url) + liveId;
    }

    public String projectSelectFirstPageUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_select_first_page);
    }

    public String getProjectSignInRecordUrl(Context context) {
        return this.api_base + context.getString(R.string.project_sign_in_record_url);
    }

    public String getStudioPraiseUrl(Context context) {
        return this.org_host + org + context.getString(R.string.thumbs_up);
    }

    public String getMemInfo(Context context) {
        // getMemInfo, memInfoV2Url and memInfoV3Url all join api_base, org and mem_info_url, so
        // they return equal strings.
        return this.api_base + org + context.getString(R.string.mem_info_url);
    }

    public String dailySecondReplyListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.daily_second_reply_list);
    }

    public String getShareUrl(Context context, String str, String str2, String str3, String str4, String str5) {
        return this.cn_host + String.format(context.getString(R.string.live_desc_share_h5_url), str, str2, str3, str4, str5);
    }

    public String getPartyFunctionUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.party_function_url);
    }

    public String projectSignInRuleUrl(Context context) {
        return this.api_base + context.getString(R.string.project_sign_in_rule_url);
    }

    public String todoThingNoReadUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.todo_thing_no_read_url);
    }

    public String autoCreateUserUrl(Context context) {
        return this.api_base + context.getString(R.string.auto_create_user);
    }

    public String deleteDiaryUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.delete_diary);
    }

    public String getLiveInfoUrl(Context context, String liveId) {
        return this.api_base + context.getString(R.string.live_info_url) + liveId;
    }

    public String partyLifeUrl(Context context) {
        return this.rms_host + context.getString(R.string.party_life_url);
    }

    public String getProjectSignInStudentInfoUrl(Context context) {
        return this.api_base + context.getString(R.string.project_sign_in_student_info_url);
    }

    public String todoListReadedUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.todo_list_readed_url);
    }

    public String autoLoginUrl(Context context) {
        return this.passport_base + context.getString(R.string.auto_login);
    }

    public String deleteDiaryReplyUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.delete_diary_reply);
    }

    public String liveList2Url(Context context) {
        return this.api_base + context.getString(R.string.live_list_2);
    }

    public String getPasswordIntoLiveUrl(Context context) {
        return this.api_base + context.getString(R.string.password_into_live_url);
    }

    public String getProjectSignInUrl(Context context) {
        return this.api_base + context.getString(R.string.project_sign_in_url);
    }

    public String todoThingUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.todo_thing_url);
    }

    public String behaviorVerifyPicUrl(Context context) {
        return this.support_host + context.getString(R.string.behavior_verify_pic_url);
    }

    public String getDeleteJoinUnitRecordsUrl(Context context, String applyId) {
        return this.xx_api_base + String.format(context.getString(R.string.delete_join_unit_record_url), applyId);
    }

    public String liveDetailUrl(Context context, long liveCourseId) {
        // liveCourseId is a long, so it is printed in plain decimal without grouping.
        // liveH5DetailUrl builds the same shape from another resource.
        return this.h5_base + context.getString(R.string.live_detail_url) + liveCourseId;
    }

    public String passportLoginUrl(Context context, int rand) {
        // Built from fields alone with no resource lookup: passport_api_base + v2 + login, which
        // with the shown values is passport_api_base + "/v2/login".
        return this.passport_api_base + this.v2 + login;
    }

    public String getProjectSignupConfigUrl(Context context, String projectId) {
        return this.xx_api_base + String.format(context.getString(R.string.project_signup_config_url), projectId);
    }

    public String getTodoListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.todo_list_url);
    }

    public String getBillDescUrl(Context context, String str) {
        // The string is formatted after joining, so api_base becomes part of the template. str
        // fills the resource's slot, and a '%' in api_base would be read as a specifier.
        return String.format(this.api_base + context.getString(R.string.bill_desc_url), str);
    }

    public String deleteOrderUrl(Context context) {
        return this.api_base + context.getString(R.string.delete_order_url);
    }

    public String liveH5DetailUrl(Context context, long liveCourseId) {
        return this.h5_base + context.getString(R.string.live_h5_detail) + liveCourseId;
    }

    public String getPayInfoUrl(Context context, String str) {
        return this.api_base + String.format(context.getString(R.string.pay_info_1_url), str);
    }

    public String projectUserFacialStateUrl(Context context) {
        return this.api_base + context.getString(R.string.project_user_facial_state_url);
    }

    public String trainDetailH5Url(Context context, String str) {
        // Uses the same slot layout as projectInfoH5Url (str, literal, empty, literal), so both
        // templates must agree on that order.
        return this.web_host + String.format(context.getString(R.string.train_detail_h5_url), str, "13145854983311", "", "433464365829283840");
    }

    public String getBindMobileUrl(Context context) {
        return this.api_base + org + context.getString(R.string.bind_mobile_url);
    }

    public String detailUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.detail_url);
    }

    public String liveTimingUrl(Context context, String str) {
        return this.api_base + context.getString(R.string.live_timing_url) + str;
    }

    public String getPayJumpUrlUrl(Context context) {
        return this.api_base + context.getString(R.string.pay_jump_url_url);
    }

    public String proDetailUrl(Context context, long projectId) {
        return this.h5_base + context.getString(R.string.pro_detail) + projectId;
    }

    public String fileUrl(Context context, String fileId, String encryptKey) {
        // fileId and encryptKey fill the two slots of file_url, with file_host as the base.
        return this.file_host + String.format(context.getString(R.string.file_url), fileId, encryptKey);
    }

    public String getBindProjectCard(Context context) {
        return this.api_base + context.getString(R.string.bind_project_card_url);
    }

    public String diaryOnWebUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.diary_on_web);
    }

    public String getMemSmsCodeUrl(Context context) {
        return this.api_base + context.getString(R.string.get_mem_sms_code_url);
    }

    public String payPartyFeeCheckUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.pay_party_fee_check_url);
    }

    public String proDetailH5Url(Context context, long j) {
        return this.h5_base + context.getString(R.string.pro_detail_h5) + j;
    }

    public String trainExperienceDescUrl(Context context, String trainExperienceId) {
        return this.xx_api_base + String.format(context.getString(R.string.train_experience_Desc_url), trainExperienceId);
    }

    public String getBindRelationUrl(Context context) {
        return this.api_base + org + context.getString(R.string.bind_relation);
    }

    public String dicsAllChildrenUrl(Context context) {
        // Reads the same resource as getDicsAllChildrenUrl without formatting it, so any slot in
        // that template appears unfilled in this result.
        return this.xx_api_base + context.getString(R.string.dics_all_children_1);
    }

    /**
     * Deprecated v1 login path built from a resource. passportLoginUrl builds the v2 login URL
     * from the login field instead.
     */
    @Deprecated
    public String loginUrl(Context context) {
        return this.passport_api_base + this.v1 + context.getString(R.string.login_url);
    }

    public String payPartyFeeListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.pay_party_fee_list_url);
    }

    public String projectIntroUrl(Context context, long j) {
        return this.h5_base + context.getString(R.string.project_intro_url) + j;
    }

    public String getTrainExperienceListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.train_experience_list_url);
    }

    public String getBindStudyCard(Context context) {
        return this.api_base + context.getString(R.string.bind_study_card_url);
    }

    public String getDicsAllChildrenUrl(Context context, String str) {
        // str fills the resource's slot. dicsAllChildrenUrl returns the same template without
        // filling it.
        return this.xx_api_base + String.format(context.getString(R.string.dics_all_children_1), str);
    }

    public String memInfoV2Url(Context context) {
        return this.api_base + org + context.getString(R.string.mem_info_url);
    }

    public String getPaymentConfigUrl(Context context) {
        return this.api_base + context.getString(R.string.pay_config_url);
    }

    public String projectSayUrl(Context context, long projectId) {
        return this.h5_base + context.getString(R.string.project_say) + projectId;
    }

    public String trainLessonDetailUrl(Context context, String str) {
        return this.api_base + context.getString(R.string.train_lesson_detail_url) + str;
    }

    public String cancelOrderUrl(Context context) {
        return this.api_base + context.getString(R.string.cancel_order_url);
    }

    public String editDiaryUrl(Context context, String str) {
        return this.app_api_base + v1 + String.format(context.getString(R.string.edit_diary), str);
    }

    public String memInfoV3Url(Context context) {
        return this.api_base + org + context.getString(R.string.mem_info_url);
    }

    public String personDetailUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.person_detail);
    }

    public String projectSaySayDetailUrl(Context context, String projectId, String detailId) {
        // projectId follows the p_say resource and detailId follows the detail resource, so each
        // resource supplies the separator before its id.
        return this.h5_base + context.getString(R.string.project_say_say_detail_p_say) + projectId + context.getString(R.string.project_say_say_detail_detail) + detailId;
    }

    public String trainLessonListUrl(Context context) {
        return this.api_base + context.getString(R.string.train_lesson_list_url);
    }

    public String downloadUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.download_url);
    }

    public String electiveCourseListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.elective_course_list);
    }

    public String invoiceDetailUrl(Context context) {
        return this.api_base + context.getString(R.string.invoice_detail_url);
    }

    public String lunboUrl(Context context, String pictureId) {
        return this.h5_base + context.getString(R.string.lunbo) + pictureId;
    }

    public String getAnswerQuestionnaireStateUrl(Context context) {
        // Adds its own '/' between base and resource, unlike the other xx_api_base methods, so
        // this resource should have no leading slash or the result contains "//".
        return this.xx_api_base + "/" + context.getString(R.string.question_wj_appraise_state);
    }

    public String trainProjectDetailUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.train_project_detail_url);
    }

    public String certificateUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.certificate_url);
    }

    public String enaeaLoginUrl(Context context) {
        return this.enaea_host + context.getString(R.string.enaea_login);
    }

    public String invoiceFinishListUrl(Context context) {
        return this.api_base + context.getString(R.string.invoice_finish_list);
    }

    public String privacyPolicyUrl(Context context) {
        // Reads no host field: both the header and the path come from resources, so reassigning
        // any base leaves this URL unchanged.
        return context.getString(R.string.privacy_policy_url_header) + context.getString(R.string.privacy_policy_url);
    }

    public String questionWjxAppraiseStateUrl(Context context) {
        return this.xx_api_base + "/" + context.getString(R.string.question_wjx_appraise_state);
    }

    public String trainProjectDetailV2Url(Context context) {
        return this.api_base + context.getString(R.string.train_project_detail_v2_url);
    }

    public String projectCertificationPic2Url(Context context, String str, String str2) {
        // str and str2 fill the two slots in order. The single-id variant
        // projectCertificationPic1Url uses a separate template.
        return this.web_host + String.format(context.getString(R.string.project_certification_pic_2_url), str, str2);
    }

    public String thirdMobileVerifyCodeUrl(Context context) {
        return this.enaea_host + context.getString(R.string.third_mobile_verify_code);
    }

    public String invoiceNoStartListUrl(Context context) {
        return this.api_base + context.getString(R.string.invoice_no_start_list);
    }

    public String productDetailUrl(Context context) {
        return this.api_base + context.getString(R.string.product_detail_url);
    }

    public String getRebindMobileUrl(Context context) {
        return this.passport_api_base + this.v2 + context.getString(R.string.active_rebind_mobile);
    }

    public String trainProjectListUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.train_project_list_url);
    }

    public String projectCertificationPic1Url(Context context, String str) {
        return this.web_host + String.format(context.getString(R.string.project_certification_pic_1_url), str);
    }

    public String thirdMobileVerifyLoginUrl(Context context) {
        return this.enaea_host + context.getString(R.string.third_mobile_verify_login);
    }

    public String orderMemListUrl(Context context) {
        return this.api_base + context.getString(R.string.order_mem_list);
    }

    public String productContinueOrderUrl(Context context) {
        return this.api_base + context.getString(R.string.product_continue_order_url);
    }

    public String studyRecordInfoUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.study_record_info_url);
    }

    public String getUnBindMobileUrl(Context context) {
        // The mobile binding URLs sit on different bases. getBindMobileUrl and this method use
        // api_base with org, while getRebindMobileUrl goes through passport_api_base and v2.
        return this.api_base + org + context.getString(R.string.unbind_mobile);
    }

    // region app
    public String courseDiscussUrl(Context context, String id) {
        // id fills the template's single slot. The result is appended to h5_base, so the template
        // holds only the path after that base.
        return this.h5_base + String.format(context.getString(R.string.course_discuss_url), id);
    }

    public String getSelectorListUrl(Context context) {
        return this.api_base + context.getString(R.string.selector_list_url);
    }

    /** A template: callers fill the project id in with String.format. */
    public String projectEnrollTypeUrl(Context context) {
        return this.app_api_base + this.v1 + context.getString(R.string.project_enroll_type_url);
    }
    // endregion app

    // region project-b
    /** One face-to-face course (the id goes in the query). */
    public String myCourseDescUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.my_course_desc_url);
    }
    // endregion project-b

    // region open
    /** Enrols the user in an open course (the course id is posted). */
    public String openCourseEnrollUrl(Context context) {
        return this.api_base + context.getString(R.string.open_course_enroll_url);
    }
    // endregion open

    // region face
    /** The courses of one face-to-face class, page by page (classesId in the query). */
    public String faceProjectCourseListUrl(Context context) {
        return this.xx_api_base + context.getString(R.string.face_project_course_list_url);
    }
    // endregion face
}
