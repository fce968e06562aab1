/*
 * Opens a classpath resource as an uncached stream, or returns null when it is missing.
 */
package app.resources

import java.io.InputStream
import java.net.URL

object ResourceLoader {
    fun openResourceStream(path: String): InputStream? {
        // A null class loader falls back to the system loader.
        val loader = ResourceLoader::class.java.classLoader ?: return ClassLoader.getSystemResourceAsStream(path)
        val resource: URL = loader.getResource(path) ?: return null
        val connection = resource.openConnection()
        connection.setUseCaches(false)
        return connection.getInputStream()
    }
}
