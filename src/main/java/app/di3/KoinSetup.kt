/*
 * Builds, on object initialization, a Koin module with one factory definition for
 * SettingsRepository in the root scope, published through koinApp.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di3

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import app.di.SingleDispatchFunction
import app.documents.picker.CommonHelpers
import org.koin.core.registry.ScopeRegistry

object KoinSetup {

    @JvmField
    val koinApp: Module

    init {
        val module = Module(false)
        val definition = SingleDispatchFunction(20)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val type = SettingsRepository::class
        // The index key uses the same type, null qualifier and root scope as the definition, so
        // unqualified lookups match it.
        CommonHelpers.registerDefault(
            BeanDefinition(scopeQualifier, type, null, definition, Kind.Factory),
            module,
            indexKey(type, null, scopeQualifier)
        )
        koinApp = module
    }
}
