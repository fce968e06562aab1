/*
 * Wraps an inflated toolbar panel and writes to its child views by id. The constructor sets the
 * back-button icon and, when a title is given, the title; the setters later change the title,
 * subtitle and action state. Every lookup uses findViewById with a safe call, so a view the panel
 * lacks is skipped silently rather than throwing.
 */
package app.work2

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.toolbar.ToolbarClickHandler
import me.sign.ui.base.legacy.base.toolbar.ToolbarActionItem
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem

/**
 * A screen's toolbar: the included panel view, its home item, an optional action item and title.
 * The home item's icon goes on the panel's back button (2131361844), the title on its label
 * (2131362688) and the subtitle on its second label (2131362626).
 */
class CipherSession(
    val view: View,
    val homeItem: ToolbarHomeItem,
    val actionItem: ToolbarActionItem? = null,
    val title: String? = null,
) {
    /**
     * Runs once at construction, so the view must already hold the panel's children.
     */
    init {
        view.findViewById<ImageButton>(2131361844)?.setImageResource(homeItem.drawable)
        // A null title leaves whatever text the label already has.
        if (title != null) {
            view.findViewById<TextView>(2131362688)?.text = title
        }
    }

    /** The panel's back button (2131361844) and its end image (2131362693). */
    val homeView: View? get() = view.findViewById(2131361844)

    /**
     * Both getters look the view up on every read instead of caching it.
     */
    val endView: View? get() = view.findViewById(2131362693)

    fun setTitle(title: String) {
        view.findViewById<TextView>(2131362688)?.text = title
    }

    fun setSubtitle(subtitle: String) {
        view.findViewById<TextView>(2131362626)?.text = subtitle
    }

    /**
     * Targets the same view as endView, so disabling the action also disables endView.
     */
    fun setActionEnabled(enabled: Boolean) {
        view.findViewById<View>(2131362693)?.isEnabled = enabled
    }

    /**
     * The typed callback is cast to (Any?) -> Unit to fit ToolbarClickHandler, which also receives
     * this session.
     */
    @Suppress("UNCHECKED_CAST")
    fun setOnHomeClick(onClick: (ToolbarHomeItem) -> Unit) {
        view.findViewById<View>(2131361844)?.setOnClickListener(ToolbarClickHandler(onClick as (Any?) -> Unit, this, 1))
    }
}
