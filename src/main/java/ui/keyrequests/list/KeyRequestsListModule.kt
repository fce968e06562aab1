/*
 * Koin factory that builds a list presenter for a given fragment, injecting the other three
 * dependencies.
 */
package ui.keyrequests.list

import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import org.koin.dsl.module

val keyRequestsListModule = module {
    factory { (view: KeyRequestsListFragment) ->
        KeyRequestsListPresenter(view, get(), get(), get())
    }
}
