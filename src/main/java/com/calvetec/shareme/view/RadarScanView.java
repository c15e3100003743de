/*
 * Draws an endlessly animating radar: four evenly spaced rings and a line sweeping from the
 * center. Size changes set the center and radius, which the getters expose for placing found
 * devices. Each draw advances the sweep angle and asks for the next animation frame, so the view
 * redraws itself continuously.
 */
package com.calvetec.shareme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching radar of the connection screens: rings around the center and a line sweeping
 * round them. Found devices are placed within its radius around its center.
 */
public class RadarScanView extends View {
    private static final int RINGS = 4;
    /**
     * At 3 degrees a frame, one full turn takes 120 frames.
     */
    private static final int DEGREES_PER_FRAME = 3;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point center;
    private int radius;
    private int angle;

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(Color.argb(90, 255, 255, 255));
        sweepPaint.setStrokeWidth(4f);
        sweepPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 400×300 view, the center is (200,150) and the radius is 150, so the circle fits
        // the shorter side.
        center = new Point(w / 2, h / 2);
        radius = Math.min(w, h) / 2;
    }

    /** Half the smaller side in px; 0 before layout. */
    public int getRadius() {
        return radius;
    }

    /** Null before layout. */
    public Point getCenter() {
        return center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No drawing until onSizeChanged has set the center, which also stops the animation loop
        // from starting before layout.
        if (center == null) return;
        for (int i = 1; i <= RINGS; i++) {
            // With radius 150, the rings have radii 37.5, 75, 112.5 and 150. The float division
            // keeps the fractions.
            canvas.drawCircle(center.x, center.y, radius * i / (float) RINGS, ringPaint);
        }
        double radians = Math.toRadians(angle);
        // Angle 0 points right, and because screen y grows downward, increasing angles sweep
        // clockwise.
        canvas.drawLine(center.x, center.y, (float) (center.x + radius * Math.cos(radians)),
                (float) (center.y + radius * Math.sin(radians)), sweepPaint);
        // The modulo keeps the angle within 0–357, so it never grows without bound.
        angle = (angle + DEGREES_PER_FRAME) % 360;
        postInvalidateOnAnimation();
    }
}
