/*
 * Feeds a RecyclerView with a flat list of recent-file rows. Date headers, folder headers, file
 * items, app items and local-file shortcuts are told apart only by each model's type string and
 * file name: getItemViewType maps them to the view-type constants, and onCreateViewHolder and
 * onBindViewHolder switch on those constants. Bound rows report taps back to the adapter as
 * OnSharableItemClick, which drives a selection mode. That mode lives in editMode plus
 * selectedFiles, a map from list position to model, which onClick, onLongClick, setAllSelected,
 * stopSelector and the delete and share actions all share. Outside selection mode a tap opens the
 * file in a viewer chosen by MIME type or extension, or opens a category screen for a local-file
 * shortcut.
 */
package com.calvetec.utils.fileexplorerutil.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.FileExplorerSdk
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.activity.AudioPickActivity
import com.calvetec.utils.fileexplorerutil.activity.FilesViewActivity
import com.calvetec.utils.fileexplorerutil.activity.MediaActivity
import com.calvetec.utils.fileexplorerutil.activity.MoreActivity
import com.calvetec.utils.fileexplorerutil.activity.StorageActivity
import com.calvetec.utils.fileexplorerutil.activity.TextReaderActivity
import com.calvetec.utils.fileexplorerutil.activity.VideoViewActivity
import com.calvetec.utils.fileexplorerutil.activity.ViewImageActivity
import com.calvetec.utils.fileexplorerutil.activity.WhatsappActivity
import com.calvetec.utils.fileexplorerutil.calback.OnRecentFilesSelectListener
import com.calvetec.utils.fileexplorerutil.calback.OnSharableItemClick
import com.calvetec.utils.fileexplorerutil.databinding.ItemAppBinding
import com.calvetec.utils.fileexplorerutil.databinding.ItemDateHeaderBinding
import com.calvetec.utils.fileexplorerutil.databinding.ItemFolderHeaderBinding
import com.calvetec.utils.fileexplorerutil.databinding.ItemFragmentLocalFilesBinding
import com.calvetec.utils.fileexplorerutil.databinding.ItemLocalFileBinding
import com.calvetec.utils.fileexplorerutil.databinding.ItemNormalGridBinding
import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel
import com.calvetec.utils.fileexplorerutil.model.Shareable
import com.calvetec.utils.fileexplorerutil.pdfviewer.PDFView
import com.calvetec.utils.fileexplorerutil.utils.FileOpen
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.safedk.android.utils.Logger
import java.io.File

/**
 * context starts every activity and gets the analytics instance, and the PDF branch of onClick
 * casts it to Activity. itemList is the caller's list object itself, and selectListener may be
 * null, so every report to it is skipped when it is unset.
 */
class FilesTabAdapter(
    private var context: Context,
    private var itemList: ArrayList<RecentFilesModel>,
    private var selectListener: OnRecentFilesSelectListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnSharableItemClick {

    /**
     * View-type ids returned by getItemViewType. They must stay distinct because
     * onCreateViewHolder matches them in order. Any id without its own branch falls to the grid
     * holder, which is how NORMAL_ITEM is handled.
     */
    var DATE_HEADER = 0
        private set
    val FOLDER_HEADER = 1
    val NORMAL_ITEM = 2
    val APP_ITEM = 3
    val LOCAL_FILE_ITEM = 4
    val LOCAL_FILE_FRAGMENT_ITEM = 5
    /**
     * True while the user is selecting. It is pushed into each bound row through setEditMode, so
     * changing it only reaches rows already on screen after a full rebind with
     * notifyDataSetChanged.
     */
    private var editMode = false
    /**
     * Selected rows keyed by their adapter position at the moment they were selected. The values
     * are the same model objects held in itemList, and deletedSelectedItems relies on this when it
     * finds them again with indexOf.
     */
    private var selectedFiles = HashMap<Int, RecentFilesModel>()

    /**
     * Sets the count text of one row and rebinds only that row. position must be within itemList,
     * or the index lookup throws.
     */
    fun updateItem(position: Int, count: String) {
        itemList[position].count = count
        notifyItemChanged(position)
    }

    /**
     * Keeps the caller's list object rather than a copy, so removals and inserts made later by
     * this adapter show up in that list too. A full rebind follows.
     */
    fun updateData(recentFiles: ArrayList<RecentFilesModel>) {
        this.itemList = recentFiles
        notifyDataSetChanged()
    }

    /**
     * Maps each view type to its binding layout. The fragment-shortcut holder is created here but
     * gets nothing bound in onBindViewHolder, and NORMAL_ITEM has no branch of its own, so it
     * reaches the grid layout through else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DATE_HEADER -> DateViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_date_header,
                    parent,
                    false
                )
            )
            FOLDER_HEADER -> FolderViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_folder_header,
                    parent,
                    false
                )
            )
            APP_ITEM -> AppViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_app,
                    parent,
                    false
                )
            )
            LOCAL_FILE_ITEM -> LocalFilesViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_local_file,
                    parent,
                    false
                )
            )
            LOCAL_FILE_FRAGMENT_ITEM -> LocalFilesFragmentViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_fragment_local_files,
                    parent,
                    false
                )
            )
            else -> NormalItemGridViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_normal_grid,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Header, app and grid rows share one pattern: the binding gets editMode, its position, this
     * adapter as the listener, and the model. Taps on those rows therefore come back through
     * onClick and onLongClick carrying the position they were bound with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            DATE_HEADER -> {
                (holder as DateViewHolder).view.setEditMode(editMode)
                holder.view.setPosition(position)
                holder.view.setListener(this)
                holder.view.setCard(itemList[position])
            }
            FOLDER_HEADER -> {
                (holder as FolderViewHolder).view.setEditMode(editMode)
                holder.view.setPosition(position)
                holder.view.setListener(this)
                holder.view.setCard(itemList[position])
                // The header's position and its group are read when the click happens, from the list
                // as it is then, so rows removed above it since the bind do not shift it.
                holder.itemView.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    val intent = Intent(context, FilesViewActivity::class.java)
                    val folderName = itemList[position].folderName
                    val date = itemList[position].date
                    val list = ArrayList<RecentFilesModel>()
                    // Collects the header's files: the consecutive rows after it that have the
                    // same date and folder name. For example, a header at 3 followed by two
                    // matching files and then a new date stops with i = 6, which passes rows 4 and
                    // 5 and the range 4 to 6.
                    var i = position + 1
                    while (i < itemCount && date == itemList[i].date && folderName == itemList[i].folderName) {
                        list.add(itemList[i])
                        i += 1
                    }
                    // The file list travels through a static map on FilesViewActivity keyed by
                    // folder name, not through the intent. The start and end positions sent
                    // alongside it are the half-open range of those rows in this list.
                    FilesViewActivity.recentFiles[folderName] = list
                    intent.putExtra("folderName", folderName)
                    intent.putExtra("fromScreen", "RecentFiles")
                    intent.putExtra("startPosition", position + 1)
                    intent.putExtra("endPosition", i)
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
                }
            }
            APP_ITEM -> {
                (holder as AppViewHolder).view.setEditMode(editMode)
                holder.view.setPosition(position)
                holder.view.setListener(this)
                holder.view.setCard(itemList[position])
                // Only app rows and grid rows are marked long-clickable here; header rows are left
                // as their layouts set them.
                holder.itemView.isLongClickable = true
            }
            LOCAL_FILE_ITEM -> {
                (holder as LocalFilesViewHolder).view.setCard(itemList[position])
                // Shortcut rows are matched by lowercased folder name, so the icon and the screen
                // a click opens both come from the same name. Any name not listed gets the generic
                // icon and opens MoreActivity.
                val name = itemList[position].folderName.lowercase()
                setLocalFileImage(name, holder.view.ivFile)
                // This listener reads the row at the position captured when it was bound, unlike
                // the folder-header listener above, which reads the position at click time.
                holder.itemView.setOnClickListener {
                    val localName = itemList[position].folderName.lowercase()
                    openLocalFileItem(localName)
                }
            }
            // Nothing is bound for this type; the row shows its layout exactly as inflated.
            LOCAL_FILE_FRAGMENT_ITEM -> {
            }
            else -> {
                (holder as NormalItemGridViewHolder).view.setEditMode(editMode)
                holder.view.setPosition(position)
                holder.view.setListener(this)
                holder.view.setCard(itemList[position])
                holder.itemView.isLongClickable = true
            }
        }
    }

    /**
     * Leaves selection mode. It clears the selected flag on every item still keyed in
     * selectedFiles, rebinds all rows so they drop edit mode, then starts a new empty map.
     * selectListener is not called here.
     */
    fun stopSelector() {
        editMode = false
        for (key in selectedFiles.keys) {
            itemList[key].shareable?.isSelected = false
        }
        notifyDataSetChanged()
        selectedFiles = HashMap()
    }

    /**
     * Turns on edit mode and marks or unmarks every row that has a shareable, headers included,
     * keeping selectedFiles in step by position. The count sent is the raw map size, so unlike
     * onClick and onLongClick it does not subtract folder headers; with selectAll false it sends
     * 0. Any exception is printed, and whatever was done before it stays done.
     */
    fun setAllSelected(selectAll: Boolean) {
        try {
            editMode = true
            for (i in 0 until itemCount) {
                if (itemList[i].shareable != null) {
                    itemList[i].shareable!!.isSelected = selectAll
                    if (selectAll)
                        selectedFiles[i] = itemList[i]
                    else
                        selectedFiles.remove(i)
                    notifyItemChanged(i)
                }
            }
            selectListener?.onChangeSelector(true, selectedFiles.size.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes one row and animates its removal. An out-of-range position throws inside the try and
     * is only printed.
     */
    fun deleteItem(position: Int) {
        try {
            itemList.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the rows in the range from start up to end for newFiles. Old rows are removed by value
     * through a set, so matching goes by the model's equals. With no new files, the row just
     * before start is removed as well; when start and end come from a header click's startPosition
     * and endPosition, that row is the header. For example, start 4 and end 6 with one new file
     * keeps the header at 3 and puts the file at 4; with none, rows 3 to 5 go. A full rebind
     * follows the range notifications.
     */
    fun dataChanged(start: Int, end: Int, newFiles: ArrayList<RecentFilesModel>){
        val oldFiles = itemList.subList(start, end).toSet()
        itemList.removeAll(oldFiles)
        notifyItemRangeRemoved(start, oldFiles.size)
        if(newFiles.size > 0){
            itemList.addAll(start, newFiles)
            notifyItemRangeInserted(start, newFiles.size)
        }else {
            itemList.removeAt(start - 1)
            notifyItemRemoved(start - 1)
        }
        notifyDataSetChanged()
    }

    /**
     * Deletes from storage every selected item that is not a folder header and removes its row,
     * found through indexOf. It records each item's folder and date so that emptied headers can be
     * dropped afterwards, and collects the paths for a media rescan. llBottom only anchors the
     * Snackbar. The selection map is cleared, but editMode keeps its value.
     */
    fun deletedSelectedItems(llBottom:LinearLayout) {
        try {
            val folderDates = HashMap<String, String>()
            val files: ArrayList<String> = arrayListOf()
            for (key in selectedFiles.keys) {
                val item = selectedFiles[key]!!
                if (item.type != "folder") {
                    val file = File(item.shareable!!.path)
                    file.delete()
                    // Keyed by folder name, so only one date per folder name is kept: the last one
                    // seen.
                    folderDates[item.folderName] = item.date
                    val index = itemList.indexOf(item)
                    itemList.remove(itemList[index])
                    notifyItemRemoved(index)
                    files.add(file.absolutePath)
                }
            }
            // Drop folder headers that no longer have any files under them
            for (key in folderDates.keys) {
                val list = ArrayList<RecentFilesModel>()
                itemList.forEach {
                    if (it.date == folderDates[key] && it.folderName == key) {
                        list.add(it)
                    }
                }
                // One match that is a header means only the header is left. For example, a header
                // with two files, both deleted, leaves just the header, which is then removed.
                if (list.size == 1 && list[0].type == "folder") {
                    val index = itemList.indexOf(list[0])
                    itemList.remove(itemList[index])
                    notifyItemRemoved(index)
                }
            }
            // The completion callback is empty; the scan is only requested, and deletion does not
            // wait for it.
            MediaScannerConnection.scanFile(
                context,
                files.toTypedArray(), null
            ) { _, _ -> }
            selectedFiles = HashMap()
            Snackbar.make(llBottom, "Deleted Files!", Snackbar.LENGTH_LONG)
                .setDuration(2000).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With forTransfer, the selected non-header items are handed as Shareable objects to the
     * SDK-wide send listener, and nothing is sent if that listener is unset. Otherwise each
     * selected item whose shareable has a non-null uri becomes a content URI built from its path
     * through the authority made of the package name plus .fileprovider, and all of them go out in
     * one ACTION_SEND_MULTIPLE intent.
     */
    fun shareSelectedItems(forTransfer: Boolean) {
        try {
            if (forTransfer) {
                val list = ArrayList<Shareable>()
                selectedFiles.values.forEach {
                    if (it.type != "folder")
                        list.add(it.shareable!!)
                }
                FirebaseAnalytics.getInstance(context).logEvent("FilesTab_Send", null)
                FileExplorerSdk.onSendListener?.onSharableFiles(list)
            } else {
                val list = ArrayList<Uri>()
                selectedFiles.values.forEach {
                    it.shareable!!.apply {
                        if (uri != null)
                            list.add(
                                FileProvider.getUriForFile(
                                    context,
                                    context.packageName + ".fileprovider",
                                    File(path)
                                )
                            )
                    }
                }
                try {
                    FirebaseAnalytics.getInstance(context).logEvent("FilesTab_Share", null)
                    val shareFileIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    shareFileIntent.type = "*/*"
                    shareFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    shareFileIntent.putExtra(Intent.EXTRA_STREAM, list)
                    // NEW_TASK lets the share intent start from a context that is not an Activity,
                    // and READ_URI_PERMISSION lets the receiving app open the content URIs.
                    shareFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    shareFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, shareFileIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three cases, checked in order. A folder header toggles its whole group in any mode. In edit
     * mode, any other row toggles itself. Outside edit mode, a row opens its file.
     */
    override fun onClick(item: RecentFilesModel, position: Int) {
        when {
            item.type == "folder" -> {
                try {
                    // Toggle the selection of every item in the folder group starting at position
                    var i = position
                    // The header's own state decides the direction, and the walk stops at the
                    // first row with another folder name; the date is not compared. For example, a
                    // header at 3 with files at 4 and 5 ends with i = 6, so three entries are
                    // added or removed.
                    if (itemList[i].shareable!!.isSelected) {
                        while (i < itemCount && itemList[i].folderName == item.folderName) {
                            itemList[i].shareable!!.isSelected = false
                            selectedFiles.remove(i)
                            i += 1
                        }
                    } else {
                        while (i < itemCount && itemList[i].folderName == item.folderName) {
                            itemList[i].shareable!!.isSelected = true
                            selectedFiles[i] = itemList[i]
                            i += 1
                        }
                    }
                    // Entering edit mode needs a full rebind so every row picks it up. Otherwise
                    // only the toggled range is rebound: it starts at position and is i - position
                    // rows long.
                    if (!editMode) {
                        editMode = true
                        notifyDataSetChanged()
                    } else {
                        notifyItemRangeChanged(position, i - position)
                    }
                    // The count leaves out folder headers: a header selected with its two files
                    // gives a map size of 3, minus 1 header, so 2 is sent.
                    selectListener?.onChangeSelector(true,
                        (selectedFiles.values.filter { it.type == "folder" }.size.let {
                            selectedFiles.size - it
                        }).toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // In edit mode, a tap on an unselected row reuses onLongClick, which selects the row
            // and reports the count.
            editMode -> {
                if (item.shareable!!.isSelected) {
                    unSelectItem(position)
                } else {
                    onLongClick(position)
                }
            }
            else -> {
                // The viewer is chosen by first match: a MIME type containing image, then one
                // containing video, then the file-name endings .apk, .pdf and .txt. Anything else
                // goes to FileOpen, so MIME type wins over extension.
                val shareable = item.shareable!!
                when {
                    shareable.mimeType.contains("image") -> {
                        val intent = Intent(context, ViewImageActivity::class.java)
                        intent.putExtra("imagePath", shareable.path)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
                    }
                    shareable.mimeType.contains("video") -> {
                        val intent = Intent(context, VideoViewActivity::class.java)
                        intent.putExtra("videoPath", shareable.path)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
                    }
                    shareable.fileName.endsWith(".apk") -> {
                        NewFileUtils.checkAndOpen(context, shareable.path)
                    }
                    shareable.fileName.endsWith(".pdf") -> {
                        // This cast requires context to be an Activity and throws for any other
                        // context.
                        PDFView.with(context as Activity).fromfilepath(shareable.path)
                            .swipeHorizontal(false).start()
                    }
                    shareable.fileName.endsWith(".txt") -> {
                        val intent = Intent(context, TextReaderActivity::class.java)
                        intent.putExtra("txtPath", shareable.path)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
                    }
                    else -> {
                        FileOpen.openFile(context, File(shareable.path))
                    }
                }
            }
        }
    }

    /**
     * Always consumes the event. In edit mode it toggles the row. Otherwise it logs an analytics
     * event, enters edit mode, selects the row and rebinds everything so all rows show edit mode.
     * Every path reports the count without folder headers.
     */
    override fun onLongClick(position: Int): Boolean {
        if (editMode) {
            if (itemList[position].shareable!!.isSelected) {
                unSelectItem(position)
            } else {
                itemList[position].shareable!!.isSelected = true
                selectedFiles[position] = itemList[position]
                notifyItemChanged(position)
                selectListener?.onChangeSelector(true,
                    (selectedFiles.values.filter { it.type == "folder" }.size.let {
                        selectedFiles.size - it
                    }).toString()
                )
            }
        } else {
            FirebaseAnalytics.getInstance(context).logEvent("Files_Tab_FIlesSelected", null)
            editMode = true
            itemList[position].shareable!!.isSelected = true
            selectedFiles[position] = itemList[position]
            notifyDataSetChanged()
            selectListener?.onChangeSelector(true,
                (selectedFiles.values.filter { it.type == "folder" }.size.let {
                    selectedFiles.size - it
                }).toString()
            )
        }
        return true
    }

    /**
     * Clears one row's flag and map entry and rebinds that row. The report still passes true as
     * its first argument when the count drops to 0, and editMode stays on.
     */
    private fun unSelectItem(position: Int) {
        itemList[position].shareable!!.isSelected = false
        selectedFiles.remove(position)
        notifyItemChanged(position)
        selectListener?.onChangeSelector(true,
            (selectedFiles.values.filter { it.type == "folder" }.size.let {
                selectedFiles.size - it
            }).toString()
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it must notify this
     * adapter.
     */
    fun getItems(): ArrayList<RecentFilesModel> {
        return itemList
    }

    /**
     * The caller lowercases the name before calling. Unmatched names fall to the generic icon.
     */
    private fun setLocalFileImage(name: String, iv: AppCompatImageView) {
        when (name) {
            "images" -> {
                iv.setImageResource(R.drawable.ic_local_image)
            }
            "videos" -> {
                iv.setImageResource(R.drawable.ic_local_video)
            }
            "music" -> {
                iv.setImageResource(R.drawable.ic_local_music)
            }
            "received" -> {
                iv.setImageResource(R.drawable.ic_local_received)
            }
            "apps" -> {
                iv.setImageResource(R.drawable.ic_local_apps)
            }
            "downloads" -> {
                iv.setImageResource(R.drawable.ic_recent_downloads)
            }
            "whatsapp" -> {
                iv.setImageResource(R.drawable.ic_local_whatsapp)
            }
            else -> {
                iv.setImageResource(R.drawable.ic_recent_more)
            }
        }
    }

    /**
     * Logs one analytics event for any shortcut, then opens the screen for its name. Images and
     * videos share MediaActivity with type 0 and 1, and received and downloads share
     * StorageActivity, each with its own boolean extra.
     */
    private fun openLocalFileItem(name: String) {
        FirebaseAnalytics.getInstance(context).logEvent("Files_Tab_TopModule", null)
        when (name) {
            "images" -> {
                val intent = Intent(context, MediaActivity::class.java)
                intent.putExtra("type", 0)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            }
            "videos" -> {
                val intent = Intent(context, MediaActivity::class.java)
                intent.putExtra("type", 1)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            }
            "apps" -> {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,
                    Intent(context, FilesViewActivity::class.java).putExtra("showAppsScreen", true)
                )
            }
            "music" -> {
                val intent = Intent(context, AudioPickActivity::class.java)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            }
            "received" -> {
                val intent = Intent(context, StorageActivity::class.java)
                intent.putExtra("received", true)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            }
            "downloads" -> {
                val intent = Intent(context, StorageActivity::class.java)
                intent.putExtra("downloads", true)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            }
            "whatsapp" -> {
                val intent = Intent(context, WhatsappActivity::class.java)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            }
            else -> {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, Intent(context, MoreActivity::class.java))
            }
        }
    }

    /**
     * Checks run in order, so a row typed date, folder, local_files or local_files_fragment keeps
     * that type even if its file name ends in .apk. Only rows with a shareable can become
     * APP_ITEM, and all others become NORMAL_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position].type == "date") {
            DATE_HEADER
        } else if (itemList[position].type == "folder") {
            FOLDER_HEADER
        } else if (itemList[position].type == "local_files") {
            LOCAL_FILE_ITEM
        } else if (itemList[position].type == "local_files_fragment") {
            LOCAL_FILE_FRAGMENT_ITEM
        } else if (itemList[position].shareable != null && itemList[position].shareable!!.fileName.endsWith(
                ".apk"
            )
        ) {
            APP_ITEM
        } else {
            NORMAL_ITEM
        }
    }

    /**
     * Each holder keeps only its binding, as view. onBindViewHolder casts the holder to this type
     * after matching the view type.
     */
    class DateViewHolder(val view: ItemDateHeaderBinding) : RecyclerView.ViewHolder(view.root)
    class FolderViewHolder(val view: ItemFolderHeaderBinding) : RecyclerView.ViewHolder(view.root)
    class NormalItemGridViewHolder(val view: ItemNormalGridBinding) :
        RecyclerView.ViewHolder(view.root)

    class AppViewHolder(val view: ItemAppBinding) : RecyclerView.ViewHolder(view.root)
    class LocalFilesViewHolder(val view: ItemLocalFileBinding) : RecyclerView.ViewHolder(view.root)

    class LocalFilesFragmentViewHolder(val view: ItemFragmentLocalFilesBinding) :
        RecyclerView.ViewHolder(view.root)

    companion object {
        // Logs the call through SafeDK before starting the activity
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is skipped after the log line, so nothing starts and no error is
            // raised.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
