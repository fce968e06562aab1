/*
 * A plain holder that exposes its two constructor dependencies as read-only properties and does no
 * work of its own.
 */
package moderator

import app.remote.api.ModeratorApi
import app.user.UserPrefsRepository

/**
 * The moderator API and the user preferences, which the moderator's activation of a user needs
 * (CertChainTask kind 5).
 */
class ModeratorRepository(
    moderatorApi: ModeratorApi,
    userPrefsRepository: UserPrefsRepository,
) {
    val api: ModeratorApi = moderatorApi
    val userPrefs: UserPrefsRepository = userPrefsRepository
}
