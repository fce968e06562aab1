package app.upload

import activityresult.ResultCallback
import android.net.Uri
import android.util.Log
import androidx.lifecycle.D_2
import app.addressbook.AddressBookViewModel
import app.addressbook.ContactsAction
import app.addressbook.ContactsListener
import app.addressbook.SearchCallbacks
import app.archive.DocumentSignedState
import binding.FileStorageSettingsBinding
import callbacks.BoundCallback
import camera.TextureSurface
import com.google.firebase.encoders.EncodingException
import common.TransportLog
import events.EventAction
import events.EventResultAction
import futures.FutureCompleter
import futures.FutureResolver
import json.JsonEncoderConfig
import json.JsonObjectWriter
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import payload.ServerResponse
import reactive.ResultConsumer
import reactive.Task
import reactive.ValueConsumer
import reactive.ValueMapper
import results.SuccessAction
import screens.ScreenAction
import storage.TreeDocument
import tasks.SuccessListener
import timber.log.Timber
import transport.HttpResult
import transport.RequestSpec
import transport.UploadBackend
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// One adapter for many callback shapes; `kind` selects what `target` is.
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : ValueConsumer, SuccessListener, FutureResolver, ResultCallback, Task, ValueMapper, ResultConsumer {

    // Posts the gzipped JSON batch and maps the HTTP outcome to a result.
    @Throws(IOException::class)
    fun send(request: Any?): HttpResult {
        // Callers must pass a RequestSpec, and this adapter must have been built with an
        // UploadBackend as target; otherwise either cast throws ClassCastException.
        val requestSpec = request as RequestSpec
        val backend = target as UploadBackend
        val url = requestSpec.url
        if (Log.isLoggable(TransportLog.tag("CctTransportBackend"), Log.INFO)) {
            String.format("Making request to: %s", url)
        }
        val httpURLConnection = requestSpec.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.readTimeout)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed here, so a 301, 302 or 307 reaches the code below and is
        // returned with its Location.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty(
            "User-Agent",
            "datatransport/3.1.9 android/"
        )
        // The body is always gzipped to match the GZIPOutputStream below; Accept-Encoding lets the
        // server gzip its reply, which is handled when the response is read.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = requestSpec.apiKey
        // The API key header is sent only when the spec carries one.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream first, which writes the gzip trailer
            // before the connection stream closes.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    val encoder = backend.encoder
                    val body = requestSpec.body
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    val config = encoder.config as JsonEncoderConfig
                    val jsonWriter = JsonObjectWriter(
                        bufferedWriter,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    jsonWriter.add(body)
                    jsonWriter.finish()
                    // The writer is never closed, so this flush is what moves the buffered JSON
                    // into the gzip stream before it is finished.
                    jsonWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // Connection failures map to 500 and write or encoding failures map to 400. Both
            // connection exceptions are IOException subclasses, so they must stay ahead of the
            // IOException catch.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        }
        // The status is read only after the body is fully written; this call waits for the reply
        // under the read timeout.
        val responseCode = httpURLConnection.getResponseCode()
        if (Log.isLoggable(TransportLog.tag("CctTransportBackend"), Log.INFO)) {
            String.format("Status Code: %d", responseCode)
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        TransportLog.debug(
            "CctTransportBackend", "Content-Encoding: %s",
            httpURLConnection.getHeaderField("Content-Encoding")
        )
        // Redirect codes skip to the Location lookup below. Any other non-200 code returns at once
        // with no wait time and no body read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResult(responseCode, null, 0L)
            }
            val inputStream = httpURLConnection.getInputStream()
            inputStream.use {
                // The reply is decompressed only when its Content-Encoding is exactly "gzip"; any
                // other value is read as plain JSON.
                val responseStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                responseStream.use {
                    // The server's requested wait before the next upload is passed back to the
                    // caller.
                    val nextRequestMillis =
                        ServerResponse.fromJson(BufferedReader(InputStreamReader(responseStream))).nextRequestWaitMillis
                    return HttpResult(responseCode, null, nextRequestMillis)
                }
            }
        }
        // A missing Location header makes the URL constructor throw MalformedURLException, an
        // IOException that leaves send.
        val location = httpURLConnection.getHeaderField("Location")
        return HttpResult(responseCode, URL(location), 0L)
    }

    /**
     * The kind picks the target type. Any kind not listed falls through to ScreenAction, so a kind
     * paired with the wrong target fails here with ClassCastException.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as UploadAction).invoke(value)
            4, 5, 6 -> (target as ContactsListener).invoke(value)
            9, 10, 11, 12 -> (target as ContactsAction).invoke(value)
            16, 17, 21, 22, 23, 25, 26 -> (target as EventAction).invoke(value)
            18, 19, 27, 28 -> (target as BoundCallback).invoke(value)
            else -> (target as ScreenAction).invoke(value)
        }
    }

    /**
     * Ignores kind: the target must always be a ContactsAction.
     */
    override fun apply(p0: Any): Any? {
        return (target as ContactsAction).invoke(p0)
    }

    override fun accept(value: Any?, error: Throwable?) {
        (target as EventResultAction).invoke(value, error)
    }

    override fun onResult(value: Any?) {
        when (kind) {
            // This is the permission result. Loading follows the grant. A grant resets the stored
            // request counter to 0 before contacts load.
            3 -> {
                val granted = value as Boolean
                val fragment = target as AddressBookFragment
                fragment.viewModel.setLoading(granted)
                if (granted) {
                    val contactsPrefs = fragment.contactsPrefs.value
                    contactsPrefs.prefs.putInt(Keys.CONTACTS_PERMISSION_REQUESTS_COUNT, 0)
                    fragment.viewModel.loadContacts()
                }
            }
            13 -> {
                val uri = value as Uri?
                Timber.d("File storage location: " + uri)
                val fragment = target as FileStorageSettingsFragment
                // A null uri means nothing was picked. Uri.EMPTY is stored only when no path is
                // set yet, so an existing location survives a cancel.
                if (uri == null) {
                    if (fragment.fileStorageStore.value.current().path.isBlank()) {
                        fragment.viewModel.setStoragePath(Uri.EMPTY)
                    }
                } else {
                    // The flags are read (1) plus write (2) = 3, and persisting them keeps access
                    // to the tree across restarts.
                    fragment.requireContext().contentResolver.takePersistableUriPermission(uri, 3)
                    val tree = TreeDocument.fromTree(fragment.requireContext(), uri)
                    // prepare runs only when the tree has no "Sign.Me" entry, so picking the same
                    // folder again skips it.
                    if (tree.findFile("Sign.Me") == null) {
                        tree.prepare()
                    }
                    fragment.viewModel.setStoragePath(uri)
                    val binding = fragment.binding as FileStorageSettingsBinding
                    val color = fragment.requireContext().getColor(2131099789)
                    binding.locationText.setTextColor(color)
                    (fragment.binding as FileStorageSettingsBinding).locationText.setText(2131952072)
                }
            }
            else -> {
                val uri = value as Uri?
                val fragment = target as DocumentSignedFragment
                Timber.d(
                    "DocSignedFragment: \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0434\u043b\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f: " +
                        fragment.documents.value.joinToString()
                )
                if (uri != null) {
                    Timber.d("DocSignedFragment: \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u044b\u0439 \u043f\u0443\u0442\u044c \u0434\u043b\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f: " + uri)
                    val archive = TreeDocument.fromTree(fragment.requireContext(), uri)
                        .createFile("application/zip", fragment.requireContext().getString(2131951891) + ".zip")
                    // If createFile returns null, nothing is written and no error is shown.
                    if (archive != null) {
                        // Any failure while writing is caught. IllegalArgumentException selects
                        // one error message, and every other error selects the other.
                        val result = runCatching {
                            val archiveUri = archive.uri
                            fragment.writeSignedArchive(archiveUri, false)
                        }
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            Timber.b(
                                "\u043e\u0448\u0438\u0431\u043a\u0430 \u0432 \u043f\u0440\u043e\u0446\u0435\u0441\u0441\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u0444\u0430\u0439\u043b\u0430: " + error
                            )
                            if (error is IllegalArgumentException) {
                                fragment.viewModel.showError(2131951897)
                            } else {
                                fragment.viewModel.showError(2131951896)
                            }
                        }
                    }
                } else {
                    // With no uri, an existing state is replaced by an updated copy; a null state
                    // stays null.
                    val state: D_2 = fragment.viewModel.state
                    val current = state.d() as DocumentSignedState?
                    state.j(
                        if (current != null) {
                            DocumentSignedState.updated(current, false, true, false, false, false, 59)
                        } else {
                            null
                        }
                    )
                }
            }
        }
    }

    /**
     * The completer is stored so the next frame can complete the future; the returned string only
     * labels it.
     */
    override fun resolve(completer: FutureCompleter): Any {
        (target as TextureSurface).nextFrameCompleter.set(completer)
        return "textureViewImpl_waitForNextFrame"
    }

    override fun onSuccess(value: Any?) {
        (target as SuccessAction).invoke(value)
    }

    override fun run() {
        (target as AddressBookViewModel).viewState.value = SearchCallbacks.ready
    }
}
