package helper

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Handles the links a training page (questionnaire, project appraisal) navigates to: app links
 * (haleyaction://...) are handed to the app's link entry, and the page's "callback" address closes the page and hands the
 * callback back to the screen that opened it.
 */
class TrainWebHelper(private val activity: Activity) {

    /** An app link is opened in the app; any other link stays in the page. */
    fun handleProject(url: String, projectId: String?, type: Int): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != "haleyaction") return false
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName))
        return true
    }

    /** The page has finished: the callback address goes back as the result and the page closes. */
    fun handleCallback(uri: Uri, type: Int): Boolean {
        activity.setResult(Activity.RESULT_OK, Intent().setData(uri).putExtra("type", type))
        activity.finish()
        return true
    }
}
