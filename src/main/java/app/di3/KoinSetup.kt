package app.di3

import app.certificate2.KoinModuleDefinitions
import app.di.SingleDispatchFunction
import app.documents.picker.CommonHelpers
import app.koin.definition.KoinDefinition
import app.koin.module.KoinModule
import app.koin.registry.ScopeRegistry

object KoinSetup {

    @JvmField
    val koinApp: KoinModule

    init {
        val module = KoinModule(false)
        val definition = SingleDispatchFunction(20)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val type = SettingsRepository::class
        // Registers SettingsRepository in the root scope under a key built from its type, no
        // qualifier and the root scope qualifier. A lookup must use that same key to find it.
        CommonHelpers.registerDefinition(
            KoinDefinition(scopeQualifier, type, definition, 2),
            module,
            KoinModuleDefinitions.indexKey(type, null, scopeQualifier)
        )
        koinApp = module
    }
}
