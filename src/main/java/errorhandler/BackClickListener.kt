/*
 * The result is set before popBackStack, so a listener for that key in the same manager gets an
 * empty Bundle. The clicked view is ignored.
 */
package errorhandler

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Closes the error screen and tells the screen below (through the fragment result
 * ERROR_HANDLER_DIALOG_REQUEST_KEY) that it was dismissed.
 */
class BackClickListener(val binding: ViewBinding?, val fragment: Fragment) : View.OnClickListener {
    constructor(fragment: Fragment) : this(null, fragment)

    override fun onClick(v: View) {
        val fm = fragment.parentFragmentManager
        fm.setFragmentResult("ERROR_HANDLER_DIALOG_REQUEST_KEY", Bundle())
        fm.popBackStack()
    }
}
