/*
 * Writes byte data to files in the app cache or a given directory and deletes single files or the
 * whole top-level cache. Failures are logged with Timber and reported to Sentry. Writes go through
 * Sentry's instrumented output stream. saveToCache rethrows any failure after reporting it;
 * saveFile rethrows only IOException.
 */
package app.credential.util

import me.sign.R
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

object FileUtils {

    fun clearCache(context: Context) {
        var deletedSize = 0L
        // The !! throws if listFiles() returns null. Each entry's length is added before its
        // delete, so the logged total includes entries whose delete returned false.
        context.cacheDir.listFiles()!!.forEach {
            deletedSize += it.length()
            val deleted = it.delete()
            Timber.d("File %s deleted %s", it.name, deleted)
        }
        Timber.d("Deleted %s bytes", deletedSize)
    }

    fun deleteFile(vararg paths: String) {
        // Joins the parts with the platform separator, so ("cache", "a.pdf") becomes "cache/a.pdf"
        // on Android.
        val path = paths.joinToString(File.separator)
        val file = File(path)
        if (file.exists()) {
            Timber.d("Delete $file")
            // The delete result is ignored; a path that does not exist is a no-op.
            file.delete()
        }
    }

    fun saveToCache(context: Context, fileName: String, type: String?, data: ByteArray): Uri {
        val result = runCatching {
            // type is appended as given, so callers include any dot themselves, e.g. "doc" +
            // ".pdf" gives "doc.pdf".
            val file = File(context.cacheDir, if (type != null) fileName + type else fileName)
            data.inputStream().let {
                // use closes the instrumented stream even when copyTo throws.
                SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { of -> it.copyTo(of) }
            }
            // getUriForFile throws unless this authority names a FileProvider covering the cache
            // directory; that failure is reported like a write failure.
            FileProvider.getUriForFile(context, context.getString(R.string.param_dav_security_authority), file)
        }
        result.exceptionOrNull()
            ?.let {
                Timber.e(it)
                Sentry.captureException(it)
            }
        return result.getOrThrow()
    }

    fun saveFile(fileName: String, data: ByteArrayInputStream, directoryPath: File): File {
        val path = directoryPath.toString() + File.separator + fileName
        val file = File(path)
        val resultFuture = runCatching {
            if (!directoryPath.exists()) {
                directoryPath.mkdirs()
            }
            if (file.exists()) {
                file.createNewFile()
            }
            SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use {
                data.copyTo(it)
            }
        }
        if (resultFuture.isSuccess) {
            Timber.i("File is saved: ${file.name}")
        }
        resultFuture.exceptionOrNull()
            ?.let {
                Timber.e(it)
                Timber.i("path exist?: ${directoryPath.exists()} file exist?: ${file.exists()}")
                val hint = Hint()
                hint["file_name"] = fileName
                hint["directory_name"] = directoryPath.toString()
                hint["file_name_exists"] = file.exists().toString()
                hint["directory_exists"] = directoryPath.exists().toString()
                Sentry.captureException(it, hint)
                // Any other failure is reported, and the file is still returned, possibly absent
                // or partly written.
                if (it is IOException) {
                    throw it
                }
            }
        return file
    }
}
