package com.pritavia.redvision.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritavia.redvision.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. The nodes are numbered 1 to 9, row by row. When the finger lifts, the
 * callback gets the touched nodes in order as a String, such as "1235789", and the view clears.
 */
public class Lock9View extends View {

    public interface PatternCallback {
        void onPatternDrawn(String pattern);
    }

    private PatternCallback callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> pattern = new ArrayList<>();
    private float touchX, touchY;

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(PatternCallback callBack) {
        this.callBack = callBack;
    }

    // The nodes sit in the middle of a square of three cells each way, centred in the view.
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float nodeX(int node) {
        return (getWidth() - 3 * cellSize()) / 2 + ((node - 1) % 3 + 0.5f) * cellSize();
    }

    private float nodeY(int node) {
        return (getHeight() - 3 * cellSize()) / 2 + ((node - 1) / 3 + 0.5f) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(cellSize() / 20);
        for (int node = 1; node <= 9; node++) {
            paint.setColor(getResources().getColor(pattern.contains(node) ? R.color.btn_blue_color : R.color.graph_gray_light));
            canvas.drawCircle(nodeX(node), nodeY(node), cellSize() / 6, paint);
        }
        paint.setColor(getResources().getColor(R.color.btn_blue_color));
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(nodeX(pattern.get(i - 1)), nodeY(pattern.get(i - 1)), nodeX(pattern.get(i)), nodeY(pattern.get(i)), paint);
        }
        if (!pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // Falls through: the first touch may already be on a node.
            case MotionEvent.ACTION_MOVE:
                // A node joins the pattern once, when the finger comes within a third of a cell
                // of its centre.
                for (int node = 1; node <= 9; node++) {
                    if (!pattern.contains(node) && Math.hypot(touchX - nodeX(node), touchY - nodeY(node)) < cellSize() / 3) {
                        pattern.add(node);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder drawn = new StringBuilder();
                for (int node : pattern) {
                    drawn.append(node);
                }
                pattern.clear();
                if (drawn.length() != 0 && callBack != null) {
                    callBack.onPatternDrawn(drawn.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pattern.clear();
                break;
        }
        invalidate();
        return true;
    }
}
