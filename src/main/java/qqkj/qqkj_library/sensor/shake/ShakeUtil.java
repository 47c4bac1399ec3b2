/*
 * Holds the system sensor service and acts as its listener; getIns lazily builds one shared
 * instance under the class lock, while getNew gives an unshared one.
 */
package qqkj.qqkj_library.sensor.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detection on the accelerometer. One instance per process (getIns); getNew makes a
 * separate one. _destroy_shake stops listening.
 */
public class ShakeUtil implements SensorEventListener {

    private static ShakeUtil ins;
    private final SensorManager sensorManager;

    private ShakeUtil(Context context) {
        // The application context is kept rather than the caller's, so the shared instance does
        // not hold on to an activity; only the first caller's context reaches it.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized ShakeUtil getIns(Context context) {
        if (ins == null) {
            ins = new ShakeUtil(context);
        }
        return ins;
    }

    public static ShakeUtil getNew(Context context) {
        return new ShakeUtil(context);
    }

    public void _destroy_shake() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
