/*
 * Thin wrappers that build each step object and run it through runStep in the caller's coroutine.
 * updateDisplayName instead shows an indefinite saving bar and stores it in the shared ref, where
 * the result step later finds it.
 */
package app.ui

import android.graphics.Canvas
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.miss.browser.R
import kotlin.jvm.internal.Ref

// The main-thread steps of layoutPngExporter.

fun updateDisplayName(savingSnackbar: Ref.ObjectRef<Any?>, layout: LinearLayout, fragmentActivity: FragmentActivity, fileName: String) {
    // The bar that tells of the export; showResultSnackbar replaces it.
    savingSnackbar.element = Snackbar.make(layout, fragmentActivity.getString(R.string.saving, fileName), Snackbar.LENGTH_INDEFINITE).apply { show() }
}

suspend fun drawLayoutAction(layout: LinearLayout, canvas: Canvas) {
    runStep(DrawLayoutAction(layout, canvas, null))
}

suspend fun showResultSnackbar(savingSnackbar: Ref.ObjectRef<Any?>, status: Ref.ObjectRef<String>, layout: LinearLayout, fragmentActivity: FragmentActivity, fileName: String) {
    runStep(ShowResultSnackbar(savingSnackbar, status, layout, fragmentActivity, fileName, null))
}
