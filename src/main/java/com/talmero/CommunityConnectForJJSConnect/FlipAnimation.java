/*
 * Y-axis flip that turns one view edge-on and reveals another over 700 ms with an
 * accelerate-decelerate curve. applyTransformation maps the interpolated time to an angle, swaps
 * the two views' visibility at the halfway point, and rotates about the view centre through a
 * Camera. The framework calls initialize before the first frame; it creates the Camera and sets
 * the centre. swapViews exchanges the views and clears forward, which flips the sign of the
 * rotation for a return flip.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//implement Y axis rotation
public final class FlipAnimation extends Animation
{
    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private int direction;
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView)
    {
        this.fromView = fromView;
        this.toView = toView;

        direction = 1;

        this.setDuration(700);
        this.setFillAfter(false);
        this.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void swapViews()
    {
        forward = false;

        View temp = toView;
        toView = fromView;
        fromView = temp;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Math.PI cancels, so with direction 1 (its only value in this class) degrees = 180 *
        // interpolatedTime. For example, 0.25 gives 45 and 0.5 gives 90.
        float degrees = (float) ((direction == 1 ? 180.0 : -180.0) * (Math.PI * interpolatedTime) / Math.PI);

        // Past the midpoint the angle moves back by 180. For example, 0.75 gives 135 - 180 = -45,
        // so the incoming view turns from edge-on back to flat while the views swap visibility.
        if (interpolatedTime >= 0.5f)
        {
            degrees -= 180.f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        if (forward)
        {
            degrees = -degrees; //determines direction of rotation when flip begins
        }

        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Translating before and after moves the pivot to the view centre, so it spins about its
        // middle, not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division: a 101-pixel width gives centerX 50.
        this.centerX = width / 2;
        this.centerY = height / 2;
        this.camera = new Camera();
    }
}
