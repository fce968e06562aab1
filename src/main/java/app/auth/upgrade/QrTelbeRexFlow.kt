package app.auth.upgrade

import app.telberex.api.ApiHolder
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent

class QrTelbeRexFlow : KoinComponent {

    /**
     * The request runs only on subscription. A thrown exception becomes the Single's error.
     */
    public fun buildQrAuthRequest(qr: String) = Single.fromCallable {
        fetcher.requestQrAuth(qr)
    }

    constructor(fetcher: ApiHolder) {
        this.fetcher = fetcher
    }

    val fetcher: ApiHolder

}
