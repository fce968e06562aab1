/*
 * Builds one object per call for a dependency-injection container, with the recipe chosen by an
 * integer id fixed when the instance is made. invoke casts its first argument to a Koin Scope. For
 * screens bound to a fragment, it also casts its second argument to a ParametersHolder. It then
 * resolves each collaborator from the scope and hands them all to one constructor. Values from the
 * caller are read by position from the holder, and wherever a fragment is read it sits at index 0.
 * The class keeps no state beyond the id, so whether two calls share a collaborator depends only
 * on how the scope registers it. Some ids return Unit or a small factory instead of a resolved
 * graph.
 */
package di

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder

import android.app.Application
import android.os.Bundle
import app.auth.certstore.AuthCertificateStore
import app.auth.pin.FromPassToPinPresenter
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.QrTelbeRexFlow
import app.auth.upgrade.ServerCrtCheckFlow
import app.authpin.AuthArgs
import app.authpin.AuthPresenter
import app.auth.request.AuthRequestStore
import app.zalnoren.BrokenReleasedKeysViewModel
import app.checkusers.CheckUsersDataViewModel
import app.dependencies.ApiUserPrefsDependencies
import app.documents.DocumentsFetcher
import app.documents.EncryptedDocumentsFetcher
import app.documents.FragmentDependencies
import app.jalvilia.EsiaConfirmationPresenter
import app.fragment.listener.CheckUsersDataFactory
import app.fragment.listener.ProfilesListFactory
import app.keyrelease.ReleasedKeyStore
import deeplink.LinkParser
import moderator.ModeratorRepository
import app.moderator.ModeratorQrScanPresenter
import app.notification.NotificationPresenter
import app.notification.ViewedNotificationsStore
import app.passwordforgot.PasswordForgotPresenter
import app.passwordset.PasswordSetPresenter
import app.passwordset.PrefsManagerHolder
import app.pin.PinViewModel
import app.keyrelease2.PinCodeChangePresenter
import app.profile.items.UserSessionState
import app.qrscan.QrManualInputPresenter
import app.qrscan.scan.QrScanPresenter
import app.remote.api.AuthCertificateApi
import app.security.trust.CrlChecker
import app.di8.AccountApiHolder
import app.di8.SessionApiHolder
import app.dependencies2.ApiUserPrefs
import app.dependencies2.ApiUserPrefsCopy
import app.dependencies2.SignedQrDependencies
import app.selletor.check.SmevCheckViewModel
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import app.user.BlockedUsersStore
import app.user.PinCodeStore
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.passwordforgot.PasswordForgotFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import galretix.GalreTixPresenter
import ui.confirmation.support.ImageEncoder
import ui.confirmation.support.UserConfirmationPresenter
import ui.keyrequests.list.KeyRequestsListPresenter

// Dependency factories and fragment-result callbacks, selected by [factoryId].
class FragmentFactories(@JvmField val factoryId: Int) : (Any?, Any?) -> Any {

    /**
     * Each branch casts p1 and p2 for itself. Branches that take a fragment need p1 as Scope and p2
     * as ParametersHolder. Branches that only read from scope never touch p2. Ids 1, 10, 14, 17, 18, 19, 23, 24
     * and 25 ignore both arguments. A wrong argument type shows up as a ClassCastException at the
     * first cast in the chosen branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Unit is a single object, so every id that yields it returns the same instance, and the
        // result stays non-null as the Any return type requires.
        val unit = Unit
        // The id is matched against 0 through 28. Any other value, including negatives and 29 or
        // above, falls to the else branch, which then expects a QrManualInputFragment at parameter
        // index 0.
        return when (factoryId) {
            0 -> {
                val scope = p1 as Scope
                // A null qualifier asks Koin for the unqualified definition of the class, and a
                // null parameters argument passes nothing on to that definition. Every lookup
                // below follows this pattern, and Koin throws on the first type that has no
                // definition.
                val certificateApi = scope.get(AuthCertificateApi::class, null, null) as AuthCertificateApi
                // AuthRequestStore needs only the certificate API, so this id works from the scope
                // alone.
                AuthRequestStore(certificateApi)
            }

            // Nothing is built here, so a caller that uses the result gets Unit and not a
            // dependency.
            1 -> unit

            2 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                // The fragment the presenter works with comes from the caller, not from the scope.
                val fragment = params.elementAt(0, FromPassToPinFragment::class) as FromPassToPinFragment
                // The value at index 1 is cast to Number, not Int, so a boxed Long also passes.
                // toInt keeps only its low 32 bits: for example, 4294967301L becomes 5.
                val userId = (params.elementAt(1, Int::class) as Number).toInt()
                val sessionApi = scope.get(SessionApiHolder::class, null, null) as SessionApiHolder
                val certificateCheckFlow = scope.get(ServerCrtCheckFlow::class, null, null) as ServerCrtCheckFlow
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val blockedUsersStore = scope.get(BlockedUsersStore::class, null, null) as BlockedUsersStore
                // The caller's user id sits between the fragment and the resolved services, so
                // callers pass the fragment and then the id, in that order.
                FromPassToPinPresenter(fragment, userId, sessionApi, certificateCheckFlow, prefs, blockedUsersStore)
            }

            3 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, AuthFragment::class) as AuthFragment
                val args = params.elementAt(1, AuthArgs::class) as AuthArgs
                // Index 2 must hold a non-null Boolean, so callers pass the fragment, the AuthArgs
                // and this flag in exactly that order. A null here fails the cast just as a wrong
                // type does.
                val isAfterError = params.elementAt(2, Boolean::class) as Boolean
                // This branch resolves fourteen collaborators from the scope, more than any other
                // id. Each of them must be registered before this presenter can be built.
                val blockedUsersStore = scope.get(BlockedUsersStore::class, null, null) as BlockedUsersStore
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val keyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val certificateCheckFlow = scope.get(ServerCrtCheckFlow::class, null, null) as ServerCrtCheckFlow
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                val upgradeUseCase = scope.get(TelbeRexUseCase::class, null, null) as TelbeRexUseCase
                val qrTelbeRexFlow = scope.get(QrTelbeRexFlow::class, null, null) as QrTelbeRexFlow
                val documentsFetcher = scope.get(DocumentsFetcher::class, null, null) as DocumentsFetcher
                val encryptedDocumentsFetcher =
                    scope.get(EncryptedDocumentsFetcher::class, null, null) as EncryptedDocumentsFetcher
                val linkParser = scope.get(LinkParser::class, null, null) as LinkParser
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val fetchCertificate = scope.get(AuthCertificateRenewal::class, null, null) as AuthCertificateRenewal
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                // The three caller values come first, followed by the fourteen services in the
                // order they were resolved. A new dependency must be added both to the lookups and
                // at the matching constructor position.
                AuthPresenter(
                    fragment,
                    args,
                    isAfterError,
                    blockedUsersStore,
                    prefs,
                    keyStore,
                    certificateStore,
                    certificateCheckFlow,
                    certificateUseCase,
                    upgradeUseCase,
                    qrTelbeRexFlow,
                    documentsFetcher,
                    encryptedDocumentsFetcher,
                    linkParser,
                    pinCodeHolder,
                    fetchCertificate,
                    fetchStatusRepository,
                )
            }

            4 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                // Only index 0 is read here; any extra parameters the caller passes are ignored.
                val fragment = params.elementAt(0, KeyRequestsListFragment::class) as KeyRequestsListFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                val keyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                // After the fragment, the arguments follow the lookup order: prefs, fetch status,
                // then key store.
                KeyRequestsListPresenter(fragment, prefs, fetchStatusRepository, keyStore)
            }

            5 -> {
                val scope = p1 as Scope
                // No fragment is taken here, so p2 is never read. The branch builds the
                // AuthPresenter from the app.telberex.presenter package. It is written out in full
                // because the imported AuthPresenter built by id 3 is a different class.
                val application = scope.get(Application::class, null, null) as Application
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val upgradeUseCase = scope.get(TelbeRexUseCase::class, null, null) as TelbeRexUseCase
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val imageEncoder = scope.get(ImageEncoder::class, null, null) as ImageEncoder
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                app.telberex.presenter.AuthPresenter(
                    application,
                    prefs,
                    upgradeUseCase,
                    pinCodeHolder,
                    certificateStore,
                    imageEncoder,
                    fetchStatusRepository,
                )
            }

            6 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, ModeratorQrScanFragment::class) as ModeratorQrScanFragment
                val moderatorRepository = scope.get(ModeratorRepository::class, null, null) as ModeratorRepository
                // The presenter gets only the caller's fragment and one repository from the scope.
                ModeratorQrScanPresenter(fragment, moderatorRepository)
            }

            7 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, NotificationFragment::class) as NotificationFragment
                val prefsStore = scope.get(PrefsManager::class, null, null) as PrefsManager
                // ViewedNotificationsStore is taken from scope; id 8 builds one over PrefsManager,
                // so both ids see the same kind of store if that registration is the one in use.
                val viewedNotifications = scope.get(ViewedNotificationsStore::class, null, null) as ViewedNotificationsStore
                val documentsFetcher = scope.get(DocumentsFetcher::class, null, null) as DocumentsFetcher
                val signedQrDependencies = scope.get(SignedQrDependencies::class, null, null) as SignedQrDependencies
                val apiUserPrefs = scope.get(ApiUserPrefs::class, null, null) as ApiUserPrefs
                // ApiUserPrefs and ApiUserPrefsCopy are separate lookups by type, so each needs
                // its own definition in the scope. They fill the last two constructor positions.
                val apiUserPrefsCopy = scope.get(ApiUserPrefsCopy::class, null, null) as ApiUserPrefsCopy
                NotificationPresenter(
                    fragment,
                    prefsStore,
                    viewedNotifications,
                    documentsFetcher,
                    signedQrDependencies,
                    apiUserPrefs,
                    apiUserPrefsCopy,
                )
            }

            8 -> {
                val scope = p1 as Scope
                // Only the scope is read. The store is built directly over the PrefsManager it
                // resolves.
                val prefsStore = scope.get(PrefsManager::class, null, null) as PrefsManager
                // Built over the same PrefsManager type that id 7 also resolves for
                // NotificationPresenter.
                ViewedNotificationsStore(prefsStore)
            }

            9 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, PasswordForgotFragment::class) as PasswordForgotFragment
                // This uses the same Number-to-Int narrowing as id 2, so a user id passed as a
                // Long or a Short is accepted and cut to 32 bits by toInt.
                val userId = (params.elementAt(1, Int::class) as Number).toInt()
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val sessionApi = scope.get(SessionApiHolder::class, null, null) as SessionApiHolder
                val accountApi = scope.get(AccountApiHolder::class, null, null) as AccountApiHolder
                // The constructor takes the fragment, the user id, prefs and then the two API
                // holders, which matches the lookup order.
                PasswordForgotPresenter(fragment, userId, prefs, sessionApi, accountApi)
            }

            10 -> unit

            11 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, PasswordSetFragment::class) as PasswordSetFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val qrTelbeRexFlow = scope.get(QrTelbeRexFlow::class, null, null) as QrTelbeRexFlow
                val sessionApi = scope.get(SessionApiHolder::class, null, null) as SessionApiHolder
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                // Unlike id 9, no user id is read, so the caller supplies only the fragment.
                PasswordSetPresenter(fragment, prefs, qrTelbeRexFlow, sessionApi, certificateUseCase)
            }

            12 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, BrokenReleasedKeysFragment::class) as BrokenReleasedKeysFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val keyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                val crlChecker = scope.get(CrlChecker::class, null, null) as CrlChecker
                // The view model takes keyStore before prefs, which is the reverse of the lookup
                // order above.
                BrokenReleasedKeysViewModel(fragment, keyStore, prefs, crlChecker)
            }

            13 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, PinCodeChangeFragment::class) as PinCodeChangeFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val keyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val pinCodeStore = scope.get(PinCodeStore::class, null, null) as PinCodeStore
                // FragmentDependencies and ApiUserPrefsDependencies are resolved only in this
                // branch.
                val fragmentDependencies = scope.get(FragmentDependencies::class, null, null) as FragmentDependencies
                val apiUserPrefsDependencies =
                    scope.get(ApiUserPrefsDependencies::class, null, null) as ApiUserPrefsDependencies
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                // The presenter receives the fragment and the seven resolved services in lookup
                // order.
                PinCodeChangePresenter(
                    fragment,
                    prefs,
                    keyStore,
                    certificateStore,
                    pinCodeStore,
                    fragmentDependencies,
                    apiUserPrefsDependencies,
                    pinCodeHolder,
                )
            }

            14 -> unit

            15 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, GalreTixFragment::class) as GalreTixFragment
                val qrTelbeRexFlow = scope.get(QrTelbeRexFlow::class, null, null) as QrTelbeRexFlow
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val pinCodeStore = scope.get(PinCodeStore::class, null, null) as PinCodeStore
                val keyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                // ImageEncoder is also resolved by ids 5, 16, 22 and 26. Whether they all get one
                // shared encoder depends on how it is registered.
                val imageEncoder = scope.get(ImageEncoder::class, null, null) as ImageEncoder
                // The constructor order differs from the resolution order above: pinCodeHolder
                // comes before keyStore, and qrTelbeRexFlow comes right after the fragment.
                GalreTixPresenter(
                    fragment,
                    qrTelbeRexFlow,
                    prefs,
                    pinCodeStore,
                    pinCodeHolder,
                    keyStore,
                    certificateUseCase,
                    certificateStore,
                    imageEncoder,
                )
            }

            16 -> {
                val scope = p1 as Scope
                val application = scope.get(Application::class, null, null) as Application
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val qrTelbeRexFlow = scope.get(QrTelbeRexFlow::class, null, null) as QrTelbeRexFlow
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val imageEncoder = scope.get(ImageEncoder::class, null, null) as ImageEncoder
                // This view model needs only the scope. Its eight arguments follow the lookup
                // order exactly, starting with Application.
                SmevCheckViewModel(
                    application,
                    fetchStatusRepository,
                    prefs,
                    qrTelbeRexFlow,
                    pinCodeHolder,
                    certificateUseCase,
                    certificateStore,
                    imageEncoder,
                )
            }

            // Each call creates a new CheckUsersDataFactory without touching the scope. Repeated
            // calls get distinct instances unless the container keeps the first result.
            17 -> CheckUsersDataFactory()

            // As with id 17, a new ProfilesListFactory is created per call with no lookups.
            18 -> ProfilesListFactory()

            19 -> {
                // The value of REQUEST_FLAG is read and thrown away. The branch still returns
                // Unit, so a caller gets no flag from this id.
                SmevCheckFragment.REQUEST_FLAG
                unit
            }

            20 -> {
                val scope = p1 as Scope
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val keyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val blockedUsersStore = scope.get(BlockedUsersStore::class, null, null) as BlockedUsersStore
                val pinCodeStore = scope.get(PinCodeStore::class, null, null) as PinCodeStore
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                // The constructor takes pinCodeStore second, ahead of keyStore, certificateStore
                // and blockedUsersStore, although it was resolved fifth; pinCodeHolder stays last.
                UserSessionState(prefs, pinCodeStore, keyStore, certificateStore, blockedUsersStore, pinCodeHolder)
            }

            21 -> {
                val scope = p1 as Scope
                // PinViewModel depends on the UserSessionState type that id 20 constructs. If id
                // 20 is the registration behind this lookup, its six services must also resolve
                // before this view model can be built.
                val userSessionState = scope.get(UserSessionState::class, null, null) as UserSessionState
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val pinCodeStore = scope.get(PinCodeStore::class, null, null) as PinCodeStore
                val application = scope.get(Application::class, null, null) as Application
                // The view model takes pinCodeStore before pinCodeHolder, the reverse of the
                // lookup order, and takes Application last.
                PinViewModel(userSessionState, pinCodeStore, pinCodeHolder, application)
            }

            22 -> {
                val scope = p1 as Scope
                val application = scope.get(Application::class, null, null) as Application
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val imageEncoder = scope.get(ImageEncoder::class, null, null) as ImageEncoder
                val qrTelbeRexFlow = scope.get(QrTelbeRexFlow::class, null, null) as QrTelbeRexFlow
                // The arguments follow the lookup order, with qrTelbeRexFlow last. In id 16 it
                // comes right after prefs.
                CheckUsersDataViewModel(
                    application,
                    prefs,
                    pinCodeHolder,
                    certificateUseCase,
                    certificateStore,
                    imageEncoder,
                    qrTelbeRexFlow,
                )
            }

            23 -> {
                // The value of DEFAULT_MODE is read and thrown away, and Unit is returned.
                CheckUsersDataFragment.DEFAULT_MODE
                unit
            }

            24 -> {
                // The value of DEFAULT_INDEX is read and thrown away, and Unit is returned.
                ProfilesListFragment.DEFAULT_INDEX
                unit
            }

            25 -> unit

            26 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, UserConfirmationFragment::class) as UserConfirmationFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                val imageEncoder = scope.get(ImageEncoder::class, null, null) as ImageEncoder
                val upgradeUseCase = scope.get(TelbeRexUseCase::class, null, null) as TelbeRexUseCase
                // After the fragment, the seven services follow the lookup order. TelbeRexUseCase
                // comes last here but is third in id 5.
                UserConfirmationPresenter(
                    fragment,
                    prefs,
                    certificateUseCase,
                    certificateStore,
                    fetchStatusRepository,
                    pinCodeHolder,
                    imageEncoder,
                    upgradeUseCase,
                )
            }

            27 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, EsiaConfirmationFragment::class) as EsiaConfirmationFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val certificateUseCase = scope.get(AuthCertificateUseCase::class, null, null) as AuthCertificateUseCase
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                // Only this id resolves PrefsManagerHolder. Ids 7, 8, 28 and the else branch
                // resolve PrefsManager itself.
                val prefsManagerHolder = scope.get(PrefsManagerHolder::class, null, null) as PrefsManagerHolder
                EsiaConfirmationPresenter(
                    fragment,
                    prefs,
                    certificateUseCase,
                    certificateStore,
                    fetchStatusRepository,
                    prefsManagerHolder,
                )
            }

            28 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, QRScanFragment::class) as QRScanFragment
                // These are resolved but only the fragment is passed to the presenter.
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val prefsStore = scope.get(PrefsManager::class, null, null) as PrefsManager
                val fetchServerCert = scope.get(SyncContext::class, null, null) as SyncContext
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                QrScanPresenter(fragment)
            }

            else -> {
                // Reached for any id that is not 0 through 28. The caller must still pass a Scope
                // and a ParametersHolder whose index 0 is a QrManualInputFragment.
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val fragment = params.elementAt(0, QrManualInputFragment::class) as QrManualInputFragment
                val prefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val prefsStore = scope.get(PrefsManager::class, null, null) as PrefsManager
                val fetchServerCert = scope.get(SyncContext::class, null, null) as SyncContext
                val fetchStatusRepository = scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository
                // The four services are the same ones id 28 resolves. Here all of them reach the
                // presenter in lookup order after the fragment.
                QrManualInputPresenter(fragment, prefs, prefsStore, fetchServerCert, fetchStatusRepository)
            }
        }
    }
}
