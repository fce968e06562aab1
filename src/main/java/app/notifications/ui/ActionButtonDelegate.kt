package app.notifications.ui

import android.view.View
import androidx.fragment.app.x_2
import app.R
import app.di.ClickHandler
import app.ui.binding.ImageTextsBinding

/**
 * Row that puts a single click handler on its whole content area.
 */
class ActionButtonDelegate(
    val context: x_2
) : j5.a_2<ImageTextsBinding>() {

    override fun e(): Int {
        return R.layout.fragment_connection_required
    }

    override fun g(binding: ImageTextsBinding, position: Int) {
        // The handler gets this delegate, from which it can reach the fragment.
        val actionButtonsClickListener = ClickHandler(14, this)
        binding.contentLayout.setOnClickListener(actionButtonsClickListener)
    }

    override fun h(view: View): ImageTextsBinding {
        val binding = ImageTextsBinding.bind(view)
        return binding
    }

}
