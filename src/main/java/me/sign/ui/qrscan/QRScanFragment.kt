/*
 * Runs a camera QR scanning screen that checks camera permission and falls back to manual code
 * entry. onCreateView copies the "QR_WEB_PARAM" and "PHONE_PARAM" arguments into fields. If a web
 * parameter is present, onResume hides the scanner and stacks QrManualInputFragment on top,
 * passing both values along. Otherwise updateCameraPermissionState decides which views show and,
 * once permission is granted, fetches the ProcessCameraProvider. onPause unbinds and drops that
 * provider. A counter kept in AppPreferences decides whether a tap on the permission button starts
 * the system request or a dialog that leads to the app settings.
 */
package me.sign.ui.qrscan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import databinding.QrScanBinding
import extensions.setSafeOnClickListener
import me.sign.R
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.qrscan.info.QRScanErrorInfoFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import preferences.AppPreferences
import presenter.QrScanPresenter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QRScanFragment : BaseFragmentWithPresenter<QrScanBinding, QrScanPresenter>() {
    companion object

    /**
     * Created lazily so the injected presenter receives this fragment instance as its parameter
     * the first time providePresenter runs.
     */
    private val presenterParameters by lazy { parametersOf(this) }
    /**
     * When this is non-null, onResume skips the scanner and opens manual input. It is cleared
     * after being handed over, so the redirect happens only once.
     */
    private var qrWebParam: String? = null
    private var phoneParam: String? = null

    private val presenterLazy: Lazy<QrScanPresenter> = inject<QrScanPresenter> { presenterParameters }

    /**
     * Only the permission button sets this flag. Because of that, a resume without a tap just
     * refreshes the views and never opens a prompt.
     */
    private var shouldShowPermissionDialog: Boolean = false
    private val prefsLazy: Lazy<AppPreferences> = inject<AppPreferences>()

    private var showScanner: Boolean = true

    private fun showManualInputFragment() {
        val transaction = parentFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.nav_slide_open_enter,
            R.anim.nav_slide_open_exit,
            R.anim.nav_slide_close_enter,
            R.anim.nav_slide_close_exit
        )
        // The parameters travel as fragment arguments. The observer restores the scanner view
        // group when the manual fragment is destroyed, undoing the GONE set in onResume.
        val qrManualInputFragment = QrManualInputFragment().also { fragment ->
            fragment.arguments = Bundle().apply {
                putString("qr_param", qrWebParam)
                putString("phone_param", phoneParam)
            }
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) _binding?.viewGroup?.visibility = View.VISIBLE
            })
        }

        transaction.add(R.id.container, qrManualInputFragment)
        transaction.addToBackStack(null)
        transaction.commit()
        // The argument is removed along with the field because onCreateView reads arguments again
        // when the view is recreated, and that would trigger the redirect a second time.
        qrWebParam = null
        arguments?.remove("QR_WEB_PARAM")
    }


    /**
     * The flag is cleared before the re-check, so the answer from the system dialog only updates
     * the views and cannot start a second prompt.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        shouldShowPermissionDialog = false
        updateCameraPermissionState()
    }

    // The permission state is checked again in onResume.
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private fun updateCameraPermissionState() {
        // With no context attached, the comparison is null against GRANTED, so the permission
        // counts as denied.
        val isCaneraPermissionGranted = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA)
        } == PackageManager.PERMISSION_GRANTED
        binding.cameraViewsGroup.isVisible = isCaneraPermissionGranted
        binding.groupPermission.isVisible = !isCaneraPermissionGranted

        if (isCaneraPermissionGranted) {
            shouldShowPermissionDialog = false
            // A grant resets the request counter, so a later revocation starts the counting from
            // zero again.
            prefsLazy.value.storage.putInt(Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0)

            context?.also {
                ProcessCameraProvider.getInstance(it).apply {
                    // getInstance returns a future. The listener runs on the main thread and
                    // stores the provider once it is ready.
                    addListener({ permissionReceiver = get() }, ContextCompat.getMainExecutor(it))
                }
            }
        } else if (shouldShowPermissionDialog) {
            // The counter goes up once per prompt. At 0 and 1 the system request launches and the
            // counter becomes 1 and then 2. At 2, if no rationale is offered, the settings dialog
            // appears instead and the counter becomes 3.
            if (
                !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                prefsLazy.value.storage.getInt(Keys.CAMERA_PERMISSION_REQUESTS_COUNT) >= 2
            ) {
                shouldShowPermissionDialog = false

                context?.also { ctx ->
                    val alertDialog = AlertDialog.Builder(ctx, 2132017489)
                        .setTitle(R.string.dialog_failure)
                        .setMessage(R.string.app_settings_manual)
                        .setPositiveButton(getString(R.string.settings_button)) { _, _ ->
                            settingsLauncher.launch(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", ctx.packageName, null)
                                )
                            )
                        }
                        .setNegativeButton(getString(R.string.cancel_button)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()

                    // The dialog buttons exist only after the dialog is shown, so the negative
                    // button's text casing is changed in the show listener.
                    alertDialog.setOnShowListener {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
                    }
                    alertDialog.show()
                }
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }

            // This increment runs for both the dialog branch and the request branch.
            val prefs = prefsLazy.value
            prefs.storage.putInt(
                Keys.CAMERA_PERMISSION_REQUESTS_COUNT,
                prefs.storage.getInt(Keys.CAMERA_PERMISSION_REQUESTS_COUNT, 0) + 1
            )
        }
    }


    private var cameraExecutor: ExecutorService? = null

    private var _binding: QrScanBinding? = null

    override fun providePresenter() = presenterLazy.value
    override fun initialize(savedInstanceState: Bundle?) {
        // Back on this screen finishes the host activity instead of popping a fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            }
        )
    }

    /**
     * Returns null before onCreateView and after clearBinding.
     */
    override fun getViewBinding() = _binding

    override fun clearBinding() {
        _binding = null
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        qrWebParam = arguments?.getString("QR_WEB_PARAM")
        phoneParam = arguments?.getString("PHONE_PARAM")
        _binding = QrScanBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the single-thread executor that onViewCreated creates.
        cameraExecutor?.shutdown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            // Resets the status bar colour that onViewCreated changed for this screen.
            it.window.statusBarColor = ContextCompat.getColor(
                it,
                R.color.colorTransparent
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (qrWebParam != null) {
            showScanner = false
            // The scanner views are hidden while manual input covers them. The destroy observer in
            // showManualInputFragment shows them again.
            binding.viewGroup.visibility = View.GONE
            showManualInputFragment()
        } else {
            showScanner = true
        }
        updateCameraPermissionState()
    }

    override fun onPause() {
        super.onPause()

        // Camera use cases are released while the screen is paused. The provider is fetched again
        // through updateCameraPermissionState in onResume.
        permissionReceiver?.unbindAll()
        permissionReceiver = null
    }

    private var permissionReceiver: ProcessCameraProvider? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(
                it,
                R.color.colorBackgroundPrimary
            )
        }
        binding.appVersionText.text = "${getString(R.string.app_header)} 2-4-4 (25221)"

        binding.btnEnterQrManually.apply {
            setSafeOnClickListener { showManualInputFragment() }
        }

        binding.infoButton.apply {
            setSafeOnClickListener {
                // Added to the back stack on top of this screen, so the info screen's back
                // handling pops back here.
                parentFragmentManager.beginTransaction()
                    .add(R.id.container, QRScanErrorInfoFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }

        binding.btnRequestPermission.apply {
            setSafeOnClickListener {
                // Setting the flag first lets the shared check actually prompt, since the same
                // check only updates the views on resume.
                shouldShowPermissionDialog = true
                updateCameraPermissionState()
            }
        }
    }
}
