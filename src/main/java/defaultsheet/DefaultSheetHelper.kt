/*
 * Sets how a certificate bottom sheet looks in three states. bind fills the views from the
 * certificate data, styles the controls, then posts a BehaviorUpdateTask. showCollapsed and
 * showExpanded switch visibilities and slide the right column by the avatar's height in opposite
 * directions. The methods keep no state of their own and touch only the views in the binding
 * passed in, so any call order works. The slide distance needs the avatar already measured.
 */
package defaultsheet

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.SettingsScreenBinding
import sheet.SheetAppearanceHelper
import timber.log.Timber
import ui.BehaviorUpdateTask
import app.credential.util.DateFormatter
import me.sign.utils.DateFormat

/**
 * Certificate sheet of a non-qualified ("smart") certificate, moved here from
 * app.crypto.GostHashBridge, which held it among its hash bindings.
 */
class DefaultSheetHelper(@JvmField val kind: Int) : SheetAppearanceHelper {

    override fun bind(certificateItemBinding: SettingsScreenBinding, resources: Resources, behavior: BottomSheetBehavior<*>, certificateItemView: CertificateItemView?, certificateInfo: CertificateInfo?) {
        val binding = certificateItemBinding.toolbarBinding
        // The search field is hidden and only the second switch is shown, so exactly one switch is
        // visible on this sheet.
        binding.searchEditText.visibility = View.GONE
        val toggleSwitch = certificateItemBinding.secondSwitch
        toggleSwitch.visibility = View.VISIBLE
        certificateItemBinding.firstSwitch.visibility = View.GONE
        certificateItemBinding.labelText.setText(2131952111)
        binding.labelText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.valueText.visibility = View.VISIBLE
        binding.leftColumn.visibility = View.VISIBLE
        binding.captionText.visibility = View.GONE
        val actionButton = binding.actionButton
        actionButton.visibility = View.VISIBLE
        actionButton.setText(2131952453)
        // The button and switch are enabled on every bind, so a sheet reused after being disabled
        // becomes usable again.
        actionButton.isEnabled = true
        toggleSwitch.isEnabled = true
        // A null certificate gives an empty label rather than a null text.
        binding.labelText.text = if (certificateInfo != null) certificateInfo.subjectName else ""
        // Falls back to empty when the view or its customName is null.
        binding.subtitleText.text = certificateItemView?.customName ?: ""
        // Turns an escaped quote back into a plain one, for example issuer text with \"X\" shows
        // as "X". A missing view or issuer leaves only the prefix and a trailing space.
        binding.titleText.text = resources.getString(2131952452) + " " + (certificateItemView?.issuedBy?.replace("\\\"", "\"") ?: "")
        // With no certificate info the left column is cleared, but valueText keeps whatever text
        // it already had.
        if (certificateInfo != null) {
            // Both validity dates use the DD_MM_YYYY pattern and fill the two arguments of the
            // range string, validAfter first.
            binding.valueText.text = resources.getString(2131951828, DateFormatter.format(DateFormat.DD_MM_YYYY.pattern, certificateInfo.validAfter), DateFormatter.format(DateFormat.DD_MM_YYYY.pattern, certificateInfo.validBefore))
        } else {
            // This only logs; the sheet still gets its drawables and colours below.
            Timber.e("CrtSmartUiStrategy: certFromJson = null")
        }
        // The drawables are set on every bind, replacing whatever an earlier sheet applied to the
        // same views.
        binding.avatarImage.setImageResource(2131230958)
        certificateItemBinding.container.background = ResourcesCompat.getDrawable(resources, 2131231219, null)
        actionButton.background = ResourcesCompat.getDrawable(resources, 2131230894, null)
        actionButton.setTextColor(ResourcesCompat.getColor(resources, 2131100454, null))
        toggleSwitch.setThumbDrawable(ResourcesCompat.getDrawable(resources, 2131231086, null))
        certificateItemBinding.progressBar.setColor(2131100454)
        // Posted rather than run directly, so the sheet behavior is updated on a later main-loop
        // turn, after this method returns.
        Handler(Looper.getMainLooper()).post(BehaviorUpdateTask(behavior, certificateItemBinding, 1))
    }

    override fun showCollapsed(certificateItemBinding: SettingsScreenBinding, resources: Resources) {
        val binding = certificateItemBinding.toolbarBinding
        binding.leftColumn.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        // Collapsed keeps the label, subtitle and caption beside the left column, and removes the
        // title, value and action button.
        binding.titleText.visibility = View.GONE
        binding.valueText.visibility = View.GONE
        binding.actionButton.visibility = View.GONE
        binding.captionText.visibility = View.VISIBLE
        binding.labelText.visibility = View.VISIBLE
        // Moves the panel up by the avatar height, for example 120 px goes from 0 to -120. Before
        // layout the height is 0 and nothing moves.
        val ofFloat = ObjectAnimator.ofFloat(binding.rightColumn, "translationY", 0f, -binding.avatarImage.height.toFloat())
        ofFloat.startDelay = 0L
        ofFloat.start()
    }

    override fun showExpanded(certificateItemBinding: SettingsScreenBinding, resources: Resources) {
        val binding = certificateItemBinding.toolbarBinding
        binding.labelText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.valueText.visibility = View.VISIBLE
        // Expanded brings back the views bind shows and hides the caption again; texts and styling
        // are left as they are.
        binding.actionButton.visibility = View.VISIBLE
        binding.leftColumn.visibility = View.VISIBLE
        binding.captionText.visibility = View.GONE
        // Reverses slideOutContent, going from minus the avatar height back to 0.
        val ofFloat = ObjectAnimator.ofFloat(binding.rightColumn, "translationY", -binding.avatarImage.height.toFloat(), 0f)
        ofFloat.startDelay = 0L
        ofFloat.start()
    }
}
