/*
 * Bundles many small closures into one class: each instance holds an integer kind and one
 * argument, and invoke casts the argument to the type that kind expects and runs the matching
 * branch. The branches fall into a few groups. Some wrap a fragment in Koin parameters (kind 26
 * also adds a predefined key). Some build adapters, a paging listener or loaders. Some read stored
 * data, such as the server certificate file or a toggle state from fragment arguments. The rest
 * have side effects: they post events, report drawing done, route a presenter or start key and QR
 * image work. Side-effect branches return Unit, except kind 12, which returns null; a kind with no
 * branch of its own falls to else, which expects a StartFragment.
 */
package app.navigation

import accounts.list.UserListAdapter
import app.telberex.presenter.PresenterAction
import android.app.Activity
import app.checkusers.CheckUsersDataViewModel
import checkusers.ErrorState as CheckUsersErrorState
import app.contact.ContactListAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.android.ext.android.get
import app.credential.util.ObservableUtils
import app.crypto.gost.KeyAlgorithm
import app.dependencies2.ApiUserPrefsCopy
import app.di.IntentExtras
import app.error.ShowMessageEvent
import storagesettings.ToggleState
import app.keyrelease.SignScreenController
import app.notification.NotificationDataLoader
import app.pin.PinViewModel
import galretix.GalreTixPresenter
import app.selletor.check.SmevCheckErrorState
import app.selletor.check.SmevCheckViewModel
import app.ui.callbacks.DocumentsPagingListener
import org.koin.core.parameter.parametersOf
import me.sign.core.storage.PrefsManager
import gost.GostKeys
import items.TitleItem
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.documents.request.info.InfoDocumentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.start.StartFragment
import android.os.Build
import android.os.Parcelable
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException

/**
 * A deferred action whose behaviour is selected by [kind] and which works on [arg].
 */
class DeferredAction(val kind: Int, val arg: Any?) : () -> Any? {
    override fun invoke(): Any? {
        @Suppress("RestrictedApi")
        return when (this.kind) {
            // Kind 0 is what NavigationDrawerListener attaches to the auth dialog's positive
            // button. It clears the whole back stack (null name with flag 1,
            // POP_BACK_STACK_INCLUSIVE), shows the auth screen on that same manager, then runs the
            // onReady callback that DrawerPresenter.attach stored.
            0 -> {
                val host = this.arg as DrawerPresenter
                host.fragment?.let { it.parentFragmentManager.popBackStack(null, 1) }
                host.fragment?.let { SignScreenController.showAuthScreen(it.parentFragmentManager) }
                // This still runs when the fragment was already cleared by onDestroy. If attach
                // returned early, onReady is null and nothing happens.
                host.onReady?.invoke()
                Unit
            }
            1 -> {
                val fragment = this.arg as DocumentsListFragment
                val lm = fragment.linearLayoutManager
                // The listener is built from the fragment's layout manager and history total count
                // and handed back to the caller; it is not attached to any view here.
                DocumentsPagingListener(fragment, lm, fragment.historyTotalCount)
            }
            2 -> {
                // The certificate path is the app's internal files directory, reached through the
                // Android context of the Koin scope passed as arg.
                val root = (arg as Scope).androidContext().filesDir
                val separator = File.separator
                val file = File("$root${separator}server.crt")
                // A missing file is logged and turned into a zero-length array instead of an
                // exception, so an empty result means no certificate has been stored.
                if (!file.exists()) {
                    Timber.e(FileNotFoundException("Серверный сертификат не загружен"))
                    ByteArray(0)
                } else {
                    file.readBytes()
                }
            }
            // Kinds 3 and 5 build the same loader from PrefsManager and ApiUserPrefsCopy, both
            // resolved through Koin from the fragment; only the expected fragment type differs.
            3 -> {
                val fragment = this.arg as DocumentIncomingParentFragment
                NotificationDataLoader(
                    fragment.get<PrefsManager>(),
                    fragment.get<ApiUserPrefsCopy>()
                )
            }
            // Kinds 4, 6, 11, 13, 14, 20 to 24, 27 and else do nothing but wrap the cast fragment
            // in a Koin parameter holder.
            4 -> parametersOf(this.arg as InfoDocumentFragment)
            5 -> {
                val fragment = this.arg as DocumentOutcomingParentFragment
                NotificationDataLoader(
                    fragment.get<PrefsManager>(),
                    fragment.get<ApiUserPrefsCopy>()
                )
            }
            6 -> parametersOf(this.arg as AccelerometerFragment)
            7 -> {
                val viewModel = AddressBookFragment.INITIAL_COUNT
                ContactListAdapter((this.arg as AddressBookFragment).getViewModel())
            }
            8 -> {
                // Reads the ToggleState passed under extra_arg. On API 33 and up the helper does
                // the lookup; below that, the untyped getParcelable is used and as? turns any
                // other type into null.
                return (this.arg as FileStorageSettingsFragment).arguments?.let { args ->
                    val arg: Any?
                    if (Build.VERSION.SDK_INT >= 33) {
                        arg = IntentExtras.getExtraArg(args)
                    } else {
                        arg = args.getParcelable<Parcelable>("extra_arg") as? ToggleState
                    }
                    // On API 33 and up, a value of another type throws ClassCastException here,
                    // because this cast is not a safe one. A null value or missing arguments fall
                    // back to ToggleState(false, false).
                    arg as ToggleState?
                } ?: ToggleState(false, false)
            }
            9 -> {
                // Kind 9 derives a GOST key pair from the active user's QR code, saves it as
                // temporary auth-certificate metadata together with the current PIN, and then
                // starts building the QR image.
                val viewModel = (this.arg as TelbeRexFragment).getViewModel()
                // Loading is shown first, because key derivation and the save below run on the
                // calling thread before any async work starts.
                viewModel.showLoading()
                val kp = viewModel.userPrefs
                val user = kp.requireActiveUser()
                val algorithm = KeyAlgorithm.fromAlgorithmName(kp.requireActiveUser().cryptoAlgorithm)
                // The QR code is encoded as UTF-8 bytes, so the same QR code always gives the same
                // input bytes.
                val keyPair = GostKeys.createKeyPair(algorithm, user.qrCode.toByteArray(Charsets.UTF_8))
                val owner = kp.requireActiveUser()
                // A null key throws NullPointerException here, before anything is saved. copyOf
                // gives saveTempMeta arrays not shared with keyPair.
                val publicKey = keyPair.getPublicKey()!!.copyOf()
                val privateKey = keyPair.getPrivateKey()!!.copyOf()
                val pin = viewModel.pinCodeHolder.requirePinCode()
                // The metadata is saved before the image request is made, so it is already stored
                // even if image generation fails afterwards.
                viewModel.authCertificatePrefs.saveTempMeta(owner, privateKey, publicKey, pin, null, -1)
                // The QR image is built on the io scheduler and observed on main, so the
                // PresenterAction callbacks run on the main thread.
                val request = ObservableUtils.observeOnMain(
                    ObservableUtils.subscribeOnIo(viewModel.imageGenerator.createImageFlow(kp.requireActiveUser()))
                )
                // PresenterAction kind 0 receives the generated image, and kind 1 receives the
                // error.
                val observer = request.subscribe(
                    { PresenterAction(0, viewModel)(it) },
                    { PresenterAction(1, viewModel)(it) }
                )
                // Adding the subscription to the view model's disposables lets clearing them
                // cancel an image request that is still running.
                viewModel.disposables.add(observer)
                Unit
            }
            // requireContext throws if the fragment is not attached to a context.
            10 -> (this.arg as BaseFragmentWithPresenter<*, *>).requireContext().resources.displayMetrics
            11 -> parametersOf(this.arg as NotificationFragment)
            12 -> {
                (this.arg as Activity).reportFullyDrawn()
                return null
            }
            13 -> parametersOf(this.arg as BrokenReleasedKeysFragment)
            14 -> parametersOf(this.arg as PinCodeChangeFragment)
            15 -> {
                (this.arg as GalreTixPresenter).let { it.routeByKeyRequests(it) }
                return Unit
            }
            16 -> {
                // Kinds 16 and 17 post an error state to their view model's event stream. The two
                // ErrorState objects come from different packages, which is why one is imported
                // under an alias.
                val viewModel = (this.arg as SmevCheckViewModel).events()
                viewModel.postEvent(SmevCheckErrorState)
                return Unit
            }
            17 -> {
                val viewModel = (this.arg as CheckUsersDataViewModel).events()
                viewModel.postEvent(CheckUsersErrorState)
                return Unit
            }
            18 -> {
                val index = ProfilesListFragment.DEFAULT_INDEX
                return UserListAdapter((this.arg as ProfilesListFragment).getViewModel())
            }
            19 -> {
                val viewModel = (this.arg as PinViewModel).events()
                // Posts a message event with fixed text to the PIN view model's event stream.
                viewModel.postEvent(ShowMessageEvent("Профиль удален успешно"))
                return Unit
            }
            20 -> parametersOf(this.arg as UserConfirmationFragment)
            21 -> parametersOf(this.arg as EsiaConfirmationFragment)
            22 -> parametersOf(this.arg as ElroRelUpdateFragment)
            23 -> parametersOf(this.arg as QrManualInputFragment)
            24 -> parametersOf(this.arg as CrtChainCheckFragment)
            25 -> (this.arg as DecryptListFragment).listAdapterHolder.value
            26 -> {
                val fragment = this.arg as EncryptedDocumentDetailFragment
                val args = fragment.arguments
                // The predefined key is -1 when arguments exist but lack the extra, and null when
                // the fragment has no arguments at all; both the fragment and this value go into
                // the parameter holder.
                val value = if (args != null) {
                    args.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY", -1)
                } else {
                    null
                }
                parametersOf(fragment, value)
            }
            27 -> parametersOf(this.arg as DocumentsDetailFragment)
            else -> parametersOf(this.arg as StartFragment)
        }
    }
}
