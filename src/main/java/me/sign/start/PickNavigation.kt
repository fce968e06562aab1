/*
 * Six named choices. @Keep stops code shrinking from removing or renaming them.
 */
package me.sign.start

import androidx.annotation.Keep

@Keep
enum class PickNavigation {
    REGISTER_HUMAN, REGISTER_INDIVIDUAL, REGISTER_COMPANY, ENTER_QR, ENTER_PHONE, ENTER_ESIA
}
