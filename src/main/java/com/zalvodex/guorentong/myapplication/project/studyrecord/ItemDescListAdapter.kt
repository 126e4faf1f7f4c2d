/*
 * Shows study-record rows in a RecyclerView using four layouts: a category header, a lesson or
 * live row, an exam row with a colored review state, and a course-plus-test row.
 * getDataItemViewType maps each item's type field to a view type, and onCreateItemViewHolder
 * inflates the matching layout into an empty holder subclass. onBindViewHolder then chooses how to
 * bind by the holder's class and looks up its TextViews by id on every bind. Missing values show
 * as "--" for names or "无" for figures.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseOrdersDetailVo
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class ItemDescListAdapter(context:CommonBaseActivity, datas:MutableList<ItemDescListData>?):BaseFooterAdapter<ItemDescListData>(context,datas,false) {

  /**
   * The binding code below reads nothing from this field; layouts are inflated with the base
   * class's inflater.
   */
  val activity:CommonBaseActivity=context
  private var onItemClickListener:OnItemClickListener?=null

  /**
   * These values serve both as ItemDescListData.type and as RecyclerView view types, so
   * getDataItemViewType can pass a known type straight through.
   */
  companion object{
    /**
     * 头部标题
     */
    const val TYPE_HEADER=0
    /**
     * 录播课、直播
     */
    const val TYPE_NO_STATE=1
    /**
     * 试卷
     */
    const val TYPE_STATE=2
    /**
     * 课程+试卷
     */
    const val TYPE_COURSE_AND_TEST=3
  }

  override fun onCreateItemViewHolder(
    parent: ViewGroup,
    viewModel: Int
  ): RecyclerView.ViewHolder {
    var viewHolder:RecyclerView.ViewHolder
    // viewModel is the view type returned by getDataItemViewType. An unknown value gets the lesson layout,
    // the same as TYPE_NO_STATE.
    when (viewModel) {
      TYPE_HEADER -> {
        // attachToRoot is false because RecyclerView attaches item views itself, while parent
        // still supplies the layout params.
        val headerView=inflater.inflate(R.layout.item_study_record_info_header,parent,false)
        viewHolder=StudyRecordInfoHeaderViewHolder(headerView)
      }
      TYPE_NO_STATE -> {
        val noStateView=inflater.inflate(R.layout.item_study_recorder_info_nostate_desc,parent,false)
        viewHolder=StudyRecordInfoNoStateDescViewHolder(noStateView)
      }
      TYPE_STATE -> {
        val stateView=inflater.inflate(R.layout.item_study_record_info_state_desc,parent,false)
        viewHolder=StudyRecordInfoStateDescViewHolder(stateView)
      }
      TYPE_COURSE_AND_TEST -> {
        val courseAndTestView=inflater.inflate(R.layout.item_study_recorder_info_course_test,parent,false)
        viewHolder=StudyRecordInfoCourseAndTestDescViewHolder(courseAndTestView)
      }
      else -> {
        val noStateView=inflater.inflate(R.layout.item_study_recorder_info_nostate_desc,parent,false)
        viewHolder=StudyRecordInfoNoStateDescViewHolder(noStateView)
      }
    }
    return viewHolder
  }

  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(
    data: ItemDescListData?,
    viewHolder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // The holder class follows from the view type it was created for, so this check has the same
    // effect as checking data.type.
    when (viewHolder) {
      is StudyRecordInfoHeaderViewHolder -> {
        val tvModuleName=viewHolder.itemView.findViewById<TextView>(R.id.tvModuleName)
        tvModuleName.text = data?.categoryName ?: "--"
      }
      is StudyRecordInfoStateDescViewHolder -> {
        val itemView=viewHolder.itemView
        val tvWorkName=itemView.findViewById<TextView>(R.id.tvWorkName)
        tvWorkName.text=data?.title?:"--"
        val tvWorkTotalScore=itemView.findViewById<TextView>(R.id.tvWorkTotalScore)
        // A null score shows as a placeholder, for example null gives "总分：无" and "95" gives
        // "总分：95".
        tvWorkTotalScore.text="总分："+(data?.totalScore ?: "无")
        val tvWorkStudyScore=itemView.findViewById<TextView>(R.id.tvWorkStudyScore)
        tvWorkStudyScore.text="得分："+(data?.lastScore ?: "无")
        // A null stateName sets empty text.
        itemView.findViewById<TextView>(R.id.tvState).text=data?.stateName
        val state:Int?=data?.state
        // State 1 (pending review, from readState "1") is orange, state 2 (reviewed, from
        // readState "0") is green, and 0, null or anything else is grey.
        itemView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColor(
          when {
            state==1 -> R.color.color_ff8c00
            state==2 -> R.color.color_ff07cb99
            else -> R.color.color_999999
          }
        ))
      }
      is StudyRecordInfoNoStateDescViewHolder -> {
        val itemView=viewHolder.itemView
        itemView.findViewById<TextView>(R.id.tvLessonName).text=data?.title?:"--"
        // A null data makes this comparison false, so inside the branch data is non-null and
        // liveJoinTime needs no safe call; itemType 10 switches the labels to join time and join
        // duration.
        if (data?.itemType==10){
          itemView.findViewById<TextView>(R.id.tvLessonTotalDuration).text="参加时间："+(data.liveJoinTime?:"无")
          itemView.findViewById<TextView>(R.id.tvLessonStudyTime).text="参加时长："+(data?.studyTime?:"无")
        }else{
          itemView.findViewById<TextView>(R.id.tvLessonTotalDuration).text="总时长："+(data?.totalTime?:"无")
          itemView.findViewById<TextView>(R.id.tvLessonStudyTime).text="已学时长："+(data?.studyTime?:"无")
        }
      }
      is StudyRecordInfoCourseAndTestDescViewHolder -> {
        val itemView=viewHolder.itemView
        itemView.findViewById<TextView>(R.id.tvLessonName).text=data?.title?:"--"
        itemView.findViewById<TextView>(R.id.tvLessonTotalDuration).text="课程时长："+(data?.totalTime?:"无")
        itemView.findViewById<TextView>(R.id.tvStudyTime).text="已学时长："+(data?.studyTime?:"无")
        itemView.findViewById<TextView>(R.id.tvAchievedStudyTime).text="已获学时："+(data?.achieveStudyHours?:"无")
        val study_hour = data?.courseStudyHour
        // A null or blank value shows 无; otherwise the unit is appended, so "2" becomes
        // "课程学时：2学时".
        if (study_hour == null || study_hour.isBlank()) {
          itemView.findViewById<TextView>(R.id.tvStudyHour)
            .text = "课程学时：" + "无"
        } else {
          itemView.findViewById<TextView>(R.id.tvStudyHour)
            .text = "课程学时：" + study_hour + "学时"
        }
        // The view model fills this with 未提交 when the exam state is missing.
        itemView.findViewById<TextView>(R.id.tvStudyTestState).text="课后测验："+(data?.courseTestState)
      }
      else -> {
        // Binds the same way as the lesson row.
        val itemView=viewHolder.itemView
        itemView.findViewById<TextView>(R.id.tvLessonName).text=data?.title?:"--"
        if (data?.itemType==10){
          itemView.findViewById<TextView>(R.id.tvLessonTotalDuration).text="参加时间："+(data.liveJoinTime?:"无")
          itemView.findViewById<TextView>(R.id.tvLessonStudyTime).text="参加时长："+(data?.studyTime?:"无")
        }else{
          itemView.findViewById<TextView>(R.id.tvLessonTotalDuration).text="总时长："+(data?.totalTime?:"无")
          itemView.findViewById<TextView>(R.id.tvLessonStudyTime).text="已学时长："+(data?.studyTime?:"无")
        }
      }
    }
  }

  /**
   * Unknown types fall back to the lesson row, so type 7 gives TYPE_NO_STATE; a null or empty list
   * defers to the base class.
   */
  override fun getDataItemViewType(position: Int): Int {
    // The list has no header views, so the adapter position is the data index.
    val data= datas
    return if (data==null||data.isEmpty()){
      super.getDataItemViewType(position)
    }else{
      // The null and empty checks above make the !! hold, and position indexes datas directly.
      val itemData=datas!![position]
      when(itemData.type){
        TYPE_HEADER -> TYPE_HEADER
        TYPE_NO_STATE -> TYPE_NO_STATE
        TYPE_STATE -> TYPE_STATE
        TYPE_COURSE_AND_TEST-> TYPE_COURSE_AND_TEST
        else -> TYPE_NO_STATE
      }
    }
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
    this.onItemClickListener = onItemClickListener
  }

  interface OnItemClickListener {
    fun onItemClick(
      view: View?,
      orderDetail: BillDescResponseOrdersDetailVo?,
      position: Int
    )
  }

  /**
   * The holders have no fields, and views are found by id on each bind.
   */
  class StudyRecordInfoHeaderViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)

  class StudyRecordInfoNoStateDescViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)

  class StudyRecordInfoStateDescViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)

  class StudyRecordInfoCourseAndTestDescViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)

}
