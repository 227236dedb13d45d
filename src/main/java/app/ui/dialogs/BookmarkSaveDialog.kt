/*
 * Builds an alert dialog with name and URL fields prefilled from arguments B and A. Save stores
 * whatever the fields hold at that moment, so the user's edits win over the arguments, then asks
 * the activity to reload the drawer.
 */
package app.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.miss.browser.R
import com.miss.browser.activities.MainWebViewActivity

/**
 * Saves a bookmark (arguments: A the URL, B the title, C the icon as PNG) into the current folder
 * of the bookmarks drawer.
 */
class BookmarkSaveDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val view = layoutInflater.inflate(R.layout.bookmark_save_dialog, null)
        val nameEditText = view.findViewById<EditText>(R.id.bookmark_name_edittext).apply { setText(arguments.getString("B")) }
        val urlEditText = view.findViewById<EditText>(R.id.bookmark_url_edittext).apply { setText(arguments.getString("A")) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_bookmark)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.save) { _, _ ->
                val activity = requireActivity() as MainWebViewActivity
                // The folder is MainWebViewActivity.currentFolderId as read at the tap, not when
                // the dialog opened. A missing C stores a null icon, and the activity must already
                // hold bookmarksDb.
                activity.bookmarksDb!!.createBookmark(nameEditText.text.toString(), urlEditText.text.toString(),
                    MainWebViewActivity.currentFolderId, arguments.getByteArray("C"))
                activity.reloadBookmarks()
            }
            .create()
    }
}
