package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import app.web.WebViewFragment

// Hands the rules loaded for a tab to its fragment, on the main thread.
fun applyContextInfo(fileName: String, rules: ArrayList<*>, tabName: String, first: Boolean, fragment: Fragment, context: Context) {
    (fragment as WebViewFragment).rules = rules
}
