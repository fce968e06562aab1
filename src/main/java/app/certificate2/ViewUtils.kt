/*
 * Provides static wrappers for visibility, enabled state, text and click listeners. Several names
 * are aliases that end in the same two visibility calls.
 */
package app.certificate2

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Small view helpers shared by screens and presenters.
 */
object ViewUtils {
    @JvmStatic fun show(view: View) { view.visibility = View.VISIBLE }
    /**
     * GONE also removes the view from layout, unlike INVISIBLE, so neighbouring views move into
     * its space.
     */
    @JvmStatic fun hide(view: View) { view.visibility = View.GONE }
    @JvmStatic fun showView(view: View) = show(view)
    @JvmStatic fun hideView(view: View) = hide(view)
    @JvmStatic fun expand(view: View) = show(view)
    @JvmStatic fun collapse(view: View) = hide(view)

    @JvmStatic fun disable(view: View) { view.isEnabled = false }

    @JvmStatic fun textOf(view: TextView): String = view.text.toString()

    @JvmStatic fun clearError(view: TextView) { view.error = null }

    @JvmStatic fun getString(binding: ViewBinding, resId: Int): String = binding.root.context.getString(resId)

    /**
     * Each call replaces any earlier click listener on the view; setClickListener discards
     * whatever the lambda returns.
     */
    @JvmStatic fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClickListener { onClick(it) }
    @JvmStatic fun setClickListener(view: View, onClick: (View) -> Any?) = view.setOnClickListener { onClick(it) }
}
