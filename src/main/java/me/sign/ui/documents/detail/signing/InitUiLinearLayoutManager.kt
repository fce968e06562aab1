package me.sign.ui.documents.detail.signing

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Overrides canScrollVertically() to return true for every instance, regardless of orientation.
 */
class InitUiLinearLayoutManager(context: Context?, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    override fun canScrollVertically(): Boolean = true
}
