/*
 * A daily WorkManager job that trims the "Sign.Me" child of a user-chosen document tree. enqueue
 * stores the FileStorage path, size cap and keep duration under input keys that doWork reads back.
 * doWork first deletes files older than the duration, unless the duration is unlimited. Then,
 * unless the size is unlimited, it deletes the oldest files until the total fits the cap. A
 * missing or blank path ends with success and no action. An unreachable folder ends with failure.
 */
package me.sign.utils.storage.clean

import android.content.Context
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import me.sign.utils.storage.FileStorage
import me.sign.utils.storage.StorageDurationOption
import me.sign.utils.storage.StorageSizeOption
import timber.log.Timber
import java.util.concurrent.TimeUnit

class StorageCleanerWorker(private val appContext: Context, userParameters: WorkerParameters) : Worker(appContext, userParameters) {
    override fun doWork(): Result {
        Timber.d("StorageCleaner: doWork invoke")
        // The path is read from the raw map with a safe cast. A missing, non-string or blank value
        // returns success, so WorkManager records the run as done.
        val userDirectoryUri = (inputData.keyValueMap["key_storage_path"] as? String)?.let {
            if (it.isNotBlank())
                it.toUri()
            else
                return Result.success()
        } ?: return Result.success()

        // Anything that is not a Long falls back to the five-gigabyte default. The duration below
        // falls back to six months the same way.
        val storageSizeInBytes = if (inputData.keyValueMap["key_storage_max_size"] is Long)
            (inputData.keyValueMap["key_storage_max_size"] as Long)
        else
            StorageSizeOption.FIVE_GB.bytesSize

        val oldestAllowableDate = if (inputData.keyValueMap["key_storage_duration"] is Long)
            (inputData.keyValueMap["key_storage_duration"] as Long)
        else
            StorageDurationOption.SIX_MONTH.mills

        val nowDate = System.currentTimeMillis()
        // Resolves the granted tree and looks up its direct child named "Sign.Me". The result is
        // null if either step fails.
        val userDirectory = DocumentFile.fromTreeUri(appContext, userDirectoryUri)?.findFile("Sign.Me")
        if (userDirectory == null) {
            Timber.d("StorageCleaner failure: userDirectory inaccessible")
            return Result.failure()
        }
        userDirectory.let { masterDirectory ->
            if (oldestAllowableDate != StorageDurationOption.UNLIMITED_STORAGE_DURATION.mills) {
                masterDirectory.listFiles().forEach { file ->
                    val lastModifiedDate = file.lastModified()
                    // With a 30-day duration, the cutoff is now minus 30 days. A file last
                    // modified 31 days ago is deleted, and one modified 29 days ago is kept.
                    if (lastModifiedDate < nowDate - oldestAllowableDate) {
                        file.delete()
                    }
                }
            }

            // An unlimited size skips the size pass entirely.
            if (storageSizeInBytes == StorageSizeOption.UNLIMITED_STORAGE_SIZE.bytesSize)
                return Result.success()

            // старые файлы удалены, нужно проверить размеры
            var wholeSize = masterDirectory.listFiles().sumOf { file ->
                file.length()
            }

            // The total is summed from a fresh listing, so files removed by the age pass are not
            // counted.
            if (wholeSize > storageSizeInBytes) {
                // папка превысила допустимый размер, придется удалить часть старых файлов
                val allFiles = masterDirectory.listFiles().apply {
                    // Sorts ascending by last-modified time, so the oldest files come first.
                    if(size > 1)
                        sortWith { fileA, fileB ->
                            fileA.lastModified().compareTo(fileB.lastModified())
                        }
                }

                var indexOfFile = 0
                // With a 100 MB cap and files of 60, 30 and 40 MB from oldest to newest (total
                // 130), only the 60 MB file goes, leaving 70. The length is subtracted before each
                // delete.
                while (wholeSize > storageSizeInBytes) {
                    val removingFile = allFiles[indexOfFile]
                    wholeSize -= removingFile.length()
                    removingFile.delete()
                    indexOfFile++
                }
            }
        }
        return Result.success()
    }

    companion object {
        /**
         * Cleans [storage]'s folder once a day by its keep duration and size; a newly chosen folder replaces the
         * earlier schedule.
         */
        fun enqueue(context: Context, storage: FileStorage) {
            // These keys must match the ones doWork reads, or the worker silently uses its
            // defaults.
            val input = Data.Builder()
                .putString("key_storage_path", storage.path)
                .putLong("key_storage_max_size", storage.size.bytesSize)
                .putLong("key_storage_duration", storage.duration.mills)
                .build()
            // Runs roughly once every 24 hours, carrying the settings captured at enqueue time.
            val request = PeriodicWorkRequest.Builder(StorageCleanerWorker::class.java, 1, TimeUnit.DAYS).setInputData(input).build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("StorageCleaner", ExistingPeriodicWorkPolicy.REPLACE, request)
        }
    }
}
