package app.zalnoren

import app.di2.AppHandlers
import app.documents.picker.TaskDispatcher
import app.notification.ActionHandler
import app.notification.DelegatingCallback
import app.support.MultiRoleComponent
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment

// Kind 0 builds the check of a released key; any other kind puts the view into its loading state
class ZalnoRenLambda(val presenter: BrokenReleasedKeysViewModel, val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 expects an EncryptedReleasedKey; any other argument fails the cast.
                val releasedKeyToCheck = argument as EncryptedReleasedKey
                val source = MultiRoleComponent(1)
                val checked = F5.b_2(0, source).c(TaskDispatcher(14, presenter, releasedKeyToCheck))
                val errorHandler = AppHandlers(20)
                val onError = DelegatingCallback(28, errorHandler)
                val defaultAction = C5.d_2.c
                val defaultHandler = C5.d_2.b
                // Errors are routed to the AppHandlers callback; the last two slots share one
                // default handler.
                val observed = F5.f(checked, defaultAction, onError, defaultHandler, defaultHandler)
                val resultHandler = ActionHandler(1, presenter, releasedKeyToCheck)
                val onResult = DelegatingCallback(24, resultHandler)
                // The result goes to an ActionHandler bound to this presenter and key.
                return F5.a_2(3, observed, onResult)
            }
            else -> {
                // A null view means no screen is attached, so the loading state is skipped.
                val view = presenter.view as BrokenReleasedKeysFragment?
                if (view != null) {
                    view.loader.setLoading(true)
                }
                return Unit
            }
        }
    }
}
