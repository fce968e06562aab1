/*
 * Every entry point ends in the private open, which clears the back stack and then pushes a
 * ReleaseWaitingFragment carrying either a renew flag or a key request id. The five boolean entry
 * points are the same call under different names. showReleaseNotifications touches no UI and only
 * stores requests in the key store.
 */
package app.certificate2

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.keyrelease.ReleasedKeyStore
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * Opens the screen that waits for a key release, as the new root of the back stack.
 */
object KeyReleaseNotifier {
    /**
     * This path puts only EXTRA_RENEW_FLAG in the arguments and never EXTRA_KEY_REQUEST_ID;
     * notifyReady does the reverse.
     */
    @JvmStatic
    fun start(fm: FragmentManager, isRenew: Boolean) = open(fm, Bundle().apply { putBoolean("EXTRA_RENEW_FLAG", isRenew) })

    @JvmStatic
    fun showReleaseWaiting(fm: FragmentManager, isRenew: Boolean) = start(fm, isRenew)

    @JvmStatic
    fun showReleaseWaitingFor(fm: FragmentManager, isRenew: Boolean) = start(fm, isRenew)

    @JvmStatic
    fun notifyReleased(fm: FragmentManager, isRenew: Boolean) = start(fm, isRenew)

    @JvmStatic
    fun notifyKeyReleased(fm: FragmentManager, isRenew: Boolean) = start(fm, isRenew)

    @JvmStatic
    fun notifyReady(fm: FragmentManager, requestId: Int) = open(fm, Bundle().apply { putInt("EXTRA_KEY_REQUEST_ID", requestId) })

    /**
     * A push told of a change in the key requests: the requests whose key waits to be signed and released are
     * kept in the key store (an entry already kept stays), where the release flow finds them.
     */
    @JvmStatic
    fun showReleaseNotifications(keyRequests: List<KeyReleaseRequestDto>, keyPrefs: ReleasedKeyStore) =
        keyRequests.filter { it.status == KeyRequestStatusDto.SIGNING_NEEDED }.forEach { keyPrefs.saveKeyRequest(it, true) }

    /**
     * The pop is enqueued before the transaction, so the waiting screen ends up as the only
     * back-stack entry, with no earlier screen left behind it.
     */
    private fun open(fm: FragmentManager, args: Bundle) {
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fragment = ReleaseWaitingFragment()
        fragment.arguments = args
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
