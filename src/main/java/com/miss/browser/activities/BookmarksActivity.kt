package com.miss.browser.activities

import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import app.base.ActivityHost
import app.connect.BookmarkDatabase

/**
 * Lists the bookmarks of the folder given as current_folder_id.
 */
class BookmarksActivity : ActivityHost() {
    private lateinit var adapter: SimpleCursorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        setContentView(listView)
        title = intent.getStringExtra("current_title")
        val cursor = BookmarkDatabase(this).getFolderCursor(intent.getLongExtra("current_folder_id", 0))
        adapter = SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor, arrayOf("bookmarkname"),
            intArrayOf(android.R.id.text1), 0)
        listView.adapter = adapter
    }

    override fun onDestroy() {
        adapter.changeCursor(null)
        super.onDestroy()
    }
}
