/*
 * Shows a header row whose subtitle is filled from a string resource id.
 */
package items

import me.sign.R
import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem

import app.ui.binding.GroupTextBinding

class TitleItem(private val textResId: Int) : BindableItem<ViewBinding>() {
    private val clickable = false
    private val clickListener: View.OnClickListener? = null

    override fun getLayout(): Int = R.layout.group_text

    override fun bind(binding: ViewBinding, position: Int) {
        val groupTextBinding = binding as GroupTextBinding
        // setText with an Int treats textResId as a string resource id, so any other value fails
        // at bind.
        groupTextBinding.subtitle.setText(this.textResId)
        // Visibility and listeners are only touched when clickable is true; otherwise the layout
        // keeps its own values.
        if (this.clickable) {
            groupTextBinding.group.visibility = View.VISIBLE
            groupTextBinding.group.setOnClickListener(this.clickListener)
            groupTextBinding.title.setOnClickListener(this.clickListener)
        }
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return GroupTextBinding.bind(view)
    }
}
