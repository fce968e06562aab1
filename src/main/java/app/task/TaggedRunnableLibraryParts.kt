// Blocks of the first commit's TaggedRunnable.kt, unchanged: decompiled library internals merged by R8 that were cut out of it, and the older form of lines since mended there. Kept out of the build.
// ---- lines 6-53 of the first commit's TaggedRunnable.kt
import app.work2.HandlerTimeout
import app.work2.StartArgs
import callbacks.Callback
import callbacks.CallbackHolder
import drag.DragHelper
import drawer.DrawerDragCallback
import drawer.DrawerParams
import executors.DelayedCallback
import executors.QueueExecutor
import guarded.GuardedTask
import helpers.MeasurementHelpers
import refs.ClearableRefs
import updates.Updater
import views.ReceiveContentHelper
import wakelock.WakeLockHolder
import android.content.Context
import android.os.Handler
import android.os.Messenger
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.helper.widget.Carousel
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.ListFragment
import androidx.fragment.app.S_2
import androidx.fragment.app.x_2
import androidx.lifecycle.B_2
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.work.Worker
import com.google.android.gms.measurement.internal.A1_2
import com.google.android.gms.measurement.internal.N_2
import com.google.android.gms.measurement.internal.O_2
import com.google.android.gms.measurement.internal.W_2
import com.google.android.gms.measurement.internal.X0_2
import com.google.android.gms.measurement.internal.c1_2
import com.google.android.gms.measurement.internal.f0_2
import com.google.android.gms.measurement.internal.g0_2
import com.google.android.gms.measurement.internal.g1_2
import com.google.android.gms.measurement.internal.h1_2
import com.google.android.gms.measurement.internal.m1_2
import com.google.android.gms.measurement.internal.s1_2
import com.google.android.gms.measurement.internal.v_2
import com.google.android.material.textfield.TextInputLayout
import io.sentry.android.core.SentryLogcatAdapter
import me.dm7.barcodescanner.core.CameraPreview
// ---- lines 63-68 of the first commit's TaggedRunnable.kt
    /**
     * Secondary constructors fix the tag to the branch for that target type: 26 for O_2 and 28 for
     * s1_2.
     */
    constructor(target: O_2, z: Boolean) : this(26, target)
    constructor(target: s1_2, args: StartArgs) : this(28, target)
// ---- lines 72-83 of the first commit's TaggedRunnable.kt
            0 -> {
                val scroller = target as AutoScroller
                if (scroller.animating) {
                    val needsReset = scroller.needsReset
                    val ramp = scroller.ramp
                    if (needsReset) {
                        scroller.needsReset = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        ramp.startTime = startTime
                        ramp.stopTime = -1L
                        ramp.lastTime = startTime
                        ramp.stopValue = 0.5f
// ---- lines 85-99 of the first commit's TaggedRunnable.kt
                    // A stopTime of -1 means no stop is scheduled. Scrolling ends only after stop
                    // plus rampDownDuration, or as soon as canScroll() fails.
                    if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration || !scroller.canScroll()) {
                        scroller.animating = false
                    } else {
                        val needsCancel = scroller.needsCancel
                        val view = scroller.targetView
                        if (needsCancel) {
                            scroller.needsCancel = false
                            val uptime: Long = SystemClock.uptimeMillis()
                            // Action 3 is ACTION_CANCEL. It is sent once so the target view drops
                            // its current gesture before scrolling starts.
                            val event: MotionEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
// ---- lines 104-115 of the first commit's TaggedRunnable.kt
                        val now: Long = AnimationUtils.currentAnimationTimeMillis()
                        val value: Float = ramp.valueAt(now)
                        val elapsed = now - ramp.lastTime
                        ramp.lastTime = now
                        // 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5. For
                        // example, v = 0.5, 16 ms elapsed and velocity 0.5 scroll 8 pixels,
                        // truncated toward zero.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocity).toInt()
                        scroller.listView.scrollListBy(delta)
                        val viewMap = ReceiveContentHelper.viewMap
                        // Reposts itself each animation frame until animating is cleared.
                        view.postOnAnimation(this)
// ---- lines 117-218 of the first commit's TaggedRunnable.kt
                }
            }
            1 -> {
                val worker = target as Worker
                try {
                    val result = worker.f()
                    worker.e.j(result)
                } catch (th: Throwable) {
                    worker.e.k(th)
                }
                return
            }
            2 -> {
                val timeout = target as HandlerTimeout
                // getAndSet(null) lets only the caller that still found a pending value remove the
                // callback, so concurrent runs remove it once.
                if ((timeout.callback as DelayedCallback).pending.getAndSet(null) != null) {
                    (timeout.handler as Handler).removeCallbacks(timeout.callback as DelayedCallback)
                }
            }
            3 -> {
                try {
                    drainQueue()
                } catch (error: Error) {
                    // After an Error, state is reset to 1 under the queue lock before rethrowing,
                    // so a later submission can start a new drain.
                    synchronized((target as QueueExecutor).queue) {
                        (target as QueueExecutor).state = 1
                    }
                    throw error
                }
            }
            4 -> {
                val future = target as com.google.common.util.concurrent.d_2
                future.cancel(true)
            }
            5 -> {
                val refs = target as ClearableRefs
                refs.second = null
                refs.first = null
            }
            6 -> {
                val task = target as GuardedTask
                try {
                    // cleanup.finish() runs whether or not the body throws.
                    task.body.execute()
                } finally {
                    task.cleanup.finish()
                }
            }
            7 -> (target as DragHelper).setState(0)
            8 -> {
                val endIcon = (target as TextInputLayout).c.g
                endIcon.performClick()
                endIcon.jumpDrawablesToCurrentState()
            }
            9 -> {
                val previewState = CameraPreview.c
                (target as CameraPreview).javaClass
            }
            10 -> {
                val callback = target as DrawerDragCallback
                val edgeSize = callback.dragHelper.edgeSize
                val gravity = callback.gravity
                // 3 and 5 are Gravity.LEFT and Gravity.RIGHT. A left drawer 300 wide with edgeSize
                // 20 peeks at left = -280. A right one in a 1080-wide layout peeks at 1060.
                val leftEdge = gravity == 3
                val layout = callback.drawer
                val view: View?
                val left: Int
                if (leftEdge) {
                    view = layout.e(3)
                    left = (if (view != null) -view.width else 0) + edgeSize
                } else {
                    view = layout.e(5)
                    left = layout.width - edgeSize
                }
                if (view != null && (leftEdge && view.left < left || !leftEdge && view.left > left) && layout.h(view) == 0) {
                    val layoutParams = view.layoutParams as DrawerParams
                    callback.dragHelper.slideViewTo(view, left, view.top)
                    layoutParams.peeking = true
                    layout.invalidate()
                    val otherDrawer = layout.e(if (gravity == 3) 5 else 3)
                    if (otherDrawer != null) {
                        layout.c(otherDrawer, true)
                    }
                    // layout.r makes the cancel event go to the children only once, however many
                    // peeks follow.
                    if (!layout.r) {
                        val uptime: Long = SystemClock.uptimeMillis()
                        val event = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0)
                        val childCount = layout.childCount
                        var index = 0
                        while (index < childCount) {
                            layout.getChildAt(index).dispatchTouchEvent(event)
                            index++
                        }
                        event.recycle()
                        layout.r = true
                    }
                }
            }
// ---- lines 235-514 of the first commit's TaggedRunnable.kt
            }
            12 -> {
                val wakeLock = target as WakeLockHolder
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        SentryLogcatAdapter.e("WakeLock", "${wakeLock.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLock.releaseAll()
                        // If releaseAll still leaves it held, refCount is forced to 1 so one
                        // release() drops it.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1
                            wakeLock.release()
                        }
                    }
                }
            }
            13 -> {
                synchronized((target as CallbackHolder).lock) {
                    val callback = (target as CallbackHolder).callback as Callback?
                    callback?.call()
                }
            }
            14 -> {
                val carousel = target as Carousel
                carousel.o.setProgress(0.0f)
                carousel.javaClass
                carousel.javaClass
                val index = carousel.n
                throw NullPointerException()
            }
            15 -> (target as EditTextPreferenceDialogFragmentCompat).A0()
            16 -> {
                val container = (target as PreferenceFragmentCompat).c0
                container.focusableViewAvailable(container)
            }
            17 -> (target as Updater).update()
            18 -> {
                val dialog = target as DialogFragment
                dialog.d0.onDismiss(dialog.k1)
            }
            19 -> {
                val fragment = target as x_2
                if (fragment.K != null) {
                    fragment.w().javaClass
                }
            }
            20 -> (target as S_2).A(true)
            21 -> {
                val container = (target as ListFragment).d0
                container.focusableViewAvailable(container)
            }
            22 -> {
                val liveData = target as B_2
                // The pending value is swapped for B_2.k under the lock and delivered outside it,
                // so each value is handed on once.
                val pending = synchronized(liveData.a) {
                    val value = liveData.f
                    liveData.f = B_2.k
                    value
                }
                liveData.j(pending)
            }
            23 -> {
                val record = target as androidx.media.a_2
                record.d.b.remove((record.b.b as Messenger).binder)
            }
            24 -> {
                try {
                    HostActivity.dispatchBack(target as HostActivity)
                } catch (e: IllegalStateException) {
                    // Only these two exact messages are swallowed. Any other IllegalStateException
                    // or NullPointerException is rethrown.
                    if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (!TextUtils.equals(e.message, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e
                    }
                }
            }
            25 -> {
                // Clears the app set ID once it has gone unused for 390 days.
                val appSet = target as com.google.android.gms.internal.appset.e_2
                val lastUsed = com.google.android.gms.internal.appset.e_2.a(appSet.a as Context)
                    .getLong("app_set_id_last_used_time", -1L)
                val expiry: Long = if (lastUsed != -1L) {
                    // 33696000000 ms is 390 × 86,400,000 ms. A missing timestamp (-1) never
                    // expires.
                    lastUsed + 33696000000L
                } else {
                    -1L
                }
                if (expiry != -1L && System.currentTimeMillis() > expiry) {
                    val context = appSet.a as Context
                    // Each commit is tried even if the other fails. A failure is only logged, so
                    // the next run tries again.
                    if (!com.google.android.gms.internal.appset.e_2.a(context).edit().remove("app_set_id").commit()) {
                        SentryLogcatAdapter.e("AppSet", "Failed to clear app set ID generated for App ${context.packageName}")
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        SentryLogcatAdapter.e("AppSet", "Failed to clear app set ID last used time for App ${context.packageName}")
                    }
                }
            }
            26 -> (target as O_2).a.E()
            27 -> {
                val callback = target as h1_2
                val holder = callback.c
                (holder.c as g1_2).S0()
                val service = holder.c as g1_2
                service.f0().m.c("Application going to the background")
                service.Q0().t.a(true)
                service.S0()
                service.d = true
                val measurement = service.a as g0_2
                if (!measurement.g.i1()) {
                    val stopFirst = measurement.g.f1(null, v_2.N0)
                    val timestamp = callback.b
                    val tracker = service.f
                    // The flag decides only the order of the two tracker calls. Both always run.
                    if (stopFirst) {
                        tracker.a(false, false, timestamp)
                        tracker.c.a()
                    } else {
                        tracker.c.a()
                        tracker.a(false, false, timestamp)
                    }
                }
                val logger = service.f0()
                val backgroundedAt = callback.a
                logger.l.b(backgroundedAt, "Application backgrounded at: timestamp_millis")
                val settings = measurement.g
                val flag = v_2.g1
                if (settings.f1(null, flag)) {
                    val component = service.T0()
                    component.S0()
                    component.W0()
                    val componentMeasurement = component.a as g0_2
                    if (componentMeasurement.g.f1(null, flag)) {
                        val remote = MeasurementHelpers.requireService(componentMeasurement)
                        if (!remote.i1() || remote.R0().W1() >= 242600) {
                            val remote1 = MeasurementHelpers.requireService(componentMeasurement)
                            val appInfo = remote1.l1(true)
                            remote1.b1(X0_2(remote1, appInfo, 1))
                        }
                    }
                }
            }
            28 -> {
                val service = target as s1_2
                service.y().S0()
                service.k = W_2(service)
                val store = com.google.android.gms.measurement.internal.i(service)
                store.X0()
                service.c = store
                val settings = service.Q()
                val source = service.a
                r2.B_2.i(source)
                settings.d = source
                val c1 = c1_2(service)
                c1.X0()
                service.i = c1
                val a1 = A1_2(service)
                a1.X0()
                service.f = a1
                val n = N_2(service, 1)
                app.delegates.X0()
                service.h = n
                val m1 = m1_2(service)
                m1.X0()
                service.e = m1
                service.d = O_2(service)
                // A mismatch is only logged, and startup goes on.
                if (service.r != service.s) {
                    service.f0().f.a(service.r, service.s, "Not all upload components initialized")
                }
                service.m = true
                service.y().S0()
                val store1 = service.c
                s1_2.s(store1)
                store1.c2()
                val store2 = service.c
                s1_2.s(store2)
                store2.S0()
                store2.W0()
                if (store2.D1()) {
                    val maxAge = v_2.h0
                    // A max age of 0 turns this cleanup off.
                    if ((maxAge.a(null) as Long) != 0L) {
                        val database = store2.Z0()
                        (store2.a as g0_2).n.javaClass
                        // Deletes rows whose timestamp is more than maxAge ms from now in either
                        // direction. With maxAge 86400000, a two-day-old row goes.
                        val deleted = database.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(System.currentTimeMillis().toString(), "${maxAge.a(null)}"),
                        )
                        if (deleted > 0) {
                            store2.f0().n.b(deleted, "Deleted stale trigger uris. rowsDeleted")
                        }
                    }
                }
                // Records the current time only when no value is stored yet, so later runs keep
                // the first one.
                if (service.i.h.a() == 0L) {
                    val lastTime = service.i.h
                    service.o().javaClass
                    lastTime.b(System.currentTimeMillis())
                }
                service.E()
            }
            else -> {
                val measurement = target as g0_2
                val component = measurement.l
                g0_2.d(component)
                component.S0()
                // The trigger thread starts only when Y1() is exactly 1. Otherwise the call is
                // only logged.
                if (component.Y1() == 1L) {
                    val trigger = measurement.p
                    g0_2.e(trigger)
                    val task = f0_2(3)
                    task.b = trigger
                    Thread(task).start()
                } else {
                    val logger = measurement.i
                    g0_2.f(logger)
                    logger.i.c("registerTrigger called but app not eligible")
                }
            }
        }
    }

    /**
     * Runs queued tasks until the queue is empty, keeping the thread's interrupt state.
     */
    fun drainQueue() {
        var started = false
        var interrupted = false
        try {
            while (true) {
                // Only one drain may run. State 4 marks it active, so a second caller returns at
                // once, and state goes back to 1 when the queue is empty.
                val runnable: Runnable = synchronized((target as QueueExecutor).queue) {
                    if (!started) {
                        val executor = target as QueueExecutor
                        if (executor.state == 4) {
                            return
                        }
                        executor.runCount += 1L
                        executor.state = 4
                        started = true
                    }
                    val next = (target as QueueExecutor).queue.poll() as Runnable?
                    if (next == null) {
                        (target as QueueExecutor).state = 1
                        return
                    }
                    next
                }
                // Clears the interrupt flag so each task starts uninterrupted. The flag is set
                // again in finally if any was seen.
                interrupted = interrupted or Thread.interrupted()
                try {
                    // Tasks run outside the lock. A RuntimeException is logged and the loop goes
                    // on, but an Error ends the drain.
                    runnable.run()
                } catch (e: RuntimeException) {
                    Logger2.error("SequentialExecutor", "Exception while executing runnable $runnable", e)
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
