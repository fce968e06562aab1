/*
 * A ConstraintLayout that inflates VpnNotifyBinding when constructed and exposes that binding so
 * callers can reach its child views directly.
 */
package me.sign.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.inflateViewBinding
import databinding.VpnNotifyBinding

class VpnNotifyView(
    context: Context, attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {
    val binding: VpnNotifyBinding = inflateViewBinding()
    companion object {
        private const val defaultValue = 0x0
    }
}
