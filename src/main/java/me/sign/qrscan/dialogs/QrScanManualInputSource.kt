/*
 * Sources of manual QR input, with DIALOG_INFO as the only value; @Keep keeps the enum through
 * code shrinking.
 */
package me.sign.qrscan.dialogs

import androidx.annotation.Keep

@Keep
enum class QrScanManualInputSource {
    DIALOG_INFO
}
