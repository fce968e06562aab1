/*
 * Home-slot icons; BACK_ARROW and CLOSE navigate back in BasePresenterActivity, MENU does nothing.
 */
package me.sign.base.toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import me.sign.R

@Keep
enum class ToolbarHomeItem(@DrawableRes val drawable: Int) {
    BACK_ARROW(R.drawable.ic_navigation_back),
    CLOSE(R.drawable.ic_close_blue),
    MENU(R.drawable.ic_menu)
}
