/*
 * Shows a project's information page in a web view. initListener reads the project id from the
 * arguments and loads the matching H5 URL into mwv, so the page is loaded whenever that hook runs.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.os.Bundle
import app.util.ApiUrls
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import kotlinx.android.synthetic.main.fragment_project_info.*

class ProjectInfoFragment : CommonBaseFragment() {
    var projectId: String = ""

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initListener() {
        arguments?.apply {
            // A missing or null argument leaves projectId empty, and that empty value is still
            // passed into the URL.
            projectId = arguments?.getString("projectId") ?: ""
        }
        LogUtils.e("initView", "load")
        mwv.loadPage(ApiUrls.getInstance().projectInfoH5Url(activity, projectId), true)
    }

    override fun initView() {
    }

    override fun initData() {
    }

    companion object {
        /**
         * @param projectId 项目id
         */
        fun newInstance(projectId: String? = null): ProjectInfoFragment {
            val bundle = Bundle()
            bundle.putString("projectId", projectId)
            val fragment = ProjectInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_project_info
    }
}
