/*
 * Moves context info loading onto the IO dispatcher and suspends the caller until the loader,
 * which switches back to Main to apply its result, finishes.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun contextInfoLauncher(context: Context, fileName:String, tabName:String, first:Boolean, fragment:Fragment) {
    withContext(Dispatchers.IO) {
        contextInfoLoader(context, fileName, tabName, first, fragment)
    }
}
