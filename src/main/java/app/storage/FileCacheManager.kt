/*
 * Locates a stored copy of a file inside a "Sign.Me" folder of a user-picked document tree.
 * resolveFile and findFileUri save a non-blank current storage path as the last path in prefs,
 * then read that saved path, so an earlier pick still works when the current one is blank. The
 * target file name is the hash plus the extension taken from the given name. hasStoragePath checks
 * only the current path.
 */
package app.storage

import android.content.Context
import android.net.Uri
import app.user.FileStorageStore
import androidx.documentfile.provider.DocumentFile
import me.sign.core.storage.PrefsManager
import java.io.File

class FileCacheManager(val context: Context,
    val storagePrefs: FileStorageStore
) {

    fun resolveFile(name: String, hash: String): DocumentFile? {
        val filePick = storagePrefs.getFileStorage()
        val uri: String = filePick.path
        if (!uri.isBlank()) {
            // A later blank pick leaves this saved tree in use.
            storagePrefs.prefsManager.putString(PrefsManager.Keys.FILE_STORAGE_LAST_PATH, uri)
        }
        val lastPath: String? = storagePrefs.prefsManager.getString(
            PrefsManager.Keys.FILE_STORAGE_LAST_PATH)

        if (lastPath == null || lastPath.isBlank()) {
            return null
        }

        val rootUri: Uri = Uri.parse(lastPath)
        val folderPath: String =
            context.cacheDir.toString() + File.separator + name
        // Only the extension of name matters: name "contract.pdf" with hash "ab12" looks up
        // "ab12.pdf", and a name with no extension gives "ab12.".
        val fileExtension: String = File(folderPath).extension

        // !! throws if fromTreeUri returns null; a missing folder or file gives null instead.
        return DocumentFile.fromTreeUri(context, rootUri)!!
            .findFile("Sign.Me")?.findFile("$hash.$fileExtension")
    }

    fun findFileUri(name: String, hash: String): Uri? {
        val filePick = storagePrefs.getFileStorage()
        val uri: String = filePick.path
        if (!uri.isBlank()) {
            storagePrefs.prefsManager.putString(PrefsManager.Keys.FILE_STORAGE_LAST_PATH, uri)
        }
        val prefs = storagePrefs.prefsManager
        val lastPath = prefs.getString(PrefsManager.Keys.FILE_STORAGE_LAST_PATH)

        if (lastPath == null || lastPath.isBlank()) {
            return null
        }

        val rootUri = Uri.parse(lastPath)

        val folderPath = context.cacheDir.toString() + File.separator + name
        val file = File(folderPath)
        val extension = file.extension

        val documentFile = DocumentFile.fromTreeUri(context, rootUri)!!
            .findFile("Sign.Me")
        // Returns null if either the Sign.Me folder or the hashed file is absent.
        return documentFile
            ?.findFile("$hash.$extension")
            ?.uri
    }

    fun hasStoragePath(): Boolean {
        val filePick = storagePrefs.getFileStorage()
        val uri: String = filePick.path
        // A blank path returns true; otherwise the tree must exist and contain a Sign.Me entry.
        if (uri.isBlank()) {
            return true
        }

        val storageUri = Uri.parse(uri)
        val docTree = DocumentFile.fromTreeUri(context, storageUri)!!
        val signMeFolder = docTree.findFile("Sign.Me")

        return (docTree.exists()
                && signMeFolder != null)
    }
}
