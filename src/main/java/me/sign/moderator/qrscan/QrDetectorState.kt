/*
 * Holds whether QR detection is on or off; @Keep stops shrinkers removing or renaming it.
 */
package me.sign.moderator.qrscan

import androidx.annotation.Keep

@Keep
enum class QrDetectorState {
    DETECTION_OFF, DETECTION_ON
}
