/*
 * Rotates a pair of views about the vertical axis through the animated view's center, so one side
 * turns away and the other turns in, and switches which view is visible halfway through.
 * initialize must run before applyTransformation because it creates the Camera and sets the pivot.
 * swapViews exchanges the two views and stops the angle from being negated, so the next run turns
 * the other way.
 */
package com.pritavia.redvision.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private Camera camera;
    private View firstView;
    private float pivotX;
    private float pivotY;
    /**
     * True by default, which negates the angle; only swapViews sets it to false, and nothing sets
     * it back.
     */
    private boolean reversed = true;
    private View secondView;

    public FlipAnimation(View fromView, View toView) {
        this.firstView = fromView;
        this.secondView = toView;
        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float centerX = this.pivotX;
        float centerY = this.pivotY;
        Matrix matrix = t.getMatrix();
        // Progress mapped to 0..180 degrees of rotation
        float rotation = (float) (interpolatedTime * 3.141592653589793d * 180.0d / 3.141592653589793d);
        // Past the midpoint, 180 is subtracted so the incoming view starts edge-on and turns to
        // face front. At 0.75 the angle becomes 135 minus 180, or -45, and then 45 when reversed.
        // Visibility 8 is GONE and 0 is VISIBLE, and both are set again on every later frame.
        if (interpolatedTime >= 0.5f) {
            rotation -= 180.0f;
            this.firstView.setVisibility(8);
            this.secondView.setVisibility(0);
        }
        if (this.reversed) {
            rotation = -rotation;
        }
        this.camera.save();
        this.camera.rotateY(rotation);
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Moving the pivot to the origin before the camera rotation and back after it makes the
        // turn happen about the view's center rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public void swapViews() {
        this.reversed = false;
        View temp = this.secondView;
        this.secondView = this.firstView;
        this.firstView = temp;
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division happens before the cast, so a width of 101 gives a pivot of 50, not
        // 50.5.
        this.pivotX = (float) (width / 2);
        this.pivotY = (float) (height / 2);
        this.camera = new Camera();
    }
}
