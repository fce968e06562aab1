/*
 * Both get methods ignore their argument and return the Koin held by GlobalContext; provide
 * returns the component's existing scope or creates one.
 */
package app.certificate2

import org.koin.core.Koin
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.getScopeOrNull
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * Gives the global Koin to components that are not KoinComponents themselves, and the scope of a
 * KoinScopeComponent (created on first use).
 */
object KoinProvider {
    /**
     * GlobalContext.get throws when Koin has not been started, so these methods only work after
     * startKoin.
     */
    @JvmStatic
    fun get(component: Any?): Koin = GlobalContext.get()

    @JvmStatic
    fun getKoin(component: Any?): Koin = GlobalContext.get()

    @JvmStatic
    fun provide(component: KoinScopeComponent): Scope = component.getScopeOrNull() ?: component.createScope()
}
