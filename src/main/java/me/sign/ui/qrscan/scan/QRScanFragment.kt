/*
 * A camera screen for QR scanning. When it is opened with a web param, it instead hands that param
 * to QrLinkHandler and hides the camera. Every onStart runs checkCameraPermission. With permission
 * granted, it shows the content group and fetches the camera provider asynchronously; otherwise it
 * shows the empty group. Permission attempts are counted in PrefsManager: the count resets to 0 on
 * grant and rises by one per attempt, and after repeated denials a dialog offers the app settings
 * instead. onStop releases the camera, and onDestroy shuts down the single-thread executor created
 * in onViewCreated.
 */
package me.sign.ui.qrscan.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.CameraPreviewBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import me.sign.R
import me.sign.core.storage.PrefsManager
import me.sign.ui.base.BaseFragmentWithPresenter
import org.koin.android.ext.android.inject
import app.dispatch.TaskRunner
import app.qrscan.link.QrLinkHandler
import app.qrscan.scan.QrScanPresenter
import app.user.UserPrefsRepository
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import util.setOnSafeClickListener

class QRScanFragment : BaseFragmentWithPresenter<CameraPreviewBinding, QrScanPresenter>() {
    /**
     * Created in onViewCreated and shut down in onDestroy.
     */
    var executor: ExecutorService? = null
    /**
     * Read from the arguments in onCreateView and cleared in onStart once it has been passed to
     * qrResultHandler.
     */
    var webParam: String? = null
    var phoneParam: String? = null
    /**
     * Set only by a tap on getImageButton. The request branch of checkCameraPermission runs only
     * while this is true, so the check in onStart updates visibility without prompting the user.
     */
    var awaitingPermission = false
    private var binding: CameraPreviewBinding? = null
    var cameraProvider: ProcessCameraProvider? = null
    override val presenter: QrScanPresenter by inject { parametersOf(this) }
    val permissionStore: PrefsManager by inject()
    private val analyticsRegistry: UserPrefsRepository by inject()
    var resumeScan = true
    private val qrResultHandler: QrLinkHandler by inject()
    /**
     * The flag is cleared before anything else, so a denial ends the flow instead of prompting
     * again. On grant, the re-check shows the content and starts the camera.
     */
    private val cameraPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                awaitingPermission = false
                if (granted) {
                    checkCameraPermission()
                }
            }
    /**
     * The result is ignored. A permission granted in the settings screen is picked up by the
     * checkCameraPermission call in the next onStart.
     */
    val activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    companion object {
        private const val EXTRA_WEB_PARAM = "QR_WEB_PARAM"
        private const val EXTRA_PHONE_PARAM = "PHONE_PARAM"
        /**
         * Compared with the stored attempt count using >=, so the settings dialog can appear from
         * the third attempt onward.
         */
        private const val MAX_PERMISSION_DIALOG_REQUESTS = 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val bundle = arguments
        webParam = bundle?.getString(EXTRA_WEB_PARAM)
        phoneParam = bundle?.getString(EXTRA_PHONE_PARAM)
        return CameraPreviewBinding.inflate(inflater, container, false).also { binding = it }.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        executor?.shutdown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity
        // Restores the status bar colour that onViewCreated changed to white_5.
        if (activity != null) activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.white_100)
    }

    override fun onStart() {
        super.onStart()
        val web = webParam
        // A web param is handled only once. The camera is hidden, resumeScan is cleared, and the
        // param is dropped so the next onStart scans normally.
        if (web != null) {
            resumeScan = false
            requireBinding().cameraGroup.visibility = View.GONE
            qrResultHandler.handle(web, phoneParam, parentFragmentManager)
            webParam = null
        } else {
            resumeScan = true
        }
        // Runs on every onStart, so a permission granted in system settings is noticed on return.
        checkCameraPermission()
    }

    override fun onStop() {
        super.onStop()
        // Releasing all use cases frees the camera while the screen is hidden. The next onStart
        // obtains the provider again through checkCameraPermission.
        cameraProvider?.unbindAll()
        cameraProvider = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        executor = Executors.newSingleThreadExecutor()
        val activity = activity
        if (activity != null)
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.white_5)
        requireBinding().apply {
            captureTitle.text = getString(R.string.qr_scan_title1) + " 2-4-11 (37831)"
            getImageButton.setOnSafeClickListener {
                awaitingPermission = true
                checkCameraPermission()
            }
            captureAccept.setOnSafeClickListener {
                presenter.onScanClick()
            }
            captureRepeat.setOnSafeClickListener {
                presenter.onManualInputClick()
            }
        }
        // Wrapped in runCatching so that a failure while reading users is only logged and does not
        // break view setup.
        runCatching {
            Timber.d("Qrscan screen event up =" + analyticsRegistry.getAllUsers())
        }.onFailure {
            Timber.e(it)
        }
    }

    override fun getBinding(): CameraPreviewBinding? = binding

    override fun observeViewModel(savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.onBackPressed()
            }
        })
    }

    override fun clearBinding() {
        binding = null
    }

    fun checkCameraPermission() {
        val ctx = context
        val granted =
                ctx != null && ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        requireBinding().contentGroup.visibility = if (granted) View.VISIBLE else View.GONE
        requireBinding().emptyGroup.visibility = if (granted) View.GONE else View.VISIBLE
        if (granted) {
            awaitingPermission = false
            // Resetting on grant means that if the permission is later revoked, the count starts
            // from zero.
            permissionStore.putInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)
            context?.let {
                val providerFuture = ProcessCameraProvider.getInstance(it)
                // The provider is assigned only when the future completes, so cameraProvider stays
                // null until then; the preview and the QR analysis are bound to it then.
                providerFuture.addListener(TaskRunner(16, this, providerFuture), ContextCompat.getMainExecutor(it))
            }
            return
        }
        // Example trace: on the first tap the count is 0, so the system prompt launches and the
        // count becomes 1. Once the system stops showing a rationale and the count has reached 2,
        // a tap opens the settings dialog instead, and the count still grows.
        if (awaitingPermission) {
            // After repeated denials the system no longer shows the prompt, so point the user to the settings
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    && permissionStore.getInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT) >= MAX_PERMISSION_DIALOG_REQUESTS) {
                // Cleared so that returning from settings, or any later check, does not show the
                // dialog again until the next tap.
                awaitingPermission = false
                context?.let { dialogContext ->
                    val dialogBuilder = MaterialAlertDialogBuilder(dialogContext, R.style.SignAlertDialogStyle)
                    dialogBuilder.setTitle(R.string.permission_dialog_camera_title)
                    dialogBuilder.setMessage(R.string.permission_dialog_camera_message)
                    dialogBuilder.setPositiveButton(getString(R.string.permission_dialog_open_settings_button)) { _, _ ->
                        activityLauncher.launch(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", dialogContext.packageName, null))
                        )
                    }
                    dialogBuilder.setNegativeButton(getString(R.string.permission_dialog_cancel_button)) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    val dialog = dialogBuilder.create()
                    // Only a tap outside the dialog is blocked from dismissing it. Cancel and the
                    // dialog's other dismiss paths keep working.
                    dialog.setOnShowListener { dialog.setCanceledOnTouchOutside(false) }
                    dialog.show()
                }
            } else {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
            // Incremented on every attempt, including when the settings dialog is shown instead of
            // the system prompt.
            val prefs = permissionStore
            prefs.putInt(
                    PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT,
                    prefs.getIntOrDefault(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0) + 1
            )
        }
    }
}
