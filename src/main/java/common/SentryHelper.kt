/*
 * One call writes five string tags onto the scope it is given.
 */
package common

import io.sentry.IScope
import user.details.UserDetails

/**
 * Writes the active user's state into the Sentry scope as tags, so every report tells which user,
 * certificate and push token it came from.
 */
object SentryHelper {
    @JvmStatic
    fun fillScope(
        scope: IScope,
        activeUser: UserDetails?,
        hasCertInStore: Boolean,
        certificateValid: Boolean,
        pushToken: String?,
        legacyPrefsEnabled: Boolean
    ) {
        // A null user yields the tag text "null", because the safe call gives null and toString
        // turns that into the word; a null push token below gives "null" the same way.
        scope.setTag("user_id", activeUser?.id.toString())
        scope.setTag("has_cert_in_store", hasCertInStore.toString())
        scope.setTag("certificate_valid", certificateValid.toString())
        scope.setTag("push_token", pushToken.toString())
        scope.setTag("legacy_prefs_enabled", legacyPrefsEnabled.toString())
    }
}
