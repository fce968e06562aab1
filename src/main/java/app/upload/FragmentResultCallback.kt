/*
 * Routes callbacks from several screens through one two-argument function, where kind picks the
 * screen and how target, p1 and p2 are cast. Fragment result kinds read a Bundle and act on the
 * fragment; several of them then call FragmentResultHelper.setResultListener again with their own
 * key. The notification kind starts an add-staff request on an Rx Single and keeps its
 * subscription in the presenter's disposables. The error kinds clear in-progress flags or hide
 * content so the screen leaves its waiting state.
 */
package app.upload

import app.addressbook.SelectedContactsParcel
import app.di.IntentExtras
import app.di.SingleDispatchFunction
import app.ui.binding.FrameImageBinding
import app.certificate2.DecryptLauncher
import app.credential.util.RandInitHelper
import app.credential.util.FragmentResultHelper
import app.credential.util.ObservableUtils
import app.di9.DefinitionFactory
import app.notification.NotificationPresenter
import app.passwordset.PasswordSetPresenter
import app.passwordset.PasswordSetViewState
import app.selletor.check.SmevCheckViewModel
import app.splash.SplashErrorHandler
import app.checkusers.CheckUsersDataViewModel
import app.ui.callbacks.ActionInvoker
import app.ui.callbacks.DocumentsCallbackDispatcher
import app.user.UserPrefsRepository
import app.navigation.DeferredAction
import android.os.Build
import android.os.Bundle
import di.FragmentFactories
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.splashscreen.SplashFragment
import timber.log.Timber
import app.notification.DelegatingCallback
import app.notification.NotificationResultHandler
import app.staff.AddStaffNotifyRequest
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver as CallbackConsumer
import org.koin.android.ext.android.get

// Fragment result, answer and error callbacks of several screens; [kind] selects the screen.
class FragmentResultCallback(val kind: Int, val target: Any) : (Any?, Any?) -> Any? {
    /**
     * p1 and p2 change meaning with kind: a request key and Bundle for fragment results, other
     * values for answers and errors. A target or argument of the wrong type throws
     * ClassCastException. Every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val requestKey = p1 as String
                val bundle = p2 as Bundle
                val fragment = target as SendRequestFragment
                var handled = false
                // From API 33 the contact list is read through IntentExtras; older versions read
                // the same kind of parcelable with the key-based getParcelable.
                if (Build.VERSION.SDK_INT >= 33) {
                    val parcelable = IntentExtras.getSelectedContacts(bundle) as SelectedContactsParcel?
                    if (parcelable != null) {
                        val selected = parcelable.selected
                        fragment.updateCertificates(selected)
                        handled = true
                    }
                } else {
                    val parcelable2 = bundle.getParcelable<SelectedContactsParcel>("me.sign.extras.EXTRA_SELECTED_CONTACTS")
                    if (parcelable2 != null) {
                        val selected2 = parcelable2.selected
                        fragment.updateCertificates(selected2)
                        handled = true
                    }
                }
                // A missing contact list is only logged; the fragment keeps its current
                // certificates.
                if (!handled) {
                    Timber.w("AddressBook: selected contect = null")
                }
                // Runs whether or not contacts came back, so the address book key is handled again
                // after every result.
                val registerLaunch = FragmentResultHelper.setResultListener(fragment, "EXTRA_START_FOR_ADDRESSBOOK_RESULT", SingleDispatchFunction(21))
                return Unit
            }
            1 -> {
                val requestKey2 = p1 as String
                val bundle2 = p2 as Bundle
                val bytes = bundle2.getByteArray("bytesFromAccelerometer")
                if (bytes != null) {
                    val fragment2 = target as TelbeRexFragment
                    // The repository is fetched from Koin only once the bytes are known to be
                    // present.
                    val lazyUserData = lazy { fragment2.get<UserPrefsRepository>() }
                    val userPrefsRepository = lazyUserData.value as UserPrefsRepository
                    // Null bytes only produce a warning; RandInitHelper.start is not called.
                    RandInitHelper.start(bytes, userPrefsRepository, DeferredAction(9, fragment2))
                } else {
                    Timber.w("AuthFragment: returned result bytes = null")
                }
                return Unit
            }
            2 -> {
                val code = p1 as Int
                val token = p2 as String
                val fragment3 = target as NotificationFragment
                val notificationPresenter = fragment3.presenterLazy.value as NotificationPresenter
                // The empty state is hidden only when a view is attached, but the request below is
                // sent either way.
                val currentView = notificationPresenter.view as NotificationFragment?
                if (currentView != null) {
                    currentView.hideEmptyState()
                }
                val fetchAddStaffNotify = notificationPresenter.fetchAddStaffNotify
              val handler = NotificationResultHandler(notificationPresenter, 1)
                val onSuccess = DelegatingCallback(1, handler)
                val errorHandler = DocumentsCallbackDispatcher(notificationPresenter, 19)
                val onError = DelegatingCallback(2, errorHandler)
                val consumer = CallbackConsumer(onSuccess, onError)
                // Single.defer builds the AddStaffNotifyRequest with this code and token only at
                // subscription; both schedulers are applied before subscribing, and the consumer
                // passes success to the NotificationResultHandler and errors to the
                // DocumentsCallbackDispatcher.
                ObservableUtils.applyObserveScheduler(ObservableUtils.applySubscribeScheduler(Single.defer { AddStaffNotifyRequest(fetchAddStaffNotify, code, token, 4).call() })).subscribe(consumer)
                // Adding the consumer to the presenter's disposables ties the request to that
                // container, so disposing it also disposes the request.
                notificationPresenter.disposables.add(consumer)
                return Unit
            }
            3 -> {
                val requestKey3 = p1 as String
                val bundle3 = p2 as Bundle
                val fragment4 = target as PasswordSetFragment
                // The flag is cleared before the result is read, so it is false on both branches.
                fragment4.smsCodeRequired = false
                // getInt returns 0 when the key is absent, so a missing result counts as not -1
                // and shows the message instead of submitting.
                if (bundle3.getInt("EXTRA_SEND_RESULT") == -1) {
                    fragment4.submitPasswords()
                } else {
                    val message = fragment4.getString(2131952306)!!
                    fragment4.showMessage(message)
                }
                val registerLaunch2 = FragmentResultHelper.setResultListener(fragment4, "EXTRA_LAUNCHED_FOR_RESULT", FragmentFactories(10))
                return Unit
            }
            4 -> {
                val response = p1 as StandardResponseBody?
                val throwable = p2 as Throwable
                val passwordSetPresenter = target as PasswordSetPresenter
                // The presenter gets the current state copied through PasswordSetViewState.copy
                // with nine false flags; the response and error are not read.
                passwordSetPresenter.applyState(
                    PasswordSetViewState.copy(passwordSetPresenter.state, false, false, false, false, false, false, false, false, false, 255)
                )
                return Unit
            }
            5 -> {
                val pair1 = p1 as Pair<*, *>
                val throwable2 = p2 as Throwable
                val smevCheckViewModel = target as SmevCheckViewModel
                // Only inProgress changes; every other field of the current state is kept by copy.
                smevCheckViewModel.stateBacking.value = smevCheckViewModel.state.value.copy(inProgress = false)
                return Unit
            }
            6 -> {
                val pair2 = p1 as Pair<*, *>
                val throwable3 = p2 as Throwable
                val checkUsersDataViewModel = target as CheckUsersDataViewModel
                // Same as the previous kind: the failure is not read, and only inProgress is
                // cleared in the current state.
                checkUsersDataViewModel.mutableState.value = checkUsersDataViewModel.state.value.copy(inProgress = false)
                return Unit
            }
            7 -> {
                val requestKey4 = p1 as String
                val bundle4 = p2 as Bundle
                val authResult = bundle4.getBoolean("EXTRA_AUTH_RESULT")
                val fragment5 = target as ProfilesListFragment
                // A true auth result reloads the PIN state; the key is then handed to
                // setResultListener again.
                if (authResult) {
                    fragment5.getViewModel().loadPinState()
                    val registerLaunch3 = FragmentResultHelper.setResultListener(fragment5, "EXTRA_LAUNCHED_FOR_AUTH_RESULT", FragmentFactories(24))
                    return Unit
                } else {
                    // The bundle is also read under the request key itself; getBoolean defaults to
                    // false, so with neither value present the message is shown rather than the
                    // warning.
                    if (!bundle4.getBoolean(requestKey4)) {
                        fragment5.showMessageRes(2131952337)
                    } else {
                        Timber.w("Profile list fragment: get auth result == null")
                    }
                    val registerLaunch4 = FragmentResultHelper.setResultListener(fragment5, "EXTRA_LAUNCHED_FOR_AUTH_RESULT", FragmentFactories(24))
                    return Unit
                }
            }
            8 -> {
                val requestKey5 = p1 as String
                val bundle5 = p2 as Bundle
                val sendResult = bundle5.getInt("EXTRA_SEND_RESULT")
                val fragment6 = target as UserConfirmationFragment
                // Only a result other than -1 shows a message; a missing key reads as 0 and also
                // shows it.
                if (sendResult != -1) {
                    val message2 = fragment6.getString(2131952048)!!
                    fragment6.showMessage(message2)
                }
                val registerLaunch5 = FragmentResultHelper.setResultListener(fragment6, "EXTRA_LAUNCHED_FOR_RESULT", FragmentFactories(25))
                return Unit
            }
            9 -> {
                val response2 = p1 as DocForDecryptResponse
                val position = p2 as Int
                val fragment7 = target as DecryptListFragment
                // The decrypt screen is opened through the parent fragment manager only while the
                // fragment has an activity; otherwise the response is dropped.
                if (fragment7.activity != null) {
                    val host = fragment7.parentFragmentManager
                    DecryptLauncher.open(host, response2, position, false)
                    return Unit
                }
                return Unit
            }
            10 -> {
                val requestKey6 = p1 as String
                val bundle6 = p2 as Bundle
                val bytes2 = bundle6.getByteArray("bytesFromAccelerometer")
                val fragment8 = target as ShowingCertificateFragment
                if (bytes2 != null) {
                    val requestData = fragment8.getRequestData()
                    // The ActionInvoker is given the same bytes passed to RandInitHelper.start,
                    // together with the fragment's request data.
                    RandInitHelper.start(bytes2, requestData, ActionInvoker(9, fragment8, bytes2))
                } else {
                    Timber.w("ShowingCertificateFragment: returned result bytes = null")
                }
                // Unlike the other fragment result kind with accelerometer bytes, this one calls
                // setResultListener again even when the bytes were null.
                val registerLaunch6 = FragmentResultHelper.setResultListener(fragment8, "EXTRA_LAUNCHED_FOR_RAND_INIT", DefinitionFactory(10))
                return Unit
            }
            11 -> {
                val requestKey7 = p1 as String
                val bundle7 = p2 as Bundle
                val fragment9 = target as SplashFragment
                (fragment9.presenter as SplashErrorHandler).onErrorDialogDismissed()
                return Unit
            }
            else -> {
                // Every kind outside 0–11 lands here and expects p2 to be a Throwable, or null
                // when the call succeeded.
                val throwable4 = p2 as Throwable?
                val splashFragment = target as SplashErrorHandler
                // The presenter's view is null when no splash screen is attached, and then nothing
                // is hidden.
                val splashFragment2 = splashFragment.view as SplashFragment?
                if (splashFragment2 != null) {
                    val viewBinding2 = splashFragment2.requireBinding() as FrameImageBinding
                    // Visibility 8 is View.GONE, so the content layout is hidden and takes no
                    // space.
                    viewBinding2.contentLayout.visibility = 8
                    return Unit
                }
                return Unit
            }
        }
    }
}
