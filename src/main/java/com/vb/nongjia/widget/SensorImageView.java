/*
 * Shows its drawable scaled to cover the view and shifts it with device tilt. onMeasure records
 * the content size, the drawable size and the cover scale; once register has been called, each
 * accelerometer event rebuilds the image matrix from those fields. unregister needs a prior
 * register, since it uses the sensor manager that register stores.
 */
package com.vb.nongjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SensorImageView extends ImageView implements SensorEventListener {
	private SensorManager mSensorManager;
	private Matrix mMatrix;
	private float drawableWidth, drawableHeight, scale = 1;
	private int mWidth, mHeight;
	
	public SensorImageView(Context context) {
		this(context, null);
	}

	public SensorImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SensorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		mHeight = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
				- getPaddingBottom();
		
		if (getDrawable() != null) {
			drawableWidth = getDrawable().getIntrinsicWidth();
			drawableHeight = getDrawable().getIntrinsicHeight();
			
			// Taking the larger ratio makes the image cover the view, e.g. a 1000x1000 drawable in
			// a 1080x1920 area gives ratios 1.08 and 1.92, so scale is 1.92.
			float widthRatio = mWidth / drawableWidth;
			float heightRatio = mHeight / drawableHeight;
			float ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
			scale = ratio;
		}
	}

	private void init(Context context) {
		// MATRIX scale type makes the view draw with the matrix set in onSensorChanged.
		this.setScaleType(ScaleType.MATRIX);
		mMatrix = new Matrix();

	}

	public void register(Context context) {
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Skips events until both sizes are measured and a drawable is present.
		if(drawableWidth == 0 || drawableHeight == 0 || mWidth == 0 || mHeight == 0) return;
		float px = event.values[SensorManager.DATA_X];
		float py = event.values[SensorManager.DATA_Y];
		// Half the overflow of the scaled image on each axis; in the example above maxdx = (1920 -
		// 1080) / 2 = 420 and maxdy = 0, so only horizontal shifts happen.
		float maxdx = (drawableWidth * scale - mWidth)/ 2;
		float maxdy = (drawableHeight * scale - mHeight) / 2;
		//图片居中
		mMatrix.postTranslate((mWidth - drawableWidth) / 2, (mHeight - drawableHeight) / 2);
		//以画布的中心放大
		mMatrix.postScale(scale, scale, mWidth / 2, mHeight / 2);
		//达到移动图片的效果
		mMatrix.postTranslate(maxdx * px / 10, maxdy * py / 10);
		// The last shift is maxdx times px/10, so a reading of 5 moves 210 px in the example; the
		// matrix is reset after use so the next event starts from identity instead of stacking
		// transforms.
		this.setImageMatrix(mMatrix);
		mMatrix.reset();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void unregister() {
		mSensorManager.unregisterListener(this);
	}
}
