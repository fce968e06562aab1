/*
 * Manages a scope registry, an instance registry and a logger, and builds scopes and loads module
 * mappings into them. createScope adds an unknown qualifier to the registry's definitions and
 * rejects an id that is already active. It then links the new scope to the root scope and stores
 * it under its id, where getScope finds it. loadModules copies each module's mappings into the
 * instance registry's string-keyed factory map and collects the module's eager instances into its
 * set. It adds scope definitions only after every module's mappings are in.
 */
package di2

import app.certificate2.DuplicateDefinitionGuard
import app.di.CleanerTask
import app.di10.ProfileViewModel
import app.koin.instance.InstanceFactory
import app.koin.module.KoinModule
import app.koin.qualifier.ScopeQualifier
import app.koin.registry.ScopeRegistry
import app.logging.AppLogger
import app.logging.impl.DefaultLogger
import com.google.gson.internal.e_2
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.error.ScopeAlreadyCreatedException

class KoinContainer {

    /**
     * The registry gets this container, and createScope reads it back as registry.container to
     * reach the logger.
     */
    val scopes = ScopeRegistry(this)
    val instances: e_2

    var logger: AppLogger

    init {
        // Field a is a back-reference to this container, b is the concurrent factory map that
        // loadModules fills by key, and c collects eager instances.
        val registry = e_2()
        registry.a = this
        registry.b = ConcurrentHashMap<Any, Any>()
        registry.c = HashSet<Any>()
        instances = registry
        ConcurrentHashMap<Any, Any>()
        logger = DefaultLogger(4, 1)
    }

    fun createScope(scopeId: String, qualifier: ScopeQualifier, source: Any?): ProfileViewModel {
        // Logging happens before any check, so it also runs when creation then throws.
        logger.logLazy(CleanerTask(29, scopeId, qualifier))
        val registry = scopes
        val definitions = registry.scopeDefinitions
        val container = registry.container
        // An undefined qualifier is not an error: it is warned about once and added, so later
        // scopes with the same qualifier pass silently.
        if (!definitions.contains(qualifier)) {
            container.logger.warn("Warning: Scope '$qualifier' not defined. Creating it")
            definitions.add(qualifier)
        }
        val activeScopes = registry.activeScopes
        // The duplicate check runs before any scope is built, so the existing scope under that id
        // stays untouched.
        if (activeScopes.containsKey(scopeId)) {
            throw ScopeAlreadyCreatedException("Scope with id '$scopeId' is already created")
        }
        val scope = ProfileViewModel(qualifier, scopeId, false, container)
        // A null source leaves the scope's own default value in place.
        if (source != null) {
            scope.source = source
        }
        // Every new scope is linked to the root scope
        scope.linkedScopes.addAll(arrayOf(registry.rootScope))
        // The scope is stored only after linking, so getScope never returns an unlinked scope.
        activeScopes[scopeId] = scope
        return scope
    }

    fun getScope(scopeId: String): ProfileViewModel? {
        // Returns null for any id not created through createScope.
        return scopes.activeScopes[scopeId]
    }

    fun loadModules(modules: List<KoinModule>, allowOverride: Boolean) {
        val registry = instances
        for (module in modules) {
            for ((key, value) in module.mappings) {
                val factories = registry.b as ConcurrentHashMap<String, InstanceFactory>
                // The map already holds keys from earlier modules in this same call, so two
                // modules in one list that share a key count as an override.
                val alreadyMapped = factories.containsKey(key)
                val definition = value.definition
                val container = registry.a as KoinContainer
                if (alreadyMapped) {
                    if (!allowOverride) {
                        DuplicateDefinitionGuard.throwOverrideError(value, key)
                    }
                    container.logger.warn("Override Mapping '$key' with $definition")
                }
                // The debug message is only built when that level is enabled.
                if (container.logger.isLevelEnabled(1)) {
                    container.logger.debug("add mapping '$key' for $definition")
                }
                // The last module written wins for a shared key.
                factories[key] = value
            }
            (registry.c as HashSet<Any?>).addAll(module.eagerInstances)
        }
        val scopeRegistry = scopes
        for (module in modules) {
            scopeRegistry.scopeDefinitions.addAll(module.scopeDefinitions)
        }
    }
}
