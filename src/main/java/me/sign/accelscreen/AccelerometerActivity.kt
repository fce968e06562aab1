/*
 * Turns motion or touch readings into bytes and returns them to the caller as the activity result.
 * All running state lives on the injected presenter: the last accepted x, y and z, pending and
 * result byte arrays, a byte counter, and resultSize, where -1 means no reference reading yet.
 * Each reading goes through sensorValues, which appends accepted readings to the pending bytes,
 * moves them into the result in portions and reports progress to the sensor fragment.
 */
package me.sign.accelscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import bj.ByteChunk
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import ud.AccelerometerPresenter
import ud.AccelerometerView
import ud.SensorFragment
import ve.AccelerometerState
import java.nio.ByteBuffer
import kotlin.math.abs

class AccelerometerActivity : BasePresenterActivity<AccelerometerState, AccelerometerPresenter>(), AccelerometerView {

    /**
     * The activity itself is passed to Koin as the parameter for building the presenter.
     */
    override val presenter: AccelerometerPresenter by inject { parametersOf(this) }
    override val binding: AccelerometerState by lazy(LazyThreadSafetyMode.NONE) { AccelerometerState.inflate(layoutInflater) }

    /**
     * Assigned in onCreate; sensorValues reports progress through it, so a reading that arrives
     * before onCreate would throw on the lateinit access.
     */
    lateinit var sensorFragment: SensorFragment

    /**
     * Collects bytes from the x, y and z sensor values and finishes the screen with the
     * collected bytes once enough of them are gathered.
     */
    fun sensorValues(vararg sensorValues: Float) {
        val presenter = this.presenter
        val source = presenter.source
        // Touch input needs a larger per-axis change (10 against 1) and larger portions (660
        // against 220 bytes).
        val threshold = if (source == BytesSensorSource.ACCELEROMETER) 1.0f else 10.0f
        val portionSize = if (source == BytesSensorSource.ACCELEROMETER) 220 else 660
        // At least three values are required; fewer throws an index exception.
        val x = sensorValues[0]
        val y = sensorValues[1]
        val z = sensorValues[2]
        val currentTimeMillis = System.currentTimeMillis()
        val resultSize = presenter.resultSize
        if (resultSize == -1) {
            // The first reading only sets the reference point
            presenter.lastX = x
            presenter.lastY = y
            presenter.lastZ = z
            presenter.resultSize = 0
        } else if (resultSize >= 120) {
            // The limit is checked before anything else, so the activity closes on the first
            // reading after resultSize reached 120 and returns the bytes under
            // "bytesFromAccelerometer".
            val activity: Activity = presenter.view as AccelerometerActivity
            val intent = Intent().putExtra("bytesFromAccelerometer", presenter.resultingBytes)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            val isSmallX = abs(x - presenter.lastX) < threshold
            val isSmallY = abs(y - presenter.lastY) < threshold
            val isSmallZ = abs(z - presenter.lastZ) < threshold
            // Only a change beyond the threshold on every axis is collected
            if (!(isSmallZ || isSmallX || isSmallY)) {
                presenter.lastX = x
                presenter.lastY = y
                presenter.lastZ = z
                // Each accepted reading appends the bytes of x, y and z plus 8 bytes of the
                // current time, counting every appended byte.
                for (b in AccelerometerPresenter.toBytes(x)) {
                    presenter.collectedCount++
                    presenter.pendingBytes = presenter.pendingBytes + b
                }
                for (b in AccelerometerPresenter.toBytes(y)) {
                    presenter.pendingBytes = presenter.pendingBytes + b
                    presenter.collectedCount++
                }
                for (b in AccelerometerPresenter.toBytes(z)) {
                    presenter.pendingBytes = presenter.pendingBytes + b
                    presenter.collectedCount++
                }
                val timeBytes = ByteBuffer.allocate(Long.SIZE_BYTES).putLong(currentTimeMillis).array()
                for (b in timeBytes) {
                    presenter.pendingBytes = presenter.pendingBytes + b
                    presenter.collectedCount++
                }
                val pendingBytes = presenter.pendingBytes
                // The whole pending array, including any excess beyond the portion, goes through
                // ByteChunk, and the buffer is then emptied.
                if (pendingBytes.size >= portionSize) {
                    val chunk = ByteChunk.of(pendingBytes).toByteArray()
                    for (b in chunk) {
                        presenter.resultingBytes = presenter.resultingBytes + b
                    }
                    // resultSize grows by the converted chunk length, not the pending length.
                    presenter.resultSize += chunk.size
                    presenter.pendingBytes = ByteArray(0)
                }
                val activity = presenter.view as AccelerometerActivity
                val progress = presenter.collectedCount
                // The maximum is four portions: 4 × 220 = 880, or 4 × 660 = 2640 for touch.
                val max = if (source == BytesSensorSource.ACCELEROMETER) 880 else 2640
                activity.sensorFragment.setProgress(max, progress)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isGeneratingForRandInit = intent.getBooleanExtra("EXTRA_LAUNCHED_FOR_RAND_INIT", false)

        sensorFragment = SensorFragment().apply {
            arguments = Bundle().apply {
                putBoolean("ARG_IS_GENERATING_FOR_RAND_INIT", isGeneratingForRandInit)
            }
        }

        supportFragmentManager.commit {
            add(R.id.fl_accelerometer_fragments, sensorFragment, SensorFragment::class.java.simpleName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // With one back-stack entry or none, back sends the task to the background instead of
        // finishing.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            moveTaskToBack(true)
        }
    }

    companion object {
        @JvmField
        val SCREEN_ID = 0
    }
}
