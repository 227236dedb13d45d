/*
 * Fetches a URL's status line and headers on the IO dispatcher and posts the text to headers on
 * the main thread. Every outcome, failure included, becomes one string, so observers get text for
 * each call. viewModelScope cancels a pending fetch when the ViewModel is cleared.
 */
package com.miss.browser.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miss.browser.activities.ViewHeadersActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches the status line and response headers of a URL, or the error that stopped the fetch.
 */
class HeadersViewModel : ViewModel() {
    /**
     * Holds the latest result. Each updateHeaders call replaces it.
     */
    val headers = MutableLiveData<String>()

    fun updateHeaders(url: String, headOnly: Boolean) {
        viewModelScope.launch {
            headers.value = withContext(Dispatchers.IO) {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        // HEAD asks for the headers without the body.
                        connection.requestMethod = if (headOnly) "HEAD" else "GET"
                        // Reading responseCode sends the request. The first line reads like "200
                        // OK".
                        val text = StringBuilder("${connection.responseCode} ${connection.responseMessage}")
                        // Index 0 holds the status line, which has no key, so header fields start
                        // at 1. A null key ends the loop, and at most maxHeaders fields are read.
                        var index = 1
                        while (index <= ViewHeadersActivity.maxHeaders) {
                            val key = connection.getHeaderFieldKey(index) ?: break
                            text.append('\n').append(key).append(": ").append(connection.getHeaderField(index))
                            index++
                        }
                        text.toString()
                    } finally {
                        // Runs whether reading succeeds or throws.
                        connection.disconnect()
                    }
                } catch (exception: Exception) {
                    // Any failure, such as a malformed URL or no network, is shown as the
                    // exception's text.
                    exception.toString()
                }
            }
        }
    }
}
