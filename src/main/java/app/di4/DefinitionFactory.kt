package app.di4

import accelerometer.AccelerometerSensorSource
import app.addressbook.AddressBookViewModel
import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.remote.api.AuthCertificateApi
import app.remote.api.CertificateChainApi
import app.remote.api.DecryptApi
import app.remote.api.KeyApi
import app.remote.api.ModeratorApi
import app.remote.api.UserApi
import app.di8.AccountApiHolder
import app.di8.ContactApiHolder
import app.di8.SessionApiHolder
import app.archive.ArchiveViewModel
import archive.ReleaseCallback
import certificate.CancelableTask
import certificate.CertificateTask
import certificate.CleanerTask
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.ContactsUseCase
import app.delegate.MultiTypeDelegate
import app.documents.EncryptedDocumentsDependencies
import app.documents.FragmentDependencies
import storagesettings.FileStorageSettingsViewModel
import k6.c_2
import app.dependencies.ApiUserPrefsDependencies
import app.dependencies.AppDependencies
import app.dependencies.DependencyBundle
import keyactions.KeySignerDependencies
import app.keyrelease.ReleasedKeyStore
import keys.CertificateKeysViewModel
import keys.KeyRequestsViewModel
import keys.ReleaseKeysViewModel
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.accelscreen.BytesSensorSource
import moderator.ModeratorRepository
import pb.a_2
import pin.PinInteractor
import app.prefs.ApiPrefs
import registration.api.RegistrationApi
import app.di10.d_2
import app.auth.SessionDependencies
import signing.KeySigner
import app.storage.FileCacheManager
import app.di5.StoragePrefsViewModel
import app.user.FileStorageStore
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.telberex.api.ApiHolder
import app.dependencies2.ApiUserPrefs
import app.dependencies2.ApiUserPrefsCopy
import app.dependencies2.SignedQrDependencies

/**
 * Builds one object per call; index is fixed at construction and picks the type, so each
 * registered definition needs its own DefinitionFactory instance.
 */
class DefinitionFactory(
    @JvmField val index: Int,
) : c_2<d_2, a_2, Any> {
    /**
     * Every call builds a new instance; only branch 1 reads params, and every other branch gets
     * all of its dependencies from scope.
     */
    override fun invoke(
        scope: d_2,
        params: a_2,
    ): Any = when (index) {
        // Any index outside 0..28, negative ones included, falls through to the else branch and
        // yields a MultiTypeDelegate instead of failing, so a wrong index goes unnoticed.
        0 ->
            PinInteractor(
                context = scope.a<Context>(null, Context::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                releasedKeyStore = scope.a<ReleasedKeyStore>(null, ReleasedKeyStore::class, null),
                fileCacheManager = scope.a<FileCacheManager>(null, FileCacheManager::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
                fragmentDependencies = scope.a<FragmentDependencies>(null, FragmentDependencies::class, null),
            )

        // This is the only branch that needs a value from the caller; the definition must be
        // requested with an AccelerometerFragment at position 0 of params.
        1 -> {
            val fragment = params.a<AccelerometerFragment>(0, AccelerometerFragment::class)
            val sensorSource = AccelerometerSensorSource(fragment)
            // The source starts empty: bytes and buffer have size 0, and position -1 sits one
            // before index 0.
            sensorSource.bytes = ByteArray(0)
            sensorSource.position = -1
            sensorSource.buffer = ByteArray(0)
            // Until something reassigns it, bytesSource reads TOUCH_SENSOR.
            sensorSource.bytesSource = BytesSensorSource.TOUCH_SENSOR
            sensorSource
        }

        // Both view models get Application rather than a screen Context, so what they hold lives
        // as long as the process.
        2 ->
            FileStorageSettingsViewModel(
                fileStorageStore = scope.a<FileStorageStore>(null, FileStorageStore::class, null),
                fileCacheManager = scope.a<FileCacheManager>(null, FileCacheManager::class, null),
                application = scope.a<Application>(null, Application::class, null),
            )

        // The parameter named context receives Application here, not the Context that
        // PinInteractor asks for.
        3 ->
            StoragePrefsViewModel(
                fileStorageStore = scope.a<FileStorageStore>(null, FileStorageStore::class, null),
                context = scope.a<Application>(null, Application::class, null),
            )

        4 ->
            AddressBookViewModel(
                contactsUseCase = scope.a<ContactsUseCase>(null, ContactsUseCase::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                context = scope.a<Application>(null, Application::class, null),
            )

        // Needs nothing from scope; every call yields a fresh ReleaseCallback.
        5 -> ReleaseCallback()
        6 ->
            ArchiveViewModel(
                fileStorageStore = scope.a<FileStorageStore>(null, FileStorageStore::class, null),
                applicationContext = scope.a<Application>(null, Application::class, null),
                savedStateHandle = scope.a<SavedStateHandle>(null, SavedStateHandle::class, null),
            )

        7 ->
            CertificateTask(
                authCertificateApi = scope.a<AuthCertificateApi>(null, AuthCertificateApi::class, null),
            )

        8 ->
            CleanerTask(
                authCertificateApi = scope.a<AuthCertificateApi>(null, AuthCertificateApi::class, null),
            )

        // ApiHolder, ContactApiHolder, AccountApiHolder and SessionApiHolder each get UserApi
        // through a parameter named apiRegistration; it is not RegistrationApi, which only the
        // else branch requests.
        9 ->
            ApiHolder(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
            )

        // CertificateTask, CleanerTask and CancelableTask each take AuthCertificateApi, but
        // CancelableTask names the parameter authenticationApi.
        10 ->
            CancelableTask(
                authenticationApi = scope.a<AuthCertificateApi>(null, AuthCertificateApi::class, null),
            )

        11 ->
            CertificateKeysViewModel(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                authCertificateStore = scope.a<AuthCertificateStore>(null, AuthCertificateStore::class, null),
                releasedKeyStore = scope.a<ReleasedKeyStore>(null, ReleasedKeyStore::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
            )

        12 ->
            KeyRequestsViewModel(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        13 ->
            ReleaseKeysViewModel(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                authCertificateStore = scope.a<AuthCertificateStore>(null, AuthCertificateStore::class, null),
                keySigner = scope.a<KeySigner>(null, KeySigner::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
            )

        // Branches 14, 15 and 16 request the same four dependencies, so a change to one of these
        // constructors must be checked against the other two.
        14 ->
            DependencyBundle(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                keySigner = scope.a<KeySigner>(null, KeySigner::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
            )

        15 ->
            KeySignerDependencies(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                keySigner = scope.a<KeySigner>(null, KeySigner::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
            )

        16 ->
            AppDependencies(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                keySigner = scope.a<KeySigner>(null, KeySigner::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
            )

        // KeySigner is itself built here (index 17); branches 13-16, 21 and 23 request it, so its
        // own dependencies must be resolvable before any of them.
        17 ->
            KeySigner(
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                authCertificateStore = scope.a<AuthCertificateStore>(null, AuthCertificateStore::class, null),
            )

        18 ->
            ApiUserPrefsDependencies(
                keyApi = scope.a<KeyApi>(null, KeyApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        19 ->
            ModeratorRepository(
                moderatorApi = scope.a<ModeratorApi>(null, ModeratorApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        20 ->
            ContactApiHolder(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
            )

        // Named arguments make the order irrelevant to the constructor, though Kotlin still
        // resolves them top to bottom as written.
        21 ->
            SessionDependencies(
                certificateChainApi =
                    scope.a<CertificateChainApi>(
                        null,
                        CertificateChainApi::class,
                        null,
                    ),
                keySigner = scope.a<KeySigner>(null, KeySigner::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        22 ->
            AccountApiHolder(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
            )

        23 ->
            SignedQrDependencies(
                moderatorApi = scope.a<ModeratorApi>(null, ModeratorApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
                keySigner = scope.a<KeySigner>(null, KeySigner::class, null),
                userPinCodeHolder = scope.a<UserPinCodeHolder>(null, UserPinCodeHolder::class, null),
            )

        24 ->
            ApiUserPrefs(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        // ApiUserPrefs and ApiUserPrefsCopy receive identical dependencies.
        25 ->
            ApiUserPrefsCopy(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        26 ->
            SessionApiHolder(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
            )

        27 ->
            ApiPrefs(
                apiRegistration = scope.a<UserApi>(null, UserApi::class, null),
                prefsStore = scope.a<PrefsStore>(null, PrefsStore::class, null),
            )

        28 ->
            EncryptedDocumentsDependencies(
                decryptApi = scope.a<DecryptApi>(null, DecryptApi::class, null),
                userPrefsRepository = scope.a<UserPrefsRepository>(null, UserPrefsRepository::class, null),
            )

        else ->
            MultiTypeDelegate(
                registrationApi = scope.a<RegistrationApi>(null, RegistrationApi::class, null),
            )

    }
}
