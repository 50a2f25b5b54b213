/*
 * Image view that lets the user pan and pinch-zoom its picture through its own matrix. While the
 * zoom is 1, onMeasure fits the drawable into the view, centres it and records the fitted size in
 * origWidth and origHeight. Every later pan or scale works from those sizes times currentZoom. The
 * touch listener first feeds each event to a ScaleGestureDetector, whose ZoomListener clamps the
 * zoom between minZoom and maxZoom, then handles one-finger drags. After each change, fixTrans
 * pulls the translation back into range, and a touch that moves under 3 pixels is reported as a
 * click.
 */
package com.talmero.CommunityConnectForJJSConnect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    Matrix matrix;

    /**
     * Scratch array for Matrix.getValues, reused by fixTrans to read the translation terms.
     */
    float[] matrixValues;

    int viewWidth;

    int viewHeight;

    int prevHeight;

    int prevWidth;

    /**
     * Size of the image at zoom 1 after fitting in onMeasure. The content size at any zoom is this
     * value times currentZoom.
     */
    protected float origWidth;

    protected float origHeight;

    /**
     * Holds NONE, DRAG or ZOOM. onScaleBegin switches it to ZOOM, so move events stop panning
     * during a pinch.
     */
    int touchMode = 0;

    static final int NONE = 0;

    static final int DRAG = 1;

    static final int ZOOM = 2;

    /**
     * lastTouch holds the previous move position for drag deltas. startTouch keeps the down
     * position for the tap test on release.
     */
    PointF lastTouch = new PointF();

    PointF startTouch = new PointF();

    ScaleGestureDetector scaleDetector;

    Context context;

    float minZoom = 1f;

    float maxZoom = 3f;

    float currentZoom = 1f;

    public TouchImageView(Context context) {

        super(context);

        init(context);

    }

    public TouchImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context);

    }

    private void init(Context context) {

        // Marks the view clickable. The touch listener calls performClick itself for short taps.
        super.setClickable(true);

        this.context = context;

        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());

        matrix = new Matrix();

        matrixValues = new float[9];

        setImageMatrix(matrix);

        // The MATRIX scale type makes the view draw with the matrix set here instead of its own
        // scaling.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override

            public final boolean onTouch(View v, MotionEvent event) {

                // Every event reaches the scale detector first, so a pinch updates the zoom and
                // mode before drag handling.
                scaleDetector.onTouchEvent(event);

                PointF currentTouch = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        lastTouch.set(currentTouch);

                        startTouch.set(lastTouch);

                        touchMode = DRAG;

                        break;



                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == DRAG) {

                            float deltaX = currentTouch.x - lastTouch.x;

                            float deltaY = currentTouch.y - lastTouch.y;

                            // If the scaled content is no wider than the view, the horizontal
                            // delta is dropped: 300 px of content in a 480 px view cannot be
                            // dragged sideways.
                            float fixTransX = getFixDragTrans(deltaX, viewWidth,
                                    origWidth * currentZoom);

                            float fixTransY = getFixDragTrans(deltaY, viewHeight,
                                    origHeight * currentZoom);

                            matrix.postTranslate(fixTransX, fixTransY);

                            // The drag may have pushed an edge past its limit, so the translation
                            // is clamped straight away.
                            fixTrans();

                            lastTouch.set(currentTouch.x, currentTouch.y);

                        }

                        break;



                    case MotionEvent.ACTION_UP:

                        touchMode = NONE;

                        int xDiff = (int) Math.abs(currentTouch.x - startTouch.x);

                        int yDiff = (int) Math.abs(currentTouch.y - startTouch.y);
                        
                        // Movement of less than 3 px on both axes from the down point counts as a
                        // tap.
                        if (xDiff < 3 && yDiff < 3)
                            performClick();

                        break;



                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = NONE;

                        break;

                }

                // The matrix is applied after every event, including events that changed nothing.
                setImageMatrix(matrix);

                invalidate();

                return true;

            }



        });

    }



    public void setMaxZoom(float x) {

        maxZoom = x;

    }



    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override

        public final boolean onScaleBegin(ScaleGestureDetector detector) {

            touchMode = ZOOM;

            return true;

        }



        @Override

        public final boolean onScale(ScaleGestureDetector detector) {

            float mScaleFactor = detector.getScaleFactor();

            float origScale = currentZoom;

            // Scale factors multiply. Zoom 2.5 times a factor of 1.5 gives 3.75, which is clamped
            // to maxZoom 3, and the factor is recomputed as 3/2.5 = 1.2 so the matrix lands
            // exactly on 3.
            currentZoom *= mScaleFactor;

            if (currentZoom > maxZoom) {

                currentZoom = maxZoom;

                mScaleFactor = maxZoom / origScale;

            } else if (currentZoom < minZoom) {

                currentZoom = minZoom;

                mScaleFactor = minZoom / origScale;

            }



            // While the content fits along either axis, zoom pivots on the view centre to keep it
            // centred. Once the content is larger on both axes, it pivots under the fingers.
            if (origWidth * currentZoom <= viewWidth || origHeight * currentZoom <= viewHeight)

                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2,

                        viewHeight / 2);

            else

                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(),

                        detector.getFocusY());



            fixTrans();

            return true;

        }



    }



    // Dragging is ignored along an axis where the content fits inside the view
    static float getFixDragTrans(float delta, float viewSize, float contentSize) {

        if (contentSize <= viewSize) {

            return 0;

        }

        return delta;

    }



    // Correction needed to keep the content within the allowed translation range
    private static float getFixTrans(float trans, float viewSize, float contentSize) {

        float minTrans, maxTrans;



        // Content smaller than the view may translate from 0 up to the spare space; larger content
        // may translate from minus the overflow up to 0. The method returns the shift back to the
        // nearer bound: view 480, content 600 and trans 20 give a range of -120..0 and a
        // correction of -20.
        if (contentSize <= viewSize) {

            minTrans = 0;

            maxTrans = viewSize - contentSize;

        } else {

            minTrans = viewSize - contentSize;

            maxTrans = 0;

        }



        if (trans < minTrans)

            return -trans + minTrans;

        if (trans > maxTrans)

            return -trans + maxTrans;

        return 0;

    }



    /**
     * Reads the current translation from the matrix and posts the correction getFixTrans computes
     * for each axis. It runs after every drag, scale and measure.
     */
    final void fixTrans() {

        matrix.getValues(matrixValues);

        float transX = matrixValues[Matrix.MTRANS_X];

        float transY = matrixValues[Matrix.MTRANS_Y];



        float fixTransX = getFixTrans(transX, viewWidth, origWidth * currentZoom);

        float fixTransY = getFixTrans(transY, viewHeight, origHeight * currentZoom);



        if (fixTransX != 0 || fixTransY != 0)

            matrix.postTranslate(fixTransX, fixTransY);

    }



    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        viewHeight = MeasureSpec.getSize(heightMeasureSpec);



        // A zero dimension leaves nothing to fit, so measuring stops here.
        if (prevHeight == viewWidth && prevHeight == viewHeight || viewWidth == 0 || viewHeight == 0)

            return;



        prevHeight = viewHeight;

        prevWidth = viewWidth;



        // Fitting only happens at zoom 1. A resize while zoomed keeps the user's matrix and only
        // re-clamps the translation.
        if (currentZoom == 1) {

            Drawable drawable = getDrawable();



            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)

                return;



            int bmWidth = drawable.getIntrinsicWidth();

            int bmHeight = drawable.getIntrinsicHeight();



            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);



            float scaleX = (float) viewWidth / (float) bmWidth;

            float scaleY = (float) viewHeight / (float) bmHeight;

            // The smaller ratio fits the whole image. A 1000×500 bitmap in a 500×500 view gives
            // 0.5 and 1, so 0.5, leaving 250 px of spare height.
            float scale = Math.min(scaleX, scaleY);

            matrix.setScale(scale, scale);



            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);

            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);

            redundantYSpace /= (float) 2;

            redundantXSpace /= (float) 2;



            // Half the spare space on each side centres the image; in the example it moves down
            // 125 px.
            matrix.postTranslate(redundantXSpace, redundantYSpace);



            // The fitted size equals scale times the bitmap size, which is 500×250 in the example.
            origWidth = viewWidth - 2 * redundantXSpace;

            origHeight = viewHeight - 2 * redundantYSpace;

            setImageMatrix(matrix);

        }



        fixTrans();

    }

}
