/*
 * Drives one RecyclerView through three levels of a shareable-media tree: the ParentFolder list
 * held by an AsyncListDiffer, the sub folders of one chosen parent, and the files of one chosen
 * sub folder. setViewType records which level is shown and which parent or sub folder is open, and
 * every item then reports that level as its view type, so onCreateViewHolder builds one of three
 * holders. Row clicks are only reported through the listener. Checkbox clicks change selection
 * flags and counters on the shared model objects and add or remove files in
 * SharableFiles.selectedSharableFiles. Each holder recomputes isSelected from those counters, so
 * file, sub folder and parent counts have to move together.
 */
package com.calvetec.shareme.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.databinding.ActivityFileViewBinding
import com.calvetec.shareme.databinding.ActivityFolderViewBinding
import com.calvetec.shareme.databinding.ActivityMainViewFolderBinding
import com.calvetec.shareme.model.ParentFolder
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.model.SubFolder
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.SharableFiles
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * The listener gets ViewType.MAINVIEW or ViewType.FOLDERVIEW with the clicked adapter position.
 * The adapter never changes level on a click; only setViewType does.
 */
class FolderAdapter(var listener: (ViewType, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set through setViewType before the RecyclerView asks for view types. getItemViewType
     * reads it unguarded, while getItemCount catches the resulting exception and reports 0.
     */
    private lateinit var mViewType: ViewType
    /**
     * Rows are matched by parentFolderName and redrawn when == reports a difference between the
     * old and new ParentFolder.
     */
    private val diffUtils = object : DiffUtil.ItemCallback<ParentFolder>() {
        override fun areItemsTheSame(oldItem: ParentFolder, newItem: ParentFolder): Boolean =
            oldItem.parentFolderName == newItem.parentFolderName

        override fun areContentsTheSame(oldItem: ParentFolder, newItem: ParentFolder): Boolean =
            oldItem == newItem
    }
    /**
     * Index into diff.currentList of the parent whose sub folders or files are shown; both the
     * folder level and the file level read it.
     */
    private var mMainViewPosition: Int = 0
    /**
     * Index into that parent's subFolder list, read only at file level.
     */
    private var mSubFolderPosition: Int = 0
    private var mAddedDefaultFiles = false
    /**
     * Holds the ParentFolder list. It is public so lists are submitted from outside, and both
     * counting and binding read currentList.
     */
    val diff = AsyncListDiffer(this, diffUtils)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0: main folder list, 1: sub folder list, anything else: file list
        return when (viewType) {
            0 -> {
                val listBinding =
                    DataBindingUtil.inflate<ActivityMainViewFolderBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.activity_main_view_folder,
                        parent,
                        false
                    )
                MainViewHolder(listBinding)
            }
            1 -> {
                val listBinding = DataBindingUtil.inflate<ActivityFolderViewBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.activity_folder_view,
                    parent,
                    false
                )
                FolderViewHolder(listBinding)
            }
            else -> {
                val listBinding =
                    DataBindingUtil.inflate<ActivityFileViewBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.activity_file_view,
                        parent,
                        false
                    )
                FileViewHolder(listBinding)
            }
        }

    }


    /**
     * Only records state and does not refresh the list. MAINVIEW and FOLDERVIEW store the position
     * as the parent index, and any other type stores it as the sub folder index. For example,
     * setViewType(FOLDERVIEW, 2) shows the sub folders of the third parent, and a following
     * setViewType(FILEVIEW, 0) shows the files of its first sub folder while keeping parent 2.
     */
    fun setViewType(viewType: ViewType, position: Int) {
        mViewType = viewType
        when (viewType) {
            ViewType.MAINVIEW -> mMainViewPosition = position
            ViewType.FOLDERVIEW -> mMainViewPosition = position
            else -> mSubFolderPosition = position
        }
    }


    /**
     * Every position gets the same type, the ordinal of the current level. onCreateViewHolder maps
     * ordinal 0 to the main holder, 1 to the folder holder and anything else to the file holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mViewType) {
            ViewType.MAINVIEW -> ViewType.MAINVIEW.ordinal
            ViewType.FOLDERVIEW -> ViewType.FOLDERVIEW.ordinal
            else -> ViewType.FILEVIEW.ordinal
        }
    }

    /**
     * Folder and file holders always bind against the parent at mMainViewPosition. There, position
     * indexes its sub folders, or indexes the files of the sub folder at mSubFolderPosition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is MainViewHolder -> {
                val currentItem = diff.currentList[position]
                holder.bind(currentItem)
            }
            holder is FolderViewHolder -> {
                diff.currentList[mMainViewPosition]?.let { parentFolder ->
                    holder.bind(parentFolder, position)
                }
            }
            holder is FileViewHolder -> {
                diff.currentList[mMainViewPosition]?.let { parentFolder ->
                    holder.bind(parentFolder, position)
                }
            }
        }
    }

    /**
     * Any exception leaves count at 0, so an invalid state shows an empty list. Such exceptions
     * include an empty list, an out-of-range index, an uninitialised mViewType or a noOfFiles that
     * is not a number.
     */
    override fun getItemCount(): Int {
        var count = 0
        try {
            // The parent lookup runs even at main level, so an empty list reaches 0 through the
            // catch rather than through size.
            val parentFolder = diff.currentList[mMainViewPosition]
            count = when (mViewType) {
                ViewType.MAINVIEW -> diff.currentList.size
                ViewType.FOLDERVIEW -> parentFolder.subFolder.size
                else -> {
                    // Application sub folders count their files list, which gives 0 when it is
                    // null. Others parse the text in noOfFiles, so "12" gives 12 rows.
                    val subFolder = parentFolder.subFolder[mSubFolderPosition]
                    if (subFolder.isApplication) diff.currentList[mMainViewPosition].subFolder[mSubFolderPosition].files?.size
                        ?: 0
                    else {
                        subFolder.noOfFiles.toInt()
                    }
                }
            }
        } catch (e: Exception) {
        }
        return count
    }

    inner class FileViewHolder(var binding: ActivityFileViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Music, document and application files use the text row with its own checkbox. Other
         * files show a Glide thumbnail with 16-pixel rounded corners and use fileSelect. Both
         * click listeners are set on every bind, replacing those left from the recycled row's
         * previous item.
         */
        fun bind(parentFolder: ParentFolder, position: Int) {
            val subFolder = parentFolder.subFolder[mSubFolderPosition]
            // Uses files with !!, so file level expects this sub folder's files list to be
            // non-null.
            val shareable = subFolder.files!![position]
            binding.apply {
                if (subFolder.isMusic || subFolder.isDocument || subFolder.isApplication) {
                    musicView.musicCheckbox.isChecked = shareable.isSelected
                    mediaLayout.visibility = View.GONE
                    musicView.musicLayout.visibility = View.VISIBLE
                    musicView.tvTitle.text = shareable.fileName
                    musicView.tvSize.text = AppUtils.getFileSize(shareable.size)
                    setIconForDocumentAndMusic(this, subFolder)

                } else {
                    fileSelect.isChecked = shareable.isSelected
                    mediaLayout.visibility = View.VISIBLE
                    musicView.musicLayout.visibility = View.GONE
                    val requestOptions = RequestOptions().transform(RoundedCorners(16))
                    Glide.with(mediaFileIcon.context)
                        .load(shareable.uri)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .apply(requestOptions)
                        .into(mediaFileIcon)
                }
                musicView.musicCheckbox.setOnClickListener {
                    subFolderSelection(
                        it,
                        shareable,
                        parentFolder
                    )
                }
                fileSelect.setOnClickListener {
                    subFolderSelection(
                        it,
                        shareable,
                        parentFolder
                    )
                }

            }
        }

        /**
         * Documents get the PDF icon; music and application files both fall through to the
         * music-note icon.
         */
        private fun setIconForDocumentAndMusic(
            binding: ActivityFileViewBinding,
            subFolder: SubFolder
        ) {
            if (subFolder.isDocument)
                binding.musicView.ivIcon.setImageDrawable(
                    binding.root.context.getDrawable(R.drawable.ic_pdf)
                )
            else
                binding.musicView.ivIcon.setImageDrawable(
                    binding.root.context.getDrawable(R.drawable.ic_music_note_white_24dp)
                )
        }

        /**
         * A CheckBox has already toggled when its click listener runs, so isChecked is the new
         * state. The file flag, the global selection and both counters change together, and then
         * both isSelected flags are recomputed from the counters. For example, checking the first
         * of 3 files makes the sub folder count 1, which marks the sub folder as selected.
         */
        private fun subFolderSelection(
            checkBox: View,
            shareable: Shareable,
            parentFolder: ParentFolder
        ) {
            val subFolder = parentFolder.subFolder[mSubFolderPosition]
            if ((checkBox as CheckBox).isChecked) {
                shareable.isSelected = true
                SharableFiles.selectedSharableFiles.add(shareable)
                subFolder.noOfSelectedFiles++
                parentFolder.selectedFiles++

            } else {
                shareable.isSelected = false
                SharableFiles.selectedSharableFiles.remove(shareable)
                subFolder.noOfSelectedFiles--
                parentFolder.selectedFiles--
            }
            subFolderSelection(subFolder)
            parentFolderSelection(parentFolder)
        }

        /**
         * Here isSelected means at least one file is selected, not all of them. A count of 0
         * clears it, any other count up to totalNoOfFiles sets it, and a larger count leaves it as
         * it was.
         */
        private fun parentFolderSelection(parentFolder: ParentFolder) {
            if (parentFolder.selectedFiles == 0) {
                parentFolder.isSelected = false
            } else if (parentFolder.selectedFiles <= parentFolder.totalNoOfFiles) {
                parentFolder.isSelected = true
            }
        }


        /**
         * Overload of the click handler above, chosen by its single SubFolder argument.
         */
        private fun subFolderSelection(subFolder: SubFolder) {
            // Same rule as the parent: 0 clears, 1..noOfFiles sets, and anything above leaves
            // isSelected unchanged. Applications count their files list, as noOfFiles holds text.
            if (subFolder.noOfSelectedFiles == 0) {
                subFolder.isSelected = false
            } else if (subFolder.noOfSelectedFiles <= (if (subFolder.isApplication) subFolder.files?.size ?: 0 else subFolder.noOfFiles.toInt())) {
                subFolder.isSelected = true
            }
        }

    }


    inner class MainViewHolder(var binding: ActivityMainViewFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The info text reads selected / total followed by the size, so 3 of 10 selected shows "3
         * / 10" and then the size.
         */
        fun bind(parentFolder: ParentFolder) {
            binding.apply {
                selectFolder.isChecked = parentFolder.isSelected
                mediaIcon.setImageResource(parentFolder.parentIcon)
                mainViewTitle.text = parentFolder.parentFolderName
                mainViewFolderInfo.text =
                    "${parentFolder.selectedFiles} / ${parentFolder.totalNoOfFiles}   ${parentFolder.size}"

                mainView.setOnClickListener {
                    listener.invoke(ViewType.MAINVIEW, absoluteAdapterPosition)
                }
                // The text is rewritten here because the counters change without the row being
                // rebound.
                selectFolder.setOnClickListener {
                    selectAllFiles(this, parentFolder)
                    mainViewFolderInfo.text =
                        "${parentFolder.selectedFiles} / ${parentFolder.totalNoOfFiles}   ${parentFolder.size}"
                }
            }
        }

        /**
         * Pushes the parent checkbox state down to every sub folder and file and into the global
         * selection. It then resets the counters through checkSelection for each sub folder.
         */
        private fun selectAllFiles(
            binding: ActivityMainViewFolderBinding,
            parentFolder: ParentFolder
        ) {
            parentFolder.isSelected = binding.selectFolder.isChecked
            parentFolder.subFolder.forEach {
                it.isSelected = binding.selectFolder.isChecked
                it.files?.forEach { shareable ->
                    shareable.isSelected = binding.selectFolder.isChecked
                    if (binding.selectFolder.isChecked) {
                        SharableFiles.selectedSharableFiles.add(shareable)
                    } else {
                        SharableFiles.selectedSharableFiles.remove(shareable)
                    }
                }
                checkSelection(it, binding.selectFolder, parentFolder)
            }

        }

        /**
         * Counters are assigned rather than added, so calling this once per sub folder leaves the
         * same parent total each time. When checked, the parent gets totalNoOfFiles, an
         * application sub folder also gets that parent total, and any other sub folder gets its
         * parsed noOfFiles. For example, a total of 10 with sub folders "4" and "6" ends as 10, 4
         * and 6. When unchecked, both counters become zero.
         */
        private fun checkSelection(
            subFolder: SubFolder,
            selectFolder: CheckBox,
            parentFolder: ParentFolder
        ) {
            if (selectFolder.isChecked) {
                if (subFolder.isApplication) {
                    parentFolder.selectedFiles = parentFolder.totalNoOfFiles
                    subFolder.noOfSelectedFiles = parentFolder.totalNoOfFiles
                } else {
                    parentFolder.selectedFiles = parentFolder.totalNoOfFiles
                    subFolder.noOfSelectedFiles = subFolder.noOfFiles.toInt()
                }

            } else {
                parentFolder.selectedFiles = 0
                subFolder.noOfSelectedFiles = 0
            }
        }
    }

    inner class FolderViewHolder(var binding: ActivityFolderViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Here position indexes the parent's sub folders directly. Music and document folders hide
         * the preview. Application folders show the noOfFiles text on a separate line instead of a
         * selected/total count in the title.
         */
        fun bind(parentFolder: ParentFolder, position: Int) {
            val subFolder = parentFolder.subFolder[position]
            binding.apply {
                folderSelect.isChecked = subFolder.isSelected
                if (!subFolder.isMusic && !subFolder.isDocument) {
                    val requestOptions = RequestOptions().transform(RoundedCorners(16))
                    Glide.with(mediaIcon.context)
                        .load(subFolder.imageIdPreview)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .apply(requestOptions)
                        .into(mediaIcon)
                    mediaIcon.visibility = View.VISIBLE
                } else {
                    mediaIcon.visibility = View.GONE
                }
                if (subFolder.isApplication) {
                    folderTitle.text = subFolder.folderName
                    appSize.text = subFolder.noOfFiles
                    appSize.visibility = View.VISIBLE
                } else {
                    folderTitle.text = "${subFolder.folderName} (${subFolder.noOfSelectedFiles}/${subFolder.noOfFiles})"
                    appSize.visibility = View.GONE
                }
                folderView.setOnClickListener {
                    listener.invoke(ViewType.FOLDERVIEW, absoluteAdapterPosition)
                }
                // Marks every file of the sub folder and updates the global selection before
                // folderCheck adjusts the counters. The title and the parent flag are then
                // refreshed from those counters.
                folderSelect.setOnClickListener {
                    subFolder.isSelected = binding.folderSelect.isChecked
                    subFolder.files?.forEach {
                        it.isSelected = binding.folderSelect.isChecked
                        if (binding.folderSelect.isChecked) {
                            SharableFiles.selectedSharableFiles.add(it)
                        } else {
                            SharableFiles.selectedSharableFiles.remove(it)
                        }
                    }
                    folderCheck(binding, subFolder, parentFolder)
                    if (!subFolder.isApplication) {
                        folderTitle.text =
                            "${subFolder.folderName} (${subFolder.noOfSelectedFiles}/${subFolder.noOfFiles})"
                    }
                    parentFolderSelection(parentFolder)
                }
            }
        }

        /**
         * Same rule as the file-level version: 0 clears it, any other count up to totalNoOfFiles
         * sets it, and a larger count leaves it unchanged.
         */
        private fun parentFolderSelection(parentFolder: ParentFolder) {
            if (parentFolder.selectedFiles == 0) {
                parentFolder.isSelected = false
            } else if (parentFolder.selectedFiles <= parentFolder.totalNoOfFiles) {
                parentFolder.isSelected = true
            }
        }

        /**
         * Application sub folders move each counter by one. Others set the sub folder to its full
         * parsed count and add that count to the parent, so "5" with both counters at 0 gives 5
         * and 5.
         */
        private fun folderCheck(
            binding: ActivityFolderViewBinding,
            subFolder: SubFolder,
            parentFolder: ParentFolder
        ) {
            if (binding.folderSelect.isChecked) {
                if (subFolder.isApplication) {
                    subFolder.noOfSelectedFiles++
                    parentFolder.selectedFiles++
                } else {
                    subFolder.noOfSelectedFiles = subFolder.noOfFiles.toInt()
                    parentFolder.selectedFiles += subFolder.noOfSelectedFiles
                }
            } else {
                if (subFolder.isApplication) {
                    subFolder.noOfSelectedFiles--
                    parentFolder.selectedFiles--
                } else {
                    // Subtracting before zeroing matters: swapping these two lines would subtract
                    // 0 and leave the parent count unchanged.
                    parentFolder.selectedFiles -= subFolder.noOfSelectedFiles
                    subFolder.noOfSelectedFiles = 0
                }
            }
        }
    }
}
