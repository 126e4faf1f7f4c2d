/*
 * Shows a progress dialog fragment with no title, no background dimming, and no dismissal on
 * outside touches. Before it is shown, any earlier add of this same fragment is removed.
 */
package com.zalvodex.guorentong.myapplication.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.zalvodex.guorentong.myapplication.R

class ProgressDialog : AppCompatDialogFragment() {

    companion object {
        fun newInstance(): ProgressDialog {
            val args = Bundle()
            val fragment = ProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only touches outside the dialog are blocked. The dialog itself stays cancelable, for
        // example with the back button.
        this.dialog?.setCanceledOnTouchOutside(false)

        return View.inflate(context, R.layout.base_dialog_progress, null)
    }

    override fun onStart() {
        super.onStart()
        // The window settings are applied in onStart because the dialog's window exists by then. A
        // dimAmount of 0 leaves the screen behind the dialog at full brightness.
        dialog?.window?.run {
            val windowParams = this.attributes
            windowParams.dimAmount = 0.0f
            attributes = windowParams
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The remove transaction is committed before super.show adds the fragment, so the remove
        // is queued ahead of the add.
        manager.beginTransaction()?.remove(this)?.commit()
        super.show(manager, tag)
    }

}
