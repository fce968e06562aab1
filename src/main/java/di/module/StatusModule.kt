/*
 * Registers a Koin factory, so each injection builds a new StatusPresenter.
 */
package di.module

import app.authpin.StatusPresenter
import org.koin.dsl.module

val statusModule = module {
    factory { StatusPresenter() }
}
