package app.passwordset

import app.certificate2.ObjectArrays
import me.sign.R
import me.sign.ui.passwordset.PasswordSetFragment

/**
 * Case 0 yields the settings title string, and any other index returns
 * ObjectArrays.ofObjects(fragment).
 */
internal class PasswordSetFragmentFunction(private val fragment: PasswordSetFragment, private val caseIndex: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> fragment.getString(R.string.settingsTitle)
            else -> ObjectArrays.ofObjects(fragment)
        }
    }
}
