/*
 * Declares a Koin module whose factory builds a new ShowingCertificatePresenter per request,
 * taking the fragment from call parameters and the other dependencies from Koin.
 */
package app.certificate4

import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

abstract class CertificateModule {
    companion object {
        val module = org.koin.dsl.module {
            factory { params ->
                ShowingCertificatePresenter(
                    view = params.get<ShowingCertificateFragment>(),
                    userPrefs = get(),
                    certificatesProcess = get(),
                    fetchStatusAndKeyRequests = get()
                )
            }
        }
    }
}
