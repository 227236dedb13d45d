package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import app.connect.ProfileParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun contextInfoLoader(context:Context, cName:String, tabName:String, first:Boolean, frag:Fragment) {
    // Loads on the caller's thread, which is IO when called through contextInfoLauncher.
    val cInfo = ProfileParser.loadProfile(context, cName, tabName, first)
    // The result is applied to the fragment on the main thread.
    withContext(Dispatchers.Main) {
        applyContextInfo(cName, cInfo, tabName, first, frag, context)
    }
}
