/*
 * Click listener that passes one binding item to onClick: kind 0 sends actionItem, and every other
 * kind sends homeItem.
 */
package app.toolbar

import android.view.View
import app.work2.CipherSession

class ToolbarClickHandler(
  @JvmField val onClick: (Any?) -> Unit,
  @JvmField val binding: CipherSession,
  @JvmField val kind: Int,
) : (View) -> Unit {
  override fun invoke(view: View) {
    when (kind) {
      0 -> onClick(binding.actionItem)
      1 -> onClick(binding.homeItem)
      2 -> onClick(binding.homeItem)
      else -> onClick(binding.homeItem)
    }
  }
}
