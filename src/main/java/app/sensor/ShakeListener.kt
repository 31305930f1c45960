/*
 * Turns accelerometer readings into a shake signal. Each event's three axes are converted to g,
 * and their combined magnitude is compared against 2.3 g; readings above that call onShake on
 * adController. Both callbacks return early when CrashShieldHandler flags this object.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import kotlin.math.sqrt

class ShakeListener : SensorEventListener {
    /** Told once for each shake. */
    fun interface OnShakeListener {
        fun onShake()
    }

    var adController: OnShakeListener? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShieldHandler.isObjectCrashing(this)) return
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            // With no listener set, the event is dropped before any math.
            val ctrl = adController ?: return

            // Acceleration per axis in units of standard gravity
            val gx = (event.values[0] / 9.80665f).toDouble()
            val gy = (event.values[1] / 9.80665f).toDouble()
            val gz = (event.values[2] / 9.80665f).toDouble()

            // Example: readings of (20, 10, 5) m/s² become about 2.04, 1.02 and 0.51 g, giving a
            // magnitude of about 2.34, which is a shake; a device at rest reads about 1 g.
            val magnitude = sqrt(
                gz * gz + (gy * gy + gx * gx)
            )

            // More than 2.3 g in total counts as a shake
            if (magnitude > 2.3) {
                ctrl.onShake()
            }
        } catch (e: Throwable) {
            // Any Throwable from the handling goes to CrashShieldHandler instead of propagating to
            // the sensor framework.
            CrashShieldHandler.handleThrowable(e, this)
        }
    }
}
