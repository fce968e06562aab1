/*
 * Returns Any?, so callers must cast. Each call repeats the Koin lookup, which throws if no
 * definition of that type is registered.
 */
package app.auth.pin

import app.di3.SettingsRepository
import app.di8.SessionApiHolder
import me.sign.ui.frompasstopin.FromPassToPinFragment
import org.koin.android.ext.android.get

/**
 * Koin lookups of FromPassToPinFragment.
 * Kind 0 = the SMS consent client, any other kind = the session (SMS) API.
 */
class FromPassToPinProvider(val fragment: FromPassToPinFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.get<SettingsRepository>()
        else -> fragment.get<SessionApiHolder>()
    }
}
