package app.rebind

import org.koin.core.parameter.parametersOf
import me.sign.R
import me.sign.ui.rebind.RebindFragment

internal class RebindLambda(
    private val fragment: RebindFragment,
    private val kind: Int
) :
    () -> Any? {
    override fun invoke(): Any? {
        // kind 0 yields the empty-list message text; any other kind returns parametersOf for the
        // fragment.
        return when (kind) {
            0 -> {
                fragment.getString(R.string.decrypt_list_empty)
            }

            else -> {
                parametersOf(fragment)
            }
        }
    }
}
