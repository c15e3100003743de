/*
 * Builds a list of shareable files grouped by category (photos, videos, music, PDF documents and
 * installed apps) and shows it in one RecyclerView whose FolderAdapter moves between three levels:
 * categories, folders in a category, and files in a folder. onCreateView resets the shared
 * selection in SharableFiles and calls loadLocalFiles. That seeds an empty row per category, makes
 * a first pass from the MediaStore directories, then starts fetchMediaFiles to rescan them on a
 * coroutine, while apps load separately through loadInstalledApps and postAppsLoaded. The scans
 * share the fields totalNoOfFiles, selectedFiles, parentDirectorySize and subFolderList, which are
 * reset per category and summed by getFiles, createSubFolderList and addMediaToList. Navigation
 * depth lives in currentView and the two position fields, and onBackPressed steps back through
 * them.
 */
package com.calvetec.shareme.fragment

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.calvetec.adsdk.AdSdk
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.FolderAdapter
import com.calvetec.shareme.adapter.ViewType.FILEVIEW
import com.calvetec.shareme.adapter.ViewType.FOLDERVIEW
import com.calvetec.shareme.adapter.ViewType.MAINVIEW
import com.calvetec.shareme.databinding.FragmentAllContentShareBinding
import com.calvetec.shareme.model.AppModel
import com.calvetec.shareme.model.ParentFolder
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.model.SubFolder
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.SharableFiles
import com.calvetec.shareme.util.getCleanerModuleNativeAdName
import com.calvetec.utils.fileexplorerutil.calback.GetLocalFilesListener
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareFragment : Fragment() {
    private lateinit var mFolderAdapter: FolderAdapter
    /**
     * Navigation depth: 0 shows categories, 1 shows one category's folders, 2 shows one folder's
     * files; onBackPressed steps it down by one.
     */
    private var currentView = 0
    /**
     * Index in parentFolderList of the category last opened; FOLDERVIEW clicks read their
     * subfolders from this row.
     */
    private var mMainViewPosition = 0
    private var mFolderViewPosition = 0
    /**
     * Set equal to totalNoOfFiles in createSubFolderList, since every scanned file starts
     * selected.
     */
    var selectedFiles = 0
    /**
     * Running file count for the category being scanned, reset before each category and summed
     * over its directories.
     */
    var totalNoOfFiles = 0
    lateinit var subFolder: SubFolder
    /**
     * Reassigned for each category; the ParentFolder built for that category keeps a reference to
     * the list.
     */
    var subFolderList = ArrayList<SubFolder>()
    var parentFolderList = ArrayList<ParentFolder>()
    lateinit var binding: FragmentAllContentShareBinding
    private lateinit var parentFolder: ParentFolder
    /**
     * Category name to icon resource; its keys drive every pass over categories. HashMap iteration
     * does not follow insertion order.
     */
    private val parentFolderMap = HashMap<String, Int>()
    private lateinit var filesList: ArrayList<Shareable>
    /**
     * Bytes of the matching files in the current category, summed by addMediaToList and reset per
     * category.
     */
    var parentDirectorySize: Long = 0
    var packages = ArrayList<String>()
    var installedList = ArrayList<AppModel>()
    /**
     * Per-category counts filled by the NewFileUtils callbacks in onCreateView and read by
     * loadLocalFiles.
     */
    private val countList = HashMap<String, Int>()
    private var selectedAll = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NewFileUtils is initialised here, before onCreateView calls NewFileUtils.getFileTypes.
        NewFileUtils.initialise(requireContext());
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentAllContentShareBinding.inflate(
            LayoutInflater.from(requireActivity()),
            container,
            false
        );
        // Starts the shared selection empty for each new view; getFiles and postAppsLoaded add to
        // it later.
        SharableFiles.selectedSharableFiles = java.util.ArrayList()
        loadLocalFiles()
        // The callbacks only record counts per category name; archive results are ignored. The
        // request is tied to the view lifecycle.
        NewFileUtils.getFileTypes("ShareFragment", object : GetLocalFilesListener {
            override fun getDocuments(documentFiles: ArrayList<com.calvetec.utils.fileexplorerutil.model.Shareable>) {
                countList[MediaType.Documents.name] = documentFiles.size
            }

            override fun getApps(appFiles: ArrayList<com.calvetec.utils.fileexplorerutil.model.Shareable>) {
                countList[MediaType.Applications.name] = appFiles.size
            }

            override fun getImageCount(count: Int) {
                countList[MediaType.Photos.name] = count
            }

            override fun getVideosCount(count: Int) {
                countList[MediaType.Videos.name] = count
            }

            override fun getMusicCount(count: Int) {
                countList[MediaType.Music.name] = count
            }

            override fun getArchives(archiveFiles: ArrayList<com.calvetec.utils.fileexplorerutil.model.Shareable>) {
            }

        }, this.viewLifecycleOwner,requireContext())
        return binding.root
    }

    /**
     * First pass over every category but Applications: each media directory from MediaStore
     * becomes a SubFolder with no files, and the row count comes from countList instead of a scan.
     */
    private fun loadLocalFiles() {
        defaultMediaFolders()
        parentFolderMap.entries.forEach {
            try {
                // Fresh list per category, so the ParentFolder built below holds only this
                // category's folders.
                subFolderList = ArrayList()
                if (it.key != MediaType.Applications.name) {
                    // For an unknown category name getFilesForPath returns an empty list, so no
                    // subfolders are added.
                    val paths: ArrayList<String> = getFilesForPath(it.key);
                    for (dir in paths) {
                        val localFilesList = java.util.ArrayList<Shareable>()
                        val f = File(dir)
                        if (f.isDirectory()) {
                            createSubFolderList(
                                localFilesList,
                                "",
                                f,
                                it.key
                            )
                        }
                    }
                    // A category with no entry in countList throws at the non-null assertion, and
                    // the empty catch drops its row from this pass.
                    parentFolder = ParentFolder(
                        UUID.randomUUID().toString(),
                        it.key,
                        subFolderList,
                        countList[it.key]!!,
                        countList[it.key]!!,
                        AppUtils.getFileSize(parentDirectorySize),
                        true,
                        it.value
                    )
                    parentFolderList.add(parentFolder)
                }
            }catch (e: Exception) {
            }
        }
        // Replaces the adapter made in defaultMediaFolders, then starts the full rescan.
        setAdapter()
        fetchMediaFiles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AdSdk.loadAd(
            requireContext(),
            requireActivity(),
            getCleanerModuleNativeAdName(),
            adView = binding.adView,
            lifecycle = lifecycle
        )
    }

    /**
     * Rescans each category one at a time and replaces its row with real counts and sizes.
     * lifecycleScope runs on the main thread, so the loop waits for each category's scan before
     * starting the next, and the shared counters never hold two categories at once.
     */
    private fun fetchMediaFiles() {
        // Local variable that shadows the field; rows built here do not change the field
        // parentFolder.
        lateinit var parentFolder: ParentFolder
        lifecycleScope.launch {
            parentFolderMap.entries.forEach {
                filesList = ArrayList()
                totalNoOfFiles = 0
                parentDirectorySize = 0
                subFolderList = ArrayList()
                // Only the scan runs on the Default dispatcher. The category row is built and the
                // adapter's list changed and redrawn on the main thread.
                withContext(Dispatchers.Main) {
                    // loadInstalledApps starts its own coroutine and returns at once, so the loop
                    // moves on and the app row arrives later through postAppsLoaded.
                    if (it.key == MediaType.Applications.name)
                        loadInstalledApps(it.value)
                    else {
                        withContext(Dispatchers.Default) {
                            // getFiles fills subFolderList and the counters for this category
                            // while this block runs.
                            val paths: ArrayList<String> = getFilesForPath(it.key);
                            for (dir in paths) {
                                getFiles(dir, it.key)
                            }
                        }
                        // Example: Photos in two directories holding 3 and 5 matching images gives
                        // totalNoOfFiles 8 and selectedFiles 8, so the row shows 8 of 8 selected.
                        parentFolder = ParentFolder(
                            UUID.randomUUID().toString(),
                            it.key,
                            subFolderList,
                            if (totalNoOfFiles == 0) 0 else selectedFiles,
                            totalNoOfFiles,
                            AppUtils.getFileSize(parentDirectorySize),
                            true,
                            it.value
                        )
                        // A row equal to the new one (by ParentFolder's equals) is replaced at its
                        // old index; otherwise the new row goes to the top at index 0.
                        val oldPosition = if (parentFolderList.contains(parentFolder)) {
                            val oldPosition = parentFolderList.indexOf(parentFolder)
                            parentFolderList.remove(parentFolder)
                            oldPosition
                        } else {
                            0
                        }
                        parentFolderList.add(
                            oldPosition, parentFolder
                        )
                        mFolderAdapter.notifyDataSetChanged()
                    }
                }
            }
            // Runs once every category has been handled; the app row may still be loading at that
            // point.
            withContext(Dispatchers.Main) {
                binding.progress.stopShimmer()
                binding.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Seeds one zero row per category so the list has entries before any scan ends, then builds
     * the adapter over parentFolderList.
     */
    private fun defaultMediaFolders() {
        parentFolderMap[MediaType.Photos.name] = R.drawable.icon_image
        parentFolderMap[MediaType.Videos.name] = R.drawable.icon_videos
        parentFolderMap[MediaType.Music.name] = R.drawable.icon_music
        parentFolderMap[MediaType.Documents.name] = R.drawable.icon_documents
        parentFolderMap[MediaType.Applications.name] = R.drawable.icon_apps
        setAdapter()
        parentFolderMap.entries.forEach {
            filesList = ArrayList()
            totalNoOfFiles = 0
            parentDirectorySize = 0
            subFolderList = ArrayList()
            // The counters were just reset, so every seeded row shows 0 of 0 files and the size of
            // 0 bytes.
            parentFolder = ParentFolder(
                UUID.randomUUID().toString(),
                it.key,
                subFolderList,
                if (totalNoOfFiles == 0) 0 else selectedFiles,
                totalNoOfFiles,
                AppUtils.getFileSize(parentDirectorySize),
                true,
                it.value
            )
            val oldPosition = if (parentFolderList.contains(parentFolder)) {
                val oldPosition = parentFolderList.indexOf(parentFolder)
                parentFolderList.remove(parentFolder)
                oldPosition
            } else {
                0
            }
            parentFolderList.add(
                oldPosition, parentFolder
            )
        }
    }

    /**
     * Builds a new FolderAdapter over parentFolderList at the category level with a vertical list.
     * Its click callback moves one level deeper and keeps currentView and the positions in step
     * for onBackPressed.
     */
    private fun setAdapter() {
        mFolderAdapter = FolderAdapter { viewType, position ->
            val _parentFolder = parentFolderList[mMainViewPosition]
            when (viewType) {
                MAINVIEW -> {
                    // Saves the opened category for later FOLDERVIEW clicks and for going back
                    // from the file level.
                    mMainViewPosition = position
                    currentView = 1
                    mFolderAdapter.setViewType(FOLDERVIEW, position)
                }

                FOLDERVIEW -> {
                    // Get Files in this folder
                    mFolderViewPosition = position
                    // Reads from the category saved by the last MAINVIEW click, not from the
                    // clicked position.
                    val _subFolder = _parentFolder.subFolder[mFolderViewPosition]
                    // App subfolders stay at the folder level; only media folders open a file
                    // view.
                    if (!_subFolder!!.isApplication) {
                        mFolderAdapter.setViewType(FILEVIEW, position)
                        currentView = 2
                        if (!_subFolder.isMusic) {
                            // Photos and videos get a 3-column grid; documents replace it with a
                            // list just below, and music keeps the list manager already set.
                            binding.rcFolderTable.layoutManager = GridLayoutManager(
                                requireContext(),
                                3
                            )
                        }
                        if (_subFolder.isDocument) {
                            binding.rcFolderTable.layoutManager = LinearLayoutManager(requireContext())
                        }
                    }
                    // An empty folder shows the shimmer. A non-empty one hides it, which also
                    // covers a shimmer still running from the scan.
                    if (_subFolder.files?.isEmpty() == true) {
                        binding.progress.visibility = View.VISIBLE
                        binding.progress.startShimmer()
                    } else {
                        binding.progress.stopShimmer()
                        binding.progress.visibility = View.GONE
                    }
                }

                else -> {
                }
            }
            mFolderAdapter.notifyDataSetChanged()
        }
        mFolderAdapter.setViewType(MAINVIEW, 0)

        mFolderAdapter.diff.submitList(parentFolderList)
        binding.rcFolderTable.layoutManager = LinearLayoutManager(requireContext())
        binding.rcFolderTable.adapter = mFolderAdapter
    }

    /**
     * Asks MediaStore for file paths in one category and returns each distinct parent directory
     * once. Example: /a/x.jpg, /a/y.jpg and /b/z.jpg give [/a, /b].
     */
    fun getFilesForPath(parentFolderName: String):ArrayList<String> {
        try {
            val paths = ArrayList<String>()
            val contentResolver = requireActivity().contentResolver
            val uri: Uri?
            val projection: Array<String>?
            val selection: String?

            when (parentFolderName) {
                // Photos are matched by MIME type in the query; videos and music come from their
                // own MediaStore tables.
                MediaType.Photos.name -> {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    projection = arrayOf(MediaStore.MediaColumns.DATA)
                    selection =
                        MediaStore.Images.Media.MIME_TYPE + " LIKE 'image/%' "
                }

                MediaType.Videos.name -> {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME)
                    selection = ""
                }

                MediaType.Music.name -> {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME)
                    selection = ""
                }

                // Documents are searched across all external files, keeping only display names
                // ending in .pdf.
                MediaType.Documents.name -> {
                    uri = MediaStore.Files.getContentUri("external")
                    projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME)
                    selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE '%.pdf' "
                }

                else -> {
                    // Applications has no MediaStore source; the null assertions below then throw
                    // and the catch returns an empty list.
                    uri = null
                    projection = null
                    selection = ""
                }
            }

            val cursor = contentResolver.query(
                uri!!,
                projection!!,
                selection,
                null,
                null
            )

            cursor?.use {
                if (cursor.moveToFirst()) {
                    do {
                        val imagePath =
                            cursor.getString(cursor.getColumnIndex(projection[0]))
                        val path = File(imagePath!!).parent
                        if (!paths.contains(path)) {
                            paths.add(path)
                        }
                    } while (cursor.moveToNext())
                }
            }
            return paths
        }catch (e: Exception) {
        }
        // Any failure in the query or cursor loop ends here with an empty list, so callers just
        // skip the category.
        return java.util.ArrayList()
    }

    /**
     * Moves the list one level up, or finishes the activity at the category level. Any shimmer
     * still showing is hidden first.
     */
    fun onBackPressed() {
        if (binding.progress.visibility == View.VISIBLE) {
            binding.progress.stopShimmer()
            binding.progress.visibility = View.GONE
        }
        when (currentView) {
            0 ->
                requireActivity().finish()
            1 -> {
                currentView = 0
                mFolderAdapter.setViewType(MAINVIEW, mMainViewPosition)
                mFolderAdapter.notifyDataSetChanged()
            }
            2 -> {
                currentView = 1
                // Goes back to the saved category's folders and restores the vertical list the
                // file view may have switched to a grid.
                mFolderAdapter.setViewType(FOLDERVIEW, mMainViewPosition)
                binding.rcFolderTable.layoutManager = LinearLayoutManager(requireContext())
                mFolderAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds one SubFolder per installed non-system app on the IO dispatcher. The result goes to
     * postAppsLoaded on the main thread, which adds every app file to the shared selection.
     */
    fun loadInstalledApps(parentIcon: Int) = CoroutineScope(Dispatchers.Main).launch {
        // Local list that shadows the field; postAppsLoaded receives it as the app category's
        // subfolders.
        val subFolderList = ArrayList<SubFolder>()
        val appCalls = async(Dispatchers.IO) {
            var localFilesList = ArrayList<Shareable>()
            try {
                // Query PackageManager for installed non-system applications
                val packs = requireContext().packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
                for (i in packs.indices) {
                    // Each app gets its own one-file list, so each app SubFolder holds only its
                    // APK's Shareable.
                    localFilesList  = ArrayList()
                    val p = packs[i]

                    val appInfo = p.applicationInfo
                    // Bitwise test: packages with the system flag are skipped.
                    if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM) {
                        val pName = appInfo.loadLabel(requireContext().packageManager).toString()
                        val verName = p.versionName
                        val pPackage = p.packageName
                        installedList.add(
                            AppModel(
                                pName,
                                appInfo,
                                verName,
                                pPackage,
                                File(appInfo.sourceDir)
                            )
                        )
                        // The app's file is taken from the AppModel just added, the last item of
                        // installedList.
                        localFilesList.add(installedList.last().shareableFile)
                        val subFolder = SubFolder(
                            appInfo.loadIcon(requireContext().packageManager),
                            localFilesList,
                            appInfo.loadLabel(requireContext().packageManager).toString(),
                            AppUtils.getFileSize(File(appInfo.sourceDir).length()),
                            installedList.size,
                            true,
                            isMusic = false,
                            isApplication = true,
                            isDocument = false
                        )
                        subFolderList.add(
                            subFolder
                        )
                        if (p.packageName != null && p.packageName != "")
                            packages.add(p.packageName)
                    }

                }
                // Only installedList is sorted by file name; subFolderList keeps the order
                // PackageManager returned.
                installedList.sortBy { it.fileName }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // After a failure the apps gathered before it are still returned.
            installedList
        }
        postAppsLoaded(appCalls.await(), subFolderList, parentIcon)
    }

    /**
     * Builds or replaces the Applications row on the main thread and adds every app file to the
     * shared selection. A null or empty list leaves the row and the selection unchanged.
     */
    private fun postAppsLoaded(
        installedList: java.util.ArrayList<AppModel>?,
        subFolderList: java.util.ArrayList<SubFolder>,
        parentIcon: Int
    ) {
        try {
            if (installedList is ArrayList<*>) {
                if (installedList.isNotEmpty()) {
                    this.installedList = installedList
                    SharableFiles.selectedSharableFiles.addAll(installedList.map { it.shareableFile })
                    parentFolder = ParentFolder(
                        UUID.randomUUID().toString(),
                        MediaType.Applications.name,
                        subFolderList,
                        subFolderList.size,
                        subFolderList.size,
                        // The sum of the APK lengths: parentDirectorySize belongs to the
                        // media categories, which fetchMediaFiles counts meanwhile.
                        AppUtils.getFileSize(installedList.sumOf { it.apk.length() }),
                        true,
                        parentIcon
                    )
                    val oldPosition = if (parentFolderList.contains(parentFolder)) {
                        val oldPosition = parentFolderList.indexOf(parentFolder)
                        parentFolderList.remove(parentFolder)
                        oldPosition
                    } else {
                        0
                    }
                    parentFolderList.add(
                        oldPosition, parentFolder
                    )
                    // Resubmits the same list and forces a full redraw so the new or moved row
                    // shows.
                    mFolderAdapter.diff.submitList(parentFolderList)
                    mFolderAdapter.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lists the direct children of path as selected Shareables. Only those matching mediaType are
     * kept. They are added to the shared selection (on the main thread) and grouped into one
     * SubFolder for the directory.
     */
    fun getFiles(path: String, mediaType: String) {
        try {
            val f = File(path)
            if (f.isDirectory()) {
                val localFilesList = java.util.ArrayList<Shareable>()
                var thumbnailPath = ""
                // If listFiles returns null, as for an unreadable directory, the loop throws and
                // the catch skips this directory.
                for (file in f.listFiles()) {
                    // The first child listed supplies the folder thumbnail, whether or not
                    // addMediaToList keeps it.
                    if (thumbnailPath.isEmpty()) {
                        thumbnailPath = file.path
                    }
                    val mediaFile: Shareable = Shareable(
                        SharableFiles.getUniqueNumber(),
                        file.nameWithoutExtension, file.name,
                        SharableFiles.getMimeType(file),
                        file.lastModified(),
                        file.length(),
                        Uri.fromFile(file),
                        file.absolutePath,
                        file.isDirectory
                    )
                    mediaFile.isSelected = true
                    addMediaToList(mediaType, mediaFile, localFilesList, file)
                }
                // Files found are already selected, matching isSelected = true above. The selection
                // is only changed on the main thread.
                lifecycleScope.launch { SharableFiles.selectedSharableFiles.addAll(localFilesList) }
                createSubFolderList(localFilesList, thumbnailPath, f, mediaType)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Adds one SubFolder for directory f with the files given and adds their count to the category
     * totals. loadLocalFiles calls it with an empty list, so those folders count zero files.
     */
    private fun createSubFolderList(
        localFilesList: java.util.ArrayList<Shareable>,
        thumbnailPath: String,
        f: File,
        mediaType: String
    ) {
        totalNoOfFiles += localFilesList.size
        // All scanned files start selected, so selected always equals the running total.
        selectedFiles = totalNoOfFiles
        subFolder = SubFolder(
            Drawable.createFromPath(thumbnailPath),
            localFilesList,
            f.name,
            localFilesList.size.toString(),
            localFilesList.size,
            true,
            mediaType == MediaType.Music.name,
            false,
            mediaType == MediaType.Documents.name
        )
        subFolderList.add(subFolder)
    }

    /**
     * Keeps a file only if its MIME type contains the string resource for its category, and adds
     * its length to parentDirectorySize. Files in any other category name are never kept. Example:
     * a 2000-byte file that matches adds 2000 bytes; a file that does not match adds nothing and
     * is left out of the folder.
     */
    private fun addMediaToList(
        mediaType: String,
        mediaFile: Shareable,
        localFilesList: java.util.ArrayList<Shareable>,
        file: File
    ) {
        if (mediaType == MediaType.Photos.name) {
            if (mediaFile.mimeType.contains(resources.getString(R.string.image))) {
                localFilesList.add(mediaFile)
                parentDirectorySize += file.length()
            }
        } else if (mediaType == MediaType.Music.name) {
            if (mediaFile.mimeType.contains(resources.getString(R.string.audio))) {
                localFilesList.add(mediaFile)
                parentDirectorySize += file.length()
            }
        } else if (mediaType == MediaType.Videos.name) {
            if (mediaFile.mimeType.contains(resources.getString(R.string.video))) {
                localFilesList.add(mediaFile)
                parentDirectorySize += file.length()
            }
        } else if (mediaType == MediaType.Documents.name) {
            if (mediaFile.mimeType.contains(resources.getString(R.string.pdf))) {
                localFilesList.add(mediaFile)
                parentDirectorySize += file.length()
            }
        }
    }
}
