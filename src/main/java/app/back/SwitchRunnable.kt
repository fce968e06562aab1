/*
 * Runs one of nineteen deferred actions, picked by the integer kind, against an untyped target
 * object that each branch casts to the type it needs. A caller builds the runnable with a kind and
 * a target and hands it to whatever executes Runnables; run() holds no state of its own between
 * calls. Most branches are one-line delegations, while a few do real work: recreating an activity
 * through reflective relaunch hooks, starting an identity-confirmation fetch, routing a scanned QR
 * parameter, and saving a queue of strings to preferences.
 */
package app.back

import accounts.list.UserViewHolder
import app.certificate2.Checks
import app.certificate2.QrValidator
import app.certificate2.ViewUtils
import app.core.CallbackMarker
import app.core.ErrorCallback
import app.core.Initializer
import app.credential.util.ObservableUtils
import app.di.DialogClickListener
import app.documents.picker.Factory
import app.jalvilia.EsiaConfirmationPresenter
import app.keyrelease2.DispatchFunction
import app.messaging.MessagingService
import app.nullability.AlertBuilder
import app.regex.StringUtils
import app.shared.DefaultHolder
import app.ui.binding.ProgressButtonBinding
import app.ui.common.DialogShowListener
import app.background.TaskCallable
import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import androidx.camera.core.V_2
import androidx.lifecycle.Lifecycle
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.common.util.concurrent.c_2
import com.google.gson.internal.e_2
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.util.a_2
import java.util.ArrayDeque
import java.util.LinkedHashSet
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import qrlink.QrLinkHandler
import compat.ActivityCallback
import compat.RecreateCompat
import dialog.AppDialog
import transition.FragmentHolder
import transition.ObserverSet
import transition.TransitionHelper
import timber.log.Timber
import service.ServiceHolder
import service.ServiceStarter
import user.details.UserDetails
import keyboard.KeyboardHelper
import cleanup.CleanerRunnable
import consumer.CallbackConsumer
import delegates.LazyValue
import callable.ConstantCall

/**
 * Runnable that performs one of several deferred actions on [target], chosen by [kind].
 */
class SwitchRunnable(val kind: Int, val target: Any?) : Runnable {

    /**
     * Fixes kind to 12, so run() only calls onError() on the given callback; the marker argument
     * is not stored.
     */
    constructor(callback: ErrorCallback, marker: CallbackMarker) : this(12, callback)

    /**
     * Each branch casts target without checking, so a target whose type does not match its kind
     * throws ClassCastException here rather than at construction.
     */
    override fun run() {
        when (kind) {
            0 -> {
                CleanerTask.execute(target as CleanerTask)
            }

            1 -> {
                (target as PinCodeChangeFragment).hideViews()
            }

            2 -> {
                (target as GalreTixFragment).hideViews()
            }

            3 -> {
                val activity = target as Activity
                if (activity.isFinishing()) {
                    return
                }
                // From API 28 up the plain recreate() is used at once; older levels first try the
                // relaunch path through RecreateCompat.
                val i = Build.VERSION.SDK_INT
                if (i >= 28) {
                    // read only to trigger the static initialisation
                    RecreateCompat.threadClass
                    activity.recreate()
                    return
                }
                RecreateCompat.threadClass
                val relaunchMethod = RecreateCompat.relaunchMethod
                // On API 26 and 27 the reflective relaunch method must exist, and on every older
                // level at least one stop method must exist; for example API 26 with
                // relaunchMethod null skips straight to the plain recreate below.
                if (((i != 26 && i != 27) || relaunchMethod != null) &&
                    (RecreateCompat.stopMethod != null || RecreateCompat.stopMethodAlt != null)
                ) {
                    try {
                        // The token and thread are looked up per activity; if either is missing,
                        // control leaves the try block and reaches the plain recreate.
                        val token = RecreateCompat.tokenMap.get(activity)
                        if (token != null) {
                            val thread = RecreateCompat.threadMap.get(activity)
                            if (thread != null) {
                                val application = activity.application
                                val onResumeCallbacks = ActivityCallback(activity)
                                // The lifecycle callbacks are registered before the relaunch and,
                                // whether or not it throws, a CleanerRunnable carrying the
                                // application and these callbacks is posted in the finally block.
                                application.registerActivityLifecycleCallbacks(onResumeCallbacks)
                                val handler = RecreateCompat.handler
                                handler.post(c_2(25, onResumeCallbacks, token))
                                try {
                                    if (i == 26 || i == 27) {
                                        // Only API 26 and 27 invoke the reflective relaunch with
                                        // this fixed argument list; other pre-28 levels call
                                        // recreate() with the callbacks registered around it.
                                        relaunchMethod!!.invoke(thread, token, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    handler.post(CleanerRunnable(22, application, onResumeCallbacks))
                                }
                                return
                            }
                        }
                    } catch (th: Throwable) {
                        // reflective relaunch failed; fall back to a plain recreate
                    }
                }
                // Reached when the guard fails, when token or thread is null, or when anything in
                // the try block throws.
                activity.recreate()
            }

            4 -> {
                (target as CarouselLayoutManager).W0()
            }

            5 -> {
                val holder = target as UserViewHolder
                ViewUtils.hide(holder.binding.tvUserPhoneNumber)
                ViewUtils.show(holder.binding.tvUserPhoneAddedHint)
            }

            6 -> {
                // The presenter is read from the fragment's lazy holder, so the first run may
                // create it.
                val presenter =
                    ((target as EsiaConfirmationFragment).presenterLazy as LazyValue)
                        .value as EsiaConfirmationPresenter
                // The view may be detached; UI changes are skipped then, but the fetch below still
                // starts.
                val view = presenter.view as EsiaConfirmationFragment?
                if (view != null) {
                    (view.requireBinding() as ProgressButtonBinding).cancelButton.setEnabled(false)
                    KeyboardHelper.hideKeyboard(view.f0())
                    ViewUtils.hide((view.requireBinding() as ProgressButtonBinding).loadingBar)
                }
                val userPrefs = presenter.userPrefs
                val activeUser = userPrefs.getActiveUser()
                // Falls back from the active user's QR code to DefaultHolder.ALTERNATE, then to an
                // empty string, so qrCode is never null after the next check.
                var qrCode: String? = userPrefs.getActiveUser()?.qrCode ?: DefaultHolder.ALTERNATE.value as String?
                if (qrCode == null) {
                    qrCode = ""
                }
                var mobilePhone: String = userPrefs.getActiveUser()?.mobilePhone
                    ?: (DefaultHolder.DEFAULT.value as UserDetails?)?.mobilePhone ?: ""
                val activeUserId = presenter.getUserId()
                // Missing QR or phone is only logged through Timber; the fetch still goes ahead
                // with the empty values.
                if (StringUtils.isEmptyOrNull(qrCode) || StringUtils.isEmptyOrNull(mobilePhone)) {
                    val th = java.lang.IllegalStateException(
                        "ConfirmIdentityPresenter: QR(" + qrCode + ") и Phone(" + mobilePhone + ") не получены"
                    )
                    Timber.c(th)
                }

                val observableFetch =
                    if (presenter.authCrtPrefs.isCertificateStored(activeUserId) || (activeUser != null && activeUser.needConfirm)) {
                        presenter.fetchStatusAndKeyRequests.fetch(userPrefs)
                    } else {
                        ConstantCall(TaskCallable(6, presenter), 0)
                    }
                val observeOnMain = ObservableUtils.observeOnMain(
                    ObservableUtils.toObservable(observableFetch)
                )
                // Success is routed to onUserFetchedSuccess and errors to handleOnError on the
                // presenter, both delivered on the main thread because of observeOnMain.
                val consumer = CallbackConsumer(
                    1,
                    a_2(
                        19,
                        DispatchFunction(
                            1,
                            presenter,
                            EsiaConfirmationPresenter::class.java,
                            "onUserFetchedSuccess",
                            "onUserFetchedSuccess(Lme/sign/core/domain/remote/fetch/api_status/domain/UserDetails;)V",
                            0,
                            20
                        )
                    ),
                    a_2(
                        21, DispatchFunction(
                            1,
                            presenter,
                            EsiaConfirmationPresenter::class.java,
                            "handleOnError",
                            "handleOnError(Ljava/lang/Throwable;)V",
                            0,
                            21
                        )
                    )
                )
                observeOnMain.subscribe(consumer)
                // The subscription is tracked in the presenter's disposables.
                presenter.disposables.add(consumer)
            }

            7 -> {
                val fragment = target as CrtChainCheckFragment
                // Runs the check at once when the lifecycle state is STARTED or later; otherwise
                // it sets checkPending so the check can happen later.
                if (fragment.Q.d.compareTo(Lifecycle.State.STARTED) >= 0) {
                    fragment.C().T()
                } else {
                    fragment.checkPending = true
                }
            }

            8 -> {
                val fragment = target as QRScanFragment
                val webParam = fragment.webParam
                if (webParam != null) {
                    // For a link containing "vendor.example" and "#", only the text after the '#'
                    // is kept; for example "a.vendor.example/#xyz" becomes "xyz".
                    if (StringUtils.contains(webParam, "vendor.example", false)
                        && StringUtils.contains(webParam, "#", false)
                    ) {
                        fragment.webParam =
                            webParam.substring(StringUtils.indexOfChar(webParam, '#', 0, 6) + 1)
                    }
                }
                val currentParam = fragment.webParam
                // A null or invalid parameter goes to QrLinkHandler together with the phone
                // parameter; a valid one shows an alert dialog instead, but only while the
                // fragment has a context.
                if (currentParam == null || !QrValidator.isValid(currentParam)) {
                    val linkHandler = (fragment.linkHandlerLazy as LazyValue).value as QrLinkHandler
                    QrLinkHandler.handle(fragment.webParam, fragment.phoneParam, fragment.C())
                } else {
                    val context = fragment.z()
                    if (context != null) {
                        val builder = AlertBuilder(context, 2132017498)
                        builder.setTitle(2131951772)
                        builder.setMessage(2131951731)
                        builder.setPositiveButton(fragment.E(2131951696), DialogClickListener(6, fragment))
                        val create: AppDialog = builder.create()
                        create.setOnShowListener(DialogShowListener(create))
                        create.show()
                    }
                }
                // The parameter is cleared after handling, so the same value is not processed
                // twice.
                fragment.webParam = null
            }

            9 -> {
                val factory = target as Factory
                // Locks on the items deque so the list cannot change while it is being written
                // out.
                synchronized(factory.items as ArrayDeque<*>) {
                    val editor = (factory.prefs as SharedPreferences).edit()
                    val key = factory.key as String
                    val builder = StringBuilder()
                    // Every item is followed by the separator, so the stored string ends with one;
                    // items "a" and "b" with "," give "a,b,".
                    for (item in factory.items as ArrayDeque<*>) {
                        builder.append(item as String)
                        builder.append(factory.separator as String)
                    }
                    // commit() writes synchronously on the calling thread.
                    editor.putString(key, builder.toString()).commit()
                }
            }

            10 -> {
                val service = target as MessagingService
                // Logs that intent processing timed out, then completes jobFinisher with null to
                // end the job.
                SentryLogcatAdapter.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + service.intent!!.action + " finishing."
                )
                service.jobFinisher.complete(null)
            }

            11 -> {
                (target as Initializer).initialize()
            }

            12 -> {
                (target as ErrorCallback).onError()
            }

            13 -> {
                val childHelper = target as androidx.lifecycle.Z_2
                if (!childHelper.b) {
                    // Requires the host state to equal 7 before toggling; the whole step is
                    // skipped when childHelper.b is set.
                    Checks.checkState(null, (childHelper.d as FragmentHolder).host.state == 7)
                    // Shows or hides the host to match the holder's current visibility.
                    if ((childHelper.d as FragmentHolder).isVisible()) {
                        (childHelper.d as FragmentHolder).host.show(true)
                    } else {
                        (childHelper.d as FragmentHolder).host.hide(true)
                    }
                }
            }

            14 -> {
                for (observer in target as LinkedHashSet<ObserverSet>) {
                    // Each observer in the set is dispatched with itself as the argument; the set
                    // is iterated directly, so it must not be changed during the loop.
                    observer.dispatch(observer)
                }
            }

            15 -> {
                val observer = target as ObserverSet
                observer.notifyChanged(observer)
            }

            16 -> {
                TransitionHelper.finish(target as TransitionHelper)
            }

            17 -> {
                (target as V_2).a()
            }

            // Starts the service intent held by the ServiceHolder.
            18 -> {
                ServiceStarter.start((target as ServiceHolder).serviceIntent)
            }

            else -> {
                (target as e_2).u(true)
            }
        }
    }
}
