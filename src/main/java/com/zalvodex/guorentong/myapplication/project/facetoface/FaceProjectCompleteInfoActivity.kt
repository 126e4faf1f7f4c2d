/*
 * Shows a server-defined list of form rows for one student and lets the user fill each row by
 * typing, by choosing from a dictionary, date, cascade or address picker, or by uploading a photo,
 * then submits the rows. initData reads the intent extras and registers the LiveData observers,
 * and initView builds the adapter and requests the rows. subId and rootSelectId are lateinit and
 * are set only in initData, so loadFaceProjectData can run only after initData. onRequiredLoaded
 * replaces requiredCache and refreshRequiredDics hands the same row objects to the adapter, so
 * picker callbacks change the rows the list draws. Remote dictionary callbacks match row text to
 * ids and retake the initialMap/initialString baseline, which onBackPressed compares against
 * before leaving.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import app.util.StringUtils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.bean.AreaDataBean
import com.bigkoo.pickerview.builder.AddressPickerBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.FaceProjectStudentRequired
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectCompleteInfoViewModel
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import app.util.ApiUrls
import app.util.AssetJsonLoader
import app.util.LogUtils
import app.util.RegionUtils

import app.util.SpanUtils

import app.api.BaseResponse

import app.photo2.SelectPicPopupWindow

import java.util.Calendar
import java.util.Date

class FaceProjectCompleteInfoActivity : CommonBaseActivity(){
    /**
     * Passed unchanged as the last argument of every loadRequiredInfo request made from
     * loadFaceProjectData.
     */
    private var selectType = 1
    /**
     * Rebuilt on every showChangeDialog call; the dialog held here is dismissed before a new one
     * is created.
     */
    private var changeDialog: CustomBVideoDialog?=null
    private lateinit var changeBuilder : CustomBVideoDialog.Builder
    // 证书字典数据
    private var fatherDicsList: List<DicBean.DataBean>? = null

    /**
     * Baseline of row values, retaken after each load and each remote dictionary match.
     * onBackPressed compares its string form with the current map, and it starts as an empty map
     * until the first snapshot.
     */
    private var initialMap: Map<String, String>? = mutableMapOf()

    // 性别字典数据
    private var genderList:  List<DicBean.DataBean>?=null
    // 民族字典数据
    private var ethnicityList:  List<DicBean.DataBean>?=null
    // 政治面貌字典数据
    private var politicalStatusList:  List<DicBean.DataBean>?=null
    // 文凭字典数据
    private var diplomaList: List<DicBean.DataBean>?=null
    // 学位字典数据
    private var degreeList: List<DicBean.DataBean>?=null
    private lateinit var studentInfo: CompleteInfoResponseStudentRequired
    /**
     * Options for row "20", filled by onLevelUnitLoaded; matchRemoteDicValues also uses it to turn
     * a row's name into an id.
     */
    private var levelUnitList: List<LevelUnitListResponseData>? =null
    /**
     * Views inside the photo row tapped last, reassigned on each type 5 tap.
     */
    private lateinit var photoView: View
    private lateinit var addPhotoView: View
    /**
     * Picker popup taken on each photo tap; onActivityResult forwards results to it, and onStop
     * clears its shared instance.
     */
    private var photoSelector: SelectPicPopupWindow? = null
    /**
     * Id of the last level-1 (or single-level) pick, also set when matchRemoteDicValues matches
     * the first value of row "16".
     */
    private var lastSelectedId: String? = null

    // 子级字典映射
    private var sonDicsMap: MutableMap<String, List<CompleteInfoDicsResponseData>?>? =null

    // 父级字典列表
    private var requiredList: List<CompleteInfoDicsResponseData>? = null
    /**
     * Result of splitSubjectDics for a workType 3 response; its parent list and child map become
     * requiredList and sonDicsMap.
     */
    private var subjectDics: CompleteInfoSubjectDicsBean?=null
    /**
     * Flat workType 3 list used by matchRemoteDicValues to match both values of row "16" by name.
     */
    private var workTypeThreeDics: List<CompleteInfoDicsResponseData>? = null
    /**
     * Options for row "15", loaded with workType 2.
     */
    private var workTypeTwoDics: List<CompleteInfoDicsResponseData>? = null
    /**
     * Options for row "14", loaded with workType 1.
     */
    private var workTypeOneDics: List<CompleteInfoDicsResponseData>? = null
    /**
     * Submit gate: the title bar action returns at once while this is false. Only
     * updateSubmitButton recomputes it.
     */
    private var dataComplete = false
    private var adapter: FaceProjectCompleteInfoAdapter? = null
    /**
     * String form of the rows kept with initialMap; both have to match for back to skip the
     * confirm dialog.
     */
    private var initialString:String?=null
    /**
     * Taken from the "projectID" extra, or an empty string when the extra is absent.
     */
    private var projectId = ""
    /**
     * Options for row "13", filled by onEngNameLoaded from the response whose engName is not
     * dutiesKey.
     */
    private var rankList:List<EngNameResponseData>? = null
    /**
     * Options for row "12", filled from the response whose engName equals dutiesKey.
     */
    private var dutiesList:List<EngNameResponseData>? = null
    /**
     * Sent with the required-info request and with both English-name requests; set from the
     * "rootSelId" extra.
     */
    private lateinit var rootSelectId: String

    /**
     * Sent with the required-info load and with the submit; set from the "subid" extra.
     */
    private lateinit var subId: String

    private var selectPosition: Int = 0

    /** 列表头部的提示*/
    private var tipsView: TextView?=null

    /** 列表头部的注意提示*/
    private var attentionView: TextView?=null

    /** 列表头部*/
    private var headerView: View?=null
    private var judgeDataNull: Boolean = true

    /**
     * Parent id chosen for row "16". showPickerForId dereferences it with !! for a second-level
     * pick, so a level-1 pick or matchRemoteDicValues has to set it first.
     */
    private var selectedFirstId:String? = null

    private var idetyState: Int = 0

    private var followStudentId: String? = null

    /**
     * Read from User in initView and passed both to the adapter and to every required-info
     * request.
     */
    private var attestState = 0

    /**
     * Index into requiredCache, without the header, of the photo row last tapped; the upload
     * result observer writes the returned path there.
     */
    private var currentPosition: Int = 0

    /**
     * Rebuilt by showBackConfirmDialog, which dismisses any earlier instance first.
     */
    private var confirmDialog: CustomBVideoDialog?=null
    private lateinit var confirmBuilder : CustomBVideoDialog.Builder

    /**
     * Cached from User in initView so that loadOrderDetail resends the same identity values.
     */
    private var idCard: String = ""
    private var realName: String = ""

    /** 从接口获取的学员ID */
    private var studentId: String? = null


    companion object{
        const val LEVEL_FIRST = 1
        const val LEVEL_SECOND = 2

        /**
         * Puts the three ids under the extra keys that initData reads back; a missing or null
         * extra becomes an empty string there.
         */
        fun start(
            context: Activity,
            projectId:String,
            subId:String,
            rootSelId: String,
        ) {
            Intent(context, FaceProjectCompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("subid", subId)
                putExtra("rootSelId", rootSelId)
                 context.startActivity(this)
            }
        }


        /**
         * Uses the same extras as start; onSubmitSuccess sets result code 2 before finishing, and
         * the caller receives it for requestCode.
         */
        fun startForResult(
            context: Activity,
            projectId: String,
            subId: String,
            rootSelId: String,
            requestCode: Int,
        ) {
            Intent(context, FaceProjectCompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("subid", subId)
                putExtra("rootSelId", rootSelId)
                context.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Only inflates the layout; every findViewById lookup in the other methods expects ids from
     * this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_complete_info)
    }

    /**
     * Builds the title bar with a submit action, reads the user profile values and creates the
     * adapter with a header, then requests the rows.
     */
    override fun initView() {
        val title = getString(R.string.join_train_info)
        val titleColor = resources.getColor(R.color.color_61000000)
        val textSize = resources.getDimension(R.dimen.sp_14)
        val rightName = "提交"
        // Submit runs in stages: it does nothing while dataComplete is false, shows
        // checkRequired's message as a toast when that message is not blank, and otherwise posts
        // requiredCache with subId and studentId (an empty string when the server sent none).
        showTitleLayout(title, rightText = rightName, rightTextColor = titleColor, rightTextSize = textSize,
            showLine = false, rightAction = {
            if (!dataComplete)return@showTitleLayout
            val message = getFaceProjectViewModel().checkRequired(requiredCache, childrenCache)
            if (!message.isBlank())StringUtils.showToast(this, message)
            else getFaceProjectViewModel().submitInfo(
                ApiUrls.getInstance().getFaceProjectCompleteInfoUpdateUrl(this),
                subId, studentId?:"", requiredCache
            )
        }
        )
        findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        initSubmitButton()
        // Read before the adapter is built because the adapter receives attestState.
        attestState = User.getInstance().getAttestState(this)
        realName = User.getInstance().getRealName(this)
        idCard = User.getInstance().getIdCard(this)
        // requiredCache is still empty here. The adapter gets the real rows later through setData
        // in refreshRequiredDics, after onRequiredLoaded has replaced the list.
        adapter = FaceProjectCompleteInfoAdapter(this, requiredCache, attestState)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).layoutManager =
            LinearLayoutManager(this)
        // Inflated with the RecyclerView as parent only for layout params; attachToRoot is false
        // because the adapter adds the header as its own row.
        headerView = LayoutInflater.from(this)
            .inflate(R.layout.header_complete_info, findViewById(R.id.rvCompleteInfo), false)
        tipsView = headerView!!.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvTips)
        attentionView = headerView!!.findViewById<TextView>(R.id.tvAttention)
        adapter?.setHeader(headerView)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).adapter = adapter
        loadFaceProjectData(attestState, realName, idCard)
    }

    /**
     * The response comes back through getRequiredLiveData to onRequiredLoaded, and failures come
     * back through getRequiredErrorLiveData to onSubmitError.
     */
    private fun loadFaceProjectData(state:Int, studentName:String, identityStr:String){
        getFaceProjectViewModel().loadRequiredInfo(
            ApiUrls.getInstance().getFaceProjectCompleteInfoUrl(this),
            subId, state, studentName, identityStr,  User.getInstance().getId(this), rootSelectId, selectType)
    }

    /**
     * Reloads the rows with the attest state, name and id card cached in initView.
     */
    override fun loadOrderDetail() {
        loadFaceProjectData(attestState, realName, idCard)
    }

    /**
     * Reads the extras, substituting an empty string for each missing one, and registers every
     * observer with this activity as lifecycle owner before the two English-name requests are
     * sent.
     */
    override fun initData() {
        projectId = intent.getStringExtra("projectID")?:""
        subId = intent.getStringExtra("subid")?:""
        rootSelectId = intent.getStringExtra("rootSelId")?:""
        getDicsChildrenViewModel().uiState.observeStates(this,this)
        getDicsChildrenViewModel().children.observe(this){onDicsChildrenLoaded(it)}
        getEngNameViewModel().uiState.observeStates(this,this)
        getEngNameViewModel().engNameResult.observe(this){onEngNameLoaded(it)}
        getFaceProjectViewModel().uiState.observeStates(this,this)
        getFaceProjectViewModel().getRequiredLiveData().observe(this){onRequiredLoaded(it)}
        // Load errors for the rows go to onSubmitError, which hides the submit text until a later
        // successful load shows it again.
        getFaceProjectViewModel().getRequiredErrorLiveData().observe(this){ onSubmitError(it)}
        getFaceProjectViewModel().getDicsLiveData().observe(this){ onCompleteDicsLoaded(it)}
        // The error handler is empty, so after a failed dictionary load that list stays null and
        // its picker shows the no-options toast.
        getFaceProjectViewModel().getDicsErrorLiveData().observe(this){ }
        getFaceProjectViewModel().getLevelUnitLiveData().observe(this) { onLevelUnitLoaded(it) }
        getFaceProjectViewModel().getLevelUnitErrorLiveData().observe(this) { }
        getFaceProjectViewModel().getSubmitLiveData().observe(this) { onSubmitSuccess(it) }
        getFaceProjectViewModel().getSubmitErrorLiveData().observe(this) { onEnrollFailed(it) }
        updatePicViewModel.uiState.observeStates(this, this)
        // The uploaded photo's address becomes the value of the row the photo was picked for. A
        // result kept from before the screen was recreated finds no photo row at currentPosition.
        updatePicViewModel.result.observe(this) { updatePic ->
            val filePath = updatePic?.data?.filePath ?: return@observe
            val row = requiredCache.getOrNull(currentPosition)?.takeIf { FaceProjectCompleteInfoAdapter.kindOf(it) == 5 } ?: return@observe
            row.value = filePath
            row.firstValue = filePath
            // Adapter positions count the header rows, so the row index is shifted by headerCount.
            // For example, row 3 with one header is redrawn at position 4.
            adapter?.let { it.notifyItemChanged(currentPosition + it.headerCount()) }
            updateSubmitButton()
        }

        // Both requests go through the same view model and the same LiveData; onEngNameLoaded
        // tells the two responses apart by engName.
        getEngNameViewModel().requestEngName(ApiUrls.getInstance().getEngNameUrl(this), dutiesKey, rootSelectId)
        getEngNameViewModel().requestEngName(ApiUrls.getInstance().getEngNameUrl(this), rankKey, rootSelectId)
    }

    /**
     * Attaches the listener only if initView has already created the adapter, because adapter?.
     * skips the call while adapter is null.
     */
    override fun initListeners() {
        adapter?.setOnItemClickListener(object : FaceProjectCompleteInfoAdapter.OnItemClickListener {
            // Typed edits report here, and each one recomputes completeness and the submit colour.
            override fun onDataChanged(data: FaceProjectCompleteInfoResponseRequired?, position: Int, list:
            MutableList<FaceProjectCompleteInfoResponseRequired>?) {
                updateSubmitButton()
            }

            // Dispatches on the click type reported by the adapter. Clicks on rows with no data or
            // with editable false are ignored. Types 1 and 9 store the typed text, and the other
            // types open pickers or the photo popup.
            override fun onItemClick(view: View?, dataId: String?, data: FaceProjectCompleteInfoResponseRequired?, position: Int, type: Int) {
                if (data == null) return
                // 检查字段是否可编辑，如果不可编辑则直接返回，不执行任何操作
                if (!data.editable) return
                val id = data.id
                when (type) {
                    1 -> {
                        data.value = dataId
                    }

                    // Rows "1" and "4" never open a picker from a type 2 click.
                    2 -> if (!(id == "1" || id == "4") && view != null) showPickerForId(view, data)

                    /** 时间选择器 */
                    3 -> if (view == null) return else showDatePicker(
                        view,
                        data
                    )

                    /** 级联选择器 */
                    4 -> if (view == null) return else when (view.id) {
                        // The first cascade level comes from children cached under the row's own
                        // id. onRequiredLoaded preloads these for rows with type 2 and flag 4.
                        com.zalvodex.guorentong.bbmg.R.id.cetCascadeFirstSelect -> {
                            val bean = childrenCache[data.id]
                            showOptionsPicker(view, data, bean?.data, 1, position)
                        }

                        // The second level is looked up under the chosen parent id.
                        // showOptionsPicker fills that entry after a level-1 pick when it is
                        // missing.
                        com.zalvodex.guorentong.bbmg.R.id.cetCascadeSecondSelect -> {
                            val bean = childrenCache[data.firstValueId]
                            showOptionsPicker(view, data, bean?.data, 2, position)
                        }
                    }
                    /** 图片上传 */
                    5 ->{
                        if (view == null) return else {
                            StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
                            photoView = view.findViewById(com.zalvodex.guorentong.bbmg.R.id.ivPhoto)
                            addPhotoView = view.findViewById(com.zalvodex.guorentong.bbmg.R.id.ivAddPhoto)
                            // Recorded before the popup opens, because the upload result observer
                            // writes the returned path into the row at this index.
                            currentPosition = position
                            photoSelector = SelectPicPopupWindow.getInstance(this@FaceProjectCompleteInfoActivity)
                            photoSelector?.let {
                                it.setCropEnabled(true)
                                // Rows "8" and "19" get a fixed crop ratio and an output size
                                // equal to it (295x413 and 413x626). Other photo rows keep
                                // cropping on without a ratio set here.
                                if (data.id == "8") {
                                    // 使用精确宽高比
                                    it.setAspectRatio(295, 413)
                                    it.setOutputSize(295, 413)
                                } else if (data.id == "19") {
                                    // 使用精确宽高比
                                    it.setAspectRatio(413, 626)
                                    it.setOutputSize(413, 626)
                                }
                            }
                            photoSelector?.showAtBottom(view, Gravity.BOTTOM)
                        }
                    }
                    /** 选择后再编辑 */
                    6 -> if (view == null) return else when (view.id) {
                        com.zalvodex.guorentong.bbmg.R.id.cetSelectEditFirstSelect -> {
                            // Rows "7" and "9" take the region picker for their first part; other
                            // select-then-edit rows use the generic dictionary dispatch at level
                            // 1.
                            if ( id == "7" || id == "9" ) {
                                showAddressPicker(view, data)
                            } else {
                                showPickerForId(view, data)
                            }
                        }

                        com.zalvodex.guorentong.bbmg.R.id.cetSelectEditSecondEdit -> {
                            data.secondValue = dataId
                            // Stores the typed second part and rebuilds value as first part, "$",
                            // second part. For example, "A" and "B" give "A$B".
                            data.value = data.firstValue + "$" + data.secondValue
                        }
                    }

                    9 -> {
                        data.value = dataId
                    }
                }
            }
        })
    }

    /**
     * Rows of the form. The list object is replaced in onRequiredLoaded and then shared with the
     * adapter through setData, so its indices equal adapter positions minus headerCount.
     */
    private var requiredCache: MutableList<FaceProjectCompleteInfoResponseRequired> = mutableListOf()
    
    /**
     * Child dictionary responses keyed by parent id (pid). A missing key yields null data, and the
     * cascade picker then shows its no-options toast.
     */
    private var childrenCache: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()
    
    private val dutiesKey = "duties"
    private val rankKey = "rank"

    /**
     * The lazy property's getter would otherwise compile to getDicsChildrenViewModel and clash on
     * the JVM with the private function of that name below; the same applies to the two renamed
     * getters after it.
     */
    @get:JvmName("dicsChildrenViewModelLazy")
    private val dicsChildrenViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(DicsAllChildrenViewModel::class.java)
    }
    private fun getDicsChildrenViewModel() = dicsChildrenViewModel

    @get:JvmName("engNameViewModelLazy")
    private val engNameViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(EngNameViewModel::class.java)
    }
    private fun getEngNameViewModel() = engNameViewModel

    @get:JvmName("faceProjectViewModelLazy")
    private val faceProjectViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(FaceProjectCompleteInfoViewModel::class.java)
    }
    private fun getFaceProjectViewModel() = faceProjectViewModel

    /**
     * No getter rename is needed here because no function shares this property's getter name.
     */
    private val updatePicViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdatePicViewModel::class.java)
    }

    /**
     * Finishes only this screen when the application's activity list is null or empty, and
     * otherwise asks the application to finish all the activities it tracks.
     */
    private fun exitPage() {
        val activities = (application as MyApplication).getActivities()
        if (activities.isNullOrEmpty()) {
            finish()
        } else {
            (application as MyApplication).finishAllActivities()
        }
    }

    /**
     * Shows the right-hand title text with its label and reattaches the header. onRequiredLoaded
     * calls it again to undo the hiding done by onSubmitError.
     */
    private fun initSubmitButton() {
        findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.rightTv).text = "提交"
        adapter?.setHeader(headerView)
    }
    
    /**
     * Chooses the option list by row id. Ids not listed do nothing. type picks the level only for
     * row "16", and position is forwarded so a picker can redraw that row.
     */
    private fun showPickerForId(view: View, data: FaceProjectCompleteInfoResponseRequired, type: Int = 1, position: Int = -1) {
        when (data.id) {
            "2" -> showDicPicker(view, data, genderList, -1, position)
            "4"-> showDicPicker(view, data, fatherDicsList, 1, position)
            "12" -> showEngNamePicker(view, data, dutiesList?.toList())
            "13" -> showEngNamePicker(view, data, rankList?.toList())
            "21"-> showDicPicker(view, data, ethnicityList, -1, position)
            "22"-> showDicPicker(view, data, politicalStatusList, -1, position)
            "23"-> showDicPicker(view, data, diplomaList, -1, position)
            "24"-> showDicPicker(view, data, degreeList, -1, position)
            "14" -> showCompleteDicsPicker(view, data, workTypeOneDics?.toList(), -1, position)
            "15" -> showCompleteDicsPicker(view, data, workTypeTwoDics?.toList(), -1, position)
            // 16 为级联字典：一级取父级列表，二级取所选父级下的子级列表
            "16" -> {
                if (type == 1)
                    showCompleteDicsPicker(view, data, requiredList, 1, position, "16")
                else {
                    // Second-level options are the children of the parent chosen for row "16"; a
                    // parent with no entry in the map gives null and the no-options toast.
                    val list = sonDicsMap?.get(selectedFirstId!!)
                    showCompleteDicsPicker(view, data, list, 2, position, "16")
                }
            }
            "20"->{
                showLevelUnitPicker(view, data, levelUnitList?.toList(), -1, position)
            }
        }
    }
    /**
     * level 1 sets value to "name$second" and the first pair; for example, picking "A" with
     * secondValue null gives "A$". level 2 sets only the second pair, and any other level, such as
     * the -1 used by most rows, sets value and the first pair to the name and id.
     */
    private fun showDicPicker(view: View, data: FaceProjectCompleteInfoResponseRequired, dicsList: List<DicBean.DataBean>?, level: Int = 1, type:Int = -1) {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        // An empty or null list only shows a toast, and no picker opens.
        if (dicsList.isNullOrEmpty()) StringUtils.showToast(this,  "暂无选项内容，不可点击")
        else {
            val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                val dataBean = dicsList!![options1]
                if (level == 1){
                    data.value = dataBean.pickerViewText + "$" + (data.secondValue ?: "")
                    data.valueId = dataBean.id
                    data.firstValue = dataBean.pickerViewText
                    data.firstValueId = dataBean.id
                } else if (level == 2) {
                    data.secondValue = dataBean.pickerViewText
                    data.secondValueId = dataBean.id
                } else {
                    data.value = dataBean.pickerViewText
                    data.valueId = dataBean.id
                    data.firstValue = dataBean.pickerViewText
                    data.firstValueId = dataBean.id
                }
                // Row data is updated whatever the view is, but the chosen text appears only on a
                // ClearEditText. lastSelectedId changes only on level 1.
                if (view is ClearEditText) {
                    view.showText = dicsList[options1].pickerViewText
                    if (level == 1){
                        lastSelectedId = dataBean.id
                    }
                }
            }.setEllipsizeFlag(false).build<DicBean.DataBean>()
            pvOptions.setPicker(dicsList)
            pvOptions.show()
        }
    }

    /**
     * Cascade picker over childrenCache lists. Every change sits inside the ClearEditText check,
     * so a pick on another view type leaves the row untouched.
     */
    private fun showOptionsPicker(view: View, data: FaceProjectCompleteInfoResponseRequired, dicsList: List<DicsAllChildrenResponseData>?, level: Int = 1, dataId:Int = -1, itemId: String = "1") {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) StringUtils.showToast(this,  "暂无选项内容，不可点击")
        else {
            val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                if (view is ClearEditText) {
                    if (level == 1){
                        val dataBean = dicsList[options1]
                        data.value = dataBean.pickerViewText
                        data.valueId = dataBean.id
                        data.firstValue = dataBean.pickerViewText
                        data.firstValueId = dataBean.id
                        // A new parent clears the earlier second choice, so a child of another
                        // parent is never kept.
                        data.secondValue = ""
                        data.secondValueId = ""
                        val beanCache = childrenCache[data.firstValueId]
                        // If the new parent's children are not cached yet, the second selector is
                        // hidden (flag 0) and a level 2 load is started for this position.
                        // onDicsChildrenLoaded then sets the flag from the result and redraws the
                        // row.
                        if (beanCache?.data.isNullOrEmpty()) {
                            data.secondShowFlag = 0
                            dicsChildrenViewModel.loadChildren(ApiUrls.getInstance().getDicsAllChildrenUrl(this,data.firstValueId),data.firstValueId
                                ?: "", true, 2, dataId)
                        } else data.secondShowFlag = 1
                        adapter?.let { it.notifyItemChanged(dataId + it.headerCount()) }
                    } else if (level == 2){
                        val dataBean = dicsList[options1]
                        data.secondValue = dataBean.pickerViewText
                        data.secondValueId = dataBean.id
                    } else {
                        val dataBean = dicsList[options1]
                        data.value = dataBean.pickerViewText
                        data.valueId = dataBean.id
                        data.firstValue = dataBean.pickerViewText
                        data.firstValueId = dataBean.id
                        lastSelectedId = dataBean.id
                    }
                    view.showText = dicsList[options1].pickerViewText
                }
            }.setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()
            pvOptions.setPicker(dicsList)
            pvOptions.show()
        }
    }

    /**
     * Single-level picker for rows "12" and "13". Each pick sets value and the first pair to the
     * same name and id.
     */
    private fun showEngNamePicker(view: View, data: FaceProjectCompleteInfoResponseRequired, dicsList: List<EngNameResponseData>?) {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) StringUtils.showToast(this,  "暂无选项内容，不可点击")
        else {
            val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                if (view is ClearEditText) {
                    val dataBean = dicsList[options1]
                    data.value = dataBean.pickerViewText
                    data.valueId = dataBean.id
                    data.firstValue = dataBean.pickerViewText
                    data.firstValueId = dataBean.id
                    view.showText = dicsList[options1].pickerViewText
                }
            }.setEllipsizeFlag(false).build<EngNameResponseData>()
            pvOptions.setPicker(dicsList)
            pvOptions.show()
        }
    }

    /**
     * Picker for server dictionaries. Level 1 clears the second pair only when the parent id
     * changes, so picking the same parent again keeps the second choice. Level 2 sets only the
     * second pair, and other levels (the -1 used by rows "14" and "15") set value and the first
     * pair.
     */
    private fun showCompleteDicsPicker(view: View, data: FaceProjectCompleteInfoResponseRequired, dicsList: List<CompleteInfoDicsResponseData>?, level: Int = 1, dataId:Int = -1, itemId: String = "1") {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) StringUtils.showToast(this,  "暂无选项内容，不可点击")
        else {
            val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                if (view is ClearEditText) {
                    val dataBean = dicsList!![options1]
                    if (level == 1){
                        data.value = dataBean.pickerViewText
                        data.valueId = dataBean.id
                        if (dataBean.id != data.firstValueId) {
                            data.firstValue = dataBean.pickerViewText
                            data.firstValueId = dataBean.id
                            data.secondValue = ""
                            data.secondValueId = ""
                        } else {
                            data.firstValue = dataBean.pickerViewText
                            data.firstValueId = dataBean.id
                        }
                        lastSelectedId = dataBean.id
                        if (itemId == "16") {
                            // 记录所选父级，并按其子级是否为空决定二级选项的显示
                            selectedFirstId = dataBean.id
                            // For row "16", the second selector is shown (flag 1) only when
                            // sonDicsMap has children for the chosen parent, and hidden (flag 0)
                            // otherwise.
                            data.secondShowFlag = if (sonDicsMap?.get(dataBean.id!!).isNullOrEmpty()) 0 else 1
                        }
                        // Without a position, for example dataId -1, the row is located with
                        // indexOf. A row at index 3 with one header is then redrawn at position 4.
                        adapter?.let { it.notifyItemChanged((if (dataId >= 0) dataId else requiredCache.indexOf(data)) + it.headerCount()) }
                    }
                    else if (level == 2){
                        data.secondValue = dataBean.pickerViewText
                        data.secondValueId = dataBean.id
                    }
                    else {
                        data.value = dataBean.pickerViewText
                        data.valueId = dataBean.id
                        data.firstValue = dataBean.pickerViewText
                        data.firstValueId = dataBean.id
                        lastSelectedId = dataBean.id
                    }
                    view.showText = dicsList[options1].pickerViewText
                }
            }.setEllipsizeFlag(false).build<CompleteInfoDicsResponseData>()
            pvOptions.setPicker(dicsList)
            pvOptions.show()
        }
    }

    /**
     * Single-level picker for row "20". It sets value and the first pair to the unit's name and
     * id, whatever the view type.
     */
    private fun showLevelUnitPicker(view: View, data: FaceProjectCompleteInfoResponseRequired, dicsList: List<LevelUnitListResponseData>?, level: Int = 1, dataId:Int = -1) {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) StringUtils.showToast(this,  "暂无选项内容，不可点击")
        else {
            val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
                val dataBean = dicsList!![options1]
                data.value = dataBean.pickerViewText
                data.valueId = dataBean.id
                data.firstValue = dataBean.pickerViewText
                data.firstValueId = dataBean.id
                if (view is ClearEditText) {
                    view.showText = dicsList[options1].pickerViewText
                }
            }.setEllipsizeFlag(false).build<LevelUnitListResponseData>()
            pvOptions.setPicker(dicsList)
            pvOptions.show()
        }
    }
 
    /**
     * Recomputes dataComplete through the view model from the rows and the cached children. The
     * submit text turns blue when complete and grey otherwise, and the title bar action reads the
     * same flag.
     */
    private fun updateSubmitButton() {
        dataComplete = getFaceProjectViewModel().isDataComplete(requiredCache, childrenCache)
        LogUtils.e("CompleteInfoActivity", "judgeDataNull---$dataComplete")
         if (dataComplete) {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_3b70ff))
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_61000000))
        }
    }
    
    /**
     * Every response is cached under its pid, with an empty-string key when pid is null. Only
     * responses with level above 1, meaning those started by a level-1 cascade pick, go on to
     * change the row's flag and redraw it.
     */
    private fun onDicsChildrenLoaded(bean: DicsAllChildrenResponseBean?) {
        bean?.let { responseBean ->
            // 缓存数据
            childrenCache[responseBean.pid ?: ""] = responseBean
            // 如果是二级数据加载完成，更新UI
            if (responseBean.level > 1) {
                // Flag 0 hides the second selector when the loaded children are empty. A response
                // with children sets flag 1.
                if (childrenCache[responseBean.pid]?.data.isNullOrEmpty() && responseBean.position >= 0) {
                    requiredCache[responseBean.position].secondShowFlag = 0
                }
                else {
                    requiredCache[responseBean.position].secondShowFlag = 1
                }
                if (responseBean.position >= 0) {
                    // Redrawn at the row index plus the header count, in the same way as the other
                    // notify calls.
                    adapter?.notifyItemChanged(responseBean.position + adapter?.headerCount()!!)
                }
            }
        }
    }
    
    /**
     * A response whose engName is not dutiesKey is stored as rankList.
     */
    private fun onEngNameLoaded(bean: EngNameResponseBean?) {
        bean?.let { responseBean ->
            if (responseBean.engName == dutiesKey)
                dutiesList = responseBean.data
            else rankList = responseBean.data
        }
    }


    /**
     * A null message is ignored. Any other message shows the same fixed failure text and not the
     * message itself.
     */
    private fun onEnrollFailed(message: String?) {
        message ?: return
        StringUtils.showToast(this, getString(R.string.enroll_fail))
    }

    /**
     * Returns result code 2 to a caller that used startForResult, and then closes the screen.
     */
    private fun onSubmitSuccess(response: BaseResponse?) {
        response ?: return
        StringUtils.showToast(this, "提交成功")
        setResult(2)
        finish()
    }

    /**
     * Stores the units, matches row "20" text to unit ids, and retakes the back-navigation
     * baseline so that it reflects the rows after matching.
     */
    private fun onLevelUnitLoaded(bean: LevelUnitListResponseBean?) {
        bean?.let { responseBean ->
            levelUnitList = responseBean.data
            matchRemoteDicValues()
            initialMap = getFaceProjectViewModel().getValueMap(requiredCache)
            initialString = getFaceProjectViewModel().getValueString(requiredCache)
        }
    }

    /**
     * workType 1 and 2 fill the lists for rows "14" and "15". workType 3 keeps the flat list and
     * splits it into the parent list and the child map for row "16". Any workType still triggers
     * the rematch and the new baseline.
     */
    private fun onCompleteDicsLoaded(bean: CompleteInfoDicsResponseBean?) {
        bean?.let { responseBean ->
            when (responseBean.workType) {
                1 -> workTypeOneDics = responseBean.data
                2 -> workTypeTwoDics = responseBean.data
                3 -> {
                    workTypeThreeDics = responseBean.data
                    subjectDics = getFaceProjectViewModel().splitSubjectDics(bean)
                    requiredList = subjectDics?.completeInfosDicsFatherList
                    sonDicsMap = subjectDics?.completeInfosDicsSonList
                }
            }
            matchRemoteDicValues()
            initialMap = getFaceProjectViewModel().getValueMap(requiredCache)
            initialString = getFaceProjectViewModel().getValueString(requiredCache)
        }
    }
    
    /**
     * A null payload is ignored. Otherwise the rows replace the cache (an empty list when the
     * server sent none) and studentId is stored for submit. Rows with type 2 and flag 4 then have
     * their first-level children loaded under their own id at level 1, so onDicsChildrenLoaded
     * only caches those responses.
     */
    private fun onRequiredLoaded(required: FaceProjectStudentRequired?) {
        required?.let {
            requiredCache = required.requiredList?.toMutableList()?: mutableListOf()
            studentId = required.studentId
            initSubmitButton()
            refreshRequiredDics()
            requiredCache.forEach { item ->
                if (item.type == 2 && item.flag == 4) {
                    getDicsChildrenViewModel().loadChildren(
                        ApiUrls.getInstance().getDicsAllChildrenUrl(this,item.id),
                        item.id?: "", false, 1)
                }
            }
        }
    }


    /**
     * Hides the submit text and shows the message. Submit stays hidden until a later successful
     * load runs initSubmitButton.
     */
    private fun onSubmitError(message: String?) {
        message ?: return
        findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        StringUtils.showToast(this,  message)
    }

    /** 刷新字典，拿到所有可选数据，用于进一步匹配*/
    private fun refreshRequiredDics() {
        // Asset-backed rows load their list here synchronously and are matched at once, by id for
        // "2" and "4" and by name for "21" to "24". Rows "14", "15", "16" and "20" only start
        // remote loads, whose callbacks do their matching later.
        requiredCache.forEach{
            when (it.id) {
                "2" -> matchDicValueById(it, AssetJsonLoader.loadDictionary(this,"gender.json").also{ genderList = it })
                "4"-> matchDicValueById(it, AssetJsonLoader.loadDictionary(this,"certificate.json").also{ fatherDicsList = it })

                // 民族 政治面貌 文凭 学位
                "21"-> matchDicValueByName(it, AssetJsonLoader.loadDictionary(this,"ethnicities.json").also{ ethnicityList = it })
                "22"-> matchDicValueByName(it, AssetJsonLoader.loadDictionary(this,"politicalStatus.json").also{ politicalStatusList = it })
                "23"-> matchDicValueByName(it, AssetJsonLoader.loadDictionary(this,"diploma.json").also{ diplomaList = it })
                "24"-> matchDicValueByName(it, AssetJsonLoader.loadDictionary(this,"degree.json").also{ degreeList = it })

                "14" -> getFaceProjectViewModel().loadDics(ApiUrls.getInstance().getProjectEnrollCodesInfoUrl(this), 1)

                "15" -> getFaceProjectViewModel().loadDics(ApiUrls.getInstance().getProjectEnrollCodesInfoUrl(this), 2)

                "16"->getFaceProjectViewModel().loadDics(ApiUrls.getInstance().getProjectEnrollCodesInfoUrl(this), 3)
                "20" -> getFaceProjectViewModel().loadLevelUnitList(ApiUrls.getInstance().getProjectLevelUnitListUrl(this))
            }
        }
        // The first baseline is taken here, before any remote matching. Each remote callback takes
        // it again.
        adapter?.setData(requiredCache)
        updateSubmitButton()
        initialMap = getFaceProjectViewModel().getValueMap(requiredCache)
        initialString = getFaceProjectViewModel().getValueString(requiredCache)
    }

    /**
     * For each remote-backed row, finds the dictionary entry whose name equals the row's current
     * text and copies that entry's id. forEach does not stop, so when several entries share a name
     * the last one wins. For example, a row "20" with value "X" and a unit {name "X", id "7"} ends
     * with valueId "7".
     */
    private fun matchRemoteDicValues() {
        for (i in 0 until requiredCache.size) {
            val data = requiredCache[i]
            when (data.id) {
                "14" -> {
                    workTypeOneDics?.forEach {
                        if (data.value == it.scCodeName) {
                            requiredCache[i].value = it.scCodeName
                            requiredCache[i].valueId = it.id
                        }
                    }
                }
                "15" -> {
                    workTypeTwoDics?.forEach {
                        if (data.value == it.scCodeName) {
                            requiredCache[i].value = it.scCodeName
                            requiredCache[i].valueId = it.id
                        }
                    }
                }
                "16" -> {
                    // Both values of row "16" are matched against the same flat list. A
                    // first-value match also sets selectedFirstId, which a later second-level pick
                    // relies on.
                    workTypeThreeDics?.forEach {
                        if (data.firstValue == it.scCodeName) {
                            requiredCache[i].firstValue = it.scCodeName
                            requiredCache[i].firstValueId = it.id
                            selectedFirstId = it.id
                            lastSelectedId = it.id
                        }
                        if (data.secondValue == it.scCodeName) {
                            requiredCache[i].secondValue = it.scCodeName
                            requiredCache[i].secondValueId = it.id
                        }
                    }
                }

                "20" -> {
                    levelUnitList?.forEach {
                        if (data.value == it.name) {
                            requiredCache[i].value = it.name
                            requiredCache[i].valueId = it.id
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps value as it is and sets valueId from the last entry whose name matches. With no match,
     * valueId stays as the server sent it.
     */
    private fun matchDicValueByName(data: FaceProjectCompleteInfoResponseRequired, dicsList: List<DicBean.DataBean>?) {
        dicsList?.forEach {
                if (data.value == it.name) {
                    data.value = it.name
                    data.valueId = it.id
                }
            }
    }
     /**
      * For field "4", firstValue arrives holding a certificate id and is swapped for its name.
      * value is then rebuilt as name and secondValue joined by "$", so "X" and "Y" give "X$Y".
      * For other fields, value itself arrives as an id and is replaced by the name.
      */
     private fun matchDicValueById(data: FaceProjectCompleteInfoResponseRequired, dicsList: List<DicBean.DataBean>?) {
        dicsList?.forEach{ bean ->
            when {
                data.id == "4" -> {
                    if (data.firstValue == bean.id) {
                        data.firstValue = bean.name
                        data.firstValueId = bean.id
                        data.value = data.firstValue + "$" + (data.secondValue ?: "")
                    }
                }
               else ->{
                   if (data.value == bean.id) {
                       data.value = bean.name
                       data.valueId = bean.id
                       data.firstValue = bean.name
                       data.firstValueId = bean.id
                   }
               }
            }
        }
    }

    /**
     * Dismisses any earlier dialog and builds a new one whose only button closes it. Touches
     * outside do not cancel it.
     */
    private fun showChangeDialog(text: String) {
        // 显示自定义对话框
        changeDialog?.dismiss()
        changeBuilder = CustomBVideoDialog.Builder(this)
        changeBuilder.setMessage(text)
        changeBuilder.setPositiveButton(getString(R.string.enroll_again)) {
                di: DialogInterface, _ ->
                di.dismiss()
        }
        changeDialog = changeBuilder.createDialog(1)
        changeDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }
    /**
     * Calendar months count from zero, so set(1900, 1, 1) makes 1 February 1900 the earliest
     * selectable day and now the latest. The picker starts on today and shows year, month and day
     * only.
     */
    private fun showDatePicker(view: View, data: FaceProjectCompleteInfoResponseRequired) {
         StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val calendar=Calendar.getInstance()
        calendar.set(1900, 1, 1)
        val pvTime = TimePickerBuilder(this) { date: Date, _: View? ->
            val text = SpanUtils.formatDate(date.time)
            // value becomes SpanUtils.formatDate of the chosen time; the first and second pairs
            // are not touched.
            data.value = text
            if (view is ClearEditText) view.showText = text
        }.setRangDate(calendar, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    /**
     * Unlike the other pickers, an empty region list returns without a toast. A negative option
     * index means nothing was chosen at that level, and that level's name is empty.
     */
    private fun showAddressPicker(view: View, data: FaceProjectCompleteInfoResponseRequired) {
        StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val areas: List<AreaDataBean.AreaDataDTO> = RegionUtils.INSTANCE.getAreas2() ?: emptyList()
        if (areas.isEmpty()) return
        val pvAddress = AddressPickerBuilder(this) { options1, options2, options3, _ ->
            val province: String = if (options1 >= 0) areas[options1].name else ""
            val city: String = if (options2 >= 0) areas[options1].children[options2].name else ""
            val district: String = if (options3 >= 0) areas[options1].children[options2].children[options3].name else ""
            // 以 "/" 拼接省市区
            var text = ""
            if (province.isNotEmpty()) text = province
            if (city.isNotEmpty()) text = "$text/$city"
            // Names are joined with "/". For example, "P", "C" and "D" give "P/C/D", and value
            // then becomes "P/C/D$" followed by the second part. firstValueId holds the same text,
            // because the regions carry no id here.
            if (district.isNotEmpty()) text = "$text/$district"
            data.value = text + "$" + (data.secondValue ?: "")
            data.firstValue = text
            data.firstValueId = text
            // shown once kept, as the other pickers do: showing it re-checks the form
            if (view is ClearEditText) view.showText = text
        }.build()
        pvAddress.setPicker(areas)
        pvAddress.show()
    }

    /**
     * OK finishes without saving and Cancel stays on the form. Touches outside the dialog do not
     * cancel it.
     */
    private fun showBackConfirmDialog() {
        // 显示自定义对话框
        confirmDialog?.dismiss()
        confirmBuilder = CustomBVideoDialog.Builder(this)
        confirmBuilder.setMessage(getString(R.string.confirm_choose_save_back))
        confirmBuilder.setPositiveButton(getString(R.string.ok)) {
                di: DialogInterface, _ ->
                di.dismiss()
                finish()
        }
        confirmBuilder.setNegativeButton(getString(R.string.cancel)) {
                di: DialogInterface, _ ->
                di.dismiss()
        }

        confirmDialog = confirmBuilder.createDialog(0)
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }
    /**
     * Leaves normally only when both the map's string form and the value string equal the stored
     * baseline; any difference opens the confirm dialog first.
     */
    override fun onBackPressed() {
        val map = getFaceProjectViewModel().getValueMap(requiredCache)
        val mapString = getFaceProjectViewModel().getValueString(requiredCache)
        if (map.toString() ==  initialMap.toString() && mapString == initialString) {
            super.onBackPressed()
            return
        } else {
            showBackConfirmDialog()
            return
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Sends the title bar back button through onBackPressed, so it gets the same unsaved-changes
     * check as the system back.
     */
    override fun onBack() {
      onBackPressed()
    }

    /**
     * The upload is started here. The row it fills is chosen later, in the result observer in
     * initData, from currentPosition.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The photo picker reports the picked (and cropped) image, which is uploaded for its row.
        photoSelector?.handleActivityResult(requestCode, resultCode, intent) { _, path ->
            updatePicViewModel.uploadPic(ApiUrls.getInstance().getUpdatePicUrl(this),
                User.getInstance().getAccount(this), User.getInstance().getId(this), path)
        }
    }

    /**
     * Releases the photo picker's shared instance each time the screen stops; onItemClick fetches
     * one again with getInstance on the next photo tap.
     */
    override fun onStop() {
        super.onStop()
        SelectPicPopupWindow.clearInstance()
    }

}
