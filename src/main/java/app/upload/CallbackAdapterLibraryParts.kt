// Blocks cut out of CallbackAdapter.kt unchanged: datatransport's CctTransportBackend send and CameraX's
// TextureView frame resolver, merged into it by R8; kept out of the build. The real libraries are used.
package app.upload

import android.util.Log
import camera.TextureSurface
import com.google.firebase.encoders.EncodingException
import common.TransportLog
import futures.FutureCompleter
import futures.FutureResolver
import json.JsonEncoderConfig
import json.JsonObjectWriter
import payload.ServerResponse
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
        // openConnection does not connect yet; the connection opens when getOutputStream is first
        // called inside the try, which is where ConnectException and UnknownHostException arise.
        val httpURLConnection = requestSpec.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        httpURLConnection.setConnectTimeout(30000)
        // The value is in milliseconds, and HttpURLConnection reads 0 as no limit.
        httpURLConnection.setReadTimeout(backend.readTimeout)
        // Without output enabled, getOutputStream would refuse to open the request body.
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
        // The JSON type describes the payload after gzip decoding, as the Content-Encoding header
        // above states.
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = requestSpec.apiKey
        // The API key header is sent only when the spec carries one.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Only writing the request is inside the try; failures after the body is sent are not
        // mapped to a status here.
        try {
            // The nested use blocks close the gzip stream first, which writes the gzip trailer
            // before the connection stream closes.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    val encoder = backend.encoder
                    // The body object is handed unchanged to the JSON writer below, and its
                    // encoding depends entirely on the config's encoders.
                    val body = requestSpec.body
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    // A config of any other type throws ClassCastException, which none of the
                    // catches below handle, so it leaves send unmapped.
                    val config = encoder.config as JsonEncoderConfig
                    // A fresh writer is built for each request from the config's encoder tables
                    // and its null-value setting.
                    val jsonWriter = JsonObjectWriter(
                        bufferedWriter,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    // An EncodingException thrown while encoding the body ends in the 400 result
                    // below.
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
            // 0L in the third place means no wait time, as in every result except a parsed 200.
            return HttpResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResult(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResult(400, null, 0L)
        } catch (e: IOException) {
            // Other IOExceptions, such as a SocketTimeoutException while connecting or writing,
            // also come back as 400.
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
            // For example, 304 or 503 returns at once as HttpResult(code, null, 0L), while 200
            // goes on to read the body.
            if (responseCode != 200) {
                return HttpResult(responseCode, null, 0L)
            }
            // Errors from here on are not caught: an IOException while reading or unzipping the
            // reply leaves send through its throws clause.
            val inputStream = httpURLConnection.getInputStream()
            inputStream.use {
                // The reply is decompressed only when its Content-Encoding is exactly "gzip"; any
                // other value is read as plain JSON.
                val responseStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                    // GZIPInputStream reads the gzip header at construction, so a body marked gzip
                    // that is not gzip throws ZipException here.
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                // Closing responseStream also closes the connection's stream beneath it, before
                // the outer use runs.
                responseStream.use {
                    // The server's requested wait before the next upload is passed back to the
                    // caller.
                    val nextRequestMillis =
                        ServerResponse.fromJson(BufferedReader(InputStreamReader(responseStream))).nextRequestWaitMillis
                    // For example, a reply whose nextRequestWaitMillis is 60000 gives
                    // HttpResult(200, null, 60000), and returning inside use still closes both
                    // streams.
                    return HttpResult(responseCode, null, nextRequestMillis)
                }
            }
        }
        // A missing Location header makes the URL constructor throw MalformedURLException, an
        // IOException that leaves send.
        val location = httpURLConnection.getHeaderField("Location")
        // A relative Location such as /upload also throws MalformedURLException, since URL(String)
        // needs a protocol; a 301, 302 or 307 with an absolute Location returns that URL with a
        // wait of 0.
        return HttpResult(responseCode, URL(location), 0L)
    }

    /**
     * The completer is stored so the next frame can complete the future; the returned string only
     * labels it.
     */
    override fun resolve(completer: FutureCompleter): Any {
        (target as TextureSurface).nextFrameCompleter.set(completer)
        // If the target is not a TextureSurface, the cast above throws ClassCastException and no
        // completer is stored.
        return "textureViewImpl_waitForNextFrame"
    }
