/*
 * Base screen for flat file lists. onCreate builds the toolbar and the list, then calls the
 * subclass's load, which hands its rows to show. show replaces the adapter, so any selection is
 * dropped on every reload. rowOf turns a File into a typed row, and that type decides both the
 * adapter's holder and what open does. Selection lives in the adapter's selectedPaths: a long
 * press toggles a file, and once anything is chosen a plain tap toggles instead of opening. Send
 * wraps each chosen path in a SharableMediaFile and passes the list to the host's onSendListener.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.FileExplorerSdk
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.adapter.StorageAdapter
import com.calvetec.utils.fileexplorerutil.calback.OnItemClick
import com.calvetec.utils.fileexplorerutil.entity.Directory
import com.calvetec.utils.fileexplorerutil.entity.SharableMediaFile
import com.calvetec.utils.fileexplorerutil.pdfviewer.PDFView
import com.calvetec.utils.fileexplorerutil.utils.FileOpen
import com.calvetec.utils.fileexplorerutil.utils.FileUtils
import com.calvetec.utils.fileexplorerutil.utils.Util
import java.io.File

/**
 * A list of files (the pickers, storage and WhatsApp screens). A tap opens a file in its viewer;
 * a long press chooses it, and Send hands the chosen files to the host app for transfer.
 */
abstract class FileListActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvSend: TextView
    /**
     * Null until the first show. Code that reads the selection treats null as nothing chosen.
     */
    private var adapter: StorageAdapter? = null

    abstract val screenTitle: String

    /** Fills the list, through show. */
    abstract fun load()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_observed_files)
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        toolbar.findViewById<TextView>(R.id.tv_toolbar_name).text = screenTitle
        recyclerView = findViewById(R.id.rv_image_pick)
        recyclerView.layoutManager = LinearLayoutManager(this)
        tvSend = findViewById(R.id.tvSend)
        tvSend.setOnClickListener {
            // Before the list has loaded there is no selection, so the tap does nothing.
            val chosen = adapter?.selectedPaths ?: return@setOnClickListener
            // If the host set no listener, the tap does nothing. Size is read from disk at send
            // time, so a file deleted since it was chosen reports a length of 0.
            FileExplorerSdk.onSendListener?.onShareMedia(chosen.mapTo(ArrayList()) { path ->
                SharableMediaFile().apply {
                    this.path = path
                    name = File(path).name
                    size = File(path).length()
                }
            })
        }
        // load comes last because show needs recyclerView and tvSend to be set.
        load()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    protected fun show(rows: List<Directory<*>>) {
        // A fresh adapter also means a fresh, empty selectedPaths.
        adapter = StorageAdapter(ArrayList(rows), onItemClick)
        recyclerView.adapter = adapter
        // Hides Send, since the new selection is empty.
        updateSend()
    }

    /** A row of the file: 1 image, 2 video, 3 document, 4 audio, 5 other (or a folder). */
    protected fun rowOf(file: File): Directory<*> = Directory<Any>().apply {
        name = file.name
        path = file.absolutePath
        // A null mime type becomes empty, so for that file only the directory check and the suffix
        // check can match.
        val mime = FileUtils.getMimeType(file) ?: ""
        // The order matters. An image or video mime wins over a suffix, and a listed document
        // suffix wins over an audio mime. For example, a file named report.pdf gets 3 unless its
        // mime starts with image/ or video/.
        type = when {
            file.isDirectory -> 5
            mime.startsWith("image/") -> 1
            mime.startsWith("video/") -> 2
            Util.extractFileSuffix(file.name).lowercase() in DOCUMENTS -> 3
            mime.startsWith("audio/") -> 4
            else -> 5
        }
    }

    /** Opens the file of the row at position in its viewer. */
    protected open fun open(directory: Directory<*>, position: Int) {
        val path = directory.path
        // The type decides images and videos. Every other row goes by suffix, so a .pdf opens in
        // PDFView and a .txt in TextReaderActivity whatever its type, and the rest go to FileOpen.
        when {
            directory.type == 1 -> startActivity(Intent(this, ViewImageActivity::class.java).putExtra("imagePath", path))
            directory.type == 2 -> startActivity(Intent(this, VideoViewActivity::class.java).putExtra("videoPath", path))
            path.lowercase().endsWith(".pdf") -> PDFView.with(this).fromfilepath(path).swipeHorizontal(false).start()
            path.lowercase().endsWith(".txt") -> startActivity(Intent(this, TextReaderActivity::class.java).putExtra("txtPath", path))
            else -> FileOpen.openFile(this, File(path))
        }
    }

    private fun toggle(directory: Directory<*>, position: Int) {
        val chosen = adapter?.selectedPaths ?: return
        // remove returns false when the path was not chosen, so this one line either unchooses the
        // path or chooses it.
        if (!chosen.remove(directory.path)) chosen.add(directory.path)
        // Redraws only this row, so its activated state follows the set.
        adapter?.notifyItemChanged(position)
        updateSend()
    }

    private fun updateSend() {
        val count = adapter?.selectedPaths?.size ?: 0
        tvSend.visibility = if (count > 0) View.VISIBLE else View.GONE
        // The text is set even while the button is hidden, so it is already current when the
        // button next appears.
        tvSend.text = getString(R.string.files_send_count, count)
    }

    private val onItemClick = object : OnItemClick {
        override fun onClick(holder: RecyclerView.ViewHolder, directory: Directory<*>) {
            // Folders open even during a selection, so StorageActivity can still navigate.
            if (adapter?.selectedPaths?.isNotEmpty() == true && !File(directory.path).isDirectory) {
                toggle(directory, holder.adapterPosition)
            } else {
                open(directory, holder.adapterPosition)
            }
        }

        override fun onLongClick(holder: RecyclerView.ViewHolder, directory: Directory<*>, position: Int) {
            // Folders cannot be chosen, so a long press on one does nothing.
            if (!File(directory.path).isDirectory) toggle(directory, position)
        }
    }

    companion object {
        /**
         * Lowercase suffixes without a dot that rowOf marks as type 3. NormalFilePickActivity also
         * uses them as its default filter.
         */
        val DOCUMENTS = listOf("txt", "xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf", "odt", "csv", "sql", "psd")
    }
}
