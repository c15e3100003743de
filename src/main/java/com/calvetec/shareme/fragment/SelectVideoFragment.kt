/*
 * Loads every video from the device's MediaStore on a background coroutine and shows it in a
 * RecyclerView in one of two forms: a three-column grid grouped under date headers, or a
 * one-column list grouped under album headers. loadVideos fills allVideosList, videoAdapterList
 * and folderAdapterList off the main thread. When it finishes, loadVideoList runs on the main
 * thread, creates the SelectVideoAdapter and shows the date list. The two filter buttons only swap
 * the adapter's data and layout manager between the two prebuilt lists, so they depend on
 * loadVideoList having created adapter. videoFetched lets a recreated view reuse the lists held by
 * this fragment instance instead of querying again.
 */
package com.calvetec.shareme.fragment

import android.content.ContentResolver
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.PickerSelection
import com.calvetec.shareme.adapter.SelectVideoAdapter
import com.calvetec.shareme.databinding.LayoutSelectVideoBinding
import com.calvetec.shareme.model.VideoModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectVideoFragment : Fragment() {

    val TAG = "SelectVideoFragment"
    lateinit var binding: LayoutSelectVideoBinding
    /**
     * Set in onCreate, before onViewCreated can start loadVideos; the query goes through cr?., so
     * a null resolver gives no cursor and leaves every list empty.
     */
    var cr: ContentResolver? = null
    /**
     * One entry per video, sorted in place first by date and then by album name during loading;
     * its size becomes totalVideos.
     */
    var allVideosList: java.util.ArrayList<VideoModel> = java.util.ArrayList<VideoModel>()

    /**
     * Rows for the "all" view: date headers with type 2 and video rows with type 0. The grid's
     * span lookups read this list by adapter position.
     */
    var videoAdapterList = java.util.ArrayList<VideoModel>()
    /**
     * Rows for the folder view: album headers with type 3 and video rows with type 1.
     */
    var folderAdapterList = java.util.ArrayList<VideoModel>()

    /**
     * Used for dates in the current year. dateFormat2 is used for other years; its doubled quote
     * prints a literal apostrophe before the two-digit year. Both format in the default locale.
     */
    val dateFormat1 = SimpleDateFormat("MMM d")
    val dateFormat2 = SimpleDateFormat("MMM d, ''yy")

    var adapter: SelectVideoAdapter? = null
    /**
     * Shown as the text of the two filter buttons; totalFolders counts distinct album names after
     * null albums become "Others".
     */
    var totalVideos = 0
    var totalFolders = 0
    /**
     * Set only at the end of a successful loadVideoList, so if showing the results throws, the
     * next view creation queries again.
     */
    var videoFetched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cr = requireContext().contentResolver
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutSelectVideoBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view on a fragment that already loaded only rebinds the existing lists.
        // Otherwise the progress indicator shows while the query runs.
        if (videoFetched)
            loadVideoList()
        else {
            binding.progress.visibility = View.VISIBLE
            binding.imageFilter.visibility = View.GONE
            binding.videoFilter.visibility = View.VISIBLE
            binding.videoLayout.visibility = View.GONE
            loadVideos()
        }

        // Each click builds a new GridLayoutManager. Its lookup gives header rows (type 2 or
        // higher) all 3 columns and video rows 1; an index outside videoAdapterList falls back to
        // 1.
        binding.videoAll.setOnClickListener {
            val videoAll = binding.videoAll
            val videoFolder = binding.videoFolder
            defaultBackgrounds(videoAll, videoFolder)
            binding.videoRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
            (binding.videoRecycler.layoutManager as GridLayoutManager).spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        try {
                            return if (videoAdapterList[position].type >= 2) {
                                3
                            } else {
                                1
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return 1
                    }
                }
            // adapter stays null until loadVideoList has shown at least one video; until then
            // these ?. calls do nothing, and the click only changes layout and colors.
            adapter?.setData(videoAdapterList)
            adapter?.notifyDataSetChanged()
        }

        binding.videoFolder.setOnClickListener {
            val videoAll = binding.videoAll
            val videoFolder = binding.videoFolder
            changeBackgrounds(videoAll, videoFolder)
            // A linear layout puts each folder header and video on its own row, so no span lookup
            // is needed here.
            binding.videoRecycler.layoutManager = LinearLayoutManager(requireContext())
            adapter?.setData(folderAdapterList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Gives its first argument a white background with primary-color text and icon tint, and its
     * second a blue background with white text. Below API 23 (where compoundDrawableTintList is
     * not available), or when the fragment has no context (where requireContext would throw), it
     * changes nothing.
     */
    fun changeBackgrounds(selected: TextView, notselected: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            notselected.setTextColor(Color.WHITE)
            notselected.compoundDrawableTintList = ColorStateList.valueOf(Color.WHITE)
            notselected.setBackgroundResource(R.drawable.button_not_installed_background_blue)
            selected.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            selected.compoundDrawableTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            selected.setBackgroundResource(R.drawable.button_installed_background_white)
        }
    }

    /**
     * Gives its first argument the button_installed background with white text and tint, and its
     * second button_not_installed with primary-color text. It has the same API-level and context
     * guard as changeBackgrounds.
     */
    fun defaultBackgrounds(selected: TextView, notselected: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            selected.setTextColor(Color.WHITE)
            selected.compoundDrawableTintList = ColorStateList.valueOf(Color.WHITE)
            selected.setBackgroundResource(R.drawable.button_installed)
            notselected.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            notselected.compoundDrawableTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            notselected.setBackgroundResource(R.drawable.button_not_installed)
        }
    }

    fun <P, R> CoroutineScope.executeAsyncTask(
        onPreExecute: () -> Unit,
        doInBackground: suspend (suspend (P) -> Unit) -> R,
        onPostExecute: (R) -> Unit,
        onProgressUpdate: (P) -> Unit
    ) = launch {
        onPreExecute() // runs in Main Thread
        val result = withContext(Dispatchers.Default) {
            doInBackground { p ->
                withContext(Dispatchers.Main) { onProgressUpdate(p) }
            }
        } // runs in Background Thread
        onPostExecute(result) // runs in Main Thread
    }

    /**
     * Does the query and both groupings on Dispatchers.Default, returns true, and then hands off
     * to loadVideoList on the main thread. The progress type is Int, and its handler does nothing.
     */
    fun loadVideos() {
        lifecycleScope.executeAsyncTask(onPreExecute = {
        }, doInBackground = { publishProgress ->
            try {
                // The lists are replaced with fresh ones and the folder count starts again on every
                // load, so repeated loads never append to the previous results.
                videoAdapterList = java.util.ArrayList()
                allVideosList = java.util.ArrayList()
                folderAdapterList = java.util.ArrayList()
                totalFolders = 0
                // A null projection, selection and sort order ask for all columns of every video
                // in the provider's order; that order does not matter, because the list is sorted
                // afterwards.
                val uri: Uri? = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val selection: String? = null
                val selectionArgs: Array<String>? = null
                val sortOrder: String? = null
                val cursor = cr?.query(uri!!, null, selection, selectionArgs, sortOrder)
                cursor?.use {
                    // The cursor is closed when this block ends, also on an exception. For an empty
                    // result the sorts and loops below run over empty lists and add nothing.
                    if (cursor.moveToFirst()) {
                        // Column indices are looked up once, before the loop, and reused for every
                        // row.
                        val id: Int = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                        val friendly: Int = cursor.getColumnIndex(MediaStore.Images.Media.TITLE)
                        val name: Int = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                        val albumCol: Int =
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        val durationCol: Int = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                        val dateCol: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                        val sizeCol: Int = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                        val mimeTypeCol: Int = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)

                        do {
                            // A null album becomes "Others" so it groups like any other name.
                            // DATE_MODIFIED is in seconds and is multiplied by 1000 for Date. The
                            // item URI is the collection URI with the row id appended.
                            val videoModel = VideoModel(
                                cursor.getLong(id),
                                cursor.getString(friendly),
                                cursor.getString(name),
                                if (cursor.getString(albumCol) == null) "Others" else cursor.getString(
                                    albumCol
                                ),
                                cursor.getString(mimeTypeCol),
                                cursor.getLong(durationCol),
                                cursor.getLong(dateCol) * 1000,
                                cursor.getLong(sizeCol),
                                Uri.parse(uri.toString() + "/" + cursor.getInt(id))
                            )
                            PickerSelection.notePath(videoModel.uri, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)))
                            allVideosList.add(
                                VideoModel(
                                    cursor.getLong(id),
                                    videoModel.friendlyName,
                                    videoModel.fileName,
                                    videoModel.albumName,
                                    videoModel.mimeType,
                                    videoModel.duration,
                                    videoModel.date,
                                    videoModel.size,
                                    videoModel.uri
                                )
                            )
                        } while (cursor.moveToNext())
                    }
                    // Newest first, grouped under a date header row (type 2) that holds the group size
                    allVideosList.sortByDescending { it.date }
                    var tempDate = ""
                    var countNonDate = 0
                    var dateHeaderIndex = 0
                    var dateModel: VideoModel
                    // Computed once per load as now minus one calendar day; like "today", it is
                    // compared by day of month, month and year, so the time of day is ignored.
                    val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
                    for (videoModel in allVideosList) {
                        // A new VideoModel per row means setting dateString and type here leaves
                        // the allVideosList entries unchanged.
                        dateModel = VideoModel(
                            videoModel.id,
                            videoModel.friendlyName,
                            videoModel.fileName,
                            videoModel.albumName,
                            videoModel.mimeType,
                            videoModel.duration,
                            videoModel.date,
                            videoModel.size,
                            videoModel.uri
                        )
                        val d = Date(dateModel.date)
                        val now = Date()
                        val y: Int = now.year
                        val m: Int = now.month
                        val date: Int = now.date
                        // Label choice: the same day as now gives "Today", the previous day gives
                        // "Yesterday", and any other day this year gives dateFormat1. Older videos
                        // use dateFormat2. Because the list is sorted newest first, equal labels
                        // are always adjacent.
                        if (date == d.date && m == d.month && y == d.year) {
                            dateModel.dateString = "Today"
                        } else if (yesterday.date == d.date && yesterday.month == d.month && yesterday.year == d.year) {
                            dateModel.dateString = "Yesterday"
                        } else {
                            if (Date().year == d.year) {
                                dateModel.dateString = dateFormat1.format(d)
                            } else {
                                dateModel.dateString = dateFormat2.format(d)
                            }
                        }
                        // The first video with a new label produces two rows: this model as the
                        // type 2 header, then a fresh copy as the type 0 video. countNonDate
                        // counts only videos, never headers.
                        if (dateModel.dateString != tempDate) {
                            tempDate = dateModel.dateString!!
                            dateModel.type = 2
                            if (videoAdapterList.size > 0) {
                                // When a new date group starts, the previous header (at index
                                // dateHeaderIndex) gets its row count, and dateHeaderIndex moves to
                                // the index the new header is about to take. Example: two videos
                                // today and one yesterday give [Today, A, B, Yesterday, C]; on
                                // reaching C, count 2 goes to index 0 and dateHeaderIndex becomes 3.
                                videoAdapterList[dateHeaderIndex].count = countNonDate
                                countNonDate = 0
                                dateHeaderIndex = videoAdapterList.size
                            }
                            videoAdapterList.add(dateModel)
                            dateModel = VideoModel(
                                videoModel.id,
                                videoModel.friendlyName,
                                videoModel.fileName,
                                videoModel.albumName,
                                videoModel.mimeType,
                                videoModel.duration,
                                videoModel.date,
                                videoModel.size,
                                videoModel.uri
                            )
                            // The header and its first video are separate objects, so setting the
                            // video's type to 0 does not change the header that was just added.
                            dateModel.type = 0
                            videoAdapterList.add(dateModel)
                            countNonDate += 1
                        } else {
                            dateModel.type = 0
                            videoAdapterList.add(dateModel)
                            countNonDate++
                        }
                    }

                    // The last date group has no header after it, so its count is written here.
                    if (videoAdapterList.size > 0) {
                        videoAdapterList[dateHeaderIndex].count = countNonDate
                    }

                    // Sorted by album, grouped under a folder header row (type 3)
                    allVideosList.sortBy { it.albumName }
                    countNonDate = 0
                    // countNonDate and tempDate are reset and reused for this pass; tempDate now
                    // holds the current album name.
                    var folderHeaderIndex = 0
                    tempDate = ""
                    for (videoModel in allVideosList) {
                        dateModel = VideoModel(
                            videoModel.id,
                            videoModel.friendlyName,
                            videoModel.fileName,
                            videoModel.albumName,
                            videoModel.mimeType,
                            videoModel.duration,
                            videoModel.date,
                            videoModel.size,
                            videoModel.uri
                        )
                        if (dateModel.albumName != tempDate) {
                            tempDate = dateModel.albumName
                            dateModel.type = 3
                            // Incremented once per header, so totalFolders equals the number of
                            // folder headers added.
                            totalFolders++
                            if (folderAdapterList.size > 0) {
                                // Same bookkeeping as the date pass: the previous folder header at
                                // folderHeaderIndex gets the number of videos under it before the
                                // new header is added.
                                folderAdapterList[folderHeaderIndex].count = countNonDate
                                countNonDate = 0
                                folderHeaderIndex = folderAdapterList.size
                            }
                            folderAdapterList.add(dateModel)
                            dateModel = VideoModel(
                                videoModel.id,
                                videoModel.friendlyName,
                                videoModel.fileName,
                                videoModel.albumName,
                                videoModel.mimeType,
                                videoModel.duration,
                                videoModel.date,
                                videoModel.size,
                                videoModel.uri
                            )
                            // Video rows in the folder list have type 1. The folder view uses a
                            // linear layout, so the grid's span lookup never reads these rows.
                            dateModel.type = 1
                            folderAdapterList.add(dateModel)
                            countNonDate += 1
                        } else {
                            dateModel.type = 1
                            countNonDate++
                            folderAdapterList.add(dateModel)
                        }
                    }
                    // The last album has no header after it, so its video count is written here.
                    if (folderAdapterList.size > 0) {
                        folderAdapterList[folderHeaderIndex].count = countNonDate
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            totalVideos = allVideosList.size
            true
        }, onPostExecute = {
            loadVideoList()
        }, onProgressUpdate = { _: Int -> })
    }

    /**
     * Runs on the main thread, either after loading or directly when the view is recreated. No
     * videos shows the empty state; otherwise it shows both counts and binds the date list in a
     * grid with a new adapter.
     */
    private fun loadVideoList() {
        try {
            binding.progress.visibility = View.GONE
            if (totalVideos == 0) {
                binding.noResult.visibility = View.VISIBLE
                binding.videoLayout.visibility = View.GONE
            } else {
                binding.imageFilter.visibility = View.GONE
                binding.videoFilter.visibility = View.VISIBLE
                binding.videoLayout.visibility = View.VISIBLE
                // The buttons show the totals: the video count on "all" and the album count on
                // "folder".
                binding.videoAll.text = "" + totalVideos
                binding.videoFolder.text = "" + totalFolders

                // This lookup matches the one in the "all" click handler, so date headers fill the
                // full row of 3 columns here too.
                binding.videoRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
                (binding.videoRecycler.layoutManager as GridLayoutManager).spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            try {
                                return if (videoAdapterList[position].type >= 2) {
                                    3
                                } else {
                                    1
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return 1
                        }
                    }
                // A new adapter is created each time this runs, so it belongs to the current view;
                // the filter buttons reach it through this field.
                adapter = SelectVideoAdapter(requireContext())
                adapter?.setData(videoAdapterList)
                adapter?.notifyDataSetChanged()
                binding.videoRecycler.adapter = adapter
                binding.progress.visibility = View.GONE
                binding.videoLayout.visibility = View.VISIBLE
                runLayoutAnimation(binding.videoRecycler)
            }
            videoFetched=true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the bottom-up layout animation from resources to the list's rows.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val controller: LayoutAnimationController =
            AnimationUtils.loadLayoutAnimation(context, R.anim.hippo_layout_animation_from_bottom)
        recyclerView.layoutAnimation = controller
        // Refreshing the data after setting the controller makes the current rows lay out again
        // and play the animation. The !! throws if no adapter is attached, which is why the
        // adapter is set before this is called.
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }



}
