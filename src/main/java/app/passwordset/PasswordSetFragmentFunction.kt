package app.passwordset

import org.koin.core.parameter.parametersOf
import me.sign.R
import me.sign.ui.passwordset.PasswordSetFragment

/**
 * Case 0 yields the settings title string, and any other index returns
 * parametersOf(fragment).
 */
internal class PasswordSetFragmentFunction(private val fragment: PasswordSetFragment, private val caseIndex: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> fragment.getString(R.string.settingsTitle)
            else -> parametersOf(fragment)
        }
    }
}
