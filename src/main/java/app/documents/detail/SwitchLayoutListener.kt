/*
 * A global layout listener that caps the max width of both switches at the sign container's width,
 * checked again on every layout pass.
 */
package app.documents.detail

import android.view.ViewTreeObserver
import app.ui.binding.SettingsScreenBinding

/**
 * Runs on every layout pass of the sign container and keeps both switches within its width.
 */
class SwitchLayoutListener(val kind: Int, val binding: SettingsScreenBinding) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The width is read on each pass, so a resized container updates both switches.
        val width = binding.container.width
        // Setting the same width again would ask for another layout pass, and so on every frame.
        if (binding.firstSwitch.maxWidth != width) binding.firstSwitch.maxWidth = width
        if (binding.secondSwitch.maxWidth != width) binding.secondSwitch.maxWidth = width
    }
}
