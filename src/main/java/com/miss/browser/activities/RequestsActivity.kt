/*
 * Shows a copy of the shared request list, taken when the screen opens. Other code adds to the
 * static synchronized list. Reading it inside synchronized(requests) keeps the copy whole while
 * other threads add to it. Taps go to ItemClickHandler with action 1, and selectRequest shows one
 * request's fields.
 */
package com.miss.browser.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.base.ActivityHost
import app.browser.actions.ItemClickHandler
import com.miss.browser.R
import java.util.Collections

/**
 * Lists the resource requests of the tabs with the filter rules' verdict; tap one for its fields.
 */
class RequestsActivity : ActivityHost() {
    companion object {
        /** Each request as MultiTypeHelper.matchFilter gives it; a request that no rule matched is {"0", url}. */
        @JvmField
        val requests: MutableList<Array<String>> = Collections.synchronizedList(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        setContentView(listView)
        // Each row shows the first two fields, so {"0", url} shows as 0, two spaces and the url.
        val rows = synchronized(requests) { requests.map { "${it[0]}  ${it[1]}" } }
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        listView.onItemClickListener = ItemClickHandler(this, 1)
    }

    /** Shows the fields of a request; number counts from 1. */
    fun selectRequest(number: Int) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.request_number, number))
            .setMessage(requests[number - 1].joinToString("\n"))
            .show()
    }
}
