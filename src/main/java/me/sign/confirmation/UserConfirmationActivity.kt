/*
 * Lets the user confirm their identity in one of two layouts. The ESIA layout is used when the
 * profile is already ESIA-confirmed or the caller asks for it. Otherwise the screen binds and
 * shows a stored QR code. The confirm button starts a PIN flow, and only a correct PIN leads to
 * confirmUser. That method picks one of three confirmation calls from the presenter's rules and
 * profile state, runs it on the IO scheduler and hands the result to presenter callbacks on the
 * main thread. The presenter owns the repositories, the profile manager and every disposable.
 */
package me.sign.confirmation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import c.c_2
import cache.ProfileStore
import cache.QrCodeStore
import databinding.ActivityUserConfirmationBinding
import extensions.decodeBytes
import extensions.invisible
import extensions.observeOnMain
import extensions.subscribeOnIo
import extensions.subscribeWithResult
import extensions.visible
import managers.ProfileManager
import me.sign.PrefsManager.Keys
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.confirmation.esia.EsiaConfirmationActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import s9.k_2
import screen.ScreenLock
import timber.log.Timber
import toolbar.ToolbarConfig
import userconfirmation.UserConfirmationPresenter
import java.util.concurrent.Callable

class UserConfirmationActivity : BasePresenterActivity<ActivityUserConfirmationBinding, UserConfirmationPresenter>() {

    private val userInfo: ProfileManager by inject()
    private val presenter by viewModel<UserConfirmationPresenter>(ownerProducer = { this })
    /**
     * Any result that does not report a correct PIN is ignored, so the screen stays as it is.
     */
    private val confirmLauncher = i({
        if (it.isCorrectPin) confirmUser()
    }, c_2())

    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityUserConfirmationBinding.inflate(layoutInflater) }

    /**
     * Returns the screen to idle after an attempt: it hides the spinner, re-enables the confirm
     * button and releases the ScreenLock held for this activity.
     */
    fun hideProgress() {
        binding.progressBar.invisible()
        binding.btnConfirmActivation.isEnabled = true
        ScreenLock.unlock(this)
    }


    fun confirmUser() {
        // The spinner is posted to the UI thread so it can be shown even when this method is
        // reached from a non-UI callback.
        runOnUiThread { binding.progressBar.visible() }
        val profileManager = presenter.profileManager
        val profile = profileManager.getProfile()
        // Falls back to the cached values when the profile is not available
        val qrCode = profileManager.getProfile()?.qrCode ?: QrCodeStore.state.value ?: ""
        // The phone number uses the same fallback chain as the QR code.
        val phone = profileManager.getProfile()?.phone ?: ProfileStore.state.value?.phone ?: ""
        // The id becomes -1 when neither the live profile nor the cached one exists, and that -1
        // is still passed to the rules below.
        val id = (profileManager.getProfile() ?: ProfileStore.state.value)?.id ?: -1
        // A blank QR code or phone is only logged; the method carries on and can still pass the
        // blank values to confirmByQrCode.
        if (qrCode.isBlank() || phone.isBlank()) {
            Timber.c(
                IllegalStateException(
                    "ConfirmIdentityPresenter: QR($qrCode) \u0438 Phone($phone) \u043d\u0435 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u044b"
                )
            )
        }
        val rules = presenter.confirmationRules
        val isConfirmed = rules.isConfirmed(id)
        val repository = presenter.confirmationRepository
        // Branch order matters: an id that is already confirmed always does a full confirm. A
        // registered profile does a full confirm only when an update is required. For example, if
        // isRegistered is true and isUpdateRequired is false, confirmByQrCode(qrCode, phone) runs.
        // A null or unregistered profile falls through to requestConfirmation.
        val confirmation = when {
            isConfirmed -> repository.confirm(profileManager)
            profile != null && profile.isRegistered ->
                if (rules.isUpdateRequired(id)) repository.confirm(profileManager)
                else repository.confirmByQrCode(qrCode, phone)
            else -> k_2.c(Callable { presenter.requestConfirmation() })
        }
        // The subscription is registered with the presenter, so it lives with the presenter;
        // success and failure go to onConfirmationSuccess and onConfirmationError.
        presenter.addDisposable(
            ea.c_2(confirmation.subscribeOnIo().observeOnMain(), { }, 0)
                .l({ presenter.onConfirmationSuccess(it) }, { presenter.onConfirmationError(it) })
        )
    }

    private fun setClickListener() = with(binding) {
        btnConfirmActivation.setOnClickListener {
            confirmLauncher.launch(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val esiaShowExtra = intent.getBooleanExtra(ARG_ESIA_SHOW, false)
        // A missing extra reads as false, so only an ESIA-confirmed profile switches the layout in
        // that case.
        val esiaConfirmed: Boolean = userInfo.getProfile()?.isEsiaConfirmed == true || esiaShowExtra

        binding.apply {
            // The two groups are mutually exclusive: exactly one of them is visible.
            commonConfirmGroup.visibility = if (esiaConfirmed) View.GONE else View.VISIBLE
            jalviLiaGroup.visibility = if (esiaConfirmed) View.VISIBLE else View.GONE

            tvWelcome.setText(
                if (esiaConfirmed) R.string.user_confirmation_view_esia_description
                else R.string.user_confirmation_view_activation_description
            )

            btnEsiaConfirmation.setOnClickListener {
                startActivity(Intent(this@UserConfirmationActivity, EsiaConfirmationActivity::class.java))
            }

            infoButton.apply {
                visibility = if (esiaConfirmed) View.GONE else View.VISIBLE

                setOnClickListener {
                    UserConfirmationDialog().show(
                        supportFragmentManager,
                        UserConfirmationDialog::class.java.simpleName
                    )
                }
            }
        }

        // QR binding and display happen only for the non-ESIA layout.
        if (!esiaConfirmed) {
            try {
                // The background bindQrCode request is registered before the stored bitmap is
                // decoded, so it still runs when decoding throws.
                presenter.addDisposable(
                    ea.a_2(2, Callable { presenter.bindQrCode() }).subscribeOnIo().observeOnMain()
                        .subscribeWithResult({ presenter.onQrCodeBound(it) }, { presenter.onQrCodeBindError(it) })
                )
                // The preference is read and decoded twice, once for the bytes and once for the
                // length, so both reads must give the same data.
                val bytes = userInfo.prefs.getString(Keys.QR_BITMAP_BYTES, "").decodeBytes()
                // decodeByteArray returns null for undecodable data; assigning null to the
                // non-null Bitmap throws a NullPointerException, which the RuntimeException
                // handler below catches.
                val qrCodeBitmap: Bitmap = BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    userInfo.prefs.getString(Keys.QR_BITMAP_BYTES, "").decodeBytes().size
                )
                binding.ivQrCode.setImageBitmap(qrCodeBitmap)
            } catch (e: RuntimeException) {
                // The stored QR code could not be shown, so it is loaded again
                val profile = presenter.profileManager.requireProfile()
                presenter.addDisposable(
                    presenter.qrCodeRepository.loadQrCode(profile).subscribeOnIo().observeOnMain()
                        .subscribeWithResult({ presenter.onQrCodeLoaded(it) }, { presenter.onQrCodeLoadError(it) })
                )
            }
        }

        setClickListener()

        // With the update extra, confirmation starts as soon as setup is done, without going
        // through the PIN launcher.
        if (intent.getBooleanExtra(ARG_UPDATE, false)) {
            confirmUser()
        }
    }

    companion object {
        internal const val ARG_ESIA_SHOW = "esia_show_extra"
        internal const val ARG_UPDATE = "update_extra"
    }

    /**
     * The toolbar shows a back arrow and the confirmation title.
     */
    override val host get() = ToolbarConfig(findViewById(R.id.toolbar), ToolbarHomeItem.BACK_ARROW, title = getString(R.string.user_confirmation_view_title))
    override fun getPresenter(): UserConfirmationPresenter = presenter
}
