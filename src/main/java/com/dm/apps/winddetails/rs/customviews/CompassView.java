package com.dm.apps.winddetails.rs.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that draws its content turned against the current heading and maps a finished tap to
 * a compass sector name.
 */
public class CompassView extends ImageView {
	private float degrees = 0f;
	private String touchDirection;

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = this.getHeight();
		int w = this.getWidth();
		int[] loc = new int[2];
		this.getLocationOnScreen(loc);
		this.getLocationInWindow(loc);
		// rotate the canvas opposite to the current heading around the view centre

		canvas.rotate(360 - degrees, w / 2, h / 2);
		// draw the now rotated compass.

		super.onDraw(canvas);
	}

	// Just rotate the compass the appropriate amount of degrees
	public void setDegrees(float degrees) {
		// set the compass degrees
		this.degrees = degrees;
		// Force redraw()
		this.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN and MOVE must return true so the view keeps receiving the gesture and gets the UP
		// that computes the direction; other actions are refused.
		switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				touchDirection = getTouchDirection(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_DOWN:

			case MotionEvent.ACTION_MOVE:
				break;

			default:
				return false;
		}
		return true;
	}

	/**
	 * Bearing of the tap around the view centre, clockwise from straight up, plus the current
	 * heading.
	 */
	private String getTouchDirection(float x, float y) {
		String getDirection = "";
		// Integer division happens before the float conversion: a width of 101 gives a pivot of
		// 50.
		float pivotPointX = getWidth() / 2;
		float pivotPointY = getHeight() / 2;
		// Vector pointing from the pivot point to the touched point
		float dx = x - pivotPointX;
		float dy = y - pivotPointY;
		float distance = (float) Math.sqrt(dy * dy + dx * dx);
		float upY = pivotPointY - y;
		// angle between the upward vector and the touched point, measured at the pivot point
		double Angle = Math.acos((dx * 0 + distance * upY) /
				(Math.sqrt(distance * distance + 0) * Math.sqrt(dx * dx + upY * upY)));

		//convert value to degrees from radians
		double radiansTOangle = Angle * 57.295779513082320876;

		// acos only yields 0 to 180 degrees, so taps left of centre are mirrored. A tap straight
		// left gives 90 and becomes 270.
		if (dx < 0) {
			radiansTOangle = 360.00 - Angle * 57.295779513082320876;
		}
		float fullangle = (float) (radiansTOangle + degrees);

		// One subtraction wraps sums up to 720: 300 + 90 = 390 becomes 30.
		if (fullangle > 360) {
			fullangle = fullangle - 360;
		}

		if (fullangle < 22.5 || fullangle > 337.5) {
			getDirection = "NORTH";
		} else if (fullangle > 22.5 && fullangle < 67.5) {
			getDirection = "NORTHEAST";
		} else if (fullangle > 67.5 && fullangle < 112.5) {
			getDirection = "EAST";
		} else if (fullangle > 112.5 && fullangle < 157.5) {
			getDirection = "SOUTHEAST";
		} else if (fullangle > 157.5 && fullangle < 202.5) {
			getDirection = "SOUTH";
		} else if (fullangle > 202.5 && fullangle < 247.5) {
			getDirection = "SOUTHWEST";
		} else if (fullangle > 247.5 && fullangle < 292.5) {
			getDirection = "WEST";
		} else if (fullangle <= 292.5 || fullangle >= 337.5) {
			getDirection = "";
		} else {
			getDirection = "NORTHWEST";
		}
		return getDirection;
	}
}
