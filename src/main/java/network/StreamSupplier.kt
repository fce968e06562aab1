/*
 * Supplies a connection's response stream on demand: mode 0 returns the input stream and any other
 * mode the error stream.
 */
package network

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

class StreamSupplier(
    val connection: HttpsURLConnection,
    val mode: Int,
) : () -> InputStream? {
    override fun invoke(): InputStream? = when (mode) {
        0 -> connection.inputStream
        else -> connection.errorStream
    }
}
