/*
 * Shows a list of file records read from the app's file database, sorts each one into an image,
 * video, document or other row, and sends taps to a matching viewer. onCreate sets up the toolbar
 * and an empty StorageAdapter, then reads every record on an io-scheduler thread and passes the
 * list to loadData. loadData builds Directory rows off the main thread, then swaps in a new
 * StorageAdapter on the UI thread, so the adapter field is replaced rather than updated. Taps come
 * back through onItemClick, which picks the target by the row's view holder class and, for
 * documents, by the path's suffix.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.adapter.StorageAdapter
import com.calvetec.utils.fileexplorerutil.calback.OnItemClick
import com.calvetec.utils.fileexplorerutil.database.FileDatabase
import com.calvetec.utils.fileexplorerutil.database.FileExplorerFile
import com.calvetec.utils.fileexplorerutil.entity.Directory
import com.calvetec.utils.fileexplorerutil.pdfviewer.PDFView
import com.calvetec.utils.fileexplorerutil.utils.FileOpen
import com.calvetec.utils.fileexplorerutil.utils.FileUtils
import com.calvetec.utils.fileexplorerutil.utils.Util

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

class ObservedFilesActivity : AppCompatActivity() {
    private var mRecyclerView: RecyclerView? = null
    private var storageAdapter: StorageAdapter? = null
    private var myToolbar: Toolbar? = null
    private var textView: TextView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Row type codes: loadData writes one of these into Directory.type for each row it builds.
     */
    private val ITEM_IMAGE = 1
    private val ITEM_VIDEO = 2
    private val ITEM_FILE = 3
    private val ITEM_AUDIO = 4
    private val ITEM_OTHER = 5
    /**
     * MIME types that mark a file as an image. The match is exact string equality against
     * FileUtils.getMimeType, so any value not listed here falls through to the video and document
     * checks.
     */
    var imageMimeTypes = arrayListOf(
        "image/jpeg",
        "image/png",
        "image/jpg",
        "image/gif"
    )
    /**
     * loadData reads this list only after the image and video tests fail. A file whose suffix is
     * not listed, or whose MIME type is null, becomes an ITEM_OTHER row.
     */
    val documentSuffixes: Array<String> = arrayOf(
        "txt",
        "xlsx",
        "xls",
        "doc",
        "docx",
        "ppt",
        "pptx",
        "pdf",
        "ODT",
        "apk",
        "CSV",
        "SQL",
        "PSD"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_observed_files)
        // The screen starts with an empty adapter. loadData later builds a new adapter that holds
        // the real rows.
        storageAdapter = StorageAdapter(ArrayList(), onItemClick)
        linearLayoutManager = LinearLayoutManager(this@ObservedFilesActivity)
        mRecyclerView?.adapter = storageAdapter
        mRecyclerView?.layoutManager = linearLayoutManager
        myToolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(myToolbar)
        textView = myToolbar?.findViewById(R.id.tv_toolbar_name)
        mRecyclerView = findViewById(R.id.rv_image_pick)
        setToolbar(textView, getString(R.string.downloads))

        // The database instance is wrapped in a one-item Observable so that the DAO query runs on
        // an io thread. The subscribe block reads all rows there, which is why loadData must post
        // its view changes to the UI thread.
        Observable.just(FileDatabase.getInstance(this))
            .subscribeOn(Schedulers.io())
            .subscribe {
                loadData(
                    it.filesDao().getAllFiles()
                )
            }
    }

    /**
     * Picks the viewer from the holder class the adapter bound for the row, not from
     * Directory.type. Image and video rows open in-app screens, with the path passed as an extra.
     * File rows open the PDF viewer for ".pdf", TextReaderActivity for ".txt", and
     * FileOpen.openFile for anything else. Any other holder also uses FileOpen.openFile, and its
     * exceptions are printed and dropped.
     */
    private val onItemClick = object : OnItemClick {
        override fun onClick(holder: RecyclerView.ViewHolder, directory: Directory<*>) {
            if (holder is StorageAdapter.ImageViewHolder) {
                startActivity(
                    Intent(
                        this@ObservedFilesActivity,
                        ViewImageActivity::class.java
                    ).putExtra("imagePath", directory.path)
                )
            } else if (holder is StorageAdapter.VideoViewHolder) {
                startActivity(
                    Intent(
                        this@ObservedFilesActivity,
                        VideoViewActivity::class.java
                    ).putExtra("videoPath", directory.path)
                )
            } else if (holder is StorageAdapter.FileViewHolder) {
                // Lowercasing the path first means "Report.PDF" also opens in the PDF viewer.
                if (directory.path.lowercase().endsWith(".pdf")) {
                    PDFView.with(this@ObservedFilesActivity)
                        .fromfilepath(directory.path)
                        .swipeHorizontal(false)
                        .start()
                } else if (directory.path.lowercase().endsWith(".txt")) {
                    startActivity(
                        Intent(
                            this@ObservedFilesActivity,
                            TextReaderActivity::class.java
                        ).putExtra("txtPath", directory.path)
                    )
                } else {
                    FileOpen.openFile(
                        this@ObservedFilesActivity,
                        File(directory.path)
                    )
                }
            } else {
                try {
                    FileOpen.openFile(
                        this@ObservedFilesActivity,
                        File(directory.path)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onLongClick(
            holder: RecyclerView.ViewHolder,
            directory: Directory<*>,
            position: Int
        ) {

        }
    }

    /**
     * Runs on the io thread started in onCreate. For each record it builds a File from the stored
     * path, then sets the name, type and absolute path. The tests run in this order: exact image
     * MIME type, then any MIME type containing "video", then a non-null MIME type with a listed
     * suffix, else other. Example: a record for "/x/clip.mp4" whose MIME type is "video/mp4"
     * becomes ITEM_VIDEO. An empty record list yields an adapter with no rows.
     */
    private fun loadData(records: List<FileExplorerFile>) {
        val directories = ArrayList<Directory<*>?>()
        for (entity in records) {
            val file = File(entity.path)
            val directory = Directory<Any>()
            directory.name = file.name
            if (imageMimeTypes.contains(FileUtils.getMimeType(file))) {
                directory.type = ITEM_IMAGE
                directory.path = file.absolutePath
            } else if (FileUtils.getMimeType(file) != null && (FileUtils.getMimeType(file)
                    .contains("video"))
            ) {
                directory.type = ITEM_VIDEO
                directory.path = file.absolutePath
            } else {
                // A document row needs a non-null MIME type and a suffix that matches an entry in
                // documentSuffixes exactly. The match is case-sensitive.
                if (FileUtils.getMimeType(file) != null &&
                    documentSuffixes.contains(Util.extractFileSuffix(file.absolutePath))
                ) {
                    directory.type = ITEM_FILE
                    directory.path = file.absolutePath
                } else {
                    directory.type = ITEM_OTHER
                    directory.path = file.absolutePath
                }
            }
            directories.add(directory)
        }
        // Views may only be changed on the main thread. A fresh adapter holding the built rows
        // replaces the old one, and the layout manager is set again alongside it.
        runOnUiThread {
            storageAdapter = StorageAdapter(directories, onItemClick)
            mRecyclerView?.adapter = storageAdapter
            mRecyclerView?.layoutManager = linearLayoutManager
        }
    }

    /**
     * Styles the support action bar and puts the heading into the toolbar's own TextView, since
     * the bar's title is cleared. A name of "0" shows the storage string instead. Does nothing
     * when there is no support action bar; when there is one, textView must be non-null. Returns
     * the action bar.
     */
    private fun setToolbar(textView: TextView?, name: String): ActionBar? {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setBackgroundDrawable(
                ColorDrawable(
                    resources.getColor(
                        R.color.picker_primary_color
                    )
                )
            )
            it.setHomeAsUpIndicator(R.drawable.picker_ic_arrow_back)
            it.title = ""
            if (name == "0") {
                textView!!.text = getString(R.string.storage)
            } else {
                textView!!.text = name
            }
            textView.setTextColor(resources.getColor(R.color.tb_text_color))
        }
        return supportActionBar
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping the up arrow calls onBackPressed. The item is still passed on to super, and
        // super's result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Cancels every notification this app has posted, each time the screen comes back to the
        // foreground.
        with(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
            cancelAll()
        }
    }
}
