/*
 * Tests the password, SMS code and rebind screens. Each test seeds a user on the stub server,
 * starts the app and puts the screen under test in the container with open, which also hooks
 * recordMessages so snackbar texts land in messages. SMS codes arrive only through deliverSms,
 * which plays the Play services broadcast and the consent screen's result. Outcomes are checked by
 * the screen shown, by the stub user's fields, by server.requests and by Koin stores. Countdowns
 * are checked by moving the main Looper's clock with idleFor.
 */
package me.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.shared.DefaultHolder
import app.sync2.FetchStatusRepository
import app.ui.binding.btnSubmit
import app.ui.binding.etNewPassword
import app.ui.binding.etRepeatPassword
import app.ui.binding.etSmsCode
import app.user.BlockedUsersStore
import app.user.UserPrefsRepository
import me.sign.ui.profiles_list.view.ProfilesListFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.passwordforgot.PasswordForgotFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.rebind.RebindFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import user.details.UserDetails
import java.time.Duration

/** Password → PIN, setting the password, the forgotten password, rebind; the SMS code comes by the consent stand-in. */
class PasswordTest : AppTest() {
    /**
     * Ten characters, Latin letters and digits, so it passes every rule the set-password test
     * tries.
     */
    private val password = "Abcdef1234"

    /** Registration's end state: the user from status/, saved and active (as QR entry leaves it). */
    private fun registeredUser(status: String, password: String? = null, needsms: Boolean = false): Pair<StubServer.User, UserDetails> {
        // Launches first, so the Koin graph and activity exist before the status fetch.
        launch()
        assertTrue(runUntil { screen() is StartFragment })
        // nanoTime keeps the QR unique per test; the phone is "7999" plus seven random digits,
        // e.g. 79991234567.
        val seeded = server.seedUser("QR-PASS-" + System.nanoTime(), "7999" + (1000000..9999999).random())
        seeded.status = status
        seeded.password = password
        seeded.needsms = needsms
        val user = koin<FetchStatusRepository>().fetchStatus(seeded.qr, seeded.phone).blockingGet()
        // Puts the user both in DefaultHolder.DEFAULT and, saved and activated, in the prefs
        // repository.
        DefaultHolder.DEFAULT.set(user)
        koin<UserPrefsRepository>().run { updateUser(user); activateUserByQr(user.id) }
        return seeded to user
    }

    /** Opens a screen the way the code routes to it (replace in the container, on the back stack). */
    private fun <F : Fragment> open(fragment: F): F {
        // The wait uses ===, so it passes only once this very instance is on screen; recording
        // starts after that because the screen's views then exist.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit()
        assertTrue(runUntil { screen() === fragment })
        recordMessages()
        return fragment
    }

    /** The screen QR entry opens for an activated user. */
    private fun fromPassToPin(user: UserDetails) = open(FromPassToPinFragment().apply {
        arguments = Bundle().apply {
            putBoolean("is_new_pass_param", false)
            putBoolean("need_run_accel_param", false)
            putInt("user_id_param", user.id)
        }
    })

    /** The SMS stand-in: Play services' consent broadcast, then the user's consent with the message. */
    private fun deliverSms(message: String, consentResult: Int = Activity.RESULT_OK) {
        // Carries only an action. The app's receiver is expected to start it for a result, and the
        // loop below finds it by that action.
        val consent = Intent("com.google.android.gms.auth.api.phone.USER_CONSENT")
        // Sent as Play services would send it: status SUCCESS and the consent intent in the
        // extras, under the SMS retriever permission.
        app.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent),
            "com.google.android.gms.auth.api.phone.permission.SEND"
        )
        // The consent screen that the receiver launches (the app asked for other screens before, e.g. permissions).
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        assertTrue(runUntil(2_000) {
            // Drains started-for-result intents until the queue is empty, skipping others such as
            // permission requests. The wait fails if no consent intent shows up within 2 s.
            started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.action == consent.action }
            started != null
        })
        val startedIntent = started!!.intent
        // Answers the consent screen with the given result code and the message, so
        // RESULT_CANCELED tests that the app ignores the SMS.
        shadowOf(activity).receiveResult(startedIntent, consentResult, Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message))
        // Only lets the main looper run for 200 ms so the result gets handled; the false condition
        // is never met.
        runUntil(200) { false }
    }

    /** The messages the app shows (snackbars), as they are added to the window. */
    private val messages = mutableListOf<String>()

    /**
     * Depth-first list of a view and all its descendants, each group listed before its children.
     */
    private fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /**
     * Only the CoordinatorLayouts and the content view that exist at this call get a listener.
     * Setting one replaces any hierarchy listener already on those views. Each added child
     * contributes the texts of all its TextViews.
     */
    private fun recordMessages() = views(activity.window.decorView)
        .filter { it is CoordinatorLayout || it.id == android.R.id.content }
        .forEach {
            (it as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    messages += views(child).filterIsInstance<TextView>().map { t -> t.text.toString() }
                }
                override fun onChildViewRemoved(parent: View, child: View) {}
            })
        }

    /**
     * True once any recorded text contains the string within 5 s; snackbar texts are matched by
     * substring.
     */
    private fun shown(text: String) = runUntil(5_000) { messages.any { it.contains(text) } }

    @Test
    fun theRightPasswordLeadsOnToPinCreation() {
        val (seeded, user) = registeredUser("activated", password)
        val screen = fromPassToPin(user)
        screen.requireBinding().nameEditText.setText(password)
        tap(screen.requireBinding().firstButton)
        assertTrue(runUntil { screen() is GalreTixFragment })
        // The passcheck request must carry this user's QR.
        assertTrue(server.requests.any { it.startsWith("passcheck/") && it.contains(seeded.qr) })
    }

    @Test
    fun wrongPasswordsReachTheLimitThenTheSmsCodeFromTheConsentLetsTheRightOneIn() {
        val (seeded, user) = registeredUser("activated", password)
        val screen = fromPassToPin(user)
        val b = screen.requireBinding()
        b.nameEditText.setText("Wrong12345")
        tap(b.firstButton)
        // After one wrong password the label appears and the field is emptied.
        assertTrue(runUntil { b.firstLabelText.visibility == View.VISIBLE && b.nameEditText.text.isEmpty() })
        // Together with the first try this makes passLimit wrong attempts; each waits until the
        // button is enabled again, and the result of that wait is not checked.
        repeat(seeded.passLimit - 1) {
            b.nameEditText.setText("Wrong12345")
            tap(b.firstButton)
            runUntil { b.firstButton.isEnabled }
        }
        // The limit: the app's message, the wait-for-SMS header and the countdown.
        assertTrue(shown(app.getString(R.string.error_plimit)))
        assertTrue(shown(app.getString(R.string.sms_code_sent)))
        assertEquals(app.getString(R.string.wait_for_sms), b.headerText.text.toString())
        // The countdown is an integer; five seconds of Looper time must lower it.
        val before = b.secondLabelText.text.toString().toInt()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(b.secondLabelText.text.toString().toInt() < before)
        // A wrong code gets the app's own message.
        b.emailEditText.setText("9999")
        b.nameEditText.setText(password)
        tap(b.firstButton)
        assertTrue(shown(app.getString(R.string.error_psms)))
        // The code from the SMS fills the code field; with it the right password leads on.
        deliverSms("Code ${seeded.smsCode} for sign-in")
        // The app takes the code out of the SMS text and fills the field with it.
        assertEquals(seeded.smsCode, b.emailEditText.text.toString())
        b.nameEditText.setText(password)
        tap(b.firstButton)
        assertTrue(runUntil { screen() is GalreTixFragment })
    }

    @Test
    fun aBannedUserIsMarkedAndSentBackToTheProfilesList() {
        val (seeded, user) = registeredUser("activated", password)
        // Set after the status fetch, so the ban is met only at the password check.
        seeded.banned = true
        val screen = fromPassToPin(user)
        screen.requireBinding().nameEditText.setText(password)
        tap(screen.requireBinding().firstButton)
        assertTrue(runUntil { screen() is ProfilesListFragment })
        // Banned ids are kept as strings, hence the template.
        assertTrue(koin<BlockedUsersStore>().getBannedUsers().contains("${user.id}"))
    }

    @Test
    fun setPasswordChecksTheRulesSendsItWithTheSmsCodeAndOpensPinCreation() {
        val (seeded, _) = registeredUser("created", needsms = true)
        val screen = open(PasswordSetFragment().apply { arguments = Bundle().apply { putString("key_sms_code", null) } })
        val b = screen.requireBinding()
        // Opening the screen with a null code sends csms for this QR.
        assertTrue(runUntil { server.requests.any { it.startsWith("csms/") && it.contains(seeded.qr) } })
        assertTrue(runUntil { b.subtitleText.text.isNotEmpty() })
        // Rules: too short, no digit, Cyrillic letters, not repeated: submit stays off.
        for ((first, second) in listOf("Abc1" to "Abc1", "Abcdefghijk" to "Abcdefghijk", "Пароль12345" to "Пароль12345", password to "Abcdef12345")) {
            b.firstField.setText(first); b.secondField.setText(second); b.thirdField.setText("1")
            assertFalse(first, b.secondaryButton.isEnabled)
        }
        // Matching valid passwords with an empty code still leave submit off; only the delivered
        // code turns it on.
        b.thirdField.setText("")
        b.firstField.setText(password); b.secondField.setText(password)
        assertFalse(b.secondaryButton.isEnabled)
        deliverSms("Your code: ${seeded.smsCode}")
        assertEquals(seeded.smsCode, b.thirdField.text.toString())
        assertTrue(b.secondaryButton.isEnabled)
        tap(b.secondaryButton)
        assertTrue(runUntil { screen() is GalreTixFragment })
        // The stub user's password is what the app sent.
        assertEquals(password, seeded.password)
    }

    @Test
    fun smsCodeIsTakenOnlyWithConsentAndDigitsAndTheCountdownGivesBackTheSendButton() {
        registeredUser("created", needsms = true)
        val b = open(PasswordSetFragment().apply { arguments = Bundle().apply { putString("key_sms_code", null) } }).requireBinding()
        assertTrue(runUntil { b.subtitleText.text.isNotEmpty() })
        // While the countdown runs, the input group shows and the primary button is gone.
        assertTrue(b.contentGroup.visibility == View.VISIBLE && b.primaryButton.visibility == View.GONE)
        // A declined consent and a message without digits must both leave the code field empty.
        deliverSms("Code 4321", Activity.RESULT_CANCELED)
        deliverSms("No code here")
        assertEquals("", b.thirdField.text.toString())
        // Example: 60 becomes 50 after ten seconds; the further 55 s run the countdown out, clear
        // the text and bring the primary button back.
        val before = b.subtitleText.text.toString().toInt()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(before - 10, b.subtitleText.text.toString().toInt())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55))
        assertEquals("", b.subtitleText.text.toString())
        assertTrue(b.contentGroup.visibility == View.GONE && b.primaryButton.visibility == View.VISIBLE)
    }

    @Test
    fun setPasswordWithAWrongSmsCodeOrNoMoneyGetsTheAppsAnswer() {
        val (seeded, _) = registeredUser("created", needsms = true)
        val screen = open(PasswordSetFragment().apply { arguments = Bundle().apply { putString("key_sms_code", null) } })
        val b = screen.requireBinding()
        b.firstField.setText(password); b.secondField.setText(password); b.thirdField.setText("9999")
        // Typing leaves the keyboard up.
        assertTrue(shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        // The result is not checked; the tap below goes ahead anyway.
        runUntil { b.secondaryButton.isEnabled }
        tap(b.secondaryButton)
        assertTrue(shown(app.getString(R.string.error_passsms)))
        assertTrue(screen() is PasswordSetFragment)
        // No money: the balance check opens the payment page that the server names.
        seeded.balance = -10.0
        b.thirdField.setText(seeded.smsCode)
        runUntil { b.secondaryButton.isEnabled }
        tap(b.secondaryButton)
        assertTrue(runUntil { screen() is WebviewFragment })
        assertTrue(server.requests.any { it.startsWith("balance/") })
    }

    @Test
    fun forgottenPasswordIsResetBySmsThenPinCreation() {
        val (seeded, user) = registeredUser("activated", password)
        // The second button of the password screen opens the forgotten-password screen.
        tap(fromPassToPin(user).requireBinding().secondButton)
        assertTrue(runUntil { screen() is PasswordForgotFragment })
        val b = (screen() as PasswordForgotFragment).requireBinding()
        // Opening that screen sends passsms for this QR.
        assertTrue(runUntil { server.requests.any { it.startsWith("passsms/") && it.contains(seeded.qr) } })
        b.etNewPassword.setText("Newpass1234"); b.etRepeatPassword.setText("Newpass1234"); b.etSmsCode.setText("9999")
        runUntil { b.btnSubmit.isEnabled }
        tap(b.btnSubmit)
        assertTrue(shown(app.getString(R.string.error_passsms)))
        // A wrong code leaves the server's password unchanged.
        assertEquals(password, seeded.password)
        deliverSms("Code ${seeded.smsCode}")
        assertEquals(seeded.smsCode, b.etSmsCode.text.toString())
        runUntil { b.btnSubmit.isEnabled }
        tap(b.btnSubmit)
        assertTrue(runUntil { screen() is GalreTixFragment })
        assertEquals("Newpass1234", seeded.password)
    }

    /** Nothing in the code routes to the rebind screen yet, so this starts on it, as a new device would. */
    @Test
    fun rebindMovesTheAccountByPhoneAndSmsCodeThenAsksForThePassword() {
        // Launch and StartFragment first, so the activity and Koin graph are ready before the
        // rebind screen is pushed.
        launch()
        assertTrue(runUntil { screen() is StartFragment })
        val seeded = server.seedUser("QR-REBIND-" + System.nanoTime(), "9995550011").apply { status = "activated"; this.password = password }
        val screen = open(RebindFragment())
        val b = screen.requireBinding()
        // A number the server doesn't know gets the app's message.
        b.loginFormUsernameInput.setText("9995550099")
        tap(b.registerButtonNext)
        assertTrue(runUntil { b.registerMessageClick.text.toString() == app.getString(R.string.service_error_user_not_found) })
        // Cleared first and then set, so the field sees a change even though it held a number.
        b.loginFormUsernameInput.setText("")
        b.loginFormUsernameInput.setText("9995550011")
        assertTrue(b.registerButtonNext.isEnabled)
        tap(b.registerButtonNext)
        // The server wants the SMS code: the code field and the countdown come up.
        assertTrue(runUntil { b.formGroup.visibility == View.VISIBLE && b.registerMessageClick.text.isNotEmpty() })
        assertEquals(app.getString(R.string.reset_password_temp_code_title), b.signUpTitle.text.toString())
        deliverSms("Code ${seeded.smsCode}")
        assertEquals(seeded.smsCode, b.loginFormServiceInput.text.toString())
        // 61 s runs the countdown out, after which the next button is shown and enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(b.registerButtonNext.visibility == View.VISIBLE && b.registerButtonNext.isEnabled)
        tap(b.registerButtonNext)
        assertTrue(runUntil { screen() is FromPassToPinFragment })
        // After the rebind the seeded QR is the active user.
        assertEquals(seeded.qr, koin<UserPrefsRepository>().getActiveUser()?.qrCode)
        // The rebind request carries the SMS code that the consent filled in.
        assertTrue(server.requests.any { it.startsWith("rebind/") && it.contains(seeded.smsCode) })
    }
}
