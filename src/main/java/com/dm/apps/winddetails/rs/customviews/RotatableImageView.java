/*
 * Draws its image rotated by an integer angle in degrees and sizes itself to fit the rotated
 * drawable. The angle comes from the layout's angle attribute (default 0) or from setAngle; both
 * onDraw and onMeasure read the same mAngle.
 */
package com.dm.apps.winddetails.rs.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dm.apps.winddetails.rs.R;

public class RotatableImageView extends AppCompatImageView {
    private int mAngle;

    public RotatableImageView(Context context) {
        super(context);
    }

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RotatableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Turns about the centre; the modulo keeps the sign, so 450 draws as 90 and -90 turns the
        // other way. The save/restore pair keeps the rotation from affecting later drawing on this
        // canvas.
        canvas.rotate(mAngle % 360, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A drawable must be set before measuring, and the parent's measure specs are not
        // consulted.
        int w = getDrawable().getIntrinsicWidth();
        int h = getDrawable().getIntrinsicHeight();

        double angle = Math.toRadians(mAngle);

        // bounding box of the drawable rotated by mAngle
        int frameWidth =
                (int) (Math.abs(w * Math.cos(angle)) + Math.abs(h * Math.sin(angle)));
        // With a 100x50 drawable at 90 degrees, cos is 0 and sin is 1, so the frame is 50 wide and
        // 100 high; at 45 degrees both sides come to about 106.
        int frameHeight =
                (int) (Math.abs(w * Math.sin(angle)) + Math.abs(h * Math.cos(angle)));

        setMeasuredDimension(frameWidth, frameHeight);
    }

    public int getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        // Nothing is redrawn or re-measured here, so a caller must request that itself for the new
        // angle to show.
        mAngle = angle;
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotatableImageView);
        mAngle = a.getInteger(R.styleable.RotatableImageView_angle, 0);
        a.recycle();
    }
}
