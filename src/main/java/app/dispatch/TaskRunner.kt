/*
 * Runs one of five UI or camera actions chosen by kind, casting target and payload to whatever
 * that branch expects, so a mismatched pair fails with a ClassCastException. Kind 3 shows a list
 * dialog of checks, kind 5 fills three included layouts with icons and labels and starts their
 * animations, kind 16 binds a camera preview and image analysis, kind 28 binds the sheet
 * appearance helper, and any other kind shows a confirmation dialog. No state is kept between
 * calls.
 */
package app.dispatch

import android.graphics.drawable.AnimatedVectorDrawable
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.addressbook.DialogClickListener
import app.ui.binding.CameraPreviewBinding
import app.ui.binding.MainContentBinding
import app.ui.binding.SettingsScreenBinding
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.util.concurrent.ListenableFuture
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import sheet.SheetAppearanceHelper
import timber.log.Timber

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [payload].
 */
class TaskRunner(
  val kind: Int,
  val target: Any,
  val payload: Any,
) : Runnable {

  override fun run() {
    // Only 3, 5, 16 and 28 are matched explicitly, so any other value, such as 0, reaches the else
    // branch, which needs a DocumentsDetailFragment target and a () -> Unit payload.
    when (kind) {
        3 -> {
            val fragment = target as SmevCheckFragment
            val binding = fragment.getBinding()
            // When either the binding or statusViewHelper is null, the branch does nothing and no
            // dialog appears.
            if (binding != null) {
                val statusView = fragment.statusViewHelper
                if (statusView != null) {
                    statusView.showListDialog(binding as MainContentBinding, fragment, (payload as app.selletor.check.UiState).checks)
                }
            }
        }
        5 -> {
            // Returns without touching the views when the fragment has no context, which avoids
            // resolving drawables without one.
            val context = (target as Fragment).context ?: return
            val binding = payload as MainContentBinding
            val threeStepsLayout = binding.includedTwo
            val oneCoffeeLayout = binding.includedThree
            val threeCoffeeLayout = binding.includedOne

            threeStepsLayout.iconView.setImageDrawable(ContextCompat.getDrawable(context, 2131231036));
            oneCoffeeLayout.iconView.setImageDrawable(ContextCompat.getDrawable(context, 2131230959));
            threeCoffeeLayout.iconView.setImageDrawable(ContextCompat.getDrawable(context, 2131230997));

            threeStepsLayout.labelView.setText(2131952523);
            oneCoffeeLayout.labelView.setText(2131952524);
            threeCoffeeLayout.labelView.setText(2131952522);

            (threeStepsLayout.imageView.getDrawable() as? AnimatedVectorDrawable)?.start()
            (oneCoffeeLayout.imageView.getDrawable() as? AnimatedVectorDrawable)?.start()
            (threeCoffeeLayout.imageView.getDrawable() as? AnimatedVectorDrawable)?.start()

            // Runs after the animations were started, so when this drawable resolves, all three
            // image views are switched away from the drawables that were just animated.
            val statusDrawable = ContextCompat.getDrawable(context, 2131231045);
            if (statusDrawable != null) {
                threeStepsLayout.imageView.setImageDrawable(statusDrawable);
                oneCoffeeLayout.imageView.setImageDrawable(statusDrawable);
                threeCoffeeLayout.imageView.setImageDrawable(statusDrawable);
            }
        }
        16 -> {
        // Future.get() blocks the calling thread until the provider is ready, and a failed future
        // throws here, outside the try block below.
        val signal = (payload as ListenableFuture<*>).get() as ProcessCameraProvider
        val fragment = target as QRScanFragment
        fragment.cameraProvider = signal

        val preview = Preview.Builder().build()
        preview.setSurfaceProvider((fragment.requireBinding() as CameraPreviewBinding).previewView.getSurfaceProvider())

            val analysis = ImageAnalysis.Builder().build()
            val executor = fragment.executor
            // Without an executor the analysis use case gets no analyzer but is still bound with
            // the preview.
            if (executor != null) {
                analysis.setAnalyzer(executor, fragment.presenter)
            }
        // Binding errors, for example an unavailable back camera, are logged and not rethrown, so
        // run() returns normally.
        try {
        fragment.cameraProvider?.bindToLifecycle(fragment, CameraSelector.DEFAULT_BACK_CAMERA, preview
        , analysis)
        } catch (e: Exception) {
        Timber.e(e)
        }

        }
        28 -> {
        val binding = target as DocumentsDetailFragment
        val state = binding.bottomSheetBehavior
        // Nothing is bound while bottomSheetBehavior is null.
        if (state != null) {
                val settingsBinding = binding.requireBinding() as SettingsScreenBinding
                val resources = binding.requireActivity().resources
                (payload as SheetAppearanceHelper).bind(settingsBinding, resources, state, null, null)
        }
        }
        else -> {
        val fragment = target as DocumentsDetailFragment
        val builder = MaterialAlertDialogBuilder(
                fragment.requireActivity(), 2132017498
        )
        builder.setMessage(2131952098)
        // The payload callback is handed to DialogClickListener together with the fragment and the
        // value 3.
        builder.setPositiveButton(2131951703, DialogClickListener(fragment, payload as () -> Unit, 3))
        val dismissListener = DialogDismissListener(13)
        builder.setNegativeButton(2131951706, dismissListener)
        val dialog = builder.create()
        // The show listener is given the dialog itself, so it can reach the dialog once it is
        // displayed.
        dialog.setOnShowListener(DialogShowListener(dialog))
        dialog.show()
        }
    }
}
}
