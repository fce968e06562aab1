package me.sign.ui.moderator.qrscan

import La.a_2
import N.d_2
import N6.c_2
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
import h.j_2
import j0.g_2
import me.sign.R
import me.sign.core.storage.PrefsManager
import me.sign.ui.base.BaseFragmentWithPresenter
import moderatorscan.ModeratorQrScanPresenter
import moderatorscan.QrCodeAnalyzer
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
    private lateinit var cameraExecutor: ExecutorService
    private var detectorState = QrDetectorState.DETECTION_ON
    private val scannerLazy = lazy { QrCodeAnalyzer(this) }
    /**
     * True until permission is granted or the settings dialog is shown. After that, this fragment
     * makes no further permission requests or dialogs.
     */
    private var permissionRequestPending = true

    /**
     * The request result re-runs the check, so the groups and camera reflect the answer.
     */
    private val permissionLauncher = e0(
        a_2(4)
    ) { checkCameraPermission() }
    /**
     * The picked image result is ignored.
     */
    private val imagePickerLauncher = e0(
        a_2(5)
    ) { }
    private val presenter: ModeratorQrScanPresenter by inject { parametersOf(this) }
    private val prefsHolder: PrefsManagerHolder by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CameraScanBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (x() as? j_2)?.r(requireBinding().toolbar)
        (x() as? j_2)?.n()?.p()

        requireBinding().toolbar.setNavigationOnClickListener { x()?.onBackPressed() }

        requireBinding().primaryButton.setOnClickListener { checkCameraPermission() }
        ViewUtils.setOnClick(requireBinding().secondaryButton) {
            imagePickerLauncher.a(arrayOf("image/*"))
        }
        // Created for each view and shut down in S(). S() relies on this lateinit having been set
        // here.
        cameraExecutor = Executors.newSingleThreadExecutor()
        checkCameraPermission()
    }

    override fun S() {
        super.S()
        cameraExecutor.shutdown()
    }

    /**
     * Fragment
     */
    override fun getPresenter(): ModeratorQrScanPresenter {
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
        // Null when z() is null, which is treated as not granted.
        val isCameraPermissionGranted = z()?.run {
            g_2.a(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }

        // Exactly one of group and secondaryGroup is visible.
        requireBinding().group.visibility = if (isCameraPermissionGranted == true) View.VISIBLE else View.GONE
        requireBinding().secondaryGroup.visibility = if (isCameraPermissionGranted == true) View.GONE else View.VISIBLE

        when {
            isCameraPermissionGranted == true -> {
                permissionRequestPending = false
                // An IOException from startCamera is only logged. The counter below is still
                // reset.
                try {
                    startCamera()
                } catch (ioException: IOException) {
                    Timber.c(ioException)
                }

                prefsHolder.apply {
                    // Granting resets the request count, so the settings dialog needs two fresh
                    // counted requests again.
                    prefsManager.putInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)
                }
            }

            permissionRequestPending -> {

                prefsHolder.apply {
                    when {
                        // When n0 is false for CAMERA and at least 2 requests were counted, this
                        // shows a dialog leading to the app's details settings instead of
                        // requesting again.
                        n0(android.Manifest.permission.CAMERA).not()
                                && prefsManager.getInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT) >= 2 ->{
                            permissionRequestPending = false
                            z()?.let {
                                c_2(it, R.style.InputAlert).run {
                                    i(R.string.camera_permission_required_dialog_title)
                                    e(R.string.camera_permission_required_dialog_message)
                                    h(E(R.string.action_settings)) { _, _ ->
                                        it.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            // A "package" URI naming this app opens its own
                                            // details page.
                                            data = Uri.fromParts("package", it.packageName, null)
                                        })
                                    }
                                    f(E(R.string.btn_cancel)) { _, _ -> }
                                }.c().run {
                                    setOnShowListener(DialogShowListener(this))
                                    show()
                                }
                            }
                        }
                        else -> permissionLauncher.a(android.Manifest.permission.CAMERA)
                    }

                    // Incremented on every pass through this branch, dialog included. For example,
                    // with n0 false: count 0 requests and stores 1, count 1 requests and stores 2,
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
     * Public because ModeratorQrManualDialog calls it on dismiss. It does nothing when z() is
     * null. The presenter receives the provider inside the completion callback.
     */
    fun startCamera() {
        z()?.run {
            val cameraProviderFuture = d_2.b(this)
            cameraProviderFuture.a({
                presenter.onCameraProviderReady(cameraProviderFuture.get())
            }, z()?.let(g_2::d))

        }


    }

}
