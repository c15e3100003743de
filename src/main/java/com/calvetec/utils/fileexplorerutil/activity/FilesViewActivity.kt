/*
 * Shows a four-column grid of files, either the app list or one folder's list taken from the
 * shared recentFiles map, and lets the user select, delete, send or share items. In apps mode
 * NewFileUtils.getFileTypes hands app files to setApps, which sorts them, adds date headers and
 * then calls setData. In folder mode the list is copied from recentFiles and passed straight to
 * setData. The adapter reports selection changes through onChangeSelector, which swaps the toolbar
 * for the selector bar and sets enableBottom, the flag that gates the bottom buttons. After a
 * confirmed delete in folder mode, onDestroy writes the remaining items back to recentFiles and
 * notifies the refresh listener.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.adapter.FilesTabAdapter
import com.calvetec.utils.fileexplorerutil.calback.GetLocalFilesListener
import com.calvetec.utils.fileexplorerutil.calback.OnRecentFilesSelectListener
import com.calvetec.utils.fileexplorerutil.databinding.ActivityFilesViewBinding
import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel
import com.calvetec.utils.fileexplorerutil.model.Shareable
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils
import java.util.Date

class FilesViewActivity : AppCompatActivity(), OnRecentFilesSelectListener {

    var binding: ActivityFilesViewBinding? = null

    /**
     * Backing list given to the adapter in setData; in apps mode setApps appends header and item
     * rows to it.
     */
    private var files = ArrayList<RecentFilesModel>()
    private var adapter: FilesTabAdapter? = null
    /**
     * True while the selector bar is shown, so repeated selection callbacks switch the toolbar
     * views only once.
     */
    private var editMode = false
    /**
     * True only in selector mode with a non-"0" count; delete, send and share do nothing while it
     * is false.
     */
    private var enableBottom = false
    /**
     * Set only after a confirmed delete; onDestroy writes the list back only when it is set.
     */
    private var isChanged = false
    private var selectAll = false

    /**
     * Date string of the last header added, so consecutive apps with the same date share one
     * header.
     */
    private var currentDateString = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilesViewBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        binding!!.ivBack.setOnClickListener {
            finish()
        }

        // Apps mode handles only the getApps callback; the other listener methods are left empty.
        if (intent.getBooleanExtra("showAppsScreen", false)) {
            binding!!.tvHeading.text = "Apps"
            NewFileUtils.getFileTypes(
                "FilesViewActivity",
                object : GetLocalFilesListener {
                    override fun getDocuments(documentFiles: ArrayList<Shareable>) {

                    }

                    override fun getArchives(archiveFiles: ArrayList<Shareable>) {

                    }


                    override fun getApps(appFiles: ArrayList<Shareable>) {
                        setApps(appFiles)
                    }

                    override fun getVideosCount(count: Int) {

                    }

                    override fun getMusicCount(count: Int) {

                    }

                    override fun getImageCount(count: Int) {

                    }
                }, this, this
            )
        } else {
            // Without a folderName extra nothing is loaded, setData never runs and adapter stays
            // null.
            if (intent.hasExtra("folderName")) {
                val folderName = intent.getStringExtra("folderName")
                binding!!.tvHeading.text = folderName

                // The entries are copied into a new list, so the adapter is not handed the map's
                // own list object; an unknown folder closes the screen.
                if (recentFiles.containsKey(folderName)) {
                    files = ArrayList()
                    files.addAll(recentFiles[folderName]!!)
                    setData()
                } else {
                    finish()
                }
            }
        }

        // The second icon forwards to the first, so both icons and the selectAll flag stay in
        // step.
        binding!!.ivSelectAll2.setOnClickListener {
            binding!!.ivSelectAll.performClick()
        }

        binding!!.ivSelectAll.setOnClickListener {
            if (!selectAll) {
                selectAll = true
                binding!!.ivSelectAll.setImageResource(R.drawable.ic_recent_checked)
                binding!!.ivSelectAll2.setImageResource(R.drawable.ic_recent_checked)
            } else {
                selectAll = false
                binding!!.ivSelectAll.setImageResource(R.drawable.ic_recent_unchecked)
                binding!!.ivSelectAll2.setImageResource(R.drawable.ic_recent_unchecked)
            }

            // Before the apps arrive, adapter is null and the ?. call skips this step.
            adapter?.setAllSelected(selectAll)
        }

        // Leaving selection mode stops the adapter's selector, then calls onChangeSelector(false,
        // "0") to restore the toolbar and hide the bottom bar.
        binding!!.selectorBack.setOnClickListener {
            try {
                adapter?.stopSelector()
                onChangeSelector(false, "0")
                selectAll = false
                binding!!.ivSelectAll.setImageResource(R.drawable.ic_recent_unchecked)
                binding!!.ivSelectAll2.setImageResource(R.drawable.ic_recent_unchecked)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding!!.llDelete.setOnClickListener {
            try {
                // Ignored while nothing is selected.
                if (!enableBottom) {
                    return@setOnClickListener
                }

                val dialog =
                    AlertDialog.Builder(this)
                        .setTitle("Delete?")
                        .setMessage("This will remove the files you selected")

                        .setNegativeButton(
                            "Cancel",
                            null
                        )
                        .setPositiveButton(
                            "Delete",
                        ) { _, _ ->
                            try {
                                adapter?.deletedSelectedItems(binding!!.llBottom)
                                selectAll = false
                                binding!!.ivSelectAll.setImageResource(R.drawable.ic_recent_unchecked)
                                binding!!.ivSelectAll2.setImageResource(R.drawable.ic_recent_unchecked)

                                adapter?.setAllSelected(selectAll)
                                // Marks the list for write-back in onDestroy.
                                isChanged = true
                                binding!!.tvSelector.text = "Selected (0)"

                                // If the last item was deleted the screen closes, and onDestroy
                                // then stores the empty list for this folder.
                                if (adapter!!.getItems().isEmpty()) {
                                    finish()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        .create()
                // Dialog buttons exist only once the dialog is shown, so the negative button is
                // recoloured in the show listener.
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey))
                }
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding!!.llSend.setOnClickListener {
            if (!enableBottom) {
                return@setOnClickListener
            }
            // Send and share both act on the selected items and differ only in the flag passed to
            // shareSelectedItems.
            adapter?.shareSelectedItems(true)
        }
        binding!!.llShare.setOnClickListener {
            if (!enableBottom) {
                return@setOnClickListener
            }
            adapter?.shareSelectedItems(false)
        }
    }

    private fun setApps(appFiles: ArrayList<Shareable>) {

        // Newest apps first
        if (appFiles.size > 1) {
            // Sorted by date, highest first; the sort is skipped for zero or one item.
            appFiles.sortWith(compareByDescending { it.date })
        }
        for (i in 0 until appFiles.size) {
            val item = appFiles[i]

            val date = item.date
            val dateString = NewFileUtils.getDateString(Date(date))
            // Example: two apps from one day and one from an earlier day give five rows: header,
            // app, app, header, app. Header rows use type "date" and a null item.
            if (currentDateString != dateString) {
                files.add(RecentFilesModel(dateString, item.friendlyName, "date", null))
                currentDateString = dateString
            }

            files.add(
                RecentFilesModel(
                    dateString,
                    item.friendlyName,
                    item.mimeType,
                    item
                )
            )
        }
        setData()
    }

    private fun setData() {
        // Four columns; this count must match the full-row span returned below.
        binding!!.rvFiles.layoutManager = GridLayoutManager(this, 4)
        adapter = FilesTabAdapter(this, files, this)
        binding!!.rvFiles.adapter = adapter
        binding!!.progress.visibility = View.GONE
        NewFileUtils.runLayoutAnimation(binding!!.rvFiles)
        // Normal items take one column, headers span the full row
        (binding!!.rvFiles.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // A normal item takes one of four columns, and every other view type takes the
                // whole row, so each date header starts a new row.
                override fun getSpanSize(position: Int): Int {
                    return when (adapter!!.getItemViewType(position)) {
                        adapter!!.NORMAL_ITEM -> 1
                        else -> 4
                    }
                }
            }
    }

    /**
     * count arrives as text and is compared only against "0".
     */
    override fun onChangeSelector(showSelector: Boolean, count: String) {
        try {
            if (showSelector) {
                if (!editMode) {
                    editMode = true
                    binding!!.llToolbar.visibility = View.GONE
                    binding!!.llSelector.visibility = View.VISIBLE
                    binding!!.llBottom.visibility = View.VISIBLE
                }

                binding!!.tvSelector.text = "Selected ($count)"
                if (count == "0") {
                    enableBottom = false
                    binding!!.llBottom.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPaleGrey
                        )
                    )
                } else {
                    // The background is set to white only when the bar switches from disabled to
                    // enabled, not on every count change.
                    if (!enableBottom) {
                        enableBottom = true
                        binding!!.llBottom.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                    }
                }
            } else {
                editMode = false
                enableBottom = false
                binding!!.llToolbar.visibility = View.VISIBLE
                binding!!.llSelector.visibility = View.GONE
                binding!!.llBottom.visibility = View.GONE
                binding!!.tvSelector.text = ""
            }
            // The final visibility depends only on count, so a count of "0" hides the bottom bar
            // even in selector mode, overriding the earlier VISIBLE.
            binding!!.llBottom.visibility = if (count == "0") {
                View.GONE
            } else {
                View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Apps mode never writes back; folder mode writes back only after a delete.
        if (!intent.getBooleanExtra("showAppsScreen", false)) {
            if (isChanged) {
                val folderName = intent.getStringExtra("folderName").toString()
                // adapter is non-null here because isChanged is set only by the delete dialog,
                // which needs a selection reported by the adapter.
                recentFiles[folderName] = adapter!!.getItems()
                if (NewFileUtils.recentFilesRefreshListener != null) {
                    // Missing position extras default to 0; both positions are passed to the
                    // listener along with the updated list.
                    val startPosition =
                        intent.getIntExtra("startPosition", 0)
                    val endPosition =
                        intent.getIntExtra("endPosition", 0)
                    NewFileUtils.recentFilesRefreshListener!!
                        .doRefresh(
                            startPosition,
                            endPosition,
                            recentFiles[folderName]
                                ?: ArrayList<RecentFilesModel>()
                        )
                }
            }
        }
    }


    companion object {
        /**
         * One map for the whole process, keyed by folder name; onCreate reads from it and
         * onDestroy replaces the entry after a delete.
         */
        var recentFiles = HashMap<String, ArrayList<RecentFilesModel>>()
    }
}
