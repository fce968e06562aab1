/*
 * Builds a Koin module holding a single factory definition for FileStorageSettingsViewModel in the
 * root scope, so each request creates a new instance through DefinitionFactory(2).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package storagesettings

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

import app.di4.DefinitionFactory
import app.documents.picker.CommonHelpers

val module = run {
    val module = Module(false)
    val def = DefinitionFactory(2)
    val qualifier = ScopeRegistry.rootScopeQualifier
    val kClass = FileStorageSettingsViewModel::class
    val koinDef = BeanDefinition(qualifier, kClass, null, def, Kind.Factory)
    // The key combines the class, no named qualifier and the root scope qualifier, and a lookup
    // must match it.
    CommonHelpers.registerDefault(koinDef, module, indexKey(kClass, null, qualifier))
    module
}
