/*
 * Builds objects for dependency-injection definitions, with one fixed integer choosing which
 * object each instance produces. The caller passes a Koin Scope and a ParametersHolder as two
 * untyped arguments. Each branch casts them, takes screen objects such as fragments from the
 * parameters and resolves the rest from the scope, then hands everything to a constructor. The
 * class keeps no state beyond kind, so every call resolves its collaborators again from whatever
 * scope it is given. Two kinds instead take a String and a Bundle and return Unit.
 */
package app.di9

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder

import app.di2.HistoryDetailsPresenter
import app.users.UserDeleter
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.ServerCrtCheckFlow
import app.certificate4.ShowingCertificatePresenter
import app.certificate4.SignStepSource
import app.auth.SessionDependencies
import app.elrorel.ElroRelPresenter
import app.crtchaincheck.CrtChainCheckViewModel
import app.crypto.gost.GostEngine
import app.dependencies2.ApiUserPrefsCopy
import app.decrypt.list.DecryptListViewModel
import app.deps.ServiceHolder
import app.document.StorageContext
import app.document.UploadManager
import app.documents.DocumentsDependencies
import app.documents.EncryptedDocumentsDependencies
import app.documents.DocumentsApiHolder
import app.documents.DocumentsFetcher
import app.documents.EncryptedFragmentDependencies
import me.sign.core.domain.remote.fetch.api_docs.FetchDocumentFile
import app.documents.FileUploader
import app.documents.FragmentDependencies
import app.documents.detail.DocumentDetailPresenter
import app.documents.incoming.DocumentIncomingPresenter
import documents.info.InfoDocumentErrorHandler
import app.documents.outcoming.OutcomingRequestsPresenter
import app.keyrelease.ReleasedKeyStore
import deeplink.LinkParser
import app.navigation.DrawerPresenter
import app.presentation.EncryptedDocumentPresenter
import app.prefs.ApiPrefs
import app.qrscan.open.QrOpenHandler
import app.qrscan.link.QrLinkHandler
import app.rebind.RebindPresenter
import app.registration.RegistrationHolder
import app.registration2.RegistrationViewModel
import app.release.ReleaseWaitingViewModel
import repository.AccountRepository
import repository.SettingsRepository
import repository.SyncRepository
import app.requests.FetchOutcomingRequest
import app.security.trust.CrlChecker
import app.session.ServiceBundle
import app.settings.ApiPrefsBundle
import app.settings.ApiPrefsHolder
import signing.SigningDependencies
import app.splash.SplashErrorHandler
import start.StartPresenter
import app.storage.FileCacheManager
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import app.upload.SendRequestPresenter
import app.user.FileStorageStore
import app.user.PinCodeStore
import app.user.PrefsManagerHolder
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.remote.api.DocumentApi
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import android.app.Application
import android.os.Bundle
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.info.InfoDocumentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.rebind.RebindFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.splashscreen.SplashFragment
import me.sign.ui.start.StartFragment
import sign.flow.DocumentsViewModel

// Definition lambdas for the dependency modules; `kind` selects which one this instance runs.
class DefinitionFactory(private val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Both arguments are typed Any? so that one class can serve every definition. Each branch
     * casts them before use, so a caller that passes the wrong kind of argument gets a
     * ClassCastException rather than a wrong object. Which branch runs depends only on kind, fixed
     * at construction; kind 6, for example, always yields a RebindPresenter.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Neither handler takes any dependencies. The parameters are still cast, which makes a
        // call with a non-ParametersHolder second argument fail here as in the other branches.
        0 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            QrLinkHandler()
        }
        // This branch is built like kind 0: there are no dependencies, and the cast of the
        // parameters is the only check made.
        1 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            QrOpenHandler()
        }
        // The four collaborators come from the scope in the same order as the constructor's
        // parameters. Any of them that the scope cannot supply makes the whole definition fail.
        2 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            // Index 0 of the parameters must be the ElroRelUpdateFragment. The positional get
            // relies on the caller passing it first.
            ElroRelPresenter(
                p2.elementAt<ElroRelUpdateFragment>(0, ElroRelUpdateFragment::class),
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<AuthCertificateStore>(AuthCertificateStore::class, null, null),
                s.get<AuthCertificateRenewal>(AuthCertificateRenewal::class, null, null),
                s.get<FetchStatusRepository>(FetchStatusRepository::class, null, null)
            )
        }
        // No object is built here; the branch checks that it received a String and a Bundle and
        // returns Unit. Passing a Scope to this kind fails at the first cast.
        3 -> {
            p1 as String
            p2 as Bundle
            Unit
        }
        // The CRL checker uses no parameters, only three scoped services. Kind 5 resolves a
        // CrlChecker from the scope, so that definition depends on this one being registered.
        4 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            CrlChecker(
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<SessionDependencies>(SessionDependencies::class, null, null),
                s.get<GostEngine>(GostEngine::class, null, null)
            )
        }
        // The fragment must be parameter 0. The remaining four collaborators, including the
        // CrlChecker produced by kind 4, come from the scope.
        5 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            CrtChainCheckViewModel(
                p2.elementAt<CrtChainCheckFragment>(0, CrtChainCheckFragment::class),
                s.get<CrlChecker>(CrlChecker::class, null, null),
                s.get<ServerCrtCheckFlow>(ServerCrtCheckFlow::class, null, null),
                s.get<PrefsManager>(PrefsManager::class, null, null),
                s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null)
            )
        }
        // The RebindFragment is the only value taken from the parameters, at index 0. The
        // preferences, API settings, sync context and status repository are all scoped lookups.
        6 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            RebindPresenter(
                p2.elementAt<RebindFragment>(0, RebindFragment::class),
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<ApiPrefs>(ApiPrefs::class, null, null),
                s.get<SyncContext>(SyncContext::class, null, null),
                s.get<FetchStatusRepository>(FetchStatusRepository::class, null, null)
            )
        }
        // The view model needs nothing from the caller, because all four arguments are resolved
        // from the scope. That includes the Application instance.
        7 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            RegistrationViewModel(
                s.get<Application>(Application::class, null, null),
                s.get<FetchStatusRepository>(FetchStatusRepository::class, null, null),
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<RegistrationHolder>(RegistrationHolder::class, null, null)
            )
        }
        // This is the largest set of purely scoped dependencies among the view models: nine
        // lookups and no parameters. Any one of them that is missing makes construction fail.
        8 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            ReleaseWaitingViewModel(
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<AuthCertificateRenewal>(AuthCertificateRenewal::class, null, null),
                s.get<AuthCertificateUseCase>(AuthCertificateUseCase::class, null, null),
                s.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
                s.get<FetchStatusRepository>(FetchStatusRepository::class, null, null),
                s.get<AuthCertificateStore>(AuthCertificateStore::class, null, null),
                s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null),
                s.get<TelbeRexUseCase>(TelbeRexUseCase::class, null, null),
                s.get<Application>(Application::class, null, null)
            )
        }
        // The caller must pass two values in order: the fragment at index 0 and the SignStepSource
        // at index 1.
        9 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            val fragment = p2.elementAt<ShowingCertificateFragment>(0, ShowingCertificateFragment::class)
            // The SignStepSource is read second from the parameters but passed third to the
            // constructor, after the repository. Swapping the caller's parameter order would fail
            // the typed elementAt lookup rather than mix up the arguments.
            val signStepSource = p2.elementAt<SignStepSource>(1, SignStepSource::class)
            val userPrefsRepository = s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null)
            val fetchStatusRepository = s.get<FetchStatusRepository>(FetchStatusRepository::class, null, null)
            ShowingCertificatePresenter(
                fragment,
                userPrefsRepository,
                signStepSource,
                fetchStatusRepository
            )
        }
        // Same shape as kind 3: the String and Bundle are type-checked by cast and the branch
        // yields Unit without building anything.
        10 -> {
            p1 as String
            p2 as Bundle
            Unit
        }
        // The splash fragment comes from parameter 0. The five scoped services include the PIN
        // store and the link parser.
        11 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            SplashErrorHandler(
                p2.elementAt<SplashFragment>(0, SplashFragment::class),
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<PinCodeStore>(PinCodeStore::class, null, null),
                s.get<LinkParser>(LinkParser::class, null, null),
                s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null),
                s.get<SyncContext>(SyncContext::class, null, null)
            )
        }
        // Only the fragment at parameter 0 is used, so this presenter has no scoped dependencies.
        12 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            StartPresenter(p2.elementAt<StartFragment>(0, StartFragment::class))
        }
        // The fragment is parameter 0, and the thirteen other dependencies are scoped lookups.
        // They are resolved into locals first, in an order that does not fully match the
        // constructor's.
        13 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            val fragment = p2.elementAt<DocumentsDetailFragment>(0, DocumentsDetailFragment::class)
            val userPrefsRepository = s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null)
            val prefsManagerHolder = s.get<PrefsManagerHolder>(PrefsManagerHolder::class, null, null)
            val releasedKeyStore = s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null)
            val uploadManager = s.get<UploadManager>(UploadManager::class, null, null)
            val signingDependencies = s.get<SigningDependencies>(SigningDependencies::class, null, null)
            val storageContext = s.get<StorageContext>(StorageContext::class, null, null)
            val fileUploader = s.get<FileUploader>(FileUploader::class, null, null)
            val documentsApiHolder = s.get<DocumentsApiHolder>(DocumentsApiHolder::class, null, null)
            val serviceHolder = s.get<ServiceHolder>(ServiceHolder::class, null, null)
            val documentsDependencies = s.get<DocumentsDependencies>(DocumentsDependencies::class, null, null)
            val userDeleter = s.get<UserDeleter>(UserDeleter::class, null, null)
            val fileCacheManager = s.get<FileCacheManager>(FileCacheManager::class, null, null)
            val fileStorageStore = s.get<FileStorageStore>(FileStorageStore::class, null, null)
            // Argument order differs from the lookup order above: documentsDependencies is passed
            // before documentsApiHolder. Keep this sequence when editing, since both are distinct
            // types and a swap would not compile only if their types are incompatible.
            DocumentDetailPresenter(
                fragment,
                userPrefsRepository,
                prefsManagerHolder,
                releasedKeyStore,
                uploadManager,
                signingDependencies,
                storageContext,
                fileUploader,
                documentsDependencies,
                documentsApiHolder,
                serviceHolder,
                userDeleter,
                fileCacheManager,
                fileStorageStore
            )
        }
        // Unlike most branches, the parameters here are matched by type through get<T>() rather
        // than by index. This means the caller may pass the Fragment, DrawerLayout and
        // MainNavigationView in any order.
        14 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            // Scoped and caller-supplied arguments are interleaved to match the constructor. The
            // PrefsManager comes from the scope between the Fragment and the DrawerLayout, which
            // are both parameters.
            DrawerPresenter(
                p2.get<Fragment>(),
                s.get<PrefsManager>(PrefsManager::class, null, null),
                p2.get<DrawerLayout>(),
                p2.get<MainNavigationView>(),
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null)
            )
        }
        // Parameters are found by type, not position. Both the fragment and an Int must be among
        // the values the caller passes.
        15 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            val fragment = p2.get<EncryptedDocumentDetailFragment>()
            val releasedKeyStore = s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null)
            val userPrefsRepository = s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null)
            val documentApi = s.get<DocumentApi>(DocumentApi::class, null, null)
            val authCertificateStore = s.get<AuthCertificateStore>(AuthCertificateStore::class, null, null)
            // Because the lookup is by type, this takes the Int found among the parameters. For
            // example, parameters of (fragment, 3) give intValue = 3.
            val intValue = p2.get<Int>()
            val fragmentDependencies = s.get<FragmentDependencies>(FragmentDependencies::class, null, null)
            val encryptedDocumentsDependencies = s.get<EncryptedDocumentsDependencies>(EncryptedDocumentsDependencies::class, null, null)
            val userDeleter = s.get<UserDeleter>(UserDeleter::class, null, null)
            val userPinCodeHolder = s.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null)
            // The Int is read mid-way through the lookups but passed as the last constructor
            // argument, after all the scoped services.
            EncryptedDocumentPresenter(
                fragment,
                releasedKeyStore,
                userPrefsRepository,
                documentApi,
                authCertificateStore,
                fragmentDependencies,
                encryptedDocumentsDependencies,
                userDeleter,
                userPinCodeHolder,
                intValue
            )
        }
        // Parameter 0 is the fragment. All other needs are reached through the single
        // ServiceBundle resolved from the scope.
        16 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            DocumentIncomingPresenter(
                p2.elementAt<DocumentIncomingChildFragment>(0, DocumentIncomingChildFragment::class),
                s.get<ServiceBundle>(ServiceBundle::class, null, null)
            )
        }
        // Parameter 0 must be the InfoDocumentFragment. It is the only value the handler receives.
        17 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            val fragment = p2.elementAt<InfoDocumentFragment>(0, InfoDocumentFragment::class)
            // Resolved for their side effects only; the handler takes just the view.
            s.get<FetchDocumentFile>(FetchDocumentFile::class, null, null)
            s.get<UploadManager>(UploadManager::class, null, null)
            InfoDocumentErrorHandler(fragment)
        }
        18 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            // Index 0 must be the DocumentOutcomingChildFragment. Request loading is delegated to
            // FetchOutcomingRequest.
            OutcomingRequestsPresenter(
                p2.elementAt<DocumentOutcomingChildFragment>(0, DocumentOutcomingChildFragment::class),
                s.get<FetchOutcomingRequest>(FetchOutcomingRequest::class, null, null)
            )
        }
        // The fragment at index 0 is combined with five scoped services, including the
        // FileUploader and DocumentsDependencies that kind 13 also uses.
        19 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            SendRequestPresenter(
                p2.elementAt<SendRequestFragment>(0, SendRequestFragment::class),
                s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null),
                s.get<FileUploader>(FileUploader::class, null, null),
                s.get<DocumentsDependencies>(DocumentsDependencies::class, null, null),
                s.get<PrefsManager>(PrefsManager::class, null, null)
            )
        }
        // All four arguments come from the scope, so callers pass no parameters for this view
        // model.
        20 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            DecryptListViewModel(
                s.get<PrefsManager>(PrefsManager::class, null, null),
                s.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null),
                s.get<EncryptedFragmentDependencies>(EncryptedFragmentDependencies::class, null, null),
                s.get<Application>(Application::class, null, null)
            )
        }
        // The eleven collaborators are resolved into locals in the same order the constructor
        // takes them. The PrefsManager is held as prefsStore.
        21 -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            val userPrefsRepository = s.get<UserPrefsRepository>(UserPrefsRepository::class, null, null)
            val prefsStore = s.get<PrefsManager>(PrefsManager::class, null, null)
            val documentsFetcher = s.get<DocumentsFetcher>(DocumentsFetcher::class, null, null)
            val apiPrefsHolder = s.get<ApiPrefsHolder>(ApiPrefsHolder::class, null, null)
            val apiPrefsBundle = s.get<ApiPrefsBundle>(ApiPrefsBundle::class, null, null)
            val apiUserPrefsCopy = s.get<ApiUserPrefsCopy>(ApiUserPrefsCopy::class, null, null)
            val fetchStatusRepository = s.get<FetchStatusRepository>(FetchStatusRepository::class, null, null)
            val fileCacheManager = s.get<FileCacheManager>(FileCacheManager::class, null, null)
            val fileStorageStore = s.get<FileStorageStore>(FileStorageStore::class, null, null)
            val application = s.get<Application>(Application::class, null, null)
            val authCertificateStore = s.get<AuthCertificateStore>(AuthCertificateStore::class, null, null)
            // The argument order mirrors the lookups one-for-one, with the Application last.
            DocumentsViewModel(
                userPrefsRepository,
                prefsStore,
                documentsFetcher,
                apiPrefsHolder,
                apiPrefsBundle,
                apiUserPrefsCopy,
                fetchStatusRepository,
                fileCacheManager,
                fileStorageStore,
                authCertificateStore,
                application
            )
        }
        else -> (p1 as Scope).let { s ->
            p2 as ParametersHolder
            // Any kind not matched above lands here. That includes negative values and numbers
            // above 21, so kind 99, for example, also builds a HistoryDetailsPresenter. The
            // fragment must be parameter 0, and the four repositories and settings holder come
            // from the scope.
            HistoryDetailsPresenter(
                p2.elementAt<HistoryDetailsFragment>(0, HistoryDetailsFragment::class),
                s.get<ApiPrefsHolder>(ApiPrefsHolder::class, null, null),
                s.get<SettingsRepository>(SettingsRepository::class, null, null),
                s.get<AccountRepository>(AccountRepository::class, null, null),
                s.get<SyncRepository>(SyncRepository::class, null, null)
            )
        }
    }
}
