/*
 * Runs as a suspend block. The stored-user lookup runs on Dispatchers.IO, and withContext brings
 * the result back to the caller's dispatcher before the view is touched.
 */
package app.auth.pin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.ui.frompasstopin.FromPassToPinFragment

/**
 * Reads the stored user of the screen on the IO dispatcher and shows its name in the header.
 * Nothing is shown when the user is not stored or the view is gone.
 */
class ApplyFetchedTextCoroutine(val fragment: FromPassToPinFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val presenter = fragment.presenter
        val user = withContext(Dispatchers.IO) { presenter.userPrefs.getUserById(presenter.userId)?.toDomain() }
        // The binding is fetched only after the read, since the view may be gone by then; a null
        // binding ends the work.
        val binding = fragment.getBinding() ?: return
        if (user != null) {
            (binding as app.ui.binding.EditFormBinding).headerText.text = user.fullName
        }
    }
}
