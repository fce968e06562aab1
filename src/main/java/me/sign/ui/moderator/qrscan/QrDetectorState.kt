/*
 * Holds the on and off values for ModeratorQrScanFragment.detectorState.
 */
package me.sign.ui.moderator.qrscan

import androidx.annotation.Keep

@Keep
enum class QrDetectorState { DETECTION_OFF, DETECTION_ON }
