package app.documents.picker

// Blocks cut out of TaskDispatcher.kt unchanged (decompiled library internals merged by R8); kept out of the build.
// ---- lines 7-31 of the first commit's TaskDispatcher.kt
import actions.RunAction
import androidx.camera.core.V_2
import androidx.camera.core.d0_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.o_2
import androidx.camera.core.q_2
import androidx.camera.core.s_2
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Surface
import app.core.Consumer2
import app.core.DispatchRunnable2
import app.core.ImageProxyHolder
import app.core.SurfaceHandle
import app.sign.bridge.DispatchingHolder
import app.work2.ItemClickListener
import app.listen.Caller
import sign.flow.CallbackDispatcher
import app.credential.util.CoroutineScopes
import app.credential.util.Logger2
// ---- lines 40-43 of the first commit's TaskDispatcher.kt
import completer.ResultSink
import completer.ValueListener
import completion.CompletionForwarder
import components.ContextValueExtractor
// ---- lines 45-52 of the first commit's TaskDispatcher.kt
import contexts.ExecutionContext
import coroutines.CompletionHandlerNode
import coroutines.ContextMerger
import coroutines.GlobalScopeHolder
import coroutines.SignFinishViewModel
import coroutines.StartMode
import droppedevents.DropReason
import emitters.AtomicEmitter
// ---- lines 55-64 of the first commit's TaskDispatcher.kt
import eventstore.DatabaseFunction
import eventstore.EventStore
import eventstore.MetadataEntry
import eventstore.PersistedEvent
import functions.BinaryFunction
import futures.AsyncTransform
import futures.CleanerRunnable
import futures.FutureCallbacks
import futures.FutureChain
import futures.ImmediateFuture
// ---- lines 75-76 of the first commit's TaskDispatcher.kt
import priorities.EventPriority
import provider.CameraProviderState
// ---- lines 78-81 of the first commit's TaskDispatcher.kt
import registry.ComponentSpec
import registry.InstanceFactory
import rxbridge.CompletableCoroutine
import rxbridge.CoroutineCancellable
// ---- lines 83-87 of the first commit's TaskDispatcher.kt
import rxcore.Releasable
import rxdisposables.CancellableDisposable
import rxdisposables.DisposableState
import scheduling.CleanerTask
import scheduling.FallbackAction
// ---- lines 89-94 of the first commit's TaskDispatcher.kt
import session.ObserverSet
import surface.SurfaceResultListener
import surface.TextureViewPreview
import synchronization.GuardedBlock
import tasks.TaskCompleteListener
import tasks.TaskContinuation
// ---- lines 96-97 of the first commit's TaskDispatcher.kt
import tokens.PendingRequests
import transport.EventContext
// ---- lines 100-104 of the first commit's TaskDispatcher.kt
import versions.VersionEntry
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.d_2
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.EnhancedIntentService
// ---- lines 106-107 of the first commit's TaskDispatcher.kt
import io.sentry.ITransaction
import io.sentry.Scope
// ---- lines 109-112 of the first commit's TaskDispatcher.kt
import io.sentry.android.core.AnrV2Integration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.cache.AndroidEnvelopeCache
import io.sentry.android.core.internal.gestures.SentryGestureListener
// ---- lines 114-114 of the first commit's TaskDispatcher.kt
import io.sentry.util.HintUtils
// ---- lines 127-427 of the first commit's TaskDispatcher.kt
) : Consumer2, ScopeCallback, ValueListener, RunAction, GuardedBlock, DatabaseFunction,
    HintUtils.SentryConsumer<Any>, Scope.IWithTransaction, TaskContinuation, TaskCompleteListener,
    AsyncTransform, InstanceFactory {

    /**
     * This form always gets kind 2, with the context as target and the block, cast to
     * SuspendBlock, as payload.
     */
    constructor(context: ExecutionContext, block: BinaryFunction) : this(2, context, block as SuspendBlock)

    override fun create(lookup: ComponentLookup): Any? {
        when (kind) {
            22 -> {
                val context = lookup.get(Context::class.java) as Context
                // The extractor's own kind picks the value: 14 gives the target SDK, 15 the min
                // SDK, 16 the device form factor, and any other kind the installer package.
                val value: String = when ((payload as ContextValueExtractor).kind) {
                    14 -> {
                        val applicationInfo = context.applicationInfo
                        // A missing applicationInfo gives an empty string rather than null, so
                        // VersionEntry always receives a value.
                        if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    15 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    16 -> {
                        val sdkInt = Build.VERSION.SDK_INT
                        // The checks run in order and the first match wins, so a device reporting
                        // both the television and watch features is reported as "tv".
                        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkInt >= 26 &&
                            context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        // This is null when no installer is recorded for the package, and then the
                        // value is an empty string.
                        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                        if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                return VersionEntry(target as String, value)
            }
            else -> {
                // Every kind other than 22 runs the component factory inside a trace section named
                // by the target.
                val sectionName = target as String
                val spec = payload as ComponentSpec
                try {
                    // Android limits trace section names to 127 code units and throws for longer
                    // ones. The finally block ends the section even when the factory throws, so
                    // begin and end stay paired on this thread.
                    Trace.beginSection(sectionName)
                    return spec.factory.create(lookup)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    // Starts the coroutine once the cancellation handle is installed on the emitter.
    fun subscribe(emitter: AtomicEmitter) {
        val context = ContextMerger.combine(GlobalScopeHolder.scope, target as ExecutionContext)
        val coroutine = CompletableCoroutine(context, emitter)
        val cancellable = CoroutineCancellable(coroutine)
        val disposable = CancellableDisposable(0, cancellable)
        // The handle is only installed if the emitter slot still holds the value just read. If the
        // slot was already disposed, the new handle is disposed at once instead.
        while (true) {
            val current = emitter.get() as Releasable?
            if (current === DisposableState.DISPOSED) {
                disposable.dispose()
                break
            }
            // The compare-and-set is retried while the slot is unchanged. Once another thread
            // swaps it, the outer loop re-reads it and checks for DISPOSED again.
            do {
                if (emitter.compareAndSet(current, disposable)) {
                    // The previous occupant is released only after it has been replaced, so this
                    // path releases it exactly once.
                    current?.dispose()
                    coroutine.start(StartMode.DEFAULT, coroutine, payload as BinaryFunction)
                    return
                }
            } while (emitter.get() === current)
        }
        coroutine.start(StartMode.DEFAULT, coroutine, payload as BinaryFunction)
    }

    override fun accept(transaction: ITransaction?) {
        val listener = target as SentryGestureListener
        SentryGestureListener.d(payload as IScope, transaction, listener)
    }

    // Tops up the batch with events of the other priorities, then attaches their stored metadata.
    override fun transform(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val store = target as EventStore
        val config = store.config
        val limit = config.loadBatchSize
        val baseQuery = payload as EventContext
        // The first load uses the requested priority. Each other priority, in EventPriority
        // declaration order, only fills what is left. For example, with loadBatchSize 200 and 150
        // events loaded here, the next priority may add at most 50.
        val events = store.loadEvents(database, baseQuery, limit)
        for (priority in EventPriority.values()) {
            if (priority != baseQuery.priority) {
                // This is recomputed on every pass because events grows after each load. Once it
                // reaches zero, the remaining priorities are skipped.
                val remaining = config.loadBatchSize - events.size
                if (remaining <= 0) break
                val builder = EventContext.builder()
                builder.setBackendName(baseQuery.backendName)
                if (priority == null) throw NullPointerException("Null priority")
                builder.priority = priority
                builder.extras = baseQuery.extras
                events.addAll(
                    store.loadEvents(
                        database,
                        builder.build(),
                        remaining
                    )
                )
            }
        }
        val eventIdToMetadata = HashMap<Long, MutableSet<MetadataEntry>>()
        // The ids are numbers, so they are joined unquoted. For example, ids 4 and 7 give
        // "event_id IN (4,7)".
        val rawQuery = StringBuilder("event_id IN (")
        var i = 0
        while (i < events.size) {
            rawQuery.append((events[i] as PersistedEvent).id)
            if (i < events.size - 1) rawQuery.append(',')
            i++
        }
        rawQuery.append(')')
        val cursor: Cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            rawQuery.toString(),
            null,
            null,
            null,
            null
        )
        // The cursor is closed in finally, even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val k = cursor.getLong(0)
                // One event can have many metadata rows, so rows are grouped into a set per event
                // id.
                var m: MutableSet<MetadataEntry>? = eventIdToMetadata[k]
                if (m == null) {
                    m = HashSet()
                    eventIdToMetadata[k] = m
                }
                m.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // set() replaces each element in place, so order and size are kept. Events with no
        // metadata rows stay as they were.
        val it = events.listIterator()
        while (it.hasNext()) {
            val item = it.next() as PersistedEvent
            if (!eventIdToMetadata.containsKey(item.id)) {
                continue
            }
            val builder = item.event.toBuilder()
            val id = item.id
            val set = eventIdToMetadata[id]
            val sit = set!!.iterator()
            while (sit.hasNext()) {
                val entry = sit.next()
                builder.addMetadata(entry.name, entry.value)
            }
            // The rebuilt event keeps the same id and context; only the metadata is added.
            it.set(PersistedEvent(id, item.context, builder.build()))
        }
        return events
    }

    override fun handle(n: ImageProxyHolder) {
        when (kind) {
            0 -> {
                // Both branches pass on the target, not the method argument.
                val dispatching = target as DispatchingHolder
                (payload as Consumer2).handle(dispatching)
            }
            else -> {
                val proxy = target as V_2
                (payload as Consumer2).handle(proxy)
            }
        }
    }

    override fun execute(): Any? {
        when (kind) {
            7 -> {
                val store = (target as CleanerTask).store as EventStore
                val events = payload as Iterable<*>
                // An empty iterable skips the statement entirely, so no DELETE with an empty IN
                // list is compiled.
                if (events.iterator().hasNext()) {
                    val rawQuery = "DELETE FROM events WHERE _id in " + EventStore.inClause(events)
                    store.getDatabase().compileStatement(rawQuery).execute()
                }
                return null
            }
            else -> {
                val task = target as CleanerTask
                for (entry in (payload as HashMap<*, *>).entries) {
                    // Each entry maps a String key to an Int count, widened to Long for
                    // recordDropped.
                    val count = (entry.value as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val key = entry.key as String
                    (task.metricsStore as EventStore).recordDropped(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * The Tasks API calls this on success, failure or cancellation alike, so the intent is handed
     * on whatever the outcome.
     */
    override fun onComplete(task: Task<*>) {
        (target as EnhancedIntentService).a(payload as Intent)
    }

    override fun attach(sink: ResultSink): Any? {
        when (kind) {
            3 -> {
                val renderer = target as Caller
                renderer.runSafely(DispatchRunnable2(renderer, payload as s_2, sink, 4), FallbackAction(1))
                return "Init GlRenderer"
            }
            4 -> {
                val camera = target as CameraProviderState
                val captureSession = payload as q_2
                // The future chain is built and its listener registered while holding camera.lock,
                // so concurrent initialisations are serialised here.
                synchronized(camera.lock) {
                    val chain = FutureChain.from(ImmediateFuture.EMPTY)
                    val dispatcher = CallbackDispatcher(23, captureSession)
                    val f = FutureCallbacks.transform(chain, dispatcher, CoroutineScopes.executor())
                    val listener = ItemClickListener(5, sink, captureSession)
                    f.addListener(CleanerRunnable(0, f, listener), CoroutineScopes.executor())
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
            5 -> {
                val preview = target as TextureViewPreview
                Logger2.debug("TextureViewImpl")
                val request = preview.surfaceRequest
                val executor = CoroutineScopes.executor()
                val resultListener = SurfaceResultListener(1, sink)
                val surface = payload as Surface
                request.a(surface, executor, resultListener)
                return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]"
            }
            9 -> {
                val cameraX = target as q_2
                val executor = cameraX.d
                // The start time is taken before the work is queued, so any elapsed time measured
                // from it includes the executor's queueing delay.
                val startRealtime = SystemClock.elapsedRealtime()
                val context = payload as Context
                executor.execute(o_2(cameraX, context, executor, sink, startRealtime, 0))
                return "CameraX initInternal"
            }
            11 -> {
                val request = target as d0_2
                (payload as AtomicReference<Any?>).set(sink)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            else -> {
                // For other kinds, the job's completion is forwarded to the sink and the payload
                // is returned as is.
                val job = target as SignFinishViewModel
                val forwarder = CompletionForwarder(sink, job, 2)
                job.invokeOnCompletion(false, true, CompletionHandlerNode(forwarder))
                return payload
            }
        }
    }
// ---- lines 461-461 of the first commit's TaskDispatcher.kt
            else -> SentryGestureListener.a(scope, payload as ITransaction, target as SentryGestureListener)
// ---- lines 463-479 of the first commit's TaskDispatcher.kt
    }

    override fun then(task: Task<*>): Any? {
        val deduplicator = target as PendingRequests
        val key = payload as String
        // The key is removed under the deduplicator's lock, so a later request with the same key
        // is not treated as pending. The task is returned unchanged, so its result or failure
        // passes through.
        synchronized(deduplicator) {
            (deduplicator.requests as CompactMap).remove(key)
            return task
        }
    }

    override fun accept(o: Any) {
        val hint = o as AnrV2Integration.AnrV2Hint
        AndroidEnvelopeCache.e(target as AndroidEnvelopeCache, payload as SentryAndroidOptions, hint)
// ---- lines 579-601 of the first commit's TaskDispatcher.kt

    override fun apply(o: Any?): d_2 {
        val surfaces = o as List<*>
        (target as ObserverSet).toString()
        Logger2.debug("SyncCaptureSessionBase")
        val future: ImmediateFuture
        // A null entry marks a closed surface. Its index selects the handle at the same position
        // in the payload list, so the two lists must be aligned. Only the first null is reported,
        // and this check runs before the empty check.
        if (surfaces.contains(null)) {
            val index = surfaces.indexOf(null)
            val closedSurface = (payload as ArrayList<*>)[index] as SurfaceHandle
            val exception = DeferrableSurface.SurfaceClosedException("Surface closed", closedSurface)
            future = ImmediateFuture(1, exception)
        } else if (surfaces.isEmpty()) {
            val exception = IllegalArgumentException("Unable to open capture session without surfaces")
            future = ImmediateFuture(1, exception)
        } else {
            // The future succeeds only when every surface is non-null and at least one is given.
            future = FutureCallbacks.collect(surfaces)
        }
        return future
    }
