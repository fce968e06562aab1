package app.di.documents

import app.addressbook.AddressBookViewModel
import app.certificate2.KoinModuleDefinitions
import app.di4.DefinitionFactory
import app.documents.picker.CommonHelpers

/**
 * Registers AddressBookViewModel under scopeQualifier, created through DefinitionFactory(4) and
 * keyed by its type and scope.
 */
val module = ob.a_2(false).also {
    val scopeQualifier = rb.a_2.e
    val primaryType = AddressBookViewModel::class
    CommonHelpers.addDefinition(
        lb.b_2(scopeQualifier, primaryType, DefinitionFactory(4), 2),
        it,
        KoinModuleDefinitions.indexKey(primaryType, null, scopeQualifier)
    )
}
