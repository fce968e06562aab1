/*
 * Finishes an ongoing auth certificate upgrade. The form is locked, the upgrade runs on the IO
 * dispatcher, and the documents list opens only when a user comes back. The form is unlocked after
 * the upgrade returns.
 */
package ui.confirmation.support

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.credential.util.DocumentsListLauncher
import timber.log.Timber
import user.details.UserDetails

class ConfirmationContinueJob(
    private val presenter: UserConfirmationPresenter, private val userDetails: UserDetails
) {
    suspend fun run() {
        presenter.fragment?.disableForm()
        Timber.d("Confirmation: continue auth crt update: telbeRex")
        val upgradedUser = withContext(Dispatchers.IO) {
            AuthCertUpgradeJob(presenter, userDetails).run()
        }

        // A null result skips navigation but still falls through to re-enable the form.
        if (upgradedUser != null) {
            Timber.d("Confirmation: довыпуск выполнен, идем на список документов")
            presenter.fragment?.let { v ->
                DocumentsListLauncher.show(v.parentFragmentManager)
            }
        }
        // If the upgrade throws, this line is skipped and the exception leaves run.
        presenter.fragment?.enableForm()
    }
}
