/*
 * Fetches a lesson menu from one of two endpoints, reorders it, and publishes it through LiveData.
 * Both requestLessonMenuList overloads build a BaseObserver bound to uiState and register the
 * subscription with addDisposable. On success they call sortLessonMenu, which rewrites the bean's
 * data into a flat parent-then-children order before setting lessonMenuList. On failure only
 * message changes, so observers of the menu receive nothing new.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonMenuListViewModel : BaseNetViewModel() {

    /**
     * Holds the last sorted response; only sortLessonMenu sets it.
     */
    private val lessonMenuList: MutableLiveData<LessonMenuListResponseBean?> = MutableLiveData<LessonMenuListResponseBean?>()
    /**
     * Failure text, which is an empty string when there is neither a response body nor a
     * GrtException.
     */
    private val message: MutableLiveData<String> = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getLessonMenuList(): LiveData<LessonMenuListResponseBean?> {
        return lessonMenuList
    }

    /**
     * Paged request filtered by courseState; loading is shown inside the layout rather than as a
     * dialog.
     */
    fun requestLessonMenuList(url: String, pageIndex: Int, pageSize: Int, courseState: Int) {
        val observer = AuthApi.getLessonMenuList(
            url,
            pageIndex,
            pageSize,
            courseState,
            object : BaseObserver<LessonMenuListResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
                override fun onFailure(t: LessonMenuListResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    // Prefers the message from a parsed body; a throwable that is not a
                    // GrtException yields an empty string rather than its own message.
                    message.value = if (t != null) {
                        t.message
                    } else if (e != null && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                }

                override fun onSuccess(o: LessonMenuListResponseBean) {
                    super.onSuccess(o)
                    sortLessonMenu(o)
                }
            })
        addDisposable(observer)
    }

    /**
     * Same flow as the paged overload, but it asks for one segment's menu and shows a loading
     * dialog.
     */
    fun requestLessonMenuList(url: String, segmentId: String) {
        val observer = AuthApi.getSegmentLessonMenu(
            url,
            segmentId,
            object : BaseObserver<LessonMenuListResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(t: LessonMenuListResponseBean?, e: Throwable?) {
                    super.onFailure(t, e)
                    message.value = if (t != null) {
                        t.message
                    } else if (e != null && e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                }

                override fun onSuccess(o: LessonMenuListResponseBean) {
                    super.onSuccess(o)
                    sortLessonMenu(o)
                }
            })
        addDisposable(observer)
    }

    /**
     * Flattens a three-level tree, linked from parentId to id, into display order: each root, then
     * its children, with each child directly followed by its own children. Roots are items whose
     * parentId is "0", and within a level the incoming order is kept. Example: roots A and B, A's
     * children a1 and a2, and a1's child x give A, a1, x, a2, B. Items below the third level or
     * not reachable from a root are left out of the result. data must be non-null, because the !!
     * below throws otherwise.
     */
    fun sortLessonMenu(lessonMenuListResponseBean: LessonMenuListResponseBean) {
        val list = lessonMenuListResponseBean.data

        //第一级
        val tempListFirstLevel = ArrayList<LessonMenuListResponseData>()
        val tempTreeMap = HashMap<String?, List<LessonMenuListResponseData>>()
        val tempTreeMapThreeLevel = HashMap<String?, List<LessonMenuListResponseData>>()

        // Also sets hasPlayableVideo when any item has coursewareType 0 and type "3"; nothing here
        // ever sets it back to false.
        list!!.forEach { lessonMenuListResponseData ->
            if (lessonMenuListResponseData.coursewareType != null && lessonMenuListResponseData.coursewareType == 0) {
                if (StringUtils.isEqual(lessonMenuListResponseData.type, "3")) {
                    lessonMenuListResponseBean.hasPlayableVideo = true
                }
            }

            if (lessonMenuListResponseData.parentId == "0") {
                tempListFirstLevel.add(lessonMenuListResponseData)
            }
        }
        // Maps each root id to its direct children by scanning the whole list once per root; a
        // later root with the same id replaces the earlier entry.
        for (i in tempListFirstLevel.indices) {
            val tempList = ArrayList<LessonMenuListResponseData>()
            list.forEach { child ->
                if (child.parentId == tempListFirstLevel.get(
                        i
                    ).id
                ) {
                    tempList.add(child)
                }
            }
            tempTreeMap.put(tempListFirstLevel.get(i).id ?: "", tempList)
        }
        // Maps each second-level item's id to its own children, giving the third level.
        for (parentId in tempTreeMap.keys) {
            if (tempTreeMap[parentId] != null) {
                for (i in tempTreeMap[parentId]!!.indices) {
                    val tempList = ArrayList<LessonMenuListResponseData>()
                    list.forEach { child ->
                        if (child.parentId == tempTreeMap[parentId]!!
                                .get(i).id
                        ) {
                            tempList.add(child)
                        }
                    }
                    tempTreeMapThreeLevel.put(
                        if (tempTreeMap[parentId]!!.get(i).id != null) tempTreeMap[parentId]!!
                            .get(i).id else "", tempList
                    )
                }
            }
        }
        // 赋值第一级
        val tempListFirstLevelClone = ArrayList(tempListFirstLevel)

        // 赋值第二级
        for (i in tempListFirstLevel.indices) {
            // Children are inserted right after their root's current position in the clone, so
            // earlier insertions shift later roots but never separate a root from its children.
            val tempListSecondLevel = tempTreeMap[tempListFirstLevel[i].id]
            if (tempListSecondLevel != null && tempListSecondLevel.isNotEmpty()) {
                var index = tempListFirstLevelClone.indexOf(tempListFirstLevel.get(i))
                // Both branches insert directly after the element; when it is last, appending is
                // the same position.
                if (index == tempListFirstLevelClone.size - 1) {
                    tempListFirstLevelClone.addAll(tempListSecondLevel)
                } else {
                    tempListFirstLevelClone.addAll(index + 1, tempListSecondLevel)
                }
            }
        }

        // 赋值第三级
        tempListFirstLevel.clear()
        // Loops over a snapshot of the two-level result, so inserting into the clone does not
        // disturb the loop; root ids normally have no entry in the third-level map.
        tempListFirstLevel.addAll(tempListFirstLevelClone)
        for (i in tempListFirstLevel.indices) {
            val tempListThreeLevel = tempTreeMapThreeLevel[tempListFirstLevel.get(i).id]
            if (tempListThreeLevel != null && tempListThreeLevel.isNotEmpty()) {
                // indexOf finds the first equal element, and the grandchildren go right after it.
                var index = tempListFirstLevelClone.indexOf(tempListFirstLevel.get(i))
                if (index == tempListFirstLevelClone.size - 1) {
                    tempListFirstLevelClone.addAll(tempListThreeLevel)
                } else {
                    tempListFirstLevelClone.addAll(index + 1, tempListThreeLevel)
                }
            }
        }

        // The bean is changed in place before it is published.
        lessonMenuListResponseBean.data = tempListFirstLevelClone

        lessonMenuList.value = lessonMenuListResponseBean
    }

}
