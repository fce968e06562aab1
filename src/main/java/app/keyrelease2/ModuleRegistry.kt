/*
 * Builds one module when the object is first accessed and keeps it in registry.
 */
package app.keyrelease2

import A.h_2
import P2.z_2
import di.DefinitionFactories

// Builds the module and indexes its single KeyReleaseService definition.
object ModuleRegistry {
    val registry: ob.a_2

    init {
        val module = ob.a_2(false)
        val definition = DefinitionFactories(13)
        val scopeQualifier = rb.a_2.e
        // The same class reference goes into the definition and into the z_2.a key, so both name
        // one type.
        val primaryType = KeyReleaseService::class
        h_2.y(lb.b_2(scopeQualifier, primaryType, definition, 2), module, z_2.a(primaryType, null, scopeQualifier))
        registry = module
    }
}
