/*
 * Registers AuthPresenter as a Koin view model, building it from the Android application and six
 * injected dependencies.
 */
package app.telberex.presenter

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object AuthModule {

    val module: Module = org.koin.dsl.module {
        // Each get() resolves by its constructor parameter's type, so each of those types must be
        // declared in a loaded Koin module or creation fails.
        viewModel { AuthPresenter(androidApplication(), get(), get(), get(), get(), get(), get()) }
    }


}
