/*
 * Builds a Koin module that registers AddressBookViewModel in the root scope as a factory, so each
 * lookup gets a new instance built by DefinitionFactory(4). The definition is registered through
 * CommonHelpers.registerDefault under its indexKey. The file-level suppression lets it use Koin
 * members that are not otherwise visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di.documents

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

import app.addressbook.AddressBookViewModel
import app.di4.DefinitionFactory
import app.documents.picker.CommonHelpers

val module = Module(false).also {
    val scopeQualifier = ScopeRegistry.rootScopeQualifier
    val primaryType = AddressBookViewModel::class
    CommonHelpers.registerDefault(
        BeanDefinition(scopeQualifier, primaryType, null, DefinitionFactory(4), Kind.Factory),
        it,
        indexKey(primaryType, null, scopeQualifier)
    )
}
