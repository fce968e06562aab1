/*
 * Pairs each toolbar action with its drawable; @Keep preserves the enum under code shrinking.
 */
package me.sign.ui.base.legacy.base.toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import me.sign.R

@Keep
enum class ToolbarActionItem(
    @get:DrawableRes val drawable: Int
) {
    EYE(R.drawable.ic_eye), SHARE(R.drawable.ic_share);
}
