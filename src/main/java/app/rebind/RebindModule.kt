/*
 * Builds a Koin module when the object is initialised. It registers RebindPresenter as a factory
 * in the root scope, so every lookup creates a new presenter through DefinitionFactory(6). The
 * suppression lets the code call Koin's internal Module and BeanDefinition constructors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.rebind

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

import app.di9.DefinitionFactory
import app.documents.picker.CommonHelpers

internal object RebindModule {
  internal val module: Module

  init {
    val koinModule = Module(false)
    val definition = DefinitionFactory(6)
    val scopeQualifier = ScopeRegistry.rootScopeQualifier
    val type = RebindPresenter::class
    CommonHelpers.registerDefault(BeanDefinition(scopeQualifier, type, null, definition, Kind.Factory), koinModule, indexKey(type, null, scopeQualifier))
    module = koinModule
  }
}
