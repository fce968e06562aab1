/*
 * Bundles an Android Context with the file storage preferences store.
 */
package app.document

import android.content.Context
import app.user.FileStorageStore

class StorageContext(val context: Context, val storagePrefs: FileStorageStore) {}
