/*
 * Independent UI helpers that share no state; each call builds what it needs from the Context or
 * Fragment it receives.
 */
package app.credential.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import me.sign.R

object ErrorDialogHelper {
    /** Tells the user that something went wrong; the one button closes the message. */
    @JvmStatic
    fun show(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.error)
            .setMessage(R.string.unknown_error)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The name the file at [uri] goes by: the provider's display name, else the last path segment. */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String {
        // query may return null; use closes the cursor, and a missing first row or a null name
        // falls through to the path fallback.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
        }
        // e.g. a path ending in /docs/report.pdf yields "report.pdf"; a uri without a path yields
        // an empty string.
        return uri.lastPathSegment.orEmpty()
    }

    /** An intent that opens [file] (shared through the app's FileProvider) in an app that can show it. */
    @JvmStatic
    fun createFileIntent(context: Context, file: File): Intent {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider authority.
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.param_dav_security_authority), file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /** Shows [dialog] over [fragment] under [tag]. */
    @JvmStatic
    fun showDialog(fragment: Fragment, dialog: DialogFragment, tag: String) {
        dialog.show(fragment.childFragmentManager, tag)
    }
}
