package app.di9

import app.di10.ProfileViewModel
import app.di2.HistoryDetailsPresenter
import app.users.UserDeleter
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.DocumentState
import app.auth.upgrade.ServerCrtCheckFlow
import app.callbacks.ClickHandler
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
import app.documents.FetchDocumentFile
import app.documents.FileUploader
import app.documents.FragmentDependencies
import app.documents.detail.DocumentDetailPresenter
import app.documents.incoming.DocumentIncomingPresenter
import documents.info.InfoDocumentErrorHandler
import app.documents.outcoming.OutcomingRequestsPresenter
import app.keyrelease.ReleasedKeyStore
import app.links.LinkParser
import app.navigation.DrawerPresenter
import app.parameters.ParametersHolder
import app.presentation.EncryptedDocumentPresenter
import app.prefs.ApiPrefs
import app.qrcode.QrCodeHandler
import app.qrlink.QrLinkHandler
import app.rebind.RebindPresenter
import app.reflect2.ClassNameCache
import app.registration.RegistrationHolder
import app.registration2.RegistrationViewModel
import app.release.ReleaseWaitingViewModel
import repository.AccountRepository
import repository.SettingsRepository
import repository.SyncRepository
import app.requests.OutcomingRequestsUseCase
import app.security.trust.CrlChecker
import app.session.ServiceBundle
import app.settings.ApiPrefsBundle
import app.settings.ApiPrefsHolder
import signing.SigningDependencies
import app.splash.SplashErrorHandler
import app.start.ReleaseCallback
import app.storage.FileCacheManager
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import app.upload.SendRequestPresenter
import app.user.FileStorageStore
import app.user.PinCodeStore
import app.user.PrefsManagerHolder
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.remote.api.DocumentApi
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.x_2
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
import org.koin.core.error.DefinitionParameterException
import sign.flow.DocumentsViewModel

// Definition lambdas for the dependency modules; `kind` selects which one this instance runs.
class DefinitionFactory(private val kind: Int) : ClickHandler {
    /**
     * kind picks the branch. Values 0 to 21 have their own branch, and every other value,
     * negatives included, builds a HistoryDetailsPresenter. The casts run before anything is
     * resolved, so arguments of the wrong type throw ClassCastException at once.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // The scope and parameters are cast even though QrLinkHandler takes neither, so this
        // branch still rejects mis-typed arguments.
        0 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            QrLinkHandler()
        }
        1 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            QrCodeHandler()
        }
        2 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Index 0 of the parameters must be the ElroRelUpdateFragment. The positional get
            // relies on the caller passing it first.
            ElroRelPresenter(
                p2.get<ElroRelUpdateFragment>(0, ElroRelUpdateFragment::class),
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<AuthCertificateStore>(null, AuthCertificateStore::class, null),
                s.get<DocumentState>(null, DocumentState::class, null),
                s.get<FetchStatusRepository>(null, FetchStatusRepository::class, null)
            )
        }
        // This branch takes a String and a Bundle instead of a scope and parameters, and yields
        // Unit rather than an instance. The casts are its only effect: they throw if the argument
        // types are wrong.
        3 -> {
            p1 as String
            p2 as Bundle
            Unit
        }
        4 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            CrlChecker(
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<SessionDependencies>(null, SessionDependencies::class, null),
                s.get<GostEngine>(null, GostEngine::class, null)
            )
        }
        5 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // The fragment comes from parameter index 0. CrlChecker is resolved from the scope, so
            // it is whatever kind 4 defines for that scope.
            CrtChainCheckViewModel(
                p2.get<CrtChainCheckFragment>(0, CrtChainCheckFragment::class),
                s.get<CrlChecker>(null, CrlChecker::class, null),
                s.get<ServerCrtCheckFlow>(null, ServerCrtCheckFlow::class, null),
                s.get<PrefsStore>(null, PrefsStore::class, null),
                s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null)
            )
        }
        6 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            RebindPresenter(
                p2.get<RebindFragment>(0, RebindFragment::class),
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<ApiPrefs>(null, ApiPrefs::class, null),
                s.get<SyncContext>(null, SyncContext::class, null),
                s.get<FetchStatusRepository>(null, FetchStatusRepository::class, null)
            )
        }
        7 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // No call parameters are read here. Every dependency comes from the scope, so callers
            // may pass an empty parameter holder.
            RegistrationViewModel(
                s.get<Application>(null, Application::class, null),
                s.get<FetchStatusRepository>(null, FetchStatusRepository::class, null),
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<RegistrationHolder>(null, RegistrationHolder::class, null)
            )
        }
        8 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            ReleaseWaitingViewModel(
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<DocumentState>(null, DocumentState::class, null),
                s.get<AuthCertificateUseCase>(null, AuthCertificateUseCase::class, null),
                s.get<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
                s.get<FetchStatusRepository>(null, FetchStatusRepository::class, null),
                s.get<AuthCertificateStore>(null, AuthCertificateStore::class, null),
                s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null),
                s.get<TelbeRexUseCase>(null, TelbeRexUseCase::class, null),
                s.get<Application>(null, Application::class, null)
            )
        }
        9 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // The callers must pass the fragment at index 0 and the SignStepSource at index 1.
            // Swapping them fails the typed lookup rather than silently mixing them up.
            val fragment = p2.get<ShowingCertificateFragment>(0, ShowingCertificateFragment::class)
            val signStepSource = p2.get<SignStepSource>(1, SignStepSource::class)
            val userPrefsRepository = s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null)
            val fetchStatusRepository = s.get<FetchStatusRepository>(null, FetchStatusRepository::class, null)
            // The constructor order is fragment, prefs repository, sign step source, fetch status.
            // That differs from the resolution order above, so keep the named locals when
            // reordering.
            ShowingCertificatePresenter(
                fragment,
                userPrefsRepository,
                signStepSource,
                fetchStatusRepository
            )
        }
        // Same shape as kind 3. It expects a String and a Bundle, returns Unit, and only enforces
        // the argument types.
        10 -> {
            p1 as String
            p2 as Bundle
            Unit
        }
        11 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            SplashErrorHandler(
                p2.get<SplashFragment>(0, SplashFragment::class),
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<PinCodeStore>(null, PinCodeStore::class, null),
                s.get<LinkParser>(null, LinkParser::class, null),
                s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null),
                s.get<SyncContext>(null, SyncContext::class, null)
            )
        }
        12 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Only the StartFragment at parameter index 0 is used. The scope is cast but nothing
            // is resolved from it.
            ReleaseCallback(p2.get<StartFragment>(0, StartFragment::class))
        }
        13 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // The dependencies are resolved in the order listed. The constructor takes
            // documentsDependencies before documentsApiHolder and serviceHolder, which differs
            // from the order here.
            val fragment = p2.get<DocumentsDetailFragment>(0, DocumentsDetailFragment::class)
            val userPrefsRepository = s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null)
            val prefsManagerHolder = s.get<PrefsManagerHolder>(null, PrefsManagerHolder::class, null)
            val releasedKeyStore = s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null)
            val uploadManager = s.get<UploadManager>(null, UploadManager::class, null)
            val signingDependencies = s.get<SigningDependencies>(null, SigningDependencies::class, null)
            val storageContext = s.get<StorageContext>(null, StorageContext::class, null)
            val fileUploader = s.get<FileUploader>(null, FileUploader::class, null)
            val documentsApiHolder = s.get<DocumentsApiHolder>(null, DocumentsApiHolder::class, null)
            val serviceHolder = s.get<ServiceHolder>(null, ServiceHolder::class, null)
            val documentsDependencies = s.get<DocumentsDependencies>(null, DocumentsDependencies::class, null)
            val userDeleter = s.get<UserDeleter>(null, UserDeleter::class, null)
            val fileCacheManager = s.get<FileCacheManager>(null, FileCacheManager::class, null)
            val fileStorageStore = s.get<FileStorageStore>(null, FileStorageStore::class, null)
            // The argument order is checked only by type. Several parameters share the holder and
            // store style, so a reorder here must match the presenter's signature exactly.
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
        14 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Unlike the positional lookups, these parameters are found by type. The caller may
            // pass them in any order, but each type must be present once. A missing one raises
            // DefinitionParameterException naming the type.
            DrawerPresenter(
                p2.getOrNull<x_2>(x_2::class)
                    ?: throw DefinitionParameterException("No value found for type '${ClassNameCache.nameOf(x_2::class)}'"),
                s.get<PrefsStore>(null, PrefsStore::class, null),
                p2.getOrNull<DrawerLayout>(DrawerLayout::class)
                    ?: throw DefinitionParameterException("No value found for type '${ClassNameCache.nameOf(DrawerLayout::class)}'"),
                p2.getOrNull<MainNavigationView>(MainNavigationView::class)
                    ?: throw DefinitionParameterException("No value found for type '${ClassNameCache.nameOf(MainNavigationView::class)}'"),
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null)
            )
        }
        15 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Found by type rather than index, so this fragment may sit at any position in the
            // parameters. If it is absent, creation fails with DefinitionParameterException.
            val fragment = p2.getOrNull<EncryptedDocumentDetailFragment>(EncryptedDocumentDetailFragment::class)
                ?: throw DefinitionParameterException("No value found for type '${ClassNameCache.nameOf(EncryptedDocumentDetailFragment::class)}'")
            val releasedKeyStore = s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null)
            val userPrefsRepository = s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null)
            val documentApi = s.get<DocumentApi>(null, DocumentApi::class, null)
            val authCertificateStore = s.get<AuthCertificateStore>(null, AuthCertificateStore::class, null)
            // The Int is also looked up by type. It is resolved in the middle of the sequence but
            // passed as the constructor's last argument.
            val intValue = p2.getOrNull<Int>(Int::class)
                ?: throw DefinitionParameterException("No value found for type '${ClassNameCache.nameOf(Int::class)}'")
            val fragmentDependencies = s.get<FragmentDependencies>(null, FragmentDependencies::class, null)
            val encryptedDocumentsDependencies = s.get<EncryptedDocumentsDependencies>(null, EncryptedDocumentsDependencies::class, null)
            val userDeleter = s.get<UserDeleter>(null, UserDeleter::class, null)
            val userPinCodeHolder = s.get<UserPinCodeHolder>(null, UserPinCodeHolder::class, null)
            // The dependency order differs from the resolution order above. The Int goes last, and
            // authCertificateStore comes before fragmentDependencies.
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
        16 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Index 0 must be the DocumentIncomingChildFragment. Everything else the presenter
            // gets comes through the single ServiceBundle.
            DocumentIncomingPresenter(
                p2.get<DocumentIncomingChildFragment>(0, DocumentIncomingChildFragment::class),
                s.get<ServiceBundle>(null, ServiceBundle::class, null)
            )
        }
        17 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            val fragment = p2.get<InfoDocumentFragment>(0, InfoDocumentFragment::class)
            // Resolved for their side effects only; the handler takes just the view.
            s.get<FetchDocumentFile>(null, FetchDocumentFile::class, null)
            s.get<UploadManager>(null, UploadManager::class, null)
            // Only the fragment reaches the handler. The two resolves above still run first, so a
            // missing binding for either type fails this definition.
            InfoDocumentErrorHandler(fragment)
        }
        18 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Index 0 must be the DocumentOutcomingChildFragment. Request loading is delegated to
            // OutcomingRequestsUseCase.
            OutcomingRequestsPresenter(
                p2.get<DocumentOutcomingChildFragment>(0, DocumentOutcomingChildFragment::class),
                s.get<OutcomingRequestsUseCase>(null, OutcomingRequestsUseCase::class, null)
            )
        }
        19 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            SendRequestPresenter(
                p2.get<SendRequestFragment>(0, SendRequestFragment::class),
                s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null),
                s.get<FileUploader>(null, FileUploader::class, null),
                s.get<DocumentsDependencies>(null, DocumentsDependencies::class, null),
                s.get<PrefsStore>(null, PrefsStore::class, null)
            )
        }
        20 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // Like kind 7, this reads no call parameters. The ParametersHolder cast is the only
            // thing required of p2.
            DecryptListViewModel(
                s.get<PrefsStore>(null, PrefsStore::class, null),
                s.get<ReleasedKeyStore>(null, ReleasedKeyStore::class, null),
                s.get<EncryptedFragmentDependencies>(null, EncryptedFragmentDependencies::class, null),
                s.get<Application>(null, Application::class, null)
            )
        }
        21 -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            val userPrefsRepository = s.get<UserPrefsRepository>(null, UserPrefsRepository::class, null)
            val prefsStore = s.get<PrefsStore>(null, PrefsStore::class, null)
            val documentsFetcher = s.get<DocumentsFetcher>(null, DocumentsFetcher::class, null)
            val apiPrefsHolder = s.get<ApiPrefsHolder>(null, ApiPrefsHolder::class, null)
            val apiPrefsBundle = s.get<ApiPrefsBundle>(null, ApiPrefsBundle::class, null)
            val apiUserPrefsCopy = s.get<ApiUserPrefsCopy>(null, ApiUserPrefsCopy::class, null)
            val fetchStatusRepository = s.get<FetchStatusRepository>(null, FetchStatusRepository::class, null)
            val fileCacheManager = s.get<FileCacheManager>(null, FileCacheManager::class, null)
            val fileStorageStore = s.get<FileStorageStore>(null, FileStorageStore::class, null)
            val application = s.get<Application>(null, Application::class, null)
            val authCertificateStore = s.get<AuthCertificateStore>(null, AuthCertificateStore::class, null)
            // authCertificateStore is resolved after application but passed before it. The
            // constructor order is not the resolution order.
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
        else -> (p1 as ProfileViewModel).let { s ->
            p2 as ParametersHolder
            // This is the fallback for every unmatched kind. The HistoryDetailsFragment must be at
            // parameter index 0.
            HistoryDetailsPresenter(
                p2.get<HistoryDetailsFragment>(0, HistoryDetailsFragment::class),
                s.get<ApiPrefsHolder>(null, ApiPrefsHolder::class, null),
                s.get<SettingsRepository>(null, SettingsRepository::class, null),
                s.get<AccountRepository>(null, AccountRepository::class, null),
                s.get<SyncRepository>(null, SyncRepository::class, null)
            )
        }
    }
}
