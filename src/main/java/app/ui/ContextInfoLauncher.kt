package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun contextInfoLauncher(context: Context, cName:String, tabName:String, first:Boolean, frag:Fragment) {
    // Keeps profile loading off the main thread.
    withContext(Dispatchers.IO) {
        contextInfoLoader(context, cName, tabName, first, frag)
    }
}
