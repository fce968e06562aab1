package app.checkusers

import android.os.Bundle
import app.authpin.FragmentTransactions
import app.keyrelease.SignScreenController
import me.sign.R
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * A single class serves every screen switch; mode picks the target once at construction, and any
 * value above 6 opens the combined data screen.
 */
class CheckUsersNavigator(
    private val fragment: CheckUsersDataFragment,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> showReleasedBroken()
            1 -> showNeedsPayNotification()
            // Mode 2 does not navigate; it starts QR signing in the view model and is used as the
            // callback after random seeding.
            2 -> fragment.viewModel.generateSignedQr()
            3 -> showMainScreen()
            4 -> showRegisterWaitingScreen()
            5 -> showSingleDataScreen()
            6 -> showRequestListScreen()
            else -> showCombinedDataScreen()
        }
    }

    /**
     * Differs from showSingleDataScreen only in passing esia_show_extra = true to the confirmation
     * screen.
     */
    private fun showCombinedDataScreen() {
        fragment.C().T()
        val transaction = FragmentTransactions.withAnimations(
            fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020
        )
        val confirmationFragment = UserConfirmationFragment()
        confirmationFragment.k0(
            Bundle().apply {
                putBoolean("esia_show_extra", true)
            }
        )
        // Every transition targets root_fragment, so the new screen replaces whatever is shown
        // there.
        transaction.i(R.id.root_fragment, confirmationFragment)
        transaction.c(null)
        transaction.e(false)
    }

    private fun showSingleDataScreen() {
        fragment.C().T()
        val transaction = FragmentTransactions.withAnimations(
            fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020
        )
        val confirmationFragment = UserConfirmationFragment()
        confirmationFragment.k0(
            Bundle().apply {
                putBoolean("esia_show_extra", false)
            }
        )
        transaction.i(R.id.root_fragment, confirmationFragment)
        transaction.c(null)
        transaction.e(false)
    }

    /**
     * Unlike the other screens, this one starts with B0() and also calls U(1, null) on the manager
     * before replacing the content.
     */
    private fun showMainScreen() {
        fragment.B0()
        fragment.C().T()
        val fragmentManager = fragment.C()
        val transaction = FragmentTransactions.withAnimations(
            fragmentManager, 2130771999, 2130772000, 2130772018, 2130772020
        )
        val documentsFragment = DocumentsListFragment()
        fragmentManager.U(1, null)
        transaction.i(R.id.root_fragment, documentsFragment)
        transaction.c(null)
        transaction.e(false)
    }

    private fun showRegisterWaitingScreen() {
        fragment.C().T()
        val transaction = FragmentTransactions.withAnimations(
            fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020
        )
        val waitingFragment = ReleaseWaitingFragment()
        waitingFragment.k0(
            Bundle().apply {
                // This waiting screen is opened for an auth certificate, not a renewal.
                putBoolean("EXTRA_RENEW_FLAG", false)
                putBoolean("EXTRA_EXTRA_AUTH_CERTIFICATE", true)
            }
        )
        transaction.i(R.id.root_fragment, waitingFragment)
        transaction.c(null)
        transaction.e(false)
    }

    private fun showRequestListScreen() {
        fragment.C().T()
        val transaction = FragmentTransactions.withAnimations(
            fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020
        )
        transaction.i(R.id.root_fragment, KeyRequestsListFragment())
        transaction.c(null)
        transaction.e(false)
    }

    private fun showNeedsPayNotification() {
        SignScreenController.showAuthScreen(fragment.C())
    }

    /**
     * Public, unlike the other targets, so it can also be called directly, outside mode 0.
     */
    fun showReleasedBroken() {
        fragment.C().U(1, null)
        val transaction = FragmentTransactions.withAnimations(
            fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020
        )

        transaction.i(R.id.root_fragment, BrokenReleasedKeysFragment())
        transaction.c(null)
        transaction.e(false)
    }
}
