/*
 * One callback per sample; vararg lets callers pass x, y and z directly.
 */
package accelerometer

/**
 * Implemented by the fragment that hosts AccelerometerSensorFragment; it receives each sensor or
 * touch sample as x, y, z.
 */
interface SensorDataListener {
    fun handleSensorValues(vararg sensorValues: Float)
}
