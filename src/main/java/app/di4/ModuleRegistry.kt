/*
 * Collects the application's Koin modules into one list, built once when ModuleRegistry's
 * companion object is initialized. Two modules are created here and filled through AppHandlers,
 * and the rest come from other packages. The list is assembled by joining a short fixed head with
 * featureModules, so the position of each module is decided here.
 */
package app.di4

import app.archive.SignFinishConfig
import app.telberex.presenter.AuthModule
import app.zalnoren.ReleasedKeysModule
import app.certificate4.CertificateModule
import app.checkusers.CheckUsersModule
import app.config.Settings
import confirmation.ConfirmationSupportModule
import core.CoreModule
import app.elrorel.elroRelModule
import app.di6.DependencyModules
import app.di11.DiModules
import app.auth.pin.FromPassToPinModule
import app.di2.AppHandlers
import ui.keyrequests.list.keyRequestsListModule
import notification.DrawerController
import org.koin.core.module.Module
import app.passwordforgot.PasswordForgotModule
import app.passwordset.PasswordSetDiModule
import galretix.GalreTixModule
import app.rebind.RebindModule
import app.di3.KoinSetup
import modules.DiModule
import signedqr.SignedQrModule
import smevcheck.SmevCheckModule
import app.splash.SplashModule
import di.module.statusModule
import keyreleasescreen.KeyReleaseModule
import support.SupportModule

/**
 * The class declares nothing but its companion, and being abstract it cannot be instantiated
 * directly.
 */
abstract class ModuleRegistry {
    companion object {
        @JvmField
        val modules =
            run {
                // Both modules are created empty and filled by their AppHandlers declarations
                val baseModule = Module(false)
                // invoke receives the module as its argument and adds declarations to it in place,
                // before the module is put into any list.
                AppHandlers(9).invoke(baseModule)
                val featureModule = Module(false)
                // The same steps are repeated for the second module, which becomes the first entry
                // of featureModules.
                AppHandlers(10).invoke(featureModule)
                // featureModules keeps this order when appended. If two modules declare the same
                // type, which definition applies depends on the order Koin loads them in, so
                // moving an entry can change what gets resolved.
                val featureModules =
                    listOf(
                        featureModule,
                        app.di.documents.module,
                        statusModule,
                        AuthModule.module,
                        SupportModule.module,
                        CheckUsersModule.koinModule,
                        Settings.defaultOptions,
                        SignFinishConfig.config,
                        DiModules.module,
                        ReleasedKeysModule.module,
                        KeyReleaseModule.module,
                        GalreTixModule,
                        keyRequestsListModule,
                        CertificateModule.module,
                        ConfirmationSupportModule.module,
                        elroRelModule,
                        DependencyModules.module,
                        DrawerController.module,
                        FromPassToPinModule.module,
                        PasswordForgotModule.module,
                        PasswordSetDiModule.module,
                        app.di5.module,
                        storagesettings.module,
                        RebindModule.module,
                        SplashModule.splashModule,
                        app.di.AppModule,
                        app.registration2.module,
                        SmevCheckModule.module,
                        fragmentScopes,
                    )
                // The final order is baseModule, SignedQrModule, CoreModule, DiModule, KoinSetup,
                // then featureModules; editing one of these means editing this expression, not
                // featureModules. PdfModule, Caller and DrawerModule are defined nowhere
                // and stay out of featureModules.
                listOf(baseModule, SignedQrModule.module) +
                    CoreModule.module +
                    DiModule.module +
                    KoinSetup.koinApp +
                    featureModules
            }
    }
}
