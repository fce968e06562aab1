/*
 * Builds a Koin module that registers eighteen types in the root scope, each made by
 * DefinitionFactory with its kind number as a new instance per request. The suppression lets the
 * file call Koin members that are not normally visible, such as the Module constructor and
 * indexKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package modules

import accelerometer.AccelerometerPresenter
import app.auth.SessionDependencies
import app.dependencies.ApiQrPinDependencies
import app.dependencies.ApiUserPrefsDependencies
import app.dependencies.AppDependencies
import app.dependencies.DependencyBundle
import app.dependencies2.ApiUserPrefs
import app.dependencies2.ApiUserPrefsCopy
import app.dependencies2.SignedQrDependencies
import app.di4.DefinitionFactory
import app.di8.AccountApiHolder
import app.di8.ContactApiHolder
import app.di8.SessionApiHolder
import app.documents.EncryptedDocumentsDependencies
import app.documents.picker.CommonHelpers
import app.prefs.ApiPrefs
import app.telberex.api.ApiHolder
import keys.KeyRequestsViewModel
import moderator.ModeratorRepository
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import signing.KeySigner

/**
 * Registers the DefinitionFactory kinds that no feature module registers: the API holders and
 * dependency bundles built on the network module's APIs, each under its type in the root scope.
 */
object DiModule {
    @JvmField
    val module = Module(false).also { module ->
        val rootScope = ScopeRegistry.rootScopeQualifier
        // Each pair gives a DefinitionFactory kind and the type it is registered under; resolving
        // ModeratorRepository, for example, runs DefinitionFactory(19). Kind.Factory builds a
        // fresh instance per lookup, and the key carries no qualifier, so each type has one
        // definition.
        listOf(
            1 to AccelerometerPresenter::class,
            9 to ApiHolder::class,
            12 to KeyRequestsViewModel::class,
            14 to DependencyBundle::class,
            15 to ApiQrPinDependencies::class,
            16 to AppDependencies::class,
            17 to KeySigner::class,
            18 to ApiUserPrefsDependencies::class,
            19 to ModeratorRepository::class,
            20 to ContactApiHolder::class,
            21 to SessionDependencies::class,
            22 to AccountApiHolder::class,
            23 to SignedQrDependencies::class,
            24 to ApiUserPrefs::class,
            25 to ApiUserPrefsCopy::class,
            26 to SessionApiHolder::class,
            27 to ApiPrefs::class,
            28 to EncryptedDocumentsDependencies::class,
        ).forEach { (kind, type) ->
            CommonHelpers.registerDefault(
                BeanDefinition(rootScope, type, null, DefinitionFactory(kind), Kind.Factory),
                module,
                indexKey(type, null, rootScope)
            )
        }
    }
}
