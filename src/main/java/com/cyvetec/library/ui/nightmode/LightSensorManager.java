package com.cyvetec.library.ui.nightmode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 环境光传感器：开始监听后记录最近一次的光照强度（lux）。
 */
public class LightSensorManager implements SensorEventListener {

    /**
     * One process-wide listener. It keeps only the SensorManager taken from the application
     * context.
     */
    private static final LightSensorManager INSTANCE = new LightSensorManager();

    private SensorManager mSensorManager;
    private float mLightLux = -1f;

    public static LightSensorManager getInstance() {
        return INSTANCE;
    }

    private LightSensorManager() {
    }

    public void startListening(Context context) {
        // Once registered, further calls do nothing until stopListening.
        if (mSensorManager != null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) {
            return;
        }
        // Stored only when a light sensor exists. Without one, each later call retries and
        // stopListening has nothing to undo.
        mSensorManager = sensorManager;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    /**
     * 最近一次读数；还没有读数（或设备没有光线传感器）时为 -1
     */
    public float getLightLux(Context context) {
        // context is unused. After stopListening the last reading is still returned.
        return mLightLux;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT && event.values.length > 0) {
            mLightLux = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
