package items

import android.view.View

import app.ui.binding.FrameRootBinding

class VisibilityItem(private var visibility: Boolean) : ListItem() {
    private var binding: FrameRootBinding? = null

    override fun h(view: View): v1.a_2 {
        return FrameRootBinding.bind(view)
    }

    override fun e(): Int {
        return R.layout.frame_root
    }

    override fun g(b: v1.a_2, position: Int) {
        this.binding = b as FrameRootBinding
        setVisible(this.visibility)
    }

    /**
     * Always matches, so filtering never removes this item.
     */
    override fun matches(pattern: String): Boolean = true

    /**
     * Stores the flag even before a bind, so the next g applies it.
     */
    fun setVisible(isVisible: Boolean) {
        this.visibility = isVisible
        this.binding?.let { binding ->
            binding.root?.let { rootView ->
                rootView.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }
}
