/*
 * Renders a PDF file as a scrolling list of page bitmaps. The Builder packs the path and
 * orientation into an Intent for this activity. onCreate reads them back, sets up the list and
 * opens a PdfRenderer. Only after the renderer opens does it install an adapter, which draws each
 * page as it is bound. The renderer lives in a field from onCreate until onDestroy closes it.
 */
package com.calvetec.utils.fileexplorerutil.pdfviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.R
import java.io.File

/**
 * The PDF viewer: one page after another, down or (swipeHorizontal) across. Opened with
 * PDFView.with(activity).fromfilepath(path).swipeHorizontal(false).start().
 */
class PDFView : AppCompatActivity() {
    /**
     * Stays null when the file could not be opened, and the adapter is never installed in that
     * case.
     */
    private var renderer: PdfRenderer? = null

    class Builder(private val activity: Activity) {
        private val intent = Intent(activity, PDFView::class.java)
        fun fromfilepath(path: String) = apply { intent.putExtra(EXTRA_PATH, path) }
        fun swipeHorizontal(horizontal: Boolean) = apply { intent.putExtra(EXTRA_HORIZONTAL, horizontal) }
        fun start() = apply { activity.startActivity(intent) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)
        val file = File(intent.getStringExtra(EXTRA_PATH) ?: "")
        findViewById<TextView>(R.id.tvTitle).text = file.name
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        val pages = findViewById<RecyclerView>(R.id.rvPages)
        // Defaults to vertical when the extra is absent.
        val horizontal = intent.getBooleanExtra(EXTRA_HORIZONTAL, false)
        pages.layoutManager = LinearLayoutManager(this, if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        // Snapping makes each horizontal swipe settle on a single page.
        if (horizontal) PagerSnapHelper().attachToRecyclerView(pages)
        try {
            renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tvError).text = getString(R.string.files_pdf_unreadable)
            // Returns before any adapter is set, so the list stays empty under the message.
            return
        }
        pages.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    // Each page is as wide as the list, and adjustViewBounds lets the height
                    // follow the bitmap's aspect ratio.
                    layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                    adjustViewBounds = true
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // renderer is non-null here because the adapter is set only after it opened.
                // PdfRenderer allows one open page at a time, hence the close right after
                // rendering.
                val page = renderer!!.openPage(position)
                val width = resources.displayMetrics.widthPixels
                // Keeps the page's proportions. A 612 by 792 page on a 1080-pixel-wide screen
                // gives 1080 * 792 / 612 = 1397 pixels; multiplying first means integer division
                // loses only the fraction.
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // A page renders on top of whatever the bitmap holds, so the bitmap starts white
                // rather than transparent.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                page.close()
                (holder.itemView as ImageView).setImageBitmap(bitmap)
            }

            override fun getItemCount() = renderer?.pageCount ?: 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When opening failed there is no renderer, and nothing is closed.
        renderer?.close()
    }

    companion object {
        /**
         * The keys are private to this class, so only Builder writes the extras that onCreate
         * reads.
         */
        private const val EXTRA_PATH = "pdfPath"
        private const val EXTRA_HORIZONTAL = "swipeHorizontal"

        fun with(activity: Activity) = Builder(activity)
    }
}
