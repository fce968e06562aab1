/*
 * Shows a six-digit PIN entry screen for the active user and checks the typed PIN against a stored
 * Base64 digest. On success it either hands a boolean result back to a waiting fragment or passes
 * the PIN on to AuthPresenter to continue sign-in. onCreate gathers share and push extras into
 * AuthArgs, and view setup fills in the user details and the attempts display. Keypad input
 * collects digits in stringBuilder until verifyPin runs. A per-user error counter in PinCodeStore
 * ties the methods together: ten failures block the user and return to the profiles list, and when
 * few attempts remain the keypad is hidden until the done button brings it back.
 */
package me.sign.ui.authpinscreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import app.authpin.AuthArgs
import app.authpin.AuthStateHandler
import app.authpin.AuthSubmitAction
import app.credential.util.Base64Codec
import app.credential.util.ObservableUtils
import app.authpin.AuthPresenter
import app.auth.certstore.AuthCertificateStore
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.PasscodeEntryBinding2
import app.ui.common.DialogShowListener
import extensions.hide
import extensions.show
import keyboard.KeyboardHelper
import keyboard.PinKeyboardListener
import me.sign.R
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.views.NumberKeyboardView
import app.keyrelease.SignScreenController
import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder
import app.user.BlockedUsersStore
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import timber.log.Timber

class AuthFragment : BaseFragmentWithPresenter<PasscodeEntryBinding2, AuthPresenter>() {

    /**
     * Set in onCreate from the fragment arguments; reading it before onCreate throws because it is
     * lateinit.
     */
    lateinit var presenterArguments: AuthArgs
    private var fragmentPasscodeEntryBinding: PasscodeEntryBinding2? = null
    /**
     * Resolved lazily by Koin, so the first access (possibly in onCreate) creates the presenter.
     */
    override val presenter: AuthPresenter by inject { AuthSubmitAction(this, 1)() as ParametersHolder }
    private val pinCodeStore: PinCodeStore by inject()
    val userPrefs: UserPrefsRepository by inject()
    private val certStore: AuthCertificateStore by inject()
    private val pinCodeHolder: UserPinCodeHolder by inject()
    private val blockedUsers: BlockedUsersStore by inject()
    /**
     * Buffer of typed PIN digits; verifyPin acts only when it holds exactly six, and
     * resetPinIndicator empties it.
     */
    val stringBuilder = StringBuilder()

    private var hasActiveUser: Boolean = false
    /**
     * One-shot flag: onResume clears it before routing, so the presenter routes only once per
     * request.
     */
    var navigateWhenResumed = false
    /**
     * Always true, so every resume discards a partly typed PIN.
     */
    private val clearPinOnResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to -1; if there are no arguments at all, the value is null rather
        // than -1.
        val pushSigningKeyId = arguments?.getInt("EXTRA_PUSH_SIGNING_KEY_ID", -1)
        val pushDocIdToSign = arguments?.getInt("EXTRA_PUSH_DOC_ID_TO_SIGN", -1)
        // Defaults to "0" both when the key is absent and when arguments are null, so this value
        // is never null.
        val groupUuidToSign =
            arguments?.getString("EXTRA_PUSH_GROUP_UUID_TO_SIGN", "0")
                ?: "0"
        val pushDocIdToDecrypt = arguments?.getInt("EXTRA_PUSH_DOC_TO_DECTYPT_ID", -1)

        // A multi-item share keeps the whole stream list, a single share is wrapped in a
        // one-element list, and any other action leaves uris null.
        val uris: List<Uri>? = when (arguments?.getString("EXTRA_ACTION")) {
            Intent.ACTION_SEND_MULTIPLE -> arguments?.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)

            Intent.ACTION_SEND -> arguments?.getParcelable<Uri>(Intent.EXTRA_STREAM)?.let { listOf(it) }

            else -> null
        }
        val fromPushType = arguments?.getInt("EXTRA_FROM_PUSH_TYPE", -1)

        presenterArguments = AuthArgs(
            pushSigningKeyId,
            pushDocIdToSign,
            groupUuidToSign,
            pushDocIdToDecrypt,
            uris,
            fromPushType
        )

        // When isGalreTix is true, shared URIs go straight to the document detail screen; without
        // URIs nothing happens.
        if (pinCodeHolder.isGalreTix()) {
            presenterArguments.uris?.let { presenter.navigator.showDocumentsDetail(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)

        val user = userPrefs.requireActiveUser()

        // Blocked ids are stored as strings, so the numeric id is converted before the lookup; the
        // view is still inflated and returned afterwards.
        if (blockedUsers.getBlockedUsers().contains(user.id.toString())) {
            goToProfilesList()
        }
        fragmentPasscodeEntryBinding = PasscodeEntryBinding2.inflate(inflater, container, false)

        val root = fragmentPasscodeEntryBinding!!.root
        // Returning true consumes every touch on the root, so taps on empty areas never reach
        // whatever lies beneath this screen.
        root.setOnTouchListener { _, _ -> true }
        return root
    }

    override fun onDestroy() {
        // Registering no-op listeners replaces any listener still held under these keys.
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT") { _, _ -> }
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_RESULT") { _, _ -> }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val user = userPrefs.getActiveUser()
        hasActiveUser = user != null
        if (clearPinOnResume) {
            resetPinIndicator()
        }
        // An invalidate request re-opens the auth screen through SignScreenController each time
        // this fragment resumes.
        if (arguments?.getBoolean("EXTRA_NEED_INVALIDATE_FRAGMENT") == true) {
            SignScreenController.showAuthScreen(parentFragmentManager)
        }
        if (navigateWhenResumed) {
            Timber.d("AuthFragment: onResume: navigateWHenResumed")
            navigateWhenResumed = false
            presenter.routeAuthState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Brings back the keypad that hideKeypad hid, so the PIN can be entered again.
        requireBinding().doneButton.setOnClickListener {
            // Brings back the keypad that hideKeypad took away, so the PIN can be entered again.
            requireBinding().keyboardView.visibility = View.VISIBLE
            requireBinding().indicatorCard.show()
        }

        requireBinding().keypadView.icon.setOnClickListener {
            goToProfilesList()
        }

        requireBinding().keyboardView.setListener(PinKeyboardListener(this))
        // Gives the keyboard view the two text views it updates, plus an 8 dp value converted to
        // pixels.
        requireBinding().keyboardView.postTextUpdate(
            requireBinding().displayView,
            requireBinding().infoView,
            dpToPx(8),
        )

        val user = userPrefs.getActiveUser()
        hasActiveUser = user != null

        requireBinding().keypadView.subtitleText.text = user?.maskedMobilePhone
        requireBinding().keypadView.titleText.text = user?.fullName ?: ""

        // With no active user the id -1 is used for the counter lookup.
        val userUserId = userPrefs.getActiveUser()?.id ?: -1
        val errorCounterValue = pinCodeStore.getErrorCounter(userUserId)
        val attemptsLeft = 10 - errorCounterValue

        // Example: a counter of 4 gives 10 - 4 = 6 attempts left, so the count is shown and the
        // keypad hidden; a counter of 3 leaves 7, and the keypad stays.
        if (attemptsLeft <= 6) {
            requireBinding().displayView.visibility = View.VISIBLE
            requireBinding().displayView.text = getString(R.string.attempts_left) + " " + attemptsLeft
            hideKeypad()
        }

        requireBinding().infoView.text = getString(R.string.app_description) + " 2-4-11 (37831)"

        updateAttemptsIndicator()

        // A deep link may name a released key; its owner becomes the active user.
        val authPresenter = presenter
        val paramsHolder = authPresenter.deepLinkHandler
        // A kid that matches a released key switches the active user; an unknown kid shows a
        // warning dialog and clears the deep link type and params so it is not handled again.
        val kid = paramsHolder.params["kid"]
        if (kid != null) {
            val metaList = authPresenter.releasedKeysPrefs.getAllReleasedKeys()
            val key = metaList.find { kid == it.keyId.toString() }
            if (key != null) {
                authPresenter.userPrefs.activateUserByQr(key.userOwnerId)
            } else {
                val presenterView = authPresenter.view
                if (presenterView != null) {
                    // The dialog needs the presenter's view to be this fragment; if the view is
                    // gone, only the deep link is cleared.
                    val dialog = MaterialAlertDialogBuilder((presenterView as AuthFragment).requireActivity(), 2132017498)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.key_wasnt_found)
                        .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create()
                    dialog.setOnShowListener(DialogShowListener(dialog))
                    dialog.show()
                }
                paramsHolder.type = null
                paramsHolder.params.clear()
            }
        }

        // Full-width, content-height params pinned to the bottom of the parent with a 24 dp bottom
        // margin, handed to runWhenReady.
        val layoutParamsLp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParamsLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParamsLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParamsLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParamsLp.setMargins(0, 0, 0, dpToPx(24))

        runWhenReady(layoutParamsLp)
    }

    fun verifyPin(userId: Int) {
        // Fewer or more than six buffered digits make this a no-op, so it can be called after
        // every key press.
        if (stringBuilder.length == 6) {
            Timber.d("Попытка авторизоваться")
            val enteredPin = stringBuilder.toString()
            val isPinCorrect = with(pinCodeStore) {
                var pinCodeForUser = prefs.getString(
                    PinCodeStore.Companion.pinCodeKey(
                        userId
                    ), ""
                )!!
                // An empty stored value always counts as a wrong PIN.
                if (pinCodeForUser.isNotEmpty()) {
                    // A stored value of exactly six characters is passed through savePinCode and
                    // read again, so the comparison below uses whatever form savePinCode writes.
                    if (pinCodeForUser.length == 6) {
                        savePinCode(userId, pinCodeForUser)
                        pinCodeForUser = prefs.getString(
                            PinCodeStore.Companion.pinCodeKey(
                                userId
                            ), ""
                        )!!
                    }
                    // The digest object is shared through PinCodeStore; resetting it drops any
                    // bytes left from an earlier update, which would otherwise change the hash.
                    digest.reset()
                    digest.update(enteredPin.toByteArray())
                    val hashResult = Base64Codec.encode(digest.digest())
                    Timber.i("PIN_CODE hash check")
                    hashResult == pinCodeForUser
                } else {
                    false
                }
            }
            if (isPinCorrect) {
                val verifiedPin = stringBuilder.toString()
                // Success makes this user active, keeps the PIN in memory for later steps and
                // resets the failure counter to zero.
                userPrefs.activateUserByQr(userId)
                pinCodeHolder.setPinCode(verifiedPin)
                pinCodeStore.prefs.edit {
                    putInt(PinCodeStore.Companion.errorCounterKey(userId), 0)
                }
                // A caller waiting for a result gets true, and the sign-in flow below is skipped.
                if (arguments?.getBoolean("EXTRA_LAUNCHED_FOR_AUTH_RESULT", false) == true) {
                    returnAuthResult(true)
                } else {
                    // A stored certificate with a non-null value and no Upgrading status lets the
                    // presenter proceed with the PIN directly.
                    if (certStore.prefs.contains(AuthCertificateStore.Companion.certificateKey(userId)) &&
                        certStore.prefs.getString(AuthCertificateStore.Companion.certificateKey(userId), null) != null &&
                        certStore.getReleaseStatus(userId) !is Upgrading
                    ) {
                        presenter.submitPin(verifiedPin)
                    } else {
                        Timber.d("authFragment: isupgrading ${certStore.getReleaseStatus(userId) is Upgrading}, isTempAuthCertificateMetaEmpty= ${certStore.getTempMeta(userPrefs.requireActiveUser(), verifiedPin) == null}")
                        // During an upgrade, the PIN can still go to the presenter if temporary
                        // metadata exists for this user and PIN.
                        if (certStore.getReleaseStatus(userId) is Upgrading && certStore.getTempMeta(
                                userPrefs.requireActiveUser(),
                                verifiedPin
                            ) != null
                        ) {
                            presenter.submitPin(verifiedPin)
                        } else {
                            val activeUser = userPrefs.requireActiveUser()
                            val emptyMeta = certStore.getTempMeta(
                                activeUser,
                                pinCodeHolder.requirePinCode()
                            ) == null
                            Timber.d("auth: isUpgradingFromScratch: emptyMeta = $emptyMeta release status == -1 = ${(certStore.getReleaseStatus(activeUser.id) as? Upgrading)?.requestId}")
                            // No temporary metadata and an Upgrading status whose requestId is -1
                            // opens TelbeRexFragment with checks_passed false; anything else
                            // reloads the user state from the server.
                            if (certStore.getTempMeta(
                                    activeUser,
                                    pinCodeHolder.requirePinCode()
                                ) == null && (certStore.getReleaseStatus(activeUser.id) as? Upgrading)?.requestId == -1
                            ) {
                                val upgradeFragment = TelbeRexFragment().apply {
                                    arguments = Bundle().apply { putBoolean("checks_passed", false) }
                                }
                                parentFragmentManager.beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                                    .replace(
                                        R.id.container,
                                        upgradeFragment
                                    )
                                    .addToBackStack(null)
                                    .commit()
                            } else {
                                val authPresenter = presenter
                                (authPresenter.view as AuthFragment?)?.showLoading()
                                val presenterUserPrefs = authPresenter.userPrefs
                                val request = authPresenter.fetchStatusAndKeyRequests.loadUserState(
                                    presenterUserPrefs
                                )
                                // The request runs on the IO scheduler and delivers on the main
                                // thread. Storing the subscription in the presenter's disposables
                                // lets it be disposed together with the presenter.
                                val disposable = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(request))
                                    .doOnError { AuthStateHandler(authPresenter, 0)(it) }
                                    .subscribe({ AuthStateHandler(authPresenter, 2)(it) }, { AuthStateHandler(authPresenter, 6)(it) })
                                authPresenter.disposables.add(disposable)
                            }
                        }
                    }
                }
            } else {
                // The counter is read, incremented and written back, then read again for the
                // checks that follow.
                val newErrorCounter = pinCodeStore.getErrorCounter(userId) + 1
                with(pinCodeStore) {
                    prefs.edit {
                        putInt(PinCodeStore.Companion.errorCounterKey(userId), newErrorCounter)
                    }
                }
                val errorCounter = pinCodeStore.getErrorCounter(userId)
                // The tenth failure blocks the user, clears the PIN and leaves for the profiles
                // list.
                if (errorCounter >= 10) {
                    resetPinIndicator()
                    presenter.blockUser()
                    goToProfilesList()
                } else {
                    // Example: a counter of 3 leaves 7 attempts, showing the retry text that
                    // clears after three seconds; a counter of 5 leaves 5 attempts, showing the
                    // count and hiding the keypad.
                    val errorCounterValue = 10 - errorCounter
                    when {
                        errorCounterValue >= 6 -> {
                            requireBinding().displayView.text = getString(R.string.wrong_pin_try_again)
                            Handler(Looper.getMainLooper()).postDelayed({
                                // Goes through the nullable binding because the view may already
                                // be destroyed when the delay ends.
                                fragmentPasscodeEntryBinding?.displayView?.text = ""
                            }, 3000L)
                        }
                        else -> {
                            requireBinding().displayView.text = getString(R.string.attempts_left) + " " + errorCounterValue
                            hideKeypad()
                        }
                    }

                    requireBinding().passcodeIndicator2.show()
                    requireBinding().indicatorView.hide()
                    requireBinding().displayView.hide()
                    requireBinding().indicatorView.d()
                    resetPinIndicator()
                    val vibrationEffect = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // VibrationEffect exists only from API 26; older devices use the duration-only
                    // call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrationEffect.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrationEffect.vibrate(500L)
                    }
                }
                // A caller waiting for a result is told false after every wrong PIN, which also
                // pops this screen.
                if (arguments?.getBoolean("EXTRA_LAUNCHED_FOR_AUTH_RESULT", false) == true) {
                    returnAuthResult(false)
                }
            }
            // Runs after either branch, so any path that leaves the counter at ten or more ends in
            // a block and the profiles list.
            if (pinCodeStore.getErrorCounter(userId) >= 10) {
                resetPinIndicator()
                presenter.blockUser()
                goToProfilesList()
            }
        }
    }

    /**
     * Hides the progress indicator and unlocks input, undoing showLoading.
     */
    fun hideLoading() {
        requireBinding().progressView.hideProgress()
        KeyboardHelper.unlockInput(requireActivity())
    }

    fun showLoading() {
        // Input is locked before the progress shows, so no keys can be pressed while a request
        // runs.
        KeyboardHelper.lockInput(requireActivity())
        requireBinding().progressView.showProgress()
    }

    /**
     * Sets the indicator level to zero and empties the buffer, so the next key starts a new PIN.
     */
    private fun resetPinIndicator() {
        with(requireBinding().passcodeIndicator2) {
            f?.cancel()
            setIndicatorLevel(0)
        }
        stringBuilder.clear()
    }

    fun updateAttemptsIndicator() {
        // In result mode a missing active user counts as zero errors; otherwise an active user is
        // required.
        val errorCounterValue: Int = if (arguments?.getBoolean("EXTRA_LAUNCHED_FOR_AUTH_RESULT") == true) {
            val user = userPrefs.getActiveUser()
            if (user != null) {
                pinCodeStore.getErrorCounter(user.id)
            } else {
                0
            }
        } else {
            pinCodeStore.getErrorCounter(userPrefs.requireActiveUser().id)
        }
        val attemptsLeft = 10 - errorCounterValue

        // INVISIBLE rather than GONE hides the attempts text but keeps its space in the layout.
        if (attemptsLeft >= 6) {
            fragmentPasscodeEntryBinding?.displayView?.visibility = View.INVISIBLE
        }
        fragmentPasscodeEntryBinding?.indicatorView?.show()
        fragmentPasscodeEntryBinding?.passcodeIndicator2?.hide()
    }

    private fun goToProfilesList() {
        // Clears the whole back stack, including this fragment, before the profiles list opens, so
        // back cannot return here.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        ProfilesListFragment.openProfilesList(parentFragmentManager, null)
    }

    private fun hideKeypad() {
        requireBinding().keyboardView.visibility = View.INVISIBLE
        requireBinding().indicatorCard.hide()
    }

    /**
     * Any message first stops the loading state and discards the typed PIN.
     */
    override fun showMessage(message: String) {
        hideLoading()
        resetPinIndicator()
        super.showMessage(message)
    }

    fun closeScreen() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Makes the given user active and reports a successful authorization to the waiting caller.
     */
    fun endAuth(userId: Int) {
        userPrefs.activateUserByQr(userId)
        returnAuthResult(true)
    }

    /**
     * Dismisses only dialogs held by this fragment's child manager.
     */
    fun dismissDialog() {
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
    }

    private fun returnAuthResult(isAuthorized: Boolean) {
        // The pop runs synchronously, so this screen is off the stack before the result is posted
        // under the same key the caller listens on.
        parentFragmentManager.popBackStackImmediate()
        parentFragmentManager.setFragmentResult(
            "EXTRA_LAUNCHED_FOR_AUTH_RESULT",
            bundleOf("EXTRA_AUTH_RESULT" to isAuthorized)
        )
    }

    override fun getBinding(): ViewBinding? = fragmentPasscodeEntryBinding

    /**
     * Back press finishes the whole activity instead of popping this screen; the callback is bound
     * to the view lifecycle, so it goes away with the view.
     */
    override fun observeViewModel(savedInstanceState: Bundle?) {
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
     * After this, requireBinding callers fail, and only the nullable-access paths remain usable.
     */
    override fun clearBinding() {
        fragmentPasscodeEntryBinding = null
    }
}
