/*
 * A page fragment created with a mode argument. On every resume it scans one or two folders, turns
 * their visible files into models with a formatted modified time, and hands them to a new adapter
 * in a grid or a single-column list. The mode decides the folders, the layout manager and the
 * empty-state text.
 */
package com.calvetec.alldownloader.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.adapter.WhatsappStatusAdapter
import com.calvetec.alldownloader.model.WhatsappStatusModel
import com.calvetec.alldownloader.util.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lists, newest first, the files of WhatsApp's status folders (mode "Status") or of the app's
 * WhatsApp folder (mode "Saved"). The list is read again each time the page shows.
 */
class WhatsappStatusFragment : Fragment() {
    companion object {
        /**
         * onResume reads this argument with !!, so instances must be created through this
         * function.
         */
        fun newInstance(mode: String) = WhatsappStatusFragment().apply { arguments = bundleOf("mode" to mode) }

        /** WhatsApp's status folders: the one before Android 11 and the one after. */
        fun statusFolders(): List<File> {
            val storage = Environment.getExternalStorageDirectory()
            return listOf(
                File(storage, "WhatsApp/Media/.Statuses"),
                File(storage, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses")
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_whatsapp_status, container, false)

    override fun onResume() {
        super.onResume()
        val mode = requireArguments().getString("mode")!!
        // Any mode other than "Status" reads the app's saved WhatsApp folder.
        val folders = if (mode == "Status") statusFolders() else listOf(Utils.RootDirectoryWhatsappShow)
        val format = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        // listFiles returns null for a missing or unreadable folder, which then adds nothing.
        // Subfolders and dot-names such as .nomedia are dropped, and both status folders are
        // merged before a single sort.
        val files = ArrayList(folders.flatMap { it.listFiles()?.toList() ?: emptyList() }
            .filter { it.isFile && !it.name.startsWith(".") }
            .sortedByDescending { it.lastModified() }
            .map { WhatsappStatusModel(Uri.fromFile(it), it.name, format.format(Date(it.lastModified())), it.absolutePath) })
        // onResume runs after onCreateView, so the view exists here.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            if (mode == "Status") GridLayoutManager(requireContext(), 3) else LinearLayoutManager(requireContext())
        // A new adapter replaces the old one on each resume, so the list reflects files added or
        // removed since the last visit.
        recyclerView.adapter = WhatsappStatusAdapter(requireContext(), files, mode)
        val empty = requireView().findViewById<TextView>(R.id.tvNoResult)
        empty.setText(if (mode == "Status") R.string.no_status_found else R.string.no_saved_found)
        empty.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }
}
