package app.keyrelease2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ISpan
import io.sentry.ScopeCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks
import io.sentry.okhttp.SentryOkHttpInterceptor
import io.sentry.util.HintUtils
import kotlin.jvm.internal.w_2
import okhttp3.Request
import okhttp3.Response
import v0.t_2

// Adapts the wrapped target to whichever callback interface is selected by kind.
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(val kind: Int, val target: Any?) :
    A5.d_2,
    A5.c_2,
    t_2,
    A5.b_2,
    ScopeCallback,
    SentryOkHttpInterceptor.BeforeSpanCallback,
    HintUtils.SentryHintFallback {

    /**
     * Target is cast as a nullable ILogger, so a null target passes without a cast failure.
     */
    override fun accept(p0: Any, p1: Class<*>) {
        HintUtils.a(target as ILogger?, p0, p1)
    }

    /**
     * Every branch makes the same cast and call; target must be a one-argument function or this
     * throws ClassCastException.
     */
    override fun apply_2(p0: Any): Any? = when (kind) {
        0 -> (target as (Any?) -> Any?)(p0)
        2 -> (target as (Any?) -> Any?)(p0)
        4 -> (target as (Any?) -> Any?)(p0)
        5 -> (target as (Any?) -> Any?)(p0)
        8 -> (target as (Any?) -> Any?)(p0)
        9 -> (target as (Any?) -> Any?)(p0)
        10 -> (target as (Any?) -> Any?)(p0)
        else -> (target as (Any?) -> Any?)(p0)
    }

    /**
     * Target must be a two-argument function taking the value and the throwable.
     */
    override fun c(p0: Any?, p1: Throwable?) {
        when (kind) {
            19 -> (target as (Any?, Throwable?) -> Any?)(p0, p1)
            else -> (target as (Any?, Throwable?) -> Any?)(p0, p1)
        }
    }

    /**
     * The view argument is ignored; the result comes only from the target handle view.
     */
    override fun d(view: View?): Boolean {
        val m = BottomSheetDragHandleView.m
        return (target as BottomSheetDragHandleView).b()
    }

    override fun execute(span: ISpan, request: Request, response: Response?): ISpan? =
        io.sentry.android.okhttp.SentryOkHttpInterceptor.a(
            target as io.sentry.android.okhttp.SentryOkHttpInterceptor.BeforeSpanCallback,
            span, request, response
        )

    /**
     * Only kind 26 goes to the gesture listener; every other kind treats target as fragment
     * callbacks.
     */
    override fun run(scope: IScope) {
        when (kind) {
            26 -> SentryGestureListener.c(target as SentryGestureListener, scope)
            else -> SentryFragmentLifecycleCallbacks.a(target as w_2, scope)
        }
    }

    override fun accept(p0: Any?) {
        when (kind) {
            1 -> (target as (Any?) -> Any?)(p0)
            3 -> (target as (Any?) -> Any?)(p0)
            6 -> (target as (Any?) -> Any?)(p0)
            7 -> (target as (Any?) -> Any?)(p0)
            11 -> (target as (Any?) -> Any?)(p0)
            12 -> (target as (Any?) -> Any?)(p0)
            13 -> (target as (Any?) -> Any?)(p0)
            16 -> (target as (Any?) -> Any?)(p0)
            17 -> (target as (Any?) -> Any?)(p0)
            18 -> (target as (Any?) -> Any?)(p0)
            20 -> (target as (Any?) -> Any?)(p0)
            21 -> (target as (Any?) -> Any?)(p0)
            22 -> (target as (Any?) -> Any?)(p0)
            24 -> (target as (Any?) -> Any?)(p0)
            else -> (target as (Any?) -> Any?)(p0)
        }
    }
}
