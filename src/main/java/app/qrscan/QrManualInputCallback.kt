/*
 * Holds the steps of QrManualInputPresenter.onSubmit, chosen by caseId. Case 0 saves the server
 * certificate string under the activity's filesDir. Case 1 hides progress and hands the error to
 * the presenter. Case 2 returns a Single with the push token, and any other caseId stores that
 * token in prefs.
 */
package app.qrscan

import app.di8.ModuleInitializer as KoinModuleDefinitions
import app.certificate3.CertificateStorage
import push.messaging.FcmTokenFetcher
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.sentry.Sentry
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import timber.log.Timber

class QrManualInputCallback(
    private val presenter: QrManualInputPresenter,
    private val caseId: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (caseId) {
            0 -> {
                (presenter.view as? QrManualInputFragment)?.activity?.filesDir?.let {
                    CertificateStorage.saveCertificate(it, p1 as String)
                }
                // Unit is returned even when the fragment has no activity and the save is skipped.
                Unit
            }

            1 -> {
                (presenter.view as? QrManualInputFragment)?.setProgressVisible(false)
                presenter.handleError(p1 as Throwable)
            }

            2 -> {
                val key = Keys.PUSH_NOTIFICATIONS_TOKEN
                val prefsManager = presenter.prefsManager
                // Uses the stored push token if present, otherwise requests a new one.
                val token: Single<String> = if (!prefsManager.hasKey(key)) {
                    try {
                        (presenter.view as? QrManualInputFragment)?.context?.applicationContext
                        // fromCallable runs the fetch only on subscription. A fetch failure
                        // therefore bypasses this catch and reaches onErrorReturn below.
                        Single.fromCallable { FcmTokenFetcher(0).call() as String }
                    } catch (e: Exception) {
                        Timber.d(e)
                        Sentry.captureException(e)
                        Single.error(e)
                    }
                } else {
                    // The !! throws NullPointerException if the key exists but its stored value is
                    // null.
                    Single.just(prefsManager.getString(key)!!)
                }
                // A failed token is replaced by whatever QrScanCallbackWrapper kind 0 returns from
                // KoinModuleDefinitions(8) for the Throwable, so the chain continues.
                token.onErrorReturn(
                    QrScanCallbackWrapper(
                        0,
                        KoinModuleDefinitions(8),
                    ) as Function<Throwable, String>,
                )
            }

            else -> {
                // Overwrites the saved token with the one just returned by case 2, stored or
                // fetched.
                presenter.prefsManager.putString(Keys.PUSH_NOTIFICATIONS_TOKEN, p1 as String)
                Unit
            }
        }
}
