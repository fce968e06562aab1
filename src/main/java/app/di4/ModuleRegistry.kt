package app.di4

import application.AppModule
import app.archive.SignFinishConfig
import app.telberex.presenter.AuthModule
import app.zalnoren.ReleasedKeysModule
import calls.Caller
import app.certificate4.CertificateModule
import app.checkusers.CheckUsersModule
import app.config.Settings
import confirmation.ConfirmationSupportModule
import core.CoreModule
import app.elrorel.ElroRelModule
import app.di6.DependencyModules
import app.di.documents.DocumentModule
import drawer.DrawerModule
import app.di11.DiModules
import storagesettings.FileStorageModule
import app.auth.pin.FromPassToPinModule
import app.di2.AppHandlers
import keyreleasescreen.KeyReleaseModule
import ui.keyrequests.list.KeyRequestsListModule
import modules.DiModule
import notification.DrawerController
import ob.a_2
import app.passwordforgot.PasswordForgotModule
import app.passwordset.PasswordSetDiModule
import pdf.PdfModule
import galretix.GalreTixModule
import app.rebind.RebindModule
import app.di3.KoinSetup
import signedqr.SignedQrModule
import signup.RegistrationModule
import smevcheck.SmevCheckModule
import app.splash.SplashModule
import di.module.StatusModule
import app.di5.StorageModule
import support.SupportModule

abstract class ModuleRegistry {
    companion object {
        /**
         * Puts modules on ModuleRegistry as a plain static field for Java callers; run executes
         * once, so every reader shares the same list.
         */
        @JvmField
        val modules =
            run {
                // Both modules are created empty and filled by their AppHandlers declarations
                val baseModule = a_2(false)
                // The numbers pick which declarations each module gets; swapping 9 and 10 would
                // swap the contents of baseModule and featureModule.
                AppHandlers(9).invoke(baseModule)
                val featureModule = a_2(false)
                AppHandlers(10).invoke(featureModule)
                // featureModule is kept first in this list, ahead of the other feature modules.
                val featureModules =
                    listOf(
                        featureModule,
                        DocumentModule.module,
                        PdfModule.module,
                        StatusModule.module,
                        AuthModule.module,
                        SupportModule.module,
                        CheckUsersModule.module,
                        Settings.module,
                        SignFinishConfig.module,
                        Caller.module,
                        DiModules.module,
                        ReleasedKeysModule.module,
                        KeyReleaseModule.module,
                        GalreTixModule.module,
                        KeyRequestsListModule.module,
                        CertificateModule.module,
                        ConfirmationSupportModule.module,
                        ElroRelModule.module,
                        DependencyModules.module,
                        DrawerController.module,
                        FromPassToPinModule.module,
                        PasswordForgotModule.module,
                        PasswordSetDiModule.module,
                        DrawerModule.module,
                        StorageModule.module,
                        FileStorageModule.module,
                        RebindModule.module,
                        SplashModule.module,
                        AppModule.module,
                        RegistrationModule.module,
                        SmevCheckModule.module,
                    )
                // The final order is baseModule, SignedQrModule, CoreModule, DiModule, KoinSetup,
                // then featureModules; editing one of these means editing this expression, not
                // featureModules.
                listOf(baseModule, SignedQrModule.module) +
                    CoreModule.module +
                    DiModule.module +
                    KoinSetup.module +
                    featureModules
            }
    }
}
