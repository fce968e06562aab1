/*
 * Builds the objects of the data module when Koin asks for them. invoke takes the resolving Scope
 * and the ParametersHolder, and a when on kind picks one constructor. Each dependency is fetched
 * from the same scope by class, with no qualifier or parameters, so each of those types needs its
 * own definition in the graph. p2 is cast but never read. Every kind without a branch, such as 18
 * or any number above 27, builds ContactsUseCase.
 */
package app.koin.data

import android.content.Context
import android.content.SharedPreferences
import androidx.credentials.CredentialManager
import androidx.room.Room
import app.account.ServerCrtFetcher
import app.auth.certstore.AuthCertificateStore
import app.auth.model.FetchEndSecureConnectionRepository
import app.auth.request.AuthRequestStore
import app.auth.request.EndRenewAuthCertificateStore
import app.auth.request.PdfOfCsrStore
import app.auth.request.SignAuthCertificateStore
import app.auth.request.UpdateSecureConnectionFetcher
import app.auth.request.UpdateSecureConnectionStore
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.ContactsUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.auth.upgrade.ServerCrtCheckFlow
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.api.FetchEndTelbeRexSecureConnection
import app.auth.upgrade.api.FetchTelbeRexCrt
import app.certchain.ContactsRequester
import app.certchain.InviteContacts
import app.certificate4.AuthCertificateRepository
import app.certificate4.KeyReleaseRepository
import app.contacts.ContactDao
import app.crypto.gost.GostEngine
import app.delegate.ApiPrefsHolder
import app.documents.FragmentDependencies
import app.fragments.FragmentHolder
import app.fragments.StateHolder
import app.keyrelease.KeyReleaseSync
import app.keyrelease.ReleasedKeyStore
import app.registration.RegistrationHolder
import app.security.trust.CheckChainUseCase
import app.sync2.SyncContext
import app.sync2.FetchStatusRepository
import app.telberex.api.ApiHolder
import app.ui.common.FragmentNavigator
import app.user.BlockedUsersStore
import app.user.FileStorageStore
import app.user.PinCodeStore
import app.user.PrefsManagerHolder
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner
import app.viewmodel.SecureConnectionApi
import com.squareup.moshi.Moshi
import deeplink.LinkParser
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchBeginKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchEndKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchSignKeyRelease
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.db.Database
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import registration.api.RegistrationApi
import ui.confirmation.support.ImageEncoder
import java.io.ByteArrayOutputStream

/**
 * Definitions of the data module (AppHandlers kinds 9 and 10): p1 is the scope, p2 the
 * parameters, and [kind] picks the type built.
 */
class DataDefinitions(val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Returns Any?, so the caller casts the result to the type its kind builds. A dependency the
     * scope cannot resolve makes scope.get fail before the object is built.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any p1 that is not a Scope throws ClassCastException before a branch is chosen.
        val scope = p1 as Scope
        // This line is only a type check. A null or other p2 throws here even though no branch
        // uses the parameters.
        p2 as ParametersHolder
        // Arguments are resolved left to right, so the first definition missing from the scope
        // stops construction, and the arguments after it are never resolved.
        return when (kind) {
            0 -> TelbeRexUseCase(
                scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore,
                scope.get(FetchTelbeRexCrt::class, null, null) as FetchTelbeRexCrt,
                scope.get(FetchEndTelbeRexSecureConnection::class, null, null) as FetchEndTelbeRexSecureConnection,
                scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository,
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
            )
            // Needs ServerCrtCheckFlow, which this class builds as kind 2. Resolving kind 1
            // therefore also asks the scope for everything kind 2 needs.
            1 -> AuthCertificateUseCase(
                scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore,
                scope.get(ServerCrtCheckFlow::class, null, null) as ServerCrtCheckFlow,
                scope.get(SecureConnectionApi::class, null, null) as SecureConnectionApi,
                scope.get(FetchEndSecureConnectionRepository::class, null, null) as FetchEndSecureConnectionRepository,
                scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository,
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
                scope.get(ApiPrefsHolder::class, null, null) as ApiPrefsHolder,
                scope.get(PrefsManager::class, null, null) as PrefsManager,
                scope.get(KeySigner::class, null, null) as KeySigner,
            )
            // Needs the Android context, so Koin must have been started with one, or
            // androidContext() fails.
            2 -> ServerCrtCheckFlow(
                scope.androidContext(),
                scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore,
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
                scope.get(CheckChainUseCase::class, null, null) as CheckChainUseCase,
                scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore,
                scope.get(KeyReleaseSync::class, null, null) as KeyReleaseSync,
                scope.get(SyncContext::class, null, null) as SyncContext,
                scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository,
                scope.get(ServerCrtFetcher::class, null, null) as ServerCrtFetcher,
            )
            // Needs UserPinCodeHolder, which kind 10 builds with no arguments, along with
            // FragmentDependencies and the request stores.
            3 -> AuthCertificateRenewal(
                scope.androidContext(),
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
                scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore,
                scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore,
                scope.get(PrefsManager::class, null, null) as PrefsManager,
                scope.get(FragmentDependencies::class, null, null) as FragmentDependencies,
                scope.get(UpdateSecureConnectionFetcher::class, null, null) as UpdateSecureConnectionFetcher,
                scope.get(UpdateSecureConnectionStore::class, null, null) as UpdateSecureConnectionStore,
                scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder,
                scope.get(AuthRequestStore::class, null, null) as AuthRequestStore,
                scope.get(EndRenewAuthCertificateStore::class, null, null) as EndRenewAuthCertificateStore,
                scope.get(SignAuthCertificateStore::class, null, null) as SignAuthCertificateStore,
                scope.get(PdfOfCsrStore::class, null, null) as PdfOfCsrStore,
            )
            4 -> RegistrationHolder(scope.get(RegistrationApi::class, null, null) as RegistrationApi)
            // Returned without construction, so every resolution of kind 5 yields the same object.
            5 -> FragmentNavigator
            // Kinds 6 to 11 each create a new instance with no dependencies on every call.
            6 -> GostEngine()
            // Uses the fully qualified app.passwordset name because kind 23 builds the app.user
            // class of the same simple name.
            7 -> app.passwordset.PrefsManagerHolder(scope.get(PrefsManager::class, null, null) as PrefsManager)
            8 -> FragmentHolder()
            9 -> StateHolder()
            10 -> UserPinCodeHolder()
            11 -> LinkParser()
            // Each call creates a new Room database object for the file named after Database's
            // simple name. Room does not open the file until it is first used.
            12 -> Room.databaseBuilder(scope.androidContext(), Database::class.java, Database::class.java.simpleName).build()
            // Takes the DAO from whatever Database the scope resolves, so contacts live in that
            // same database.
            13 -> (scope.get(Database::class, null, null) as Database).contactDao()
            // Kinds 14 and 25 each give a new empty stream. Kind 26 asks the scope for one to pass
            // to ImageEncoder.
            14, 25 -> ByteArrayOutputStream()
            // CredentialManager.create needs only the context.
            15 -> CredentialManager.create(scope.androidContext())
            // Wraps AuthCertificateRenewal, which is kind 3 here, together with the user
            // repository.
            16 -> AuthCertificateRepository(
                scope.get(AuthCertificateRenewal::class, null, null) as AuthCertificateRenewal,
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
            )
            // Takes the begin, sign and end key-release fetchers along with the store that holds
            // the released keys.
            17 -> KeyReleaseRepository(
                scope.get(FetchBeginKeyRelease::class, null, null) as FetchBeginKeyRelease,
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
                scope.get(FetchStatusRepository::class, null, null) as FetchStatusRepository,
                scope.get(FetchEndKeyRelease::class, null, null) as FetchEndKeyRelease,
                scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore,
                scope.get(FetchSignKeyRelease::class, null, null) as FetchSignKeyRelease,
                scope.androidContext(),
            )
            // Kinds 19 and 20 read the SharedPreferences definition, which this class does not
            // build.
            19 -> PrefsManager(scope.get(SharedPreferences::class, null, null) as SharedPreferences)
            20 -> BlockedUsersStore(scope.get(SharedPreferences::class, null, null) as SharedPreferences)
            // Depends on the types built as kinds 19 and 22, and on AuthCertificateStore.
            21 -> UserPrefsRepository(
                scope.androidContext(),
                scope.get(PrefsManager::class, null, null) as PrefsManager,
                scope.get(PinCodeStore::class, null, null) as PinCodeStore,
                scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore,
            )
            22 -> PinCodeStore(scope.androidContext())
            // The app.user PrefsManagerHolder. Compare kind 7.
            23 -> PrefsManagerHolder(scope.get(PrefsManager::class, null, null) as PrefsManager)
            // Moshi is not built here, so it must come from another definition.
            24 -> FileStorageStore(
                scope.get(PrefsManager::class, null, null) as PrefsManager,
                scope.get(Moshi::class, null, null) as Moshi,
            )
            26 -> ImageEncoder(scope.get(ByteArrayOutputStream::class, null, null) as ByteArrayOutputStream)
            // The else below takes every number not matched above.
            27 -> QrTelbeRexFlow(scope.get(ApiHolder::class, null, null) as ApiHolder)
            else -> ContactsUseCase(
                scope.androidContext(),
                scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
                scope.get(ContactDao::class, null, null) as ContactDao,
                scope.get(ContactsRequester::class, null, null) as ContactsRequester,
                scope.get(InviteContacts::class, null, null) as InviteContacts,
            )
        }
    }
}
