/*
 * Applies the sidebar_pinned preference at start-up. styleLoader reads it into settings, then on
 * the main thread passes it to the activity, opens the end drawer when pinned and hides the
 * progress overlay.
 */
package app.ui

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import app.dispatch.DispatchHolder
import app.ui.util.MultiTypeHelper
import com.miss.browser.activities.MainWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun styleLoader(helper: MultiTypeHelper, dispatchHolder: DispatchHolder, settings: MutableList<Any>, progressBarText: TextView, drawer: DrawerLayout, progressBarLayout: RelativeLayout) {
    // The settings are read here, off the main thread: whether the bookmarks drawer stays pinned open.
    val context = dispatchHolder.context
    // Defaults to false when unset. settings must be empty on entry, since the value is read back
    // as settings[0].
    settings.add(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sidebar_pinned", false))
    withContext(Dispatchers.Main) {
        val pinned = settings[0] as Boolean
        (context as? MainWebViewActivity)?.sidebarPinned = pinned
        if (pinned) { // open, not locked: the page stays in reach
            // false opens the drawer without animation.
            drawer.openDrawer(Gravity.END, false)
        }
        // Hidden whether or not the drawer opened.
        progressBarLayout.visibility = View.GONE
    }
}
