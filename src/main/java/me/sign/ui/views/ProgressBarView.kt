/*
 * Wraps an inflated progress frame and switches it between VISIBLE and GONE, and it reports the
 * frame as showing only when it is VISIBLE. setColor tints the indeterminate spinner from a colour
 * resource. It uses BlendModeColorFilter on Android Q and newer, and the older PorterDuff
 * setColorFilter below that.
 */
package me.sign.ui.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import app.ui.binding.ProgressFrameBinding
import androidx.core.content.ContextCompat

class ProgressBarView : FrameLayout {

    private val binding: ProgressFrameBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ProgressFrameBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    fun setVisible(value: Boolean) {
        // GONE rather than INVISIBLE, so a hidden frame takes no layout space.
        binding.progressFrame.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun showProgress() {
        binding.progressFrame.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressFrame.visibility = View.GONE
    }

    fun isProgressShowing(): Boolean {
        // Any state other than VISIBLE counts as not showing.
        return binding.progressFrame.visibility == View.VISIBLE
    }

    /**
     * The argument is a colour resource id, resolved through ContextCompat.getColor on each call.
     * SRC_IN replaces the drawable's colour while keeping its alpha shape.
     */
    fun setColor(@ColorRes color: Int) {
        // This covers the deprecated setColorFilter call used in the pre-Q branch.
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.progress.indeterminateDrawable.colorFilter =
                BlendModeColorFilter(ContextCompat.getColor(context, color), BlendMode.SRC_IN)
        } else {
            binding.progress.indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
        }
    }
}
