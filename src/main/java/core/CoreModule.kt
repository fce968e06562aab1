/*
 * Builds the core Koin module once, when the object first loads. AppHandlers kind 6 fills it
 * first; the apply block then adds factory definitions for fetchers, stores, repositories and
 * dependency bundles, one shared SkziRepository singleton, and two definitions registered by hand
 * through CommonHelpers. Koin resolves each get() from the parameter's type when the definition is
 * requested, so every constructor parameter type must be defined in some loaded module. The
 * file-level suppression lets the code use Koin members that are otherwise hidden from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package core

import app.di.SingleDispatchFunction
import app.auth.request.AuthRequestStore
import app.auth.request.EndRenewAuthCertificateStore
import app.auth.request.PdfOfCsrStore
import app.auth.request.SignAuthCertificateStore
import app.auth.request.UpdateSecureConnectionFetcher
import app.auth.request.UpdateSecureConnectionStore
import app.di2.AppHandlers
import app.document.StorageContext
import app.documents.DocumentsApiHolder
import app.documents.DocumentsDependencies
import app.documents.DocumentsFetcher
import app.documents.EncryptedDocumentsFetcher
import app.documents.EncryptedFragmentDependencies
import app.documents.FileUploader
import app.documents.FragmentDependencies
import app.documents.UserDocumentsDependencies
import app.documents.picker.CommonHelpers
import app.session.ServiceBundle
import app.settings.ApiPrefsBundle
import app.settings.ApiPrefsHolder
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import app.users.UserDeleter
import di.FragmentFactories
import me.sign.core.domain.remote.fetch.api_docs.FetchDocumentFile
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import repository.AccountRepository
import repository.SettingsRepository
import repository.SyncRepository

object CoreModule {
    @JvmField
    val module = Module(false).also { AppHandlers(6).invoke(it) }.apply {
        // The fetch use cases and API holders built on the APIs above, which the live code
        // injects; the use-case module (AppHandlers kind 12) that registered them is not built.
        factory { SyncContext(get(), androidContext()) }
        // factory means every request builds a new instance, so none of these objects is shared
        // between callers.
        factory { FetchStatusRepository(get(), get(), get(), get(), get(), get(), get()) }
        // androidContext() throws if Koin was started without an Android context, so these
        // definitions fail at request time in that case.
        factory { UserDeleter(androidContext(), get(), get(), get(), get(), get(), get(), get()) }
        factory { DocumentsFetcher(get(), get()) }
        factory { EncryptedDocumentsFetcher(get(), get()) }
        factory { FileUploader(get(), get(), get(), androidContext()) }
        factory { FetchDocumentFile() }
        factory { ServiceBundle(get(), get(), get()) }
        factory { app.deps.ServiceHolder(get(), get(), get(), get()) }
        factory { DocumentsApiHolder(get()) }
        factory { DocumentsDependencies(get(), get(), get()) }
        factory { UserDocumentsDependencies(get(), get()) }
        factory { EncryptedFragmentDependencies(get(), get()) }
        factory { FragmentDependencies(get(), get()) }
        factory { ApiPrefsBundle(get(), get(), get()) }
        factory { ApiPrefsHolder(get(), get(), get()) }
        // Two classes named ApiPrefsHolder exist in different packages; this one is fully
        // qualified to tell them apart.
        factory { app.delegate.ApiPrefsHolder(get(), get()) }
        factory { AccountRepository(get(), get()) }
        factory { SyncRepository(get(), get()) }
        factory { SettingsRepository(get(), get()) }
        factory { EndRenewAuthCertificateStore(get()) }
        factory { SignAuthCertificateStore(get()) }
        factory { PdfOfCsrStore(get()) }
        factory { UpdateSecureConnectionStore(get()) }
        factory { UpdateSecureConnectionFetcher(get()) }
        // single gives one LcCryptoSkziRepository for the whole app, bound to the SkziRepository
        // type so callers ask for the interface.
        single<SkziRepository> { LcCryptoSkziRepository() }
        // Root scope qualifier shared by both hand-built definitions and their index keys. Each
        // key must use the same class, null qualifier and scope as its definition, or lookups by
        // type will not find it.
        val rootScope = ScopeRegistry.rootScopeQualifier
        // StorageContext is produced by SingleDispatchFunction kind 22 as a Factory, so each
        // request gets a new instance.
        CommonHelpers.registerDefault(
            BeanDefinition(rootScope, StorageContext::class, null, SingleDispatchFunction(22), Kind.Factory),
            this,
            indexKey(StorageContext::class, null, rootScope)
        )
        // AuthRequestStore is produced by FragmentFactories kind 0, also as a Factory.
        CommonHelpers.registerDefault(
            BeanDefinition(rootScope, AuthRequestStore::class, null, FragmentFactories(0), Kind.Factory),
            this,
            indexKey(AuthRequestStore::class, null, rootScope)
        )
    }
}
