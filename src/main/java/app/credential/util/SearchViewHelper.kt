/*
 * Sets a SearchView's iconified default to false, so its query field shows expanded instead of
 * collapsing to an icon.
 */
package app.credential.util

import androidx.appcompat.widget.SearchView

/**
 * Shows a list screen's search view as an open text field rather than an icon.
 */
object SearchViewHelper {
    @JvmStatic
    fun setup(searchView: SearchView) {
        searchView.setIconifiedByDefault(false)
    }
}
