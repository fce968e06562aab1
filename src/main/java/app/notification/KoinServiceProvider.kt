package app.notification

import app.fragments.FragmentHolder
import app.keyrelease.ReleasedKeyStore
import app.user.UserPinCodeHolder
import kotlin.jvm.internal.Lambda
import me.sign.ui.notificationapp.NotificationFragment
import org.koin.android.ext.android.get

/**
 * Each kind looks up one type in the fragment's Koin scope: 0 ReleasedKeyStore, 1 ReadyState, 2
 * UserPinCodeHolder, anything else FragmentHolder.
 */
class KoinServiceProvider(
    val fragment: NotificationFragment,
    val kind: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.get<ReleasedKeyStore>()
            1 -> fragment.get<ReadyState>()
            2 -> fragment.get<UserPinCodeHolder>()
            else -> fragment.get<FragmentHolder>()
        }
    }
}
