package ui.keyrequests.list

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.auth.crt.showElroRelDialog
import app.authpin.FragmentTransactions
import app.certificate2.KeyReleaseNotifier
import app.credential.util.ObservableUtils
import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.ui.binding.RefreshListBinding
import app.user.UserPrefsRepository
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

class KeyRequestsListPresenter(
    view: KeyRequestsListFragment, val userPrefs: UserPrefsRepository,
    val fetchStatusAndKeyRequests: FetchStatusRepository, val keyPrefs: ReleasedKeyStore
) :
    BasePresenter<KeyRequestsListFragment>(view) {

    /**
     * Stops the pull-to-refresh spinner before the base handling. If the view is gone, only the
     * base handling runs.
     */
    override fun handleOnError(error: Throwable) {
        view?.let {
            (it.requireBinding() as RefreshListBinding).refreshLayout.isRefreshing = false
        }
        super.handleOnError(error)
    }

    /**
     * Loads on the IO scheduler and delivers on main. When requestId is given, the matching
     * request opens after the list is shown.
     */
    fun fetchKeyRequests(requestId: String?, notify: Boolean) {
        disposables.add(
            ObservableUtils.observeOnMain(
                ObservableUtils.subscribeOnIo(
                    fetchStatusAndKeyRequests.loadUserState(userPrefs).map { it.toUserCabinetData() }
                        .map { it.keyReleaseRequests }
                )
            ).subscribe({ keyRequests ->
                val fragment = view
                if (notify) {
                    KeyReleaseNotifier.showReleaseNotifications(keyRequests, keyPrefs)
                }
                fragment?.showKeyRequests(keyRequests)
                if (requestId != null) {
                    findRequestById(requestId, keyRequests)?.let { openRequestDetails(it) }
                }
            }, this::handleOnError)
        )
    }

    /**
     * Routes by status. ESIA_CONFIRM opens confirmation, NOTREADY opens release waiting, and any
     * other status, null included, opens the certificate auth dialog.
     */
    fun openRequestDetails(keyReleaseRequest: KeyReleaseRequestDto) {
        val status = keyReleaseRequest.status
        if (status === KeyRequestStatusDto.ESIA_CONFIRM) {
            val fragment = view
            if (fragment != null) {
                // Runs queued transactions first so this replace is applied on top of them.
                fragment.parentFragmentManager.executePendingTransactions()
                val transaction = FragmentTransactions.beginTransactionWithAnimations(
                    fragment.parentFragmentManager, 2130771997, 2130772000, 2130772018, 2130772020
                )
                val confirmationFragment = UserConfirmationFragment()
                val extras = Bundle()
                extras.putBoolean("esia_show_extra", true)
                confirmationFragment.arguments = extras
                transaction.replace(R.id.fragment_container, confirmationFragment)
                // Pressing back returns to the list.
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } else if (status === KeyRequestStatusDto.NOTREADY) {
            val fragment = view
            // The waiting screen opens only once the fragment is at least STARTED. Otherwise
            // nothing is shown.
            if (fragment != null && fragment.lifecycle.currentState.isAtLeast(
                    Lifecycle.State.STARTED
                )
            ) {
                fragment.parentFragmentManager.executePendingTransactions()
                ReleaseWaitingFragment.showReleaseWaiting(
                    fragment.parentFragmentManager,
                    keyReleaseRequest.id
                )
            }
        } else {
            val fragment = view
            if (fragment != null) {
                fragment.parentFragmentManager.executePendingTransactions()
                showElroRelDialog(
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
         * Compares ids by their string form and returns the first match. A null requestId or no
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
