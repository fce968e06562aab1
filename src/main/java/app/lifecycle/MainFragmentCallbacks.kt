/*
 * Enforces app-wide checks from MainActivity's fragment lifecycle events. On creation it may
 * divert to a certificate-chain check screen once the last check is at least 360 minutes old. On
 * resume it compares a stored checksum with the activity's tag, delivers pending push data and
 * decides whether to show the auth screen. Created, paused, resumed and started events record the
 * fragment in the activity's second service. App.syncTimer is shared state: a pause starts a
 * one-second PinCodeExpiryTask when isGalreTix is true, and the next start, or a non-splash
 * creation or resume, cancels it.
 */
package app.lifecycle

import me.sign.R

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.auth.certstore.AuthCertificateStore
import app.credential.util.TimerUtils
import app.fragments.FragmentHolder
import app.user.UserPrefsRepository
import auth.timeout.PinCodeExpiryTask
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import me.sign.app.App
import app.fragments.MapConsumer as UpdatableByPush
import me.sign.core.storage.PrefsManager
import me.sign.ui.MainActivity
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.accelscreen.AccelerometerSensorFragment
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.checksumscreen.CheckSumFragment
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.errors.ErrorHandlerFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.moderator.qrscan.ModeratorQrManualDialog
import me.sign.ui.passwordforgot.PasswordForgotFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.qrscan.info.QrInfoDialog
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.rebind.RebindFragment
import me.sign.ui.registration_processor.RegistrationProcessorFragment
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.splashscreen.SplashFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment
import timber.log.Timber

/**
 * Keeps only the MainActivity, whose services, preferences and fragment manager the callbacks
 * read.
 */
class MainFragmentCallbacks constructor(val activity: MainActivity) :
    FragmentLifecycleCallbacks() {

    /**
     * Every non-splash creation cancels the sync timer. The chain-age check applies only to the
     * narrower set of fragments below. When a check screen is launched, the method returns before
     * the fragment is recorded in the holder.
     */
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, bundle: Bundle?) {
        super.onFragmentCreated(fm, f, bundle)

        // На сплэше проверка цепочек сертификатов не запускается
        if (f !is SplashFragment) {

            // если мы не на сплэше, то я останавливаю таймер блокировки приложения.
            App.syncTimer?.let { TimerUtils.cancelTimer(it) }

            // Если мы дошли сюда, то можно проверить как давно последний раз
            // происходила проверка цепочек сертификатов.

            val isAppClass = f.javaClass.name
                .toString()
                .contains(
                    other = "me.sign",
                    ignoreCase = false
                )

            // Only fragments whose class name contains "me.sign" (case-sensitive) qualify. The
            // listed screens and any DialogFragment are excluded, so the check screen itself and
            // dialogs never re-trigger the check.
            if (isAppClass && f !is CrtChainCheckFragment && f !is AppCompatDialogFragment && f !is SettingsFragment && f !is DocumentIncomingChildFragment && f !is DocumentOutcomingChildFragment && f !is FileListFragment && f !is ElroRelUpdateFragment && f !is AccelerometerFragment && f !is AccelerometerSensorFragment && f !is CheckSumFragment && f !is GalreTixFragment && f !is DialogFragment) {

                // The stored value is read as an epoch-millisecond string; when the key is absent,
                // no check is launched from here.
                val lastCheck = activity.firstServiceValue
                    .getString(PrefsManager.Keys.LAST_CRT_CHAIN_CHECK_TIMESTAMP)

                if (lastCheck != null) {

                    // toLong() throws NumberFormatException if the stored string is not a plain
                    // integer.
                    val lastCheckDate = Date(lastCheck.toLong())
                    // Example: a timestamp 400 minutes old gives minutesSinceCheck 400, which
                    // meets the 360-minute interval, and the log line below then prints -40.
                    val minutesSinceCheck = TimeUnit.MILLISECONDS
                        .toMinutes(Date().time - lastCheckDate.time)
                    val checkInterval = 360L

                    Timber.d("Until certificate chain check: ${checkInterval - minutesSinceCheck} min.")

                    // Пора проверять цепочки сертификатов
                    if (minutesSinceCheck >= checkInterval
                        && activity.preferencesValue
                            .isGalreTix()
                    ) {
                        // Replaces the content of container 2131362330 with the check screen and
                        // adds it to the back stack; the checksum screen on resume uses the same
                        // container.
                        val fm_trans = activity.supportFragmentManager.beginTransaction()
                        fm_trans.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                        fm_trans.replace(2131362330, CrtChainCheckFragment())
                        fm_trans.addToBackStack(null)
                        fm_trans.commit()

                        Timber.d("Запущена проверка сертификатов")
                        // Returning here skips recording f in the holder and the certificate log
                        // below.
                        return
                    }
                }
            }
        }

        // Records the created fragment in the activity's second service; the paused, resumed and
        // started callbacks make the same call.
        MainActivity.getSecondServiceValue(activity)
            .setFragment(f)

        // Both lookups use the active user's id, or -1 when there is no active user; the two
        // results are only logged.
        val is_begin_called = (activity.lazyThirdService.value as AuthCertificateStore)
            .hasCertificate(
                userId = (activity.lazyFourthService.value as UserPrefsRepository)
                    .getActiveUser()?.id ?: -1
            )

        val is_end_called = (activity.lazyThirdService.value as AuthCertificateStore)
            .hasCertificateFile(
                userId = (activity.lazyFourthService.value as UserPrefsRepository)
                    .getActiveUser()?.id ?: -1
            )

        Timber.d("App: is_begin_called=$is_begin_called is_end_called=$is_end_called")
    }


    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
    }


    /**
     * Records the pausing fragment in the holder and, when isGalreTix is true, replaces
     * App.syncTimer with a fresh timer.
     */
    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)

        MainActivity.getSecondServiceValue(activity)
            .setFragment(f)

        if (activity.preferencesValue
                .isGalreTix()
        ) {

            // Cancelling before reassigning stops the previous timer, which would otherwise keep
            // firing with no reference left to cancel it.
            App.syncTimer?.let { TimerUtils.cancelTimer(it) }

            // Runs PinCodeExpiryTask immediately and then every 1000 ms on the Timer's own thread
            // until a later callback cancels it.
            App.syncTimer = Timer().apply {
                scheduleAtFixedRate(
                    PinCodeExpiryTask(activity.preferencesValue, fm),
                    0L, 1000L
                )
            }

        }

    }


    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)

        // Fragments whose class name lacks "me.sign" are ignored entirely here: they neither
        // update the holder nor stop the timer.
        if (!f.javaClass.name
                .toString()
                .contains(
                    other = "me.sign",
                    ignoreCase = false
                )
        ) return

        MainActivity.getSecondServiceValue(activity)
            .setFragment(f)

        // CHECKSUM must already be stored, because the !! throws NullPointerException when it is
        // absent.
        val cheksum = activity.firstServiceValue
            .getString(PrefsManager.Keys.CHECKSUM)!!

        // Excluding CheckSumFragment stops the checksum screen from replacing itself in a loop
        // while the values still differ.
        if (activity.currentTag != cheksum && f !is CheckSumFragment) {

            Timber.e("контрольные суммы не совпадают")

            // A null name with POP_BACK_STACK_INCLUSIVE clears every back stack entry, so after
            // the replace the checksum screen's entry is the only one.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            val fm_trans = fm.beginTransaction()
            fm_trans.replace(2131362330, CheckSumFragment())
            fm_trans.addToBackStack(null)
            fm_trans.commit()

            Timber.e("Контрольные суммы не совпадают")
            // Returning skips push delivery and the lock-screen check.
            return

        } else if (activity.hasPendingPush
            && (activity.lazySecondService.value as FragmentHolder)
                .getFragment() is UpdatableByPush
        ) {

            // Reached only when a push is pending and the holder's fragment is a MapConsumer
            // (imported as UpdatableByPush); otherwise hasPendingPush stays true for a later
            // resume. Null data is not delivered, but the flag is still cleared.
            val data = activity.pendingPushData

            data?.also {

                // Call callbacks.
                ((activity.lazySecondService.value as FragmentHolder)
                    .getFragment() as UpdatableByPush).accept(it)
            }

            // Revert value.
            activity.hasPendingPush = false
        }

        // Every resumed non-splash fragment that gets this far cancels the timer and then goes
        // through the auth-screen decision.
        if (!(f is SplashFragment)) {

            // если мы не на сплэше,
            // то я останавливаю таймер блокировки приложения.
            App.syncTimer?.let { TimerUtils.cancelTimer(it) }
            // и проверяю не надо ли показать окно экрана блокировки
            // и при этом, если я попадаю на заблокированные экраны, останавливаю показ окна блокировки

            val setOf = arrayOf(
                StartFragment::class, QRScanFragment::class, QrInfoDialog::class, QrManualInputFragment::class,
                PasswordSetFragment::class, PasswordForgotFragment::class, FromPassToPinFragment::class, CrtChainCheckFragment::class,
                CheckSumFragment::class, GalreTixFragment::class, AuthFragment::class, ElroRelUpdateFragment::class,
                ProfilesListFragment::class, RebindFragment::class, WebviewFragment::class, ModeratorQrManualDialog::class,
                RegistrationProcessorFragment::class, ErrorHandlerFragment::class, ChangeSystemTimeDialog::class
            )

            // isInstance also matches subclasses of the listed screens; any match leaves the
            // current screen as it is.
            if (setOf.any { it.isInstance(f) }) {
                return
            }
            // These tests match the fragment's toString() text rather than its class name.
            if (f.toString().contains("me.sign.register")) return
            if (f.toString().contains("me.sign.registration")) return
            if (f.toString().contains("me.sign.web")) return

            val isGalreTix = activity.preferencesValue.isGalreTix()

            // appStartedFromScratch is only logged.
            val appStartedFromScratch = isGalreTix.not()

            val activeUser = (activity.lazyFourthService.value as UserPrefsRepository).getActiveUser()
            val userIsChangingPassword = activeUser != null && activeUser.isInChange

            Timber.d("appStartedFromScratch = $appStartedFromScratch, userIsChangingPassword = $userIsChangingPassword")

            // When the active user is marked isInChange, the stored PIN code is cleared and the
            // auth screen is shown.
            if (userIsChangingPassword) {
                activity.preferencesValue.clearPinCode()
                MainActivity.showAuthFragment(activity)
            }

            // Independently of the check above, when isGalreTix is false and at least one user
            // exists, the auth screen is shown; with no users, nothing happens.
            if (!isGalreTix && (activity.lazyFourthService.value as UserPrefsRepository).loadAllUsers().isNotEmpty()) {
                MainActivity.showAuthFragment(activity)
            }

        }

    }


    /**
     * Every started fragment, splash included, is recorded and cancels any running timer.
     */
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)

        MainActivity.getSecondServiceValue(activity)
            .setFragment(f)

        // останавливаю таймер блокировки приложения.
        App.syncTimer?.let { TimerUtils.cancelTimer(it) }

    }


    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
    }


    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
    }

}
