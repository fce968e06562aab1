/*
 * Wraps a blocking balance fetch for the QR string in a Single; the fetched value goes through
 * ModuleInitializer(19) and is cast to a pair of strings.
 */
package app.auth.upgrade

import app.di8.ModuleInitializer
import app.telberex.api.ApiHolder
import me.sign.core.domain.remote.fetch.api_balance.FetchBalancePayment
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent

class QrTelbeRexFlow : KoinComponent {

    public fun buildQrAuthRequest(qr: String) = Single.fromCallable {
        ModuleInitializer(19)(fetcher.api.fetchBalance(FetchBalancePayment.Body(qr, 0)).blockingGet()) as Pair<String, String>
    }

    constructor(fetcher: ApiHolder) {
        this.fetcher = fetcher
    }

    val fetcher: ApiHolder

}
