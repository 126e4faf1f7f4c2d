/*
 * Loads a student's record through InfoRecordViewModel and renders it as a vertical stack of
 * InfoShowViewGroup sections inside llDesc, with a tab strip that mirrors those sections. Each
 * result clears tabs and llDesc, then the add*Section methods run in a fixed order (base,
 * business, each other-info entry, files). Each of them appends one name to tabs and one section
 * to llDesc, so tab index i always matches llDesc child i. setupTabsAndScroll then links the tabs
 * to the NestedScrollView: scrolling selects the tab whose section spans the offset, and tapping a
 * tab scrolls to its section. Editable sections open editor screens with request code 10, and a
 * result code of 11 reloads the record.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import app.util.StringUtils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.AppUtils
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseFile
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.TabBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.InfoRecordViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.InfoShowViewGroup
import crypto.CryptoUtil
import app.util.formatDate
import kotlinx.android.synthetic.main.activity_info_record.*

class InfoRecodeActivity : CommonBaseActivity() {
    // Last loaded student; its studentId and files feed the other sections and the editor screens.
    private var studentUser: GetStudentInfoResponseUser? = null
    // Latest lists taken from the result and passed to the section builders in the observer.
    private var businessInfo: List<BusinessInfoResponseData>? = null
    private var otherInfo: List<BusinessInfoResponseData>? = null
    private var files: List<GetStudentInfoResponseFile>? = null
    private var dicDataList: List<DicBean.DataBean>? = null
    private var dicOptionList: List<DicBean.DataBean>? = null
    private var dicValueList: List<DicBean.DataBean>? = null
    private var dicEntryList: List<DicBean.DataBean>? = null
    private var businessInfoExtra: List<BusinessInfoResponseData>? = null
    // Tab names in the same order as the sections added to llDesc; buildTabs, both scroll handlers
    // and the tab clicks rely on index i here being tab i and llDesc child i.
    private val tabs: MutableList<TabBean> = mutableListOf()
    // Stays empty until a result with a student arrives; it is passed to the business and
    // other-info editors.
    private var studentId = ""
    // The layout listener currently registered on llDesc, replaced on every rebuild.
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Created on first use with NewInstanceFactory, so InfoRecordViewModel must have a no-argument
    // constructor.
    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(InfoRecordViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_record)
    }

    // Binds the view model's loading event and result; every non-null result rebuilds the whole
    // page from scratch.
    override fun initData() {
        viewModel.uiState.observeStates(this, this)
        viewModel.result.observe(this) { bean ->
            if (bean == null) return@observe

            val data = bean.data
            studentUser = data?.getStudentInfoUserResponse
            studentId = studentUser?.studentId ?: ""
            
            businessInfo = data?.businessInfo
            otherInfo = data?.otherInfo
            files = studentUser?.files

            // Clearing both before rebuilding keeps tabs and llDesc children in step on reloads;
            // without it, old sections and tab names would pile up and the indices would drift
            // apart.
            tabs.clear()
            llDesc!!.removeAllViews()
            addBaseInfoSection(studentUser)
            addBusinessInfoSection(businessInfo)
            addOtherInfoSections(otherInfo)
            addFileInfoSection(files)
            // Must run after all sections are added, because buildTabs tags llDesc children by tab
            // index.
            setupTabsAndScroll()
        }
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.info_record), showBack = true, showLine = false)
        // Starts the first load with the user-info and info-record URLs; the result arrives
        // through the observer registered in initData.
        viewModel.loadInfoRecord(
            ApiUrls.getInstance().userInfoUrl(this),
            ApiUrls.getInstance().getInfoRecordUrl(this)
        )
    }

    override fun initListeners() {
        // Every scroll passes the new vertical offset to updateTabOnScroll, so the selected tab
        // follows the visible section.
        nsv!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> updateTabOnScroll(scrollY) })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 11 triggers a reload; any other result leaves the page as it is.
        if (resultCode == 11) {
            viewModel.loadInfoRecord(
                ApiUrls.getInstance().userInfoUrl(this),
                ApiUrls.getInstance().getInfoRecordUrl(this)
            )
        }
    }

    // Builds the base section from view_base_info. A field whose value is null or empty keeps
    // whatever text the layout already has. A null student adds neither a section nor a tab.
    private fun addBaseInfoSection(studentUser: GetStudentInfoResponseUser?) {
        if (studentUser == null) return

        val infoShowViewGroup = InfoShowViewGroup(this)
        val view: View = layoutInflater.inflate(R.layout.view_base_info, null)

        infoShowViewGroup.setInfoContentView(view)
        infoShowViewGroup.setEditViewVisibility(View.VISIBLE)
        infoShowViewGroup.setVisibility(View.VISIBLE)

        // Added together with the section so tab and child indices stay matched.
        tabs.add(TabBean("基本信息"))

        if (!studentUser.realname.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvNameValue).text = studentUser.realname
        }

        if (!studentUser.gender?.value.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvGenderValue).text =
                studentUser.gender?.value ?: "男"
        }

        if (!studentUser.nation.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvEthnicitiesValue).text = studentUser.nation
        }

        if (!studentUser.politicalStatusName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvPoliticalStatusValue).text =
                studentUser.politicalStatusName
        }

        if (!studentUser.identity.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvIdNumValue).text = studentUser.identity
        }

        // Only a positive timestamp is formatted; null or zero leaves the layout's text.
        if (studentUser.birthday != null && studentUser.birthday!! > 0) {
            view.findViewById<TextView>(R.id.tvBirthValue).text =
                studentUser.birthday!!.formatDate()
        }

        if (!studentUser.categoryName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvBelongValue).text = studentUser.categoryName
        }

        if (!studentUser.unitName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvCompanyValue).text = studentUser.unitName
        }

        if (!studentUser.dutiesName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvPositionValue).text = studentUser.dutiesName
        }

        if (!studentUser.rankName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvJobTitleValue).text = studentUser.rankName
        }

        if (!studentUser.diplomaName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvDiplomaValue).text = studentUser.diplomaName
        }

        if (!studentUser.degreeName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvDegreeValue).text = studentUser.degreeName
        }

        if (!studentUser.mobile.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvMobileValue).text = studentUser.mobile
        }

        if (!studentUser.email.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvEmailValue).text = studentUser.email
        }

        if (!studentUser.postalAddress.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvAddressValue).text = studentUser.postalAddress
        }

        infoShowViewGroup.setInfoTitle("基本信息")
        infoShowViewGroup.setEditViewVisibility(View.VISIBLE)
        // Opens the base-info editor for the current student with request code 10.
        infoShowViewGroup.setEditClickListener {
            LogUtils.e("InfoRecodeActivity", "点击")
            if (studentUser != null) {
                BaseInfoActivity.launchForResult(this, studentUser, 10)
            }
        }

        llDesc!!.addView(infoShowViewGroup)
    }

    @SuppressLint("SetTextI18n")
    private fun addBusinessInfoSection(businessInfo: List<BusinessInfoResponseData>?) {
        if (businessInfo.isNullOrEmpty()) return

        val infoShowViewGroup = InfoShowViewGroup(this)
        tabs.add(TabBean("业务信息"))
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val contentLayout = LinearLayout(this)
        contentLayout.layoutParams = params
        contentLayout.orientation = LinearLayout.VERTICAL
        for (data in businessInfo) {
            val infoView = layoutInflater.inflate(R.layout.item_business_info, null)
            val tvTitle = infoView.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvTitle)
            val tvValue = infoView.findViewById<TextView>(R.id.tvValue)

            tvTitle.text = data.name + "："

            // dictType 0 and 1 show contents as text, and 2 formats dateTime when it is positive.
            // Any other type, or an empty value, leaves the value view as laid out.
            when (data.dictType) {
                0, 1 -> if (!data.contents.isNullOrEmpty()) {
                    tvValue.text = data.contents
                }
                2 -> if (data.dateTime != null && data.dateTime!! > 0) {
                    tvValue.text = data.dateTime!!.formatDate()
                }
                else -> {}
            }

            contentLayout.addView(infoView)
        }
        infoShowViewGroup.setInfoTitle("业务信息")
        infoShowViewGroup.setInfoContentView(contentLayout)
        infoShowViewGroup.setEditViewVisibility(View.VISIBLE)
        infoShowViewGroup.setEditClickListener {
            LogUtils.e("InfoRecodeActivity", "点击")
            // Hands the whole business list and studentId to the editor with request code 10.
            BusinessInfoActivity.launchForResult(
                this,
                studentId,
                businessInfo,
                10
            )
        }
        llDesc!!.addView(infoShowViewGroup)
    }

    // Adds a separate section and tab for every entry, so n entries give n tabs; for example,
    // three entries after the base and business sections become tabs 2, 3 and 4.
    private fun addOtherInfoSections(otherInfo: List<BusinessInfoResponseData>?) {
        if (otherInfo.isNullOrEmpty()) return

        for (i in otherInfo.indices) {
            val data = otherInfo[i]

            // 创建外层容器
            val infoShowViewGroup = InfoShowViewGroup(this)

            // 创建内部内容容器
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val contentLayout = LinearLayout(this)
            contentLayout.layoutParams = params
            contentLayout.orientation = LinearLayout.VERTICAL

            // 加载具体内容布局: R.layout.item_other_info
            val itemView = layoutInflater.inflate(R.layout.item_other_info, null)
            val tvValue = itemView.findViewById<TextView>(R.id.tvValue)

            // Non-empty contents show in the normal colour with default alignment; null or empty
            // contents show a centred placeholder in a lighter colour.
            if (!data.contents.isNullOrEmpty()) {
                tvValue.text = data.contents
                tvValue.setTextColor(resources.getColor(R.color.color_333333))
                tvValue.gravity = Gravity.NO_GRAVITY
            } else {
                tvValue.text = "暂无内容"
                tvValue.gravity = Gravity.CENTER
                tvValue.setTextColor(resources.getColor(R.color.color_999990))
            }
            contentLayout.addView(itemView)

            // 设置标题 (处理是否必填)
            val isRequired = data.isRequired
            // Only isRequired == 1 appends the required marker to the title; any other value shows
            // the name alone.
            if (isRequired == 1) {
                infoShowViewGroup.setInfoTitle("${data.name} (此项为必填)")
            } else {
                infoShowViewGroup.setInfoTitle(data.name)
            }

            infoShowViewGroup.setInfoContentView(contentLayout)

            infoShowViewGroup.setEditViewVisibility(View.VISIBLE)
            // A null name gives an empty tab label, but the tab is still added so the indices stay
            // aligned.
            tabs.add(TabBean(data.name ?: ""))
            infoShowViewGroup.setEditClickListener {
                LogUtils.e("InfoRecodeActivity", "点击" + data.name)
                OtherInfoActivity.startForResult(
                    this,
                    studentId,
                    data,
                    10
                )
            }
            llDesc!!.addView(infoShowViewGroup)

        }
    }

    // Adds a read-only attachments section with one row per file. Its edit control is hidden and a
    // tips line is shown instead. Nothing is added for a null or empty list.
    private fun addFileInfoSection(files: List<GetStudentInfoResponseFile>?) {
        if (files.isNullOrEmpty()) return

        val infoShowViewGroup = InfoShowViewGroup(this)
        // Inserting at tabs.size appends, so this tab stays last, matching the section added at
        // llDesc.childCount below.
        tabs.add(tabs.size, TabBean("其他"))
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp_6), 0, 0)
        val contentLayout = LinearLayout(this)
        contentLayout.layoutParams = params
        contentLayout.orientation = LinearLayout.VERTICAL
        for (file in files) {
            val fileView = layoutInflater.inflate(R.layout.item_file_info, null)
            val ivFile = fileView.findViewById<ImageView>(R.id.ivTitle)
            val tvFileName = fileView.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvTitle)

            tvFileName.text = file.fileName

            // 800ms 内的重复点击不处理
            fileView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks within 800 ms of the view's last accepted click are ignored. For example,
                // with lastClickTime at 1000, a click at 1500 is dropped and a click at 1900 goes
                // through. A Checkable view skips this check.
                if (currentTimeMillis - fileView.getLastClickTime() > 800L || fileView is Checkable) {
                    fileView.setLastClickTime(currentTimeMillis)
                    // A null or blank fileId shows a toast instead of building a URL.
                    if (!file.fileId.isNullOrBlank()) {
                        val account = User.getInstance().getAccount(this)
                        // The file URL carries a signature that SignUtil.encrypt makes from the
                        // user id and account joined by '#'.
                        val sign: String = CryptoUtil.encrypt(
                            "${User.getInstance().getId(this)}#$account",
                            "YOUR_SIGN_KEY_16"
                        )
                        val url = ApiUrls.getInstance().fileUrl(this, file.fileId, sign)

                        StringUtils.getInstance().openFile(this, url)
                    } else {
                        StringUtils.showToast(this, "文件不存在")
                    }
                }
            }

            contentLayout.addView(fileView)
        }
        infoShowViewGroup.setInfoTitle("其他")
        infoShowViewGroup.setTipsText("（编辑附件请在电脑端进行操作）")
        infoShowViewGroup.setInfoContentView(contentLayout)
        infoShowViewGroup.setEditViewVisibility(View.GONE)
        llDesc!!.addView(
            infoShowViewGroup,
            llDesc!!.childCount
        )
    }

    // Builds the tabs, registers the layout listener, then binds the tab taps.
    private fun setupTabsAndScroll() {
        buildTabs()
        registerLayoutListener()
        bindTabClicks()
    }

    // Recreates every tab from tabs and tags tab i and llDesc child i with i; the scroll handlers
    // find sections by that tag.
    private fun buildTabs() {
        tabLayout!!.removeAllTabs()
        for (index in tabs.indices) {
            val newTab = tabLayout!!.newTab()
            newTab.setText(tabs[index].name)
            newTab.tag = index
            tabLayout!!.addTab(newTab)
            // Relies on llDesc having at least as many children as there are tabs, which the
            // paired adds provide.
            llDesc!!.getChildAt(index).tag = index
        }
    }

    // On every global layout of llDesc, selects the tab whose section contains the current scroll
    // offset, so the selection is correct once the sections have measured bounds.
    private fun registerLayoutListener() {
        layoutListener?.let { llDesc!!.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val scrollY = nsv!!.scrollY
            for (index in tabs.indices) {
                val childView = llDesc!!.findViewWithTag<View>(index)
                val top = childView.top
                val bottom = childView.bottom
                // A section matches when top <= scrollY < bottom. For example, with sections
                // spanning 0–500 and 500–900, a scrollY of 500 selects tab 1.
                if (scrollY < bottom && top <= scrollY) {
                    val tabAt = tabLayout!!.getTabAt(index)
                    tabAt?.select()
                }
            }
        }
        layoutListener = listener
        llDesc!!.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    // Uses the same containment test as the layout listener, with the scroll offset passed by
    // the NestedScrollView.
    private fun updateTabOnScroll(scrollY: Int) {
        for (index in tabs.indices) {
            val childView = llDesc!!.findViewWithTag<View>(index)
            val top = childView.top
            val bottom = childView.bottom
            if (scrollY < bottom && top <= scrollY) {
                val tabAt = tabLayout!!.getTabAt(index)
                tabAt?.select()
            }
        }
    }

    // Gives each tab's own view a click listener that smooth-scrolls the NestedScrollView to the
    // top of the llDesc child at that tab's tag.
    private fun bindTabClicks() {
        val tabCount = tabLayout!!.tabCount
        // getTabAt returns null past the last tab, and the break ends the loop there.
        for (index in 0..tabCount) {
            val tabAt = tabLayout!!.getTabAt(index) ?: break
            // 通过反射取得 Tab 对应的 View 以设置点击事件
            val field = tabAt.javaClass.getDeclaredField("view")
            field.setAccessible(true)

            val tabView = field[tabAt] as View
            tabView.tag = index
            tabView.setOnClickListener {
                // buildTabs tags each tab with its index, so this check passes for every tab
                // created there.
                if (tabAt.tag is Int) {
                    val tabIndex = tabAt.tag as Int
                    nsv!!.smoothScrollTo(
                        0,
                        llDesc!!.getChildAt(tabIndex).top
                    )
                }
            }
        }
    }


    companion object {

        const val BASE_INFO = "baseInfo"
        const val FILE_INFO = "fileInfo"
        const val BUSINESS_INFO = "businessInfo"
        /**
         * Starts the screen with no extras; the data is fetched in initView.
         */
        fun start(context: Context) {
            val intent = Intent(context, InfoRecodeActivity::class.java)
            context.startActivity(intent)
        }
    }


}
