package app.zalnoren

import app.di2.AppHandlers
import app.documents.picker.TaskDispatcher
import app.notification.ActionHandler
import app.security.trust.CheckChainUseCase
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment

// Kind 0 builds the check of a released key; any other kind puts the view into its loading state
class ZalnoRenLambda(val presenter: BrokenReleasedKeysViewModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 expects an EncryptedReleasedKey; any other argument fails the cast.
                val releasedKeyToCheck = argument as EncryptedReleasedKey
                val source = CheckChainUseCase(presenter.certChecker)
                // The key is checked by the chain and CRL check of the stored server certificate;
                // success clears the key's failure.
                val checked = source.buildCheckChain((presenter.view as BrokenReleasedKeysFragment).requireContext().filesDir)
                    .doOnComplete(TaskDispatcher(14, presenter, releasedKeyToCheck))
                val errorHandler = AppHandlers(20)
                // Errors are logged by the AppHandlers callback first.
                val observed = checked.doOnError { errorHandler(it) }
                val resultHandler = ActionHandler(1, presenter, releasedKeyToCheck)
                // The error goes to an ActionHandler bound to this presenter and key, which stores
                // a chain-check failure on the key and completes.
                return observed.onErrorComplete { resultHandler(it) as Boolean }
            }
            else -> {
                // A null view means no screen is attached, so the loading state is skipped.
                val view = presenter.view as BrokenReleasedKeysFragment?
                if (view != null) {
                    view.releasedKeysAdapter.setLoading(true)
                }
                return Unit
            }
        }
    }
}
