/*
 * Loads profile rules for the tab on the caller's dispatcher, which contextInfoLauncher makes IO,
 * then applies them on the main thread, where the fragment and views may be touched.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import app.connect.ProfileParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun contextInfoLoader(context:Context, fileName:String, tabName:String, first:Boolean, fragment:Fragment) {
    val rules = ProfileParser.loadProfile(context, fileName, tabName, first)
    withContext(Dispatchers.Main) {
        applyContextInfo(fileName, rules, tabName, first, fragment, context)
    }
}
