package push.messaging

import app.core.NotificationRepository
import app.core.PushRepository
import app.credential.util.KoinAccess
import app.fragments.StateHolder
import app.user.PinCodeStore
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.sync2.FetchStatusRepository
import me.sign.notifications.PushMessagingService

class PushServiceLocator(val service: PushMessagingService, val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Index picks the type: 0 gives prefs, 1 the pin store, 2 PrefsStore, 3 push, 4
        // notifications, 5 fetch status and 6 the pin holder. Any other value gives StateHolder.
        return when (index) {
            // Each call resolves from the service's scope again, so the instance is whatever that
            // scope provides.
            0 -> KoinAccess.getScope(service).get(null, UserPrefsRepository::class, null)
            1 -> KoinAccess.getScope(service).get(null, PinCodeStore::class, null)
            2 -> KoinAccess.getScope(service).get(null, PrefsStore::class, null)
            3 -> KoinAccess.getScope(service).get(null, PushRepository::class, null)
            4 -> KoinAccess.getScope(service).get(null, NotificationRepository::class, null)
            5 -> KoinAccess.getScope(service).get(null, FetchStatusRepository::class, null)
            6 -> KoinAccess.getScope(service).get(null, UserPinCodeHolder::class, null)
            else -> KoinAccess.getScope(service).get(null, StateHolder::class, null)
        }
    }
}
