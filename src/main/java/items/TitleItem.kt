package items

import android.view.View

import app.ui.binding.GroupTextBinding

class TitleItem(private val textResId: Int) : j5.a_2() {
    /**
     * clickable is always false, so the group keeps its layout visibility and no listener is
     * attached.
     */
    private val clickable = false
    private val clickListener: View.OnClickListener? = null

    override fun e(): Int = R.layout.group_text

    override fun g(binding: v1.a_2, position: Int) {
        val groupTextBinding = binding as GroupTextBinding
        groupTextBinding.subtitle.setText(this.textResId)
        if (this.clickable) {
            groupTextBinding.group.visibility = View.VISIBLE
            groupTextBinding.group.setOnClickListener(this.clickListener)
            groupTextBinding.title.setOnClickListener(this.clickListener)
        }
    }

    override fun h(view: View): v1.a_2 {
        return GroupTextBinding.bind(view)
    }
}
