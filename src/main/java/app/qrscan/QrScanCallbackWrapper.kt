/*
 * Adapts one object to four callback interfaces: Rx Function, Rx Consumer,
 * ActivityResultCallback<Boolean> and SwipeRefreshLayout.OnRefreshListener. In apply and accept,
 * kind picks the type target is cast to before it is invoked, so a mismatched target throws
 * ClassCastException when called. onRefresh and onActivityResult ignore kind. They need target to
 * be a DecryptListFragment or a QRScanFragment.
 */
package app.qrscan

import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di8.ModuleInitializer as KoinModuleDefinitions
import app.dispatch.TaskRunner
import app.notification.ActionHandler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import retrofit2.HttpException

/** The shape of the lambdas the kinds forward to. */
private typealias BiometricActionHandler = (Any?) -> Any?
private typealias KeyReleaseCallback = (Any?) -> Any?
private typealias UserDetailsMapper = (Any?) -> Any?
private typealias UserDetailsResolver = (Any?) -> Any?
private typealias ChainedRequest = (Any?) -> Any?
private typealias ResponseConsumer = (Any?) -> Any?
private typealias ManageCrtCoroutine = (Any?) -> Any?
private typealias KeyRequestHandler = (Any?) -> Any?
private typealias KeyRequestErrorHandler = (Any?) -> Any?

/** Forwards each callback to [target], chosen by [kind]. */
class QrScanCallbackWrapper(
    private val kind: Int,
    private val target: Any,
) : Function<Any, Any>, Consumer<Any>, ActivityResultCallback<Boolean>, SwipeRefreshLayout.OnRefreshListener {

    @Suppress("UNCHECKED_CAST")
    override fun apply(p1: Any): Any =
        requireNotNull(when (kind) {
            0 -> (target as KoinModuleDefinitions).invoke(p1)
            4 -> (target as QrManualInputCallback).invoke(p1)
            6 -> (target as KoinModuleDefinitions).invoke(p1) as Boolean
            8 -> {
                // Yields true only for an HttpException whose parsed error type is NOCRT. Any
                // other Throwable, such as an IOException, gives false.
                if (p1 is HttpException) {
                    // With no response to parse, ResponseError.unknown() is used for the type
                    // check.
                    val responseError = p1.response()?.let { ResponseError.fromResponse(it) }
                        ?: ResponseError.unknown()
                    responseError.errorType() == ResponseError.Type.NOCRT
                } else {
                    false
                }
            }

            9 -> (target as Function1<Any?, Any?>).invoke(p1)
            14 -> (target as BiometricActionHandler).invoke(p1)
            16 -> (target as ActionHandler).invoke(p1)
            17 -> (target as KeyReleaseCallback).invoke(p1)
            19 -> (target as UserDetailsMapper).invoke(p1)
            // Kind 20 runs its target, then always throws NullPointerException.
            20 -> {
                (target as KeyReleaseCallback).invoke(p1)
                throw NullPointerException()
            }
            21 -> (target as KeyReleaseCallback).invoke(p1)
            22 -> (target as UserDetailsResolver).invoke(p1)
            23 -> (target as KeyReleaseCallback).invoke(p1)
            else -> (target as ChainedRequest).invoke(p1)
        })

    override fun accept(t: Any) {
        when (kind) {
            1 -> (target as ActionHandler).invoke(t)
            2 -> (target as QrManualInputCallback).invoke(t)
            3 -> (target as QrManualInputCallback).invoke(t)
            5 -> (target as QrManualInputCallback).invoke(t)
            7 -> (target as ResponseConsumer).invoke(t)
            10 -> (target as ManageCrtCoroutine).invoke(t)
            11 -> (target as KoinModuleDefinitions).invoke(t)
            12 -> (target as ManageCrtCoroutine).invoke(t)
            15 -> (target as BiometricActionHandler).invoke(t)
            18 -> (target as KoinModuleDefinitions).invoke(t)
            24 -> (target as KoinModuleDefinitions).invoke(t)
            26 -> (target as KeyRequestHandler).invoke(t)
            27 -> (target as KeyRequestErrorHandler).invoke(t)
            else -> (target as KeyRequestErrorHandler).invoke(t)
        }
    }

    override fun onRefresh() {
        (target as DecryptListFragment).refreshList()
    }

    // The Boolean result decides the layout: true shows contentGroup and hides emptyGroup, false
    // does the reverse.
    override fun onActivityResult(p1: Boolean) {
        val isActive = p1
        (target as QRScanFragment).run {
            requireBinding().contentGroup.visibility = if (isActive) View.VISIBLE else View.GONE
            requireBinding().emptyGroup.visibility = if (!isActive) View.VISIBLE else View.GONE
            // Cleared for both results, so a denial also ends the wait.
            awaitingPermission = false
            if (isActive) {
                // Only a true result resets the stored request count to 0 and starts the camera.
                permissionStore.putInt(Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)
                context?.let { ctx ->
                    val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
                    // When the camera provider future completes, TaskRunner kind 16 runs on the
                    // main executor. A fragment with no context skips this.
                    cameraProviderFuture.addListener(
                        TaskRunner(16, this, cameraProviderFuture),
                        ContextCompat.getMainExecutor(ctx),
                    )
                }
            }
        }
    }
}
