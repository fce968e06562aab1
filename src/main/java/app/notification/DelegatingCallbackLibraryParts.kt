/*
 * An M_2 whose b passes its argument on to g of the wrapped O_2 target, after counting the call.
 */
package app.notification

// Decompiled internals of androidx.camera.core (ForwardingImageProxy's on-close listener), cut out
// of DelegatingCallback unchanged; the real androidx.camera.core is used.

import B.M_2
import B.N_2
import androidx.camera.core.O_2

private class DelegatingCallbackCameraPart(val target: Any) : M_2 {
    override fun b(n: N_2) {
        // The target is cast on every call, so a non-O_2 target throws before c changes.
        val proxy = target as O_2
        // The counter c is increased while holding lock a. The call to g(n) runs after the lock is
        // released.
        synchronized(proxy.a) {
            proxy.c++
        }
        proxy.g(n)
    }

}
