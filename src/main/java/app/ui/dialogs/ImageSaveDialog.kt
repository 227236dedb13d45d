/*
 * Decodes the PNG bytes only for display. Saving registers a one-off CreateDocument launcher with
 * the activity's registry and writes the original bytes, not a re-encoded image, to the chosen
 * document.
 */
package app.ui.dialogs

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.miss.browser.R

/**
 * Shows the page icon (argument A, PNG bytes); Save asks for a document and writes the PNG there.
 */
class ImageSaveDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Argument A is required; bytes that do not decode give a null bitmap and an empty view.
        val png = requireArguments().getByteArray("A")!!
        val imageView = ImageView(requireContext()).apply { setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.size)) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.save_icon)
            .setView(imageView)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.save) { _, _ ->
                // Registered with the activity, so the answer still arrives once this dialog is gone.
                val activity = requireActivity()
                val resolver = activity.contentResolver
                // lateinit lets the result callback refer to the launcher it is being assigned to.
                lateinit var launcher: androidx.activity.result.ActivityResultLauncher<String>
                launcher = activity.activityResultRegistry.register("image_save", ActivityResultContracts.CreateDocument()) { uri ->
                    if (uri != null) {
                        resolver.openOutputStream(uri)!!.use { it.write(png) }
                    }
                    // Unregistered after the single answer, whether a document was chosen or not,
                    // so the key is free for the next Save tap.
                    launcher.unregister()
                }
                launcher.launch("favicon.png")
            }
            .create()
    }
}
