/*
 * Registers a Koin view-model factory that builds RegistrationViewModel from four injected
 * dependencies.
 */
package app.registration2

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val module = module {
  viewModel { RegistrationViewModel(get(), get(), get(), get()) }
}
