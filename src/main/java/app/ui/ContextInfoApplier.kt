package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import app.web.WebViewFragment

// Hands the rules loaded for a tab to its fragment, on the main thread.
fun applyContextInfo(cName: String, cInfo: ArrayList<*>, tabName: String, first: Boolean, frag: Fragment, context: Context) {
    (frag as WebViewFragment).rules = cInfo
}
