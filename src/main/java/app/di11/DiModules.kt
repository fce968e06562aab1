package app.di11

import app.di9.DefinitionFactory
import app.release.ReleaseWaitingViewModel
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

class DiModules {
    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val module: Module = module {
            // factory gives a new ReleaseWaitingViewModel on each resolve; the unchecked cast
            // means a type mismatch only fails when resolved.
            factory(definition = DefinitionFactory(8) as Definition<ReleaseWaitingViewModel>)
        }
    }
}
