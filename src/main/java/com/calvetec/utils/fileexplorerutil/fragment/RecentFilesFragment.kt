/*
 * Shows the device's recent files from the media store in a grid, grouped under day and folder
 * headers, and lets the user select items to delete, send or share. onCreateView checks storage
 * access. With access, it seeds recentFiles with a placeholder entry and calls getRecents. Without
 * it, the permission panel stays visible and an ad is loaded into it. getRecents queries, filters,
 * sorts and inserts headers into recentFiles, then setData copies that list into a FilesTabAdapter
 * on a four-column grid. The fragment passes itself to the adapter as the selection listener and
 * registers itself with NewFileUtils for refresh callbacks, which doRefresh forwards to the
 * adapter.
 */
package com.calvetec.utils.fileexplorerutil.fragment

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.Intent.CATEGORY_DEFAULT
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
import android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.calvetec.adsdk.AdSdk
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.adapter.FilesTabAdapter
import com.calvetec.utils.fileexplorerutil.calback.OnBottomBarListener
import com.calvetec.utils.fileexplorerutil.calback.OnRecentFilesRefreshListener
import com.calvetec.utils.fileexplorerutil.calback.OnRecentFilesSelectListener
import com.calvetec.utils.fileexplorerutil.databinding.FragmentRecentFilesBinding
import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel
import com.calvetec.utils.fileexplorerutil.model.Shareable
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils.getDateString
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils.getFilenameFromPath
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils.getLongValue
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils.getMimeType
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils.getStringValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.safedk.android.utils.Logger
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

/**
 * Acts as the selection listener for its adapter (onChangeSelector) and as the refresh listener
 * registered with NewFileUtils (doRefresh).
 */
class RecentFilesFragment : Fragment(), OnRecentFilesSelectListener, OnRecentFilesRefreshListener {

    /**
     * Set only through newInstance, so it stays null when the system recreates the fragment with
     * its no-argument constructor; every call uses a safe call for that reason.
     */
    private var bottomBarListener: OnBottomBarListener? = null
    private lateinit var binding: FragmentRecentFilesBinding

    /**
     * Null until setData builds it on the first load, so clicks and callbacks that arrive earlier
     * do nothing.
     */
    private var adapter: FilesTabAdapter? = null

    companion object {
        /**
         * Use this rather than the constructor so the bottom bar listener is attached before the
         * fragment is added.
         */
        fun newInstance(listener: OnBottomBarListener): RecentFilesFragment {
            val fragment = RecentFilesFragment()
            fragment.bottomBarListener = listener

            return fragment
        }

        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * True while the selection bar is showing, so entering selection mode and notifying the bottom
     * bar happen once rather than on every count change.
     */
    private var editMode = false
    /**
     * True only while at least one item is selected; the delete, send and share handlers return
     * early while it is false.
     */
    private var enableBottom = false
    /**
     * Caps the rows the query returns, before hidden and untyped files are filtered out, so fewer
     * than 1000 files can end up in the list.
     */
    private val RECENTS_LIMIT = 1000
    /**
     * Holds, in display order, the placeholder entry, the file entries and the header entries;
     * onResume treats an empty list as "loading has not started yet".
     */
    private var recentFiles: LinkedList<RecentFilesModel> = LinkedList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecentFilesBinding.inflate(layoutInflater, container, false)
        // Registers this fragment so NewFileUtils can push partial updates through doRefresh.
        NewFileUtils.setRecentFilesRefreshListener(this)
        // Without access, the permission panel stays visible, the list stays empty and an ad fills
        // the panel; onResume loads the files once access has been granted.
        if (checkPermission()) {
            binding.llPermissions.visibility = View.GONE
            recentFiles = LinkedList()
            // The placeholder carries no shareable, so it stays at index 0 after sorting and the
            // header pass skips it.
            recentFiles.add(RecentFilesModel("", "local_files_fragment", ""))
            getRecents(false)
        } else
            AdSdk.loadAd(
                requireContext(), requireActivity(), "Sendershare-profile-native", false, false,
                false, false, 0, false, null, lifecycle,
                binding.noPermissionAd
            )

        // Only starts the request or opens the settings screen; the files are loaded by onResume
        // when the user returns with access granted.
        binding.tvAllow.setOnClickListener {
            checkAndAskFilesAccessPermission()
        }


        return binding.root
    }

    override fun onResume() {
        super.onResume()
        try {
            // recentFiles is empty only if onCreateView ran without access. Once loading has
            // started the placeholder keeps the list non-empty, so returning to the fragment does
            // not query again.
            if (checkPermission() && recentFiles.isEmpty()) {
                binding.llPermissions.visibility = View.GONE
                recentFiles = LinkedList()
                recentFiles.add(RecentFilesModel("", "local_files_fragment", ""))
                getRecents(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the adapter's selection and then hides both bars through the same path the
        // adapter uses, with a count of "0".
        binding.selectorBack.setOnClickListener {
            try {
                adapter?.stopSelector()
                onChangeSelector(false, "0")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.llDelete.setOnClickListener {
            try {
                if (!enableBottom)
                    return@setOnClickListener

                // Confirmation dialog; the positive button deletes the selected items, resets the
                // counter text and then clicks the back control to leave selection mode.
                val dialog = AlertDialog.Builder(requireContext())
                    .setTitle("Delete?")
                    .setMessage("This will remove the files you selected")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Delete", { _, _ ->
                        adapter?.deletedSelectedItems(binding.llBottom)
                        binding.tvSelector.text = "Selected (0)"
                        binding.selectorBack.performClick()
                    })
                    .create()
                // The dialog's buttons exist only once it is shown, so the Cancel colour is set in
                // the show listener rather than on the builder.
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorDarkGrey
                            )
                        )
                }
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Send and share both hand the selection to the adapter and differ only in the flag passed
        // (true here, false for share); send also logs an analytics event first.
        binding.llSend.setOnClickListener {
            if (!enableBottom)
                return@setOnClickListener

            FirebaseAnalytics.getInstance(requireContext()).logEvent("Files_Tab_SendClick", null)
            adapter?.shareSelectedItems(true)
        }

        binding.llShare.setOnClickListener {
            if (!enableBottom)
                return@setOnClickListener
            adapter?.shareSelectedItems(false)
        }
    }

    private var dataCollected = false
    /**
     * These hold the day and folder of the last headers inserted by the header pass; as fields,
     * their values carry over from one getRecents call to the next.
     */
    private var currentFolder = ""
    private var currentDateString = ""
    private var headers: ArrayList<Int> = ArrayList()

    /**
     * Hands NewFileUtils.executeAsyncTask the query and list-building block as its second argument
     * and the setData call as its third; updateData selects between refreshing the existing
     * adapter and building a new one.
     */
    private fun getRecents(updateData: Boolean) {
        NewFileUtils.executeAsyncTask(
            viewLifecycleOwner.lifecycleScope, {
            }, {
                try {
                    //Recents (From storage only)
                    val recentUri = MediaStore.Files.getContentUri("external")
                    val projection = arrayOf(
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.DATE_MODIFIED
                    )

                    val myCursor: Cursor?

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        val sortColumns = arrayOf(MediaStore.Files.FileColumns.DATE_MODIFIED)
                        val queryArgs = bundleOf(
                            ContentResolver.QUERY_ARG_LIMIT to RECENTS_LIMIT,
                            ContentResolver.QUERY_ARG_SORT_COLUMNS to sortColumns,
                            ContentResolver.QUERY_ARG_SORT_DIRECTION to ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        )
                        // A null context gives a null cursor, which adds nothing but still reports
                        // success.
                        myCursor = context?.contentResolver?.query(
                            recentUri,
                            projection,
                            queryArgs,
                            null
                        )

                    } else {
                        val sortOrder: String = (MediaStore.Files.FileColumns.DATE_MODIFIED
                                + " DESC LIMIT "
                                + RECENTS_LIMIT)
                        myCursor = context?.contentResolver?.query(
                            recentUri,
                            projection,
                            null,
                            null,
                            sortOrder
                        )
                    }
                    if (myCursor != null) {
                        // use closes the cursor even if building an entry throws.
                        myCursor.use {
                            if (myCursor.moveToFirst()) {
                                do {
                                    val path = getStringValue(
                                        myCursor,
                                        MediaStore.Files.FileColumns.DATA

                                    )
                                    val file = File(path)
                                    // Directories also appear in the files table and are skipped
                                    // here.
                                    if (!file.isDirectory) {

                                        // Falls back to the name parsed from the path when the row
                                        // has no display name.
                                        val name = getStringValue(
                                            myCursor,
                                            MediaStore.Files.FileColumns.DISPLAY_NAME
                                        ) ?: getFilenameFromPath(path)
                                        val subfolder = File(path).parentFile?.name ?: ""
                                        val mime = getMimeType(file)
                                        // Skips hidden entries and untyped files:
                                        // "/sdcard/.thumbs/a.jpg" is dropped because its folder
                                        // starts with a dot, and a file whose type resolves to
                                        // null or "application/octet-stream" is dropped as well.
                                        if (!subfolder.startsWith(".") && !name.startsWith(".") && mime != null && mime != "application/octet-stream") {
                                            val id: Long = getLongValue(
                                                myCursor,
                                                MediaStore.Files.FileColumns._ID
                                            )

                                            /**
                                             * Generate unix time stamp
                                             */
                                            val unixTime =
                                                getLongValue(
                                                    myCursor,
                                                    MediaStore.Files.FileColumns.DATE_MODIFIED
                                                ) * 1000

                                            // DATE_MODIFIED is in seconds, and Date expects
                                            // milliseconds, so 1,000 s becomes 1,000,000 ms before
                                            // it is turned into a day string.
                                            val date = getDateString(Date(unixTime))

                                            // Size and modification time are read from the file on
                                            // disk, not from the media store row.
                                            val nameWithoutExtension: String = file.nameWithoutExtension
                                            val fileName: String = file.name
                                            val lastModified: Long = file.lastModified()
                                            val fileSize: Long = file.length()
                                            val uri = Uri.fromFile(file)
                                            val oldPath: String = file.absolutePath
                                            val shareable = Shareable(
                                                id,
                                                nameWithoutExtension,
                                                fileName,
                                                mime,
                                                lastModified,
                                                fileSize,
                                                uri,
                                                oldPath,
                                                false
                                            )
                                            // The day string on this entry comes from the media
                                            // store timestamp, while the sort below reads the
                                            // file's own lastModified.
                                            recentFiles.add(
                                                RecentFilesModel(
                                                    date,
                                                    subfolder,
                                                    mime,
                                                    shareable
                                                )
                                            )
                                        }
                                    }
                                } while (myCursor.moveToNext())
                                // Files are ordered newest first by the file's own lastModified.
                                // Files whose day strings match are ordered by parent folder name
                                // instead, which keeps each folder's files together within a day.
                                // The header loop below depends on that grouping. Entries without
                                // a shareable, such as the seed entry, come first. Any other
                                // exception makes the pair compare as equal.
                                recentFiles.sortWith(
                                    Comparator { first, second ->
                                        if (first.shareable == null || second.shareable == null)
                                            // Boolean order puts false first: placeholder against
                                            // file gives false.compareTo(true) = -1, so the
                                            // placeholder sorts first.
                                            return@Comparator (first.shareable != null).compareTo(second.shareable != null)
                                        try {
                                            val pathFirst = first.shareable!!.path
                                            val file = File(pathFirst)
                                            val pathSecond = second.shareable!!.path
                                            val anotherfile = File(pathSecond)
                                            val dateFirst =
                                                getDateString(Date(file.lastModified()))
                                            val dateSecond =
                                                getDateString(Date(anotherfile.lastModified()))
                                            // Example: two files modified on the same day in
                                            // "Camera" and "Download" compare as "Camera" <
                                            // "Download", so Camera's files come first for that
                                            // day.
                                            if (dateFirst == dateSecond) {

                                                val filefolder = file.parentFile.name
                                                val anotherFileFolder = anotherfile.parentFile.name
                                                return@Comparator filefolder.compareTo(
                                                    anotherFileFolder
                                                )
                                            } else
                                                return@Comparator if (anotherfile.lastModified() > file.lastModified()) + 1 else -1
                                        } catch (e: Exception) {
                                            // Catches, among other things, a path with no parent
                                            // folder, for which parentFile is null.
                                            return@Comparator 0
                                        }
                                    })

                                // Insert date and folder headers in front of each group
                                var position = 0
                                // Inserting shifts the current file right, so each insertion moves
                                // position past the new header, and the final increment moves past
                                // the file itself. Example: A and B (day 1, Camera) and C (day 1,
                                // Download) become [day 1, Camera, A, B, Download, C].
                                while (position < recentFiles.size) {
                                    if (recentFiles[position].shareable != null) {
                                        // Headers are labelled from the shareable's date field,
                                        // which can differ from the day string stored on the file
                                        // entry.
                                        val date = recentFiles[position].shareable!!.date
                                        val dateString = getDateString(Date(date))
                                        val pathFirst = recentFiles[position].shareable!!.path
                                        val folderName = File(pathFirst).parentFile?.name ?: ""
                                        // A new day clears currentFolder, so a folder header is
                                        // repeated under each day even when the folder is the
                                        // same.
                                        if (currentDateString != dateString) {
                                            recentFiles.add(
                                                position,
                                                RecentFilesModel(dateString, "date", "date", null)
                                            )
                                            position++
                                            currentDateString = dateString
                                            currentFolder = ""
                                        }
                                        if (currentFolder != folderName) {
                                            recentFiles.add(
                                                position,
                                                RecentFilesModel(
                                                    dateString, folderName, "folder", Shareable()
                                                )
                                            )
                                            currentFolder = folderName
                                            position++
                                        }
                                    }
                                    position++
                                }

                            }
                        }

                        return@executeAsyncTask true

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("filestab", "recent fetching error $e")
                }

                // Success is reported even after an exception, so setData still shows whatever
                // entries were collected before the failure.
                return@executeAsyncTask true
            }, {
                dataCollected = true

                // The list is shown only after the build finishes, never in a partly built state.
                setData(updateData)
            }, {
            }
        )
    }

    private fun setData(updateData: Boolean) {
        // The adapter gets its own ArrayList, so later changes to recentFiles do not reorder or
        // resize the adapter's data; the entries themselves are shared.
        val clonedData: ArrayList<RecentFilesModel> = ArrayList()
        clonedData.addAll(recentFiles)
        // Skips the UI update when the view binding was never inflated.
        if (::binding.isInitialized) {
            if (updateData) {
                adapter?.updateData(clonedData)
                binding.progress.visibility = View.GONE
                NewFileUtils.runLayoutAnimation(binding.rvFiles)
            } else {
                binding.rvFiles.layoutManager = GridLayoutManager(requireContext(), 4)
                adapter = FilesTabAdapter(requireActivity(), clonedData, this)
                binding.rvFiles.adapter = adapter
                binding.progress.visibility = View.GONE
                NewFileUtils.runLayoutAnimation(binding.rvFiles)
                val layoutManager = binding.rvFiles.layoutManager as GridLayoutManager
                // Normal file items take one of the four columns; every other view type, such as
                // the headers, spans the full row.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter!!.getItemViewType(position)) {
                            adapter!!.NORMAL_ITEM -> 1
                            else -> 4
                        }
                    }
                }
            }
        }

    }

    /**
     * count is the selected count as a string; "0" means nothing is selected.
     */
    override fun onChangeSelector(showSelector: Boolean, count: String) {
        try {
            if (showSelector) {
                // Only the first call after leaving selection mode notifies the bottom bar and
                // shows both bars.
                if (!editMode) {
                    bottomBarListener?.onChangeBottomBar(true)
                    editMode = true
                    binding.llSelector.visibility = View.VISIBLE
                    binding.llBottom.visibility = View.VISIBLE
                }
                binding.tvSelector.text = ("Selected ($count)")
                // The bottom bar turns grey and inactive at zero and white again only on the
                // change from zero to some, so repeated counts do not repaint it.
                if (count == "0") {
                    enableBottom = false
                    binding.llBottom.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorPaleGrey
                        )
                    )
                } else if (!enableBottom) {
                    enableBottom = true
                    binding.llBottom.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                }
            } else {
                bottomBarListener?.onChangeBottomBar(false)
                editMode = false
                enableBottom = false
                binding.llSelector.visibility = View.GONE
                binding.llBottom.visibility = View.GONE
                binding.tvSelector.text = ""
            }
            // Runs after both branches: the action bar is hidden whenever the count is "0", even
            // though it was made visible on entering selection mode.
            binding.llBottom.visibility = if (count != "0") View.VISIBLE else View.GONE

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true only when access is already granted; otherwise it starts a request or opens
     * settings and returns false, and the result arrives later.
     */
    fun checkAndAskFilesAccessPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            when {
                // On Android 11 and later only all-files access counts. The app-specific settings
                // page is tried first, and the general all-files page is the fallback if starting
                // the first one throws.
                !Environment.isExternalStorageManager() -> {
                    try {
                        val intent =
                            Intent(ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.addCategory(CATEGORY_DEFAULT)
                        intent.data = Uri.parse(
                            String.format(
                                "package:%s",
                                requireContext().packageName
                            )
                        )
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(requireContext(),intent)
                    } catch (e: Exception) {
                        val intent = Intent()
                        intent.action = ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(requireContext(),intent)
                    }
                    return false
                }
            }
        } else {
            //below android 11
            val write = ContextCompat.checkSelfPermission(
                requireContext(),
                WRITE_EXTERNAL_STORAGE
            )
            val read = ContextCompat.checkSelfPermission(
                requireContext(),
                READ_EXTERNAL_STORAGE
            )
            // Below Android 11, only the runtime storage permissions still missing are requested
            // together, with request code 106.
            val listPermissionsNeeded = ArrayList<String>()
            if (read != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(READ_EXTERNAL_STORAGE)
            }
            if (write != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE)
            }
            if (listPermissionsNeeded.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    listPermissionsNeeded.toTypedArray(),
                    106
                )
                return false
            }
        }
        return true
    }

    /**
     * Uses the same criteria as checkAndAskFilesAccessPermission but never prompts, so it is used
     * to decide whether to load files.
     */
    fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            val writeperm = ContextCompat.checkSelfPermission(
                requireContext(),
                WRITE_EXTERNAL_STORAGE
            )
            val readperm = ContextCompat.checkSelfPermission(
                requireContext(),
                READ_EXTERNAL_STORAGE
            )
            return !(writeperm != PackageManager.PERMISSION_GRANTED || readperm != PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * Forwards the range and new entries to the adapter; it does nothing until setData has built
     * the adapter.
     */
    override fun doRefresh(
        startPosition: Int,
        endPosition: Int,
        newFiles: ArrayList<RecentFilesModel>
    ) {
        adapter?.dataChanged(startPosition, endPosition, newFiles)
    }

}
