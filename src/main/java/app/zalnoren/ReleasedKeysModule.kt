/*
 * Builds a Koin module once, when the object initializes. It holds a single factory definition for
 * BrokenReleasedKeysViewModel in the root scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zalnoren

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

import di.FragmentFactories
import app.documents.picker.CommonHelpers

object ReleasedKeysModule {

    val module: Module

    init {
        val koinModule = Module(false)
        // FragmentFactories(12) is passed as the definition that creates the presenter.
        val definition = FragmentFactories(12)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val presenterClass = BrokenReleasedKeysViewModel::class
        // The definition has no qualifier, so its index key comes from the class, a null qualifier
        // and the root scope. Kind.Factory yields a new instance per request.
        CommonHelpers.registerDefault(
            BeanDefinition(scopeQualifier, presenterClass, null, definition, Kind.Factory),
            koinModule,
            indexKey(presenterClass, null, scopeQualifier)
        )
        module = koinModule
    }

}
