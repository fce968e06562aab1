/*
 * Moves the user-data check screen on to its next step. A CheckUsersNavigator is a no-argument
 * function whose mode number picks one action, so it can be stored and invoked later. The
 * companion helpers build one with a fixed mode and invoke it at once. Most actions pop back-stack
 * entries on the parent FragmentManager, then replace R.id.container with the next fragment and
 * add that change to the back stack. Because popBackStack and commit are both queued, the pops run
 * before the replace. Mode 2 differs: instead of navigating, it starts generateSignedQr on the
 * fragment's view model.
 */
package app.checkusers

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.authpin.FragmentTransactions
import app.keyrelease.SignScreenController
import app.di.PageContentType
import app.webview.WebViewHelper
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.R
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

class CheckUsersNavigator(
    private val fragment: CheckUsersDataFragment,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        // Modes: 0 broken keys, 1 auth screen, 2 signed QR, 3 document list, 4 release waiting, 5
        // single data and 6 request list. Any other value, for example 7, shows the combined data
        // screen.
        when (mode) {
            0 -> showReleasedBroken()
            1 -> showNeedsPayNotification()
            2 -> fragment.getViewModel().generateSignedQr()
            3 -> showMainScreen()
            4 -> showRegisterWaitingScreen()
            5 -> showSingleDataScreen()
            6 -> showRequestListScreen()
            else -> showCombinedDataScreen()
        }
    }

    private fun showCombinedDataScreen() {
        // Only the top back-stack entry is removed, so pressing Back on the confirmation screen
        // reverses the replace and returns to whatever lay beneath.
        fragment.parentFragmentManager.popBackStack()
        val transaction = FragmentTransactions.withAnimations(
            fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        val confirmationFragment = UserConfirmationFragment()
        confirmationFragment.setArguments(
            Bundle().apply {
                // This value is true here and false in showSingleDataScreen, and it is the only
                // difference between the two transactions.
                putBoolean("esia_show_extra", true)
            }
        )
        transaction.replace(R.id.container, confirmationFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun showSingleDataScreen() {
        fragment.parentFragmentManager.popBackStack()
        val transaction = FragmentTransactions.withAnimations(
            fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        val confirmationFragment = UserConfirmationFragment()
        confirmationFragment.setArguments(
            Bundle().apply {
                putBoolean("esia_show_extra", false)
            }
        )
        transaction.replace(R.id.container, confirmationFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun showMainScreen() {
        fragment.hideProgress()
        fragment.parentFragmentManager.popBackStack()
        val fragmentManager = fragment.parentFragmentManager
        val transaction = FragmentTransactions.withAnimations(
            fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        val documentsFragment = DocumentsListFragment()
        // Clears every back-stack entry, so the document list committed next becomes the only
        // entry on the stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        transaction.replace(R.id.container, documentsFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun showRegisterWaitingScreen() {
        fragment.parentFragmentManager.popBackStack()
        val transaction = FragmentTransactions.withAnimations(
            fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        val waitingFragment = ReleaseWaitingFragment()
        waitingFragment.setArguments(
            Bundle().apply {
                putBoolean("EXTRA_RENEW_FLAG", false)
                putBoolean("EXTRA_EXTRA_AUTH_CERTIFICATE", true)
            }
        )
        transaction.replace(R.id.container, waitingFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun showRequestListScreen() {
        fragment.parentFragmentManager.popBackStack()
        val transaction = FragmentTransactions.withAnimations(
            fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        transaction.replace(R.id.container, KeyRequestsListFragment())
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun showNeedsPayNotification() {
        // No fragment transaction happens here; SignScreenController shows the auth screen using
        // the parent fragment manager.
        SignScreenController.showAuthScreen(fragment.parentFragmentManager)
    }

    fun showReleasedBroken() {
        // The whole back stack is emptied first, unlike the single pop in the other screens, so
        // the broken keys screen is left as the only entry.
        fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = FragmentTransactions.withAnimations(
            fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )

        transaction.replace(R.id.container, BrokenReleasedKeysFragment())
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /** The screens the data check screen moves on to, by the modes above. */
    companion object {
        fun openSmev(fragment: CheckUsersDataFragment) {
            val fragmentManager = fragment.parentFragmentManager
            // Uses beginAnimated with slide and fade animations, not the left-right withAnimations
            // set that the instance methods use.
            val transaction = FragmentTransactions.beginAnimated(
                fragmentManager, R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out
            )
            // Clears the entire stack before the SMEV check screen replaces the container.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transaction.replace(R.id.container, SmevCheckFragment())
            transaction.addToBackStack(null)
            transaction.commit()
        }

        /**
         * Mode 1 shows the auth screen through SignScreenController.
         */
        fun openAddCard(fragment: CheckUsersDataFragment) = CheckUsersNavigator(fragment, 1)()

        /** The payment page opens in the in-app web view. */
        fun openPayment(fragment: CheckUsersDataFragment, url: String) {
            WebViewHelper.openWebView(fragment.parentFragmentManager, url, null, true, null, PageContentType.COMMON)
        }

        /**
         * Mode 5 opens the confirmation screen with esia_show_extra set to false.
         */
        fun openCheckGiveAccessScreen(fragment: CheckUsersDataFragment) = CheckUsersNavigator(fragment, 5)()

        /** Every released key has a broken chain: the broken keys screen offers a new request. */
        fun openAddRequest(fragment: CheckUsersDataFragment) = CheckUsersNavigator(fragment, 0)()

        /**
         * Mode 3 clears the stack and opens the document list.
         */
        fun openDataCorrect(fragment: CheckUsersDataFragment) = CheckUsersNavigator(fragment, 3)()

        /**
         * Mode 4 opens the release waiting screen with the extra auth-certificate flag set.
         */
        fun openNoFinalCertificate(fragment: CheckUsersDataFragment) = CheckUsersNavigator(fragment, 4)()

        /** The requests to release are shown in the request list. */
        fun showRequestDetails(fragment: CheckUsersDataFragment, requestId: Int, keyId: Int?, request: KeyReleaseRequestDto) =
            CheckUsersNavigator(fragment, 6)()
    }
}
