/*
 * Must run off the main thread, since it opens the HTTP connection and copies the body chunk by
 * chunk into the document at uri. It hops to the main thread for every snackbar change. The bar
 * made first is handed to each step, so progress, success and error all act on the same bar.
 * succeeded is shared with the caller and turns true only after the whole copy.
 */
package app.ui

import android.app.Activity
import android.net.Uri
import android.text.format.Formatter
import android.webkit.CookieManager
import com.google.android.material.snackbar.Snackbar
import com.miss.browser.R
import com.miss.browser.activities.MainWebViewActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads url with the page's user agent (and its cookies when the tab accepts them) into the
 * chosen document, with a progress bar on the tabs, then a success or an error bar.
 */
class SaveUrlCoroutine(
    private val activity: MainWebViewActivity, private val uri: Uri, private val succeeded: Ref.BooleanRef, private val url: String,
    private val context: Activity, private val userAgent: String, private val acceptCookies: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pager = activity.webViewViewPager2
        val snackbar = withContext(Dispatchers.Main) {
            Snackbar.make(pager, context.getString(R.string.saving, url), Snackbar.LENGTH_INDEFINITE).apply { show() }
        }
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", userAgent)
            // Cookies are looked up for this exact url. getCookie gives null when there are none,
            // and then no header is sent.
            val cookies = if (acceptCookies) CookieManager.getInstance().getCookie(url) else null
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies)
            }
            try {
                // -1 when the server sent no Content-Length.
                val total = connection.contentLengthLong
                val received = Ref.LongRef()
                val receivedText = Ref.ObjectRef<String>()
                val totalText = Formatter.formatShortFileSize(context, total)
                connection.inputStream.use { input ->
                    context.contentResolver.openOutputStream(uri)!!.use { output ->
                        val buffer = ByteArray(65536)
                        var count = input.read(buffer)
                        while (count != -1) {
                            output.write(buffer, 0, count)
                            received.element += count
                            receivedText.element = Formatter.formatShortFileSize(context, received.element)
                            // With an unknown size (-1) the bar shows the bytes received so far.
                            val subtitle = if (total == -1L) receivedText.element else totalText
                            // One main-thread switch per chunk: a 1,000,000-byte body read in full
                            // 65,536-byte chunks means 16 progress updates (15 full, one partial).
                            withContext(Dispatchers.Main) {
                                runStep(ShowProgressSnackbar(total, snackbar, context, url, subtitle, received, receivedText, null))
                            }
                            count = input.read(buffer)
                        }
                    }
                }
            } finally {
                // Runs after both streams are closed, whether the copy finished or threw.
                connection.disconnect()
            }
            // Set before the success step so ShowPagerSnackbar sees true in the same ref.
            succeeded.element = true
            withContext(Dispatchers.Main) { runStep(ShowPagerSnackbar(snackbar, succeeded, pager, context, url, null)) }
        } catch (exception: Exception) {
            // Any failure ends here, including an HTTP error status from getInputStream or a null
            // output stream; succeeded then keeps the value it had.
            withContext(Dispatchers.Main) { runStep(ShowErrorSnackbar(snackbar, pager, context, url, exception, null)) }
        }
    }
}
