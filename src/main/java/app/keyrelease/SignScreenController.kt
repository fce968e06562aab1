/*
 * Static helpers replace the fragment container with the auth or QR-scan screen. The instance
 * implements SheetAppearanceHelper to lay out a settings toolbar for a bottom sheet. bind sets the
 * starting state: the toolbar is reduced to its caption, the first switch is disabled and the
 * sheet is expanded. showExpanded and showCollapsed then swap the caption and the action button
 * and slide rightColumn by the caption's height.
 */
package app.keyrelease

import me.sign.R

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import app.ui.binding.SettingsScreenBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import sheet.SheetAppearanceHelper

/**
 * Opens the auth and QR-scan screens, and shows the certificate sheet's states.
 */
class SignScreenController(val kind: Int) : SheetAppearanceHelper {
    companion object {
        @JvmStatic
        fun showAuthScreen(s: FragmentManager) {
            val transaction = s.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            val fragment = AuthFragment()
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry.
            // The pop is queued before the commit below, so it runs first and the auth fragment
            // lands on an empty stack.
            s.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transaction.replace(2131362330, fragment)
            // The entry is named so that it can later be popped by that name.
            transaction.addToBackStack("auth_fragment")
            transaction.commit()
        }

        @JvmStatic
        fun showQrScanScreen(s: FragmentManager) {
            // Uses the same four transition resources and container as the auth screen; only the
            // fragment and the back-stack name differ.
            val transaction = s.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            val newFragment = QRScanFragment()
            val bundle = Bundle()
            // Both keys are stored with null values, so the fragment finds the keys present but
            // empty.
            bundle.putString("QR_WEB_PARAM", null)
            bundle.putString("PHONE_PARAM", null)
            newFragment.arguments = bundle
            transaction.replace(2131362330, newFragment)
            // The entry is unnamed and no stack is cleared, so back returns to the previous
            // screen.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    override fun showExpanded(d: SettingsScreenBinding, resources: Resources) {
        val c = d.toolbarBinding
        c.captionText.visibility = View.GONE
        c.actionButton.visibility = View.VISIBLE
        // rightColumn starts raised by the caption height and slides down to rest. For example,
        // with a 48 px caption it moves from -48 to 0. The height is read right after hiding the
        // caption, before relayout, so it still holds the last measured size.
        ObjectAnimator
            .ofFloat(
                c.rightColumn,
                "translationY",
                -c.captionText.height.toFloat(),
                0f
            )
            .apply {
                startDelay = 0L
                start()
            }
    }

    override fun bind(d: SettingsScreenBinding, resources: Resources, behavior: BottomSheetBehavior<*>, certificateItem: CertificateItemView?, info: CertificateInfo?) {
        d.firstSwitch.isEnabled = false

        val c = d.toolbarBinding
        // The text is set even though the button is hidden just below; showExpanded makes it
        // visible again.
        c.actionButton.setText(2131951827)

        c.valueText.visibility = View.GONE
        c.actionButton.visibility = View.GONE
        c.subtitleText.visibility = View.GONE
        c.titleText.visibility = View.GONE
        c.labelText.visibility = View.GONE
        c.captionText.visibility = View.VISIBLE

        // bind always finishes with the sheet fully expanded.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun showCollapsed(d: SettingsScreenBinding, resources: Resources) {
        val c = d.toolbarBinding
        c.captionText.visibility = View.VISIBLE
        c.actionButton.visibility = View.GONE
        // The reverse of showExpanded: rightColumn moves from rest up by the caption height while the
        // caption is shown again.
        ObjectAnimator
            .ofFloat(
                c.rightColumn,
                "translationY",
                0f,
                -c.captionText.height.toFloat()
            )
            .apply {
                startDelay = 0L
                start()
            }
    }
}
