package app.navigation

import accounts.list.UserListAdapter
import adapters.DecryptListAdapter
import app.auth.pin.ConsumerAdapter
import app.telberex.presenter.PresenterAction
import app.back.BaseActivity
import app.checkusers.CheckUsersDataViewModel
import app.checkusers.CheckUsersErrorState
import app.contact.ContactListAdapter
import app.credential.util.ContextHelper
import app.credential.util.ObservableUtils
import app.crypto.gost.KeyAlgorithm
import app.dependencies2.ApiUserPrefsCopy
import app.di.IntentExtras
import app.di10.ProfileViewModel
import app.error.ShowMessageEvent
import storagesettings.ToggleState
import app.keyrelease.SignScreenController
import app.notification.NotificationDataLoader
import app.pin.PinViewModel
import galretix.GalreTixPresenter
import app.selletor.check.SmevCheckErrorState
import app.selletor.check.SmevCheckViewModel
import app.ui.callbacks.DocumentsPagingListener
import app.certificate2.ObjectArrays
import app.user.PrefsStore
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
import rx.CallbackObserver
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
            // With host.fragment null, both fragment steps are skipped but onReady still runs. The
            // positive button of the exit dialog in NavigationDrawerListener runs this branch.
            0 -> {
                val host = this.arg as DrawerPresenter
                host.fragment?.let { it.C().U(1, null) }
                host.fragment?.let { SignScreenController.showAuthScreen(it.C()) }
                host.onReady?.invoke()
                Unit
            }
            1 -> {
                val fragment = this.arg as DocumentsListFragment
                val lm = fragment.linearLayoutManager
                DocumentsPagingListener(fragment, lm, fragment.totalHistoryCount)
            }
            // A missing server.crt is logged and yields a zero-length array instead of throwing,
            // so callers must check for an empty result. Read errors on an existing file still
            // throw.
            2 -> {
                val root = ContextHelper.contextOf(arg as ProfileViewModel).filesDir
                val separator = File.separator
                val file = File("$root${separator}server.crt")
                if (!file.exists()) {
                    Timber.c(FileNotFoundException("Серверный сертификат не загружен"))
                    ByteArray(0)
                } else {
                    file.readBytes()
                }
            }
            // Forces both lazy values. The casts fail if they hold other types. Kind 5 does the
            // same for the outgoing fragment.
            3 -> {
                val fragment = this.arg as DocumentIncomingParentFragment
                NotificationDataLoader(
                    fragment.lazyDocumentsRepo.value as PrefsStore,
                    fragment.lazyScope.value as ApiUserPrefsCopy
                )
            }
            4 -> ObjectArrays.ofObjects(this.arg as InfoDocumentFragment)
            5 -> {
                val fragment = this.arg as DocumentOutcomingParentFragment
                NotificationDataLoader(
                    fragment.lazyDocumentsRepo.value as PrefsStore,
                    fragment.lazyScope.value as ApiUserPrefsCopy
                )
            }
            6 -> ObjectArrays.ofObjects(this.arg as AccelerometerFragment)
            7 -> {
                val viewModel = AddressBookFragment.INITIAL_COUNT
                ContactListAdapter((this.arg as AddressBookFragment).getViewModel())
            }
            // Falls back to ToggleState(false, false) both when the fragment has no arguments and
            // when no ToggleState is stored under "extra_arg".
            8 -> {
                val state = FileStorageSettingsFragment.initialState
                return (this.arg as FileStorageSettingsFragment).g?.let { args ->
                    val arg: Any?
                    if (Build.VERSION.SDK_INT >= 33) {
                        // The typed Bundle.getParcelable overload exists only from API 33, so
                        // older versions take the untyped path below.
                        arg = IntentExtras.getExtraArg(args)
                    } else {
                        // The safe cast turns a stored Parcelable of another type into null, which
                        // then takes the default below.
                        arg = args.getParcelable<Parcelable>("extra_arg") as? ToggleState
                    }
                    arg as ToggleState?
                } ?: ToggleState(false, false)
            }
            9 -> {
                val flags = TelbeRexFragment.DEFAULT_FLAGS2
                val viewModel = (this.arg as TelbeRexFragment).getViewModel()
                // Order matters: loading is shown, then keys are generated and saved, and only
                // then is the upgrade request started.
                viewModel.showLoading()
                val kp = viewModel.userPrefs
                val user = kp.requireActiveUser()
                val algorithm = KeyAlgorithm.fromCode(kp.requireActiveUser().algorithmCode)
                // The seed is encoded as UTF-8 bytes, so the same keySeed always gives the same
                // input bytes.
                val keyPair = GostKeys.generate(algorithm, user.keySeed.toByteArray(Charsets.UTF_8))
                val owner = kp.requireActiveUser()
                // A null key throws NullPointerException here, before anything is saved. copyOf
                // gives saveKeys arrays not shared with keyPair.
                val publicKey = keyPair.publicKey()!!.copyOf()
                val privateKey = keyPair.privateKey()!!.copyOf()
                val deviceId = viewModel.deviceInfo.deviceId()
                viewModel.keysRepository.saveKeys(owner, publicKey, privateKey, deviceId, null, -1)
                // The upgrade is subscribed on the io scheduler and observed on main, so the
                // PresenterAction callbacks run on the main thread.
                val request = ObservableUtils.observeOnMain(
                    ObservableUtils.subscribeOnIo(viewModel.upgradeRepository.upgrade(kp.requireActiveUser()))
                )
                val observer = CallbackObserver(
                    1,
                    ConsumerAdapter(7, PresenterAction(viewModel, 0)),
                    ConsumerAdapter(8, PresenterAction(viewModel, 1))
                )
                request.subscribe(observer)
                // Registering the observer with the view model's disposables ties the running
                // request to that container.
                viewModel.disposables.add(observer)
                Unit
            }
            10 -> (this.arg as BaseFragmentWithPresenter).D().displayMetrics
            11 -> ObjectArrays.ofObjects(this.arg as NotificationFragment)
            // This branch returns null while the other side-effect branches return Unit.
            12 -> {
                (this.arg as BaseActivity).reportFullyDrawn()
                return null
            }
            13 -> ObjectArrays.ofObjects(this.arg as BrokenReleasedKeysFragment)
            14 -> ObjectArrays.ofObjects(this.arg as PinCodeChangeFragment)
            15 -> {
                GalreTixPresenter.finish(this.arg as GalreTixPresenter)
                return Unit
            }
            16 -> {
                val viewModel = (this.arg as SmevCheckViewModel).events()
                viewModel.post(SmevCheckErrorState)
                return Unit
            }
            17 -> {
                val viewModel = (this.arg as CheckUsersDataViewModel).events()
                viewModel.post(CheckUsersErrorState)
                return Unit
            }
            18 -> {
                val index = ProfilesListFragment.DEFAULT_INDEX
                return UserListAdapter((this.arg as ProfilesListFragment).getViewModel())
            }
            19 -> {
                val viewModel = (this.arg as PinViewModel).events()
                viewModel.post(ShowMessageEvent("Профиль удален успешно"))
                return Unit
            }
            20 -> ObjectArrays.ofObjects(this.arg as UserConfirmationFragment)
            21 -> ObjectArrays.ofObjects(this.arg as EsiaConfirmationFragment)
            22 -> ObjectArrays.ofObjects(this.arg as ElroRelUpdateFragment)
            23 -> ObjectArrays.ofObjects(this.arg as QrManualInputFragment)
            24 -> ObjectArrays.ofObjects(this.arg as CrtChainCheckFragment)
            25 -> DecryptListAdapter((this.arg as DecryptListFragment).listAdapterHolder.value as TitleItem)
            // A missing arguments bundle gives null, while a bundle without EXTRA_PREDEFINED_KEY
            // gives -1, so the callee can tell the two apart.
            26 -> {
                val fragment = this.arg as EncryptedDocumentDetailFragment
                val args = fragment.g
                val value = if (args != null) {
                    args.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY", -1)
                } else {
                    null
                }
                ObjectArrays.ofObjects(fragment, value)
            }
            27 -> ObjectArrays.ofObjects(this.arg as DocumentsDetailFragment)
            else -> ObjectArrays.ofObjects(this.arg as StartFragment)
        }
    }
}
