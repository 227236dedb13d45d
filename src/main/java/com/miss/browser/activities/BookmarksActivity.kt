/*
 * Shows one bookmarks folder as a plain list and lets the options menu add rows to it. onCreate
 * opens a BookmarkDatabase, reads the folder from the starting intent and binds a cursor over that
 * folder to the list. Each menu action writes through the same database and then swaps in a fresh
 * cursor, so the new row shows. onDestroy drops the cursor before it closes the database, so it
 * relies on onCreate having set both fields.
 */
package com.miss.browser.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import android.widget.SimpleCursorAdapter
import androidx.appcompat.app.AlertDialog
import app.base.ActivityHost
import app.connect.BookmarkDatabase
import com.miss.browser.R

/**
 * Lists the bookmarks of the folder given as current_folder_id; its menu saves the page given as
 * current_title, current_url and current_favorite_icon_byte_array there, or makes a folder there.
 */
class BookmarksActivity : ActivityHost() {
    private lateinit var adapter: SimpleCursorAdapter
    private lateinit var bookmarksDb: BookmarkDatabase
    private var folderId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        setContentView(listView)
        bookmarksDb = BookmarkDatabase(this)
        // With no extra, the list opens folder 0.
        folderId = intent.getLongExtra("current_folder_id", 0)
        // Only the bookmarkname column is shown, in the single text line of the platform layout.
        // Flags 0 registers no content observer, so after each write the code replaces the cursor
        // itself.
        adapter = SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, bookmarksDb.getFolderCursor(folderId), arrayOf("bookmarkname"),
            intArrayOf(android.R.id.text1), 0)
        listView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bookmarks_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.bookmark_this_page -> {
                // All three extras are read from the intent that started this screen, so the page
                // saved is always the one it was opened for. Tapping the item again saves that
                // page a second time.
                bookmarksDb.createBookmark(intent.getStringExtra("current_title"), intent.getStringExtra("current_url"), folderId,
                    intent.getByteArrayExtra("current_favorite_icon_byte_array"))
                // changeCursor closes the old cursor, so only one cursor stays open at a time.
                adapter.changeCursor(bookmarksDb.getFolderCursor(folderId))
            }
            R.id.new_folder -> {
                val nameEditText = EditText(this).apply { setHint(R.string.bookmark_name) }
                AlertDialog.Builder(this)
                    .setTitle(R.string.new_folder)
                    .setView(nameEditText)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.save) { _, _ ->
                        bookmarksDb.createFolder(nameEditText.text.toString(), folderId)
                        // Runs only on Save. The name goes to createFolder as typed, and the new
                        // folder sits inside the folder on screen.
                        adapter.changeCursor(bookmarksDb.getFolderCursor(folderId))
                    }
                    .show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        // Null closes the current cursor before the database under it is closed.
        adapter.changeCursor(null)
        bookmarksDb.close()
        super.onDestroy()
    }
}
