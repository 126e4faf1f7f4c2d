/*
 * Fetches a page of course materials and flattens it so that every file becomes its own list row.
 * The server returns one record per course, each with a fileList. success expands every file into
 * a FaceProjectCourseMeansListData that carries the course fields plus that file's fields. It then
 * publishes the result together with the server's paging info. requestList depends on url, subId,
 * pageNumber and pageSize from BaseListViewModel. On failure it steps the page back and reports a
 * message.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList

class FaceCourseMeansListViewModel : BaseListViewModel<FaceProjectCourseMeansListData>() {

    private val _meansListResult = MutableLiveData<PagedList<FaceProjectCourseMeansListData>>()

    private val _errorMessage = MutableLiveData<String>()

    val meansListResult: LiveData<PagedList<FaceProjectCourseMeansListData>> get() = _meansListResult
    val errorMessage: LiveData<String> get() = _errorMessage

    override fun requestList() {
        val disposable = AuthApi.getCourseMeansList(url, subId, pageNumber,
            pageSize, object : BaseObserver<FaceProjectCourseMeansListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onSuccess(t: FaceProjectCourseMeansListResponseBean) {
                    super.onSuccess(t)

                    // Paging info is the server's pageSize and totalCount, which count course
                    // records. The published list holds one entry per file, so its size can differ
                    // from pageSize.
                    val pageInfo = ListResponsePage(t.page?.pageSize, t.page?.totalCount)

                    //转换数据，每个文件拆成一个item
                    val itemList = mutableListOf<FaceProjectCourseMeansListData>()
                    val originList = t.data
                    // A null or empty data list yields an empty PagedList, not an error.
                    if (!originList.isNullOrEmpty()) {
                        for (meansListData in originList) {
                            val fileList = meansListData.fileList
                            // Courses without files produce no rows at all. With courses A (3
                            // files), B (0 files) and C (1 file), the output is A type 0, A type
                            // 1, A type 1, C type 0.
                            if (fileList.isNullOrEmpty()) {
                                continue
                            }

                            // fileIndex restarts at 0 for each course, so exactly the first file
                            // of every course gets itemType 0.
                            var fileIndex = 0
                            // A null entry inside fileList still produces a row with null file
                            // fields and still advances fileIndex.
                            for (fileData in fileList) {
                                //分割成每个文件的数据
                                val itemData = FaceProjectCourseMeansListData(
                                    //0: 课程的第一个文件, 1: 其余文件
                                    itemType = if (fileIndex == 0) 0 else 1,
                                    classesId = meansListData.classesId,
                                    courseId = meansListData.courseId,
                                    courseName = meansListData.courseName,
                                    id = meansListData.id,
                                    classCourseId = fileData?.classCourseId,
                                    createTime = fileData?.createTime,
                                    createUserId = fileData?.createUserId,
                                    createUserName = fileData?.createUserName,
                                    fileName = fileData?.fileName,
                                    fileUrl = fileData?.fileUrl,
                                    fileId = fileData?.id,
                                    fileUpdateTime = fileData?.updateTime,
                                )
                                // Rows are appended in server order, so a course's rows stay
                                // contiguous, headed by its type 0 row.
                                itemList.add(itemData)

                                fileIndex += 1
                            }
                        }
                    }

                    //返回数据
                    _meansListResult.value = PagedList(pageInfo, itemList)
                }

                override fun onFailure(bean: FaceProjectCourseMeansListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)

                    // Failure rollback: pageNumber above 1 goes down by one, and page 1 stays at
                    // 1.
                    if (pageNumber > 1) {
                        pageNumber -= 1
                    }

                    // The message is the response body's message if a body exists, else a
                    // GrtException's message, else empty.
                    var msg: String? = ""
                    if (bean != null) {
                        msg = bean.message
                    } else if (e != null && e is GrtException) {
                        msg = e.message
                    }
                    _errorMessage.value = msg
                }
            })

        addDisposable(disposable)
    }

}
