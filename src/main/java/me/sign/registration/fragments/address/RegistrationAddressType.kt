/*
 * Kinds of address a registration form may request; Parcelable so they fit in a Bundle.
 */
package me.sign.registration.fragments.address

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
enum class RegistrationAddressType : Parcelable {
    PASSPORT_REGISTRATION,
    COMPANY_LEGAL_ADDRESS,
    COMPANY_PHYSICAL_ADDRESS
}
