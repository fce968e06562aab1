/*
 * Koin module filled by AppHandlers(27) once, when this object is first loaded.
 */
package app.auth.pin

import app.di2.AppHandlers
import org.koin.core.module.Module

object FromPassToPinModule {
    @JvmField
    val module = Module(false).also { AppHandlers(27).invoke(it) }
}
