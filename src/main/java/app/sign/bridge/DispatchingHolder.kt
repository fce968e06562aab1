/*
 * Routes keypad, search and navigation callbacks to a fragment kept in an untyped delegate,
 * casting it to whichever fragment type each callback expects. Keypad callbacks edit the
 * fragment's PIN buffer and redraw its indicator from the buffer length, search callbacks pass the
 * query to the fragment's filter, and navigation methods pop or replace screens through the
 * fragment's parent fragment manager. The delegate must hold the matching fragment before a call,
 * since any other type makes the cast throw.
 */
package app.sign.bridge

import me.sign.R

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import app.authpin.FragmentTransactions
import app.ui.KeyboardListener
import app.certificate2.KeyReleaseNotifier
import app.dialogs.ElroRelDialogs
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * Unified dispatch holder; [tag] selects the role: 8 filters DocumentOutcomingParentFragment's
 * search, 13 navigates from AuthFragment, 24 is GalreTixFragment's keypad. The measurement,
 * camera, binder, font, profile-installer, fragment-result and ASN.1 encoder roles merged into
 * this class belong to those libraries and are left to them.
 */
open class DispatchingHolder : SearchView.OnQueryTextListener, KeyboardListener {

    /**
     * Set once at construction; no method in this class reads it.
     */
    @JvmField
    val tag: Int

    /**
     * Mutable so the target can be swapped later; the single-argument constructor leaves it null.
     */
    @JvmField
    var delegate: Any? = null

    constructor(tag: Int, delegate: Any?) {
        this.tag = tag
        this.delegate = delegate
    }

    /** Creates a holder with no delegate. */
    constructor(tag: Int) {
        this.tag = tag
    }

    /**
     * Read afresh on every call, so reassigning delegate takes effect at once.
     */
    private val value: Any? get() = this.delegate

    override fun onDelete() {
        val fragment = value as GalreTixFragment
        val code = fragment.pinInput
        val length = code.length
        // Drops only the last digit, so "123" becomes "12" and the indicator shows 2; an empty
        // buffer stays empty but the indicator and views are still refreshed.
        if (length > 0) code.delete(length - 1, length)
        fragment.requireBinding().confirmIndicator.setIndicatorLevel(code.length)
        fragment.hideViews()
    }

    override fun onConfirm() {
        val fragment = value as GalreTixFragment
        val code = fragment.pinInput
        // Clears the typed digits and both stored PIN stages, so entry restarts from the first PIN
        // with the indicator at 0.
        code.setLength(0)
        fragment.firstPin = null
        fragment.confirmedPin = null
        val binding = fragment.requireBinding()
        binding.confirmIndicator.setIndicatorLevel(code.length)
        fragment.requireBinding().keyboard.setBackButtonInvisible(true)
        val binding2 = fragment.requireBinding()
        val text = fragment.getString(2131952314)
        binding2.titleText.text = text
        fragment.hideViews()
    }

    override fun onDigit(digit: Int) {
        val fragment = value as GalreTixFragment
        val code = fragment.pinInput
        // Caps the buffer at six digits; a seventh press is ignored entirely, and onPinComplete
        // runs after every accepted digit, not only the sixth.
        if (code.length < 6) {
            fragment.hideViews()
            code.append(digit.toString())
            val binding = fragment.requireBinding()
            binding.confirmIndicator.setIndicatorLevel(code.length)
            fragment.onPinComplete()
        }
    }

    override fun onQueryTextChange(query: String): Boolean {
        val fragment = value as DocumentOutcomingParentFragment
        val filter = fragment.filter
        if (filter != null) {
            filter.filter(query)
        }
        // Returning false leaves the SearchView's default handling in place; a null filter
        // silently drops the query.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val fragment = value as DocumentOutcomingParentFragment
        val filter = fragment.filter
        if (filter != null) {
            filter.filter(query)
        }
        // Submitting filters exactly as typing does, so a submit repeats the last change.
        return false
    }

    /**
     * Pushes the confirmation screen with slide animations and a back-stack entry, so Back returns
     * to the auth screen.
     */
    fun showUserConfirmation() {
        val fragment = value as AuthFragment
        val tx = FragmentTransactions.beginAnimated(
            fragment.parentFragmentManager,
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.pop_enter_from_left,
            R.anim.pop_exit_to_right,
        )
        val dialog = UserConfirmationFragment()
        val bundle = Bundle()
        bundle.putBoolean("esia_show_extra", true)
        dialog.arguments = bundle
        tx.replace(2131362330, dialog)
        tx.addToBackStack(null)
        tx.commit()
    }

    fun showDocumentsDetail(uriArrays: List<Uri>) {
        val fragment = value as AuthFragment
        // Pops the current entry before the replace below, so this screen is not left on the back
        // stack.
        fragment.parentFragmentManager.popBackStack()
        val fm = fragment.parentFragmentManager
        // Copied into an ArrayList because putParcelableArrayList only accepts that type.
        val paths = ArrayList(uriArrays)
        val tx = FragmentTransactions.beginAnimated(
            fm,
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.pop_enter_from_left,
            R.anim.pop_exit_to_right,
        )
        val dialog = DocumentsDetailFragment()
        val bundle = Bundle()
        bundle.putBoolean("me.sign.extras.EXTRA_IS_DOCUMENTS", false)
        bundle.putParcelableArrayList("me.sign.extras.EXTRA_FILES", paths)
        dialog.arguments = bundle
        tx.replace(2131362330, dialog)
        tx.addToBackStack(null)
        tx.commit()
    }

    fun showWaitingState(code: Int, pending: Boolean, flag: Boolean) {
        val fragment = value as AuthFragment
        fragment.parentFragmentManager.popBackStack()
        // When pending, code is ignored and flag goes to start; otherwise flag is ignored and code
        // goes to notifyReady.
        if (pending) {
            KeyReleaseNotifier.start(fragment.parentFragmentManager, flag)
        } else {
            KeyReleaseNotifier.notifyReady(fragment.parentFragmentManager, code)
        }
    }

    fun showKeyReleaseDialog(
        primaryCode: Int,
        secondaryCode: Int?,
        dto: KeyReleaseRequestDto?,
        flag: Boolean,
    ) {
        // The nullable cast lets a null delegate skip the call, though a delegate of another type
        // still throws.
        val fragment = value as AuthFragment?
        if (fragment != null) {
            fragment.parentFragmentManager.popBackStack()
            ElroRelDialogs.show((value as AuthFragment).parentFragmentManager, false, primaryCode, secondaryCode, dto, flag)
        }
    }
}
