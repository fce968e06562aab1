/*
 * Registers a Koin factory that builds a new SplashErrorHandler on each request, taking the
 * SplashFragment as a parameter and resolving every other dependency from the container.
 */
package app.splash

import me.sign.ui.splashscreen.SplashFragment
import org.koin.dsl.module

object SplashModule {
    @JvmField
    val splashModule = module {
        factory { (view: SplashFragment) ->
            SplashErrorHandler(
                view = view,
                userPrefs = get(),
                pinCodePrefs = get(),
                deepLinkHandler = get(),
                releasedKeysPrefs = get(),
                fetchServerCert = get()
            )
        }
    }
}
