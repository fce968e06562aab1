/*
 * Registers the three key release fetch steps as Koin singles, one instance shared by every
 * injection. Koin resolves their constructor arguments: five, five and two.
 */
package keyreleasescreen

import me.sign.core.domain.remote.fetch.api_key_request_release.FetchBeginKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchEndKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchSignKeyRelease
import org.koin.dsl.module

/**
 * The key release steps (begin, sign, end) that KeyReleaseRepository gets from the scope.
 */
object KeyReleaseModule {
    val module = module {
        single { FetchBeginKeyRelease(get(), get(), get(), get(), get()) }
        single { FetchSignKeyRelease(get(), get(), get(), get(), get()) }
        single { FetchEndKeyRelease(get(), get()) }
    }
}
