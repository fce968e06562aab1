/*
 * Keeps the current PIN in memory as a char array that setPinCode sets and clearPinCode drops.
 * getPinCode returns it only when it is not blank, and requirePinCode throws
 * PinCodeRequiredException otherwise.
 */
package app.user

import timber.log.Timber

class UserPinCodeHolder {

    private var pinCode: CharArray? = null

    private val tag = UserPinCodeHolder::class.java.simpleName

    init {
        Timber.tag(tag).i("UserPinCodeHolder create new instance")
    }

    fun clearPinCode() {
        Timber.tag(tag).i("clearPinCode() called, currentIsEmpty=${pinCode?.isEmpty()}")
        pinCode = null
    }

    fun getPinCode(): String? {
        Timber.tag(tag).i("getPinCode::isEmpty=${pinCode?.isEmpty()}")
        // A whitespace-only PIN is treated as no PIN, so "  " yields null.
        return pinCode?.let { String(it) }?.takeIf { it.isNotBlank() } ?: run {
            Timber.d("UserPinImpl: Pin required but it was null")
            null
        }
    }

    fun isGalreTix(): Boolean {
        // Only emptiness is checked here, so a whitespace-only PIN counts as set even though
        // getPinCode returns null for it.
        val isSet = pinCode?.isNotEmpty() == true
        Timber.tag(tag).i("isGalreTix::isSet=$isSet")
        return isSet
    }

    fun requirePinCode(): String {
        Timber.tag(tag).i("requirePinCode::isEmpty=${pinCode?.isEmpty()}")
        return getPinCode() ?: throw PinCodeRequiredException("Pin code was required but was null!")
    }

    fun setPinCode(pinCode: String) {
        Timber.tag(tag).i("setPinCode::newIsEmpty=${pinCode.isEmpty()}")
        this.pinCode = pinCode.toCharArray()
    }
}
