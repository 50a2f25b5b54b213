/*
 * Draws a circular progress indicator. setProgress clamps and stores a percentage and asks for a
 * redraw, onMeasure forces the view square, and onDraw paints a grey full ring, a blue arc over it
 * and the centred percentage text.
 */
package com.talmero.CommunityConnectForJJSConnect.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the progress (0-100), with the percentage in its middle.
 */
public class DonutProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float strokeWidth;
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = DensityUtils.dpToPx(getResources(), 4);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.rgb(204, 204, 204));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(DensityUtils.getDefaultTextSize(getResources()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the progress, kept within 0-100, and redraws. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp is the size asked for when the parent leaves it open. Taking the smaller resolved
        // side keeps the view square, e.g. exact specs of 200 by 120 give 120 by 120.
        int fallback = (int) DensityUtils.dpToPx(getResources(), 48);
        int size = Math.min(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on their path, so insetting by half the stroke width keeps the whole
        // ring inside the view.
        float inset = strokeWidth / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        // -90 starts the arc at twelve o'clock, and each percent is 3.6 degrees, so 25 sweeps 90
        // degrees to three o'clock.
        canvas.drawArc(ring, -90, progress * 3.6f, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
