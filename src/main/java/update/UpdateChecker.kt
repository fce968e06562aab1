/*
 * Construction both registers the install listener and starts the availability check, so each
 * instance should be paired with stop(). Otherwise the listener stays registered with the manager.
 * The availability request is asynchronous: the flow starts only when Play reports an available
 * update that allows the flexible type, and a failed request has no listener. The flow's result
 * returns through the activity's onActivityResult with REQUEST_CODE, and the companion function
 * only logs it.
 */
package update

import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import timber.log.Timber

/**
 * Asks Google Play for a newer version when created and starts the flexible update flow if one is
 * available; a downloaded update is installed at once. stop() removes the install listener.
 */
class UpdateChecker(activity: AppCompatActivity) {
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)

    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    init {
        // Registered before the availability check, so a download that finishes during this
        // instance's life is always seen.
        appUpdateManager.registerListener(listener)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)
            }
        }
    }

    fun stop() {
        appUpdateManager.unregisterListener(listener)
    }

    companion object {
        /**
         * Kept apart from other request codes, such as FragmentUi's 531, so that results can be
         * told apart.
         */
        const val REQUEST_CODE = 530

        @JvmStatic
        fun onActivityResult(requestCode: Int, resultCode: Int) {
            if (requestCode == REQUEST_CODE) {
                Timber.d("update flow result: $resultCode")
            }
        }
    }
}
