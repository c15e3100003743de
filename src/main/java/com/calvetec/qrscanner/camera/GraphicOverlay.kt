/*
 * Draws a white rounded square outline centred in the view, with the stroke and corner radius
 * scaled by display density.
 */
package com.calvetec.qrscanner.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Drawn over the camera preview: the square to point at a code. */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The side is 60% of the shorter dimension: a 1080x1920 view gives half = 324, so the
        // square is 648 px.
        val half = minOf(width, height) * 0.3f
        val radius = 8 * resources.displayMetrics.density
        canvas.drawRoundRect(width / 2f - half, height / 2f - half, width / 2f + half, height / 2f + half, radius, radius, paint)
    }
}
