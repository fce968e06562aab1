/*
 * Builds the objects behind Koin definitions through one two-argument function, whose integer kind
 * picks what to construct. For all kinds but 21, p1 is the Koin Scope and p2 the ParametersHolder,
 * and dependencies are fetched with scope.get. The network objects form a chain. The OkHttpClient
 * in kind 5 resolves the interceptor types that kinds 2 to 4 build, and the ServiceHolder in kind
 * 7 joins that client with the Moshi from kind 6. Each API kind then asks the holder's Retrofit
 * service to generate its interface, so all APIs share one base URL, client and converter setup.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidContext

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.credentials.CredentialManager

import app.auth.SessionDependencies
import app.auth.certstore.AuthCertificateStore
import app.auth.certstore.StorageSource
import app.calendar.CalendarItemStyle
import app.credential.CredentialStore
import app.dependencies.ApiQrPinDependencies
import app.dependencies.AppDependencies
import app.dependencies.DependencyBundle
import app.di3.SettingsRepository
import app.document.StorageContext
import app.holder.ServiceHolder
import network.headers.UserAgentInterceptor
import app.keyrelease.KeyReleaseSync
import app.keyrelease.ReleasedKeyStore
import app.keyrelease.SignScreenController
import app.navigation.DeferredAction
import network.crypto.EncryptionInterceptor
import network.crypto.PkcsDependencies
import network.crypto.PrettyJsonLogger
import registration.api.RegistrationApi
import app.remote.api.AddressBookApi
import app.remote.api.AuthCertificateApi
import app.remote.api.CertificateApi
import app.remote.api.CertificateChainApi
import app.remote.api.DecryptApi
import app.remote.api.DocumentApi
import app.remote.api.ReleasedKeysApi
import app.remote.api.KeyApi
import app.remote.api.ModeratorApi
import app.remote.api.SignApi
import app.remote.api.UserApi
import app.storage.FileCacheManager
import app.user.FileStorageStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

import io.sentry.okhttp.SentryOkHttpInterceptor

import me.sign.core.domain.remote.fetch.api_docs.response.DocumentGroups
import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.IntUserRole
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.core.registration.data.network.FieldErrorTypeDto
import me.sign.core.storage.PrefsManager
import me.sign.ui.web.WebviewFragment

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import okhttp3.logging.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit

/**
 * kind is fixed at construction and chooses the branch on every call. Any value not matched,
 * negatives included, reaches the last branch and builds an AuthCertificateStore.
 */
class SingleDispatchFunction(val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Each branch casts p1 and p2 even when it doesn't use them, so a call with the wrong argument
     * types fails with ClassCastException before anything is constructed.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                p1 as Scope
                val params = p2 as ParametersHolder
                // AppModule registers kind 0 as the ForwardingWrapper factory, so whoever resolves
                // ForwardingWrapper must pass a WebviewFragment as parameter 0. A missing or
                // differently typed parameter makes this line fail.
                ForwardingWrapper(params.elementAt(0, WebviewFragment::class) as WebviewFragment)
            }
            // This branch and kinds 8 to 10 and 12 to 19 follow one pattern. Each fetches the
            // shared ServiceHolder and lets its Retrofit instance create the API interface, which
            // relies on kind 7 having set holder.service.
            1 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(RegistrationApi::class.java) as RegistrationApi
            }
            2 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                // androidContext() returns the Context given to Koin at startup, not a value from
                // scope.get.
                val context = scope.androidContext()
                val pkcsDependencies = scope.get(PkcsDependencies::class, null, null) as PkcsDependencies
                val userPrefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                EncryptionInterceptor(context, pkcsDependencies, userPrefs, certificateStore, pinCodeHolder)
            }
            3 -> {
                p1 as Scope
                p2 as ParametersHolder
                // At BODY level the interceptor logs request and response lines, headers and full
                // bodies, and hands the output to PrettyJsonLogger.
                HttpLoggingInterceptor(PrettyJsonLogger()).apply { level = HttpLoggingInterceptor.Level.BODY }
            }
            4 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                UserAgentInterceptor(scope.androidContext())
            }
            5 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                val encryptionInterceptor = scope.get(EncryptionInterceptor::class, null, null) as EncryptionInterceptor
                // The nullable cast allows the null check below, which leaves the logger out when
                // the resolved value is null.
                val loggingInterceptor = scope.get(HttpLoggingInterceptor::class, null, null) as HttpLoggingInterceptor?
                val userAgentInterceptor = scope.get(UserAgentInterceptor::class, null, null) as UserAgentInterceptor
                // Application interceptors run in the order they are added: user agent, then
                // logging if present, then encryption, then Sentry. So the logger sees each
                // request before EncryptionInterceptor does and each response after it.
                val builder = OkHttpClient.Builder().addInterceptor(userAgentInterceptor)
                if (loggingInterceptor != null) {
                    // interceptors() is the builder's mutable list, so adding to it has the same
                    // effect as addInterceptor.
                    builder.interceptors().add(loggingInterceptor)
                }
                // All four timeouts are three minutes. callTimeout bounds the whole call,
                // including redirects and retries, while the others bound a single connect, read
                // or write.
                val unit = TimeUnit.MINUTES
                builder
                    .addInterceptor(encryptionInterceptor)
                    .addInterceptor(SentryOkHttpInterceptor())
                    .callTimeout(3L, unit)
                    .connectTimeout(3L, unit)
                    .readTimeout(3L, unit)
                    .writeTimeout(3L, unit)
                    .build()
            }
            6 -> {
                p1 as Scope
                p2 as ParametersHolder
                // Moshi checks added adapters in the order they were added. With
                // KotlinJsonAdapterFactory last, the DTO adapters above take precedence for their
                // types, and the reflective factory serves every other Kotlin class.
                val builder = Moshi.Builder()
                // All DTO adapters go onto one builder before Moshi is built from it.
                builder.add(ApprovalStatusDto.ApprovedTypeAdapter())
                builder.add(KeyRequestStatusDto.KeyRequestTypeAdapter())
                builder.add(UserStatusDto.UserStatusAdapter())
                builder.add(UserRoleTypeDto.Adapter())
                builder.add(IntUserRole.IntAdapter())
                builder.add(FieldErrorTypeDto.Adapter())
                builder.add(DocumentGroups.DocumentGroupsAdapter())
                builder.add(KotlinJsonAdapterFactory())
                builder.build()
            }
            7 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                // The base URL is read from preferences, with the fixed address here passed as the
                // fallback.
                val baseUrl = (scope.get(PrefsManager::class, null, null) as PrefsManager)
                    .getStringOrDefault(PrefsManager.Keys.DIALOG_BASE_URL, "https://service.example/mobile")
                val client = scope.get(OkHttpClient::class, null, null) as OkHttpClient
                val moshi = scope.get(Moshi::class, null, null) as Moshi
                val holder = ServiceHolder()
                // Versioned API path, always ending with a slash
                var versionedUrl = (if (!baseUrl.endsWith("/")) baseUrl + "/" else baseUrl) + "v" + 3
                if (!versionedUrl.endsWith("/")) {
                    versionedUrl = versionedUrl + "/"
                }
                // The Moshi converter parses request and response bodies, and the RxJava3 adapter
                // lets the API interfaces return RxJava 3 types.
                holder.service = Retrofit.Builder()
                    .baseUrl(versionedUrl)
                    .client(client)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                // Every API kind reads holder.service, so this holder must be returned only after
                // the assignment above.
                holder
            }
            8 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(CertificateApi::class.java) as CertificateApi
            }
            9 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(DocumentApi::class.java) as DocumentApi
            }
            10 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(DecryptApi::class.java) as DecryptApi
            }
            11 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                // DeferredAction gets the scope itself, together with the kind value 2, rather
                // than an object already resolved from it.
                val deferredAction = DeferredAction(2, scope)
                val userPrefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val certificateStore = scope.get(AuthCertificateStore::class, null, null) as AuthCertificateStore
                val moshi = scope.get(Moshi::class, null, null) as Moshi
                val pinCodeHolder = scope.get(UserPinCodeHolder::class, null, null) as UserPinCodeHolder
                // This resolves Moshi again, so kind 6 must be resolvable, as well as the stores
                // and holder resolved above.
                PkcsDependencies(deferredAction, userPrefs, certificateStore, moshi, pinCodeHolder)
            }
            12 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(ReleasedKeysApi::class.java) as ReleasedKeysApi
            }
            13 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(KeyApi::class.java) as KeyApi
            }
            14 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(ModeratorApi::class.java) as ModeratorApi
            }
            15 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(AuthCertificateApi::class.java) as AuthCertificateApi
            }
            16 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(CertificateChainApi::class.java) as CertificateChainApi
            }
            17 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(SignApi::class.java) as SignApi
            }
            18 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(UserApi::class.java) as UserApi
            }
            19 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                (scope.get(ServiceHolder::class, null, null) as ServiceHolder).service.create(AddressBookApi::class.java) as AddressBookApi
            }
            20 -> {
                p1 as Scope
                p2 as ParametersHolder
                SettingsRepository()
            }
            21 -> {
                p1 as String
                // Unlike the other kinds, this takes a String and a Bundle, uses neither and
                // returns Unit, so it does not fit the Scope and ParametersHolder shape.
                p2 as Bundle
                Unit
            }
            22 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                // Context comes from scope.get here, whereas kinds 2, 4 and 23 use
                // androidContext().
                val context = scope.get(Context::class, null, null) as Context
                val fileStorageStore = scope.get(FileStorageStore::class, null, null) as FileStorageStore
                StorageContext(context, fileStorageStore)
            }
            23 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                val context = scope.androidContext()
                // The file is named after the app's package, and MODE_PRIVATE restricts it to this
                // app's user ID.
                val preferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                preferences
            }
            24 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                val context = scope.get(Context::class, null, null) as Context
                val fileStorageStore = scope.get(FileStorageStore::class, null, null) as FileStorageStore
                // This needs the same two dependencies as the StorageContext in kind 22, resolved
                // in the same order.
                FileCacheManager(context, fileStorageStore)
            }
            25 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                CredentialStore(scope.get(CredentialManager::class, null, null) as CredentialManager)
            }
            26 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                val context = scope.get(Context::class, null, null) as Context
                // The controller is built from the constant 0 alone. The resolved context goes
                // only into the StorageSource below.
                val controller = SignScreenController(0)
                // The lazy value is created but never read
                lazy(LazyThreadSafetyMode.NONE, StorageSource(context, 2))
                controller
            }
            27 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                val context = scope.get(Context::class, null, null) as Context
                val userPrefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                ReleasedKeyStore(context, userPrefs)
            }
            28 -> {
                val scope = p1 as Scope
                p2 as ParametersHolder
                val userPrefs = scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository
                val releasedKeyStore = scope.get(ReleasedKeyStore::class, null, null) as ReleasedKeyStore
                val dependencyBundle = scope.get(DependencyBundle::class, null, null) as DependencyBundle
                val qrPinDependencies = scope.get(ApiQrPinDependencies::class, null, null) as ApiQrPinDependencies
                val sessionDependencies = scope.get(SessionDependencies::class, null, null) as SessionDependencies
                val appDependencies = scope.get(AppDependencies::class, null, null) as AppDependencies
                // The constructor's argument order differs from the resolution order above:
                // appDependencies comes before sessionDependencies, so check the order when
                // changing either list.
                KeyReleaseSync(userPrefs, releasedKeyStore, dependencyBundle, qrPinDependencies, appDependencies, sessionDependencies)
            }
            else -> {
                // Every kind not matched above ends here, including all values from 29 upward.
                val scope = p1 as Scope
                p2 as ParametersHolder
                val context = scope.get(Context::class, null, null) as Context
                // The CalendarItemStyle argument is always built with 4, whichever kind reached
                // this branch.
                AuthCertificateStore(context, CalendarItemStyle(4))
            }
        }
}
