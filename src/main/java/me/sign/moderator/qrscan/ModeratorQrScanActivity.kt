/*
 * Runs the moderator QR scanning screen on top of a presenter-based activity. onCreate wires the
 * toolbar, action button and permission button, creates a single-thread executor and calls
 * checkCameraPermission. That method either shows the camera views and starts CameraX, or shows
 * the permission group and decides how to ask for access. A request counter in preferences chooses
 * between the system permission prompt and a dialog that leads to settings. startCamera is also
 * called by ModeratorQrManualDialog on dismissal, and onDestroy shuts the executor down.
 */
package me.sign.moderator.qrscan

import actions.ActivityAction
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.lifecycle.ProcessCameraProvider
import appcompat.DialogBuilder
import callbacks.ResultHandler
import compat.ContextUtils
import contracts.ActivityContract
import contracts.PermissionContract
import databinding.ActivityModeratorQrScanBinding
import delegates.ActivityBindingProvider
import dialogs.DialogButtonListener
import injection.ComponentInjector
import listeners.CloseButtonListener
import me.sign.PrefsManager.Keys
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import qrscanner.DialogQrManualInput
import qrscanner.ModeratorQrScanPresenter
import qrscanner.QrScanClickListener
import qrscanner.QrScanProvider
import session.PreferencesHelper
import tasks.CameraTask
import timber.log.Timber
import util.applyDialogStyle
import util.setClickAction
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ModeratorQrScanActivity :
    BasePresenterActivity<ActivityModeratorQrScanBinding, ModeratorQrScanPresenter>(), DialogQrManualInput {

    /**
     * Starts with detection enabled, and it is public and mutable so code outside this class can
     * switch it.
     */
    var detectorState: QrDetectorState = QrDetectorState.DETECTION_ON
    /**
     * Created in onCreate and shut down in onDestroy; tasks submitted to it run one at a time on a
     * single thread.
     */
    lateinit var cameraExecutor: ExecutorService

    val backPressCallback: Lazy<Any?> = lazy(QrScanProvider(this, 1))
    /**
     * Cleared when permission is found granted or when the settings dialog is shown, after which
     * this instance stops prompting.
     */
    private var permissionRequestAllowed = true
    /**
     * checkCameraPermission launches this with the CAMERA permission string.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForResult(io.sentry.android.fragment.b_2(14, this), PermissionContract(2))
    val galleryLauncher: ActivityResultLauncher<*> =
        registerForResult(ResultHandler(15), ActivityContract())
    private val presenterLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentInjector(this, QrScanProvider(this, 0), 27))
    private val bindingLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ActivityBindingProvider(this, 24))
    /**
     * Supplies the preference storage that holds CAMERA_PERMISSION_REQUESTS_COUNT.
     */
    private val permissionPrefs: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentInjector(this, null, 28))

    override fun getPresenter(): ModeratorQrScanPresenter {
        return presenterLazy.value as ModeratorQrScanPresenter
    }

    override fun getBinding(): ActivityModeratorQrScanBinding {
        return bindingLazy.value as ActivityModeratorQrScanBinding
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(getBinding().toolbar)
        getSupportActionBar()?.applyDisplayDefaults()
        getBinding().toolbar.setNavigationOnClickListener(QrScanClickListener(this, 0))
        getBinding().actionButton.setOnClickListener(QrScanClickListener(this, 1))
        setClickAction(getBinding().btnRequestPermission, ActivityAction(4, this))
        // Must be assigned here, because onDestroy calls shutdown on it unconditionally.
        cameraExecutor = Executors.newSingleThreadExecutor()
        checkCameraPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }


    fun checkCameraPermission() {
        // The grant is re-read on every call, so the visible views follow the current permission
        // state.
        val hasPermission: Boolean = ContextUtils.checkPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        // Exactly one of the camera group and the permission group ends up visible.
        getBinding().cameraViewsGroup.setVisibility(
            if (hasPermission) View.VISIBLE else View.GONE
        )
        getBinding().groupPermission.setVisibility(
            if (!hasPermission) View.VISIBLE else View.GONE
        )
        if (hasPermission) {
            permissionRequestAllowed = false
            try {
                // An IOException from startCamera is only logged through Timber, and the counter
                // below is reset anyway.
                startCamera()
            } catch (e: IOException) {
                Timber.c(e)
            }
            (permissionPrefs.value as PreferencesHelper).storage
                .putInt(Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)
            return
        }
        // For example, with the counter at 0 or 1 the system prompt is launched, but at 2 with no
        // rationale to show the settings dialog appears instead; both paths then increment the
        // counter.
        if (permissionRequestAllowed) {
            // After two requests without a rationale the system no longer shows the prompt, so point to settings
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                && (permissionPrefs.value as PreferencesHelper).storage
                    .getInt(Keys.CAMERA_PERMISSION_REQUESTS_COUNT) >= 2
            ) {
                // Cleared before the dialog is shown, so later calls in this instance neither
                // repeat the dialog nor launch the prompt.
                permissionRequestAllowed = false
                val builder =
                    DialogBuilder(
                        this@ModeratorQrScanActivity,
                        R.style.MyDialog
                    )
                builder.setTitle(R.string.common_alert_attention_title)
                builder.setMessage(R.string.common_alert_camera_need_permission)
                builder.setPositiveButton(
                    getString(R.string.button_go_to_settings),
                    DialogButtonListener(1, this)
                )
                builder.setNegativeButton(getString(R.string.button_close), CloseButtonListener(10))
                val dialog = builder.create()
                applyDialogStyle(dialog)
                dialog.show()
            } else {
                // Also reached whenever a rationale should be shown, whatever the count.
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
            // The counter is incremented on both branches and a missing key counts as 0, so the
            // first request stores 1.
            val storage = (permissionPrefs.value as PreferencesHelper).storage
            storage.putInt(
                Keys.CAMERA_PERMISSION_REQUESTS_COUNT,
                storage.getIntOrDefault(Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0) + 1
            )
        }
    }


    fun startCamera() {
        // The listener runs on the main executor once the provider future completes, and it
        // receives both the future and this activity.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            CameraTask(22, cameraProviderFuture, this),
            ContextUtils.mainExecutor(this)
        )
    }

    companion object {
        const val DEFAULT_VALUE3 = 0
    }
}
