/*
 * Shows the response headers of a URL and the IP addresses of its host. onCreate uses a
 * DialogActionHandler with action 0 as the refresh action and calls it once. HeadersViewModel
 * posts the fetched text to LiveData that this screen observes, and the observer hides the
 * progress bar and ends the pull spinner. updateTitle sets the title and starts the address
 * lookup, and the menu exports the headers layout as a PNG.
 */
package com.miss.browser.activities

import android.net.Uri
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.ActivityHost
import app.browser.actions.DialogActionHandler
import app.ui.hostAddressLauncher
import app.ui.layoutPngExportLauncher
import com.miss.browser.R
import com.miss.browser.viewmodels.HeadersViewModel
import kotlinx.coroutines.launch

/**
 * Shows the response headers of a URL and the addresses of its host; pull to fetch them again.
 */
class ViewHeadersActivity : ActivityHost() {
    companion object {
        /** The most headers shown. */
        const val maxHeaders = 100
    }

    lateinit var urlEditText: EditText
    lateinit var headersViewModel: HeadersViewModel
    private lateinit var headersLayout: LinearLayout
    private lateinit var addressesTextView: TextView

    /**
     * Registered as a property initializer, so it is in place before the activity starts. A null
     * uri means the save was cancelled, and nothing is written.
     */
    private val pngExportLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
        if (uri != null) {
            lifecycleScope.launch { layoutPngExportLauncher(this@ViewHeadersActivity, uri, headersLayout) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_headers)
        urlEditText = findViewById(R.id.headers_url_edittext)
        urlEditText.setText(intent.getStringExtra("url"))
        headersLayout = findViewById(R.id.headers_layout)
        addressesTextView = findViewById(R.id.addresses_textview)
        val headersTextView = findViewById<TextView>(R.id.headers_textview)
        val progressBar = findViewById<ProgressBar>(R.id.headers_progressbar)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.headers_swiperefreshlayout)
        val refresh = DialogActionHandler(progressBar, this, 0)
        swipeRefreshLayout.setOnRefreshListener(refresh)
        // The ViewModel outlives configuration changes. LiveData gives its latest text to the new
        // observer, so a fetch started before a rotation still shows.
        headersViewModel = ViewModelProvider(this)[HeadersViewModel::class.java]
        headersViewModel.headers.observe(this) { headers ->
            headersTextView.text = headers
            progressBar.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
        }
        // Fetches once at start, the same as a pull.
        refresh.onRefresh()
    }

    fun updateTitle(url: String) {
        title = url
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.addresses))
        // Uri.parse finds no host in a URL such as about:blank; an empty host name is then passed
        // on.
        lifecycleScope.launch { hostAddressLauncher(Uri.parse(url).host ?: "", getString(R.string.ip_addresses), span, addressesTextView) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.view_headers_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.save_as_image) {
            return super.onOptionsItemSelected(item)
        }
        // headers.png is only the suggested file name.
        pngExportLauncher.launch("headers.png")
        return true
    }
}
