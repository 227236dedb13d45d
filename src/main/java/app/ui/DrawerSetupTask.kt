/*
 * Shows the progress overlay with a setup message while still on the caller's thread, then hands
 * the drawer, the overlay, its text and an empty settings list to styleLoader on the IO
 * dispatcher.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.dispatch.DispatchHolder
import app.ui.util.MultiTypeHelper
import com.miss.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun drawerSetupTask(activity: Activity, dispatchHolder: DispatchHolder) {
    // App drawer
    val drawer: DrawerLayout = activity.findViewById(R.id.drawer_layout)
    val progressBarLayout: RelativeLayout = activity.findViewById(R.id.progress_bar_layout)
    val progressBarText: TextView = activity.findViewById(R.id.progress_bar_text)

    // The overlay is made visible before the IO work starts so it shows while styles load; this
    // function does not hide it again.
    progressBarLayout.visibility = View.VISIBLE

    val helper = MultiTypeHelper(29)

    val settings = mutableListOf<Any>()
    progressBarText.text = dispatchHolder.context.getString(R.string.styles_setup)
    withContext(Dispatchers.IO) {
        styleLoader(helper, dispatchHolder, settings, progressBarText, drawer, progressBarLayout)
    }

}
