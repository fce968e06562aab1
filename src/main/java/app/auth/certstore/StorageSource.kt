/*
 * Resolves one storage location per integer kind: the app files directory, one of four private
 * shared-preferences files, or a keys subdirectory created on demand. It is a no-argument function
 * returning Any, so each caller casts the result to the type that matches the kind it passed.
 */
package app.auth.certstore

import android.content.Context
import java.io.File
import timber.log.Timber

class StorageSource(private val context: Context, private val kind: Int) : () -> Any {
    /**
     * Each branch goes through applicationContext except the keys directory, which uses the given
     * context's filesDir.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> context.applicationContext.filesDir                                                                           // 0 — filesDir
            1 -> context.applicationContext.getSharedPreferences("auth_cert_prefs_multiple", Context.MODE_PRIVATE)      // 1 — prefs
            2 -> context.applicationContext.getSharedPreferences("released_keys_prefs", Context.MODE_PRIVATE)           // 2 — released
            3 -> context.applicationContext.getSharedPreferences("released_keys_prefs_v2", Context.MODE_PRIVATE)        // 3 — released v2
            4 -> context.applicationContext.getSharedPreferences("key_requests_prefs_v2", Context.MODE_PRIVATE)         // 4 — keyRequests
            else -> {                                                                                                          // else — keys dir
                // Any kind other than 0 to 4 lands here; mkdir creates only the last level, and a
                // failure is logged while the File is still returned.
                File(listOf(context.filesDir.toString(), "keys").joinToString(File.separator))
                    .also { file -> if (!file.exists() && !file.mkdir()) {
                        Timber.e("Cannot create dir: $file")
                    }
                }
            }
        }
}
