/*
 * Builds a Koin module that registers StoragePrefsViewModel in the root scope as a factory built
 * by DefinitionFactory(3), using the same registerDefault and indexKey pattern. The suppression
 * exposes Koin members that are not otherwise visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di5

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

import app.di4.DefinitionFactory
import app.documents.picker.CommonHelpers

val module = Module(false).also {
    val scopeQualifier = ScopeRegistry.rootScopeQualifier
    val primaryType = StoragePrefsViewModel::class
    CommonHelpers.registerDefault(
        BeanDefinition(scopeQualifier, primaryType, null, DefinitionFactory(3), Kind.Factory),
        it,
        indexKey(primaryType, null, scopeQualifier)
    )
}
