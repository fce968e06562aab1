/*
 * Koin factory that builds a new GalreTixPresenter per request, taking the view from the passed
 * parameters.
 */
package galretix

import org.koin.dsl.module

val GalreTixModule = module {
    factory { params ->
        GalreTixPresenter(params.get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
