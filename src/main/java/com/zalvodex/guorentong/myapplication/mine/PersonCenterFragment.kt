package com.zalvodex.guorentong.myapplication.mine

import app.util.StringUtils

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseStudyEnrollListActivity
import com.zalvodex.guorentong.myapplication.mine.infoRecode.InfoRecodeActivity
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.SystemMessageNoReadViewModel
import com.zalvodex.guorentong.myapplication.mine.party.PartyActivity
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFunctionViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyTimeRecordActivity
import com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainListActivity
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ExistInUnitViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.JoinedUnitsViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.PersonInfoViewModel
import com.zalvodex.guorentong.myapplication.widget.CircleImageView

import app.util.ApiUrls
import app.util.LogUtils

import permission.PermissionRequester

class PersonCenterFragment : CommonBaseFragment() {
    private val systemMessageViewModel = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SystemMessageNoReadViewModel::class.java) }
    private val personInfoViewModel = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PersonInfoViewModel::class.java) }
    private val joinedUnitsViewModel = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(JoinedUnitsViewModel::class.java) }
    private val existInUnitViewModel = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ExistInUnitViewModel::class.java) }
    private val partyFunctionViewModel = lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PartyFunctionViewModel::class.java) }

    private val mPartyFunctionViewModel: PartyFunctionViewModel
        get() = partyFunctionViewModel.value

    internal val mExistInUnitViewModel: ExistInUnitViewModel
        get() = existInUnitViewModel.value

    private val mJoinedUnitsViewModel: JoinedUnitsViewModel
        get() = joinedUnitsViewModel.value

    private val mSystemMessageViewModel: SystemMessageNoReadViewModel
        get() = systemMessageViewModel.value

    private val mPersonInfoViewModel: PersonInfoViewModel
        get() = personInfoViewModel.value

    companion object {
        const val CLICK_FLAG_0 = 0
        const val CLICK_FLAG_1 = 1
        const val CLICK_FLAG_2 = 2
        const val CLICK_FLAG_3 = 3
        const val CLICK_FLAG_4 = 4
        const val CLICK_FLAG_5 = 5
        const val CLICK_FLAG_6 = 6
        const val CLICK_FLAG_7 = 7
    }

    private var activity: FragmentActivity? = null

    /**
     * 当前用户单位id
     */
    private var currentUnitId: String? = null

    /**
     * 当前用户已绑定加入单位列表
     */
    internal var joinedUnits: MutableList<JoinedUnitsResponseData>? = null

    /**
     * 当前用户激活状态
     */
    private var activeState: Int = 0

    /**
     * 当前用户认证状态 0：未认证
     */
    private var attestState: Int = 0

    /**
     * 当前用户手机号是否存在 0:存在; 1:不存在
     */
    internal var mobileState: String = "0"

    /**
     * 当前用户手机号
     */
    private var mobile: String = ""

    /**
     * 当前单位名称
     */
    internal var unitName: String = ""

    /**
     * 清空单位信息前存储的单位id
     */
    private var storedUnitId: String? = ""

    /**
     * 选中的单位
     */
    internal var selectedUnit: JoinedUnitsResponseData? = null

    /**
     * 选择单位
     */
    internal var unitAdapter: PermissionRequester? = null

    /**
     * 单位类型id
     */
    internal var unitCategoryId: String? = null

    /**
     * 消息
     */
    internal var systemMessageData: SystemMessageNoReadResponseData? = null

    /**
     * 党群服务
     */
    private var partyFunctionData: PartyFunctionResponseData? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        val userToken = User.getInstance().getUserToken(getActivity())
        if (userToken.isNullOrBlank()) {
            return
        }

        try {
            if (isAdded) {
                if (!hidden) {
                    if (!StringUtils.isEmpty(User.getInstance().getRootSelId(MyApplication.instance))) {
                        val params = ApiUrls.getInstance().getSystemMessageNoReadUrl(context)
                        mSystemMessageViewModel.requestData(params)
                    }

                    val mPersonInfoParams = ApiUrls.getInstance().getMemInfo(context)
                    mPersonInfoViewModel.requestPersonInfo(mPersonInfoParams, BaseObserver.ERROR_MODEL.NONE)

                    val mJoinedUnitsParams = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(mJoinedUnitsParams)

                    if (!unitName.isNullOrBlank()) {
                        val unitId = User.getInstance().getUnitId(getActivity())
                        if (!unitId.isNullOrBlank()) {
                            val mExistInUnitParams = ApiUrls.getInstance().getExistInUnitUrl(context)
                            mExistInUnitViewModel.requestExistInUnit(mExistInUnitParams, unitId, 0)
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()

        val userToken = User.getInstance().getUserToken(getActivity())
        if (userToken.isNullOrBlank()) {
            return
        }

        if (!StringUtils.isEmpty(User.getInstance().getRootSelId(MyApplication.instance))) {
            val params = ApiUrls.getInstance().getSystemMessageNoReadUrl(context)
            mSystemMessageViewModel.requestData(params)
        }

        val mPersonInfoParams = ApiUrls.getInstance().getMemInfo(context)
        mPersonInfoViewModel.requestPersonInfo(mPersonInfoParams, BaseObserver.ERROR_MODEL.NONE)

        val mJoinedUnitsParams = ApiUrls.getInstance().getJoinedUnits(context)
        mJoinedUnitsViewModel.requestJoinedUnits(mJoinedUnitsParams)

        if (!unitName.isNullOrBlank()) {
            val unitId = User.getInstance().getUnitId(getActivity())
            LogUtils.e("PersonCenterFragment", "onResume: $unitId")

            if (!unitId.isNullOrBlank()) {
                val mExistInUnitParams = ApiUrls.getInstance().getExistInUnitUrl(context)
                mExistInUnitViewModel.requestExistInUnit(mExistInUnitParams, unitId, 0)
            }
        }
    }

    override fun initView() {
        activity = getActivity()

        mPersonInfoViewModel.uiState.observeStates(this, this)
        mPersonInfoViewModel.getResult().observe(this) {
            handleMemInfo(it)
        }
        mPersonInfoViewModel.getMessage().observe(this) {
            handlePersonInfoMessage(it)
        }

        mJoinedUnitsViewModel.uiState.observeStates(this, this)
        mJoinedUnitsViewModel.getResult().observe(this) {
            handleJoinedUnits(it)
        }
        mJoinedUnitsViewModel.getMessage().observe(this) {
            handleUnitCleared(it)
        }

        mExistInUnitViewModel.uiState.observeStates(this, this)
        mExistInUnitViewModel.getResult().observe(this) {
            handleExistInSel(it)
        }
        mExistInUnitViewModel.getMessage().observe(this) {
            handleExistInUnitMessage(it)
        }

        mSystemMessageViewModel.getSuccessData().observe(this) {
            handleSystemMessageNoRead(it)
        }

        mPartyFunctionViewModel.getFunctionResult().observe(this) {
            handlePartyFunction(it)
        }
        mPartyFunctionViewModel.getErrorMessage().observe(this) {
            handlePartyFunctionMessage(it)
        }
    }

    override fun initData() {
        val clScan = requireView().findViewById<ConstraintLayout>(R.id.clScan)
        clScan.setOnClickListener(PermissionClickListener(clScan, 800, this))
        val llPersonInfo = requireView().findViewById<LinearLayout>(R.id.llPersonInfo)
        llPersonInfo.setOnClickListener(PersonInfoClickListener(llPersonInfo, 800, this))
        val llUnit = requireView().findViewById<LinearLayout>(R.id.llUnit)
        llUnit.setOnClickListener(OptionsPickerClickListener(llUnit, 800, this))
        val llChooseStudy = requireView().findViewById<LinearLayout>(R.id.llChooseStudy)
        llChooseStudy.setOnClickListener(ExistInUnitTypeOneClickListener(llChooseStudy, 800, this))
        val llInfoRecord = requireView().findViewById<LinearLayout>(R.id.llInfoRecord)
        llInfoRecord.setOnClickListener(ExistInUnitTypeTwoClickListener(llInfoRecord, 800, this))
        val llStudyTimeRecord = requireView().findViewById<LinearLayout>(R.id.llStudyTimeRecord)
        llStudyTimeRecord.setOnClickListener(ExistInUnitType3ClickListener(llStudyTimeRecord, 800, this))
        val llApplyTrain = requireView().findViewById<LinearLayout>(R.id.llApplyTrain)
        llApplyTrain.setOnClickListener(ExistInUnitType4ClickListener(llApplyTrain, 800, this))
        val llApplyJoinUnit = requireView().findViewById<LinearLayout>(R.id.llApplyJoinUnit)
        llApplyJoinUnit.setOnClickListener(ApplyJoinUnitClickListener2(llApplyJoinUnit, 800, this))
        val llParty = requireView().findViewById<LinearLayout>(R.id.llParty)
        llParty.setOnClickListener(ExistInUnitType6ClickListener(llParty, 800, this))
        val llAccountOrder = requireView().findViewById<LinearLayout>(R.id.llAccountOrder)
        llAccountOrder.setOnClickListener(OrderClickListener(llAccountOrder, 800, this))
        val llFixPassword = requireView().findViewById<LinearLayout>(R.id.llFixPassword)
        llFixPassword.setOnClickListener(FixPasswordClickListener(llFixPassword, 800, this))
        val llCommonProblem = requireView().findViewById<LinearLayout>(R.id.llCommonProblem)
        llCommonProblem.setOnClickListener(UnitNamesClickListener(llCommonProblem, 800, this))
        val llSetting = requireView().findViewById<LinearLayout>(R.id.llSetting)
        llSetting.setOnClickListener(SettingClickListener(llSetting, 800, this))
        val llBindMobile = requireView().findViewById<LinearLayout>(R.id.llBindMobile)
        llBindMobile.setOnClickListener(MobileBindClickListener(llBindMobile, 800, this))
        val llBindStudyCard = requireView().findViewById<LinearLayout>(R.id.llBindStudyCard)
        llBindStudyCard.setOnClickListener(BindStudyCardClickListener(llBindStudyCard, 800, this))
        val clInvitation = requireView().findViewById<ConstraintLayout>(R.id.clApplyJoinUnit)
        clInvitation.setOnClickListener(ApplyJoinUnitClickListener(clInvitation, 800, this))
        val clMarker = requireView().findViewById<ConstraintLayout>(R.id.clMarker)
        clMarker.setOnClickListener(NoticeClickListener(clMarker, 800, this))
        val llProduct = requireView().findViewById<LinearLayout>(R.id.llShoppingCart)
        llProduct.setOnClickListener(ShoppingCartClickListener(llProduct, 800, this))
    }

    override fun initListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<NestedScrollView>(R.id.nsvUnitPerson).outlineProvider =
                    object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline?) {
                            if (outline == null || view == null) {
                                return
                            }
                            LogUtils.e("PersonCenterFragment", "getOutline: left----" + view.left + "----top---" + view.top + "----right---" + view.right + "----bottom---" + view.bottom)
                            val context = getActivity()
                            if (context != null) {
                                val resources = context.resources
                                if (resources != null) {
                                    val dpFloat = resources.getDimension(R.dimen.dp_4)
                                    outline.setRoundRect(0, 0, view.width, view.height, dpFloat)
                                }
                            }
                        }
                    }
            requireView().findViewById<NestedScrollView>(R.id.nsvUnitPerson).clipToOutline = true
        }

        // 初始化 隐藏未加入单位信息
        requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.GONE

        // 按状态栏高度设置顶部边距
        val clParams = requireView().findViewById<ConstraintLayout>(R.id.clInfo).layoutParams as ConstraintLayout.LayoutParams
        clParams.topMargin = StringUtils.getStatusBarHeight(getActivity())
        requireView().findViewById<ConstraintLayout>(R.id.clInfo).layoutParams = clParams

        currentUnitId = User.getInstance().getUnitId(getActivity())
        unitName = User.getInstance().getUnitName(getActivity())
        unitCategoryId = User.getInstance().getUnitCategoryId(context)

        if (!unitName.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvUnit).text = "当前单位：$unitName"
        }
    }

    private fun handlePersonInfoMessage(message: String) {
    }

    private fun handlePartyFunctionMessage(message: String) {
    }

    private fun handleExistInUnitMessage(message: String) {
    }

    private fun handleMemInfo(data: MemInfoResponseBean?) {
        if (data == null) {
            return
        }
        LogUtils.e("acorn", "mPersonInfoViewModel1")
        val memInfoData = data.data ?: return

        val memInfoVo: MemInfoVo? = memInfoData.memInfoVo ?: return
        val logoImage = memInfoVo?.logoImage
        val name = memInfoVo?.name
        val realName = memInfoVo?.realName
        val nickname = memInfoVo?.nickname
        val userIdcard = memInfoVo?.idCard

        mobile = memInfoVo?.mobile ?: ""
        activeState = memInfoVo?.activeState ?: 0
        attestState = memInfoVo?.attestState ?: 0
        mobileState = memInfoVo?.mobileState ?: "0"

        if (mobileState == "1") {
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag).background = resources.getDrawable(R.drawable.rect_round_solid_9_ff3200)
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag).text = "未绑定"
        } else {
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag).background = resources.getDrawable(R.drawable.rect_round_solid_9_08cc15)
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag).text = "已绑定"
        }

        if (attestState == 0) {
            requireView().findViewById<TextView>(R.id.tvCertificateFlag).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvCertificateFlag).visibility = View.VISIBLE
        }

        User.getInstance().storeUserDetail(context, logoImage, name, nickname, realName, mobile, activeState, mobileState, attestState, userIdcard)

        if (!nickname.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvAccount).text = nickname
        } else {
            requireView().findViewById<TextView>(R.id.tvAccount).text = name
        }

        LogUtils.e("acorn", "mPersonInfoViewModel2")
        ImageLoader.getInstance().loadImage(requireContext(), logoImage, requireView().findViewById<CircleImageView>(R.id.ivAvatar), 4)
    }

    private fun handleSystemMessageNoRead(data: SystemMessageNoReadResponseBean?) {
        if (data == null) {
            return
        }
        systemMessageData = data.data
        if (systemMessageData == null) {
            return
        }

        if (systemMessageData!!.count != null && systemMessageData!!.count!! <= 0) {
            requireView().findViewById<TextView>(R.id.tvMarker).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvMarker).visibility = View.VISIBLE
        }
    }

    private fun handlePartyFunction(data: PartyFunctionResponseBean?) {
        if (data == null) {
            return
        }
        partyFunctionData = data.data
        if (partyFunctionData == null) {
            requireView().findViewById<LinearLayout>(R.id.llParty).visibility = View.GONE
            return
        }
        if (partyFunctionData!!.getCommyDuesEnableState() != 1 && partyFunctionData!!.getCommyLifeEnableState() != 1) {
            requireView().findViewById<LinearLayout>(R.id.llParty).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llParty).visibility = View.VISIBLE
        }
    }

    private fun handleJoinedUnits(data: JoinedUnitsResponseBean?) {
        if (data == null) {
            return
        }
        joinedUnits = data.data?.toMutableList()

        // 移除已失效的单位
        var unitIndexNum = -1
        if (joinedUnits != null && (!joinedUnits!!.isEmpty())) {
            for (i in 0 until joinedUnits!!.size) {
                if (joinedUnits!![i].unitId == storedUnitId) {
                    unitIndexNum = i
                }
            }
            if (unitIndexNum >= 0) {
                joinedUnits?.removeAt(unitIndexNum)
            }
        }

        if (joinedUnits == null || joinedUnits?.isEmpty() == true) {
            requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clApplyJoinUnit).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clUnitInfo).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clApplyJoinUnit).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clUnitInfo).visibility = View.VISIBLE

            LogUtils.e("PersonCenterFragment", "initData: " + User.getInstance().getUnitId(context))

            val localStoreUnitId = User.getInstance().getUnitId(context)
            if (localStoreUnitId.isNullOrBlank()) {
                val tvUnit = requireView().findViewById<TextView>(R.id.tvUnit)
                tvUnit.text = "当前单位：" + joinedUnits!![0].unitName

                unitCategoryId = null
                User.getInstance().storeRootSelId(context, joinedUnits!![0].rootSelId)
                User.getInstance().storeUnitCategoryId(context, joinedUnits!![0].categoryId)
                User.getInstance().storeUnitDomain(context, joinedUnits!![0].domain)
                User.getInstance().storeUnitId(context, joinedUnits!![0].unitId)
                User.getInstance().storeUnitName(context, joinedUnits!![0].unitName)
            } else {
                val params = ApiUrls.getInstance().getExistInUnitUrl(context)
                val unitId = User.getInstance().getUnitId(context)
                mExistInUnitViewModel.requestExistInUnit(params, unitId, 7)
            }
        }
    }

    private fun handleExistInSel(data: ExistInSelResponseBean?) {
        if (data == null) {
            return
        }
        when (data.clickFlag) {
            CLICK_FLAG_0 -> {
                if (data.data) {
                    requireView().findViewById<TextView>(R.id.tvUnit).text = "当前单位：$unitName"
                    if (unitCategoryId != null) {
                        val mPartyFunctionParams = ApiUrls.getInstance().getPartyFunctionUrl(context)
                        mPartyFunctionViewModel.requestPartyFunctions(mPartyFunctionParams, unitCategoryId!!)
                    }
                } else {
                    unitName = ""

                    // 保存当前存储的单位id，在获取完已加入单位列表方法中用到
                    storedUnitId = User.getInstance().getUnitId(context)

                    // 清空单位存储信息
                    User.getInstance().storeUnitId(context, "")
                    User.getInstance().storeUnitName(context, "")
                    User.getInstance().storeRootSelId(context, "")
                    User.getInstance().storeUnitCategoryId(context, "")
                    User.getInstance().storeUnitDomain(context, "")

                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")

                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                }
            }
            CLICK_FLAG_1 -> {
                if (data.data) {
                    User.getInstance().getRootSelId(getActivity())
                    if (context != null) {
                        ChooseStudyEnrollListActivity.start(activity!!)
                    }
                } else {
                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")

                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                }
            }
            CLICK_FLAG_2 -> {
                if (data.data) {
                    if (context != null) {
                        InfoRecodeActivity.start(activity!!)
                    }
                } else {
                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")

                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                }
            }
            CLICK_FLAG_3 -> {
                if (data.data) {
                    if (context != null) {
                        StudyTimeRecordActivity.start(activity!!)
                    }
                } else {
                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")

                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                }
            }
            CLICK_FLAG_4 -> {
                if (data.data) {
                    if (context != null) {
                        DeclareTrainListActivity.start(activity!!)
                    }
                } else {
                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                }
            }
            CLICK_FLAG_6 -> {
                // 党群服务
                if (data.data) {
                    if (context != null) {
                        val functionData = partyFunctionData
                        if (functionData != null) {
                            PartyActivity.start(activity!!, functionData)
                        }
                    }
                } else {
                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                }
            }
            CLICK_FLAG_7 -> {
                if (!data.data) {
                    StringUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    storedUnitId = User.getInstance().getUnitId(context) // dropped, as CLICK_FLAG_0 does, so the reload
                    User.getInstance().storeUnitId(context, "") // picks a joined unit instead of asking again
                    val params = ApiUrls.getInstance().getJoinedUnits(context)
                    mJoinedUnitsViewModel.requestJoinedUnits(params)
                } else {
                    // 已获取用户单位id
                    currentUnitId = User.getInstance().getUnitId(getActivity())
                    unitName = User.getInstance().getUnitName(getActivity())

                    // 单位信息处理
                    if (!unitName.isNullOrBlank()) {
                        requireView().findViewById<TextView>(R.id.tvUnit).text = "当前单位：$unitName"
                        if (unitCategoryId != null) {
                            val mPartyFunctionParams = ApiUrls.getInstance().getPartyFunctionUrl(context)
                            mPartyFunctionViewModel.requestPartyFunctions(mPartyFunctionParams, unitCategoryId!!)
                        }
                    }
                }
            }
        }
    }

    private fun handleUnitCleared(data: String) {
        requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.GONE
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_person_center
    }
}
