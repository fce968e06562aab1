/*
 * Single definitions give one shared instance per Koin context. The factory builds a new
 * NotificationDataLoader on every lookup, and viewModel ties EventViewModel to its owner's
 * lifecycle. Each get() resolves a constructor argument by type when the definition is first
 * created, so a missing definition fails at that point rather than when the module loads.
 */
package support

import app.account.ServerCrtFetcher
import app.auth.model.FetchEndSecureConnectionRepository
import app.auth.upgrade.api.FetchEndTelbeRexSecureConnection
import app.auth.upgrade.api.FetchTelbeRexCrt
import app.certchain.ContactsRequester
import app.certchain.InviteContacts
import app.error.EventViewModel
import app.notification.NotificationDataLoader
import app.requests.FetchOutcomingRequest
import app.security.trust.CheckChainUseCase
import app.viewmodel.SecureConnectionApi
import me.sign.ui.navigation.Router
import me.sign.ui.start.TesterAppUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The use cases and helpers that the definitions and screens get from the scope and that no other
 * module registers: the secure-connection and TelbeRex fetchers, the server certificate and chain
 * checks, the contacts requests, outcoming requests, notifications and the start screen's helpers.
 */
object SupportModule {
    val module = module {
        // androidContext() needs Koin to have been started with an Android context; otherwise this
        // definition throws when it is first resolved.
        single { SecureConnectionApi(androidContext(), get(), get()) }
        single { FetchEndSecureConnectionRepository(get()) }
        single { FetchTelbeRexCrt(get()) }
        single { FetchEndTelbeRexSecureConnection(get()) }
        single { ServerCrtFetcher(get()) }
        single { CheckChainUseCase(get()) }
        single { ContactsRequester(get(), get(), get(), get()) }
        single { InviteContacts(get(), get(), get(), get()) }
        single { FetchOutcomingRequest(get(), get(), get()) }
        factory { NotificationDataLoader(get(), get()) }
        single { Router() }
        single { TesterAppUseCase() }
        viewModel { EventViewModel(get()) }
    }
}
