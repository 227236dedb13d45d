/*
 * Runs the blocking host lookup on the IO dispatcher; the labeler itself switches to Main to set
 * the view's text.
 */
package app.ui

import android.text.style.ForegroundColorSpan
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun hostAddressLauncher(address: String, label: String, span: ForegroundColorSpan, textView: TextView) {
    withContext(Dispatchers.IO) {
        hostAddressLabeler(address, label, span, textView)
    }
}
