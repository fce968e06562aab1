/*
 * Creates one Koin module when the object first loads and lets ModuleInitializer(1) fill it.
 */
package confirmation

import app.di8.ModuleInitializer
import org.koin.core.module.Module

object ConfirmationSupportModule {
    @JvmField
    val module = Module(false).also { ModuleInitializer(1).invoke(it) }
}
