/*
 * Starts the PNG export of a layout on the IO dispatcher, creating the empty holder that the
 * exporter's main-thread steps use to pass the saving snackbar between them.
 */
package app.ui

import android.net.Uri
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun layoutPngExportLauncher(fragmentActivity: FragmentActivity, uri: Uri, layout: LinearLayout) {
    // Holder shared between the export steps on the main thread
    val savingSnackbar = Ref.ObjectRef<Any?>()
    withContext(Dispatchers.IO) {
        layoutPngExporter(fragmentActivity, uri, layout, savingSnackbar)
    }
}
