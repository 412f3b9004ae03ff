/*
 * Makes a RelativeLayout pinch-zoomable. Its touches go to a ZoomTouchListener that wraps a
 * ScaleGestureDetector, which reports back to this class as the scale listener. onScale folds each
 * step's factor into scale, kept between 1 and 4. Pivot, translation and last-touch fields are
 * public state that this class never updates.
 */
package com.beltalio.imagegenerator.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import gesture.ZoomTouchListener;

public class ZoomLayout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

	public int mode = 1;
	public float scale = 1.0f;
	public float lastScaleFactor = 0f;

	public float pivotX = 0f;
	public float pivotY = 0f;
	public float translateX = 0f;
	public float translateY = 0f;

	public float lastTouchX = 0f;
	public float lastTouchY = 0f;

	public ZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ScaleGestureDetector detector = new ScaleGestureDetector(context, this);
		// The listener gets both this layout and the detector, so it can forward events and reach
		// the zoom fields.
		ZoomTouchListener listener = new ZoomTouchListener(this, detector);

		setOnTouchListener(listener);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		Log.i("ZoomLayout", "onScale" + scaleFactor);

		/*
		  Don't let the object get too small or too large.
		 */
		if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
			scale *= scaleFactor;
			scale = Math.max(1.0f, Math.min(scale, 4.0f));
			lastScaleFactor = scaleFactor;
		} else {
			// When the factor's sign differs from the last one, that step is skipped and the sign
			// memory is cleared.
			lastScaleFactor = 0;
		}
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.i("ZoomLayout", "onScaleBegin");
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		Log.i("ZoomLayout", "onScaleEnd");

	}
}
