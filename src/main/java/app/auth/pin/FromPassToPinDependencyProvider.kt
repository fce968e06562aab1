/*
 * Returns Any?, so each caller casts to what its kind yields; for any kind other than 0, a new
 * ActionHandler(10, fragment) is built on every call.
 */
package app.auth.pin

import app.di2.ActionHandler
import me.sign.ui.frompasstopin.FromPassToPinFragment
import org.koin.core.parameter.parametersOf

/**
 * Kind 0 = the presenter's parameters (the fragment and the user id from "user_id_param", -1 when
 * absent), any other kind = the handler that puts a received SMS code into the form.
 */
class FromPassToPinDependencyProvider(val fragment: FromPassToPinFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // A missing arguments bundle and a missing key both give -1.
        0 -> parametersOf(fragment, fragment.arguments?.getInt("user_id_param", -1) ?: -1)
        else -> ActionHandler(10, fragment)
    }
}
