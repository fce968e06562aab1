/*
 * Runs one follow-up step of the user status sync, picked by kind. Kind 0 and any unlisted kind
 * sync released keys for the user. Kind 2 passes a user through unless it is mid-reset. In that
 * case it deletes the user and runs kind 1, which clears the PIN, shows the start screen and
 * fails.
 */
package app.sync2

import me.sign.R

import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.ui.MainActivity
import me.sign.ui.start.StartFragment
import timber.log.Timber
import user.details.UserDetails
import java.io.IOException

class FetchStatusHandler(val owner: FetchStatusRepository, val kind: Int) : (Any?) -> Any? {

    operator override fun invoke(p1: Any?): Any? {
        val repository = owner
        return when (kind) {
            0 -> repository.releasedKeysChanger.syncKeysForUser(p1 as UserDetails)
            1 -> {
                p1 as StandardResponseBody
                repository.pinCodeHolder.clearPinCode()
                // Popping with a null name and the inclusive flag empties the whole back stack
                // before the start screen is added.
                MainActivity.instance?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                MainActivity.instance?.supportFragmentManager?.let { fragmentManager ->
                    val transaction = fragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    transaction.replace(2131362330, StartFragment())
                    transaction.addToBackStack("start_fragment")
                    transaction.commit()
                }
                // Kind 1 always throws, so the Single from kind 2 ends in this error and the reset
                // user is never emitted.
                throw IOException("Пользователь в процессе сброса пароля")
            }
            2 -> {
                val user = p1 as UserDetails
                if (user.isInChange) {
                    // Если пользователь получил в API статус сброса.
                    Timber.d("FetchStatus: пользователь в процессе сброса пароля")
                    repository.fetchWipeAllData.deleteUser(user).map { FetchStatusHandler(repository, 1)(it)!! }
                } else {
                    Single.just(user)
                }
            }
            else -> repository.releasedKeysChanger.syncKeysForUser(p1 as UserDetails)
        }
    }
}
