/*
 * Implements a Sentry scope callback: when run, it attaches the legacy user, QR text and
 * legacy-prefs flag as scope extras, then captures one message.
 */
package app.core

import app.user.UserPrefsRepository
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse

/**
 * Reports a legacy-user migration whose stored user or QR code did not read back.
 */
class SentryScopeAction(
    val user: UserStatusAndKeyRequestsResponse?,
    val qr: String?,
    val userPrefs: UserPrefsRepository
) : ScopeCallback {
    override fun run(scope: IScope) {
        // toString() on a null user or QR records the text "null" instead of failing.
        scope.setExtra("legacy_user", user.toString())
        scope.setExtra("legacy_qr", qr.toString())
        scope.setExtra("use_legacy_prefs", userPrefs.isLegacyPrefsEnabled().toString())
        Sentry.captureMessage("Legacy user migration failed")
    }
}
