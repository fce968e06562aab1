/*
 * Registers CheckUsersDataViewModel with Koin; each of the six get() calls resolves one
 * constructor dependency by type.
 */
package app.checkusers

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object CheckUsersModule {
    val koinModule = module {
        viewModel {
            CheckUsersDataViewModel(androidApplication(), get(), get(), get(), get(), get(), get())
        }
    }
}
