/*
 * Offers a bottom sheet of brush settings: a row of colour squares and two seek bars, each
 * reporting changes straight to the listener. addColors builds the squares, and
 * TextEditorDialogFragment in this package uses it too.
 */
package com.calvetec.utils.fileexplorerutil.photoEditor

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.calvetec.utils.fileexplorerutil.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The brush sheet: colour, opacity (percent) and size. */
class PropertiesBSFragment : BottomSheetDialogFragment() {
    /**
     * Read at event time, so a listener set after the view is created still receives changes.
     */
    private var properties: Properties? = null

    interface Properties {
        fun onColorChanged(colorCode: Int)
        fun onOpacityChanged(opacity: Int)
        fun onBrushSizeChanged(brushSize: Int)
    }

    fun setPropertiesChangeListener(properties: Properties) {
        this.properties = properties
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_properties, container, false)
        addColors(view.findViewById(R.id.llColors)) { properties?.onColorChanged(it) }
        view.findViewById<SeekBar>(R.id.sbOpacity).setOnSeekBarChangeListener(onChange { properties?.onOpacityChanged(it) })
        view.findViewById<SeekBar>(R.id.sbSize).setOnSeekBarChangeListener(onChange { properties?.onBrushSizeChanged(it) })
        return view
    }

    private fun onChange(changed: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        // Fires for progress changes made by code as well, since fromUser is ignored.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = changed(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}

/**
 * Eight fixed colours, and the squares appear in this order.
 */
private val COLORS = intArrayOf(
    Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN
)

/** One square per colour into row; a tap picks it. */
internal fun addColors(row: LinearLayout, picked: (Int) -> Unit) {
    // Converts 36dp to pixels. At density 2.75 that is 99, and the end margin is then 99 / 4 = 24
    // pixels.
    val size = (36 * row.resources.displayMetrics.density).toInt()
    for (color in COLORS) {
        row.addView(View(row.context).apply {
            setBackgroundColor(color)
            layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 }
            // Each square's lambda captures its own colour from the loop.
            setOnClickListener { picked(color) }
        })
    }
}
