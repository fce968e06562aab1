/*
 * Reacts to the fragment's bottom sheet settling expanded or collapsed by swapping the toolbar
 * badge icon and asking the transition helper to restyle the screen binding. lastState filters
 * repeated callbacks so each state's work runs once per change.
 */
package app.documents.detail

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import app.ui.binding.SettingsScreenBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import me.sign.R
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

class SheetStateCallback(
    private val fragment: DocumentsDetailFragment,
) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Starts at 0, which matches neither handled state, so the first expanded or collapsed event
     * that finds a toolbar takes effect; other states never overwrite it.
     */
    private var lastState: Int = 0

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val f = fragment
        // Without a binding and toolbar the event is dropped and lastState stays unchanged.
        val toolbar = f.binding?.toolbarBinding ?: return
        val badge = toolbar.badgeImage
        // 3 = expanded, 4 = collapsed
        when (newState) {
            3 -> if (newState != lastState) {
                lastState = newState
                badge.setImageDrawable(
                    AppCompatResources.getDrawable(toolbar.root.context, R.drawable.ic_btn_expanded_18dp),
                )
                f.transitionHelper?.showExpanded(
                    f.requireBinding() as SettingsScreenBinding,
                    f.requireContext().resources,
                )
            }

            4 -> if (newState != lastState) {
                lastState = newState
                badge.setImageDrawable(
                    AppCompatResources.getDrawable(toolbar.root.context, R.drawable.ic_btn_collapsed_18dp),
                )
                f.transitionHelper?.showCollapsed(
                    f.requireBinding() as SettingsScreenBinding,
                    f.requireContext().resources,
                )
            }
        }
    }
}
