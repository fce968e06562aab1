package push.messaging

import app.documents.EncryptedDocumentsFetcher as NotificationRepository
import app.documents.DocumentsFetcher as PushRepository
import app.fragments.StateHolder
import app.user.PinCodeStore
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.sync2.FetchStatusRepository
import me.sign.notifications.PushMessagingService
import org.koin.android.ext.android.get

class PushServiceLocator(val service: PushMessagingService, val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Index picks the type: 0 gives prefs, 1 the pin store, 2 PrefsManager, 3 push, 4
        // notifications, 5 fetch status and 6 the pin holder. Any other value gives StateHolder.
        return when (index) {
            // Each call resolves from the service's scope again, so the instance is whatever that
            // scope provides.
            0 -> service.get<UserPrefsRepository>()
            1 -> service.get<PinCodeStore>()
            2 -> service.get<PrefsManager>()
            3 -> service.get<PushRepository>()
            4 -> service.get<NotificationRepository>()
            5 -> service.get<FetchStatusRepository>()
            6 -> service.get<UserPinCodeHolder>()
            else -> service.get<StateHolder>()
        }
    }
}
