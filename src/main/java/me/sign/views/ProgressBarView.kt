/*
 * A FrameLayout wrapping an inflated overlay whose visibility is its only state: shown as VISIBLE,
 * hidden as GONE, and reported visible only while VISIBLE.
 */
package me.sign.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import bindingutils.inflateViewBinding
import databinding.ProgressBarBinding

class ProgressBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding: ProgressBarBinding = inflateViewBinding()

    fun showProgress() {
        binding.progressOverlay.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressOverlay.visibility = View.GONE
    }

    fun isProgressVisible() = binding.progressOverlay.visibility == View.VISIBLE

    /**
     * Same effect as showProgress or hideProgress, chosen by the flag.
     */
    fun setVisible(isVisible: Boolean) {
        binding.progressOverlay.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
