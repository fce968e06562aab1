@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import app.documents.picker.CommonHelpers
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.registry.ScopeRegistry

// Module with a factory definition for ForwardingWrapper in the root scope
val AppModule: Module =
    Module(false).also { module ->
        val definition = SingleDispatchFunction(0)
        // Registered in the root scope under ForwardingWrapper with no qualifier.
        val rootScope = ScopeRegistry.rootScopeQualifier
        val kclass = ForwardingWrapper::class
        CommonHelpers.registerDefault(BeanDefinition(rootScope, kclass, null, definition, Kind.Factory), module, indexKey(kclass, null, rootScope))
    }
