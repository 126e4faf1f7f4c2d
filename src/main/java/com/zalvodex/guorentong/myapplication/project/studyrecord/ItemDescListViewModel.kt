/*
 * Requests study-record statistics and flattens the response into one row list for
 * ItemDescListAdapter. requestList calls AuthApi with the base class's url and queryString through
 * a BaseObserver bound to uiState. On success the rows are built in a fixed order and posted as
 * one PagedList. First come recorded lessons, grouped under category headers, or ungrouped when
 * there are no categories; then exams, live sessions, and course-plus-test entries follow. On
 * failure a message is posted to errorMessage instead.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.util.TimeFormatUtils

class ItemDescListViewModel:BaseListViewModel<ItemDescListData>() {

  /**
   * The mutable holders stay private, and observers get only the read-only LiveData below.
   */
  private val listData = MutableLiveData<PagedList<ItemDescListData>>()
  val liveListData: LiveData<PagedList<ItemDescListData>> = listData
  private val errorMessage = MutableLiveData<String>()
  val liveErrorMessage: LiveData<String> = errorMessage

  override fun requestList() {
    // The url and the assessType query given to loadData.
    val disposable = AuthApi.requestItemDescStatistics(
      url,
      queryString,
      object:BaseObserver<ItemDescStatisticsResponseBean>(
        uiState,
        BaseObserver.ERROR_MODEL.LAYOUT,
        BaseObserver.LOADING_STYLE.LAYOUT
      ){
        // pageNumber is read once when the observer is created, and every row from this response
        // is stamped with that value.
        var page=pageNumber
        override fun onFailure(bean: ItemDescStatisticsResponseBean?, e: Throwable?) {
          // The base handling runs before the message is posted.
          super.onFailure(bean, e)
          // It uses the response message first, then a GrtException message, and otherwise an
          // empty string.
          errorMessage.value = if (bean != null) bean.message else if (e is GrtException) e.message else ""
        }
        @Throws(GrtException::class)
        override fun onSuccess(t: ItemDescStatisticsResponseBean) {
          super.onSuccess(t)
          // A null data object or null lists become empty lists, so the loops below add nothing
          // for them.
          val getcourseList = t.data?.getcourseList ?: ArrayList()
          val studyFileCourse = t.data?.studyFileCourse ?: ArrayList()
          val studyFileExam = t.data?.studyFileExam ?: ArrayList()
          val studyFileLive= t.data?.studyFileLive ?: ArrayList() //直播
          val courseExamList= t.data?.courseExamList ?: ArrayList() //课程+试卷
          val itemList=ArrayList<ItemDescListData>()
          val listCourse = ArrayList<ItemDescListData>()
          // With no categories, all recorded lessons are listed without a header.
          if (getcourseList.isEmpty())/*未分类录播课*/{
            for (course in studyFileCourse) {
              itemList.add(
                ItemDescListData(
                  type = ItemDescListAdapter.TYPE_NO_STATE,
                  categoryId = "",
                  categoryName = "",
                  title = course.name ?: "",
                  totalTime = course.durationStr ?: "00:00:00",
                  studyTime = course.totalProgressStr ?: "00:00:00",
                  page = page
                )
              )
            }
          }else{
            // A lesson appears under each category whose courseIds contain it. When categories
            // exist, a lesson that is in no category is not listed.
            for (getcourse in getcourseList) {
              //分类下的录播课
              val itemListData=
                ItemDescListData(
                  type = ItemDescListAdapter.TYPE_HEADER,
                  categoryId = getcourse.id ?: "",
                  categoryName = getcourse.name ?: "")
              itemList.add(itemListData)
              // The scratch list is shared across categories, so it is cleared to drop the
              // previous category's lessons; addAll below has already copied them into itemList.
              listCourse.clear()
              for (course in studyFileCourse) {
                if (getcourse.courseIds?.contains(course.courseId) == true) {
                  listCourse.add(
                    ItemDescListData(
                      type = ItemDescListAdapter.TYPE_NO_STATE,
                      categoryId = "",
                      categoryName = "",
                      title = course.name ?: "",
                      totalTime = course.durationStr ?: "00:00:00",
                      studyTime = course.totalProgressStr ?: "00:00:00",
                      page = page)
                  )
                }
              }
              // Example: categories A [c1] and B [c9] with lessons c1 and c2 give header A then
              // c1; B's header is removed and c2 is dropped.
              if (listCourse.size>0){
                itemList.addAll(listCourse)
              }else itemList.remove(itemListData)
            }
          }
          for (exam in studyFileExam) {
            // readState "0" gives state 2 with 已评阅, "1" gives state 1 with 待评阅, and null or any
            // other value gives state 0 with 已过期.
            val state = if (exam.readState == "0") 2  // 0 已阅卷
            else if (exam.readState == "1") 1 // 1 待阅卷
            else 0
            val stateName = if (exam.readState == "0") "已评阅"
            else if (exam.readState == "1") "待评阅"
            else "已过期"
            itemList.add(
              ItemDescListData(
                type = ItemDescListAdapter.TYPE_STATE,
                categoryId = "",
                categoryName = "",
                title = exam.name ?: "",
                totalTime = "",
                studyTime = "",
                totalScore = exam.score ?: "0.0",
                lastScore = exam.lastScore ?: "0.0",
                state = state,
                stateName = stateName,
                page = page))
          }
          // Live sessions reuse the lesson row type, and their join time is formatted from
          // studyTime, shown as "--" when absent.
          for (live in studyFileLive) {
            itemList.add(
              ItemDescListData(
                type = ItemDescListAdapter.TYPE_NO_STATE,
                categoryId = "",
                categoryName = "",
                title = live.name ?: "",
                studyTime = live.totalProgressStr ?: "00:00:00",
                liveJoinTime = live.studyTime?.let { TimeFormatUtils.formatTime(it.toLong()) } ?: "--",
                totalTime = "00:00:00",
                page = page))
          }
          // Missing durations count as 0 seconds before formatting.
          for (exam in courseExamList) {
            itemList.add(
              ItemDescListData(
                type = ItemDescListAdapter.TYPE_COURSE_AND_TEST,
                categoryId = "",
                categoryName = "",
                title = exam.courseName ?: "",
                totalTime = TimeFormatUtils.formatSeconds(exam.durationSecond?.toLong() ?: 0L),
                studyTime = TimeFormatUtils.formatSeconds(exam.totalStudyProgress?.toLong() ?: 0L),
                page = page,
                courseStudyHour=exam.period?:"0",
                achieveStudyHours=exam.periodGeted?:"0",
                courseTestState=exam.examState?:"未提交"
              )
            )
          }
          // The page metadata is fixed at (1, "10") whatever the row count, and the whole list
          // replaces the previous value.
          listData.value = PagedList(ListResponsePage(1, "10"), itemList)
        }
      }
    )
    // The subscription is registered with the base view model through addDisposable.
    addDisposable(disposable)
  }
}
