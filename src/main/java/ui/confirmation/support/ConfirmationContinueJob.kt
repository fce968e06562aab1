package ui.confirmation.support

import app.coroutines.CoroutineDispatchers
import app.coroutines.withContext
import app.credential.util.DocumentsListLauncher
import timber.log.Timber
import user.details.UserDetails

class ConfirmationContinueJob(
    private val presenter: UserConfirmationPresenter, private val userDetails: UserDetails
) {
    suspend fun run() {
        presenter.view?.showLoading()
        Timber.d("Confirmation: continue auth crt update: telbeRex")
        // The upgrade runs on the background dispatcher, between showing and hiding loading.
        val upgradedUser = withContext(CoroutineDispatchers.background) {
            AuthCertUpgradeJob(presenter, userDetails).run()
        }

        // Only a non-null result opens the documents list. If the upgrade throws, the hideLoading
        // call below is not reached.
        if (upgradedUser != null) {
            Timber.d("Confirmation: довыпуск выполнен, идем на список документов")
            presenter.view?.let { v ->
                DocumentsListLauncher.show(v.C())
            }
        }
        presenter.view?.hideLoading()
    }
}
