/*
 * Builds dependency objects for Koin. Each DefinitionFactory instance holds a fixed index, and
 * invoking it with a Scope and a ParametersHolder picks one when branch and returns a newly
 * constructed object. Because the class is a (Scope, ParametersHolder) -> Any function, an
 * instance can stand where Koin expects a definition lambda. Most branches fill their constructor
 * arguments by asking the scope for each dependency by class. Only branch 1 reads a
 * caller-supplied parameter. The result is typed Any, so the caller has to cast it to the kind its
 * index selects.
 */
package app.di4

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder

import accelerometer.AccelerometerPresenter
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
import app.archive.ArchiveRepository
import certificate.CancelableTask
import certificate.CertificateTask
import certificate.CleanerTask
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.ContactsUseCase
import app.registration.RegistrationHolder
import app.documents.EncryptedDocumentsDependencies
import app.documents.FragmentDependencies
import storagesettings.FileStorageSettingsViewModel
import app.dependencies.ApiUserPrefsDependencies
import app.dependencies.AppDependencies
import app.dependencies.DependencyBundle
import app.dependencies.ApiQrPinDependencies
import app.keyrelease.ReleasedKeyStore
import keys.CertificateKeysViewModel
import keys.KeyRequestsViewModel
import keys.ReleaseKeysViewModel
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.accelscreen.BytesSensorSource
import moderator.ModeratorRepository
import signing.SigningDependencies
import app.prefs.ApiPrefs
import registration.api.RegistrationApi
import app.auth.SessionDependencies
import signing.KeySigner
import app.storage.FileCacheManager
import app.di5.StoragePrefsViewModel
import app.user.FileStorageStore
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.telberex.api.ApiHolder
import app.dependencies2.ApiUserPrefs
import app.dependencies2.ApiUserPrefsCopy
import app.dependencies2.SignedQrDependencies

class DefinitionFactory(
    @JvmField val index: Int,
) : (Scope, ParametersHolder) -> Any {
    /**
     * Each scope.get call resolves one dependency by its KClass, with a null qualifier and null
     * parameters, and Koin throws if nothing is registered for that type. Arguments are evaluated
     * left to right, so a failed lookup stops construction before the later lookups run and before
     * any constructor is called.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any = when (index) {
        // Any index outside 0..28, negative ones included, falls through to the else branch and
        // yields a RegistrationHolder instead of failing, so a wrong index goes unnoticed.
        0 ->
            SigningDependencies(
                scope.get<Context>(Context::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                scope.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null),
                scope.get<FileCacheManager>(FileCacheManager::class, null, null),
                scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
                scope.get<FragmentDependencies>(FragmentDependencies::class, null, null),
            )

        // This is the only branch that reads params. The caller must pass an AccelerometerFragment
        // as the first parameter, for example through parametersOf(fragment). With no parameters,
        // Koin's elementAt throws rather than returning null.
        1 -> {
            val fragment = params.elementAt<AccelerometerFragment>(0, AccelerometerFragment::class)
            // The presenter is built around the fragment, and its fields are then assigned one by
            // one before it is returned, so every caller receives it in the same starting state.
            val sensorSource = AccelerometerPresenter(fragment)
            // The presenter starts empty: result and pending bytes have size 0, and a result count
            // of -1 means no reference sample yet.
            sensorSource.resultingBytes = ByteArray(0)
            // The count is reset here together with the two arrays, so an instance never starts
            // with a count that disagrees with its empty buffers.
            sensorSource.resultingBytesCount = -1
            sensorSource.pendingBytes = ByteArray(0)
            // Until something reassigns it, the source reads TOUCH_SENSOR.
            sensorSource.bytesSensorSource = BytesSensorSource.TOUCH_SENSOR
            // The branch returns the configured presenter itself. No other branch assigns fields
            // after construction.
            sensorSource
        }

        // Branches 2, 3, 4 and 6 all take Application from the scope, so resolving any of them
        // fails unless an Application definition is registered, even if a Context is.
        2 ->
            FileStorageSettingsViewModel(
                scope.get<FileStorageStore>(FileStorageStore::class, null, null),
                scope.get<FileCacheManager>(FileCacheManager::class, null, null),
                scope.get<Application>(Application::class, null, null),
            )

        // StoragePrefsViewModel receives Application here, not the Context that SigningDependencies
        // asks for.
        3 ->
            StoragePrefsViewModel(
                scope.get<FileStorageStore>(FileStorageStore::class, null, null),
                scope.get<Application>(Application::class, null, null),
            )

        // The constructor takes its three arguments by position, each of a different type, so
        // reordering its parameters breaks compilation here instead of silently swapping values.
        4 ->
            AddressBookViewModel(
                scope.get<ContactsUseCase>(ContactsUseCase::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                scope.get<Application>(Application::class, null, null),
            )

        // Needs nothing from scope; every call yields a fresh ArchiveRepository.
        5 -> ArchiveRepository()
        // SavedStateHandle is looked up from the scope like any other dependency, not read from
        // params, so the scope in use has to provide one.
        6 ->
            ArchiveViewModel(
                scope.get<FileStorageStore>(FileStorageStore::class, null, null),
                scope.get<Application>(Application::class, null, null),
                scope.get<SavedStateHandle>(SavedStateHandle::class, null, null),
            )

        // Branches 7, 8 and 10 each need only an AuthCertificateApi. The argument is bound by
        // name, so reordering constructor parameters leaves these calls valid, but renaming the
        // parameter does not.
        7 ->
            CertificateTask(
                authCertificateApi = scope.get<AuthCertificateApi>(AuthCertificateApi::class, null, null),
            )

        8 ->
            CleanerTask(
                authCertificateApi = scope.get<AuthCertificateApi>(AuthCertificateApi::class, null, null),
            )

        // ApiHolder, ContactApiHolder, AccountApiHolder and SessionApiHolder each get UserApi
        // as api; it is not RegistrationApi, which only the else branch requests.
        9 ->
            ApiHolder(
                scope.get<UserApi>(UserApi::class, null, null),
            )

        // This branch takes the same type as 7 and 8, passed under the name authenticationApi.
        10 ->
            CancelableTask(
                authenticationApi = scope.get<AuthCertificateApi>(AuthCertificateApi::class, null, null),
            )

        // Branches 11 and 13 each request five dependencies. Branch 11 needs ReleasedKeyStore
        // where 13 needs KeySigner, and the other four are shared.
        11 ->
            CertificateKeysViewModel(
                keyApi = scope.get<KeyApi>(KeyApi::class, null, null),
                userPrefsRepository = scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                authCertificateStore = scope.get<AuthCertificateStore>(AuthCertificateStore::class, null, null),
                releasedKeyStore = scope.get<ReleasedKeyStore>(ReleasedKeyStore::class, null, null),
                userPinCodeHolder = scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
            )

        // This branch needs only KeyApi and UserPrefsRepository, the pair that 11 and 13 also
        // begin with.
        12 ->
            KeyRequestsViewModel(
                keyApi = scope.get<KeyApi>(KeyApi::class, null, null),
                userPrefsRepository = scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        13 ->
            ReleaseKeysViewModel(
                keyApi = scope.get<KeyApi>(KeyApi::class, null, null),
                userPrefsRepository = scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                authCertificateStore = scope.get<AuthCertificateStore>(AuthCertificateStore::class, null, null),
                keySigner = scope.get<KeySigner>(KeySigner::class, null, null),
                userPinCodeHolder = scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
            )

        // Branches 14, 15 and 16 pass the same four dependencies in the same positional order.
        // Since all four types differ, a changed parameter order in one of these constructors
        // shows up as a compile error here.
        14 ->
            DependencyBundle(
                scope.get<KeyApi>(KeyApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                scope.get<KeySigner>(KeySigner::class, null, null),
                scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
            )

        15 ->
            ApiQrPinDependencies(
                scope.get<KeyApi>(KeyApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                scope.get<KeySigner>(KeySigner::class, null, null),
                scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
            )

        16 ->
            AppDependencies(
                scope.get<KeyApi>(KeyApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                scope.get<KeySigner>(KeySigner::class, null, null),
                scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
            )

        // KeySigner is built here from UserPrefsRepository and AuthCertificateStore. Branches 13
        // to 16, 21 and 23 each ask the scope for a KeySigner.
        17 ->
            KeySigner(
                userPrefsRepository = scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                authCertificateStore = scope.get<AuthCertificateStore>(AuthCertificateStore::class, null, null),
            )

        // This takes the same first two arguments as 14 to 16, without KeySigner and
        // UserPinCodeHolder.
        18 ->
            ApiUserPrefsDependencies(
                scope.get<KeyApi>(KeyApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        // Branches 19 and 23 are the only ones that use ModeratorApi.
        19 ->
            ModeratorRepository(
                moderatorApi = scope.get<ModeratorApi>(ModeratorApi::class, null, null),
                userPrefsRepository = scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        20 ->
            ContactApiHolder(
                scope.get<UserApi>(UserApi::class, null, null),
            )

        // This is the only branch needing CertificateChainApi. UserPrefsRepository comes last
        // here, unlike in 14 to 16 and 23, where it is second.
        21 ->
            SessionDependencies(
                scope.get<CertificateChainApi>(CertificateChainApi::class, null, null),
                scope.get<KeySigner>(KeySigner::class, null, null),
                scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        22 ->
            AccountApiHolder(
                scope.get<UserApi>(UserApi::class, null, null),
            )

        // This has the same shape as 14 to 16, with ModeratorApi in place of KeyApi.
        23 ->
            SignedQrDependencies(
                scope.get<ModeratorApi>(ModeratorApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
                scope.get<KeySigner>(KeySigner::class, null, null),
                scope.get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null),
            )

        // Branches 24 and 25 build different types from the identical pair UserApi and
        // UserPrefsRepository, in the same order.
        24 ->
            ApiUserPrefs(
                scope.get<UserApi>(UserApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        25 ->
            ApiUserPrefsCopy(
                scope.get<UserApi>(UserApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        26 ->
            SessionApiHolder(
                scope.get<UserApi>(UserApi::class, null, null),
            )

        // This is the only branch that requests PrefsManager.
        27 ->
            ApiPrefs(
                scope.get<UserApi>(UserApi::class, null, null),
                scope.get<PrefsManager>(PrefsManager::class, null, null),
            )

        // This is the only branch that requests DecryptApi, and 28 is the highest index with its
        // own branch.
        28 ->
            EncryptedDocumentsDependencies(
                scope.get<DecryptApi>(DecryptApi::class, null, null),
                scope.get<UserPrefsRepository>(UserPrefsRepository::class, null, null),
            )

        else ->
            RegistrationHolder(
                registrationApi = scope.get<RegistrationApi>(RegistrationApi::class, null, null),
            )

    }
}
