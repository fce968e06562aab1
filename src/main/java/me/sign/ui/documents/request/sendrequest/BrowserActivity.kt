/*
 * Hands a file's content Uri to another app for viewing.
 */
package me.sign.ui.documents.request.sendrequest

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an attached file in an app that can show it. */
object BrowserActivity {
    /**
     * The MIME type is asked of the content resolver, and the read grant lets the viewer open the
     * Uri.
     */
    fun openFile(currentUri: Uri, context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(currentUri, context.contentResolver.getType(currentUri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
        )
    }
}
