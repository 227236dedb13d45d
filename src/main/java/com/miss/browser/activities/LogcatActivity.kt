/*
 * Shows this process's recent log in a WebView. onCreate starts a coroutine that runs logcat on
 * the IO dispatcher and then, back on the main thread, loads the text into the page as escaped
 * HTML. Enter in the search box goes to a KeyEnterHandler with action code 2.
 */
package com.miss.browser.activities

import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.base.ActivityHost
import app.browser.actions.KeyEnterHandler
import com.miss.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the last lines of the app's log; Enter in the search box finds text in it.
 */
class LogcatActivity : ActivityHost() {
    companion object {
        /**
         * Passed to logcat's -t option, so at most this many of the newest lines are read.
         */
        const val lineLimit = 500
    }

    lateinit var logcatWebView: WebView
    lateinit var searchEditText: EditText
    lateinit var inputMethodManager: InputMethodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logcat)
        logcatWebView = findViewById(R.id.logcat_webview)
        searchEditText = findViewById(R.id.logcat_search_edittext)
        inputMethodManager = getSystemService(InputMethodManager::class.java)
        searchEditText.setOnKeyListener(KeyEnterHandler(this, 2))
        lifecycleScope.launch {
            val log = withContext(Dispatchers.IO) {
                try {
                    // -d dumps the buffer and exits instead of following it, so readText ends.
                    // --pid keeps only this process's lines, and the merged error stream lets a
                    // logcat error show in place of the log.
                    val process = ProcessBuilder("logcat", "-d", "-t", lineLimit.toString(), "--pid", Process.myPid().toString())
                        .redirectErrorStream(true).start()
                    process.inputStream.bufferedReader().use { it.readText() }
                } catch (exception: Exception) {
                    // Any failure, such as logcat failing to start, is shown as the exception's
                    // text instead of the log.
                    exception.toString()
                }
            }
            // htmlEncode turns markup characters such as < into entities, so the log shows as
            // text. The pre element keeps its line breaks.
            logcatWebView.loadDataWithBaseURL(null, "<pre>" + TextUtils.htmlEncode(log) + "</pre>", "text/html", "utf-8", null)
        }
    }
}
