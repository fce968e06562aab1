package app.passwordset

import app.certificate2.SignFinishViewModel
import app.documents.picker.CommonHelpers
import app.koin.KoinModule
import di.FragmentFactories

public abstract class PasswordSetDiModule {
    companion object {
        public val module: KoinModule

        /**
         * Runs once when the companion initializes, so every consumer shares this one module and
         * its single presenter factory.
         */
        init {
            val koinModule = KoinModule(false)
            val definition = FragmentFactories(11)
            val scopeQualifier = rb.a_2.e
            val presenterClass = PasswordSetPresenter::class
            // Registers the presenter definition in the root scope
            CommonHelpers.registerFactory(lb.b_2(scopeQualifier, presenterClass, definition, 2), koinModule, SignFinishViewModel.indexKey(presenterClass, null, scopeQualifier))
            module = koinModule
        }
    }
}
