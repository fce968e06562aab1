package app.documents.picker

// Blocks cut out of DelegatingCallback.kt unchanged (decompiled library internals merged by R8); kept out of the build.
// ---- lines 23-24 of the first commit's DelegatingCallback.kt
import app.items.ItemClickListener
import app.items.ItemViewHolder
// ---- lines 30-31 of the first commit's DelegatingCallback.kt
import app.registry.CaptureCallbackInfo
import app.registry.Registrable
// ---- lines 33-35 of the first commit's DelegatingCallback.kt
import app.tabs.OnTabSelectedListener
import com.google.android.material.search.SearchBar
import com.google.common.util.concurrent.ListenableFuture
// ---- lines 84-87 of the first commit's DelegatingCallback.kt
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (delegate as SearchBar).setFocusableInTouchMode(enabled)
// ---- lines 161-194 of the first commit's DelegatingCallback.kt
    }

    /**
     * Every path calls ImageLifecycle.notifyEvent exactly once, and an IllegalStateException from
     * acquiring the image never escapes.
     */
    override fun closeLatestImage(future: ImageProxyHolder) {
        try {
            val imageProxy = future.acquireLatestImage()
            if (imageProxy != null) {
                ImageLifecycle.notifyEvent()
                imageProxy.toString()
                Logger2.debug("CaptureNode")
                // The image is closed only when one was acquired.
                imageProxy.close()
                return
            } else {
                ImageCaptureException("Failed to acquire latest image", null)
                ImageLifecycle.notifyEvent()
                return
            }
        } catch (e: IllegalStateException) {
            ImageCaptureException("Failed to acquire latest image", e)
            ImageLifecycle.notifyEvent()
            return
        }
    }

    override fun attachListener(callback: CaptureCallbackInfo): Any {
        val dispatcher = CoroutineScopes.executor()
        val future = this.delegate as ListenableFuture<*>
        FutureCallbacks.propagate(false, future, callback, dispatcher)
        // The returned value is a label naming the future, not the future itself.
        return "nonCancellationPropagating[$future]"
