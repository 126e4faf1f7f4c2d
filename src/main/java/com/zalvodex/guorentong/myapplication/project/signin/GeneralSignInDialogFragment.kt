/*
 * The sign-in dialog of a project. With punch rule 2 the trainee must type the sign-in code the
 * teacher gives; the code is sent with the sign-in request. The host hears the outcome through
 * setOnSignInListener.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R

class GeneralSignInDialogFragment : DialogFragment() {

    /**
     * Host listener. onSuccess and onFailure must be implemented, while onCancel and
     * onRequestStart have empty defaults so hosts may skip them.
     */
    interface Callback {
        fun onFailure(data: String?)

        fun onSuccess(data: BaseResponse)

        fun onCancel() {}

        /** The sign-in request is about to be sent. */
        fun onRequestStart() {}
    }

    /**
     * Held as a plain field, not in the arguments, so a fragment the system recreates starts
     * without it. Every call goes through ?. and does nothing when it is unset.
     */
    private var callback: Callback? = null

    /**
     * Created on first use with this fragment as owner, so one SignInViewModel lives as long as
     * the dialog fragment.
     */
    private val signInViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignInViewModel::class.java)
    }

    companion object {
        /**
         * The punchRule value that makes the code field visible and required.
         */
        const val RULE_CODE = 2

        /** type is the punch way (1 or 2); punchRule 2 asks for a sign-in code. */
        fun newInstance(type: Int, projectId: String, orgId: String, workId: String, punchRule: Int) =
            GeneralSignInDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putString("projectId", projectId)
                    putString("orgId", orgId)
                    putString("workId", workId)
                    putInt("punchRule", punchRule)
                }
            }
    }

    fun setOnSignInListener(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_general_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty project id and rule 0, which hides the code field.
        val projectId = arguments?.getString("projectId") ?: ""
        val punchRule = arguments?.getInt("punchRule") ?: 0
        val codeView = view.findViewById<EditText>(R.id.etSignInCode)
        codeView.visibility = if (punchRule == RULE_CODE) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvSignInTitle).text =
            if (punchRule == RULE_CODE) "请输入签到码" else "确认今日签到"

        // Observed with viewLifecycleOwner so the observer goes away with the dialog's view; a
        // result reports success and closes the dialog.
        signInViewModel.signInResult.observe(viewLifecycleOwner) { bean ->
            callback?.onSuccess(bean)
            dismissAllowingStateLoss()
        }
        // An error message shows a toast and goes to onFailure, but the dialog stays open so the
        // user can try again.
        signInViewModel.signInMessage.observe(viewLifecycleOwner) { msg ->
            StringUtils.showToast(requireContext(), msg)
            callback?.onFailure(msg)
        }
        view.findViewById<TextView>(R.id.tvSignInConfirm).setOnClickListener {
            val code = codeView.text.toString().trim()
            // With rule 2, a blank entry such as "  " trims to "" and stops here, so no request is
            // sent.
            if (punchRule == RULE_CODE && code.isEmpty()) {
                StringUtils.showToast(requireContext(), "请输入签到码")
                return@setOnClickListener
            }
            callback?.onRequestStart()
            // The code is sent only for rule 2; otherwise null goes in its place.
            signInViewModel.requestSignIn(
                ApiUrls.getInstance().getProjectSignInUrl(requireContext()),
                projectId,
                if (punchRule == RULE_CODE) code else null
            )
        }
        // Cancel tells the host first, then closes. dismissAllowingStateLoss does not throw if the
        // state was already saved.
        view.findViewById<TextView>(R.id.tvSignInCancel).setOnClickListener {
            callback?.onCancel()
            dismissAllowingStateLoss()
        }
    }
}
