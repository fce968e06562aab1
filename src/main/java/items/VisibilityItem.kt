/*
 * Shows an empty frame whose visibility can be switched at any time. The flag is stored on the
 * item, and bind applies it to the current view.
 */
package items

import me.sign.R
import android.view.View
import androidx.viewbinding.ViewBinding

import app.ui.binding.FrameRootBinding

class VisibilityItem(private var visibility: Boolean) : ListItem() {
    private var binding: FrameRootBinding? = null

    override fun initializeViewBinding(view: View): ViewBinding {
        return FrameRootBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.frame_root
    }

    override fun bind(b: ViewBinding, position: Int) {
        this.binding = b as FrameRootBinding
        setVisible(this.visibility)
    }

    /**
     * Always true, so filtering by search text never removes this row.
     */
    override fun matches(pattern: String): Boolean = true

    /**
     * Before the first bind, this only records the flag, and the next bind applies it.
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
