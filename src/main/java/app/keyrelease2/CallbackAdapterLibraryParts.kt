package app.keyrelease2

// Blocks cut out of CallbackAdapter.kt unchanged (decompiled library internals merged by R8); kept out of the build.
// ---- lines 3-16 of the first commit's CallbackAdapter.kt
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
// ---- lines 21-34 of the first commit's CallbackAdapter.kt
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
// ---- lines 61-86 of the first commit's CallbackAdapter.kt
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
