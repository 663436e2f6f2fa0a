package com.vb.nongjia.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds up the gyroscope's turning speed into how far the device has turned since register(), and
 * tells each PanoramaImageView attached to it. A turn of the maximum radian (either way) moves the
 * image to its edge. Without a gyroscope nothing moves.
 */
public class GyroscopeObserver implements SensorEventListener {

    private static final double NS2S = 1.0 / 1000000000.0;

    private SensorManager mSensorManager;
    private long mLastTimestamp;
    private double mRotateRadianX;
    private double mRotateRadianY;
    private double mMaxRotateRadian = Math.PI / 9;
    private final List<PanoramaImageView> mViews = new ArrayList<>();

    /**
     * @param maxRotateRadian in (0, PI / 2]
     */
    public void setMaxRotateRadian(double maxRotateRadian) {
        if (maxRotateRadian <= 0 || maxRotateRadian > Math.PI / 2) {
            throw new IllegalArgumentException("maxRotateRadian must be in (0, PI / 2]");
        }
        mMaxRotateRadian = maxRotateRadian;
    }

    /**
     * Starts listening; the position the device has now counts as the centre.
     */
    public void register(Context context) {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        mLastTimestamp = 0;
        mRotateRadianX = 0;
        mRotateRadianY = 0;
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    void addPanoramaImageView(PanoramaImageView view) {
        if (view != null && !mViews.contains(view)) {
            mViews.add(view);
        }
    }

    void removePanoramaImageView(PanoramaImageView view) {
        mViews.remove(view);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mLastTimestamp == 0) {
            mLastTimestamp = event.timestamp;
            return;
        }
        double dT = (event.timestamp - mLastTimestamp) * NS2S;
        mLastTimestamp = event.timestamp;
        mRotateRadianX = clamp(mRotateRadianX + event.values[0] * dT);
        mRotateRadianY = clamp(mRotateRadianY + event.values[1] * dT);
        // Turning about the device's y axis pans sideways, tilting about x pans up and down.
        float progressX = (float) (mRotateRadianY / mMaxRotateRadian);
        float progressY = (float) (mRotateRadianX / mMaxRotateRadian);
        for (PanoramaImageView view : mViews) {
            view.updateProgress(progressX, progressY);
        }
    }

    private double clamp(double radian) {
        return Math.max(-mMaxRotateRadian, Math.min(mMaxRotateRadian, radian));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
