package app.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A tip bar at the bottom of a view: a text and at most one coloured action. */
class SnackBarBuilder private constructor(private val snackbar: Snackbar) {

    companion object {
        /** duration as Snackbar's: -2 stays until dismissed, -1 short, 0 long. */
        @JvmStatic
        fun make(view: View, duration: Int): SnackBarBuilder =
            SnackBarBuilder(Snackbar.make(view, "", duration))
    }

    fun setText(text: String) {
        snackbar.setText(text)
    }

    fun setAction(text: String, color: Int, action: () -> Unit) {
        snackbar.setActionTextColor(color)
        snackbar.setAction(text) { action() }
    }

    fun show() {
        snackbar.show()
    }

    fun dismiss() {
        snackbar.dismiss()
    }
}
