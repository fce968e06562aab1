package app.notification

import O2.a7_2
import app.fragments.FragmentHolder
import app.keyrelease.ReleasedKeyStore
import app.user.UserPinCodeHolder
import kotlin.jvm.internal.Lambda
import me.sign.ui.notificationapp.NotificationFragment

/**
 * Each kind looks up one type through a7_2.a(fragment): 0 ReleasedKeyStore, 1 ReadyState, 2
 * UserPinCodeHolder, anything else FragmentHolder.
 */
class KoinServiceProvider(
    val fragment: NotificationFragment,
    val kind: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> a7_2.a(fragment).a(null, ReleasedKeyStore::class, null)
            1 -> a7_2.a(fragment).a(null, ReadyState::class, null)
            2 -> a7_2.a(fragment).a(null, UserPinCodeHolder::class, null)
            else -> a7_2.a(fragment).a(null, FragmentHolder::class, null)
        }
    }
}
