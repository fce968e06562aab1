/*
 * Runs the QR scanning screen and decides whether to show the camera, a permission prompt, or
 * manual input. The optional QR and phone extras are read in onCreate; if a QR value is present,
 * onStart skips the camera and forwards both values to QrManualInputActivity, finishing this
 * screen. Every onStart checks the camera permission, showing either the camera views or the
 * permission group. When the permission is granted, the stored request counter is reset and a
 * ProcessCameraProvider is fetched on the main thread; onStop unbinds it and drops it. A denied
 * permission is requested again only after the button is tapped, and the PermissionPrefs counter
 * decides between the system prompt and a settings dialog.
 */
package me.sign.qrscan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import databinding.ActivityQrScanBinding
import listeners.AccelerometerState
import me.sign.PrefsManager
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.qrscan.info.QrInfoDialog
import me.sign.qrscan.manualinput.QrManualInputActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import prefs.PermissionPrefs
import scanner.QRScanPresenter
import utils.applyDialogStyle
import utils.onClick
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QRScanActivity : BasePresenterActivity<ActivityQrScanBinding, QRScanPresenter>(), AccelerometerState {

    companion object{

    }

    /**
     * This executor is created in onCreate and shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * A non-null value at onStart sends the user to manual input. QrInfoDialog reads this field,
     * phoneParam and showingCamera when it is dismissed.
     */
    var qrParam: String? = null
    var phoneParam: String? = null
    var showingCamera = true
    /**
     * This is set only by the request button. A denied check acts on it only while it is true, so
     * the automatic check in onStart never prompts by itself.
     */
    private var permissionRequested = false

    private val uiExecutor by lazy { ContextCompat.getMainExecutor(this) }

    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityQrScanBinding.inflate(layoutInflater) }

    private val presenterLazy = inject<QRScanPresenter> { parametersOf(this) }
    override val presenter by presenterLazy
    private val prefsLazy = inject<PermissionPrefs>()

    /**
     * On a grant the check runs again to show the camera views and fetch the provider. A denial
     * changes nothing here, because the counter was already raised when the request was made.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            checkCameraPermission()
        }
    }

    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }

    private var cameraProvider: ProcessCameraProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        qrParam = intent.getStringExtra("QR_WEB_PARAM")
        phoneParam = intent.getStringExtra("PHONE_PARAM")

        cameraExecutor = Executors.newSingleThreadExecutor()

        window.statusBarColor = ContextCompat.getColor(this, R.color.black_classic)

        binding.appVersionText.setText(getString(R.string.common_app_version).toString() + " 2-3-2 (19489)")

        // Both extras are cleared first, so manual input opens with null qr_param and phone_param.
        binding.btnEnterQrManually.onClick {
            qrParam = null
            phoneParam = null
            startManualInput()
        }

        binding.infoButton.onClick {
            QrInfoDialog().show(supportFragmentManager, null)
        }

        binding.btnRequestPermission.onClick {
            permissionRequested = true
            checkCameraPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        if (qrParam != null) {
            showingCamera = false
            binding.viewGroup.visibility = View.GONE
            this.startManualInput()
        } else {
            showingCamera = true
        }
        // The permission check still runs after the redirect to manual input, even though finish
        // has already been requested.
        checkCameraPermission()
    }

    override fun onStop() {
        super.onStop()
        // The provider is released on every stop, and the next onStart fetches a new one through
        // checkCameraPermission.
        cameraProvider?.unbindAll()
        cameraProvider = null
    }

    private fun startManualInput() {
        val qrParam = this.qrParam
        val phoneParam = this.phoneParam
        val intent = Intent(this, QrManualInputActivity::class.java)
        intent.putExtra("qr_param", qrParam)
        intent.putExtra("phone_param", phoneParam)
        startActivity(intent)
        finish()
        // The field is cleared after finish, so a further onStart before destruction does not
        // redirect again.
        this.qrParam = null
    }

    private fun checkCameraPermission() {
        // Zero is PackageManager.PERMISSION_GRANTED.
        val isGranted = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0

        binding.cameraViewsGroup.visibility = if (isGranted) View.VISIBLE else View.GONE
        binding.groupPermission.visibility = if (!isGranted) View.VISIBLE else View.GONE

        if (isGranted) {
            permissionRequested = false
            val prefs = prefsLazy.value
            // After a grant the denial count starts over from zero.
            prefs.store.putInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)
            val listenableFuture = ProcessCameraProvider.getInstance(this)

            listenableFuture.addListener(
                    { cameraProvider = listenableFuture.get() },
                    ContextCompat.getMainExecutor(this)
            )
        } else {
            // Without a tap on the request button, a denied check only shows the permission group.
            if (permissionRequested) {
                val shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                // After two requests without a rationale the user is sent to the app settings instead
                if (shouldShowRationale
                        || prefsLazy.value.store.getInt(PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT) < 2) {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    // This is cleared so that the next onStart check does not open the settings
                    // dialog again.
                    permissionRequested = false

                    val d = AlertDialog.Builder(this@QRScanActivity, R.style.MyDialog)

                    d.setTitle(R.string.error_strings_ATTENTION_title)
                    d.setMessage(R.string.common_enable_camera_permission)
                    d.setPositiveButton(getString(R.string.button_go_to_settings)) { _, _ ->
                        startActivity(
                                Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null)
                                )
                        )
                    }
                    d.setNegativeButton(getString(R.string.button_close)) { dialog, _ -> dialog.dismiss() }

                    val alertDialog2 = d.create()
                    applyDialogStyle(alertDialog2)
                    alertDialog2.show()
                }
                // The count rises after both branches. For example, the first tap sees 0, launches
                // the prompt, and stores 1. The second tap sees 1, launches, and stores 2. A third
                // tap with no rationale sees 2, which is not below 2, so it shows the dialog and
                // stores 3.
                val prefs = prefsLazy.value
                val key = PrefsManager.Keys.CAMERA_PERMISSION_REQUESTS_COUNT
                prefs.store.putInt(key, prefs.store.getInt(key, 0) + 1)
            }
        }
    }
}
