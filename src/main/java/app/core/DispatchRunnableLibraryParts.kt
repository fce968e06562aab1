// Decompiled library internals cut out of DispatchRunnable.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// DispatchRunnable.kt, first commit line 3
import actions.ViewAction
import analysis.AnalysisConfigBuilder
import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.work.impl.workers.ConstraintTrackingWorker
import binding.RootBinding
import camera.CameraBinder
import clicks.ClickHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.F1_2
import com.google.common.util.concurrent.ListenableFuture
import completer.FutureCompleter
import components.OnceProvider
import components.ProviderSet
import consumers.EventConsumer
import databinding.FragmentModeratorQrScanBinding
import databinding.FragmentSendRequestBinding
import events.OutputEventListener
import foreground.ForegroundUpdater
import functions.FunctionAdapter
import futures.ChainableFuture
import futures.ChainedFuture
import futures.CombinedFuture
import futures.FutureCallbackRunnable
import futures.FutureUtils
import image.WrappedImage
import inject.ValueProvider
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import layout.ContainerLayoutParams
import listeners.StateListener
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.views.VpnNotifyView
import network.ResultCallback
import outcomes.FailureResult
import preview.PreviewStreamState
import preview.StreamStateStep
import preview.SurfaceViewHost
import previewholder.PreviewHolder
import processing.GlRenderer
import processing.OutputSurface
import processing.SurfaceProcessor
import processing.SurfaceReleaseCallback

// DispatchRunnable.kt, first commit line 62
import timeout.WorkTimeoutHandler
import trackers.StateTracker
import users.UserRepository
import viewutil.ViewEffects
import workrunner.WorkProcessor
import workrunner.WorkRunner
import workrunner.WorkToken
import workstate.DeferredAction
import workstate.WorkIdentity
import workstate.WorkLauncher

// DispatchRunnable.kt, first commit line 83
    private fun provideOnce() {
        // target and argument are read from this instance, so running this helper for another kind
        // throws ClassCastException here.
        val provider = target as OnceProvider
        val value = argument as ValueProvider<*>
        // A second call finds the sentinel already replaced and throws.
        if (provider.delegate !== OnceProvider.NOT_PROVIDED) {
            // NOT_PROVIDED is compared by identity, so only that exact sentinel instance counts as
            // not yet provided.
            throw IllegalStateException("provide() can be called only once.")
        }
        // The handler is taken and the delegate stored in one synchronized block, so the two
        // fields change together.
        val handler = synchronized(provider) {
            // The handler is read and set to null in one step under the lock, so it is handed out
            // at most once per provider.
            val current = provider.handler
            provider.handler = null
            provider.delegate = value
            current
        }
        // A handler must have been set beforehand; if it was not, this throws NullPointerException
        // after the delegate is already stored.
        handler!!
    }

    /**
     * The set's lock covers both the null check and the add. Once values exist, provider.get() is
     * called right away, still under that lock.
     */
    private fun addToSet() {
        val set = target as ProviderSet
        val provider = argument as ValueProvider<*>
        synchronized(set) {
            // Providers are queued until the set has been materialized
            if (set.values == null) {
                set.pendingProviders.add(provider)
            } else {
                set.values.add(provider.get())
            }
        }
    }

    @Suppress("UNCHECKED_CAST")

// DispatchRunnable.kt, first commit line 121
            // Blocks until the surface's termination future completes, then decrements the used
            // count and runs onTerminated.
            0 -> {
                // target is the surface and argument a captured stack trace, which is used only in
                // the failure log below.
                val surface = target as ManagedSurface
                val stackTrace = argument as String
                try {
                    // An exception from get() jumps to the catch block, so the used count is
                    // decremented only when termination succeeds.
                    surface.terminationFuture.get()
                    ManagedSurface.usedCount.decrementAndGet()
                    ManagedSurface.totalCount.get()
                    // onTerminated runs after the decrement, so it sees the lowered usedCount.
                    surface.onTerminated()
                    return
                } catch (e: Exception) {
                    CameraLog.error(
                        "DeferrableSurface",
                        "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace,
                    )
                    // The lock is held while closed and useCount are read, so the message reports
                    // one consistent state. The failure is rethrown as IllegalArgumentException
                    // with the captured stack trace logged first.
                    synchronized(surface.lock) {
                        // With %b the closed flag prints as true or false, for example "[closed:
                        // true, use_count: 0]".
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface,
                            surface.closed,
                            surface.useCount,
                        )
                        throw IllegalArgumentException(message, e)
                    }
                }
            }
            // Only acts if the combined result is still pending when this runs. The completer
            // receives the TimeoutException first, then the combined future is cancelled with
            // interruption.
            1 -> {
                val combined = target as CombinedFuture<*>
                // If the combined result finished first, this case does nothing, so a late timeout
                // cannot overwrite a completed result.
                if (!combined.resultFuture.isDone) {
                    val e = TimeoutException("Cannot complete surfaceList within 5000")
                    (argument as FutureCompleter<*>).setException(e)
                    combined.cancel(true)
                }
            }
            2 -> {
                ((target as F1_2).b as androidx.lifecycle.D_2).i(argument as StateObserverWrapper)
            }
            // Does nothing once the wrapper is inactive. Closing or released states stop the
            // stream flow, open-like states start it once, and any other state leaves it as is.
            3 -> {
                // active is checked once on entry, so a wrapper deactivated after this point still
                // completes the current update.
                val wrapper = target as StateObserverWrapper
                if (wrapper.active.get()) {
                    val update = argument as CameraStateHolder
                    val observer = wrapper.observer
                    val state = update.state
                    if (state != CameraLifecycleState.CLOSING &&
                        state != CameraLifecycleState.CLOSED &&
                        state != CameraLifecycleState.RELEASING &&
                        state != CameraLifecycleState.RELEASED
                    ) {
                        // flowStarted keeps repeated OPENING/OPEN/PENDING_OPEN updates from
                        // building a second start chain.
                        if ((state == CameraLifecycleState.OPENING ||
                                state == CameraLifecycleState.OPEN ||
                                state == CameraLifecycleState.PENDING_OPEN) &&
                            !observer.flowStarted
                        ) {
                            // IDLE is set before the chain starts, so a state left over from an
                            // earlier run is not shown while the chain is pending.
                            observer.updateState(PreviewStreamState.IDLE)
                            // The same list instance goes to both PendingCallback and the
                            // DeferredAction below, so both work on one shared set of callbacks.
                            val callbacks = ArrayList<Any>()
                            val cameraInfo = observer.cameraInfo as CameraInfoHandle
                            val chain = ChainableFuture.from(
                                FutureAdapter.getFuture(PendingCallback(observer, cameraInfo, callbacks)),
                            )
                            // Every step runs on the direct executor, so each continues on
                            // whichever thread completed the step before it.
                            val waitForFrame = FutureUtils.transformAsync(
                                chain,
                                StreamStateStep(observer),
                                DirectExecutors.directExecutor(),
                            )
                            // The second stage uses StreamStateStep again, wrapped in
                            // FunctionAdapter with tag 2, so one step type serves both stages.
                            val startFuture = FutureUtils.transformAsync(
                                waitForFrame,
                                FunctionAdapter(2, StreamStateStep(observer)),
                                DirectExecutors.directExecutor(),
                            )
                            // Kept on the observer so a later close can cancel the chain while it
                            // is still pending.
                            observer.startFuture = startFuture
                            val onStarted = DeferredAction(observer, callbacks, cameraInfo, 11)
                            // ListenableFuture listeners run on success, failure or cancellation,
                            // so onStarted is reached however startFuture ends.
                            startFuture.addListener(
                                FutureCallbackRunnable(0, startFuture, onStarted),
                                DirectExecutors.directExecutor(),
                            )
                            // The flag is set only after the chain is built, so an exception while
                            // building leaves it false and the next open-like update tries again.
                            observer.flowStarted = true
                        }
                    } else {
                        // A stop always reports IDLE, even when no flow was ever started.
                        observer.updateState(PreviewStreamState.IDLE)
                        if (observer.flowStarted) {
                            observer.flowStarted = false
                            val future = observer.startFuture
                            if (future != null) {
                                // Cancels without interrupting a step that is already running.
                                future.cancel(false)
                                // After the field is cleared, a repeated stop finds no future and
                                // skips the cancel.
                                observer.startFuture = null
                            }
                        }
                    }
                }
            }
            4 -> {
                // argument identifies the work item, which is reported unchanged to every
                // listener.
                val processor = target as WorkProcessor
                val id = argument as WorkIdentity
                // processor.lock is held while listeners are called, so the list cannot change
                // mid-iteration.
                synchronized(processor.lock) {
                    for (listener in processor.listeners) {
                        // Each listener runs while processor.lock is held, so a slow listener
                        // delays any other thread waiting on that lock.
                        listener.onExecuted(id, false)
                    }
                }
            }
            // Carries a cancellation of the runner's result over to the given future.
            5 -> {
                // Only a cancelled runner result is forwarded; a normal or failed result leaves
                // the given future untouched.
                val runner = target as WorkRunner
                val future = argument as SettableResult<*>
                if (runner.resultFuture.value is CancelledState) {
                    future.cancel(true)
                }
            }
            6 -> {
                // launcher is cast to WorkLauncher, so the handler must hold that type, and the
                // token and the integer 3 are passed to stopWork as they are.
                val handler = target as WorkTimeoutHandler
                val token = argument as WorkToken
                (handler.launcher as WorkLauncher).stopWork(token, 3)
            }

// DispatchRunnable.kt, first commit line 267
            8 -> {
                // tracker.currentState is read anew on each iteration, so a state change during
                // the loop gives later listeners the newer value.
                val listenersList = target as List<StateListener>
                val tracker = argument as StateTracker
                for (listener in listenersList) {
                    listener.onStateChanged(tracker.currentState)
                }
            }
            // The executor and listener are set under output.lock before closePending is read. A
            // close requested before this point is then re-issued through requestClose, which runs
            // outside the lock.
            9 -> {
                val processor = target as SurfaceProcessor
                val output = argument as OutputSurface
                val glExecutor = processor.glExecutor
                // The listener is built before the lock is taken and is stored inside it together
                // with the executor.
                val listener = OutputEventListener(1, processor, output)
                // The lock covers only the two field writes and the read of closePending;
                // requestClose and the renderer work run outside it.
                val closePending = synchronized(output.lock) {
                    output.executor = glExecutor
                    output.eventListener = listener
                    output.closePending
                }
                if (closePending) {
                    output.requestClose()
                }
                val surface = output.surface
                val renderer = processor.renderer
                // The renderer must already be initialized and this code must be on its GL thread.
                renderer.checkInitialized(true)
                renderer.checkGlThread()
                val surfaceMap = renderer.outputSurfaceMap
                // Only inserts the placeholder when the surface has no entry, so an existing entry
                // is kept.
                if (!surfaceMap.containsKey(surface)) {
                    surfaceMap.put(surface, GlRenderer.NO_OUTPUT_SURFACE)
                }
                // A repeated put for the same output replaces its surface, while the renderer map
                // above keeps its first entry.
                processor.outputSurfaces.put(output, surface)
            }
            10 -> {
                val processor = target as SurfaceProcessor
                // Counted before the renderer checks, so the count still rises if one of those
                // checks throws.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                renderer.checkInitialized(true)
                renderer.checkGlThread()
                // Every input built here uses the renderer's one texture name, so each new
                // SurfaceTexture is backed by that same GL texture.
                val textureName = renderer.textureName
                val texture = SurfaceTexture(textureName)
                val request = argument as androidx.camera.core.d0_2
                val size = request.b
                // The buffer size is set before the Surface is created and passed on, so the
                // producer sees the requested size from its first frame.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                // The texture and the Surface are both handed to SurfaceReleaseCallback together
                // with the processor.
                val releaseCallback = SurfaceReleaseCallback(processor, texture, surface)
                request.a(surface, processor.glExecutor, releaseCallback)
                // Frame callbacks arrive on glHandler, the thread the renderer checks expect.
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            11 -> {
                // The consumer is read from the AtomicReference when this runs, not when the task
                // was created, so a consumer swapped in meanwhile is the one used.
                val output = target as OutputSurface
                ((argument as AtomicReference<*>).get() as EventConsumer<Any?>)
                    .accept(androidx.camera.core.g_2(output))
            }
            // A cancelled updater cancels the result. Otherwise the result follows the worker's
            // foreground-info future.
            12 -> {
                val updater = target as ForegroundUpdater
                val result = argument as SettableResult<Any?>
                // The updater's own future is checked first, so a cancelled updater never asks the
                // worker for foreground info.
                if (updater.future.value !is CancelledState) {
                    result.setFuture(updater.worker.getForegroundInfoAsync())
                } else {
                    result.cancel(true)
                }
            }
            13 -> {
                val worker = target as ConstraintTrackingWorker
                val innerFuture = argument as ListenableFuture<Nothing>
                // When worker.g is set, worker.h receives a RetryResult and innerFuture is
                // ignored.
                synchronized(worker.f) {
                    if (worker.g) {
                        val future = worker.h
                        future.set(RetryResult())
                    } else {
                        worker.h.setFuture(innerFuture)
                    }
                }
            }

// DispatchRunnable.kt, first commit line 363
            15 -> {
                ((target as PreviewHolder).previewView as PreviewView).l.E(argument as androidx.camera.core.d0_2)
            }
            // The request is cleared only when the argument is the same instance as the current
            // one, so a stale completion cannot drop a newer request. The pending callback is
            // completed and cleared either way.
            16 -> {
                val host = target as SurfaceViewHost
                val current = host.surfaceRequest
                if (current != null && current === argument as androidx.camera.core.d0_2) {
                    host.surfaceRequest = null
                    host.pendingResult = null
                }
                val callback = host.pendingCallback
                if (callback != null) {
                    callback.complete()
                    host.pendingCallback = null
                }
            }
            17 -> {
                val rootBinding = target as RootBinding
                val context = rootBinding.getRoot().context
                val view = VpnNotifyView(context, null)
                val action = ViewAction(6)
                view.binding.actionButton.setOnClickListener(ClickHandler(12, view, action))
                val params = argument as ContainerLayoutParams
                view.layoutParams = params
                // When the root is not a ViewGroup, the view is built but never added.
                val group = rootBinding.getRoot() as? ViewGroup
                group?.addView(view, params)
            }
            18 -> {
                // A non-success response is reported to the callback as an HttpException.
                val response = argument as Response<*>
                val e = HttpException(response)
                (target as ResultCallback).onFailure(e)
            }
            19 -> {
                // Both this case and case 18 end in onFailure, so the callback has one error path
                // for HTTP and other failures.
                val error = (argument as FailureResult).error
                (target as ResultCallback).onFailure(error)
            }
            // get() blocks until the target future has completed.
            20 -> {
                // An ExecutionException from get() is not caught here and propagates out of this
                // case.
                val provider = (target as ChainedFuture<*>).get() as CameraBinder
                val previewBuilder = androidx.camera.core.Q_2(0)
                val previewSettings = PreviewSettings(ConfigSnapshot.copyOf(previewBuilder.b))
                // Each configuration is validated before its use case is created, so an invalid
                // configuration throws here, before anything is unbound or bound.
                ConfigChecks.validate(previewSettings)
                val preview = androidx.camera.core.U_2(previewSettings)
                preview.n = androidx.camera.core.U_2.t
                // The scanning fragment's binding supplies the preview's surface provider, and the
                // fragment's cameraExecutor and qrAnalyzer are passed to the analysis use case.
                val fragment = argument as ModeratorQrScanFragment
                preview.D((fragment.requireBinding() as FragmentModeratorQrScanBinding).previewView.surfaceProvider)
                val analysisBuilder = AnalysisConfigBuilder()
                val analysisSettings = AnalysisSettings(ConfigSnapshot.copyOf(analysisBuilder.mutableConfig))
                ConfigChecks.validate(analysisSettings)
                val analysis = androidx.camera.core.z_2(analysisSettings)
                analysis.D(fragment.cameraExecutor, fragment.qrAnalyzer)
                try {
                    // Unbinding first releases use cases from an earlier bind. A bind failure is
                    // only logged, leaving the camera with nothing bound.
                    provider.unbindAll()
                    // The fragment is the lifecycle owner, so the bound use cases start and stop
                    // with the fragment's lifecycle.
                    provider.bindToLifecycle(fragment, androidx.camera.core.n_2.c, preview, analysis)
                } catch (e: Exception) {
                    Timber.c(e)
                }
            }
            21 -> {
                val fragment = target as ModeratorQrScanFragment
                // Hides the result view and stops the frame before passing the scanned text on.
                ViewEffects.hide((fragment.requireBinding() as FragmentModeratorQrScanBinding).scanResultView)
                (fragment.requireBinding() as FragmentModeratorQrScanBinding).scanFrame.stop()
                // The scanned text reaches the view model only after both UI changes above have
                // been made.
                fragment.viewModel.onQrScanned(argument as String)
            }
            /**
             * Passing false tells the job scheduler that the finished job needs no rescheduling.
             */
            22 -> {
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            /**
             * Kinds 23 and 24 delegate to the private helpers above, which read target and
             * argument themselves.
             */
            23 -> provideOnce()
            24 -> addToSet()
            25 -> {
                // Kinds 25 and 27 do the same work for two image types: the listener is told that
                // the given image was closed.
                val image = target as WrappedImage
                (argument as ImageCloseListener).onImageClosed(image)
            }
            26 -> {
                (target as androidx.camera.core.V_2).a()
                // The second instance may be null, in which case only the first is called.
                val other = argument as androidx.camera.core.V_2?
                if (other != null) {
                    other.a()
                }
            }
            27 -> {
                val image = target as androidx.camera.core.O_2
                (argument as ImageCloseListener).onImageClosed(image)
            }
            28 -> {
                (target as androidx.camera.core.T_2).E(argument as androidx.camera.core.d0_2)
            }
            else -> {
                // A tag id of -1 turns a pass off, so a stamper can stamp only, clear only, or do
                // both; two stamps 1000000 apart mean 1 ms passed between them.
                val stamper = target as TagStamper
                val timestampTagId = stamper.timestampTagId
                val views = argument as Array<View>
                // Stamp each view with the current time, then clear the second tag
                if (timestampTagId != -1) {
                    for (view in views) {
                        // nanoTime is monotonic and only meaningful as the difference between two
                        // readings, not as wall-clock time.
                        view.setTag(stamper.timestampTagId, System.nanoTime())
                    }
                }
                if (stamper.clearTagId != -1) {
                    for (view in views) {
                        // Clearing is a separate pass that runs after every view has been stamped,
                        // and an empty array makes both passes do nothing.
                        view.setTag(stamper.clearTagId, null)
                    }
                }
            }
