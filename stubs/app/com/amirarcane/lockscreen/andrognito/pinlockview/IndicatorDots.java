// Stand-in for the PinLockView widget of the lock-screen library (not the library): only what this app calls.
package com.amirarcane.lockscreen.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of one dot per pin digit: filled for each digit entered, an outline for the rest.
 */
public class IndicatorDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorType;
    private int entered;
    private int pinLength;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /** Kept; every type draws the same dots. */
    public void setIndicatorType(int type) {
        indicatorType = type;
    }

    void show(int entered, int pinLength) {
        this.entered = entered;
        this.pinLength = pinLength;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float step = 3 * radius;
        float left = (getWidth() - step * pinLength) / 2f;
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < entered ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + step * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
