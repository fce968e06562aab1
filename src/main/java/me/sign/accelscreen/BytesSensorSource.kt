/*
 * Names the two input sources that bytes can be collected from.
 */
package me.sign.accelscreen

import androidx.annotation.Keep

@Keep
enum class BytesSensorSource {
    ACCELEROMETER,
    TOUCH_SENSOR
}
