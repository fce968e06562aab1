/*
 * Sets up a Material navigation drawer when it is constructed: the item icon size is 16dp
 * converted to pixels, the logo header is inflated and bound, the settings menu is inflated, icon
 * tinting is turned off, and the item background and text colors are applied. The header binding
 * and a mutable menu state are exposed for other code to read and set.
 */
package me.sign.ui.documents.left_drawer_layout.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.android.material.navigation.NavigationView
import app.ui.binding.ContentListBinding
import me.sign.R
import app.navigation.state.NavigationMenuState

class MainNavigationView(context: Context, attrs: AttributeSet?) : NavigationView(context, attrs) {
    val binding: ContentListBinding
    var state: NavigationMenuState? = null

    /**
     * Keep stops code shrinking from renaming or removing these constants, so their names stay as
     * declared.
     */
    @Keep
    enum class MainNavigationViewItem {
        INCOMING_REQUESTS, OUTCOMING_REQUESTS, MAIN, SETTINGS, ACTIVATE_CLIENT, DECRYPT_REQUESTS, AUTH, SUPPORT
    }

    init {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.1, 16 × 1.1 =
        // 17.6, plus 0.5 gives 18.1, which truncates to 18.
        setItemIconSize((16 * context.resources.displayMetrics.density + 0.5f).toInt())
        binding = ContentListBinding.bind(inflateHeaderView(R.layout.partial_logo))
        inflateMenu(R.menu.settings_navigation_menu)
        // A null tint list makes the menu icons draw in their own drawable colors instead of one
        // shared tint.
        itemIconTintList = null
        setItemBackgroundResource(R.drawable.drawer_item_background)
        itemTextColor = ContextCompat.getColorStateList(context, R.color.colorMainItemText)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
