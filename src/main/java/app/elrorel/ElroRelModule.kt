/*
 * Registers a Koin factory, so each lookup builds a new ElroRelPresenter with the view taken from
 * the call parameters.
 */
package app.elrorel

import org.koin.dsl.module

val elroRelModule = module {
    factory { params ->
        ElroRelPresenter(
            view = params.get(),
            userPrefs = get(),
            authCrtPrefs = get(),
            renewCrt = get(),
            fetchStatusAndKeyRequests = get(),
        )
    }
}
