/*
 * Packs one of fourteen deferred actions into a single Runnable: three untyped slots (owner,
 * payload, extra) plus a kind number. run switches on kind and casts the slots to the types that
 * branch expects. The actions include handing a task to an executor, reporting finished work to
 * listeners, choosing between camera runnables, swapping preview surface requests, loading emoji
 * fonts, scheduling transport events, finishing view transitions, completing intent handling,
 * registering camera callbacks and delivering network call results. Whoever builds one must pair
 * the kind with matching slot types, because a mismatch only fails when run executes.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.d0_2
import androidx.camera.core.s_2
import app.camera.CameraController
import app.camera.CameraState
import app.camera2.Camera2Device
import app.camera2.compat.SessionCallbacks
import app.camera2.compat.SessionStateRelay
import app.cancel.CallbackCall
import app.cancel.Caller
import app.cancel.NetworkCall
import app.credential.util.FontRequests
import app.credential.util.LoadCallback
import app.credential.util.Logger2
import app.credential.util.WorkIds
import app.emoji.EmojiLoader
import app.emoji.font.FontMetadataLoader
import app.emoji.font.LoadRelay
import app.emoji.font.MetadataLoader
import app.executor.TaskExecutor
import app.futures.CaptureCallback2
import app.pending.PendingTask
import app.preview.SurfaceViewPreview
import app.settable.ResultFuture
import app.tasks.TaskCompletion
import app.transport.TransportEvent
import app.transport.TransportTarget
import app.transport.impl.DecoratingBackend
import app.transport.scheduling.EventScheduler
import app.transport.store.StoreGuard
import app.ui.common.ScheduleCallback
import app.work.ExecutionListener
import app.work.WorkProcessor
import app.work.WorkerWrapper
import app.work2.CipherSession
import app.worklog.WorkLogger
import com.google.android.gms.internal.measurement.F1_2
import com.google.firebase.messaging.EnhancedIntentService
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

class DispatchRunnable2 : Runnable {
    /**
     * Values 0 to 13 pick their own branch. Any other value takes the final network-failure
     * branch.
     */
    val kind: Int
    val owner: Any?
    val payload: Any?
    val extra: Any?

    constructor(owner: Any?, payload: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.extra = extra
    }

    // Transport send wrapper.
    constructor(scheduler: EventScheduler, target: TransportTarget, callback: ScheduleCallback, event: TransportEvent) {
        // The callback argument is not stored, so run never notifies it.
        this.kind = 8
        this.owner = scheduler
        this.payload = target
        this.extra = event
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val executor = this.owner as TaskExecutor
                val task = this.payload as PendingTask
                val callback = this.extra as CaptureCallback2
                // Wraps the task and callback in a DispatchRunnable of kind 1 and submits it, so
                // the real work runs on the executor's thread rather than here.
                val runnable = DispatchRunnable(1, task, callback)
                executor.execute(runnable)
            }
            1 -> {
                val holder = this.owner as F1_2
                val liveData = holder.b as androidx.lifecycle.D_2
                // The payload may be null, in which case only extra is delivered. When present,
                // payload goes through i before extra goes through f.
                val eventA = this.payload as PasswordForgotBinding?
                if (eventA != null) {
                    liveData.i(eventA)
                }
                val eventB = this.extra as PasswordForgotBinding
                liveData.f(eventB)
            }
            2 -> {
                val processor = this.owner as WorkProcessor
                val future = this.payload as ResultFuture
                val wrapper = this.extra as WorkerWrapper

                // A future that fails or is interrupted is reported as true.
                var left = true
                try {
                    val r = future.get() as Boolean
                    left = r
                } catch (interrupted: InterruptedException) {
                } catch (execution: ExecutionException) {
                }

                // Holding the processor lock keeps worker removal and listener notification
                // together as one step that other threads see at once.
                synchronized(processor.lock) {
                    val workId = WorkIds.toWorkId(wrapper.workSpec)
                    val schedulerTag = workId.workSpecId

                    // The identity check removes the entry only if it still points at this
                    // wrapper, so a newer wrapper registered under the same id is kept.
                    if (processor.getWorker(schedulerTag) === wrapper) {
                        processor.removeWorker(schedulerTag)
                    }

                    WorkLogger.getInstance()

                    for (listener in processor.listeners as ArrayList<ExecutionListener>) {
                        // Every registered listener receives the same id and flag. For example, a
                        // future that yields false reports false to each listener.
                        listener.onExecuted(workId, left)
                    }
                }
            }
            3 -> {
                val controller = this.owner as CameraController
                // enabled is read when run executes, not when the runnable was created.
                if (controller.enabled) {
                    val primary = this.payload as Runnable
                    primary.run()
                } else {
                    val fallback = this.extra as Runnable
                    fallback.run()
                }
            }
            4 -> {
                val frame = this.payload as s_2
                val callback = this.extra as CaptureCallback2
                val controller = this.owner as CameraController
                try {
                    // A RuntimeException from the consumer completes the callback exceptionally.
                    // Other throwables propagate out of run.
                    controller.target.accept(frame)
                    callback.set(null)
                } catch (e: RuntimeException) {
                    callback.setException(e)
                }
            }
            5 -> {
                (this.owner as CipherSession).handleEntry(
                    this.payload as CameraState,
                    this.extra as Map.Entry<*, *>
                )
            }
            6 -> {
                val preview = this.owner as SurfaceViewPreview
                val surfaceCallback = preview.surfaceCallback
                val request = surfaceCallback.request
                // Any earlier request is closed with c() before the new one is handled.
                if (request != null) {
                    request.toString()
                    Logger2.log("SurfaceViewImpl")
                    request.c()
                }

                val newRequest = this.payload as d0_2
                // discardNext is consumed once: the new request is closed and completed with null
                // instead of being kept, and the flag is reset so the following request is stored.
                if (surfaceCallback.discardNext) {
                    surfaceCallback.discardNext = false
                    newRequest.c()
                    newRequest.g.a(null)
                } else {
                    surfaceCallback.request = newRequest
                    surfaceCallback.readyTask = this.extra as DocumentState
                    val resolution = newRequest.b
                    surfaceCallback.targetSize = resolution
                    // Cleared so trySetSurface can provide a surface for the new request.
                    surfaceCallback.surfaceProvided = false
                    // When no surface can be set yet, the holder is fixed to the request's
                    // resolution. For example, a 1280x720 request yields setFixedSize(1280, 720).
                    if (!surfaceCallback.trySetSurface()) {
                        Logger2.log("SurfaceViewImpl")
                        surfaceCallback.owner.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight())
                    }
                }
            }
            7 -> {
                val emojiLoader = this.owner as EmojiLoader
                val callback = this.payload as LoadCallback
                val executor = this.extra as ThreadPoolExecutor

                try {
                    val config = FontRequests.create(emojiLoader.context as Context)
                    if (config == null) {
                        // Thrown inside the try, so it reaches the same handler as every other
                        // setup failure.
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = config.loader as FontMetadataLoader
                    synchronized(metadataLoader.lock) {
                        // The executor is assigned under the loader's own lock.
                        metadataLoader.executor = executor
                    }
                    (config.loader as MetadataLoader).load(LoadRelay(callback, executor))
                } catch (t: Throwable) {
                    // On any failure the callback is told, and the executor passed in is shut
                    // down.
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            8 -> {
                val target = this.payload as TransportTarget
                val str = target.backendName
                val event = this.extra as TransportEvent
                val scheduler = this.owner as EventScheduler

                try {
                    val backend = scheduler.backends.get(str)
                    // With no backend registered under the name, the event is dropped and only a
                    // warning is logged.
                    if (backend == null) {
                        val errorMsg = "Transport backend '$str' is not registered"
                        EventScheduler.LOGGER.warning(errorMsg)
                        IllegalArgumentException(errorMsg)
                    } else {
                        // The backend decorates the event, and the store work runs as a kind-5
                        // DocumentState through the guard's runCritical.
                        val task = DocumentState(scheduler, target, (backend as DecoratingBackend).decorate(event), 5)
                        (scheduler.guard as StoreGuard).runCritical(task)
                    }
                } catch (e: Exception) {
                    // Scheduling errors are logged and not rethrown, so the caller of run never
                    // sees them.
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.message)
                }
            }
            9 -> {
                val container = this.owner as ViewGroup
                val effect = this.extra as androidx.fragment.app.f
                // The view's transition is ended before the effect is reported to the operation.
                container.endViewTransition(this.payload as View)
                (effect.c.a as androidx.fragment.app.f0_2).c(effect)
            }
            10 -> {
                val intent = this.payload as Intent
                val completion = this.extra as TaskCompletion
                val str = EnhancedIntentService.f
                val service = this.owner as EnhancedIntentService

                try {
                    service.c(intent)
                } finally {
                    // Runs in finally so the completion is set even when handling the intent
                    // throws. That exception still propagates afterwards.
                    completion.setResult(null)
                }
            }
            11 -> {
                val device = this.owner as Camera2Device
                val registry = device.callbackRegistry
                val observers = registry.callbacks as HashSet<ReadyState>
                val state = this.extra as ReadyState
                // Registering the same observer again keeps one set entry but replaces its mapped
                // executor.
                observers.add(state)
                (registry.executors as ArrayMap<ReadyState, Executor>).put(state, this.payload as Executor)
            }
            // Forwards the surface-prepared event to the relay's wrapped callback.
            12 -> SessionCallbacks.onSurfacePrepared((this.owner as SessionStateRelay).callback, this.payload as CameraCaptureSession, this.extra as Surface)
            13 -> {
                val callbackCall = this.owner as CallbackCall
                val call = callbackCall.delegate as NetworkCall
                // Cancellation is checked at delivery time, so a response that arrives after
                // cancel is reported as a failure with IOException("Canceled").
                if (call.rawCall.isCanceled()) {
                    val caller = this.payload as Caller
                    caller.onFailure(call, IOException("Canceled"))
                } else {
                    val caller = this.payload as Caller
                    caller.onResponse(call, this.extra as Response<*>)
                }
            }
            else -> {
                // Any kind outside 0 to 13 reaches here and delivers extra as the failure cause.
                val callbackCall = this.owner as CallbackCall
                val call = callbackCall.delegate as NetworkCall
                val caller = this.payload as Caller
                caller.onFailure(call, this.extra as Throwable)
            }
        }
    }
}
