/*
 * Static wrappers over Koin's Android extensions; @JvmStatic makes them callable as static methods
 * from Java.
 */
package app.credential.util

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getDefaultScope
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.scope.Scope

/**
 * Koin of an Android component (activity, fragment, service) and the scope it resolves from:
 * its own scope when it has one, else the root scope.
 */
object KoinAccess {
    /**
     * koin and koinOf make the identical call.
     */
    @JvmStatic fun koin(component: ComponentCallbacks): Koin = component.getKoin()
    @JvmStatic fun koinOf(component: ComponentCallbacks): Koin = component.getKoin()

    /**
     * scope, scopeOf and getScope are interchangeable; each returns the same scope for a given
     * component.
     */
    @JvmStatic fun scope(component: ComponentCallbacks): Scope = component.getDefaultScope()
    @JvmStatic fun scopeOf(component: ComponentCallbacks): Scope = component.getDefaultScope()
    @JvmStatic fun getScope(component: ComponentCallbacks): Scope = component.getDefaultScope()
}
