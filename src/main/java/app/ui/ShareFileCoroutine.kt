/*
 * Shows a saving bar, draws the WebView onto a bitmap on the main thread, and then writes it as
 * PNG on the caller's dispatcher. It finishes by replacing the bar with a success or error step,
 * using the document's last path segment as the shown name.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import com.google.android.material.snackbar.Snackbar
import com.miss.browser.R
import com.miss.browser.activities.MainWebViewActivity
import com.miss.browser.views.NestedScrollWebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the page as the WebView draws it, a PNG image, to the chosen document.
 */
class ShareFileCoroutine(private val activity: MainWebViewActivity, private val uri: Uri, private val webView: NestedScrollWebView) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pager = activity.webViewViewPager2
        val name = uri.lastPathSegment.toString()
        val snackbar = withContext(Dispatchers.Main) {
            Snackbar.make(pager, activity.getString(R.string.saving, name), Snackbar.LENGTH_INDEFINITE).apply { show() }
        }
        try {
            // View drawing must happen on the main thread. coerceAtLeast(1) keeps createBitmap
            // from rejecting a 0×0 view that is not laid out; such a view yields a 1×1 image.
            val bitmap = withContext(Dispatchers.Main) {
                Bitmap.createBitmap(webView.width.coerceAtLeast(1), webView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                    .also { webView.draw(Canvas(it)) }
            }
            // PNG is lossless, so the quality 100 is ignored; the stream closes through use.
            activity.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val saved = Ref.BooleanRef().apply { element = true }
            withContext(Dispatchers.Main) { runStep(ShowPagerSnackbar(snackbar, saved, pager, activity, name, null)) }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) { runStep(ShowErrorSnackbar(snackbar, pager, activity, name, exception, null)) }
        }
    }
}
