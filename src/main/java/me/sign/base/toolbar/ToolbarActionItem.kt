/*
 * Toolbar action buttons, each with its icon drawable.
 */
package me.sign.base.toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import me.sign.R

@Keep
enum class ToolbarActionItem(@DrawableRes val drawable: Int) {
    EYE(R.drawable.eye)
}
