/*
 * Handles taps on the PIN entry screen, with the behavior fixed by the kind given at construction.
 * Kind 0 swaps the PIN error card for the number keyboard. Any other kind opens the profiles list,
 * but only when legacy prefs are off.
 */
package app.authpin

import android.view.View
import app.credential.util.ProfilesListLauncher
import app.certificate2.ViewUtils
import app.ui.binding.PasscodeEntryBinding2
import me.sign.ui.authpinscreen.AuthFragment
import timber.log.Timber

/**
 * Click listeners of AuthFragment.
 * Kind 0 = tap on the PIN error, any other kind = open the profiles list.
 */
class AuthErrorClickListener(val fragment: AuthFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val j = fragment
        when (kind) {
            0 -> {
                // Скрываем ошибку PIN-кода и показываем клавиатуру
                j.hideErrorMessage()
                // Both casts assume the fragment's binding is a PasscodeEntryBinding2; any other
                // binding type throws ClassCastException on tap.
                val cardView = (j.binding as PasscodeEntryBinding2).errorInputPinCode
                ViewUtils.hide(cardView)
                val numberKeyboardView = (j.binding as PasscodeEntryBinding2).keyboardLayout
                ViewUtils.show(numberKeyboardView)
            }
            else -> {
                // With legacy prefs enabled, the tap leaves only a debug log and nothing on screen
                // changes.
                if (!j.userPrefs.isLegacyPrefsEnabled()) {
                    ProfilesListLauncher.launch(j.C(), null)
                } else {
                    Timber.d("AuthActivity: Миграция с старой БД не удалась, список профилей не доступен")
                }
            }
        }
    }
}
