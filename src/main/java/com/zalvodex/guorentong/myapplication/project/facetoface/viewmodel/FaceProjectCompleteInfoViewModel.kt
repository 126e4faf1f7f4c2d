/*
 * The trainee information form of a face-to-face project: loads the fields the project asks for
 * (with the member's values), the remote dictionaries (work types 1-3, level units), checks the
 * form and submits it. Field kinds follow FaceProjectCompleteInfoAdapter.kindOf: 1/9 text, 2 pick,
 * 3 date, 4 two-level cascade, 5 photo, 6 pick then text.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.util.JsonUtil
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.FaceProjectStudentRequired
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectCompleteInfoAdapter

class FaceProjectCompleteInfoViewModel : BaseNetViewModel() {

    private val requiredLiveData = MutableLiveData<FaceProjectStudentRequired>()
    private val requiredErrorLiveData = MutableLiveData<String>()
    private val dicsLiveData = MutableLiveData<CompleteInfoDicsResponseBean>()
    private val dicsErrorLiveData = MutableLiveData<String>()
    private val levelUnitLiveData = MutableLiveData<LevelUnitListResponseBean>()
    private val levelUnitErrorLiveData = MutableLiveData<String>()
    private val submitLiveData = MutableLiveData<BaseResponse>()
    private val submitErrorLiveData = MutableLiveData<String>()

    /** The organisation of the project (rootSelId), kept from loadRequiredInfo for the dictionaries. */
    private var orgId: String? = null

    fun getRequiredLiveData(): LiveData<FaceProjectStudentRequired> = requiredLiveData
    fun getRequiredErrorLiveData(): LiveData<String> = requiredErrorLiveData
    fun getDicsLiveData(): LiveData<CompleteInfoDicsResponseBean> = dicsLiveData
    fun getDicsErrorLiveData(): LiveData<String> = dicsErrorLiveData
    fun getLevelUnitLiveData(): LiveData<LevelUnitListResponseBean> = levelUnitLiveData
    fun getLevelUnitErrorLiveData(): LiveData<String> = levelUnitErrorLiveData
    fun getSubmitLiveData(): LiveData<BaseResponse> = submitLiveData
    fun getSubmitErrorLiveData(): LiveData<String> = submitErrorLiveData

    private fun messageOf(bean: BaseResponse?, e: Throwable?): String =
        if (bean != null) bean.message ?: "" else if (e is GrtException) e.message ?: "" else ""

    /**
     * The fields of the project for this member. For an attested member (attestState not 0) an
     * empty name (field 1) takes the attested real name and an empty certificate number (field 4)
     * the attested ID card. selectType is the form's mode; the face-to-face form has only one.
     */
    fun loadRequiredInfo(url: String, subId: String, attestState: Int, realName: String, idCard: String,
                         userId: String, rootSelId: String, selectType: Int) {
        orgId = rootSelId
        val disposable = AuthApi.requestFaceProjectCompleteInfo(url, subId, userId, rootSelId,
            object : BaseObserver<FaceProjectCompleteInfoResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: FaceProjectCompleteInfoResponseBean) {
                    super.onSuccess(t)
                    val data = t.data ?: FaceProjectStudentRequired(emptyList(), null)
                    if (attestState != 0) {
                        data.requiredList?.forEach {
                            if (it.id == "1" && it.value.isNullOrBlank()) it.value = realName
                            if (it.id == "4" && it.secondValue.isNullOrBlank()) it.secondValue = idCard
                        }
                    }
                    requiredLiveData.value = data
                }

                override fun onFailure(result: FaceProjectCompleteInfoResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    requiredErrorLiveData.value = messageOf(result, e)
                }
            })
        addDisposable(disposable)
    }

    /** One work-type dictionary (1, 2 or 3); the answer is tagged with the work type asked for. */
    fun loadDics(url: String, workType: Int) {
        val disposable = AuthApi.requestCompleteInfoDics(url, orgId, workType,
            object : BaseObserver<CompleteInfoDicsResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: CompleteInfoDicsResponseBean) {
                    super.onSuccess(t)
                    t.workType = workType
                    dicsLiveData.value = t
                }

                override fun onFailure(result: CompleteInfoDicsResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    dicsErrorLiveData.value = messageOf(result, e)
                }
            })
        addDisposable(disposable)
    }

    fun loadLevelUnitList(url: String) {
        val disposable = AuthApi.requestLevelUnitList(url, orgId,
            object : BaseObserver<LevelUnitListResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: LevelUnitListResponseBean) {
                    super.onSuccess(t)
                    levelUnitLiveData.value = t
                }

                override fun onFailure(result: LevelUnitListResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    levelUnitErrorLiveData.value = messageOf(result, e)
                }
            })
        addDisposable(disposable)
    }

    /** Posts the form: projectId, studentId and one parameter per field id (getValueMap). */
    fun submitInfo(url: String, subId: String, studentId: String, list: List<FaceProjectCompleteInfoResponseRequired>) {
        val params = LinkedHashMap<String, String>()
        params["projectId"] = subId
        params["studentId"] = studentId
        params.putAll(getValueMap(list))
        val disposable = AuthApi.submitFaceProjectCompleteInfo(url, params,
            object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    submitLiveData.value = t
                }

                override fun onFailure(result: BaseResponse?, e: Throwable?) {
                    super.onFailure(result, e)
                    submitErrorLiveData.value = messageOf(result, e)
                }
            })
        addDisposable(disposable)
    }

    /**
     * The value sent for a field: a pick sends its id, a cascade "firstId$secondId" (the second
     * only when picked), a pick-then-text "firstId$text", text, dates and photos their text.
     */
    private fun valueOf(item: FaceProjectCompleteInfoResponseRequired): String =
        when (FaceProjectCompleteInfoAdapter.kindOf(item)) {
            2 -> item.valueId?.takeIf { it.isNotBlank() } ?: item.value ?: ""
            4 -> listOf(item.firstValueId, item.secondValueId).filterNot { it.isNullOrBlank() }.joinToString("$")
            6 -> (item.firstValueId ?: "") + "$" + (item.secondValue ?: "")
            else -> item.value ?: ""
        }

    fun getValueMap(list: List<FaceProjectCompleteInfoResponseRequired>): Map<String, String> =
        list.filter { it.id != null }.associate { it.id!! to valueOf(it) }

    /** The whole form as shown (names and ids), to tell whether anything was edited. */
    fun getValueString(list: List<FaceProjectCompleteInfoResponseRequired>): String = JsonUtil.toJson(list)

    /**
     * The first field still missing, as the message to show ("请填写…"/"请选择…"/"请上传…"), or ""
     * when the form is complete. A cascade needs its second level only when the chosen first
     * level has children (childrenMap, keyed by the first level's id).
     */
    fun checkRequired(list: List<FaceProjectCompleteInfoResponseRequired>, childrenMap: Map<String, DicsAllChildrenResponseBean>): String {
        for (item in list) {
            val name = item.name ?: ""
            when (FaceProjectCompleteInfoAdapter.kindOf(item)) {
                1, 9 -> if (item.value.isNullOrBlank()) return "请填写$name"
                5 -> if (item.value.isNullOrBlank()) return "请上传$name"
                4 -> {
                    if (item.firstValueId.isNullOrBlank()) return "请选择$name"
                    val hasChildren = item.secondShowFlag == 1 || !childrenMap[item.firstValueId!!]?.data.isNullOrEmpty()
                    if (hasChildren && item.secondValueId.isNullOrBlank()) return "请选择$name"
                }
                6 -> {
                    if (item.firstValue.isNullOrBlank()) return "请选择$name"
                    if (item.secondValue.isNullOrBlank()) return "请填写$name"
                }
                else -> if (item.value.isNullOrBlank()) return "请选择$name"
            }
        }
        return ""
    }

    fun isDataComplete(list: List<FaceProjectCompleteInfoResponseRequired>, childrenMap: Map<String, DicsAllChildrenResponseBean>): Boolean =
        checkRequired(list, childrenMap).isEmpty()

    /**
     * Splits the subject dictionary (work type 3) into first levels and their children: an entry
     * whose id extends another entry's id is that entry's child (e.g. "01" -> "0101").
     */
    fun splitSubjectDics(bean: CompleteInfoDicsResponseBean): CompleteInfoSubjectDicsBean {
        val all = bean.data ?: emptyList()
        val ids = all.mapNotNull { it.id }
        fun parentOf(item: CompleteInfoDicsResponseData): String? =
            ids.filter { id -> item.id != null && item.id != id && item.id.startsWith(id) }.maxByOrNull { it.length }
        val fathers = all.filter { parentOf(it) == null }
        val sons = mutableMapOf<String, List<CompleteInfoDicsResponseData>?>()
        for (father in fathers) {
            val fid = father.id ?: continue
            sons[fid] = all.filter { parentOf(it) == fid }
        }
        return CompleteInfoSubjectDicsBean(fathers, sons)
    }
}
