/*
 * Hosts the browser. Tab fragments live in a ViewPager2 whose adapter comes from TabManager, and a
 * TabLayout mirrors them. Around them sit an address bar, a floating action menu and an end drawer
 * of bookmarks. Most behaviour sits in small handler classes that are built with this activity and
 * a numeric action code; the activity's public fields, such as currentWebView, urlEditText and
 * tabManager, are open to them. The companion holds state shared with other screens. The result
 * launchers must be registered in onCreate before the activity starts, and the first tab is added
 * only after the tab listener and the bookmarks list exist.
 */
package com.miss.browser.activities

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.ActivityHost
import app.browser.actions.AddTabTask
import app.browser.actions.BookmarkLongClickHandler
import app.browser.actions.FabMenuClickListener
import app.browser.actions.ItemClickHandler
import app.browser.actions.KeyEnterHandler
import app.browser.actions.MainWebViewCallbacks
import app.browser.actions.TabSelectTask
import app.connect.BookmarkDatabase
import app.connect.ProfileParser
import app.dispatch.DispatchHolder
import app.tabs.TabManager
import app.ui.drawerSetupTask
import app.web.WebViewFragment
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.tabs.TabLayout
import com.miss.browser.R
import com.miss.browser.views.NestedScrollWebView
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

/**
 * The browser's main screen: address bar, tabs, the floating menu and the bookmarks drawer.
 */
class MainWebViewActivity : ActivityHost() {
    companion object {
        /** Runs the account server requests. */
        @JvmField
        val executorService: ExecutorService = Executors.newCachedThreadPool()

        /**
         * Static, so code without this activity can reach the tabs. Each onCreate replaces it with
         * a new manager.
         */
        @JvmField
        var tabManager: TabManager? = null

        /** The bookmarks folder that the drawer shows; 0 is the top level. */
        @JvmField
        var currentFolderId = 0L

        /** The MD5 digest of text, as lower-case hex. */
        @JvmStatic
        fun computeSign(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    lateinit var tabLayout: TabLayout
    /**
     * Filled in onCreate with the device id, model, SDK level and package name.
     */
    lateinit var deviceInfo: HashMap<String, String>
    lateinit var sharedPreferences: SharedPreferences
    lateinit var drawerLayout: DrawerLayout
    lateinit var fabMenu: FloatingActionMenu
    lateinit var urlEditText: EditText
    /**
     * The prefix a search query is appended to.
     */
    lateinit var searchURL: String
    lateinit var inputMethodManager: InputMethodManager
    lateinit var fileChooserCallback: ValueCallback<Array<Uri>>
    lateinit var saveUrlString: String
    lateinit var webViewViewPager2: ViewPager2

    @JvmField
    var bookmarksDb: BookmarkDatabase? = null

    @JvmField
    var sidebarPinned = false

    @JvmField
    var currentWebView: NestedScrollWebView? = null

    lateinit var fileChooserLauncher: ActivityResultLauncher<Intent>
    lateinit var saveUrlLauncher: ActivityResultLauncher<String>
    private lateinit var openFileLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var savePageLauncher: ActivityResultLauncher<String>
    private lateinit var bookmarksListView: ListView

    @Suppress("UNCHECKED_CAST")
    private fun <T> callbacks(action: Int) = MainWebViewCallbacks(this, action) as ActivityResultCallback<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Action codes 0 to 3 tell MainWebViewCallbacks which result it gets: file chooser, save
        // URL, open file or save page. Registering on every creation, before the activity starts,
        // is what the result API requires.
        fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callbacks<ActivityResult>(0))
        saveUrlLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument(), callbacks<Uri?>(1))
        openFileLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), callbacks<Uri?>(2))
        savePageLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument(), callbacks<Uri?>(3))
        setContentView(R.layout.main_webview)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // getString gives null for an unset preference, so searchURL always holds a prefix.
        searchURL = sharedPreferences.getString("search", null) ?: "https://duckduckgo.com/html/?q="
        inputMethodManager = getSystemService(InputMethodManager::class.java)
        // ANDROID_ID can be null, so it falls back to an empty string and the map holds no null
        // values.
        deviceInfo = hashMapOf(
            "device_id" to (Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""),
            "model" to Build.MODEL, "sdk" to Build.VERSION.SDK_INT.toString(), "package" to packageName
        )

        drawerLayout = findViewById(R.id.drawer_layout)
        urlEditText = findViewById(R.id.url_edittext)
        // Action 0 is for the address bar. The same handler class serves the find box with 1 and
        // the log search with 2.
        urlEditText.setOnKeyListener(KeyEnterHandler(this, 0))
        val findOnPageEditText = findViewById<EditText>(R.id.find_on_page_edittext)
        findOnPageEditText.setOnKeyListener(KeyEnterHandler(this, 1))
        // Find on page as the box is typed in; Enter only hides the keyboard.
        findOnPageEditText.doAfterTextChanged { currentWebView?.findAllAsync(it.toString()) }
        // Action 8 of MainWebViewCallbacks answers a pull to refresh.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(MainWebViewCallbacks(this, 8))

        tabLayout = findViewById(R.id.tablayout)
        webViewViewPager2 = findViewById(R.id.webview_pager)
        // Swiping is off, so pages change only through code, such as on tab selection.
        webViewViewPager2.isUserInputEnabled = false
        // The new manager also replaces the static instance left by any earlier activity.
        tabManager = TabManager(this).also { webViewViewPager2.adapter = it.adapter }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting a tab runs TabSelectTask with action 0. Unselect and reselect do nothing.
            override fun onTabSelected(tab: TabLayout.Tab) = TabSelectTask(this@MainWebViewActivity, tab, 0).run()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        fabMenu = findViewById(R.id.fab_menu)
        // Each button's index in this list is its action code for FabMenuClickListener, so
        // fab_magic is 0 and fab_add_bookmark is 6. Reordering the list changes what the buttons
        // do.
        listOf(R.id.fab_magic, R.id.fab_purchase, R.id.fab_navigation, R.id.fab_customer_service, R.id.fab_bookmarks, R.id.fab_save_icon,
            R.id.fab_add_bookmark).forEachIndexed { action, id -> findViewById<View>(id).setOnClickListener(FabMenuClickListener(this, action)) }

        bookmarksDb = BookmarkDatabase(this)
        bookmarksListView = findViewById(R.id.bookmarks_listview)
        // ItemClickHandler with action 0. RequestsActivity uses the same class with 1.
        bookmarksListView.onItemClickListener = ItemClickHandler(this, 0)
        bookmarksListView.onItemLongClickListener = BookmarkLongClickHandler(this)
        // This creates the drawer's adapter. Later calls only swap its cursor.
        reloadBookmarks()

        // The first tab opens the URL the activity was started with. Without one it opens the
        // homepage preference, and without that about:blank. The tab goes at the end and becomes
        // current.
        addNewTab(intent.dataString ?: sharedPreferences.getString("homepage", null) ?: "about:blank", false, true)
        // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { drawerSetupTask(this@MainWebViewActivity, DispatchHolder(this@MainWebViewActivity)) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.requests -> startActivity(Intent(this, RequestsActivity::class.java))
            // Passes the current page's URL, or null when no tab has a WebView yet.
            R.id.view_headers -> startActivity(Intent(this, ViewHeadersActivity::class.java).putExtra("url", currentWebView?.url))
            R.id.logcat -> startActivity(Intent(this, LogcatActivity::class.java))
            R.id.open_file -> openFileLauncher.launch(arrayOf("*/*"))
            // page.png is only the suggested file name.
            R.id.save_page -> savePageLauncher.launch("page.png")
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Opens url in a new tab, after the current one or at the end. */
    fun addNewTab(url: String, afterCurrent: Boolean, activate: Boolean) = AddTabTask(afterCurrent, this, url, activate).run()

    /** The same from any thread, such as the page's JavaScript bridge. */
    fun openUrl(url: String, afterCurrent: Boolean, activate: Boolean) = runOnUiThread(AddTabTask(afterCurrent, this, url, activate))

    /** Adds the tab for the fragment just placed at position. */
    fun showTab(position: Int, activate: Boolean) = tabLayout.addTab(tabLayout.newTab().setText(R.string.new_tab), position, activate)

    /**
     * Points currentWebView and the address bar at the tab at position. If that fragment has no
     * WebView yet, it returns early and the previous page stays current.
     */
    fun selectTab(position: Int) {
        val webView = (tabManager!!.tabs[position] as WebViewFragment).webView ?: return
        currentWebView = webView
        urlEditText.setText(webView.url)
    }

    /**
     * The address bar shows the new URL before the page answers.
     */
    fun loadUrl(webView: NestedScrollWebView, url: String) {
        urlEditText.setText(url)
        webView.loadUrl(url)
    }

    /**
     * Shows currentFolderId in the drawer. The first call creates the adapter; later calls swap in
     * a new cursor, which closes the old one.
     */
    fun reloadBookmarks() {
        val cursor = bookmarksDb!!.getFolderCursor(currentFolderId)
        val adapter = bookmarksListView.adapter as SimpleCursorAdapter?
        if (adapter != null) {
            adapter.changeCursor(cursor)
        } else {
            bookmarksListView.adapter = SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                arrayOf("bookmarkname"), intArrayOf(android.R.id.text1), 0)
        }
    }

    // Back in the drawer shows the parent folder, or closes the drawer at the top level.
    override fun onBackPressed() {
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            super.onBackPressed()
        } else if (currentFolderId != 0L) {
            // Goes up one level for each Back. Once the folder reaches 0, the next Back closes the
            // drawer.
            currentFolderId = bookmarksDb!!.getParentFolderId(currentFolderId)
            reloadBookmarks()
        } else {
            drawerLayout.closeDrawer(Gravity.END)
        }
    }

    // The bookmarks screen may have added rows.
    override fun onRestart() {
        super.onRestart()
        reloadBookmarks()
    }

    /**
     * Closes the drawer's cursor before the database it reads from.
     */
    override fun onDestroy() {
        (bookmarksListView.adapter as SimpleCursorAdapter).changeCursor(null)
        bookmarksDb!!.close()
        super.onDestroy()
    }

    /**
     * The domain comes from the api_domain preference, read with an empty default, so the !! holds
     * even when it is unset.
     */
    private fun apiPage(path: String) = ProfileParser.apiUrl(sharedPreferences.getString("api_domain", "")!!, path)

    /** The account server's purchase page, in a new tab (from any thread, such as the page bridge's dialog). */
    fun openPurchase() = openUrl(apiPage("/purchase"), true, true)

    /** The account server's customer service page, in a new tab (from any thread). */
    fun contactCustomerService() = openUrl(apiPage("/contact"), true, true)
}
