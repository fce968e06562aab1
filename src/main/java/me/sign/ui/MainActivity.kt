/*
 * Hosts the app's single fragment container and decides which screen appears first. onCreate
 * registers a not-exported receiver for in-app push updates and turns off autofill for the whole
 * window. It also starts a background checksum task; when that task finishes, the fragment
 * lifecycle callbacks are registered. It then routes the launch intent: a notification intent
 * names a fragment class, which is matched to a launcher or a hand-built transaction, and any
 * other fresh start shows SplashFragment with the intent's URI. Services are resolved lazily
 * through ServiceLocatorLambda by index, and onDestroy cancels the app sync timer and undoes both
 * registrations.
 */
package me.sign.ui

import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.background.TaskCallable
import app.credential.util.DocumentsListLauncher
import app.certificate2.DecryptLauncher
import app.certificate2.DocumentsSignLauncher
import app.certificate2.KeyReleaseNotifier
import app.di2.AppHandlers
import app.lifecycle.MainFragmentCallbacks
import app.lifecycle.ServiceLocatorLambda
import app.keyrelease.SignScreenController
import app.di.IntentExtras
import app.documents.detail.DocumentsParcel
import app.fragments.FragmentHolder
import common.InAppReview
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.View
import java.util.concurrent.Callable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.autofill.AutofillManager
import com.squareup.moshi.Moshi
import java.util.HashMap
import me.sign.R
import me.sign.app.App
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.splashscreen.SplashFragment
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    /**
     * Empty until the checksum Single succeeds; only the success handler writes it, so it stays
     * empty when the computation fails.
     */
    var currentTag = ""

    /**
     * Collects the checksum subscription from onCreate, so that pending work can be cancelled by
     * clearing or disposing this container.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Each lazy wraps the same ServiceLocatorLambda with a different index from 0 to 4.
     * SYNCHRONIZED runs each initializer at most once under a lock, even when two threads read at
     * the same time. The getters and the companion cast the results to the types they expect.
     */
    val lazyFirstService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 0))
    val lazySecondService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 1))
    val lazyThirdService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 2))
    val lazyFourthService = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 3))
    /**
     * Index 4 is read through preferencesValue as a UserPinCodeHolder, and the notification
     * routing in onCreate calls isGalreTix on it.
     */
    val lazyPreferences = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 4))


    companion object {
        // Assigned in init, so it refers to the newest MainActivity as soon as construction
        // starts, before onCreate runs.
        var instance: MainActivity? = null

        @JvmStatic
        fun showAuthFragment(activity: MainActivity) {
            val fm: FragmentManager? = activity.supportFragmentManager
            if (fm != null) {
                val transaction = fm.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.pop_enter_from_left,
                    R.anim.pop_exit_to_right
                )
                val fragment = AuthFragment()
                // A file shared into the app (SEND, SEND_MULTIPLE) reaches the auth screen with its action and stream.
                fragment.arguments = Bundle(activity.intent?.extras ?: Bundle()).apply { putString("EXTRA_ACTION", activity.intent?.action) }
                // Queued before the commit below, so the pop runs first and the new entry survives
                // it; a null name with POP_BACK_STACK_INCLUSIVE pops every entry.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                transaction.replace(R.id.container, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }

        @JvmStatic
        fun getSecondServiceValue(activity: MainActivity) = activity.lazySecondService.value as FragmentHolder
    }

    /**
     * Registered non-recursively, so fragments inside child fragment managers do not reach these
     * callbacks.
     */
    val fragmentLifecycleCallbacks = MainFragmentCallbacks(this)
    /**
     * Registered in onCreate and unregistered in onDestroy; as an inner class it writes straight
     * into this activity's pending-push fields.
     */
    val pushReceiver = PushBroadcastReceiver()

    /**
     * Filled only by PushBroadcastReceiver, together with hasPendingPush.
     */
    var pendingPushData: HashMap<String, String>? = null
    var hasPendingPush = false

    /**
     * Runs during construction, before onCreate; a second activity object replaces the first one
     * in instance.
     */
    init {
        instance = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.navigationBarColor = ContextCompat.getColor(this, R.color.material_blue_grey_800)
        this.setContentView(R.layout.activity_main)

        // Only this one action passes the filter, matching the check inside PushBroadcastReceiver,
        // and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        val f = IntentFilter().apply {
            addAction("action_update_in_fragment_by_push")
        }
        this.registerReceiver(pushReceiver, f, Context.RECEIVER_NOT_EXPORTED)
        // From API 26, the whole view tree is excluded from autofill and any session already in
        // progress is cancelled, so no field of any fragment in this window is offered to an
        // autofill service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            this.getSystemService(AutofillManager::class.java).cancel()
        }

        // Background call whose subscription lives until the activity's disposables are cleared
        // The app checksum is computed in the background; the result is kept as currentTag and
        // compared with the stored one by MainFragmentCallbacks.
        @Suppress("UNCHECKED_CAST")
        val observer = Single.fromCallable(TaskCallable(1, this) as Callable<String>)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // The lock, chain and checksum checks start once the checksum is known (stored and kept
            // as currentTag), or its computation failed; unregistered in onDestroy.
            .doFinally { this.supportFragmentManager.registerFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks, false) }
            .subscribe({ checksum: String -> currentTag = checksum }, { error: Throwable -> AppHandlers(8).invoke(error) })
        // Keeping the Disposable here ties the background checksum work to compositeDisposable.
        compositeDisposable.add(observer)
        // Stored globally in InAppReview. The application context is preferred so the manager does
        // not hold this activity, and the activity is used only if that context is null.
        InAppReview.reviewManager = ReviewManagerFactory.create(this.applicationContext ?: this)

        setContentView(R.layout.activity_main)


        if (this.intent != null) {
            var fromNotification: Class<*>? = null
            // Both branches read the fragment class named by the notification. TIRAMISU and later
            // go through IntentExtras; older versions read the serializable extra directly, and
            // the safe cast drops anything that is not a Class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentExtras.getNotificationFragment(this.intent)
            } else {
                this.intent.getSerializableExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION") as? Class<*>
            }.let { frag ->
                fromNotification = frag as Class<*>?
            }
            // Runs only on a fresh start. After recreation, savedInstanceState is non-null and the
            // fragment manager restores the old stack, so nothing is added here or below.
            if (fromNotification != null && savedInstanceState == null) {
                Timber.d("стартуем фрагмент из нотификации: mainactivity extra = ${this.intent.extras} ")

                var data: HashMap<String, String>? = null
                // The push payload is read the same way; the unchecked cast assumes both keys and
                // values are strings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    IntentExtras.getPushDataFromNotification(this.intent)
                } else {
                    this.intent.getSerializableExtra("EXTRA_PUSH_DATA_FROM_NOTIFICATION") as? HashMap<*, *>
                }.let { push ->
                    @Suppress("UNCHECKED_CAST")
                    data = push as HashMap<String, String>?
                }

                Timber.d("Push in main activity, pushData = $data")
                // The requested screen opens directly only when isGalreTix is true or the
                // notification itself asks for AuthFragment. Otherwise SignScreenController shows
                // the auth screen, and the requested target is not opened here.
                if (this.preferencesValue.isGalreTix() || fromNotification == AuthFragment::class.java) {
                    when (fromNotification) {
                        // Both key ids default to -1 when absent. The request body is parsed by a
                        // freshly built Moshi, so an empty or unparsable body throws, and a JSON
                        // null body fails the !!.
                        ShowingCertificateFragment::class.java -> {
                            val b = this.intent.extras!!
                            val moshi = Moshi.Builder().build()
                            val keyId = b.getInt("extra_key", -1)
                            val releasedKeyId = b.getInt("extra_released_key", -1)
                            val requestBody = b.getString("extra_key_request_body", "")
                            ShowingCertificateFragment.show(
                                this.supportFragmentManager,
                                true,
                                keyId,
                                releasedKeyId,
                                moshi.adapter(KeyReleaseRequestDto::class.java).fromJson(requestBody)!!,
                                false
                            )
                        }
                        // The documents come from a DocumentsParcel extra; a missing or different
                        // parcelable gives an empty list, and a missing predefined key id gives
                        // -1.
                        DocumentsDetailFragment::class.java -> {
                            val b = this.intent.extras!!
                            DocumentsSignLauncher.start(
                                this.supportFragmentManager,
                                (b.getParcelable<Parcelable>("me.sign.extras.EXTRA_DOCUMENTS") as? DocumentsParcel)?.documents
                                    ?: emptyList(),
                                b.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1)
                            )
                        }

                        // Unlike the branch above, a missing or wrong-typed encrypted-docs extra
                        // reaches DecryptLauncher as null rather than as a default; the key still
                        // defaults to -1.
                        EncryptedDocumentDetailFragment::class.java -> {
                            this.intent.getExtras().let { b ->
                                DecryptLauncher.start(
                                    this.supportFragmentManager,
                                    b!!.getParcelable<Parcelable>("me.sign.extras.EXTRA_ENCRYPTED_DOCS") as? DocForDecryptResponse,
                                    b.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY", -1),
                                    true
                                )
                            }
                        }

                        // Built by hand rather than through a launcher: esia_show_extra is copied
                        // from the intent, defaulting to false, and update_extra is always true.
                        UserConfirmationFragment::class.java -> {
                            val b = this.intent.extras!!
                            val fm = this.supportFragmentManager
                            val showEsia = b.getBoolean("esia_show_extra", false)
                            val transaction = fm.beginTransaction()
                            transaction.setCustomAnimations(
                                R.anim.enter_from_right,
                                R.anim.exit_to_left,
                                R.anim.pop_enter_from_left,
                                R.anim.pop_exit_to_right
                            )
                            val fragment = UserConfirmationFragment()
                            val args = Bundle()
                            args.putBoolean("esia_show_extra", showEsia)
                            args.putBoolean("update_extra", true)
                            fragment.arguments = args
                            transaction.replace(R.id.container, fragment)
                            transaction.addToBackStack(null)
                            transaction.commit()
                        }
                        // Push keys become auth arguments with string defaults: kid, id, did and
                        // type default to -1, and group to 0. With no push data every value is
                        // null and the bundle stays empty. Otherwise each numeric value goes
                        // through toInt, so a non-numeric string throws NumberFormatException.
                        // Example: {kid=5, type=2} gives signing key 5, type 2, both doc ids -1
                        // and group 0.
                        AuthFragment::class.java -> {
                            Timber.d("authFragmentFromPush() data = $data")
                            val fm: FragmentManager? = this.supportFragmentManager
                            val signingKeyId = data?.getOrDefault("kid", "-1")
                            val docIdToSign = data?.getOrDefault("id", "-1")
                            val groupUuid = data?.getOrDefault("group", "0")
                            val docIdToDecrypt = data?.getOrDefault("did", "-1")
                            val pushType = data?.getOrDefault("type", "-1")
                            if (fm != null) {
                                val transaction = fm.beginTransaction()
                                transaction.setCustomAnimations(
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left,
                                    R.anim.pop_enter_from_left,
                                    R.anim.pop_exit_to_right
                                )
                                val fragment = AuthFragment()
                                val args = Bundle()
                                if (signingKeyId != null) {
                                    args.putInt("EXTRA_PUSH_SIGNING_KEY_ID", signingKeyId.toInt())
                                }
                                if (docIdToSign != null) {
                                    args.putInt("EXTRA_PUSH_DOC_ID_TO_SIGN", docIdToSign.toInt())
                                }
                                if (docIdToDecrypt != null) {
                                    args.putInt("EXTRA_PUSH_DOC_TO_DECTYPT_ID", docIdToDecrypt.toInt())
                                }
                                if (groupUuid != null) {
                                    args.putString("EXTRA_PUSH_GROUP_UUID_TO_SIGN", groupUuid)
                                }
                                if (pushType != null) {
                                    args.putInt("EXTRA_FROM_PUSH_TYPE", pushType.toInt())
                                }
                                fragment.arguments = args
                                transaction.replace(R.id.container, fragment)
                                // Named auth_fragment, unlike the null-named entries elsewhere, so
                                // this entry can be found or popped by that name.
                                transaction.addToBackStack("auth_fragment")
                                transaction.commit()
                            }
                        }
                        DocumentsListFragment::class.java -> {
                            DocumentsListLauncher.start(this.supportFragmentManager)
                        }
                        ReleaseWaitingFragment::class.java -> {
                            KeyReleaseNotifier.start(this.supportFragmentManager, false)
                        }
                        // Plain replace with no arguments; like the other routing transactions, it
                        // adds to the back stack without clearing it first, unlike
                        // showAuthFragment.
                        KeyRequestsListFragment::class.java -> {
                            val transaction = this.supportFragmentManager.beginTransaction()
                            transaction.setCustomAnimations(
                                R.anim.enter_from_right,
                                R.anim.exit_to_left,
                                R.anim.pop_enter_from_left,
                                R.anim.pop_exit_to_right
                            )
                            transaction.replace(R.id.container, KeyRequestsListFragment())
                            transaction.addToBackStack(null)
                            transaction.commit()
                        }
                        NotificationFragment::class.java -> {
                            val transaction = this.supportFragmentManager.beginTransaction()
                            transaction.setCustomAnimations(
                                R.anim.enter_from_right,
                                R.anim.exit_to_left,
                                R.anim.pop_enter_from_left,
                                R.anim.pop_exit_to_right
                            )
                            transaction.replace(R.id.container, NotificationFragment())
                            transaction.addToBackStack(null)
                            transaction.commit()
                        }
                        else -> {
                            // Any other class only logs an error, and because of the return below,
                            // the container stays empty on this start.
                            Timber.e("неизвестный тип пуша")
                        }
                    }
                } else {
                    SignScreenController.showAuthScreen(this.supportFragmentManager)
                }
                // Returning here skips the splash screen for every notification launch, whichever
                // branch ran.
                return
            }
        }

        // A recreated activity keeps its restored fragments, so only a first start shows the
        // splash.
        if (savedInstanceState != null) return
        val fm = this.supportFragmentManager
        val uri = this.intent?.data
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.pop_enter_from_left,
            R.anim.pop_exit_to_right
        )
        val fragment = SplashFragment()
        val args = Bundle()
        // Kotlin's toString on a null Uri yields the string "null", so SplashFragment always
        // receives a non-null EXTRA_URI.
        args.putString("EXTRA_URI", uri.toString())
        fragment.arguments = args
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Cancels App.syncTimer when one exists, then undoes the callback and receiver registrations
     * made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.syncTimer?.run {
            this.cancel()
        }
        this.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks)
        this.unregisterReceiver(pushReceiver)
    }
    /**
     * Only replaces the stored intent and does no routing, so a new notification while the
     * activity is alive takes effect only where code reads intent later, such as showAuthFragment
     * copying its extras and action.
     */
    override fun onNewIntent(intent: Intent){
        super.onNewIntent(intent)
        setIntent(intent)
    }



    /**
     * Runs on the main thread, because registerReceiver was called without a handler. It reads the
     * update map the same two ways as the notification extras and stores it on the activity.
     */
    inner class PushBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getAction() == "action_update_in_fragment_by_push") {

                var r: HashMap<String, String>? = null

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.extras?.let { e ->
                        IntentExtras.getUpdateByPush(e) as HashMap<*, *>?
                    }
                } else {
                    // Before TIRAMISU the raw serializable is read, and the safe cast below turns
                    // a non-map value into null.
                    intent.extras?.getSerializable("extra_update_in_fragment_by_push")
                }.let {
                    @Suppress("UNCHECKED_CAST")
                    r = it as? HashMap<String, String>
                }

                // Set even when r is null, so a broadcast without the extra still marks a push as
                // pending.
                this@MainActivity.hasPendingPush = true

                this@MainActivity.pendingPushData = r
            }
           }
    }

    /**
     * Casts the index-0 lazy to PrefsManager; the first read runs the locator.
     */
    val firstServiceValue: PrefsManager
        get() = lazyFirstService.value as PrefsManager

    val preferencesValue: UserPinCodeHolder
        get() = lazyPreferences.value as UserPinCodeHolder
}
