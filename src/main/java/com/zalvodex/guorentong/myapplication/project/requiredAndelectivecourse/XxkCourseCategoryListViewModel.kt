/*
 * Loads elective-course categories for one level and publishes them through two LiveData holders.
 * A successful response goes to categories, and a failure goes to emptyCategories. Each result
 * wraps the level the caller passed in, so an observer can tell which level an answer belongs to.
 * The request uses a BaseObserver configured with the TOAST error mode and DIALOG loading style.
 * Its Disposable is handed to addDisposable from the base view model.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryData
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

class XxkCourseCategoryListViewModel: BaseNetViewModel() {
    /**
     * Holds success results. Callers see it only as read-only LiveData through getCategories.
     */
    private val categories = MutableLiveData<ElectiveCourseCategoryData>()

    /**
     * Holds failure results, which always carry an empty category list.
     */
    private val emptyCategories = MutableLiveData<ElectiveCourseCategoryData>()

    fun getEmptyCategories() : LiveData<ElectiveCourseCategoryData> {
        return emptyCategories
    }

    fun getCategories() : LiveData<ElectiveCourseCategoryData> {
        return categories
    }



    /**
     * The level is not sent to the server. It is only copied into whichever result is published,
     * so concurrent requests for different levels stay distinguishable.
     */
    fun requestXxkCourseCategories(url: String, itemId: String, segmentId: String,  level: Int) {
        val disposable: Disposable = AuthApi.getElectiveCourseCategories(
                url,
                itemId,
                segmentId,
                    object : BaseObserver<ElectiveCourseCategoryResponseBean>(
                            uiState,
                            BaseObserver.ERROR_MODEL.TOAST,
                            BaseObserver.LOADING_STYLE.DIALOG
                    ) {
                        override fun onFailure(
                                bean: ElectiveCourseCategoryResponseBean?,
                                e: Throwable?
                        ) {
                            super.onFailure(bean, e)
                            var errorMessage: String? = "";
                            if (bean != null) {
                                errorMessage = bean.message
                            } else if (e != null) {
                                if (e is GrtException) {
                                    errorMessage = e.message
                                }
                            }
                            // A failure for level 2, for example, publishes
                            // ElectiveCourseCategoryData(operateState = 2, xxkCourseCategoryList = []) on
                            // emptyCategories.
                            val items: List<ThreeLevelLinkageBean> = mutableListOf<ThreeLevelLinkageBean>()
                            val responseData = ElectiveCourseCategoryData(
                                    operateState = level,
                                    xxkCourseCategoryList = items
                            )
                            emptyCategories.value = responseData
                        }

                        override fun onSuccess(t: ElectiveCourseCategoryResponseBean) {
                            super.onSuccess(t)
                            val categories: List<ElectiveCourseCategoryResponseData>? = t.data
                            val items = mutableListOf<ThreeLevelLinkageBean>()
                            // Null or empty data still produces an empty list, and that list goes
                            // to categories rather than emptyCategories. An empty reply and a
                            // failed request therefore reach different observers.
                            if (categories != null && categories.isNotEmpty()) {
                                for (item in categories) {
                                    val threeLevelLinkageBean = ThreeLevelLinkageBean()
                                    // A missing id becomes "0" and then 0L. A non-numeric id
                                    // string makes toLong throw inside this callback.
                                    threeLevelLinkageBean.id = (item.id ?: "0").toLong()
                                    threeLevelLinkageBean.name = item.name
                                    // When parentId is null, the bean keeps whatever default
                                    // parentId it was constructed with.
                                    item.parentId?.let {
                                        threeLevelLinkageBean.parentId = it.toLong()
                                    }
                                    items.add(threeLevelLinkageBean)
                                }
                            }
                            val responseData = ElectiveCourseCategoryData(
                                    operateState = level,
                                    xxkCourseCategoryList = items
                            )
                            // The field has to be qualified because the local val categories
                            // declared above shadows it.
                            this@XxkCourseCategoryListViewModel.categories.value = responseData
                        }

                    }
        )
        addDisposable(disposable)
    }

}
