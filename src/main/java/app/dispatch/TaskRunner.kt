package app.dispatch

import B.I_2
import B.L_2
import B.X_2
import B.Z_2
import B.p0_2

import O2.O7_2
import O2.q0_2
import O2.t6_2

import app.ui.binding.SettingsScreenBinding
import app.ui.binding.CameraPreviewBinding
import app.ui.binding.MainContentBinding

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.ArrayMap
import android.view.Surface

import androidx.camera.core.Q_2
import androidx.camera.core.U_2
import androidx.camera.core.n_2
import androidx.camera.core.z_2
import androidx.fragment.app.x_2
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.gms.measurement.internal.K0
import com.google.firebase.messaging.FirebaseMessaging

import io.sentry.ILogger
import io.sentry.SentryDate
import io.sentry.SentryLevel
import io.sentry.SpanContext
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.cache.PersistingScopeObserver
import io.sentry.okhttp.SentryOkHttpEvent
import io.sentry.protocol.Contexts
import io.sentry.protocol.Request
import io.sentry.protocol.User

import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Random
import java.util.concurrent.Callable

import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.qrscan.scan.QRScanFragment

import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import app.addressbook.DialogClickListener
import app.ui.sheet.BottomSheetConfigurator

import timber.log.Timber

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [payload].
 */
class TaskRunner(
  val kind: Int,
  val target: Any,
  val payload: Any,
) : Runnable {

  override fun run() {
    // Each kind fixes the runtime types of target and payload; a mismatch fails with
    // ClassCastException at the cast. Any kind not listed, including negatives, runs the last
    // branch.
    when (kind) {
        0 -> {
            val initializer = target as b4.b_2
            val task = payload
            // The worker's priority and StrictMode policy are set before the task runs; with no
            // stored policy the thread keeps its current one.
            Process.setThreadPriority(initializer.c)
            val previousPolicy = initializer.d
            if (previousPolicy != null) StrictMode.setThreadPolicy(previousPolicy)
            (task as Runnable).run()
        }
        1 -> {
            val callable = target as Callable<*>
            val taskDone = (payload as o8.g_2).b as b4.h_2<Any?>
            // The result goes to j; an Exception from call, or from j itself, goes to k instead.
            try {
                taskDone.j(callable.call())
            } catch (e: Exception) {
                taskDone.k(e)
            }
        }
        2 -> {
            target as ProfileInstallerInitializer
            val context = payload as Context

            val handler = if (Build.VERSION.SDK_INT >= 28) {
                e1.i.a(Looper.getMainLooper())
            } else {
                Handler(Looper.getMainLooper())
            }

            // nextInt(1000) yields 0..999, so the post is delayed 5000..5999 ms; for example, 412
            // gives 5412 ms.
            val delay = Random().nextInt(Math.max(1000, 1))
            handler.postDelayed(e1.f(context, 0), (delay + 5000).toLong())
        }
        3 -> {
            val fragment = target as SmevCheckFragment
            val binding = fragment.binding
            // The state is dropped when the binding or the helper is absent.
            if (binding != null) {
                val statusView = fragment.statusViewHelper
                if (statusView != null) {
                    statusView.render(binding, fragment, (payload as app.selletor.check.UiState).checks)
                }
            }
        }
        4 -> {
            val callbackRunnable = payload as Runnable
            val executorWrapper = target as D4.o_2
            // The finally block makes a() run even when the callback throws; the exception still
            // propagates.
            try {
                callbackRunnable.run()
            } finally {
                executorWrapper.a()
            }
        }
        5 -> {
            // Without a context from x() the views are left untouched.
            val context = (target as x_2).x() ?: return
            val binding = payload as MainContentBinding
            val threeStepsLayout = binding.includedTwo
            val oneCoffeeLayout = binding.includedThree
            val threeCoffeeLayout = binding.includedOne

            threeStepsLayout.iconView.setImageDrawable(O7_2.a(context, 2131231036));
            oneCoffeeLayout.iconView.setImageDrawable(O7_2.a(context, 2131230959));
            threeCoffeeLayout.iconView.setImageDrawable(O7_2.a(context, 2131230997));

            threeStepsLayout.captionView.setText(2131952523);
            oneCoffeeLayout.captionView.setText(2131952524);
            threeCoffeeLayout.captionView.setText(2131952522);

            (threeStepsLayout.badgeView.getDrawable() as? AnimatedVectorDrawable)?.start()
            (oneCoffeeLayout.badgeView.getDrawable() as? AnimatedVectorDrawable)?.start()
            (threeCoffeeLayout.badgeView.getDrawable() as? AnimatedVectorDrawable)?.start()

            // If this lookup returns null, the badges keep the drawables whose animations were
            // just started.
            val statusDrawable = O7_2.a(context, 2131231045);
            if (statusDrawable != null) {
                threeStepsLayout.badgeView.setImageDrawable(statusDrawable);
                oneCoffeeLayout.badgeView.setImageDrawable(statusDrawable);
                threeCoffeeLayout.badgeView.setImageDrawable(statusDrawable);
            }
        }
        6 -> {
            SentryFrameMetricsCollector.a(target as SentryFrameMetricsCollector
            , payload as ILogger)
        }
        7 -> {
            PersistingScopeObserver.d(target as PersistingScopeObserver
            , payload as String)
        }
        8 -> {
            PersistingScopeObserver.f(target as PersistingScopeObserver
            , payload as User)
        }
        9 -> {
            PersistingScopeObserver.j(target as PersistingScopeObserver
            , payload as SentryLevel)
        }
        10 -> {
            PersistingScopeObserver.h(target as PersistingScopeObserver
            , payload as Runnable)
        }
        11 -> {
            PersistingScopeObserver.e(target as PersistingScopeObserver
            , payload as Request)
        }
        12 -> {
            PersistingScopeObserver.b(target as PersistingScopeObserver
            , payload as SpanContext)
        }
        13 -> {
            PersistingScopeObserver.g(target as PersistingScopeObserver
            , payload as Contexts)
        }
        14 -> {
            SentryOkHttpEvent.a(target as SentryOkHttpEvent
            , payload as SentryDate
            )
        }
        15 -> {
        (target as k0.a_2)
        .i(payload as Typeface
        )
        }
        16 -> {
        val signal = (payload as E.b_2<*>).get() as N.d_2
        val fragment = target as QRScanFragment
        // Stored on the fragment first because the call below reads it back from the field.
        fragment.cancellationSignal = signal

        val previewBuilder = Q_2(0)
        val previewConfig = Z_2(X_2.a(previewBuilder.b))
        L_2.p(previewConfig)
        val preview = U_2(previewConfig)
        preview.n = U_2.t
        preview.D((fragment.requireBinding() as CameraPreviewBinding).PreviewView.getSurfaceProvider())

            val analysisBuilder = L.c_2()
            val analysisConfig = I_2(X_2.a(analysisBuilder.b))
            L_2.p(analysisConfig)
            val analysis = z_2(analysisConfig)
            val executor = fragment.executor
            // Without an executor the analyzer is not attached, but the analysis use case is still
            // passed on below.
            if (executor != null) {
                analysis.D(executor, fragment.viewModel.value)
            }
        // A failure here is logged, not rethrown, so the runnable finishes normally.
        try {
        fragment.cancellationSignal?.a(fragment, n_2.c, preview
        , analysis)
        } catch (e: Exception) {
        Timber.c(e)
        }

        }
        17 -> {
        (target as K0).a(payload as Intent
        )
        }
        18 -> {
        val completion = payload as X2.g_2<Any?>
        FirebaseMessaging.k
        val receiver = target as FirebaseMessaging
        // Exceptions go to the completion through a instead of escaping run.
        try {
                completion.b(receiver.a())
        } catch (e: Exception) {
        completion.a(e)
        }
        }
        19 -> {
        val completion = payload as X2.g_2<Any?>
        val task = target as s4.k_2
        // Same rule as above: success goes to b, an Exception to a.
        try {
        completion.b(task.b())
        } catch (e: Exception) {
        completion.a(e)
        }
        }
        20 -> {
        val initializer = payload as B.j_2
        val helper = (target as t.k_2).v
        (helper.b as HashSet<B.j_2>).remove(initializer)
        (helper.c as ArrayMap<B.j_2, Any>).remove(initializer)
        }
        21 -> {
        val fragment = target as t.k_2
        E.f.e(
        true,
        t6_2.a(b2.e_2(fragment, fragment.g())),
        payload as U.h_2<Void>,
        q0_2.a()
        )
        }
        22 -> {
        val refreshSession = payload as B.o_2
        (target as B.j_2).b(refreshSession)
        }
        23 -> {
        val exportSession = payload as B.k_2
        (target as B.j_2).c(exportSession)
        }
        24 -> {
        val listener = target as t.i
        // Matches are collected first and removed after the loop; removing from the HashSet while
        // iterating it would throw ConcurrentModificationException.
        val satisfied = HashSet<t.j_2>()
        val pending = listener.b as HashSet<t.j_2>
        for (req in pending) {
            if (req.b(payload as TotalCaptureResult)) {
                satisfied.add(req)
            }
        }
        if (satisfied.isNotEmpty()) pending.removeAll(satisfied)
        }
        25 -> {
        val fragTest = target as t.s_2
        val camera = fragTest.q
        val request = payload as U.h_2<Boolean>
        // With no camera the request completes with false instead of querying.
        if (camera == null) {
            request.a(false)
        } else {
            val cameraId = t.s_2.t(camera)
            request.a(fragTest.a.e(cameraId))
        }
        }
        26 -> {
        val preview = target as Surface
        val surfaceTexture = payload as SurfaceTexture
        preview.release()
        surfaceTexture.release()
        }
        27 -> {
        val fragTest = target as t.s_2
        val useCaseId = payload as String
        fragTest.q("Use case $useCaseId INACTIVE")

        (fragTest.a.a as LinkedHashMap<String, p0_2>).let { useCases ->
                if (useCases.containsKey(useCaseId)) {
                    // Marks the use case inactive; the entry is dropped only when c is also false,
                    // and I() runs after the map is updated.
                    val adapter = useCases.get(useCaseId) as p0_2
                    adapter.d = false
                    if (!adapter.c) useCases.remove(useCaseId)
                }
        }

        fragTest.I()
        }
        28 -> {
        val binding = target as DocumentsDetailFragment
        val state = binding.bottomSheetBehavior
        // Nothing is configured until the bottom sheet behavior exists.
        if (state != null) {
                val settingsBinding = binding.requireBinding() as SettingsScreenBinding
                val resources = binding.f0().resources
                (payload as BottomSheetConfigurator).configure(settingsBinding, resources, state, null, null)
        }
        }
        else -> {
        val fragment = target as DocumentsDetailFragment
        val builder = N6.c_2(
                fragment.f0(), 2132017498
        )
        builder.e(2131952098)
        builder.g(2131951703, DialogClickListener(fragment, payload as () -> Unit, 3))
        val dismissListener = DialogDismissListener(13)
        val params = builder.b as h.d_2
        params.i = params.a.getText(2131951706)
        params.j = dismissListener
        val dialog = builder.c()
        // The show listener must be set before show() for it to run on this showing.
        dialog.setOnShowListener(DialogShowListener(dialog))
        dialog.show()
        }
    }
}
}
