package storagesettings

import beans.KoinDefinition
import app.di4.DefinitionFactory
import app.documents.picker.CommonHelpers
import app.certificate2.KoinModuleDefinitions
import modules.KoinModule
import qualifiers.KoinQualifier
import app.koin.registry.ScopeRegistry

/**
 * FileStorageSettingsViewModel is registered under the root qualifier, and its index key is built
 * from that same class and qualifier.
 */
val module = run {
    val module = KoinModule(false)
    val def = DefinitionFactory(2)
    val qualifier: KoinQualifier = ScopeRegistry.rootQualifier
    val kClass = FileStorageSettingsViewModel::class
    val koinDef = KoinDefinition(qualifier, kClass, def, 2)
    CommonHelpers.registerDefault(koinDef, module, KoinModuleDefinitions.indexKey(kClass, null, qualifier))
    module
}
