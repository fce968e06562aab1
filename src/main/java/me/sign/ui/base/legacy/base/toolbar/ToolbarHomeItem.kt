/*
 * Pairs each toolbar home-button variant with its drawable resource; @Keep keeps these constants
 * intact under code shrinking.
 */
package me.sign.ui.base.legacy.base.toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import me.sign.R

@Keep
enum class ToolbarHomeItem(
    @get:DrawableRes val drawable: Int
) {
    BACK_ARROW(R.drawable.ic_back),
    CLOSE(R.drawable.ic_close_18x18),
    MENU(R.drawable.ic_menu),
    NEW_BACK(R.drawable.ic_new_back),
}
