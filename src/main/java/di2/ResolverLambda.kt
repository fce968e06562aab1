/*
 * Is a zero-argument function whose mode picks one of several actions, with first and second
 * carrying arguments whose types depend on that mode. Mode 0 loads a module list into a
 * KoinApplication's container, and mode 3 fills a single-instance factory once. Modes 8, 10 and 12
 * obtain a view model through ViewModelAccess. Every other mode resolves a class from the
 * fragment's scope and passes second as the first argument of get.
 */
package di2

import app.credential.util.KoinAccess
import app.credential.util.ViewModelAccess
import app.elrorel.ElroRelPresenter
import app.crtchaincheck.CrtChainCheckViewModel
import app.decrypt.list.DecryptListLambda
import app.decrypt.list.DecryptListViewModel
import app.documents.detail.DocumentDetailPresenter
import app.jalvilia.EsiaConfirmationPresenter
import app.koin.instance.SingleInstanceFactory
import app.koin.module.KoinModule
import app.navigation.DeferredAction
import app.presentation.EncryptedDocumentPresenter
import app.providers.ProviderDispatcher
import app.qrscan.QrManualInputPresenter
import app.qrscan.scan.QrScanAction
import app.qrscan.scan.QrScanPresenter
import app.registration2.RegistrationViewModel
import app.certificate4.ShowCertificateAction
import app.certificate4.ShowingCertificatePresenter
import app.rebind.RebindLambda
import app.rebind.RebindPresenter
import app.release.LazyDependencyLookup
import app.release.ReleaseWaitingViewModel
import app.splash.SplashErrorHandler
import app.splash.SplashInitAction
import app.start.StartPresenter
import com.google.gson.internal.e_2
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.rebind.RebindFragment
import me.sign.ui.registration_processor.RegistrationProcessorFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.splashscreen.SplashFragment
import me.sign.ui.start.StartFragment
import ui.confirmation.support.UserConfirmationPresenter

/**
 * Because first and second are untyped, a wrong argument type for a mode surfaces only when invoke
 * runs.
 */
class ResolverLambda(
        val mode: Int,
        val first: Any?,
        val second: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Returns Unit for modes 0 and 3 and the resolved object for every other mode.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                // These casts throw ClassCastException at invocation if the constructor was given
                // other types.
                val modules = second as ArrayList<KoinModule>
                val application = first as KoinApplication
                // The application's allowOverride setting decides whether a repeated mapping key
                // ends in the override error or in a logged replacement.
                application.koin.loadModules(
                        modules = modules,
                        allowOverride = application.allowOverride
                )
                Unit
            }
            1 -> {
                // The DeferredAction in second goes in as get's first argument, with the presenter
                // class and a null third argument.
                KoinAccess.scopeOf(first as UserConfirmationFragment)
                        .get(
                                second as DeferredAction,
                                UserConfirmationPresenter::class,
                                null
                        )
            }
            2 -> {
                KoinAccess.scopeOf(first as EsiaConfirmationFragment)
                        .get(
                                second as DeferredAction,
                                EsiaConfirmationPresenter::class,
                                null
                        )
            }
            3 -> {
                // Creates the single instance only once
                val factory = first as SingleInstanceFactory<Any?>
                if (factory.instance == null) {
                    factory.instance = factory.createInstance(second as e_2)
                }
                Unit
            }
            4 -> {
                KoinAccess.scopeOf(first as ElroRelUpdateFragment)
                        .get(
                                second as DeferredAction,
                                ElroRelPresenter::class,
                                null
                        )
            }
            5 -> {
                KoinAccess.scopeOf(first as QrManualInputFragment)
                        .get(
                                second as DeferredAction,
                                QrManualInputPresenter::class,
                                null
                        )
            }
            6 -> {
                KoinAccess.scopeOf(first as CrtChainCheckFragment)
                        .get(
                                second as DeferredAction,
                                CrtChainCheckViewModel::class,
                                null
                        )
            }
            7 -> {
                // Unlike most scope branches, this one passes a QrScanAction rather than a
                // DeferredAction.
                KoinAccess.scopeOf(first as QRScanFragment)
                        .get(
                                second as QrScanAction,
                                QrScanPresenter::class,
                                null
                        )
            }
            8 -> {
                // Here second is passed as the third argument of viewModelOf, after the fragment
                // and the view model class.
                ViewModelAccess.viewModelOf(
                        first as DecryptListFragment,
                        DecryptListViewModel::class,
                        second as DecryptListLambda
                )
            }
            9 -> {
                // Here second is a RebindLambda.
                KoinAccess.scopeOf(first as RebindFragment)
                        .get(
                                second as RebindLambda,
                                RebindPresenter::class,
                                null
                        )
            }
            10 -> {
                // Here second is a ProviderDispatcher passed to viewModelOf.
                ViewModelAccess.viewModelOf(
                        first as RegistrationProcessorFragment,
                        RegistrationViewModel::class,
                        second as ProviderDispatcher
                )
            }
            11 -> {
                KoinAccess.scopeOf(first as EncryptedDocumentDetailFragment)
                        .get(
                                second as DeferredAction,
                                EncryptedDocumentPresenter::class,
                                null
                        )
            }
            12 -> {
                // Here second is a LazyDependencyLookup.
                ViewModelAccess.viewModelOf(
                        first as ReleaseWaitingFragment,
                        ReleaseWaitingViewModel::class,
                        second as LazyDependencyLookup
                )
            }
            13 -> {
                KoinAccess.scopeOf(first as DocumentsDetailFragment)
                        .get(
                                second as DeferredAction,
                                DocumentDetailPresenter::class,
                                null
                        )
            }
            14 -> {
                // Here second is a ShowCertificateAction.
                KoinAccess.scopeOf(first as ShowingCertificateFragment)
                        .get(
                                second as ShowCertificateAction,
                                ShowingCertificatePresenter::class,
                                null
                        )
            }
            15 -> {
                // Resolves an error handler rather than a presenter, passing a SplashInitAction.
                KoinAccess.scopeOf(first as SplashFragment)
                        .get(
                                second as SplashInitAction,
                                SplashErrorHandler::class,
                                null
                        )
            }
            else -> {
                // Catches every mode not listed above, including negative values and values over
                // 15, so an unexpected mode ends up casting first to StartFragment.
                KoinAccess.scopeOf(first as StartFragment)
                        .get(
                                second as DeferredAction,
                                StartPresenter::class,
                                null
                        )
            }
        }
    }
}
