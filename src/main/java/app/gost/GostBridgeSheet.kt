/*
 * Drives the header of a certificate item view through its states. bind fills every view from the
 * holder and certificate, styles it and schedules a sheet update. expand and collapse then switch
 * the detail rows on or off and slide the content by the icon height. The methods share only the
 * views passed in, so each call sets every visibility again rather than relying on an earlier
 * call.
 */
package app.gost

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import format.DisplayText
import holder.HolderInfo
import sheet.BehaviorUpdateTask
import timber.log.Timber

/**
 * The certificate sheet states that R8 merged into [GostBridge], moved here from it.
 */
class GostBridgeSheet {

    fun expand(views: CertificateItemView, resources: Resources) {
        val header = views.header
        // Every header row is shown and the placeholder hidden, the opposite of collapse, which
        // hides the labeled, validity and button rows.
        header.topView.visibility = View.VISIBLE
        header.nameText.visibility = View.VISIBLE
        header.labeledText.visibility = View.VISIBLE
        header.validityText.visibility = View.VISIBLE
        header.actionButton.visibility = View.VISIBLE
        header.titleText.visibility = View.VISIBLE
        header.placeholder.visibility = View.GONE
        // The icon height is read when the animation starts. If the icon has not been laid out yet
        // its height is 0, and the content does not move. For example, a 48 px icon slides the
        // content from -48 to 0.
        val animator = ObjectAnimator.ofFloat(
            header.slidingContent, "translationY",
            -header.icon.height.toFloat(), 0.0f
        )
        animator.startDelay = 0L
        animator.start()
    }

    /**
     * Puts the item into its full state whatever a previous bind or collapse left: detail rows
     * visible, button and toggle enabled, texts refilled.
     */
    fun bind(
        views: CertificateItemView,
        resources: Resources,
        behavior: BottomSheetBehavior<*>,
        holder: HolderInfo?,
        certificate: CertificateInfo?
    ) {
        val header = views.header
        // The extra and secondary views are hidden on every bind, and only the toggle is shown.
        header.extraView.visibility = View.GONE
        val toggle = views.toggle
        toggle.visibility = View.VISIBLE
        views.secondaryView.visibility = View.GONE
        views.title.setText(2131952110)
        header.topView.visibility = View.VISIBLE
        val nameText = header.nameText
        nameText.visibility = View.VISIBLE
        val labeledText = header.labeledText
        labeledText.visibility = View.VISIBLE
        val validityText = header.validityText
        validityText.visibility = View.VISIBLE
        val titleText = header.titleText
        titleText.visibility = View.VISIBLE
        header.placeholder.visibility = View.GONE
        val button = header.actionButton
        button.visibility = View.VISIBLE
        button.setText(2131952453)
        // Both the action button and the toggle end enabled, even if an earlier state disabled
        // them.
        button.isEnabled = true
        toggle.isEnabled = true
        // A null certificate or holder leaves the title or name empty rather than failing.
        titleText.text = if (certificate != null) certificate.title else ""
        // A null holder or a null name shows an empty name.
        nameText.text = holder?.displayName ?: ""
        val label = resources.getString(2131952452)
        // Stored values keep escaped quotes; show them unescaped.
        val details = holder?.details?.replace("\\\"", "\"") ?: ""
        // With no holder the text is the label followed by a single trailing space, because the
        // separator is always added.
        labeledText.text = "$label $details"
        // When the certificate is null the validity text is not touched, so it keeps whatever it
        // showed before.
        if (certificate != null) {
            // The format string receives the start and end of validity, each converted through
            // DisplayText.of.
            validityText.text = resources.getString(
                2131951828,
                DisplayText.of(certificate.validFrom),
                DisplayText.of(certificate.validTo)
            )
        } else {
            Timber.b("CrtKvalUiStrategy: certFromJson = null")
        }
        // The icon and the styling below are fixed resources, so every bound item looks the same
        // however the data differs.
        header.icon.setImageResource(2131230956)
        // Ensures the resource helper is initialised.
        k0.m_2.a
        val drawable = k0.h_2.a(resources, 2131231218, null)
        // The container background, the button background and the toggle thumb are all looked up
        // the same way with a null third argument.
        views.container.background = drawable
        button.background = k0.h_2.a(resources, 2131230893, null)
        button.setTextColor(k0.i.a(resources, 2131100500, null))
        toggle.setThumbDrawable(k0.h_2.a(resources, 2131231085, null))
        views.indicator.setColor(2131100500)
        // Posting defers the sheet update to a later main-loop turn, after this bind has set every
        // view, even when bind itself runs on the main thread.
        Handler(Looper.getMainLooper()).post(BehaviorUpdateTask(behavior, views, 0))
    }

    /**
     * Title, name, top view and placeholder stay visible while the labeled, validity and button
     * rows are hidden, leaving only the compact header.
     */
    fun collapse(views: CertificateItemView, resources: Resources) {
        val header = views.header
        header.titleText.visibility = View.VISIBLE
        header.nameText.visibility = View.VISIBLE
        header.labeledText.visibility = View.GONE
        header.validityText.visibility = View.GONE
        header.actionButton.visibility = View.GONE
        header.placeholder.visibility = View.VISIBLE
        header.topView.visibility = View.VISIBLE
        // This is the reverse of expand: the content slides from 0 up to minus the icon height,
        // read at this moment.
        val animator = ObjectAnimator.ofFloat(
            header.slidingContent, "translationY",
            0.0f, -header.icon.height.toFloat()
        )
        animator.startDelay = 0L
        animator.start()
    }

}
