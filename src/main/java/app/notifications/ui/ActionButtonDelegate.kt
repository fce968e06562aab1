/*
 * A Groupie list item that inflates the connection-required layout through ImageTextsBinding and
 * sends taps on its imageTextRow to a ClickHandler of kind 14 that holds this item.
 */
package app.notifications.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.xwray.groupie.viewbinding.BindableItem
import me.sign.R
import app.di.ClickHandler
import app.ui.binding.ImageTextsBinding

class ActionButtonDelegate(
    val fragment: Fragment
) : BindableItem<ImageTextsBinding>() {

    override fun getLayout(): Int {
        return R.layout.fragment_connection_required
    }

    override fun bind(binding: ImageTextsBinding, position: Int) {
        // A new listener is made on each bind, so a recycled row always refers to the item now
        // bound to it.
        val actionButtonsClickListener = ClickHandler(14, this)
        binding.imageTextRow.setOnClickListener(actionButtonsClickListener)
    }

    override fun initializeViewBinding(view: View): ImageTextsBinding {
        val binding = ImageTextsBinding.bind(view)
        return binding
    }

}
