package me.sign.ui.documents.detail.signing

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Overrides e() to return true for every instance, regardless of orientation.
 */
class InitUiLinearLayoutManager(orientation: Int) : LinearLayoutManager(orientation) {
    override fun e(): Boolean = true
}
