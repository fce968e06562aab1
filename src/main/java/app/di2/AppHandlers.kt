/*
 * Gathers many one-argument callbacks into one class: the kind fixed at construction picks which
 * branch invoke runs on its Any? argument. The branches fall into families: Koin module setup that
 * builds root-scope BeanDefinitions and saves them into the given Module, mappers that read a
 * field from a response or wrap it in an RxJava Single, hex formatting of one byte, Timber logging
 * or Sentry reporting, and checks that turn a failed StandardResponseBody into a Completable
 * error. The instance holds no state besides kind. Each branch casts its argument first, so the
 * caller must pass the type that kind expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.registry.ScopeRegistry

import android.content.SharedPreferences
import androidx.credentials.CredentialManager
import app.archive.ArchiveRepository
import app.archive.ArchiveViewModel
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.ContactsUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.auth.upgrade.ServerCrtCheckFlow
import app.certificate4.AuthCertificateRepository
import app.certificate4.KeyReleaseRepository
import app.contacts.ContactDao
import app.credential.CredentialStore
import app.crypto.gost.GostEngine
import app.document.UploadManager
import app.documents.picker.CommonHelpers
import app.fragment.listener.CheckUsersDataFactory
import app.fragment.listener.ProfilesListFactory
import app.fragments.FragmentHolder
import app.fragments.StateHolder
import app.holder.ServiceHolder
import app.keyrelease.KeyReleaseSync
import app.keyrelease.ReleasedKeyStore
import app.keyrelease.SignScreenController
import app.keyrelease2.EncodedKeyPair
import app.di.SingleDispatchFunction
import app.koin.data.DataDefinitions
import app.di4.DefinitionFactory
import app.koin.data.ModuleDefinitions
import di.FragmentFactories
import deeplink.LinkParser
import network.crypto.EncryptionInterceptor
import network.crypto.PkcsDependencies
import network.headers.UserAgentInterceptor
import app.notification.NotificationPresenter
import app.notification.ViewedNotificationsStore
import app.pin.PinViewModel
import app.profile.items.UserSessionState
import app.registration.RegistrationHolder
import registration.api.RegistrationApi
import app.remote.api.AddressBookApi
import app.remote.api.AuthCertificateApi
import app.remote.api.CertificateApi
import app.remote.api.CertificateChainApi
import app.remote.api.DecryptApi
import app.remote.api.DocumentApi
import app.remote.api.KeyApi
import app.remote.api.ModeratorApi
import app.remote.api.ReleasedKeysApi
import app.remote.api.SignApi
import app.remote.api.UserApi
import signing.SigningDependencies
import app.selletor.check.SmevCheckViewModel
import app.storage.FileCacheManager
import app.ui.common.FragmentNavigator
import ui.confirmation.support.ImageEncoder
import app.user.BlockedUsersStore
import app.user.FileStorageStore
import app.user.PinCodeStore
import app.user.PrefsManagerHolder
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import io.sentry.Sentry
import java.io.ByteArrayOutputStream
import java.util.Locale
import me.sign.app.App
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse
import me.sign.core.domain.remote.fetch.api_history.response.SignHistoryResponse
import me.sign.core.domain.remote.fetch.api_status.response.PasswordChangeResponse
import me.sign.core.domain.remote.fetch.api_status.response.PasswordCheckResponse
import me.sign.core.storage.db.Database
import me.sign.ui.MainActivity
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import sign.flow.SignHistoryLoaded
import timber.log.Timber
import user.details.UserDetails

/**
 * Объединённый обработчик лямбд: [kind] выбирает выполняемую ветку.
 */
class AppHandlers(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Each branch starts by casting p1 to the type its kind expects, so a wrong argument type
     * fails with ClassCastException before any logging, mapping or registration happens. Kinds 7,
     * 8, 13, 15, 16, 17, 20, 21 and 22 cast to a nullable type and accept null. Every other branch
     * casts to a non-null type, so a null argument fails there. The result is Unit for
     * registration and logging kinds; otherwise it is a Single, Completable, String or a value
     * read from the argument, hence the Any? return type.
     */
    @Suppress("UNCHECKED_CAST", "INACCESSIBLE_TYPE")
    override fun invoke(p1: Any?): Any? {
        // _result is a local, so every call starts again from the default Completable.complete(). A failure
        // stored by kind 24 or 25 never carries over into the next call. No other kind reads or
        // changes it.
        var _result: Completable = Completable.complete()
        // Every BeanDefinition and indexKey in this method uses this root scope qualifier together
        // with a null qualifier. Each registered type therefore gets one unnamed definition in the
        // root scope, and within this method its key depends only on the class.
        val _qual1 = ScopeRegistry.rootScopeQualifier
        // Returned by every registration and logging branch. The registration branches do their
        // work by adding definitions to the Module they receive, not by returning anything from
        // it.
        val _unit = kotlin.Unit
        // kind is a val, so every call on one instance takes the same branch. Matching is by exact
        // value, and the listed values run from 0 to 28 with a gap at 12.
        return when (kind) {
            0 -> {
                // Single.just in RxJava 3 rejects null. A null p.result therefore throws
                // NullPointerException here, while invoke runs, instead of being delivered as an
                // error through the returned Single.
                val p: me.sign.core.domain.remote.fetch.StandardResponseBody = p1 as me.sign.core.domain.remote.fetch.StandardResponseBody;
                Single.just(p.result)
            }

            1 -> {
                // Same mapping as kind 0, written with the imported StandardResponseBody name.
                // Both branches wrap p.result in a Single and are otherwise interchangeable.
                val p: StandardResponseBody = p1 as StandardResponseBody; Single.just(p.result)
            }

            // Formats one byte as two lowercase hex digits, zero-padded. For example, 10 gives 0a.
            // Formatter treats a negative Byte as its unsigned 8-bit value, so (-1).toByte() gives
            // ff, not a sign followed by digits.
            2 -> {
                "%02x".format(p1 as Byte)
            }

            // Produces the same digits as kind 2 in upper case: 10 gives 0A and (-1).toByte()
            // gives FF. Locale.ROOT keeps the case mapping independent of the device language.
            3 -> {
                "%02x".format(p1 as Byte).uppercase(Locale.ROOT)
            }

            4 -> {
                val response: SignHistoryResponse = p1 as SignHistoryResponse
                response.history.map { }
                // The branch returns a SignHistoryLoaded built from the whole response, not a list
                // derived from response.history.
                SignHistoryLoaded(response)
            }

            5 -> {
                // Returns only the documents property; the rest of the response is dropped.
                val response: DocumentsResponse = p1 as DocumentsResponse; response.documents
            }
            6 -> {
                // Registers the network layer into p. It first adds five Factory definitions
                // (PkcsDependencies, the three interceptors and OkHttpClient), then fourteen
                // Singleton definitions from Moshi through RegistrationApi, each under its own
                // class key in the root scope.
                val p: Module = p1 as Module
                // SingleDispatchFunction indices are each used once in this file: 1 to 19 and 23 to 29.
                // Indices 0, 20, 21 and 22 are not used here. Kinds 6 and 9 share this range, so the
                // index does not tell you which branch registers a type.
                val pkcsDefinition = BeanDefinition(_qual1, PkcsDependencies::class, null, SingleDispatchFunction(11), Kind.Factory)
                // saveMapping stores the FactoryInstanceFactory under the class key. With
                // Kind.Factory, Koin calls the definition again for every lookup instead of
                // caching one instance. The final false leaves overriding an existing mapping for
                // the same key turned off.
                p.saveMapping(indexKey(PkcsDependencies::class, null, _qual1), FactoryInstanceFactory(pkcsDefinition), false)
                // EncryptionInterceptor, HttpLoggingInterceptor and UserAgentInterceptor each get
                // a distinct class key. The relative order of these saveMapping calls therefore
                // does not change which definition a lookup finds.
                val encryptionDefinition = BeanDefinition(_qual1, EncryptionInterceptor::class, null, SingleDispatchFunction(2), Kind.Factory)
                p.saveMapping(indexKey(EncryptionInterceptor::class, null, _qual1), FactoryInstanceFactory(encryptionDefinition), false)
                val loggingDefinition = BeanDefinition(_qual1, HttpLoggingInterceptor::class, null, SingleDispatchFunction(3), Kind.Factory)
                p.saveMapping(indexKey(HttpLoggingInterceptor::class, null, _qual1), FactoryInstanceFactory(loggingDefinition), false)
                val userAgentDefinition = BeanDefinition(_qual1, UserAgentInterceptor::class, null, SingleDispatchFunction(4), Kind.Factory)
                p.saveMapping(indexKey(UserAgentInterceptor::class, null, _qual1), FactoryInstanceFactory(userAgentDefinition), false)
                // PkcsDependencies, the three interceptors and OkHttpClient use last argument 2
                // and are never appended to p.b. The eager handling below only starts with Moshi.
                val okHttpDefinition = BeanDefinition(_qual1, OkHttpClient::class, null, SingleDispatchFunction(5), Kind.Factory)
                // OkHttpClient is a Factory too, so Koin runs SingleDispatchFunction(5) afresh on
                // each lookup of OkHttpClient rather than handing back one cached object.
                p.saveMapping(indexKey(OkHttpClient::class, null, _qual1), FactoryInstanceFactory(okHttpDefinition), false)
                // createAndRegister handles the Singleton definitions, and its return value is
                // what may be added to eagerInstances. The call itself runs whether or not
                // createdAtStart is set; only the add that follows depends on the flag.
                val jsonSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, Moshi::class, null, SingleDispatchFunction(6), Kind.Singleton),
                    p,
                    indexKey(Moshi::class, null, _qual1),
                    false
                )
                // Синглтоны модуля с createdAtStart попадают в список ранней инициализации
                val eagerInstances = p.eagerInstances
                // p.a is read once, after Moshi is registered, and that one value is reused for
                // every later check in this branch. When it is true, p.b receives the singles in
                // exactly the order written, from Moshi through RegistrationApi.
                val createdAtStart = p.createdAtStart
                // When createdAtStart is false, every single in this branch stays out of
                // eagerInstances. Nothing else in the branch changes with the flag.
                if (createdAtStart) {
                    eagerInstances.add(jsonSingle)
                }
                val serviceHolderSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, ServiceHolder::class, null, SingleDispatchFunction(7), Kind.Singleton),
                    p,
                    indexKey(ServiceHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(serviceHolderSingle)
                }
                val certificateApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, CertificateApi::class, null, SingleDispatchFunction(8), Kind.Singleton),
                    p,
                    indexKey(CertificateApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(certificateApiSingle)
                }
                val documentApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, DocumentApi::class, null, SingleDispatchFunction(9), Kind.Singleton),
                    p,
                    indexKey(DocumentApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(documentApiSingle)
                }
                val decryptApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, DecryptApi::class, null, SingleDispatchFunction(10), Kind.Singleton),
                    p,
                    indexKey(DecryptApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(decryptApiSingle)
                }
                // The numbering jumps from 10 to 12 here, because 11 belongs to PkcsDependencies
                // at the top of the branch.
                val releasedKeysApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, ReleasedKeysApi::class, null, SingleDispatchFunction(12), Kind.Singleton),
                    p,
                    indexKey(ReleasedKeysApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(releasedKeysApiSingle)
                }
                val keyApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, KeyApi::class, null, SingleDispatchFunction(13), Kind.Singleton),
                    p,
                    indexKey(KeyApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(keyApiSingle)
                }
                val moderatorApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, ModeratorApi::class, null, SingleDispatchFunction(14), Kind.Singleton),
                    p,
                    indexKey(ModeratorApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(moderatorApiSingle)
                }
                val authCertificateApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, AuthCertificateApi::class, null, SingleDispatchFunction(15), Kind.Singleton),
                    p,
                    indexKey(AuthCertificateApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateApiSingle)
                }
                val certificateChainApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, CertificateChainApi::class, null, SingleDispatchFunction(16), Kind.Singleton),
                    p,
                    indexKey(CertificateChainApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(certificateChainApiSingle)
                }
                val signApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, SignApi::class, null, SingleDispatchFunction(17), Kind.Singleton),
                    p,
                    indexKey(SignApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(signApiSingle)
                }
                val userApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, UserApi::class, null, SingleDispatchFunction(18), Kind.Singleton),
                    p,
                    indexKey(UserApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(userApiSingle)
                }
                val addressBookApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, AddressBookApi::class, null, SingleDispatchFunction(19), Kind.Singleton),
                    p,
                    indexKey(AddressBookApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(addressBookApiSingle)
                }
                // RegistrationApi takes SingleDispatchFunction(1) but is registered last. Indices here do
                // not follow registration order, so reordering entries does not require
                // renumbering them.
                val registrationApiSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, RegistrationApi::class, null, SingleDispatchFunction(1), Kind.Singleton),
                    p,
                    indexKey(RegistrationApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(registrationApiSingle)
                }
                // Returns Unit once all nineteen definitions, five factories and fourteen singles,
                // are in p. The module itself carries the outcome of this branch.
                _unit
            }

            7 -> {
                // The cast is to Throwable?, so a null p1 is accepted and passed on unchanged.
                // Kind 17 makes the same Timber.w call.
                val p: Throwable? = p1 as Throwable?; App.syncTimer; Timber.w(p); _unit
            }

            // Logs at error level that the checksum calculation in App failed. The Throwable is
            // joined into the text by string concatenation, so only its toString appears; no stack
            // trace is passed to Timber.
            8 -> {
                val p: Throwable? = p1 as Throwable?; MainActivity.instance
                // p may be null because of the Throwable? cast above; it is then printed as "null".
                Timber.e(
                    "Ошибка в подсчете контрольной суммы в App: " + p
                )
                _unit
            }

            9 -> {
                // Registers the storage, credential and key-release layer into p. There are
                // twenty-seven Singleton definitions, each followed by its own createdAtStart
                // check, and four Factory definitions that bypass that check.
                val p: Module = p1 as Module
                val sharedPreferencesSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, SharedPreferences::class, null, SingleDispatchFunction(23), Kind.Singleton),
                    p,
                    indexKey(SharedPreferences::class, null, _qual1),
                    false
                )
                // As in kind 6, p.a is read once and p.b grows in registration order, starting
                // with SharedPreferences. CredentialManager, ByteArrayOutputStream,
                // AuthCertificateRepository and KeyReleaseRepository use last argument 2 and are
                // never added.
                val eagerInstances = p.eagerInstances
                val createdAtStart = p.createdAtStart
                if (createdAtStart) {
                    eagerInstances.add(sharedPreferencesSingle)
                }
                // RegistrationHolder takes DataDefinitions(4), while 0 to 3 go to the use cases
                // registered further down. DataDefinitions indices therefore do not follow the
                // order in which types are added.
                val registrationHolderSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, RegistrationHolder::class, null, DataDefinitions(4), Kind.Singleton),
                    p,
                    indexKey(RegistrationHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(registrationHolderSingle)
                }
                // This one sits between singles but uses last argument 2. The createdAtStart checks
                // around it therefore skip it.
                val credentialDefinition = BeanDefinition(_qual1, CredentialManager::class, null, DataDefinitions(15), Kind.Factory)
                // Because this is a Factory, Koin calls DataDefinitions(15) anew for each
                // CredentialManager lookup.
                p.saveMapping(indexKey(CredentialManager::class, null, _qual1), FactoryInstanceFactory(credentialDefinition), false)
                // This PrefsManager is the me.sign.core.storage class. The two PrefsManagerHolder
                // types registered below are separate classes with separate keys.
                val prefsStoreSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, PrefsManager::class, null, DataDefinitions(19), Kind.Singleton),
                    p,
                    indexKey(PrefsManager::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(prefsStoreSingle)
                }
                val blockedUsersSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, BlockedUsersStore::class, null, DataDefinitions(20), Kind.Singleton),
                    p,
                    indexKey(BlockedUsersStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(blockedUsersSingle)
                }
                val userPrefsSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, UserPrefsRepository::class, null, DataDefinitions(21), Kind.Singleton),
                    p,
                    indexKey(UserPrefsRepository::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(userPrefsSingle)
                }
                val pinCodeStoreSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, PinCodeStore::class, null, DataDefinitions(22), Kind.Singleton),
                    p,
                    indexKey(PinCodeStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(pinCodeStoreSingle)
                }
                // This is app.user.PrefsManagerHolder. indexKey uses the full class name, so its
                // key differs from that of app.passwordset.PrefsManagerHolder registered later,
                // and both can sit in p without clashing.
                val prefsManagerSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, PrefsManagerHolder::class, null, DataDefinitions(23), Kind.Singleton),
                    p,
                    indexKey(PrefsManagerHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(prefsManagerSingle)
                }
                val fileStorageSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, FileStorageStore::class, null, DataDefinitions(24), Kind.Singleton),
                    p,
                    indexKey(FileStorageStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fileStorageSingle)
                }
                // From FileCacheManager through AuthCertificateStore, the singles switch to
                // SingleDispatchFunction 24 to 29. After that they return to DataDefinitions, from 0
                // upward.
                val fileCacheSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, FileCacheManager::class, null, SingleDispatchFunction(24), Kind.Singleton),
                    p,
                    indexKey(FileCacheManager::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fileCacheSingle)
                }
                val credentialStoreSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, CredentialStore::class, null, SingleDispatchFunction(25), Kind.Singleton),
                    p,
                    indexKey(CredentialStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(credentialStoreSingle)
                }
                val signScreenSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, SignScreenController::class, null, SingleDispatchFunction(26), Kind.Singleton),
                    p,
                    indexKey(SignScreenController::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(signScreenSingle)
                }
                val releasedKeyStoreSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, ReleasedKeyStore::class, null, SingleDispatchFunction(27), Kind.Singleton),
                    p,
                    indexKey(ReleasedKeyStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(releasedKeyStoreSingle)
                }
                val keyReleaseSyncSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, KeyReleaseSync::class, null, SingleDispatchFunction(28), Kind.Singleton),
                    p,
                    indexKey(KeyReleaseSync::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(keyReleaseSyncSingle)
                }
                val authCertificateStoreSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, AuthCertificateStore::class, null, SingleDispatchFunction(29), Kind.Singleton),
                    p,
                    indexKey(AuthCertificateStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateStoreSingle)
                }
                // TelbeRexUseCase starts the run of DataDefinitions 0 to 3, and 5 to 13 follow
                // further down; 4 was already given to RegistrationHolder.
                val telbeRexSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, TelbeRexUseCase::class, null, DataDefinitions(0), Kind.Singleton),
                    p,
                    indexKey(TelbeRexUseCase::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(telbeRexSingle)
                }
                val authCertificateUseCaseSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, AuthCertificateUseCase::class, null, DataDefinitions(1), Kind.Singleton),
                    p,
                    indexKey(AuthCertificateUseCase::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateUseCaseSingle)
                }
                val serverCrtCheckSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, ServerCrtCheckFlow::class, null, DataDefinitions(2), Kind.Singleton),
                    p,
                    indexKey(ServerCrtCheckFlow::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(serverCrtCheckSingle)
                }
                val authCertificateRenewalSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, AuthCertificateRenewal::class, null, DataDefinitions(3), Kind.Singleton),
                    p,
                    indexKey(AuthCertificateRenewal::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateRenewalSingle)
                }
                val fragmentNavigatorSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, FragmentNavigator::class, null, DataDefinitions(5), Kind.Singleton),
                    p,
                    indexKey(FragmentNavigator::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fragmentNavigatorSingle)
                }
                val gostEngineSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, GostEngine::class, null, DataDefinitions(6), Kind.Singleton),
                    p,
                    indexKey(GostEngine::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(gostEngineSingle)
                }
                // The package prefix selects the passwordset class rather than the imported
                // app.user one. Without it, this line would target the same key as the
                // PrefsManagerHolder single above.
                val passwordPrefsSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, app.passwordset.PrefsManagerHolder::class, null, DataDefinitions(7), Kind.Singleton),
                    p,
                    indexKey(app.passwordset.PrefsManagerHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(passwordPrefsSingle)
                }
                val fragmentHolderSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, FragmentHolder::class, null, DataDefinitions(8), Kind.Singleton),
                    p,
                    indexKey(FragmentHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fragmentHolderSingle)
                }
                val stateHolderSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, StateHolder::class, null, DataDefinitions(9), Kind.Singleton),
                    p,
                    indexKey(StateHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(stateHolderSingle)
                }
                val userPinCodeSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, UserPinCodeHolder::class, null, DataDefinitions(10), Kind.Singleton),
                    p,
                    indexKey(UserPinCodeHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(userPinCodeSingle)
                }
                val linkParserSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, LinkParser::class, null, DataDefinitions(11), Kind.Singleton),
                    p,
                    indexKey(LinkParser::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(linkParserSingle)
                }
                val databaseSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, Database::class, null, DataDefinitions(12), Kind.Singleton),
                    p,
                    indexKey(Database::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(databaseSingle)
                }
                val contactDaoSingle = CommonHelpers.createAndRegister(
                    BeanDefinition(_qual1, ContactDao::class, null, DataDefinitions(13), Kind.Singleton),
                    p,
                    indexKey(ContactDao::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(contactDaoSingle)
                }
                // The factory tail of the branch starts here, and none of the remaining
                // definitions is checked against createdAtStart. Kind 10 saves the same
                // ByteArrayOutputStream class under the same root-scope key, using
                // DataDefinitions(25) instead of 14. Each call writes only into the Module it is
                // given.
                val outputStreamDefinition = BeanDefinition(_qual1, ByteArrayOutputStream::class, null, DataDefinitions(14), Kind.Factory)
                p.saveMapping(indexKey(ByteArrayOutputStream::class, null, _qual1), FactoryInstanceFactory(outputStreamDefinition), false)
                val authCertificateRepositoryDefinition =
                    BeanDefinition(_qual1, AuthCertificateRepository::class, null, DataDefinitions(16), Kind.Factory)
                p.saveMapping(
                    indexKey(AuthCertificateRepository::class, null, _qual1),
                    FactoryInstanceFactory(authCertificateRepositoryDefinition),
                    false
                )
                // registerWithFlag takes the same definition, module, key and false arguments as
                // createAndRegister, but its return value is not kept. In this file it is used
                // only for the last Factory of a branch, in kinds 9, 11, 18, 26 and 27.
                CommonHelpers.registerWithFlag(
                    BeanDefinition(_qual1, KeyReleaseRepository::class, null, DataDefinitions(17), Kind.Factory),
                    p,
                    indexKey(KeyReleaseRepository::class, null, _qual1),
                    false
                )
                _unit
            }

            10 -> {
                // Registers six Factory definitions and no singles, so this branch never touches
                // eagerInstances or createdAtStart. The definitions come from three index
                // families: DataDefinitions 25 to 28, then ModuleDefinitions(0) and
                // DefinitionFactory(0).
                val p: Module = p1 as Module
                val outputStreamDefinition = BeanDefinition(_qual1, ByteArrayOutputStream::class, null, DataDefinitions(25), Kind.Factory)
                p.saveMapping(indexKey(ByteArrayOutputStream::class, null, _qual1), FactoryInstanceFactory(outputStreamDefinition), false)
                val imageEncoderDefinition = BeanDefinition(_qual1, ImageEncoder::class, null, DataDefinitions(26), Kind.Factory)
                p.saveMapping(indexKey(ImageEncoder::class, null, _qual1), FactoryInstanceFactory(imageEncoderDefinition), false)
                val qrTelbeRexDefinition = BeanDefinition(_qual1, QrTelbeRexFlow::class, null, DataDefinitions(27), Kind.Factory)
                p.saveMapping(indexKey(QrTelbeRexFlow::class, null, _qual1), FactoryInstanceFactory(qrTelbeRexDefinition), false)
                val contactsDefinition = BeanDefinition(_qual1, ContactsUseCase::class, null, DataDefinitions(28), Kind.Factory)
                p.saveMapping(indexKey(ContactsUseCase::class, null, _qual1), FactoryInstanceFactory(contactsDefinition), false)
                val uploadManagerDefinition = BeanDefinition(_qual1, UploadManager::class, null, ModuleDefinitions(0), Kind.Factory)
                p.saveMapping(indexKey(UploadManager::class, null, _qual1), FactoryInstanceFactory(uploadManagerDefinition), false)
                val signingDependenciesDefinition =
                    BeanDefinition(_qual1, SigningDependencies::class, null, DefinitionFactory(0), Kind.Factory)
                p.saveMapping(indexKey(SigningDependencies::class, null, _qual1), FactoryInstanceFactory(signingDependenciesDefinition), false)
                _unit
            }

            11 -> {
                // Two Factory definitions from DefinitionFactory 5 and 6: ArchiveRepository is
                // saved through saveMapping and ArchiveViewModel through registerWithFlag.
                val p: Module = p1 as Module
                val archiveRepositoryDefinition = BeanDefinition(_qual1, ArchiveRepository::class, null, DefinitionFactory(5), Kind.Factory)
                p.saveMapping(indexKey(ArchiveRepository::class, null, _qual1), FactoryInstanceFactory(archiveRepositoryDefinition), false)
                CommonHelpers.registerWithFlag(
                    BeanDefinition(_qual1, ArchiveViewModel::class, null, DefinitionFactory(6), Kind.Factory),
                    p,
                    indexKey(ArchiveViewModel::class, null, _qual1),
                    false
                )
                _unit
            }

            // Kinds 13, 16 and 20 are identical: each logs p at error level through Timber and
            // returns Unit.
            13 -> {
                val p: Throwable? = p1 as Throwable?; Timber.e(p); _unit
            }

            14 -> {
                // Returns keyRequests read through keyRequestsBody, not the UserDetails object
                // itself.
                val b: UserDetails = p1 as UserDetails; b.keyRequestsBody.keyRequests
            }

            15 -> {
                // The cast to Unit? admits only Unit or null, so this branch suits a completion
                // callback that carries no data. It logs at debug level that the re-issue finished
                // successfully.
                val n: Unit? = p1 as Unit?; Timber.d("довыпуск выполнен успешно"); _unit
            }

            16 -> {
                val p: Throwable? = p1 as Throwable?; Timber.e(p); _unit
            }

            17 -> {
                val p: Throwable? = p1 as Throwable?; Timber.w(p); _unit
            }

            18 -> {
                // Two Factory definitions from FragmentFactories 7 and 8. The second goes through
                // registerWithFlag, like the closing factory of the other registration kinds.
                val p: Module = p1 as Module
                val notificationPresenterDefinition =
                    BeanDefinition(_qual1, NotificationPresenter::class, null, FragmentFactories(7), Kind.Factory)
                p.saveMapping(
                    indexKey(NotificationPresenter::class, null, _qual1),
                    FactoryInstanceFactory(notificationPresenterDefinition),
                    false
                )
                CommonHelpers.registerWithFlag(
                    BeanDefinition(_qual1, ViewedNotificationsStore::class, null, FragmentFactories(8), Kind.Factory),
                    p,
                    indexKey(ViewedNotificationsStore::class, null, _qual1),
                    false
                )
                _unit
            }

            19 -> {
                // Unlike the logging kinds, this branch casts to a non-null Throwable, so a null
                // p1 fails before Sentry.captureException is reached. The exception is sent to
                // Sentry and is not logged through Timber.
                val p: Throwable = p1 as Throwable; Sentry.captureException(p); _unit
            }

            20 -> {
                val p: Throwable? = p1 as Throwable?; Timber.e(p); _unit
            }

            21 -> {
                // p1 only has to be an EncodedKeyPair or null. Its value is not used; the branch
                // only logs that re-encryption in startSigning succeeded.
                val c: EncodedKeyPair? = p1 as EncodedKeyPair?; Timber.d("startSigning: reencrypt success"); _unit
            }

            22 -> {
                // Same pattern for a ByteArray or null: the bytes are ignored, and a debug line
                // reports that the symmetric key step in startSigning succeeded.
                val b: ByteArray? = p1 as ByteArray?; Timber.d("startSigning: symmkey success"); _unit
            }

            23 -> {
                // Passes the list through unchanged. List<*> checks only that p1 is some List, not
                // its element type, so an element of the wrong type surfaces later, where items
                // are read.
                val list: List<*> = p1 as List<*>; list
            }

            24 -> {
                // When responseIsOk is true, the default assigned at the top of invoke is returned
                // unchanged. Only a failed response replaces it with Completable.error(Throwable). The
                // Throwable's message says the key to release was not found or had already been
                // released.
                val p: StandardResponseBody = p1 as StandardResponseBody; if (!p.responseIsOk) {
                    _result = Completable.error(
                        Throwable("Не удалось найти ключ для выпуска или ключ уже был выпущен")
                    )
                }; _result
            }

            25 -> {
                // Same rule as kind 24: a passing response returns the untouched default. A
                // failing one returns Completable.error(Throwable) with a message that the encryption keys
                // could not be updated.
                val p: StandardResponseBody = p1 as StandardResponseBody; if (!p.responseIsOk) {
                    _result = Completable.error(Throwable("Не удалось обновить ключи шифрования"))
                }; _result
            }

            26 -> {
                // Three Factory definitions from FragmentFactories 16 to 18. The last one goes
                // through registerWithFlag, like the closing factory of kinds 9, 11, 18 and 27.
                val p: Module = p1 as Module
                val smevCheckDefinition = BeanDefinition(_qual1, SmevCheckViewModel::class, null, FragmentFactories(16), Kind.Factory)
                p.saveMapping(indexKey(SmevCheckViewModel::class, null, _qual1), FactoryInstanceFactory(smevCheckDefinition), false)
                val checkUsersDefinition = BeanDefinition(_qual1, CheckUsersDataFactory::class, null, FragmentFactories(17), Kind.Factory)
                p.saveMapping(indexKey(CheckUsersDataFactory::class, null, _qual1), FactoryInstanceFactory(checkUsersDefinition), false)
                CommonHelpers.registerWithFlag(
                    BeanDefinition(_qual1, ProfilesListFactory::class, null, FragmentFactories(18), Kind.Factory),
                    p,
                    indexKey(ProfilesListFactory::class, null, _qual1),
                    false
                )
                _unit
            }

            27 -> {
                // Two Factory definitions, from FragmentFactories 20 and 21. There are no singles
                // here, so the branch has no createdAtStart handling.
                val p: Module = p1 as Module
                val userSessionDefinition = BeanDefinition(_qual1, UserSessionState::class, null, FragmentFactories(20), Kind.Factory)
                p.saveMapping(indexKey(UserSessionState::class, null, _qual1), FactoryInstanceFactory(userSessionDefinition), false)
                CommonHelpers.registerWithFlag(
                    BeanDefinition(_qual1, PinViewModel::class, null, FragmentFactories(21), Kind.Factory),
                    p,
                    indexKey(PinViewModel::class, null, _qual1),
                    false
                )
                _unit
            }

            28 -> {
                val response: PasswordChangeResponse = p1 as PasswordChangeResponse
                // The branch's result is the isPasswordChangeSuccess value read from the response.
                response.isPasswordChangeSuccess
            }

            else -> {
                // Reached for kind 12, for negative kinds and for kinds above 28. Each of them
                // must pass a PasswordCheckResponse, and the result is its isLoginSuccessful
                // value.
                val response: PasswordCheckResponse = p1 as PasswordCheckResponse; response.isLoginSuccessful
            }
        }
    }
}
