/*
 * Loads the user's key release requests and shows them in the list fragment. It can also raise
 * release notifications and open a detail screen for one request. `fetchKeyRequests` runs
 * `loadUserState` on the IO scheduler, keeps only the key request list, and delivers it on the
 * main thread. It adds the subscription to the base class's `disposables`. `openRequestDetails`
 * picks the next screen from the request's status and pushes it through the fragment's parent
 * manager. The view is cast as nullable each time it is used, so work that needs a fragment is
 * skipped once it is gone.
 */
package ui.keyrequests.list

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import app.authpin.FragmentTransactions
import app.certificate2.KeyReleaseNotifier
import app.credential.util.ObservableUtils
import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.ui.binding.RefreshListBinding2
import app.user.UserPrefsRepository
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment

class KeyRequestsListPresenter(
    view: KeyRequestsListFragment, val userPrefs: UserPrefsRepository,
    val fetchStatusAndKeyRequests: FetchStatusRepository, val keyPrefs: ReleasedKeyStore
) :
    BasePresenter(view) {

    /**
     * Stops the pull-to-refresh spinner so it does not keep turning after a failed load, then
     * defers to the base handling.
     */
    override fun handleError(error: Throwable) {
        (view as KeyRequestsListFragment?)?.let {
            (it.requireBinding() as RefreshListBinding2).refreshLayout.isRefreshing = false
        }
        super.handleError(error)
    }

    /**
     * A null `requestId` only shows the list. When `notify` is true, notifications are raised
     * before the list is displayed.
     */
    fun fetchKeyRequests(requestId: String?, notify: Boolean) {
        disposables.add(
            ObservableUtils.observeOnMain(
                ObservableUtils.subscribeOnIo(
                    fetchStatusAndKeyRequests.loadUserState(userPrefs).map { it.keyRequestsBody.keyRequests }
                )
            ).subscribe({ keyRequests ->
                val fragment = view as KeyRequestsListFragment?
                if (notify) {
                    KeyReleaseNotifier.showReleaseNotifications(keyRequests, keyPrefs)
                }
                fragment?.showKeyRequests(keyRequests)
                if (requestId != null) {
                    // When no request matches, nothing opens.
                    findRequestById(requestId, keyRequests)?.let { openRequestDetails(it) }
                }
            }, this::handleError)
        )
    }

    /**
     * `ESIA_CONFIRM` opens the confirmation screen, `NOTREADY` goes to `notifyReady`, and every
     * other status, including null, opens the certificate screen.
     */
    fun openRequestDetails(keyReleaseRequest: KeyReleaseRequestDto) {
        val status = keyReleaseRequest.status
        if (status === KeyRequestStatusDto.ESIA_CONFIRM) {
            val fragment = view as KeyRequestsListFragment?
            if (fragment != null) {
                // Flushes queued transactions so this new one is built on the settled back stack.
                fragment.parentFragmentManager.executePendingTransactions()
                val transaction = FragmentTransactions.beginTransactionWithAnimations(
                    fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                val confirmationFragment = UserConfirmationFragment()
                val extras = Bundle()
                extras.putBoolean("esia_show_extra", true)
                confirmationFragment.arguments = extras
                transaction.replace(R.id.container, confirmationFragment)
                // Back then pops the confirmation screen and returns to the list.
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } else if (status === KeyRequestStatusDto.NOTREADY) {
            val fragment = view as KeyRequestsListFragment?
            if (fragment != null && fragment.lifecycle.currentState.isAtLeast(
                    Lifecycle.State.STARTED
                )
            ) {
                fragment.parentFragmentManager.executePendingTransactions()
                KeyReleaseNotifier.notifyReady(
                    fragment.parentFragmentManager,
                    keyReleaseRequest.id
                )
            }
        } else {
            val fragment = view as KeyRequestsListFragment?
            if (fragment != null) {
                fragment.parentFragmentManager.executePendingTransactions()
                ShowingCertificateFragment.show(
                    fragment.parentFragmentManager,
                    true,
                    keyReleaseRequest.id,
                    keyReleaseRequest.releasedKeyId,
                    keyReleaseRequest,
                    false
                )
            }
        }
    }

    companion object {
        /**
         * Does a linear scan comparing each id's string form with `requestId`, returning the first
         * match. For example, an id whose string form is "42" matches "42". An empty list or no
         * match returns null.
         */
        fun findRequestById(
            requestId: String?,
            list: List<KeyReleaseRequestDto>
        ): KeyReleaseRequestDto? {
            for (dto in list) {
                if (dto.id.toString() == requestId) {
                    return dto
                }
            }
            return null
        }
    }
}
