/*
 * Wraps the server certificate chain check as a lazy Completable.
 */
package app.security.trust

import app.certchain.CertChainTask
import io.reactivex.rxjava3.core.Completable
import java.io.File

/**
 * Checks the chain and CRLs of the server.crt stored in filesDir (CertChainTask kind 9) when the
 * Completable is subscribed.
 */
class CheckChainUseCase(val crlChecker: CrlChecker) {

    /**
     * defer builds a new CertChainTask per subscription, so nothing runs before subscribe and each
     * subscriber runs its own check.
     */
    fun buildCheckChain(filesDir: File): Completable =
        Completable.defer { CertChainTask(9, filesDir, crlChecker).call() as Completable }
}
