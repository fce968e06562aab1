package app.koin.registry

import di2.KoinContainer
import app.koin.qualifier.KoinQualifier
import app.koin.scope.KoinScope
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Реестр scope-ов.
 *
 * При создании сразу регистрирует корневой scope.
 */
class ScopeRegistry(
    @JvmField val koin: KoinContainer,
) {

    /**
     * Зарегистрированные [KoinQualifier]-ы.
     */
    @JvmField
    val scopes = HashSet<KoinQualifier>()

    /**
     * Словарь scope-ов по их идентификатору.
     */
    @JvmField
    val scopesByName = ConcurrentHashMap<String, KoinScope>()

    /**
     * Корневой scope с идентификатором "_".
     */
    @JvmField
    val rootScope = KoinScope(rootQualifier, "_", true, koin)

    /**
     * The root scope is put into both collections at construction, so lookups by rootQualifier and
     * by "_" succeed before any other scope is registered.
     */
    init {
        scopes.add(rootQualifier)
        scopesByName["_"] = rootScope
    }

    companion object {

        /**
         * Корневой [KoinQualifier]. Из него создаётся [rootScope].
         */
        @JvmField
        val rootQualifier = KoinQualifier()
    }

}
