/*
 * Runs as a suspend block that copies the document behind uri into a file named displayName in the
 * app's files directory. Only the last step switches to the main thread, to open that file's file:
 * URI as a new tab.
 */
package app.browser.actions

import android.net.Uri
import com.miss.browser.activities.MainWebViewActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies a chosen document into the app's files under its display name and opens the copy in a
 * new tab.
 */
class FileCopyTask(private val uri: Uri, private val activity: MainWebViewActivity, private val displayName: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = File(activity.filesDir, displayName)
        // Both streams close through use. A file already under that name is overwritten, and a
        // null stream from the resolver throws here.
        activity.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        withContext(Dispatchers.Main) { activity.addNewTab(Uri.fromFile(file).toString(), true, true) }
    }
}
