/*
 * Names the two inputs that raw bytes can be collected from.
 */
package me.sign.ui.accelscreen

import androidx.annotation.Keep

@Keep
enum class BytesSensorSource {
    ACCELEROMETER,
    TOUCH_SENSOR
}
