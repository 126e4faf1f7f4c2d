/*
 * Form to declare a training experience, or to change one (action 1 with its id): project name,
 * year, dates, organiser, hours and credits, certificate and its photos (up to 5), place, remark
 * and the dictionary fields of the unit (mode, level, channel, category, content, function, and
 * 素质, of which several may be chosen); a change starts from the stored declaration and its
 * choices, loaded as its detail screen loads it. The
 * dictionaries named by the unit's study-record categories are loaded on first tap (素质's when
 * the categories come) and cached in dicsChildrenMap. "保存" keeps a draft, "提交" sends it for audit; both answer with result 11.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo2.SelectPicPopupWindow
import app.util.ApiUrls
import app.util.StringUtils
import app.util.formatDate
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * initListeners gives picAdapter and qualityAdapter their click handlers, and both adapters are
 * lateinit properties set in initView. So initView must run before initListeners, or the first
 * access throws.
 */
class EditTrainExperienceActivity : CommonBaseActivity() {

    companion object {
        /**
         * Opens the form for a result under request code 10. A null id gives an empty form,
         * because initData loads a stored declaration only when the "id" extra is present. On a
         * successful save or submit, the caller receives result code 11.
         */
        fun start(context: Activity, id: String? = null, action: Int) {
            val intent = Intent(context, EditTrainExperienceActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("action", action)
            context.startActivityForResult(intent, 10)
        }
    }

    /**
     * These hold the id of the dictionary behind each field, filled in initData from the unit's
     * study-record categories by their codes. A field stays null when the unit sends no category
     * with its code. A null id never matches in valueViewOf or showStored, so that row never shows
     * a value.
     */
    var projectModeDictid: String? = null
    var projectLevelDictid: String? = null
    var projectChannelOneDictid: String? = null
    var projectChannelTwoDictid: String? = null
    var projectTrainCategoryDictid: String? = null
    var projectTrainContentDictid: String? = null
    var projectTrainFunctionDictid: String? = null
    var projectQualityDictid: String? = null

    /** Children of each dictionary already loaded, by dictionary id. */
    val dicsChildrenMap = mutableMapOf<String, DicsAllChildrenResponseBean>()
    /**
     * Server paths of the certificate photos, in the order shown. Uploads append to it and the
     * delete icon removes by position, and picAdapter.setData is called with it after each change.
     * submit sends it joined with commas as certificateImagePath.
     */
    val certificate_paths = mutableListOf<String>()
    /**
     * Not assigned anywhere in this class. onActivityResult checks that it is initialized before
     * passing it a result.
     */
    lateinit var selectPicPopupWindow: SelectPicPopupWindow

    /**
     * Each view model is created lazily on first use and scoped to this activity through
     * NewInstanceFactory, so each one needs a no-argument constructor.
     */
    val dicsViewModel by lazy { viewModel(DicsAllChildrenViewModel::class.java) }
    private val categoryViewModel by lazy { viewModel(StudyRecordCategoryViewModel::class.java) }
    private val submitViewModel by lazy { viewModel(SubmitTrainExperienceViewModel::class.java) }
    private val userInfoViewModel by lazy { viewModel(TrainUserInfoViewModel::class.java) }
    private val picViewModel by lazy { viewModel(UpdatePicViewModel::class.java) }
    private val descViewModel by lazy { viewModel(ApplyTrainExperienceDescViewModel::class.java) }

    /** Chosen dictionary item id of each dictionary field, by dictionary id. */
    private val selectedDicts = mutableMapOf<String, String>()
    /**
     * Set by the year picker or by a stored declaration. While it is null, submit sends an empty
     * string.
     */
    private var trainingYear: Int? = null
    /**
     * Non-null only for a change. It makes the categories observer request the stored declaration,
     * and submit adds it to the fields as "id".
     */
    private var experienceId: String? = null
    private lateinit var picAdapter: CertificationPicAdapter
    private lateinit var qualityAdapter: TrainQualityAdapter
    /**
     * Every part is zero-padded, so dates formatted this way compare as strings in date order.
     * showDatePickerFor relies on this to check start against end.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    private fun <T : androidx.lifecycle.ViewModel> viewModel(cls: Class<T>): T =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(cls)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_train_experience)
    }

    override fun initData() {
        experienceId = intent.getStringExtra("id")
        // Loading and error states are bound for these four view models only. The user-info and
        // stored-declaration requests show no loading or error state on this screen.
        for (vm in listOf(dicsViewModel.uiState, categoryViewModel.uiState, submitViewModel.uiState, picViewModel.uiState)) {
            vm.observeStates(this, this)
        }
        // Each category is mapped to a field by its code, and any code not listed is ignored. When
        // the 素质 category arrives, its row is made visible and its children are requested at once,
        // so that showQuality has its entries without a tap.
        categoryViewModel.categoryData.observe(this) { bean ->
            bean?.data?.forEach {
                when (it.code) {
                    "project_mode" -> projectModeDictid = it.dictId
                    "project_level" -> projectLevelDictid = it.dictId
                    "project_channel" -> projectChannelOneDictid = it.dictId
                    "project_channel_two" -> projectChannelTwoDictid = it.dictId
                    "project_type" -> projectTrainCategoryDictid = it.dictId
                    "project_content" -> projectTrainContentDictid = it.dictId
                    "project_way" -> projectTrainFunctionDictid = it.dictId
                    "project_nature" -> {
                        projectQualityDictid = it.dictId
                        findViewById<View>(R.id.llTrainQuality).visibility = View.VISIBLE
                        dicsViewModel.loadChildren(ApiUrls.getInstance().getDicsAllChildrenUrl(this, it.dictId), it.dictId ?: "", false)
                    }
                }
            }
            // a change: the stored declaration once the unit's fields are known, so that its choices find their rows
            experienceId?.let {
                descViewModel.requestDesc(ApiUrls.getInstance().trainExperienceDescUrl(this, it),
                    ApiUrls.getInstance().studyRecordCategoryUrl(this), 1, User.getInstance().getRootSelId(this))
            }
        }
        // Every dictionary load is cached under its pid, and a load without a pid is dropped. The
        // picker opens only when clickFlag is true. When the 素质 dictionary arrives, the quality
        // list is redrawn, so its marks appear whether the dictionary or the stored choices come
        // first.
        dicsViewModel.children.observe(this) { bean ->
            val pid = bean?.pid ?: return@observe
            dicsChildrenMap[pid] = bean
            if (bean.clickFlag == true) showDictPickerFor(pid)
            if (pid == projectQualityDictid) showQuality()
        }
        userInfoViewModel.result.observe(this) {
            val sponsor = findViewById<EditText>(R.id.etSponsorValue)
            // The user's unit name fills the organiser field only while it is empty, so it never
            // replaces text the user typed. A stored declaration that arrives later still
            // overwrites it through showStored.
            if (sponsor.text.isNullOrEmpty()) sponsor.setText(it?.data?.user?.unitName)
        }
        picViewModel.result.observe(this) {
            // A reply without a filePath adds nothing. Otherwise the new path is appended after
            // the existing photos.
            val path = it?.data?.filePath ?: return@observe
            certificate_paths.add(path)
            picAdapter.setData(certificate_paths)
        }
        descViewModel.getDescData().observe(this) { bean -> bean?.data?.train?.let { showStored(it, bean.data?.dictBusinessList) } }
        submitViewModel.result.observe(this) {
            it ?: return@observe
            // The flag sent with the request picks the message: FLAG_ALT means a saved draft,
            // anything else a submission. Both cases then return result 11 and close the form.
            StringUtils.showToast(this, getString(if (it.flag == SubmitTrainExperienceViewModel.FLAG_ALT) R.string.save_success else R.string.submit_success))
            setResult(11)
            finish()
        }
    }

    override fun initView() {
        showTitleLayout(getString(R.string.apply_train_experience))
        // The adapter receives certificate_paths itself, and later changes to that list are pushed
        // to it through setData.
        picAdapter = CertificationPicAdapter(this, certificate_paths, CertificationPicAdapter.MODE_EDITABLE)
        findViewById<RecyclerView>(R.id.rvPic).apply {
            layoutManager = LinearLayoutManager(this@EditTrainExperienceActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = picAdapter
        }
        // Starts with no data; showQuality fills it once the 素质 dictionary is cached.
        qualityAdapter = TrainQualityAdapter(this, null, TrainQualityAdapter.FLAG.FIX)
        findViewById<RecyclerView>(R.id.rvQuality).apply {
            layoutManager = LinearLayoutManager(this@EditTrainExperienceActivity)
            adapter = qualityAdapter
        }
        val rootSelId = User.getInstance().getRootSelId(this)
        // Only this categories request triggers the dictionary ids, the 素质 load and, for a change,
        // the stored declaration, so all of that waits for its reply.
        categoryViewModel.requestStudyRecordCategory(ApiUrls.getInstance().studyRecordCategoryUrl(this), 1, rootSelId)
        userInfoViewModel.requestUserInfo(ApiUrls.getInstance().userInfoUrl(this))
    }

    /** The stored declaration's values in the form. */
    private fun showStored(train: TrainExperienceDescResponseTrain, dicts: List<DicsAllChildrenResponseData>?) {
        findViewById<EditText>(R.id.etProjectValue).setText(train.projectName)
        trainingYear = train.trainingYear
        findViewById<TextView>(R.id.tvYearValue).text = train.trainingYear?.toString() ?: ""
        findViewById<TextView>(R.id.tvStartTimeValue).text = train.trainingStartTime?.formatDate() ?: ""
        findViewById<TextView>(R.id.tvEndTimeValue).text = train.trainingEndTime?.formatDate() ?: ""
        findViewById<EditText>(R.id.etSponsorValue).setText(train.trainingWorkUnit)
        findViewById<EditText>(R.id.etClassHourValue).setText(train.studyHours)
        findViewById<EditText>(R.id.etClassScoreValue).setText(train.studyScore)
        findViewById<EditText>(R.id.etCertificateNumValue).setText(train.certificate?.certificateNumber)
        findViewById<TextView>(R.id.tvCertificationTimeValue).text = train.certificate?.certificateTime?.formatDate() ?: ""
        // Stored paths are appended to whatever the list already holds, and blank entries from the
        // comma split are dropped.
        certificate_paths.addAll(train.certificate?.certificateImagePath?.split(",")?.filter { it.isNotBlank() } ?: emptyList())
        picAdapter.setData(certificate_paths)
        findViewById<EditText>(R.id.etTrainPlaceValue).setText(train.trainingPlace)
        findViewById<EditText>(R.id.etRemarkValue).setText(train.remark)
        // its dictionary choices, found by their parent ids as its page finds them (the second channel's under the
        // first's entry); the 素质 ones joined by commas
        dicts?.forEach { d ->
            val dictId = listOf(projectModeDictid, projectLevelDictid, projectChannelOneDictid, projectTrainCategoryDictid,
                projectTrainContentDictid, projectTrainFunctionDictid, projectQualityDictid).firstOrNull { it != null && it == d.pid }
                ?: projectChannelTwoDictid.takeIf { dicts.any { o -> o.pid == projectChannelOneDictid && o.dictId == d.pid } } ?: return@forEach
            // Each stored choice is matched to a field by its parent id. For example, an entry A
            // whose pid equals projectChannelOneDictid goes to channel one. An entry B whose pid
            // equals A's dictId goes to channel two. For 素质 the ids accumulate: "q1" becomes
            // "q1,q2". Every other field keeps only its last match, and an entry without a dictId
            // uses its id.
            selectedDicts[dictId] = listOfNotNull(selectedDicts[dictId].takeIf { dictId == projectQualityDictid }, d.dictId ?: d.id).joinToString(",")
            // For 素質 this finds no row (valueViewOf returns null), so its choices show only
            // through showQuality.
            valueViewOf(dictId)?.text = d.name
        }
        showQuality()
    }

    /** The 素质 entries, the chosen ones (kept in selectedDicts, joined by commas) marked. */
    private fun showQuality() {
        // The selected flag is set in place on the cached items, so marks persist in
        // dicsChildrenMap for later redraws. With no 素质 dictionary id, the lookup under "" finds
        // nothing and the adapter gets null.
        val chosen = selectedDicts[projectQualityDictid]?.split(",").orEmpty()
        qualityAdapter.setData(dicsChildrenMap[projectQualityDictid ?: ""]?.data?.onEach { it.selected = it.dictId in chosen })
    }

    override fun initListeners() {
        click(R.id.llYear) { SimpleActionClickListener(it, 800L, this) }
        click(R.id.llStartTime) { StartTimeClickListener(it, 800L, this) }
        click(R.id.llEndTime) { EndTimeClickListener(it, 800L, this) }
        click(R.id.llCertificationTime) { CertificationTimeClickListener(it, 800L, this) }
        click(R.id.llForm) { ProjectModeClickListener(it, 800L, this) }
        click(R.id.llLevel) { ProjectLevelClickListener(it, 800L, this) }
        click(R.id.llTrainChannelOne) { ChannelOneClickListener(it, 800L, this) }
        click(R.id.llTrainChannelTwo) { ChannelClickListener(it, 800L, this) }
        click(R.id.llTrainCategory) { TrainCategoryClickListener(it, 800L, this) }
        click(R.id.llTrainContent) { TrainContentClickListener(it, 800L, this) }
        click(R.id.llTrainFunction) { TrainFunctionClickListener(it, 800L, this) }
        click(R.id.tvUpdatePic) { PicUploadClickListener(it, 800L, this) }
        picAdapter.setOnItemClickListener(object : CertificationPicAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, picUrl: String?, position: Int) {
                // Only taps on the delete icon at a valid position change the list; other taps on
                // a photo do nothing.
                if (v?.id == R.id.ivDelete && position in certificate_paths.indices) {
                    certificate_paths.removeAt(position)
                    picAdapter.setData(certificate_paths)
                }
            }
        })
        qualityAdapter.setOnItemClickListener(object : TrainQualityAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, bean: DicsAllChildrenResponseData?, position: Int) {
                // The 素质 choice is rebuilt on every tap from the adapter's selected flags, as
                // comma-joined ids, with "" for an item without a dictId. Nothing is stored while
                // the unit has no 素质 dictionary.
                selectedDicts[projectQualityDictid ?: return] = qualityAdapter.datas.filter { it?.selected == true }.joinToString(",") { it?.dictId ?: "" }
            }
        })
        // Saving and submitting differ only in the URL and the flag; the flag later selects the
        // success message.
        findViewById<Button>(R.id.btnSave).setOnClickListener { submit(ApiUrls.getInstance().saveTrainExperienceUrl(this), SubmitTrainExperienceViewModel.FLAG_ALT) }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit(ApiUrls.getInstance().submitTrainExperienceUrl(this), SubmitTrainExperienceViewModel.FLAG_DEFAULT) }
    }

    /**
     * The listener factory receives the view it is attached to, so each listener gets its own row.
     */
    private fun click(id: Int, listener: (View) -> View.OnClickListener) {
        val view = findViewById<View>(id)
        view.setOnClickListener(listener(view))
    }

    /**
     * Looks up the view again on every call; nothing is cached.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Opens the picker of the dictionary [dictId]; the chosen item is shown in its row. */
    fun showDictPickerFor(dictId: String) {
        // Returns silently when the dictionary is not cached yet or has no items, so a tap then
        // opens nothing.
        val items: List<DicsAllChildrenResponseData> = dicsChildrenMap[dictId]?.data ?: return
        if (items.isEmpty()) return
        val picker = OptionsPickerBuilder(this) { o1, _, _, _ ->
            val item = items[o1]
            // Stores the item's dictId, falling back to its id and then "". The stored value is
            // what submit sends as "dict_<dictId>".
            selectedDicts[dictId] = item.dictId ?: item.id ?: ""
            valueViewOf(dictId)?.text = item.name
        }.setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()
        picker.setPicker(items)
        picker.show()
    }

    /**
     * A dictionary id is compared with each field's id in order, and the first equal one wins. A
     * null field never matches a non-null id. The 素质 and unknown ids return null.
     */
    private fun valueViewOf(dictId: String): TextView? = when (dictId) {
        projectModeDictid -> findViewById(R.id.tvFormValue)
        projectLevelDictid -> findViewById(R.id.tvLevelValue)
        projectChannelOneDictid -> findViewById(R.id.tvTrainChannelOneValue)
        projectChannelTwoDictid -> findViewById(R.id.tvTrainChannelTwoValue)
        projectTrainCategoryDictid -> findViewById(R.id.tvTrainCategoryValue)
        projectTrainContentDictid -> findViewById(R.id.tvTrainContentValue)
        projectTrainFunctionDictid -> findViewById(R.id.tvTrainFunctionValue)
        else -> null
    }

    /** Start and end dates: the end may not be before the start. */
    fun onTimeFieldClicked(textView: TextView) {
        showDatePickerFor(textView)
    }

    /**
     * One date picker serves both the start and the end fields. Equal dates are accepted. The
     * check is skipped while the other field is still empty.
     */
    fun showDatePickerFor(textView: TextView) {
        val picker = TimePickerBuilder(this) { date, _ ->
            val value = dateFormat.format(date)
            val start = findViewById<TextView>(R.id.tvStartTimeValue).text.toString()
            val end = findViewById<TextView>(R.id.tvEndTimeValue).text.toString()
            // This compares against the other field's current text. Picking an end before the
            // start, or a start after the end, leaves the field unchanged and shows a toast
            // instead.
            if ((textView.id == R.id.tvEndTimeValue && start.isNotEmpty() && value < start) ||
                (textView.id == R.id.tvStartTimeValue && end.isNotEmpty() && value > end)) {
                StringUtils.showToast(this, "结束时间不能早于开始时间")
            } else {
                textView.text = value
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
        // The picker always opens at today, not at the date already in the field.
        picker.setDate(Calendar.getInstance())
        picker.show()
    }

    fun showYearDialog() {
        val current = Calendar.getInstance().get(Calendar.YEAR)
        // Offers eleven years, newest first: if the current year is Y, the choices are Y, Y−1,
        // down to Y−10. The picked index is mapped back through this list.
        val years = (0..10).map { (current - it).toString() }
        val picker = OptionsPickerBuilder(this) { o1, _, _, _ ->
            trainingYear = years[o1].toInt()
            findViewById<TextView>(R.id.tvYearValue).text = years[o1]
        }.setEllipsizeFlag(false).build<String>()
        picker.setPicker(years)
        picker.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!::selectPicPopupWindow.isInitialized) return
        // Only a non-empty file path starts an upload. The upload's reply adds the path through
        // the picViewModel observer.
        selectPicPopupWindow.handleActivityResult(requestCode, resultCode, data) { _, filePath ->
            if (!filePath.isNullOrEmpty()) {
                picViewModel.uploadPic(ApiUrls.getInstance().getUpdatePicUrl(this), User.getInstance().getAccount(this),
                    User.getInstance().getId(this), filePath)
            }
        }
    }

    /**
     * Reads a field's text with surrounding whitespace removed, so a field of spaces counts as
     * empty.
     */
    private fun text(id: Int) = findViewById<TextView>(id).text.toString().trim()

    /**
     * Only the project name is required. Every other field is sent as entered, and an empty field
     * is sent as an empty string.
     */
    private fun submit(url: String, flag: Int) {
        val name = text(R.id.etProjectValue)
        if (name.isEmpty()) {
            StringUtils.showToast(this, "请输入培训项目名称")
            return
        }
        val fields = mutableMapOf(
            "projectName" to name,
            "trainingYear" to (trainingYear?.toString() ?: ""),
            "trainingStartTime" to text(R.id.tvStartTimeValue),
            "trainingEndTime" to text(R.id.tvEndTimeValue),
            "trainingWorkUnit" to text(R.id.etSponsorValue),
            "studyHours" to text(R.id.etClassHourValue),
            "studyScore" to text(R.id.etClassScoreValue),
            "certificateNumber" to text(R.id.etCertificateNumValue),
            "certificateTime" to text(R.id.tvCertificationTimeValue),
            "certificateImagePath" to certificate_paths.joinToString(","),
            "trainingPlace" to text(R.id.etTrainPlaceValue),
            "remark" to text(R.id.etRemarkValue)
        )
        experienceId?.let { fields["id"] = it }
        // Each chosen dictionary value is sent under "dict_" plus its dictionary id. For example,
        // item x chosen in dictionary L becomes "dict_L" = "x", and 素质 sends its comma-joined ids.
        selectedDicts.forEach { (dictId, value) -> fields["dict_$dictId"] = value }
        submitViewModel.submitExperience(url, User.getInstance().getRootSelId(this), fields, flag)
    }
}
