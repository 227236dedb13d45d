/*
 * Builds one tab's WebView in onCreateView and wires it to the activity. Its clients update the
 * address bar, tab title and refresh spinner, and send file choosers and context-menu saves to the
 * activity's launchers. Every resource request is logged against the tab's rules. rules stays null
 * until something such as applyContextInfo sets it, and until then requests go unrecorded.
 * onResume makes this tab the activity's current one.
 */
package app.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.browser.actions.OpenUrlBridge
import app.ui.contextInfoLauncher
import app.ui.util.MultiTypeHelper
import com.miss.browser.R
import com.miss.browser.activities.MainWebViewActivity
import com.miss.browser.activities.RequestsActivity
import com.miss.browser.views.NestedScrollWebView
import kotlinx.coroutines.launch

/**
 * One tab. Arguments: A load F when the tab is made, B incognito, C the tab's position when it was
 * made, F the URL.
 */
class WebViewFragment : Fragment() {
    /**
     * Null until onCreateView finishes; onResume relies on it being set.
     */
    @JvmField
    var webView: NestedScrollWebView? = null

    /** The filter rules of this tab, as MultiTypeHelper.readProfileRules gives them; null until loaded. */
    @Volatile
    @JvmField
    var rules: ArrayList<*>? = null

    /**
     * Written on the main thread in onPageStarted and read in shouldInterceptRequest, which
     * WebView calls on a background thread.
     */
    @Volatile
    private var pageHost: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val activity = requireActivity() as MainWebViewActivity
        val view = NestedScrollWebView(requireContext())
        // An incognito tab gets cookies turned off on its view.
        view.acceptCookies = !arguments.getBoolean("B")
        view.settings.javaScriptEnabled = true
        view.settings.allowFileAccess = true
        // Page scripts reach OpenUrlBridge as the global object browser.
        view.addJavascriptInterface(OpenUrlBridge(activity, view), "browser")
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
                pageHost = Uri.parse(url).host
                // Only the tab being shown writes the address bar; background tabs load silently.
                if (webView === activity.currentWebView) {
                    activity.urlEditText.setText(url)
                }
            }

            override fun onPageFinished(webView: WebView, url: String) {
                // Any tab finishing a load stops the shared pull-to-refresh spinner.
                activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            }

            // Records each resource request with the rules' verdict; no verdict blocks a request here.
            override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
                val filters = rules ?: return null
                val url = request.url.toString()
                val host = pageHost
                val result = MultiTypeHelper.matchFilter(host, url, host != null && request.url.host != host, filters)
                // A one-element result is paired with the URL; longer results are stored as
                // returned.
                RequestsActivity.requests.add(if (result.size == 1) arrayOf(result[0], url) else result)
                return null
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedIcon(webView: WebView, icon: Bitmap) {
                view.favoriteIcon = icon
            }

            override fun onReceivedTitle(webView: WebView, title: String) {
                // Fragment equality is identity, so indexOf finds this tab. Once the tab is
                // removed the index is -1, getTabAt gives null and the title is dropped.
                activity.tabLayout.getTabAt(MainWebViewActivity.tabManager!!.tabs.indexOf(this@WebViewFragment))?.text = title
            }

            // Returning true takes over callback, which WebView expects to be answered once; it is
            // left on the activity for that.
            override fun onShowFileChooser(webView: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                activity.fileChooserCallback = callback
                activity.fileChooserLauncher.launch(params.createIntent())
                return true
            }
        }
        registerForContextMenu(view)
        // Without A the view starts blank, though F is still passed on for the rules below.
        if (arguments.getBoolean("A")) {
            view.loadUrl(arguments.getString("F")!!)
        }
        webView = view
        viewLifecycleOwner.lifecycleScope.launch {
            // The scope ends with the view, cancelling work still running. The last argument is
            // true only for the tab created at position 0.
            contextInfoLauncher(requireContext(), RULES_ASSET, arguments.getString("F")!!, arguments.getInt("C") == 0, this@WebViewFragment)
        }
        return view
    }

    // A long-press on a link offers to save it.
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // hitTestResult describes the last touched element; for both anchor types extra holds the
        // link URL.
        val hit = (view as WebView).hitTestResult
        if (hit.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || hit.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            val activity = requireActivity() as MainWebViewActivity
            menu.add(R.string.save_link).setOnMenuItemClickListener {
                // Stored before launching so the activity can tell what to download. The suggested
                // name is the URL's last path segment, or download when the path has none, as for
                // a bare host with a slash.
                activity.saveUrlString = hit.extra!!
                activity.saveUrlLauncher.launch(Uri.parse(hit.extra).lastPathSegment ?: "download")
                true
            }
        }
    }

    // The shown tab is the one whose page the address bar and the actions work on.
    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as MainWebViewActivity
        activity.currentWebView = webView
        // url is null before any load, which leaves the address bar empty.
        activity.urlEditText.setText(webView!!.url)
    }

    companion object {
        /**
         * The asset name passed on with every tab's rule loading.
         */
        const val RULES_ASSET = "rules.txt"
    }
}
