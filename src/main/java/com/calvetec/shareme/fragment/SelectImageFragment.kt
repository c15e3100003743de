/*
 * Lets the user browse the device's images in a three-column grid, either grouped by day or
 * grouped by folder. loadImages queries MediaStore on an IO coroutine and fills the shared fields.
 * Those fields are allImagesList, two display lists with header rows and the image and folder
 * totals. Its completion callback then runs loadImagesList on the main thread, which builds the
 * grid and hands the day list to the adapter. The two filter tabs swap the adapter between the two
 * lists. imagesFetched lets a recreated view reuse the lists without querying again.
 */
package com.calvetec.shareme.fragment

import android.content.ContentResolver
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectImageFragment : Fragment() {
    val TAG = "SelectImageFragment"
    /**
     * Number of images the last query produced; loadImagesList shows the empty state when it is
     * zero.
     */
    var totalImages: Int = 0
    /**
     * Number of distinct folder names, counted while the folder list is built.
     */
    var totalFolders: Int = 0
    /**
     * Set once loadImagesList has run, even when it hit an exception, so onViewCreated skips the
     * query next time.
     */
    var imagesFetched: Boolean = false
    /**
     * Set in onCreate, before any view exists, so it is ready when onViewCreated starts the query.
     */
    var cr: ContentResolver? = null
    lateinit var binding : LayoutSelectVideoBinding
    /**
     * Raw rows from the query, one per image; sorted by date and later re-sorted by folder name to
     * build the two display lists.
     */
    var allImagesList = ArrayList<VideoModel>()
    /**
     * Display list for the day tab: a type 2 header row before each day's images, whose count
     * holds that day's image total.
     */
    var imageAdapterList = ArrayList<VideoModel>()
    /**
     * Display list for the folder tab, built the same way but with type 3 headers per folder name.
     */
    var folderAdapterList = ArrayList<VideoModel>()
    var adapter: SelectVideoAdapter? = null

    /**
     * Header text for dates in the current year; dateFormat2 adds a two-digit year after a literal
     * apostrophe for older dates.
     */
    val dateFormat1: SimpleDateFormat = SimpleDateFormat("MMM d")
    val dateFormat2: SimpleDateFormat = SimpleDateFormat("MMM d, ''yy")
    /**
     * Tells the span lookup which list the adapter is showing; it must change together with the
     * list passed to setData.
     */
    var isAllSelected : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cr= requireContext().contentResolver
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
        // A recreated view reuses the lists already built; otherwise the image filter and progress
        // are shown while the query runs.
        if (imagesFetched) {
            loadImagesList();
        } else {
            binding.videoFilter.setVisibility(View.GONE);
            binding.imageFilter.setVisibility(View.VISIBLE);
            binding.videoLayout.setVisibility(View.GONE);
            binding.progress.setVisibility(View.VISIBLE);
            loadImages();
        }

        binding.imageAll.setOnClickListener {
            // The flag is set before setData so the span lookup reads the same list the adapter
            // now shows.
            isAllSelected = true
            defaultBackgrounds(binding.imageAll, binding.imageFolder)
            adapter?.setData(imageAdapterList)
            adapter?.notifyDataSetChanged()
        }

        binding.imageFolder.setOnClickListener {
            isAllSelected = false
            changeBackgrounds(binding.imageAll, binding.imageFolder)
            adapter?.setData(folderAdapterList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The second argument gets white text, white icon tint and the blue drawable; the first gets
     * colorPrimary text and tint and the white drawable. Only runs on API 23+, where
     * setCompoundDrawableTintList exists, and only while attached, because requireContext throws
     * without a context.
     */
    fun changeBackgrounds(selected : TextView, notselected : TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(context!=null){
                notselected.setTextColor(Color.WHITE)
                notselected.setCompoundDrawableTintList(ColorStateList.valueOf(Color.WHITE))
                notselected.setBackgroundResource(R.drawable.button_not_installed_background_blue)
                selected.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
                selected.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(),R.color.colorPrimary)))
                selected.setBackgroundResource(R.drawable.button_installed_background_white)
            }
        }
    }

    /**
     * Counterpart of changeBackgrounds used when the day tab is picked: the first argument gets
     * white text on the button_installed drawable and the second colorPrimary on
     * button_not_installed. It has the same API and context guards.
     */
    fun defaultBackgrounds(selected : TextView, notselected : TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(context!=null){
                selected.setTextColor(Color.WHITE)
                selected.setCompoundDrawableTintList(ColorStateList.valueOf(Color.WHITE))
                selected.setBackgroundResource(R.drawable.button_installed)
                notselected.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
                notselected.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(),R.color.colorPrimary)))
                notselected.setBackgroundResource(R.drawable.button_not_installed)
            }
        }
    }

    /**
     * Runs on the main thread after the background query, or directly from onViewCreated on a
     * recreated view. It turns the shared fields into either the empty state or the grid.
     */
    private fun loadImagesList() {
        try {
            binding.progress.setVisibility(View.GONE);
            if (totalImages == 0) {
                binding.noResult.setVisibility(View.VISIBLE);
                binding.videoLayout.setVisibility(View.GONE);
                binding.noResultText.setText(getString(R.string.text_listEmptyImage));
                binding.noResultIcon.setImageResource(R.drawable.ic_picture_primary);

            } else{

                binding.videoFilter.setVisibility(View.GONE);
                binding.imageFilter.setVisibility(View.VISIBLE);
                binding.videoLayout.setVisibility(View.VISIBLE);

                // The tab labels show the totals computed by the query: images on one, folders on
                // the other.
                binding.imageAll.text= totalImages.toString()
                binding.imageFolder.text=totalFolders.toString()
                binding.videoRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
                (binding.videoRecycler.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Header rows (any non-zero type) take all 3 columns so each group starts on a
                    // new line; images take 1. For example, a day with 4 images fills rows of 3
                    // and 1 after its full-width header.
                    override fun getSpanSize(position: Int): Int =
                        if (isAllSelected) {
                            if (imageAdapterList[position].type != 0)
                                3
                            else
                                1
                        } else {
                            if (folderAdapterList[position].type != 0)
                                3
                            else
                                1
                        }
                }

                // A new adapter is made each time, starting on the day list to match the default
                // isAllSelected value.
                adapter = SelectVideoAdapter(requireContext())
                adapter?.setData(imageAdapterList)
                adapter?.notifyDataSetChanged()
                binding.videoRecycler.adapter = adapter
                binding.progress.setVisibility(View.GONE);
                binding.videoLayout.setVisibility(View.VISIBLE);
                runLayoutAnimation(binding.videoRecycler)
            }
        } catch (e: Exception) {
            Log.d(TAG, "loadImagesList: " + e.message)
            e.printStackTrace()
        }
        // Set outside the try so a failed grid setup still counts as fetched.
        imagesFetched = true

    }

    /**
     * Extension on CoroutineScope in the shape of a pre/background/post task. onPreExecute and
     * onPostExecute run on the scope's dispatcher, doInBackground runs on Dispatchers.IO, and the
     * function it receives switches to Main for each onProgressUpdate call. With lifecycleScope
     * the whole job is cancelled when the fragment's lifecycle is destroyed.
     */
    fun <P, R> CoroutineScope.executeAsyncTask(
        onPreExecute: () -> Unit,
        doInBackground: suspend (suspend (P) -> Unit) -> R,
        onPostExecute: (R) -> Unit,
        onProgressUpdate: (P) -> Unit
    ): Job = launch {
        onPreExecute()
        val result = withContext(Dispatchers.IO) {
            doInBackground {
                withContext(Dispatchers.Main) { onProgressUpdate(it) }
            }
        }
        onPostExecute(result)
    }

    fun loadImages(){
        // The background step writes the shared lists and counts, and onPostExecute reads them
        // through loadImagesList, so the grid never sees half-built lists.
        lifecycleScope.executeAsyncTask(
            onPreExecute = {},
            doInBackground = { publishProgress ->
                try {
                    // Fresh lists and folder count on each load, so a repeated load does not
                    // append to earlier results.
                    allImagesList = ArrayList()
                    imageAdapterList = ArrayList()
                    folderAdapterList = ArrayList()
                    totalFolders = 0
                    // A null projection returns every column, including DATA, which is read below
                    // by name.
                    val cursor: Cursor? = cr?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
                    if (cursor  != null) {
                        if (cursor.moveToFirst()) {
                            val idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                            val titleIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)
                            val fileNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                            val folderNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
                            val dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                            val sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
                            val typeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
                            do {
                                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to get
                                // the milliseconds that Date expects. A missing folder name
                                // becomes "Others", and the content URI is the images collection
                                // URI with the row id appended.
                                val imageModel = VideoModel(
                                    cursor.getLong(idIndex),
                                    cursor.getString(titleIndex),
                                    cursor.getString(fileNameIndex),
                                    if (cursor.getString(folderNameIndex) == null) "Others" else cursor.getString(
                                        folderNameIndex
                                    ),
                                    cursor.getString(typeIndex),
                                    -1L,
                                    (1000 * cursor.getLong(dateIndex)),
                                    cursor.getLong(sizeIndex),
                                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + cursor.getInt(idIndex))
                                )
                                // Hands PickerSelection the built URI together with that row's
                                // DATA column value.
                                PickerSelection.notePath(imageModel.uri, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)))
                                allImagesList.add(imageModel)
                            } while (cursor.moveToNext())
                            cursor.close()
                        } else {
                            cursor.close()
                        }
                        // Newest first, so images from the same day sit next to each other for the
                        // grouping pass below.
                        if (allImagesList.size > 1)
                            allImagesList.sortWith(compareByDescending { it.date })

                        var tempDate = ""
                        var itemCount = 0
                        var index = 0
                        // Computed once per load; each image's day, month and year fields are
                        // compared against both now and this value.
                        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
                        for (item in allImagesList) {
                            // media is a second copy of the row, kept so a separate item row can
                            // be made after this copy is turned into a header.
                            val media = VideoModel(item.id,
                                item.friendlyName,
                                item.fileName,
                                item.albumName,
                                item.mimeType,
                                -1L,
                                item.date,
                                item.size,
                                item.uri)
                            val videoModel = VideoModel(item.id,
                                item.friendlyName,
                                item.fileName,
                                item.albumName,
                                item.mimeType,
                                -1L,
                                item.date,
                                item.size,
                                item.uri)

                            //Date
                            val date: Date = Date(videoModel.date)
                            val currentDate = Date()
                            // A date becomes "Today", then "Yesterday", then dateFormat1 within
                            // the current year, else dateFormat2. That string is the grouping key.
                            if (currentDate.date==date.date && currentDate.month==date.month && currentDate.year==date.year) {
                                videoModel.dateString = "Today"
                            } else if (yesterday.date==date.date && yesterday.month==date.month && yesterday.year==date.year) {
                                videoModel.dateString = "Yesterday"
                            } else if(Date().year==date.year){
                                videoModel.dateString = dateFormat1.format(date)
                            } else {
                                videoModel.dateString = dateFormat2.format(date)
                            }
                            // A new key closes the previous group. Trace with today A, today B and
                            // yesterday C: [H, A] with count 1, then B makes count 2. C writes
                            // count 2 into H at index 0, sets index to 3 and adds [H', C]. The
                            // final step sets H'.count to 1, giving [H(2), A, B, H'(1), C].
                            if (!videoModel.dateString.equals(tempDate)) {

                                tempDate = videoModel.dateString
                                videoModel.type = 2
                                if(imageAdapterList.size>0){
                                    imageAdapterList[index].count = itemCount
                                    index = imageAdapterList.size
                                }
                                imageAdapterList.add(videoModel)
                                // The header and the item row are separate objects for the same
                                // image, so setting type 0 here leaves the header's type 2 intact.
                                val videoModel = VideoModel(media.id,
                                    media.friendlyName,
                                    media.fileName,
                                    media.albumName,
                                    media.mimeType,
                                    -1L,
                                    media.date,
                                    media.size,
                                    media.uri)
                                videoModel.type = 0
                                imageAdapterList.add(videoModel)
                                itemCount = 1
                            } else {
                                videoModel.type = 0
                                itemCount += 1
                                imageAdapterList.add(videoModel)
                            }
                        }
                        // The last group is never closed inside the loop, so its count is written
                        // here; the size check covers a query with no images.
                        if(imageAdapterList.size>0){
                            imageAdapterList[index].count = itemCount
                        }

                        // Re-sorting by folder name; the sort keeps equal elements in order, so
                        // each folder's images stay newest first.
                        if (allImagesList.size > 1)
                            allImagesList.sortWith(compareBy { it.albumName })

                        var tempFolder = ""
                        var itemCount2 = 0
                        var index2 = 0
                        for (item in allImagesList){
                            val media = VideoModel(item.id,
                                item.friendlyName,
                                item.fileName,
                                item.albumName,
                                item.mimeType,
                                -1L,
                                item.date,
                                item.size,
                                item.uri)
                            val videoModel = VideoModel(item.id,
                                item.friendlyName,
                                item.fileName,
                                item.albumName,
                                item.mimeType,
                                -1L,
                                item.date,
                                item.size,
                                item.uri)


                            // Same grouping as the day list, keyed on the folder name, with type 3
                            // headers. Each new key also increments totalFolders, so "Others"
                            // counts as one folder.
                            if (!videoModel.albumName.equals(tempFolder)) {

                                tempFolder = videoModel.albumName
                                videoModel.type = 3
                                totalFolders++
                                if(folderAdapterList.size>0){
                                    folderAdapterList[index2].count = itemCount2
                                    index2 = folderAdapterList.size
                                }
                                folderAdapterList.add(videoModel)
                                val videoModel = VideoModel(media.id,
                                    media.friendlyName,
                                    media.fileName,
                                    media.albumName,
                                    media.mimeType,
                                    -1L,
                                    media.date,
                                    media.size,
                                    media.uri)
                                videoModel.type = 0
                                folderAdapterList.add(videoModel)
                                itemCount2 = 1
                            } else {
                                videoModel.type = 0
                                itemCount2 += 1
                                folderAdapterList.add(videoModel)
                            }
                        }
                        if(folderAdapterList.size>0){
                            folderAdapterList[index2].count = itemCount2
                        }
                    }
                } catch (e: Exception) {
                    // Whatever was collected before the exception is still counted in totalImages
                    // and shown.
                    e.printStackTrace()
                }
                totalImages =allImagesList.size
                true
            },
            onPostExecute = {loadImagesList()},
            onProgressUpdate = { _: Int -> }
        )
    }

    /**
     * Loads the slide-up layout animation, then refreshes and schedules it so the items animate on
     * their next layout. It relies on the adapter already being attached, which loadImagesList
     * does just before calling it.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        try {
            val context = recyclerView.context
            val controller: LayoutAnimationController =
                AnimationUtils.loadLayoutAnimation(
                    context,
                    R.anim.hippo_layout_animation_from_bottom
                )
            recyclerView.layoutAnimation = controller
            recyclerView.adapter!!.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
