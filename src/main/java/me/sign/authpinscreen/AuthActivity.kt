/*
 * A PIN-code login screen that checks the six-digit PIN entered on the number keyboard against a
 * stored hash for a profile. onCreate reads push and share data from the launching intent into
 * AuthArguments. It then wires the header and keyboard buttons, shows the active profile and warns
 * when few attempts remain, and handles a pending deeplink. A completed PIN goes into currentPin
 * through onPinComplete, and verifyPin then either starts a session and moves on, or counts a
 * failure. After MAX_PIN_ATTEMPTS failures it resets the profile and opens the profile list. The
 * shouldClearPin flag is shared by the launchers, buttons and onResume, and decides whether typed
 * digits are wiped when the screen comes back.
 */
package me.sign.authpinscreen

import ae.AuthArguments
import ae.AuthPresenter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit

import b5.disableUserInteraction
import b5.enableUserInteraction

import c5.StringUtils
import c5.applyDialogStyle
import c5.hide

import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.profiles_list.view.ProfilesListActivity
import me.sign.views.NumberKeyboardView

import o7.AuthPushHelper

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import qb.Navigation

import td.PinStorage
import td.ProfileManager
import td.SessionManager

import tf.SecureStorage

import timber.log.Timber

import ve.AuthBinding

/**
 * View авторизации по PIN-коду.
 */
class AuthActivity : BasePresenterActivity<AuthBinding, AuthPresenter>() {

    /**
     * Inflated on first access; NONE skips locking, so it must only be read on the main thread.
     */
    override val binding: AuthBinding by lazy(LazyThreadSafetyMode.NONE) { AuthBinding.inflate(layoutInflater) }
    /**
     * The presenter receives this activity as its Koin parameter.
     */
    override val presenter: AuthPresenter by inject { parametersOf(this) }

    /**
     * Holds a reference back to this activity, cleared in onDestroy.
     */
    private val pushHelper = AuthPushHelper(this)
    private val pinStorage: PinStorage by inject()
    private val profileManager: ProfileManager by inject()
    private val secureStorage: SecureStorage by inject()
    private val sessionManager: SessionManager by inject()

    /**
     * Digits being checked; verifyPin acts only when exactly 6 characters are present.
     */
    private val currentPin = StringBuilder()

    /**
     * Assigned at the start of onCreate, before super.onCreate runs.
     */
    private lateinit var arguments: AuthArguments

    /**
     * When true, onResume wipes typed digits; it is set back to true when the sign or decrypt
     * screens return, and set to false before leaving for the profile list.
     */
    private var shouldClearPin = true
    /**
     * Refreshed in onCreate and onResume from whether an active profile exists.
     */
    private var hasProfile = false

    /**
     * The result is ignored; returning only re-arms PIN clearing.
     */
    private val signLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { shouldClearPin = true }
    private val decryptLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { shouldClearPin = true }
    /**
     * Any return from onboarding closes this screen.
     */
    private val onboardingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing int extras become -1; uris are filled only for share intents.
        arguments = AuthArguments(
            pushSigningKeyId = intent.getIntExtra(EXTRA_PUSH_SIGNING_KEY_ID, -1),
            pushDocIdToSign = intent.getIntExtra(EXTRA_PUSH_DOC_ID_TO_SIGN, -1),
            pushGroupUuidToSign = intent.getStringExtra(EXTRA_PUSH_GROUP_UUID_TO_SIGN),
            pushDocIdToDecrypt = intent.getIntExtra(EXTRA_PUSH_DOC_TO_DECTYPT_ID, -1),
            uris = when (intent?.action) {
                // Several shared streams are passed on as a list.
                Intent.ACTION_SEND_MULTIPLE -> {
                    intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
                }

                // A single shared stream is wrapped in a one-element list, or gives null when
                // absent.
                Intent.ACTION_SEND -> {
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { listOf(it) }
                }

                else -> {
                    // Other actions carry no URIs.
                    null
                }
            },
            fromPushType = intent.getIntExtra(EXTRA_FROM_PUSH_TYPE, -1),
        )
        // Shared URIs go to pushHelper only when the active profile already has an authenticated
        // session.
        if (sessionManager.isAuthenticatedForActiveProfile()) {
            arguments.uris?.let { pushHelper.handleRemoteMessage(it) }
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Logout resets the profile, then leaves for the profile list without clearing the PIN.
        binding.authNotComLogout.setOnClickListener {
            presenter.resetProfile()
            startActivity(ProfilesListActivity.newIntent(this, null))
            shouldClearPin = false
            finish()
        }

        // Same navigation as logout, but the profile is not reset.
        binding.profileHeader.switchProfileButton.setOnClickListener {
            startActivity(ProfilesListActivity.newIntent(this, null))
            shouldClearPin = false
            finish()
        }

        // s!! throws if the keyboard ever reports a null PIN.
        binding.keyboardLayout.setListener { s: String? ->
            this.onPinComplete(
                s!!
            )
        }
        NumberKeyboardView.setupViews(binding.keyboardLayout, binding.errorPinCodeText, binding.appVersion, dpToPx(8))

        val header = binding.profileHeader
        // The name and email come from the active profile; the email falls back to an empty string
        // when none is active.
        val profile = profileManager.getActive()
        hasProfile = profile != null
        header.profileName.text = profile?.getFullName()
        header.profileEmail.text = profile?.eMail ?: ""

        val current = profileManager.getActive()
        // With no active profile, failures are read under id -1. Example: 4 stored failures leave
        // 10 - 4 = 6, so the count is shown and the keyboard is replaced by the error input.
        val id: Int = current?.id ?: -1
        val counter = pinStorage.getFailedAttemptsCount(id)
        val remaining = MAX_PIN_ATTEMPTS - counter
        if (remaining <= 6) {
            binding.errorPinCodeText.visibility = View.VISIBLE
            binding.errorPinCodeText.setText(
                getString(R.string.auth_view_attempts_count)
                    .toString() + " " + remaining
            )
            showErrorInput()
        }
        binding.appVersion.text = getString(R.string.common_app_version).toString() + " 2-3-2 (19489)"
        resetErrorViews()

        handleDeeplink()

        showDelayed { setupUI() }
    }

    // Opens the profile referenced by the deeplink key id or reports that it is missing
    private fun handleDeeplink() {
        val authPresenter = presenter
        val deeplink = authPresenter.deeplink
        // The kid parameter is matched against the string form of released key ids.
        val kid = deeplink.params["kid"] as String?
        if (kid != null) {
            val key = authPresenter.releasedKeysRepository.getAll().firstOrNull { kid == it.id.toString() }
            if (key != null) {
                // Switches to the profile that owns the matched key.
                authPresenter.profileSwitcher.switchTo(key.profileId)
            } else {
                // The dialog needs the presenter's view; without it no alert appears, but the
                // deeplink is still cleared.
                val authView = authPresenter.view
                if (authView != null) {
                    val builder = AlertDialog.Builder(authView, R.style.MyDialog)
                    builder.setTitle(R.string.error_strings_ATTENTION_title)
                    builder.setMessage(R.string.auth_view_deeplink_not_exist_profile_alert)
                    builder.setPositiveButton(R.string.button_close) { dialog, _ -> dialog.dismiss() }
                    val dialog = builder.create()
                    dialog.applyDialogStyle()
                    dialog.show()
                }
                // Clearing type and params means a later handleDeeplink call finds no kid and does
                // nothing.
                deeplink.type = 0
                deeplink.params.clear()
            }
        }
    }

    /**
     * Only a PIN of exactly 6 characters is handled; any other length returns at once.
     */
    fun verifyPin(profileId: Int) {
        if (currentPin.length == 6) {
            // When failures were already exhausted, typed digits are dropped, the profile is reset
            // and the profile list opens.
            if (pinStorage.getFailedAttemptsCount(profileId) >= MAX_PIN_ATTEMPTS) {

                clearPinInput()
                presenter.resetProfile()
                startActivity(ProfilesListActivity.newIntent(this, null))
                finish()
            }
        } else {
            return
        }
        Timber.d("Попытка авторизоваться")
        val pinCodeInput = currentPin.toString()
        val pinCodeToVerifyKey = PinStorage.pinCodeKey(profileId)
        // An empty string means no PIN is stored, so isCorrect stays false and the attempt counts
        // as a failure.
        var pinCodeForUser = pinStorage.defPref.getString(pinCodeToVerifyKey, "")!!
        var isCorrect = false
        if (pinCodeForUser.length > 0) {
            // A stored value exactly 6 characters long is passed through savePin and reread before
            // the comparison.
            if (pinCodeForUser.length == LENGTH_AFTER_CHANGE) {
                pinStorage.savePin(profileId, pinCodeForUser)
                pinCodeForUser = pinStorage.defPref.getString(PinStorage.pinCodeKey(profileId), "")!!
            }
            // The digest is shared through pinStorage, so it is reset to drop earlier input; the
            // hex of the UTF-8 bytes' hash must equal the stored string.
            val messageDigest = pinStorage.md
            messageDigest.reset()
            messageDigest.update(pinCodeInput.toByteArray(Charsets.UTF_8))
            val hashededPin = messageDigest.digest()
            val hashResult = StringUtils.toHex(hashededPin)
            Timber.a("PIN_CODE check")
            if (hashResult == pinCodeForUser) isCorrect = true
        }
        if (isCorrect) {
            // On success the profile becomes active, a session starts with the PIN, and the
            // failure counter returns to 0.
            profileManager.setActiveProfileId(profileId)
            sessionManager.startSession(pinCodeInput)
            pinStorage.defPref.edit {
                putInt(PinStorage.failedAttemptsKey(profileId), 0)
            }
            // A caller that asked for a result gets true back, and no further navigation happens.
            if (intent.getBooleanExtra(EXTRA_LAUNCHED_FOR_AUTH_RESULT, false)) {
                finishWithAuthResult(true)
            } else {
                // Authorization proceeds only when secure storage holds a non-null value under
                // this profile's key; otherwise onboarding starts.
                if (secureStorage.prefs.contains(SecureStorage.keyFor(profileId)) &&
                    secureStorage.prefs.getString(
                            SecureStorage.keyFor(profileId),
                            null
                        ) != null
                ) {
                    presenter.authorize(pinCodeInput)
                } else {
                    val intent = Navigation.createOnboardingIntent(this)
                    onboardingLauncher.launch(intent)
                }
            }
        } else { // wrong pin
            // The incremented count is written, then reread. Example: 9 earlier failures become
            // 10, reaching the limit.
            val failedCount = pinStorage.getFailedAttemptsCount(profileId) + 1
            pinStorage.defPref.edit {
                putInt(PinStorage.failedAttemptsKey(profileId), failedCount)
            }
            val notCompleted = pinStorage.getFailedAttemptsCount(profileId)
            if (notCompleted >= MAX_PIN_ATTEMPTS) {
                // Too many failed attempts
                clearPinInput()
                presenter.resetProfile()
                startActivity(ProfilesListActivity.newIntent(this, null))
                finish()
            } else { // show error message
                // Example: 3 failures leave 7, giving the short message that clears after 3000 ms;
                // 5 failures leave 5, so the count is shown and the keyboard is hidden.
                val attemptsLeft = MAX_PIN_ATTEMPTS - notCompleted
                if (attemptsLeft >= 6) {
                    binding.errorPinCodeText.text = getString(R.string.auth_view_error_pincode_incorrect)
                    Handler(Looper.getMainLooper()).postDelayed({ resetErrorViews() }, 3000)
                } else {
                    binding.errorPinCodeText.text =
                        (getString(R.string.auth_view_attempts_count).toString() + " "
                                + attemptsLeft)
                    showErrorInput()
                }
                // The normal indicator is swapped for the error indicator until resetErrorViews
                // restores it.
                binding.passcodeIndicator.hide()
                binding.errorPasscodeIndicator.visibility = View.VISIBLE
                binding.errorPinCodeText.visibility = View.VISIBLE
                binding.errorPasscodeIndicator.d()
                clearPinInput()
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).also {
                    // VibrationEffect exists from API 26; older devices use the plain 500 ms
                    // vibrate call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        it.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        it.vibrate(500)
                    }
                }
            }
        }
    }

    private fun setupUI() {
    }

    /**
     * Always reports RESULT_OK; success or failure travels in the EXTRA_AUTH_RESULT boolean.
     */
    fun finishWithAuthResult(authResult: Boolean) {
        val intent = Intent()
        intent.putExtra(EXTRA_AUTH_RESULT, authResult)
        this.setResult(RESULT_OK, intent)
        this.finish()
    }

    /**
     * Restores the normal indicator, but hides the error text only when at least 6 attempts
     * remain, so a low-attempts warning stays visible.
     */
    fun resetErrorViews() {
        val notCompleted = pinStorage.getFailedAttemptsCount(profileManager.getActive()?.id ?: -1)
        val attempts = MAX_PIN_ATTEMPTS - notCompleted
        if (attempts >= 6) {
            binding.errorPinCodeText.visibility = View.INVISIBLE
        }
        binding.errorPasscodeIndicator.hide()
        binding.passcodeIndicator.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Drops the helper's activity reference so it does not outlive this screen.
        pushHelper.activity = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        hasProfile = profileManager.getActive() != null
        // Digits stay only when a path turned shouldClearPin off.
        if (shouldClearPin) clearPinInput()
    }

    /**
     * The skeleton is hidden before input is re-enabled; showLoading reverses this order.
     */
    fun hideLoading() {
        binding.skeleton.hideSkeleton()
        enableUserInteraction()
    }

    fun showLoading() {
        disableUserInteraction()
        binding.skeleton.showSkeleton()
    }

    /**
     * Cancels f when set, resets the indicator to level 0 and empties currentPin.
     */
    fun clearPinInput() {
        val ind = binding.passcodeIndicator
        val flash = ind.f
        if (flash != null) flash.cancel()
        ind.setIndicatorLevel(0)
        currentPin.clear()
    }

    /**
     * Replaces the keyboard with the error input view.
     */
    fun showErrorInput() {
        binding.keyboardLayout.visibility = View.INVISIBLE
        binding.errorInputPinCode.visibility = View.VISIBLE
    }

    /**
     * Any previous digits are replaced by the completed PIN before the base class receives it.
     */
    override fun onPinComplete(pinCode: String) {
        hideLoading()

        clearPinInput()
        currentPin.append(pinCode)
        super.onPinComplete(pinCode)
    }

    /**
     * Runs only when an EditText had focus before dispatch, and hides the soft keyboard on an
     * ACTION_UP that falls outside that field.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        val output = super.dispatchTouchEvent(ev)
        if (v is EditText) {
            val focusedView = currentFocus
            val sourceCoordinates = IntArray(2)
            val x: Float
            val y: Float
            var left = 0f
            var right = 0f
            var top = 0f
            var bottom = 0f
            if (focusedView != null) {
                focusedView.getLocationOnScreen(sourceCoordinates)
                left = focusedView.left.toFloat()
                right = focusedView.right.toFloat()
                top = focusedView.top.toFloat()
                bottom = focusedView.bottom.toFloat()
            } else {
                Timber.b("View focus is null")
            }

            // This maps the touch into the field's parent coordinates. Example: screen x 100, left
            // 20, right 220, rawX 350 gives 350 + 20 - 100 = 270, which is outside.
            x = ev.rawX + left - sourceCoordinates[0]
            y = ev.rawY + top - sourceCoordinates[1]

            if (ev.action == MotionEvent.ACTION_UP && (x < left || x >= right || y < top || y > bottom)) {
                val isoPref = getSystemService(INPUT_METHOD_SERVICE)
                val imm = isoPref as InputMethodManager?
                if (imm != null) {
                    val currentView = window.currentFocus
                    if (currentView != null) {
                        imm.hideSoftInputFromWindow(currentView.windowToken, 0)
                    }
                }
            }
        }
        return output
    }

    override fun onBackPressed() {
        // finishAffinity also closes the activities below this one in the task.
        this.finishAffinity()
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_VALUE2: Int = 0

        /**
         * Failures allowed per profile before it is reset; 6 or fewer remaining triggers the count
         * warning.
         */
        private const val MAX_PIN_ATTEMPTS = 10

        /**
         * The stored PIN value length that makes verifyPin re-save it.
         */
        private const val LENGTH_AFTER_CHANGE = 6

        /**
         * Intent keys read in onCreate to build AuthArguments; an absent int value defaults to -1.
         */
        private const val EXTRA_PUSH_SIGNING_KEY_ID = "EXTRA_PUSH_SIGNING_KEY_ID"
        private const val EXTRA_PUSH_DOC_ID_TO_SIGN = "EXTRA_PUSH_DOC_ID_TO_SIGN"
        private const val EXTRA_PUSH_GROUP_UUID_TO_SIGN = "EXTRA_PUSH_GROUP_UUID_TO_SIGN"
        private const val EXTRA_PUSH_DOC_TO_DECTYPT_ID = "EXTRA_PUSH_DOC_TO_DECTYPT_ID"
        private const val EXTRA_FROM_PUSH_TYPE = "EXTRA_FROM_PUSH_TYPE"
        /**
         * A caller sets this to true to receive EXTRA_AUTH_RESULT instead of continuing to
         * authorization.
         */
        private const val EXTRA_LAUNCHED_FOR_AUTH_RESULT = "EXTRA_LAUNCHED_FOR_AUTH_RESULT"
        private const val EXTRA_AUTH_RESULT = "EXTRA_AUTH_RESULT"
    }
}
