/*
 * Confirms the active user on one of two paths, chosen in onViewCreated from the "esia_show_extra"
 * argument and the user's needEsia flag. On the common path it starts a status check through the
 * presenter and shows a stored QR bitmap, or asks the presenter to generate one when that fails.
 * On the ESIA path it shows a message and leaves the primary button to go back. Results come back
 * through the presenter callbacks, whose subscriptions are kept in the presenter's disposables.
 * enableForm and disableForm toggle the busy state, and handleBack decides where leaving the
 * screen goes.
 */
package me.sign.ui.confirmation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.di.FragmentBackCallback
import app.ui.binding.DetailsBinding
import app.auth.certstore.AuthCertificateStore
import confirmation.ConfirmationType
import ui.confirmation.support.UserConfirmationPresenter
import app.fragments.MapConsumer
import java.util.HashMap
import keyboard.KeyboardHelper
import app.keyrelease.SignScreenController
import me.sign.R
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import me.sign.ui.start.StartFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import presenter.Presenter
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import app.work2.CipherSession
import app.authpin.FragmentTransactions
import app.user.UserPrefsRepository
import app.credential.util.Base64Codec
import app.credential.util.FragmentResultHelper
import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import app.certificate2.ViewUtils

class UserConfirmationFragment : BaseFragmentWithPresenter<DetailsBinding, UserConfirmationPresenter>(), MapConsumer {

    /**
     * Set in onCreateView and dropped in clearBinding, so the view hierarchy is not kept after the
     * view is destroyed; getBinding hands it to the base class.
     */
    private var binding: DetailsBinding? = null
    /**
     * Assigned in onViewCreated. The primary button's click handler reads it, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var confirmationType: ConfirmationType
    private val userPrefs: UserPrefsRepository by inject()
    private val authCertStore: AuthCertificateStore by inject()
    /**
     * Koin creates the presenter with this fragment as its parameter; the same instance is
     * returned from getPresenter.
     */
    private val presenterLazy: UserConfirmationPresenter by inject { parametersOf(this) }

    /**
     * Undoes disableForm by hiding the progress bar, enabling the primary button and unlocking
     * keyboard input.
     */
    fun enableForm() {
        ViewUtils.hide(requireBinding().progressBar)
        requireBinding().primaryButton.isEnabled = true
        KeyboardHelper.unlockInput(requireActivity())
    }

    /**
     * Puts the screen in a busy state so that no second confirmation can be started while one
     * runs.
     */
    fun disableForm() {
        requireBinding().primaryButton.isEnabled = false
        KeyboardHelper.lockInput(requireActivity())
        ViewUtils.show(requireBinding().progressBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return DetailsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onPause() {
        super.onPause()
        // Each pause registers an empty listener for the "EXTRA_LAUNCHED_FOR_RESULT" key, so a
        // result under that key is received and ignored.
        FragmentResultHelper.setResultListener(this, "EXTRA_LAUNCHED_FOR_RESULT") { _, _ -> }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle counts as false.
        val esiaShowExtra = arguments?.getBoolean("esia_show_extra", false)
            ?: false
        confirmationType = if (esiaShowExtra) ConfirmationType.ESIA else ConfirmationType.COMMON
        val activeUser = userPrefs.getActiveUser()
        // needEsia can be true while the type is COMMON. Example: the argument is false and the
        // user's needEsia is true. The ESIA views then show, but the primary button still calls
        // accept.
        val needEsia = activeUser?.needEsia == true || esiaShowExtra
        Timber.d("Подтверждение пользователя, confirmationType = $confirmationType, needEsia = $needEsia")
        requireBinding().apply {

            //В зависимости от состояния в зависимости от механизма подтверждения
            contentGroup.visibility = if (!needEsia) View.VISIBLE else View.GONE
            // logoutUnitGroup is always the opposite of contentGroup.
            logoutUnitGroup.visibility = if (needEsia) View.VISIBLE else View.GONE
            primaryText.setText(
                if (needEsia) R.string.user_confirmation_esia_message
                else R.string.user_confirmation_completed_message
            )

            secondaryButton.setOnClickListener {
                handleBack()
            }

            // This button shows only on the common path. It opens EsiaConfirmationFragment on the
            // back stack, so Back returns here.
            logoutButton.visibility = if (!needEsia) View.VISIBLE else View.GONE
            logoutButton.setOnClickListener {
                FragmentTransactions.beginWithAnimations(
                    parentFragmentManager,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in_dialog,
                    R.anim.fade_out_dialog
                )
                    .replace(R.id.container, EsiaConfirmationFragment())
                    .addToBackStack(null)
                    .commit()
            }

            if (!needEsia) {
                try {
                    // The status check runs inside Single.fromCallable, so it executes only on
                    // subscription. Its disposable joins the presenter's disposables so that it
                    // can be cleared together with the presenter.
                    val value = presenterLazy
                    val disposable = SubscriptionFactory.subscribe(
                        ObservableUtils.subscribeIo(
                            ObservableUtils.toObservable(Single.fromCallable { value.checkConfirmationStatus() })
                        ),
                        value::onSuccess,
                        value::onError
                    )
                    value.disposables.add(disposable)
                    // The QR image is kept as a Base64 string under QR_BITMAP_BYTES.
                    val bytes = Base64Codec.decode(userPrefs.prefsManager.getStringOrDefault(PrefsManager.Keys.QR_BITMAP_BYTES, ""))
                    // The length argument decodes the same string a second time, so it equals
                    // bytes.size. When the bytes are not an image, decodeByteArray returns null.
                    // Assigning null to the non-null Bitmap throws, which sends control into the
                    // catch block below.
                    val bitmap: Bitmap = BitmapFactory.decodeByteArray(
                        bytes, 0,
                        Base64Codec.decode(userPrefs.prefsManager.getStringOrDefault(PrefsManager.Keys.QR_BITMAP_BYTES, "")).size)
                    imageView.setImageBitmap(bitmap)
                } catch (e: RuntimeException) {
                    //Отображение заглушки с QR кодом если (значит QR-код не сформирован)
                    val value = presenterLazy
                    // The fallback builds the QR image for the active user. The bitmap, or the
                    // error, is delivered to onBitmapSuccess or onBitmapError.
                    val user = value.userPrefs.requireActiveUser()
                    val disposable = SubscriptionFactory.subscribe(
                        ObservableUtils.subscribeIo(ObservableUtils.toObservable(value.imageGenerator.createImageFlow(user))),
                        value::onBitmapSuccess,
                        value::onBitmapError
                    )
                    value.disposables.add(disposable)
                }

            }

            primaryButton.setOnClickListener {
                // COMMON starts the confirmation. ESIA only leaves the screen, because that
                // confirmation happens in EsiaConfirmationFragment.
                when (confirmationType) {
                    ConfirmationType.COMMON -> {
                        accept(null)
                    }

                    ConfirmationType.ESIA -> {
                        handleBack()
                    }
                }

            }
            // With "update_extra", the confirmation starts at once without a tap, whatever the
            // type.
            if (arguments?.getBoolean("update_extra", false) == true) {
                accept(null)
            }
        }
    }

    /**
     * The form is disabled first, and then checkConfirmationStatus is called directly on the
     * calling thread. Only a thrown error is logged here and re-enables the form; on success the
     * form stays disabled. runOnUiThread runs at once when the caller is already on the UI thread.
     */
    override fun accept(extraMap: HashMap<*, *>?) {

        requireActivity().runOnUiThread { disableForm() }

        runCatching {
            presenterLazy.checkConfirmationStatus()
        }.onFailure {

            Timber.e(it)

            requireActivity().runOnUiThread { enableForm() }
        }

    }

    /**
     * The title depends only on the "esia_show_extra" argument, not on the user's needEsia flag.
     */
    override fun getToolbar(): CipherSession {
        return CipherSession(
            requireBinding().buttonPanel.root,
            ToolbarHomeItem.BACK_ARROW,
            title = if (arguments?.getBoolean("esia_show_extra", false) == true) {
                getString(R.string.user_confirmation_toolbar_title)
            } else {
                getString(R.string.user_confirmation_term_password_change)
            }
        )
    }

    override fun getPresenter(): Presenter {
        return presenterLazy
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, FragmentBackCallback(16, this))
    }

    override fun onToolbarHomeClick(item: ToolbarHomeItem) {
        handleBack()
    }

    override fun clearBinding() {
        binding = null
    }

    /**
     * Three cases. If the active user's certificate release status is Upgrading, the auth screen
     * is shown. Otherwise, with more than one back-stack entry, only the top entry is popped; for
     * example, a count of 3 leaves 2. With one entry or none, the whole stack is cleared and
     * StartFragment takes its place.
     */
    fun handleBack() {
        val count: Int = parentFragmentManager.backStackEntryCount
        if (authCertStore.getReleaseStatus(userPrefs.requireActiveUser().id) is Upgrading) {
            SignScreenController.showAuthScreen(parentFragmentManager)
        } else {
            if (count > 1) {
                parentFragmentManager.popBackStack()
            } else if (count <= 1) {
                //Очистка для очистки стека
                parentFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                // After clearing, StartFragment replaces the container and is recorded as
                // "start_fragment", so the stack holds exactly that one entry.
                FragmentTransactions.beginWithAnimations(
                    parentFragmentManager,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in_dialog,
                    R.anim.fade_out_dialog
                )
                    .replace(
                        R.id.container,
                        StartFragment()
                    )
                    .addToBackStack("start_fragment")
                    .commit()
            }
        }
    }

}
