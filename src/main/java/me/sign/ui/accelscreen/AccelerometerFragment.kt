/*
 * Turns a stream of three-axis samples into a block of hashed bytes and hands it to the parent
 * fragment manager. It hosts an AccelerometerSensorFragment child that reports samples through
 * SensorDataListener. All collection state lives on the presenter: reference axes, pending bytes,
 * processed and resulting counts. A resultingBytesCount of -1 there means no reference sample has
 * been taken yet. Once enough digests exist, the next sample posts the bytes as a fragment result
 * and pops this screen.
 */
package me.sign.ui.accelscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import accelerometer.AccelerometerPresenter
import accelerometer.SensorDataListener
import okio.ByteString
import app.ui.binding.FrameBinding
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.nio.ByteBuffer
import kotlin.math.abs

class AccelerometerFragment : BaseFragmentWithPresenter<FrameBinding, AccelerometerPresenter>(), SensorDataListener {

    /**
     * Holds the inflated layout between onCreateView and clearBinding; getBinding returns null
     * outside that span.
     */
    private var frameBinding: FrameBinding? = null

    // Set once the result has been handed back, so later samples do not send it again.
    private var resultDelivered = false

    /**
     * Koin passes this fragment to the presenter as a parameter, and the presenter's view is read
     * back in handleSensorValues to reach the live fragment.
     */
    override val presenter: AccelerometerPresenter by inject { parametersOf(this) }

    override fun getBinding(): FrameBinding? = frameBinding

    /**
     * Assigned in onViewCreated, either to the restored child or to a new one; handleSensorValues
     * reaches it through the presenter's view to show progress.
     */
    lateinit var sensorFragment: AccelerometerSensorFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val inflated = FrameBinding.inflate(inflater, container, false)
        frameBinding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isGeneratingForRandInit = arguments?.getBoolean("EXTRA_LAUNCHED_FOR_RAND_INIT", false)
            ?: false
        // After a recreation the child manager restores the child under this tag, so it is reused
        // instead of a second one being stacked over the same frame.
        val existingSensorFragment = childFragmentManager
            .findFragmentByTag("AccelerometerSensorFragment") as AccelerometerSensorFragment?
        sensorFragment = existingSensorFragment ?: AccelerometerSensorFragment().apply {
            arguments = Bundle().apply {
                putBoolean("ARG_IS_GENERATING_FOR_RAND_INIT", isGeneratingForRandInit)
            }
        }

        // Only a freshly created child is added; committing the restored one again would duplicate
        // it.
        if (existingSensorFragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.frame_layout, sensorFragment, "AccelerometerSensorFragment")
                .commit()
        }
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner so the callback goes away with the view; while it is active
        // every back press goes to the presenter instead of popping directly.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    presenter.onBackPressedOnType()
                }
            })
    }

    override fun clearBinding() {
        frameBinding = null
    }

    /**
     * Reads x, y and z from indices 0 to 2, so callers must pass at least three values. Each
     * accepted sample appends 20 bytes: three big-endian floats plus the big-endian millisecond
     * time. Every full chunk is reduced to a 32-byte SHA-256 digest.
     */
    override fun handleSensorValues(vararg sensorValues: Float) {
        val source = presenter.bytesSensorSource
        // Minimum per-axis change for a sample to be accepted
        val threshold = if (source == BytesSensorSource.ACCELEROMETER) 1.0f else 10.0f
        // Amount of collected raw bytes that is condensed into resulting bytes at once
        val chunkSize = if (source == BytesSensorSource.ACCELEROMETER) 220 else 660
        val x = sensorValues[0]
        val y = sensorValues[1]
        val z = sensorValues[2]
        val currentTimeMillis = System.currentTimeMillis()
        val resultingBytesCount = presenter.resultingBytesCount
        if (resultingBytesCount == -1) {
            // First sample only sets the reference point
            presenter.lastX = x
            presenter.lastY = y
            presenter.lastZ = z
            presenter.resultingBytesCount = 0
        } else if (resultingBytesCount >= 120) {
            val attachedView = presenter.view as AccelerometerFragment?
            if (attachedView != null && !resultDelivered) {
                resultDelivered = true
                val resultingBytes = presenter.resultingBytes
                val result = Bundle()
                result.putByteArray("bytesFromAccelerometer", resultingBytes)
                // The request key is the same string as the launch argument key; a listener on the
                // parent manager must use it to receive the bytes.
                attachedView.parentFragmentManager.setFragmentResult("EXTRA_LAUNCHED_FOR_RAND_INIT", result)
                attachedView.parentFragmentManager.popBackStack()
            }
        } else {
            val smallDx = abs(x - presenter.lastX) < threshold
            val smallDy = abs(y - presenter.lastY) < threshold
            val smallDz = abs(z - presenter.lastZ) < threshold
            // The sample counts only when every axis moved far enough
            if (!(smallDz or (smallDx or smallDy))) {
                presenter.lastX = x
                presenter.lastY = y
                presenter.lastZ = z
                // ByteBuffer writes big-endian, so each float gives 4 bytes and the time 8; each
                // append copies the whole pending array.
                for (byte in ByteBuffer.allocate(4).putFloat(x).array()) {
                    presenter.processedBytesCount++
                    presenter.pendingBytes = presenter.pendingBytes + byte
                }
                for (byte in ByteBuffer.allocate(4).putFloat(y).array()) {
                    presenter.pendingBytes = presenter.pendingBytes + byte
                    presenter.processedBytesCount++
                }
                for (byte in ByteBuffer.allocate(4).putFloat(z).array()) {
                    presenter.pendingBytes = presenter.pendingBytes + byte
                    presenter.processedBytesCount++
                }
                for (byte in ByteBuffer.allocate(8).putLong(currentTimeMillis).array()) {
                    presenter.pendingBytes = presenter.pendingBytes + byte
                    presenter.processedBytesCount++
                }
                val pending = presenter.pendingBytes
                // Both chunk sizes are multiples of 20: 220 is 11 accelerometer samples and 660 is
                // 33 touch samples, so a digest is taken exactly when the last sample of a chunk
                // lands.
                if (pending.size >= chunkSize) {
                    val digest = ByteString.of(*pending).sha256().toByteArray()
                    for (byte in digest) {
                        presenter.resultingBytes = presenter.resultingBytes + byte
                    }
                    presenter.resultingBytesCount += digest.size
                    // Clearing starts the next chunk empty, so each digest covers its own samples
                    // only.
                    presenter.pendingBytes = ByteArray(0)
                }
                val attachedView = presenter.view as AccelerometerFragment?
                if (attachedView != null) {
                    val progress = presenter.processedBytesCount
                    // Max is four chunks (4 x 220 = 880, 4 x 660 = 2640), which equals the
                    // processed count when the fourth digest lifts the resulting count past 120.
                    val max = if (source == BytesSensorSource.ACCELEROMETER) 880 else 2640
                    attachedView.sensorFragment.updateProgress(max, progress.toDouble())
                }
            }
        }
    }
}
