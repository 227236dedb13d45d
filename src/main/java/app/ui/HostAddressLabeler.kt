/*
 * Resolves a host name to all of its addresses and shows them in a text view after a label, one
 * address per line, with only the addresses coloured.
 */
package app.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun hostAddressLabeler(address: String, label: String, span: ForegroundColorSpan, textView: TextView) {
    // Resolve Host Address
    try {
        val inetList = StringBuilder()
        // This is a blocking DNS lookup, so it runs on the IO dispatcher that hostAddressLauncher
        // supplies; a name that cannot be resolved throws UnknownHostException and leaves the text
        // view unchanged.
        val inetAddress = InetAddress.getAllByName(address)
        for (inet in inetAddress) {
            // Breaks go only between entries, so two addresses A and B give A, a line break, then
            // B, with no trailing break.
            if (inetList.isNotEmpty()) {
                inetList.append("\n")
            }
            inetList.append(inet.hostAddress)
        }

        val addressText = SpannableStringBuilder(label + inetList)
        // The span starts at label.length, so it colours only the resolved addresses.
        addressText.setSpan(span, label.length, addressText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        withContext(Dispatchers.Main) {
            textView.text = addressText
        }

    } catch (e: UnknownHostException) {
        // Do nothing
    }


}
