/*
 * Runs AuthSafeApiCoroutine on the IO dispatcher. When it yields UserDetails, it pops the parent
 * back stack and opens the documents list. Loading is hidden afterward whether or not a user came
 * back.
 */
package app.authpin

import app.credential.util.DocumentsListLauncher
import user.details.UserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.ui.authpinscreen.AuthFragment
import timber.log.Timber

/**
 * Continues the auth certificate update on the IO dispatcher and opens the documents list
 * when it returns the user.
 */
internal class TelbeRexCoroutine(val presenter: AuthPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("AuthPresenter: continue auth crt update: telbeRex")
        // The cast throws if upgrade returns anything other than UserDetails or null.
        val result = withContext(Dispatchers.IO, AuthSafeApiCoroutine(presenter)) as UserDetails?
        if (result != null) {
            Timber.d("authpresenter: довыпуск выполнен, идем на список документов")
            val navigator = presenter.navigator
            (navigator.delegate as AuthFragment?)!!.parentFragmentManager.popBackStack()
            DocumentsListLauncher.launch((navigator.delegate as AuthFragment?)!!.parentFragmentManager)
        }
        // This is reached on a null result too, but an exception from the upgrade skips it.
        val authFragment = presenter.view as AuthFragment?
        authFragment?.hideLoading()
    }
}
