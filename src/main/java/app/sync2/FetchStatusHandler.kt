package app.sync2

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.ui.MainActivity
import me.sign.ui.start.StartFragment
import timber.log.Timber
import user.details.UserDetails
import java.io.IOException

/**
 * kind 0 and any kind above 2 sync keys, kind 1 handles a deleted user, kind 2 checks for a
 * password reset.
 */
class FetchStatusHandler(val owner: FetchStatusRepository, val kind: Int) : (Any?) -> Any? {

    operator override fun invoke(p1: Any?): Any? {
        val repository = owner
        return when (kind) {
            0 -> repository.releasedKeysChanger.syncKeysForUser(p1 as UserDetails)
            1 -> {
                p1 as StandardResponseBody
                // The held PIN is cleared before the start screen is shown.
                repository.pinCodeHolder.clear()
                MainActivity.instance?.j()?.U(1, null)
                MainActivity.instance?.j()?.let { fragmentManager ->
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.j(2130771997, 2130772000, 2130772018, 2130772020)
                    transaction.i(2131362330, StartFragment())
                    transaction.c("start_fragment")
                    transaction.e(false)
                }
                // Always throws, so the chain ends in an error after the user is sent back to the
                // start screen.
                throw IOException("Пользователь в процессе сброса пароля")
            }
            2 -> {
                val user = p1 as UserDetails
                if (user.isInChange) {
                    // Если пользователь получил в API статус сброса.
                    Timber.d("FetchStatus: пользователь в процессе сброса пароля")
                    J5.f(repository.fetchWipeAllData.deleteUser(user), FetchStatusHandler(repository, 1), 1)
                } else {
                    // A user not in reset passes through unchanged to the next step.
                    x5.j_2.d(user)
                }
            }
            else -> repository.releasedKeysChanger.syncKeysForUser(p1 as UserDetails)
        }
    }
}
