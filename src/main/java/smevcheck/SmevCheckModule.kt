/*
 * Koin module built once and filled by AppHandlers kind 26.
 */
package smevcheck

import app.di2.AppHandlers
import org.koin.core.module.Module

object SmevCheckModule {
    @JvmField
    val module = Module(false).also { AppHandlers(26).invoke(it) }
}
