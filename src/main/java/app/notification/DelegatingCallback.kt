/*
 * Wraps one target object behind Rx Consumer, BiConsumer and Function and the fragment result
 * listener, so a single instance can be handed to whichever of these a caller needs. Each
 * interface method casts target to a type and forwards the argument to it. Kind picks that type
 * only in accept and apply. A kind that does not match the target's real type fails with
 * ClassCastException when the method is called.
 */
package app.notification

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.zalnoren.ZalnoRenLambda
import app.di2.AppHandlers
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.passwordforgot.PasswordForgotCallbacks
import app.passwordset.PasswordSetResultHandler
import app.upload.FragmentResultCallback

class DelegatingCallback(
    val kind: Int,
    val target: Any
) : Consumer<Any>, FragmentResultListener, BiConsumer<Any, Throwable>, Function<Any, Any> {
    /**
     * Ignores kind; target must be a two-argument function of request key and bundle.
     */
    override fun onFragmentResult(p1: String, p2: Bundle) {
        (target as Function2<String, Bundle, Unit>).invoke(p1, p2)
    }

    override fun accept(p1: Any) {
        when (kind) {
            0, 2, 5, 7, 14, 21, 27 -> (target as Function1<Any?, Any?>).invoke(p1)
            1, 3, 4, 6 -> (target as NotificationResultHandler).invoke(p1)
            11, 12, 13 -> (target as PasswordForgotCallbacks).invoke(p1)
            16, 17, 18, 19, 20 -> (target as PasswordSetResultHandler).invoke(p1)
            22, 28 -> (target as AppHandlers).invoke(p1)
            26 -> (target as ZalnoRenLambda).invoke(p1)
            else -> (target as Function1<Any?, Any?>).invoke(p1)
        }
    }

    override fun apply(p0: Any): Any {
        return when (kind) {
            // Only kind 23 expects an Rx Function; every other kind treats target as
            // ZalnoRenLambda.
            23 -> (target as Function<Any, Any>).apply(p0)
            else -> (target as ZalnoRenLambda).invoke(p0) as Any
        }
    }

    /**
     * Also ignores kind; target must be a FragmentResultCallback.
     */
    override fun accept(p1: Any, p2: Throwable) {
        (target as FragmentResultCallback).invoke(p1, p2)
    }

}
