/*
 * current is looked up through Koin on every read, so it always reflects the holder's present PIN.
 */
package app.session

import app.user.UserPinCodeHolder
import org.koin.java.KoinJavaComponent

/**
 * The unlocked session: the PIN code held in memory, or null once it is cleared (timeout, exit).
 */
object SessionHolder {
    val current: String?
        get() = KoinJavaComponent.get<UserPinCodeHolder>(UserPinCodeHolder::class.java).getPinCode()
}
