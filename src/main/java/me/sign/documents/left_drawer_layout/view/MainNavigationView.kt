/*
 * A NavigationView that sets itself up once at construction: item icons are sized to 16dp, and
 * viewModel holds the NavigationHeaderBinding that b_2.a builds from the inflated nav_header_main
 * header. The main_viewer_menu resource is passed to c, and items get no icon tint, a
 * selected-item background and a selected-item text colour.
 */
package me.sign.documents.left_drawer_layout.view

import a9.b_2
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.camera.core.d_2
import com.google.android.material.navigation.NavigationView
import databinding.NavigationHeaderBinding
import me.sign.R
import navigation.NavigationState

class MainNavigationView(
    context: Context,
    attributeSet: AttributeSet?

) : NavigationView(context, attributeSet) {

    var state: NavigationState? = null

    val viewModel: NavigationHeaderBinding

    init {
        // Icon size is 16dp converted to pixels
        val maxHeight = 16
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before the integer cut rounds to the nearest pixel: density 2.0 gives 32.5,
        // so 32 px, and density 1.5 gives 24.5, so 24 px.
        setItemIconSize((maxHeight * scale + 0.5f).toInt())
        viewModel = b_2.a(NavigationHeaderBinding::class, inflateHeaderView(R.layout.nav_header_main))
        c(R.menu.main_viewer_menu)
        itemIconTintList = null
        setItemBackgroundResource(R.drawable.drawer_background_selected_item)
        itemTextColor = d_2.h(context, R.color.drawer_text_selected_item)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    @Keep
    enum class MainNavigationViewItem {
        INCOMING_REQUESTS,
        OUTCOMING_REQUESTS,
        MAIN,
        SETTINGS,
        ACTIVATE_CLIENT,
        DECRYPT_REQUESTS,
        AUTH
    }
}
