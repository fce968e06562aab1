package app.di11

import app.auth.pin.FromPassToPinPresenter
import app.authpin.AuthPresenter
import app.keyrelease2.PinCodeChangePresenter
import app.di8.ModuleInitializer
import app.di9.DefinitionFactory
import di.FragmentFactories
import app.release.ReleaseWaitingViewModel
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module
import start.StartPresenter

class DiModules {
    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val module: Module = module {
            // factory gives a new ReleaseWaitingViewModel on each resolve; the unchecked cast
            // means a type mismatch only fails when resolved.
            factory(definition = DefinitionFactory(8) as Definition<ReleaseWaitingViewModel>)
            // The start screen's presenter (DefinitionFactory kind 12), with the StartFragment passed in.
            factory(definition = DefinitionFactory(12) as Definition<StartPresenter>)
            // FromPassToPinFragment's presenter (FragmentFactories kind 2): the fragment and user id passed in.
            factory(definition = FragmentFactories(2) as Definition<FromPassToPinPresenter>)
            // AuthFragment's presenter (FragmentFactories kind 3): the fragment, AuthArgs and the after-error flag passed in.
            factory(definition = FragmentFactories(3) as Definition<AuthPresenter>)
            // PinCodeChangeFragment's presenter (FragmentFactories kind 13): the fragment passed in.
            factory(definition = FragmentFactories(13) as Definition<PinCodeChangePresenter>)
            // The certificate-chain check: CrlChecker and CrtChainCheckViewModel (ModuleInitializer kind 11).
            ModuleInitializer(11).invoke(this)
        }
    }
}
