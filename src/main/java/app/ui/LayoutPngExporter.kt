/*
 * Exports a layout as a PNG to a content URI by reading the destination's display name, drawing
 * the layout into a bitmap, compressing it and writing it, then reporting the outcome. Blocking
 * work stays on the caller's IO dispatcher, while each step that touches views or the snackbar
 * switches to Main and shares the snackbar holder.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun layoutPngExporter(fragmentActivity: FragmentActivity, uri: Uri, layout: LinearLayout, savingSnackbar: Ref.ObjectRef<Any?>) {
    @SuppressLint("Recycle")
    val returnCursor = fragmentActivity.contentResolver.query(uri, null, null, null)
    var fileName: String
    if (returnCursor != null) {
        returnCursor.moveToFirst()
        fileName = returnCursor.getString(returnCursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
        returnCursor.close()
    } else {
        // With no cursor the last path segment is used instead; if that segment is null, toString
        // gives the text "null".
        fileName = uri.lastPathSegment.toString()
    }

    withContext(Dispatchers.Main) {
        updateDisplayName(savingSnackbar, layout, fragmentActivity, fileName)
    }

    val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.RGBA_F16)
    val canvas = Canvas(bitmap)

    withContext(Dispatchers.Main) {
        drawLayoutAction(layout, canvas)
    }

    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 0 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)

    // Result message shared with the UI callback
    val finalStatus = Ref.ObjectRef<String>()
    finalStatus.element = "Success"

    try {
        val os = fragmentActivity.contentResolver.openOutputStream(uri)
        // A null stream throws here and, like any write failure, is caught below, so the exception
        // text replaces "Success" in the result message.
        os!!.use { stream.writeTo(it) }
    } catch (ex: Exception) {
        finalStatus.element = ex.toString()
    }

    withContext(Dispatchers.Main) {
        showResultSnackbar(savingSnackbar, finalStatus, layout, fragmentActivity, fileName)
    }
}
