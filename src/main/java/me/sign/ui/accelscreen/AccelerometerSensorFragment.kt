/*
 * Feeds raw samples to the parent fragment's SensorDataListener and shows progress and
 * instructions. The source decides the feed. With ACCELEROMETER it takes accelerometer events
 * between onResume and onPause; with TOUCH_SENSOR it turns finger moves into three values. The
 * parent picks its thresholds from its presenter's own source, so the two must agree. The action
 * button opens AccelerometerInfoDialog with the same flag.
 */
package me.sign.ui.accelscreen

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import accelerometer.SensorDataListener
import app.ui.binding.ProgressButtonBinding2 as ProgressButtonBinding
import me.sign.R
import timber.log.Timber

class AccelerometerSensorFragment : Fragment(), SensorEventListener, View.OnTouchListener {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ProgressButtonBinding.inflate(
            layoutInflater
        )
    }

    private lateinit var sensorDataListener: SensorDataListener
    private lateinit var accelerometerManager: SensorManager
    /**
     * Starts as TOUCH_SENSOR; the registration, the instruction texts and both event handlers key
     * off this value.
     */
    private var bytesSensorSource: BytesSensorSource = BytesSensorSource.TOUCH_SENSOR
    var isGeneratingForRandInit = false

    /**
     * requireParentFragment throws when this is not a child fragment. A parent that does not
     * implement SensorDataListener fails here rather than at the first sample.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = requireParentFragment()
        val sensorDataListenerClass = SensorDataListener::class
        sensorDataListener = parent as? SensorDataListener
            ?: throw ClassCastException(parent.toString() + " must implement " + sensorDataListenerClass.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { args ->
            isGeneratingForRandInit = args.getBoolean("ARG_IS_GENERATING_FOR_RAND_INIT", false)

            if (isGeneratingForRandInit) {
                binding.footerText.setText(R.string.footer_text_for_rand_init)
            } else {
                binding.footerText.setText(R.string.footer_text)
            }
        }

        binding.actionButton.setOnClickListener {
            AccelerometerInfoDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("ARG_IS_GENERATING_FOR_RAND_INIT", isGeneratingForRandInit)
                }
            }.show(childFragmentManager, "AccelerometerInfoDialog")
        }

        view.setOnTouchListener(this)
        // Kept for onPause and onResume, which unregister and register against it.
        accelerometerManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager

        when (bytesSensorSource) {
            BytesSensorSource.ACCELEROMETER -> {
                // The last argument is the maximum report latency in microseconds, which lets the
                // system batch events.
                accelerometerManager.registerListener(
                    this, accelerometerManager.getDefaultSensor(
                        Sensor.TYPE_ACCELEROMETER
                    ), SensorManager.SENSOR_DELAY_NORMAL, 2
                )
            }

            BytesSensorSource.TOUCH_SENSOR -> {
                // Touch mode takes no sensor events, so any earlier registration is dropped.
                accelerometerManager.unregisterListener(this)
            }
        }

        if (bytesSensorSource == BytesSensorSource.ACCELEROMETER) {
            binding.titleText.setText(R.string.title_instructions_accelerometer)
            binding.subtitleText.setText(R.string.subtitle_instructions_accelerometer)
        } else if (bytesSensorSource == BytesSensorSource.TOUCH_SENSOR) {
            binding.titleText.text = getString(R.string.title_instructions_touch)
            binding.subtitleText.setText(R.string.subtitle_instructions_touch)
        }

        // Resets the display: (100, 0.0) gives 0 / 100 * 100 = 0 percent.
        updateProgress(100, 0.0)

        view.setOnTouchListener(this)
    }

    override fun onPause() {
        accelerometerManager.unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        // Only the accelerometer source re-registers, matching the unregister in onPause.
        if (bytesSensorSource == BytesSensorSource.ACCELEROMETER) {
            accelerometerManager.registerListener(
                this, accelerometerManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER
                ), SensorManager.SENSOR_DELAY_NORMAL, 2
            )
        }
        super.onResume()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        Timber.d("$sensor is change accuracy")
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (bytesSensorSource == BytesSensorSource.ACCELEROMETER && event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer events carry x, y and z in values 0 to 2, which the listener reads by
            // index.
            sensorDataListener.handleSensorValues(*event.values)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Lets accessibility click handling run for the touched view.
        v.performClick()
        // Only moves feed samples; down and up events are consumed without data.
        if (bytesSensorSource == BytesSensorSource.TOUCH_SENSOR && event.action == MotionEvent.ACTION_MOVE) {
            val pX = event.x
            val pY = event.y
            // The third value is the mean of the two coordinates, so x 100 and y 300 give 200 and
            // the listener still gets three axes.
            val pZ = (pX + pY) / 2
            sensorDataListener.handleSensorValues(pX, pY, pZ)
        }
        // Returning true consumes ACTION_DOWN, which keeps the following ACTION_MOVE events coming
        // to this listener.
        return true
    }

    /**
     * Converts progress to a truncated percentage: max 880 with progress 440 gives 50. When that
     * equals the bar's max, the bar switches drawable and the text reads done.
     */
    fun updateProgress(max: Int, progress: Double) {
        binding.progressBar.progress =
            (progress / max.toDouble() * 100).toInt()
        binding.valueText.text =
            getString(R.string.progress_value, binding.progressBar.progress)

        if (binding.progressBar.progress == binding.progressBar.max) {
            binding.progressBar.progressDrawable = requireActivity().getDrawable(R.drawable.custom_progressbar)
            binding.valueText.text = getString(R.string.progress_done)
        }
    }
}
