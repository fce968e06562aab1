/*
 * Pads the binding's root view so content starts below the status bar and ends above the keyboard,
 * with left and right padding set to zero.
 */
package app.insets

import android.view.View
import android.view.WindowInsets
import androidx.viewbinding.ViewBinding

class InsetsPaddingListener(private val view: ViewBinding) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsets): WindowInsets {
        val imeInsets = windowInsets.getInsets(WindowInsets.Type.ime())
        val statusBarInsets = windowInsets.getInsets(WindowInsets.Type.statusBars())

        view.root.setPadding(
            0,
            statusBarInsets.top,
            0,
            imeInsets.bottom
        )

        // Insets are passed on unchanged, not consumed.
        return windowInsets
    }

}
