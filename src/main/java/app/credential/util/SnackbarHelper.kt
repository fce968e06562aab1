/*
 * Shows a long Snackbar anchored on the given view; the Fragment is needed only when the message
 * comes as a string resource.
 */
package app.credential.util

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a long snackbar with a screen's message on one of its views.
 */
object SnackbarHelper {
    @JvmStatic
    fun show(fragment: Fragment, view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * getString needs the fragment attached to a context; a detached fragment throws
     * IllegalStateException here.
     */
    @JvmStatic
    fun show(fragment: Fragment, view: View, messageRes: Int) = show(fragment, view, fragment.getString(messageRes))
}
