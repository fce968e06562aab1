/*
 * Exposes a Koin module whose definitions AppHandlers(18) adds when invoked on it.
 */
package notification

import app.di2.AppHandlers
import org.koin.core.module.Module

object DrawerController {
    @JvmField
    val module = Module(false).also { AppHandlers(18).invoke(it) }
}
