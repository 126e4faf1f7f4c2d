/*
 * Drives the project form screen through AuthApi calls. Each load or post call wraps its request
 * in an observer, registers it with addDisposable, and gets its results on a pair of data and
 * error LiveData streams. These streams are exposed by getters and, for Java callers, by static
 * companion functions. A load call first records which path it serves, the user's verification
 * state and the verified name; applyRequiredState then uses that record for each field. Before
 * sending, getCheckMessage or judgeDataNull look for an unfilled required field, and getValueMap
 * turns the rows into id-to-value pairs for enroll or postCompleteInfo.
 */
package com.zalvodex.guorentong.myapplication.openProject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * The trainee / enrolment form of a project: loads the form (StudentInfoObserver groups its
 * fields), the remote dictionaries (DictionaryObserver) and level units, checks the values and
 * posts them as an enrolment or as the completed trainee information. The form of the enrolment
 * path and of the trainee-information path are published on separate streams.
 */
class CompleteInfoViewModel : BaseNetViewModel() {

    companion object {
        /**
         * Rows of this type are section titles, the same value CompleteInfoAdapter draws as
         * titles. They carry no value and are skipped by every check and by getValueMap.
         */
        private const val HEADER_TYPE = -1000

        @JvmStatic
        fun dictionaryOf(model: CompleteInfoViewModel) = model.dictionary

        @JvmStatic
        fun dictionaryErrorOf(model: CompleteInfoViewModel) = model.dictionaryError

        /** The stream of the request last sent: the enrolment form or the trainee information. */
        @JvmStatic
        fun studentRequiredOf(model: CompleteInfoViewModel) =
            if (model.enrollRequest) model.enrollInfo else model.studentRequired

        /**
         * This function and studentRequiredOf choose their stream from enrollRequest at the moment
         * they are called. Call them only after loadStudentInfo or getEnrollInfo; before any load
         * they return the trainee-information streams.
         */
        @JvmStatic
        fun errorMessageOf(model: CompleteInfoViewModel) =
            if (model.enrollRequest) model.enrollInfoError else model.errorMessage
    }

    private val studentRequired = MutableLiveData<CompleteInfoResponseStudentRequired?>()
    private val errorMessage = MutableLiveData<String?>()
    private val enrollInfo = MutableLiveData<CompleteInfoResponseStudentRequired?>()
    private val enrollInfoError = MutableLiveData<String?>()
    private val dictionary = MutableLiveData<CompleteInfoDicsResponseBean?>()
    private val dictionaryError = MutableLiveData<String?>()
    private val levelUnitList = MutableLiveData<LevelUnitListResponseBean?>()
    private val levelUnitListError = MutableLiveData<String?>()
    private val enrollData = MutableLiveData<EnrollProjectResponseBean?>()
    private val enrollError = MutableLiveData<String?>()
    private val postCompleteInfoData = MutableLiveData<PostCompleteInfoResponseBean?>()
    private val postCompleteInfoError = MutableLiveData<String?>()

    /**
     * prepare sets this to true for getEnrollInfo and false for loadStudentInfo. It selects the
     * streams returned by studentRequiredOf and errorMessageOf.
     */
    private var enrollRequest = false
    /**
     * Reset by every load and set once applyRequiredState meets field code "1", so it describes
     * only the most recently loaded form.
     */
    private var nameCollected = false
    /**
     * attestState and realName are taken from the latest load call and read only by
     * applyRequiredState.
     */
    private var attestState = 0
    private var realName = ""

    fun getStudentRequired(): LiveData<CompleteInfoResponseStudentRequired?> = studentRequired
    fun getErrorMessage(): LiveData<String?> = errorMessage
    fun getEnrollInfoData(): LiveData<CompleteInfoResponseStudentRequired?> = enrollInfo
    fun getEnrollInfoError(): LiveData<String?> = enrollInfoError
    fun getCodesInfoData(): LiveData<CompleteInfoDicsResponseBean?> = dictionary
    fun getCodesInfoError(): LiveData<String?> = dictionaryError
    fun getLevelUnitListData(): LiveData<LevelUnitListResponseBean?> = levelUnitList
    fun getLevelUnitListError(): LiveData<String?> = levelUnitListError
    fun getEnrollData(): LiveData<EnrollProjectResponseBean?> = enrollData
    fun getEnrollError(): LiveData<String?> = enrollError
    fun getPostCompleteInfoData(): LiveData<PostCompleteInfoResponseBean?> = postCompleteInfoData
    fun getPostCompleteInfoError(): LiveData<String?> = postCompleteInfoError

    /** The trainee information of a project; fromSource is the observer's mode. */
    fun loadStudentInfo(
        url: String, projectId: String, attestState: Int, realName: String, idCard: String,
        fixFlag: Int, fromSource: Int
    ) {
        // The state is recorded before the request is sent, so it is already in place when the
        // response is handled.
        prepare(false, attestState, realName)
        addDisposable(
            AuthApi.getCompleteInfo(
                url, "", projectId,
                StudentInfoObserver(
                    fromSource, this, fixFlag, "", projectId, uiState,
                    BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT
                )
            )
        )
    }

    /** The enrolment form of a project (mode 1: the enrolment path). */
    fun getEnrollInfo(
        url: String, projectId: String, attestState: Int, realName: String, idCard: String,
        useEnrollFlag: Boolean, taxFlag: Int
    ) {
        prepare(true, attestState, realName)
        // taxFlag is passed where loadStudentInfo passes fixFlag. The form comes from
        // getProjectCompleteInfo instead of getCompleteInfo.
        addDisposable(
            AuthApi.getProjectCompleteInfo(
                url, "", projectId,
                StudentInfoObserver(
                    1, this, taxFlag, "", projectId, uiState,
                    BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT
                )
            )
        )
    }

    private fun prepare(enroll: Boolean, attestState: Int, realName: String) {
        enrollRequest = enroll
        // Clearing the flag means a name field seen in an earlier form does not count for this
        // one.
        nameCollected = false
        this.attestState = attestState
        this.realName = realName
    }

    /**
     * Marks a field read-only when the form may no longer change; the name field ("1") counts as
     * collected, and a real-name verified user (attestState 1) keeps the verified name.
     */
    fun applyRequiredState(
        code: String?, item: CompleteInfoResponseRequired, workType: Int,
        tenantId: String, projectId: String, isReadOnly: Boolean
    ) {
        // This only ever clears editable. Passing false leaves the field as it was and never makes
        // a locked field editable again.
        if (isReadOnly) item.editable = false
        if (code == "1") {
            nameCollected = true
            // Example: with attestState 1 and a non-empty verified name, the name field takes that
            // name and is locked. With attestState 1 but an empty name, the field keeps its loaded
            // value and only nameCollected changes.
            if (attestState == 1 && realName.isNotEmpty()) {
                item.value = realName
                item.editable = false
            }
        }
    }

    fun isNameCollected(): Boolean = nameCollected

    /**
     * DictionaryObserver receives workType and this model and handles the response. The NONE
     * styles mean no loading or error layout is shown for this call.
     */
    fun getCodesInfo(url: String, orgId: String, workType: Int) {
        addDisposable(
            AuthApi.getCompleteInfoDics(
                url, orgId, workType,
                DictionaryObserver(
                    workType, this, uiState,
                    BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
                )
            )
        )
    }

    fun getLevelUnitList(url: String, orgId: String?) {
        // A result goes only to levelUnitList and a failure only to levelUnitListError, with no
        // loading or error UI.
        addDisposable(AuthApi.getLevelUnitList(url, orgId,
            object : BaseObserver<LevelUnitListResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailed(result: LevelUnitListResponseBean?, e: Throwable?, errorMsg: String?) {
                    levelUnitListError.value = errorMsg
                }

                override fun onSuccess(t: LevelUnitListResponseBean) {
                    super.onSuccess(t)
                    levelUnitList.value = t
                }
            }))
    }

    /** Splits the subject dictionary: entries without a parent, and the children of each parent id. */
    fun getSubjectDics(dics: CompleteInfoDicsResponseBean): CompleteInfoSubjectDicsBean {
        val all = dics.data ?: emptyList()
        // Entries whose parent id is null, empty or "0" are top-level.
        val fathers = all.filter { it.parentId.isNullOrEmpty() || it.parentId == "0" }
        val sons = mutableMapOf<String, List<CompleteInfoDicsResponseData>?>()
        for (father in fathers) {
            // Each top-level id maps to its direct children in list order, or to an empty list.
            // Deeper entries appear in neither result. Example: A (parent "0"), B (parent A) and C
            // (parent B) give fathers [A] and sons {A: [B]}.
            sons[father.id] = all.filter { it.parentId == father.id }
        }
        return CompleteInfoSubjectDicsBean(fathers, sons)
    }

    /** The values to send, by field id: the chosen ids where a field has them, else the text. */
    fun getValueMap(list: List<CompleteInfoResponseRequired>): Map<String, String> {
        // LinkedHashMap keeps the form's field order. A repeated id keeps its first position but
        // takes the later row's value.
        val map = LinkedHashMap<String, String>()
        for (item in list) {
            val id = item.id
            if (item.type == HEADER_TYPE || id.isNullOrEmpty()) continue
            map[id] = when {
                // A two-level choice joins both ids with "$", so firstValueId "3" and
                // secondValueId "12" give "3$12". Otherwise a single valueId is sent, and if there
                // is none, the text value, or "" when it is null.
                !item.secondValueId.isNullOrEmpty() -> item.firstValueId + "$" + item.secondValueId
                !item.valueId.isNullOrEmpty() -> item.valueId!!
                else -> item.value ?: ""
            }
        }
        return map
    }

    /** Whether every required field is filled (a shown second level too). */
    fun judgeDataNull(
        list: List<CompleteInfoResponseRequired>,
        subDics: Map<String, List<CompleteInfoDicsResponseData>?>?
    ): Boolean = missingField(list, subDics) == null

    /** The first problem of the form as a message, or "" when it can be sent. */
    fun getCheckMessage(
        list: List<CompleteInfoResponseRequired>,
        subDics: Map<String, List<CompleteInfoDicsResponseData>?>?
    ): String {
        val missing = missingField(list, subDics)
        // A fixed prompt is followed by showName, else name, else nothing. judgeDataNull uses the
        // same search and returns true only when nothing is missing.
        return if (missing == null) "" else "请填写" + (missing.showName ?: missing.name ?: "")
    }

    /**
     * Returns the first required, non-title row in list order that is unfilled. A row is unfilled
     * when its value is blank, or when it shows a second level (secondShowFlag 1), the
     * sub-dictionary under firstValueId has entries, and secondValue is blank. Example:
     * firstValueId "5" with two entries under "5" and secondValue "" counts as missing. With no
     * entries under "5", or with subDics null, the second level is not required.
     */
    private fun missingField(
        list: List<CompleteInfoResponseRequired>,
        subDics: Map<String, List<CompleteInfoDicsResponseData>?>?
    ): CompleteInfoResponseRequired? = list.firstOrNull { item ->
        item.type != HEADER_TYPE && item.must && (item.value.isNullOrBlank() ||
                (item.secondShowFlag == 1 && !subDics?.get(item.firstValueId ?: "").isNullOrEmpty()
                        && item.secondValue.isNullOrBlank()))
    }

    fun enroll(url: String, projectId: String, orgId: String, list: List<CompleteInfoResponseRequired>) {
        // The body is built by getValueMap at call time, so the rows must already hold their final
        // values. A dialog-style loader runs during the request, and failures go only to
        // enrollError.
        addDisposable(AuthApi.postEnrollProject(url, projectId, orgId, getValueMap(list),
            object : BaseObserver<EnrollProjectResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailed(result: EnrollProjectResponseBean?, e: Throwable?, errorMsg: String?) {
                    enrollError.value = errorMsg
                }

                override fun onSuccess(t: EnrollProjectResponseBean) {
                    super.onSuccess(t)
                    enrollData.value = t
                }
            }))
    }

    fun postCompleteInfo(url: String, projectId: String, orgId: String, list: List<CompleteInfoResponseRequired>) {
        // Works like enroll but posts the completed trainee information, reporting to
        // postCompleteInfoData and postCompleteInfoError.
        addDisposable(AuthApi.postCompleteInfo(url, "", projectId, orgId, getValueMap(list),
            object : BaseObserver<PostCompleteInfoResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailed(result: PostCompleteInfoResponseBean?, e: Throwable?, errorMsg: String?) {
                    postCompleteInfoError.value = errorMsg
                }

                override fun onSuccess(t: PostCompleteInfoResponseBean) {
                    super.onSuccess(t)
                    postCompleteInfoData.value = t
                }
            }))
    }
}
