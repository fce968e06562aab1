/*
 * A NotificationBinding2 whose isEmpty always reports false, whatever the cache holds.
 */
package app.storage2

import app.storage.StorageManager

class StorageCache(storageManager: StorageManager, compute: () -> Cache) : NotificationBinding2(storageManager, compute) {
    override fun isEmpty(): Boolean = false
}
