package app.documents.picker

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageCaptureException
import app.accessibility.TouchExplorationListener
import app.authpin.FragmentTransactions
import app.capture.ImageAvailableListener
import app.core.ImageProxyHolder
import app.concurrent.FutureCallbacks
import app.core.Consumer2
import app.core.Mapper
import app.credential.util.CoroutineScopes
import app.credential.util.ImageLifecycle
import app.credential.util.Logger2
import app.credential.util.SnackbarHelper
import app.di2.AppHandlers
import app.di2.FetchSignMapper
import app.di2.HistoryDetailsCallbacks
import app.drawer.ItemController
import app.items.ItemClickListener
import app.items.ItemViewHolder
import app.keyrelease.DispatchingFunction
import app.keyrelease.KeyCleanupStep
import app.keyrelease.KeyReleaseStep
import app.keyrelease.SignScreenController
import app.navigation.DrawerPresenter
import app.registry.CaptureCallbackInfo
import app.registry.Registrable
import items.NavigationHeaderUserRoleItem
import app.tabs.OnTabSelectedListener
import com.google.android.material.search.SearchBar
import com.google.common.util.concurrent.ListenableFuture
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import sign.flow.DocumentFlowHandler

// Shared callback implementation; `kind` selects how `delegate` is used.
class DelegatingCallback(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?
) : ImageAvailableListener, ActivityResultCallback<Any?>, TouchExplorationListener, Consumer2, Mapper, Registrable, OnTabSelectedListener, ItemClickListener {

    // The navigation view is not kept; only the presenter is stored.
    constructor(view: MainNavigationView?, presenter: DrawerPresenter?) : this(16, presenter)

    /**
     * Kinds not listed fall through to the AppHandlers cast, which throws ClassCastException for a
     * delegate of another type.
     */
    override fun apply(input: Any): Any? {
        return when (kind) {
            6, 7 -> (delegate as AppHandlers).invoke(input)
            8, 11 -> (delegate as FetchSignMapper).invoke(input)
            18 -> (delegate as KeyReleaseStep).invoke(input)
            19 -> (delegate as KeyReleaseStep).invoke(input)
            23, 24 -> (delegate as KeyReleaseStep).invoke(input)
            25 -> (delegate as KeyReleaseStep).invoke(input)
            26 -> (delegate as AppHandlers).invoke(input)
            28 -> (delegate as DocumentFlowHandler).invoke(input)
            else -> (delegate as AppHandlers).invoke(input)
        }
    }

    override fun accept(value: Any?) {
        when (kind) {
            3, 4, 5, 9, 10, 12, 13, 14 -> (delegate as HistoryDetailsCallbacks).invoke(value)
            20, 21 -> (delegate as KeyCleanupStep).invoke(value)
            22 -> (delegate as DispatchingFunction).invoke(value)
            else -> (delegate as DocumentFlowHandler).invoke(value)
        }
    }

    override fun onItemClick(viewHolder: ItemViewHolder, view: View) {
        val item = viewHolder as NavigationHeaderUserRoleItem
        // Both casts assume this instance was built for item clicks; any other holder or delegate
        // type throws ClassCastException.
        val model = (delegate as ItemController).model
        model.invoke(item.term)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (delegate as SearchBar).setFocusableInTouchMode(enabled)
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val resultCode = activityResult.resultCode
        val ff = delegate as FileListFragment
        // -1 is Activity.RESULT_OK. Any other code, cancel included, only shows the snackbar and
        // pops the back stack.
        if (resultCode == -1) {
            val data = activityResult.data
            // Multi-select results are read from clipData first; data.data is used only when
            // clipData is null. If both are null, no URI is added, but navigation still runs with
            // whatever fileUploader already holds.
            if (data?.clipData != null) {
                val clipData = data.clipData!!
                val count = clipData.itemCount
                for (i in 0 until count) {
                    // Each clip item is assumed to carry a URI; a null one throws here.
                    val uri = data.clipData!!.getItemAt(i).uri!!
                    // 3 = read and write URI permission flags
                    ff.f0().contentResolver.takePersistableUriPermission(uri, 3)
                    ff.fileUploader.value.add(uri)
                }
            } else if (data?.data != null) {
                val uri = data.data!!
                ff.f0().contentResolver.takePersistableUriPermission(uri, 3)
                ff.fileUploader.value.add(uri)
            }
            // The snapshot is taken after the new URIs are added, so the bundle carries every URI
            // in fileUploader, earlier picks included.
            val fileUrisArrayList = ArrayList(ff.fileUploader.value)
            if (ff.lazyProvider.value.isGalreTix) {
                val currentOptions = ff.g
                // Only the exact "FROM_LIST_ACTIVITY" value opens the detail screen; null options
                // or a missing key lead to the send-request screen.
                if (currentOptions?.getString("FROM_KEY") == "FROM_LIST_ACTIVITY") {
                    ff.C().T()
                    val beginTransaction = FragmentTransactions.beginWithAnimations(ff.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    val documentFragment = DocumentsDetailFragment()
                    val bundle1 = Bundle()
                    bundle1.putBoolean("me.sign.extras.EXTRA_IS_DOCUMENTS", false)
                    bundle1.putParcelableArrayList("me.sign.extras.EXTRA_FILES", fileUrisArrayList)
                    documentFragment.k0(bundle1)
                    beginTransaction.i(2131362330, documentFragment)
                    beginTransaction.c(null)
                    beginTransaction.e(false)
                } else {
                    ff.C().T()
                    val beginTransaction = FragmentTransactions.beginWithAnimations(ff.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    val sendRequestFragment = SendRequestFragment()
                    val bundle1 = Bundle()
                    bundle1.putParcelableArrayList("EXTRA_ARRAY_KEY", fileUrisArrayList)
                    sendRequestFragment.k0(bundle1)
                    beginTransaction.i(2131362330, sendRequestFragment)
                    beginTransaction.c(null)
                    beginTransaction.e(false)
                }
            } else {
                // Without a PIN code set, neither document screen is opened and the picked files
                // are not passed on.
                ff.C().U(1, null)
                SignScreenController.navigate(ff.C())
            }
        } else {
            // H is null when the fragment has no view, so the snackbar is skipped but the pop
            // still happens.
            val view = ff.H
            if (view != null) {
                val stringRes = ff.E(2131952080)
                SnackbarHelper.show(ff, view, stringRes)
            }
            ff.C().T()
        }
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
    }
}
