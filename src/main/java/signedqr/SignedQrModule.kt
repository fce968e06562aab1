/*
 * Koin module built once and filled by ModuleInitializer kind 4.
 */
package signedqr

import app.di8.ModuleInitializer
import org.koin.core.module.Module

object SignedQrModule {
    @JvmField
    val module = Module(false).also { ModuleInitializer(4).invoke(it) }
}
