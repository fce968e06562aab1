package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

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
import app.remote.api.ExtraApi
import app.remote.api.KeyApi
import app.remote.api.ModeratorApi
import app.remote.api.SignApi
import app.remote.api.UserApi
import app.storage.FileCacheManager
import app.user.FileStorageStore
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

import io.sentry.android.okhttp.SentryOkHttpInterceptor

import me.sign.core.domain.remote.fetch.api_docs.response.DocumentGroups
import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.IntUserRole
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.core.registration.data.network.FieldErrorTypeDto
import me.sign.core.storage.PrefsManager
import me.sign.ui.web.WebviewFragment

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * One function object serves many definitions, and kind picks the branch. p1 is the scope and p2
 * the parameters. Each branch casts both even when unused, so a wrong argument type throws
 * ClassCastException.
 */
class SingleDispatchFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                p1 as sb.d_2
                val params = p2 as pb.a_2
                // The first definition parameter must be a WebviewFragment, or the cast throws.
                ReleaseCallback(params.a(0, WebviewFragment::class) as WebviewFragment)
            }
            // Every API branch reads service from the ServiceHolder built by kind 7, which sets
            // service before returning the holder.
            1 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(RegistrationApi::class.java) as RegistrationApi
            }
            2 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = O2.n7_2.a(scope)
                val pkcsDependencies = scope.a(null, PkcsDependencies::class, null) as PkcsDependencies
                val userPrefs = scope.a(null, UserPrefsRepository::class, null) as UserPrefsRepository
                val certificateStore = scope.a(null, AuthCertificateStore::class, null) as AuthCertificateStore
                val pinCodeHolder = scope.a(null, UserPinCodeHolder::class, null) as UserPinCodeHolder
                // PkcsDependencies (kind 11) resolves the same UserPrefsRepository,
                // AuthCertificateStore and UserPinCodeHolder types.
                EncryptionInterceptor(context, pkcsDependencies, userPrefs, certificateStore, pinCodeHolder)
            }
            3 -> {
                p1 as sb.d_2
                p2 as pb.a_2
                // BODY level logs headers and full bodies of every request and response.
                HttpLoggingInterceptor(PrettyJsonLogger()).apply { level = HttpLoggingInterceptor.Level.BODY }
            }
            4 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                UserAgentInterceptor(O2.n7_2.a(scope))
            }
            5 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val encryptionInterceptor = scope.a(null, EncryptionInterceptor::class, null) as EncryptionInterceptor
                // The nullable cast lets the client build without logging when the lookup yields
                // null.
                val loggingInterceptor = scope.a(null, HttpLoggingInterceptor::class, null) as HttpLoggingInterceptor?
                val userAgentInterceptor = scope.a(null, UserAgentInterceptor::class, null) as UserAgentInterceptor
                // OkHttp runs application interceptors in the order added: user agent, optional
                // logging, encryption, then Sentry. Logging therefore sees each request before
                // EncryptionInterceptor handles it, and each response after it.
                val builder = OkHttpClient.Builder().addInterceptor(userAgentInterceptor)
                if (loggingInterceptor != null) {
                    builder.interceptors().add(loggingInterceptor)
                }
                // All four timeouts are three minutes. callTimeout caps the whole call, retries
                // and redirects included, at the same three minutes.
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
                p1 as sb.d_2
                p2 as pb.a_2
                val builder = N6.c_2()
                // All DTO adapters go onto one builder before f5.E_2 is built from it.
                builder.b(ApprovalStatusDto.ApprovedTypeAdapter())
                builder.b(KeyRequestStatusDto.KeyRequestTypeAdapter())
                builder.b(UserStatusDto.UserStatusAdapter())
                builder.b(UserRoleTypeDto.Adapter())
                builder.b(IntUserRole.IntAdapter())
                builder.b(FieldErrorTypeDto.Adapter())
                builder.b(DocumentGroups.DocumentGroupsAdapter())
                builder.a(f5.f(6))
                f5.E_2(builder)
            }
            7 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val baseUrl = (scope.a(null, PrefsStore::class, null) as PrefsStore)
                    .getString(PrefsManager.Keys.DIALOG_BASE_URL, "https://service.example/mobile")
                val client = scope.a(null, OkHttpClient::class, null) as OkHttpClient
                val moshi = scope.a(null, f5.E_2::class, null) as f5.E_2
                val holder = ServiceHolder()
                val platform = app.cancel.M_2.b
                val converterFactories = ArrayList<Any>()
                val callAdapterFactories = ArrayList<Any>()
                // Versioned API path, always ending with a slash
                var versionedUrl = (if (!baseUrl.endsWith("/")) baseUrl + "/" else baseUrl) + "v" + 3
                if (!versionedUrl.endsWith("/")) {
                    versionedUrl = versionedUrl + "/"
                }
                Objects.requireNonNull(versionedUrl, "baseUrl == null")
                val url = versionedUrl.toHttpUrl()
                Objects.requireNonNull(url, "baseUrl == null")
                val segments = url.pathSegments
                // A trailing slash makes the last path segment empty. Without it, relative paths
                // would replace "v3" instead of resolving under it.
                if ("" != segments[segments.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $url")
                }
                converterFactories.add(yb.a_2(moshi))
                callAdapterFactories.add(xb.e_2())
                // The same executor goes to the default adapter factory and to T_2.
                val executor: Executor = platform.a()
                val adapterFactories = ArrayList<Any>(callAdapterFactories)
                val defaultAdapterFactory = wb.m_2(executor)
                // Adapter order is xb.e_2 first, then wb.h_2.a, then the executor-backed default.
                adapterFactories.addAll(Arrays.asList<wb.d_2>(wb.h_2.a, defaultAdapterFactory))
                // Capacity covers the converter factories plus the built-in converter and
                // wb.z_2.a.
                val converters = ArrayList<Any>(converterFactories.size + 2)
                val builtInConverters = wb.b_2()
                builtInConverters.a = true
                // Converter order is fixed: the built-in converter first, then converterFactories,
                // then wb.z_2.a last.
                converters.add(builtInConverters)
                converters.addAll(converterFactories)
                converters.addAll(Collections.singletonList(wb.z_2.a))
                // Both lists are wrapped read-only before T_2 receives them.
                val converterList = Collections.unmodifiableList(converters)
                val adapterList = Collections.unmodifiableList(adapterFactories)
                holder.service = app.cancel.T_2(client, url, converterList, adapterList, executor)
                holder
            }
            8 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(CertificateApi::class.java) as CertificateApi
            }
            9 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(DocumentApi::class.java) as DocumentApi
            }
            10 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(DecryptApi::class.java) as DecryptApi
            }
            11 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val deferredAction = DeferredAction(2, scope)
                val userPrefs = scope.a(null, UserPrefsRepository::class, null) as UserPrefsRepository
                val certificateStore = scope.a(null, AuthCertificateStore::class, null) as AuthCertificateStore
                val moshi = scope.a(null, f5.E_2::class, null) as f5.E_2
                val pinCodeHolder = scope.a(null, UserPinCodeHolder::class, null) as UserPinCodeHolder
                PkcsDependencies(deferredAction, userPrefs, certificateStore, moshi, pinCodeHolder)
            }
            12 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                // Only a null service passes; any created instance fails the cast
                if ((scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(ExtraApi::class.java) != null) {
                    throw ClassCastException()
                }
                // Resolving this definition always yields null.
                null
            }
            13 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(KeyApi::class.java) as KeyApi
            }
            14 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(ModeratorApi::class.java) as ModeratorApi
            }
            15 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(AuthCertificateApi::class.java) as AuthCertificateApi
            }
            16 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(CertificateChainApi::class.java) as CertificateChainApi
            }
            17 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(SignApi::class.java) as SignApi
            }
            18 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(UserApi::class.java) as UserApi
            }
            19 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                (scope.a(null, ServiceHolder::class, null) as ServiceHolder).service.b(AddressBookApi::class.java) as AddressBookApi
            }
            20 -> {
                p1 as sb.d_2
                p2 as pb.a_2
                SettingsRepository()
            }
            21 -> {
                // Branch 21 takes a String and a Bundle instead of a scope, and returns Unit.
                p1 as String
                p2 as Bundle
                Unit
            }
            22 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = scope.a(null, Context::class, null) as Context
                val fileStorageStore = scope.a(null, FileStorageStore::class, null) as FileStorageStore
                StorageContext(context, fileStorageStore)
            }
            23 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = O2.n7_2.a(scope)
                // The file is named after the package, and MODE_PRIVATE limits access to this app.
                val preferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                preferences
            }
            24 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = scope.a(null, Context::class, null) as Context
                val fileStorageStore = scope.a(null, FileStorageStore::class, null) as FileStorageStore
                FileCacheManager(context, fileStorageStore)
            }
            25 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                CredentialStore(scope.a(null, B0.l_2::class, null) as B0.l_2)
            }
            26 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = scope.a(null, Context::class, null) as Context
                val controller = SignScreenController(0)
                // The lazy value is created but never read
                lazy(LazyThreadSafetyMode.NONE, StorageSource(context, 2))
                controller
            }
            27 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = scope.a(null, Context::class, null) as Context
                val userPrefs = scope.a(null, UserPrefsRepository::class, null) as UserPrefsRepository
                ReleasedKeyStore(context, userPrefs)
            }
            28 -> {
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val userPrefs = scope.a(null, UserPrefsRepository::class, null) as UserPrefsRepository
                val releasedKeyStore = scope.a(null, ReleasedKeyStore::class, null) as ReleasedKeyStore
                val dependencyBundle = scope.a(null, DependencyBundle::class, null) as DependencyBundle
                val qrPinDependencies = scope.a(null, ApiQrPinDependencies::class, null) as ApiQrPinDependencies
                val sessionDependencies = scope.a(null, SessionDependencies::class, null) as SessionDependencies
                val appDependencies = scope.a(null, AppDependencies::class, null) as AppDependencies
                // appDependencies is passed before sessionDependencies, the reverse of the lookup
                // order, so keep it matching the constructor.
                KeyReleaseSync(userPrefs, releasedKeyStore, dependencyBundle, qrPinDependencies, appDependencies, sessionDependencies)
            }
            else -> {
                // Every kind not listed above, 29 or otherwise, builds an AuthCertificateStore.
                val scope = p1 as sb.d_2
                p2 as pb.a_2
                val context = scope.a(null, Context::class, null) as Context
                AuthCertificateStore(context, CalendarItemStyle(4))
            }
        }
}
