/*
 * Listeners use the fragment as lifecycle owner, so results arrive only while it is started and
 * registration ends when it is destroyed.
 */
package app.credential.util

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment result listeners on the parent fragment manager, tied to the fragment's lifecycle.
 */
object FragmentResultHelper {
    @JvmStatic
    fun setResultListener(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Any?) {
        // Registering the same key again replaces the earlier listener; the lambda's return value
        // is ignored.
        fragment.parentFragmentManager.setFragmentResultListener(requestKey, fragment) { key, bundle ->
            listener(key, bundle)
        }
    }

    @JvmStatic
    fun listen(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Any?) =
        setResultListener(fragment, requestKey, listener)
}
