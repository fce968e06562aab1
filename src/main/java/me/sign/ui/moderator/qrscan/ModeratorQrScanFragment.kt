/*
 * Runs the moderator's QR scan screen. It checks the camera permission, shows one of two button
 * groups by the result, and once the permission is granted it obtains a CameraX provider and hands
 * it to the presenter. checkCameraPermission is the hub: it runs in onViewCreated, on the first
 * button and after a granted result. It then starts the camera, requests the permission, or sends
 * the user to app settings. permissionRequestPending and a stored request count choose between the
 * last two. ModeratorQrManualDialog restarts the camera through startCamera when it closes.
 */
package me.sign.ui.moderator.qrscan

import presenter.Presenter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CameraScanBinding
import app.ui.common.DialogShowListener
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sign.R
import me.sign.core.storage.PrefsManager
import me.sign.ui.base.BaseFragmentWithPresenter
import app.moderator.ModeratorQrScanPresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.user.PrefsManagerHolder
import timber.log.Timber
import app.certificate2.ViewUtils
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ModeratorQrScanFragment : BaseFragmentWithPresenter<CameraScanBinding, ModeratorQrScanPresenter>() {
    /**
     * Vars
     */
    private var binding: CameraScanBinding? = null
    lateinit var cameraExecutor: ExecutorService
    /**
     * Public and mutable, and this class only sets its starting value.
     */
    var detectorState = QrDetectorState.DETECTION_ON
    val scannerLazy = lazy { QrCodeAnalyzer(this) }
    /**
     * True until the permission is granted or the settings dialog is shown. While it is true, a
     * check without the permission requests it again or shows the dialog. Once it is false, such a
     * check only updates the button groups.
     */
    private var permissionRequestPending = true

    /**
     * A granted result re-runs the check, so the groups and camera reflect it. A denial leaves
     * the groups as they are.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) checkCameraPermission() }
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { }
    override val presenter: ModeratorQrScanPresenter by inject { parametersOf(this) }
    private val prefsHolder: PrefsManagerHolder by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CameraScanBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.setSupportActionBar(requireBinding().toolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The toolbar's navigation icon acts as the activity's back press.
        requireBinding().toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        requireBinding().button.setOnClickListener { checkCameraPermission() }
        ViewUtils.setOnClick(requireBinding().button3) {
            imagePickerLauncher.launch(arrayOf("image/*"))
        }
        // Created for each view and shut down in onDestroy, which relies on this lateinit having
        // been set here.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Runs again for each new view, so every view recreation rechecks the permission.
        checkCameraPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    /**
     * Fragment
     */
    override fun getPresenter(): Presenter {
        return presenter
    }

    override fun getBinding(): CameraScanBinding? {
        return binding
    }

    override fun clearBinding() {
        binding = null
    }

    /**
     * Utils
     */
    private fun checkCameraPermission() {
        // Null when context is null, which is treated as not granted.
        val isCameraPermissionGranted = context?.run {
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }

        // Exactly one group is visible: buttons when granted, and buttons2 otherwise, including
        // when context is null.
        requireBinding().buttons.visibility = if (isCameraPermissionGranted == true) View.VISIBLE else View.GONE
        requireBinding().buttons2.visibility = if (isCameraPermissionGranted == true) View.GONE else View.VISIBLE

        when {
            isCameraPermissionGranted == true -> {
                // Cleared on grant, so a later check that finds the permission missing only swaps
                // the groups and neither requests nor shows the dialog.
                permissionRequestPending = false
                // An IOException from startCamera is logged, and the counter below is still reset.
                try {
                    startCamera()
                } catch (ioException: IOException) {
                    Timber.e(ioException)
                }

                prefsHolder.apply {
                    // A grant resets the count to 0, so two more counted requests must pass before
                    // the settings dialog can appear again.
                    prefsManager.putInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)
                }
            }

            permissionRequestPending -> {

                prefsHolder.apply {
                    when {
                        // When shouldShowRequestPermissionRationale is false for CAMERA and at least 2 requests were counted, this
                        // shows a dialog leading to the app's details settings instead of
                        // requesting again.
                        shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA).not()
                                && prefsManager.getInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT) >= 2 ->{
                            // Cleared so this fragment instance shows the dialog at most once.
                            // Later checks without the permission only update the groups.
                            permissionRequestPending = false
                            context?.let {
                                MaterialAlertDialogBuilder(it, R.style.InputAlert).run {
                                    setTitle(R.string.camera_permission_required_dialog_title)
                                    setMessage(R.string.camera_permission_required_dialog_message)
                                    setPositiveButton(getString(R.string.action_settings)) { _, _ ->
                                        it.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            // The package URI opens the settings screen on this
                                            // app's own details page.
                                            data = Uri.fromParts("package", it.packageName, null)
                                        })
                                    }
                                    setNegativeButton(getString(R.string.btn_cancel)) { _, _ -> }
                                }.create().run {
                                    setOnShowListener(DialogShowListener(this))
                                    show()
                                }
                            }
                        }
                        else -> permissionLauncher.launch(android.Manifest.permission.CAMERA)
                    }

                    // Incremented on every pass through this branch, dialog included. For example,
                    // with no rationale to show: count 0 requests and stores 1, count 1 requests and stores 2,
                    // count 2 shows the dialog and stores 3.
                    prefsManager.putInt(
                        PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT,
                        prefsManager.getIntOrDefault(
                            PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT,
                            0
                        ).plus(1)
                    )
                }
            }
        }
    }

    /**
     * Public because ModeratorQrManualDialog calls it on dismiss. It does nothing when context is
     * null. The presenter receives the provider inside the completion callback.
     */
    fun startCamera() {
        context?.run {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            // The listener runs on the main executor, and get() returns at once because the future
            // has completed by the time listeners run.
            cameraProviderFuture.addListener({
                presenter.onCameraProviderReady(cameraProviderFuture.get())
            }, ContextCompat.getMainExecutor(this))

        }


    }

}
