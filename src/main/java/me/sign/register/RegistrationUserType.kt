/*
 * Maps each registration user type to a string name. parse returns the matching constant and
 * throws NoSuchElementException for an unknown name.
 */
package me.sign.register

import androidx.annotation.Keep

@Keep
enum class RegistrationUserType(val strName: String) {
    PHYSICAL("human"),
    INDIVIDUAL("individual"),
    COMPANY("company"),
    ;

    companion object Companion {

        fun parse(userType: String): RegistrationUserType =
            values().first { it.strName == userType }
    }
}
