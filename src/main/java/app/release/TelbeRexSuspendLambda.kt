/*
 * Runs the upgrade on Dispatchers.IO and posts CertificateIsReady for AUTH_MOBILEID when it
 * returns a non-null result. It then always posts NoopEvent, after a success as well.
 */
package app.release

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Continues the auth certificate update and reports the result to the screen.
 */
internal class TelbeRexSuspendLambda(
    val viewModel: ReleaseWaitingViewModel,
) {
    suspend fun invoke() {
        Timber.d("ReleaseWaiting: continue auth crt update: telbeRex")

        withContext(Dispatchers.IO) { SafeApiCallSuspendLambda(viewModel).invoke() }.let {
            // A null result means the upgrade produced nothing, so only the NoopEvent follows.
            if (it != null) {
                Timber.d("ReleaseWaiting: довыпуск выполнен, идем на список документов")
                viewModel.getState().postEvent(CertificateIsReady(ReleaseType.AUTH_MOBILEID))
            }
        }
        viewModel.getState().postEvent(NoopEvent.INSTANCE)
    }
}
