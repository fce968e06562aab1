/*
 * Handles the start fragment's clicks and back press. Every navigation goes through the fragment's
 * parent fragment manager, so new screens take the start screen's place in the same container. Row
 * two pushes a fresh manual-input fragment with slide animations and a back-stack entry, so back
 * returns here. Rows three to six share one handler that never reads its id.
 */
package start

import android.os.Bundle
import app.authpin.FragmentTransactions
import app.di.PageContentType
import app.keyrelease.SignScreenController
import app.presenter.BasePresenter
import me.sign.R
import me.sign.core.storage.PrefsManager
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.start.StartFragment
import org.koin.java.KoinJavaComponent

/**
 * Start screen: row one scans a registration QR code, row two types it in, rows three to six open
 * the registration pages of the server, and back leaves the task when nothing lies below.
 */
class StartPresenter(val fragment: StartFragment) : BasePresenter(fragment) {

    fun onRowOneClicked() {
        SignScreenController.showQrScanScreen(fragment.parentFragmentManager)
    }

    fun onRowTwoClicked() {
        val transaction = FragmentTransactions.beginAnimated(
            fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        transaction.replace(R.id.container, QrManualInputFragment().apply { arguments = Bundle() })
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /** The page is the server's registration page; the row's view id only tells the rows apart. */
    fun onRowClicked(id: Int) {
        val prefs = KoinJavaComponent.get<PrefsManager>(PrefsManager::class.java)
        // With no stored base URL the click does nothing.
        val baseUrl = prefs.getString(PrefsManager.Keys.DIALOG_BASE_URL) ?: return
        fragment.openWebView(baseUrl, null, null, PageContentType.REGISTRATION)
    }

    fun onBackPressed() {
        val fragmentManager = fragment.parentFragmentManager
        // At one entry or none, popping would remove the last screen, so all activities of the
        // task are finished instead. With two entries, back pops to the screen below.
        if (fragmentManager.backStackEntryCount <= 1) {
            fragment.requireActivity().finishAffinity()
        } else {
            fragmentManager.popBackStack()
        }
    }
}
