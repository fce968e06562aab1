/*
 * Builds, once when the companion object is initialized, a Koin module holding one factory
 * definition for PasswordSetPresenter in the root scope, created by FragmentFactories(11) and
 * exposed as module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.passwordset

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

import app.documents.picker.CommonHelpers
import di.FragmentFactories

public abstract class PasswordSetDiModule {
    companion object {
        public val module: Module

        init {
            val koinModule = Module(false)
            // Kind.Factory makes Koin run this definition on every request, so each lookup yields
            // a new presenter instead of a shared one.
            val definition = FragmentFactories(11)
            val scopeQualifier = ScopeRegistry.rootScopeQualifier
            val presenterClass = PasswordSetPresenter::class
            // Registers the presenter definition in the root scope
            CommonHelpers.registerDefault(BeanDefinition(scopeQualifier, presenterClass, null, definition, Kind.Factory), koinModule, indexKey(presenterClass, null, scopeQualifier))
            // module is assigned only after registration, so any reader of it sees the presenter
            // definition already present.
            module = koinModule
        }
    }
}
