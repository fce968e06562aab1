package app.di5

import app.certificate2.KoinModuleDefinitions
import app.di4.DefinitionFactory
import app.documents.picker.CommonHelpers

/**
 * Registers StoragePrefsViewModel under scopeQualifier, created through DefinitionFactory(3) and
 * keyed by type and scope.
 */
val module = ob.a_2(false).also {
    val scopeQualifier = rb.a_2.e
    val primaryType = StoragePrefsViewModel::class
    CommonHelpers.addDefinition(
        lb.b_2(scopeQualifier, primaryType, DefinitionFactory(3), 2),
        it,
        KoinModuleDefinitions.indexKey(primaryType, null, scopeQualifier)
    )
}
