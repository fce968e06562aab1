/*
 * Presenter for the accelerometer entropy screen. Its fields are plain mutable state with no logic
 * here, so whoever writes them must keep them consistent. Back calls finishAffinity, which closes
 * this activity and those below it in the task that share its affinity.
 */
package accelerometer

import app.presenter.BasePresenter
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.accelscreen.BytesSensorSource

/**
 * Holds the entropy gathered by AccelerometerFragment: the last accepted sample, the raw bytes
 * not yet digested and the digested result. A resultingBytesCount of -1 means no reference sample
 * has been taken yet.
 */
class AccelerometerPresenter(view: AccelerometerFragment) : BasePresenter(view) {
    var bytesSensorSource: BytesSensorSource = BytesSensorSource.TOUCH_SENSOR

    /**
     * All three stay 0 until a sample is stored.
     */
    var lastX = 0f
    var lastY = 0f
    var lastZ = 0f

    var resultingBytes = ByteArray(0)
    var resultingBytesCount = -1
    var pendingBytes = ByteArray(0)
    var processedBytesCount = 0

    /** Back on this screen leaves the app, as the screen's own back callback does. */
    fun onBackPressedOnType() {
        (view as AccelerometerFragment?)?.requireActivity()?.finishAffinity()
    }
}
