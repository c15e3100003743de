/*
 * Builds a music picker screen from the device's MediaStore: the songs flagged as music are read
 * when the fragment is created, and the same songs are then arranged into four row lists for the
 * All, Album, Artist and Folder tabs. GetMusicList must run first, since loadMusicHeaders sorts
 * and groups the musicList it fills. loadMusic only then hands the All list to a
 * SelectMusicAdapter and writes the distinct counts on the four tab buttons. Each grouped list
 * mixes header rows, whose type is 1 to 4 and whose count holds the size of their group, with song
 * rows of type 0. Tab clicks swap the adapter's data to another list and restyle the four buttons
 * so that only the pressed one looks selected.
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
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.PickerSelection
import com.calvetec.shareme.adapter.SelectMusicAdapter
import com.calvetec.shareme.databinding.LayoutSelectMusicBinding
import com.calvetec.shareme.model.AlbumModel
import com.calvetec.shareme.model.MusicModel
import java.io.File
import java.util.Locale

/**
 * Keeps all song data in fields, so lists built once in onCreate are reused when onViewCreated
 * runs for a new view.
 */
class SelectMusicFragment : Fragment() {
    val TAG = "SelectMusicFragment"

    /**
     * These maps are used as sets: their values are unused, and size gives the number of distinct
     * album ids, artists and folders shown on the tab buttons.
     */
    var albumCount: HashMap<String, String> = HashMap()
    var artistCount: HashMap<String, String> = HashMap()
    var folderCount: HashMap<String, String> = HashMap()
    /**
     * Flat list with one model per music row read from MediaStore. loadMusicHeaders sorts it in
     * place several times, which leaves it ordered by folder.
     */
    var musicList: ArrayList<MusicModel> = ArrayList()
    /**
     * Row lists for the All, Artist, Folder and Album tabs, each filled once by loadMusicHeaders.
     * The adapter shows one of them at a time.
     */
    var musicAdapterList: ArrayList<MusicModel> = ArrayList()
    var musicArtistList: ArrayList<MusicModel> = ArrayList()
    var musicfolderList: ArrayList<MusicModel> = ArrayList()
    var musicAlbumList: ArrayList<MusicModel> = ArrayList()
    var binding: LayoutSelectMusicBinding? = null
    /**
     * Set by loadMusic. It tells onViewCreated that the lists are ready to be shown, so the
     * progress bar is not needed.
     */
    var musicFetched = false
    var adapter: SelectMusicAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the query fills musicList and the count maps, the grouping then reads and
        // sorts that list, and loadMusic uses the results. onCreate runs before onCreateView, so
        // binding is still null here. This loadMusic call therefore only creates the adapter, when
        // there are songs, and sets musicFetched; the views are filled by the call from
        // onViewCreated.
        GetMusicList()
        loadMusicHeaders()
        loadMusic()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutSelectMusicBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadMusic in onCreate has already set musicFetched, so on first view creation this calls
        // loadMusic again, now with views to update.
        if (musicFetched) {
            loadMusic()
        } else {
            binding?.progress?.visibility = View.VISIBLE
            binding?.musicLayout?.visibility = View.GONE
        }

        // Each tab handler swaps the adapter's backing list and redraws it. With no songs the
        // adapter is null, so only the button styles change.
        binding?.musicAll?.setOnClickListener {
            defaultBackgrounds(binding?.musicAll, binding?.musicAlbum, binding?.musicArtist, binding?.musicFolder)
            adapter?.setData(musicAdapterList)
            adapter?.notifyDataSetChanged()
        }

        binding?.musicAlbum?.setOnClickListener {
            // Album and artist are the middle tabs: the pressed one is passed as middleSelected
            // and the other middle tab as middleNotSelected.
            changeMiddleBackgrounds(binding?.musicAll, binding!!.musicAlbum, binding?.musicArtist, binding?.musicFolder)
            adapter?.setData(musicAlbumList)
            adapter?.notifyDataSetChanged()
        }

        binding?.musicArtist?.setOnClickListener {
            changeMiddleBackgrounds(binding?.musicAll, binding!!.musicArtist, binding?.musicAlbum, binding?.musicFolder)
            adapter?.setData(musicArtistList)
            adapter?.notifyDataSetChanged()
        }

        binding?.musicFolder?.setOnClickListener {
            // Folder is the rightmost tab, so changeBackgrounds gives it the selected right-hand
            // style and resets the other three tabs.
            changeBackgrounds(binding?.musicAll, binding?.musicAlbum, binding?.musicArtist, binding?.musicFolder)
            adapter?.setData(musicfolderList)
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Shows either the empty-result text or the list. musicFetched is set on both paths, including
     * when no songs were found.
     */
    private fun loadMusic() {
        if (musicList.isEmpty()) {
            binding?.progress?.visibility = View.GONE
            binding?.noResult?.visibility = View.VISIBLE
        } else {
            // The All button shows the number of songs and the other buttons show the number of
            // distinct keys in GetMusicList's maps. The album count is keyed by album id, while
            // the Album tab groups by title. Two albums sharing one title therefore count as two
            // here but form one group in the list.
            binding?.musicAll?.text = "${musicList.size}"
            binding?.musicAlbum?.text = "${albumCount.size}"
            binding?.musicArtist?.text = "${artistCount.size}"
            binding?.musicFolder?.text = "${folderCount.size}"

            val context = requireContext()
            binding?.musicRecycler?.layoutManager = LinearLayoutManager(context)

            // A new adapter is made on every call and replaces the field. Tab handlers read the
            // field when clicked, so they act on the adapter attached to the current RecyclerView.
            adapter = SelectMusicAdapter(context, musicAdapterList)
            binding?.musicRecycler?.adapter = adapter

            binding?.progress?.visibility = View.GONE
            binding?.musicLayout?.visibility = View.VISIBLE
            // Runs last, after the layout manager and adapter are attached and the list is
            // visible, so the animation has items to play on.
            binding?.musicRecycler?.runLayoutAnimation()
        }
        musicFetched = true

    }


    /**
     * Runs one grouping pass four times over musicList, each after sorting by another key: first
     * letter, album title, artist, then folder. Each song is copied into a new MusicModel. When
     * the key changes, that copy becomes a header of type 1, 2, 3 or 4, followed by a second copy
     * of the same song as a type 0 row. Later songs with the same key add only type 0 rows.
     */
    fun loadMusicHeaders() {
        try {

            //All music with alphabet groups

            var index = 0
            var count = 0
            var type = 1
            var lastAlphabhet = ""
            // sortBy is stable and sorts musicList in place, so the grouping below can rely on
            // equal keys sitting next to each other.
            if (musicList.size > 1) {
                musicList.sortBy { it.alphabhet }
            }

            // Example with letters A, A, B: the first A adds a header at 0 and a row at 1, with
            // count 1. The second A adds a row at 2, and count becomes 2. B then sets row 0's
            // count to 2, moves index to 3, and adds a header at 3 and a row at 4. After the loop
            // row 3 gets count 1, giving five rows.
            for (model in musicList) {
                val m = MusicModel(
                    model.id,
                    model.fileName,
                    model.artist,
                    model.song,
                    model.folder,
                    model.albumId,
                    model.albumModel,
                    model.mimeType,
                    model.date,
                    model.size,
                    model.uri
                )
                // The constructor does not take alphabhet, so it is copied separately; this pass
                // groups on that field.
                m.alphabhet = model.alphabhet
                if (m.alphabhet == lastAlphabhet) {
                    m.type = 0
                    count++
                    musicAdapterList.add(m)
                } else {
                    lastAlphabhet = m.alphabhet
                    m.type = type
                    // index holds the position of the header whose group is being closed. It
                    // changes only once a header exists, so the first header at position 0 keeps
                    // index 0.
                    if (musicAdapterList.size > 0) {
                        musicAdapterList[index].count = count
                        index = musicAdapterList.size
                    }
                    musicAdapterList.add(m)
                    // Second copy of the group's first song, so that song also appears among the
                    // group's song rows, not only as the header.
                    val firstSong = MusicModel(
                        model.id,
                        model.fileName,
                        model.artist,
                        model.song,
                        model.folder,
                        model.albumId,
                        model.albumModel,
                        model.mimeType,
                        model.date,
                        model.size,
                        model.uri
                    )
                    firstSong.type = 0
                    musicAdapterList.add(firstSong)
                    count = 1
                }
            }
            // The last group has no following key change, so its header count is written here. The
            // size check skips this step when there are no songs.
            if (musicAdapterList.size > 0) {
                musicAdapterList[index].count = count
            }

           //album with album groups

            type = 2
            lastAlphabhet = ""
            index = 0
            count = 0
            if (musicList.size > 1) {
                // Sorting happens before null titles are replaced below. Kotlin's comparison puts
                // nulls first, so those songs form the first group rather than sorting where
                // Others would.
                musicList.sortBy { it.albumModel.title }
            }

            for (model in musicList) {
                val m = MusicModel(
                    model.id,
                    model.fileName,
                    model.artist,
                    model.song,
                    model.folder,
                    model.albumId,
                    model.albumModel,
                    model.mimeType,
                    model.date,
                    model.size,
                    model.uri
                )
                // A missing album title becomes Others, so those songs are compared and labelled
                // under that name.
                if (m.albumModel.title == null) {
                    m.albumModel.title = "Others"
                }
                if (m.albumModel.title == lastAlphabhet) {
                    m.type = 0
                    musicAlbumList.add(m)
                    count++
                } else {
                    lastAlphabhet = m.albumModel.title
                    m.type = type
                    if (musicAlbumList.size > 0) {
                        musicAlbumList[index].count = count
                        index = musicAlbumList.size
                    }
                    musicAlbumList.add(m)
                    val firstSong = MusicModel(
                        model.id,
                        model.fileName,
                        model.artist,
                        model.song,
                        model.folder,
                        model.albumId,
                        model.albumModel,
                        model.mimeType,
                        model.date,
                        model.size,
                        model.uri
                    )
                    firstSong.type = 0
                    musicAlbumList.add(firstSong)
                    count = 1
                }
            }
            if (musicAlbumList.size > 0) {
                musicAlbumList[index].count = count
            }


            //Music group by artist name
            
            type = 3
            lastAlphabhet = ""
            index = 0
            count = 0
            if (musicList.size > 1) {
                // Sorts on the artist stored in the model, which is the raw artist column, not the
                // Others fallback used for artistCount.
                musicList.sortBy { it.artist }
            }

            for (model in musicList) {
                val m = MusicModel(
                    model.id,
                    model.fileName,
                    model.artist,
                    model.song,
                    model.folder,
                    model.albumId,
                    model.albumModel,
                    model.mimeType,
                    model.date,
                    model.size,
                    model.uri
                )
                if (m.artist == lastAlphabhet) {
                    m.type = 0
                    musicArtistList.add(m)
                    count++
                } else {
                    lastAlphabhet = m.artist
                    m.type = type
                    if (musicArtistList.size > 0) {
                        musicArtistList[index].count = count
                        index = musicArtistList.size
                    }
                    musicArtistList.add(m)
                    val firstSong = MusicModel(
                        model.id,
                        model.fileName,
                        model.artist,
                        model.song,
                        model.folder,
                        model.albumId,
                        model.albumModel,
                        model.mimeType,
                        model.date,
                        model.size,
                        model.uri
                    )
                    firstSong.type = 0
                    musicArtistList.add(firstSong)
                    count = 1
                }
            }
            if (musicArtistList.size > 0) {
                musicArtistList[index].count = count
            }


            //music group by folder

            type = 4
            lastAlphabhet = ""
            index = 0
            count = 0
            if (musicList.size > 1) {
                // Folder names hold only the parent directory name, so songs in same-named
                // directories on different paths fall into one group.
                musicList.sortBy { it.folder }
            }

            for (model in musicList) {
                val m = MusicModel(
                    model.id,
                    model.fileName,
                    model.artist,
                    model.song,
                    model.folder,
                    model.albumId,
                    model.albumModel,
                    model.mimeType,
                    model.date,
                    model.size,
                    model.uri
                )
                if (m.folder == lastAlphabhet) {
                    m.type = 0
                    musicfolderList.add(m)
                    count++
                } else {
                    lastAlphabhet = m.folder
                    m.type = type
                    if (musicfolderList.size > 0) {
                        musicfolderList[index].count = count
                        index = musicfolderList.size
                    }
                    musicfolderList.add(m)
                    val firstSong = MusicModel(
                        model.id,
                        model.fileName,
                        model.artist,
                        model.song,
                        model.folder,
                        model.albumId,
                        model.albumModel,
                        model.mimeType,
                        model.date,
                        model.size,
                        model.uri
                    )
                    firstSong.type = 0
                    musicfolderList.add(firstSong)
                    count = 1
                }
            }
            if (musicfolderList.size > 0) {
                musicfolderList[index].count = count
            }
        } catch (e: Exception) {
            // Errors are only printed, and the pass stops: lists built before the failure keep
            // their rows, and later ones stay empty.
            e.printStackTrace()
        }
    }


    /**
     * Fills albumIndex from the album table, then reads each media row whose IS_MUSIC is 1. Each
     * row becomes a MusicModel in musicList, and its folder, album id and artist are recorded in
     * the count maps. requireContext means it must run while the fragment is attached. An
     * exception is printed and leaves the songs read so far in place.
     */
    fun GetMusicList() {
        try {

            var artist = ""
            val cr: ContentResolver = requireContext().contentResolver
            var subString: String
            var alpha: String
            // Matches a title that starts with an ASCII letter. Any other first character, such as
            // a digit or an accented letter, puts the song under #.
            val letterPattern = "^[a-zA-Z].*$"

            // Album rows keyed by id, so each song can look up its AlbumModel through its ALBUM_ID
            // column.
            val albumIndex = ArrayMap<Int, AlbumModel>()

            var albumId: String

            // The placeholder is bound to the argument 1, which keeps only rows that MediaStore
            // marks as music.
            val songQuery = android.provider.MediaStore.Audio.Media.IS_MUSIC + "=?"
            val mSelectionArgs = arrayOf("1")
            val cursorAlbum = cr.query(
                android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )
            // use closes each cursor also when reading a row throws; the songs are queried once
            // the album rows are read, so a failure there leaves no cursor open.
            cursorAlbum?.use {
                if (cursorAlbum.moveToFirst()) {
                    val albumIdColumn = cursorAlbum.getColumnIndex(
                        android.provider.MediaStore.Audio.Albums._ID
                    )
                    val albumArtColumn = cursorAlbum.getColumnIndex(
                        android.provider.MediaStore.Audio.Albums.ALBUM_ART
                    )
                    val albumNameColumn = cursorAlbum.getColumnIndex(
                        android.provider.MediaStore.Audio.Albums.ALBUM
                    )
                    do {
                        val thisId = cursorAlbum.getInt(albumIdColumn)
                        val thisAlbumArt = cursorAlbum.getString(albumArtColumn)
                        val thisAlbum = cursorAlbum.getString(albumNameColumn)
                        val album = AlbumModel(thisId, thisAlbum, thisAlbumArt)
                        albumIndex.put(thisId, album)
                    } while (cursorAlbum.moveToNext())
                }
            }
            // No sort order is passed, so rows arrive in the provider's default order until
            // loadMusicHeaders sorts them.
            val music_cursor = cr.query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                songQuery, mSelectionArgs, null
            )
            music_cursor?.use {
                if (music_cursor.moveToFirst()) {


                    val id =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID)
                    val sartist =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST)
                    val sTitle =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE)
                    val sData = music_cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                    val sAlbum =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID)

                    val musicName =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME)
                    val dateModified =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATE_MODIFIED)
                    val musicSize =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.SIZE)
                    val mimeType =
                        music_cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.MIME_TYPE)


                    do {
                        val file = music_cursor.getString(sData)
                        val folderName: String
                        // A row without a file path is put in the Others folder instead of being
                        // passed to extractFolderName.
                        if (file == null) {
                            folderName = "Others"
                        } else {
                            folderName = extractFolderName(music_cursor.getString(sData))
                        }

                        // The album id (as a string) and the artist both fall back to "Others"
                        // when null.
                        albumId = if (music_cursor.getString(sAlbum) == null) {
                            "Others"
                        } else {
                            music_cursor.getString(sAlbum)
                        }
                        artist = if (music_cursor.getString(sartist) == null) {
                            "Others"
                        } else {
                            music_cursor.getString(sartist)
                        }

                        // Keys are only added, so each map ends with one entry per distinct name,
                        // however many songs share it.
                        if (!folderCount.containsKey(folderName)) {
                            folderCount[folderName] = ""
                        }
                        if (!albumCount.containsKey(albumId)) {
                            albumCount[albumId] = ""
                        }
                        if (!artistCount.containsKey(artist)) {
                            artistCount[artist] = ""
                        }

                        // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to get
                        // milliseconds. The uri is the audio content uri with the row id appended,
                        // so id 42 ends in /audio/media/42. The artist and album id passed here
                        // are the raw columns, not the Others fallbacks.
                        val musicModel = MusicModel(
                            music_cursor.getLong(id),
                            music_cursor.getString(musicName),
                            music_cursor.getString(sartist),
                            music_cursor.getString(sTitle),
                            folderName,
                            music_cursor.getInt(sAlbum),
                            albumIndex[music_cursor.getInt(sAlbum)],
                            music_cursor.getString(mimeType),
                            music_cursor.getLong(dateModified) * 1000,
                            music_cursor.getLong(musicSize),
                            Uri.parse("${android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}/${music_cursor.getInt(id)}")
                        )
                        PickerSelection.notePath(musicModel.uri, file)
                        subString = musicModel.song


                        // Example: a title beat it gets B, and one starting with 9 gets #.
                        if (subString.matches(letterPattern.toRegex())) {
                            alpha = subString.substring(0, 1).uppercase(Locale.ENGLISH)
                            musicModel.alphabhet = alpha
                            musicList.add(musicModel)
                        } else {
                            musicModel.alphabhet = "#"
                            musicList.add(musicModel)
                        }
                    } while (music_cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the name of the directory holding the file, which is the second to last path part.
     * For example, /storage/emulated/0/Music/song.mp3 splits into parts ending in Music and
     * song.mp3, which gives Music. A string with no separator is returned unchanged.
     */
    fun extractFolderName(folder: String): String {
        return if (folder.contains(File.separator)) {
            val elements = folder.split(File.separator.toRegex()).toTypedArray()
            if (elements.size >= 2) elements[elements.size - 2] else folder
        } else {
            folder
        }
    }

    /**
     * Loads the bottom-up layout animation, rebinds every item and schedules the animation for the
     * next layout pass, so rows animate in. The adapter must already be set, as loadMusic does
     * just before calling this.
     */
    private fun RecyclerView.runLayoutAnimation() {
        val controller =
            AnimationUtils.loadLayoutAnimation(context, R.anim.hippo_layout_animation_from_bottom)
        layoutAnimation = controller
        adapter!!.notifyDataSetChanged()
        scheduleLayoutAnimation()
    }

    /**
     * Styles the album or artist tab as selected. The left and right tabs get primary-coloured
     * text and tint with their unselected backgrounds, and the other middle tab gets the
     * unselected middle style.
     */
    fun changeMiddleBackgrounds(
        leftNotSelected: TextView?,
        middleSelected: TextView,
        middleNotSelected: TextView?,
        rightNotSelected: TextView?
    ) {
        // Nothing is restyled below API 23, where compoundDrawableTintList is not available. The
        // click handlers still swap the list data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            leftNotSelected?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                compoundDrawableTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                setBackgroundResource(R.drawable.button_installed_background_white)
            }
            middleNotSelected?.apply {
                middleSelected.setTextColor(Color.WHITE)
                middleSelected.compoundDrawableTintList = ColorStateList.valueOf(Color.WHITE)
                middleSelected.setBackgroundResource(R.drawable.middle_buttons_selected)
            }
            // Applied after the selected styling, and to another view, so the two middle tabs
            // never share a style.
            defaultMiddleBackground(middleNotSelected)
            rightNotSelected?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                compoundDrawableTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                setBackgroundResource(R.drawable.button_not_installed)
            }
        }
    }

    /**
     * Styles the folder tab, the rightmost one, as selected with white text and tint on the blue
     * background, and resets the All tab and both middle tabs.
     */
    fun changeBackgrounds(
        leftNotSelected: TextView?,
        middleNotSelected1: TextView?,
        middleNotSelected: TextView?,
        rightSelected: TextView?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            leftNotSelected?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                compoundDrawableTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                setBackgroundResource(R.drawable.button_installed_background_white)
            }
            defaultMiddleBackground(middleNotSelected1)
            defaultMiddleBackground(middleNotSelected)
            rightSelected?.apply {
                setTextColor(Color.WHITE)
                compoundDrawableTintList = ColorStateList.valueOf(Color.WHITE)
                setBackgroundResource(R.drawable.button_not_installed_background_blue)
            }
        }
    }

    /**
     * Styles the All tab, the leftmost one, as selected and the three others as unselected, using
     * the same API 23 guard as the other styling methods.
     */
    fun defaultBackgrounds(
        leftSelected: TextView?,
        middleNotSelected1: TextView?,
        middleNotSelected: TextView?,
        rightNotSelected: TextView?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            leftSelected?.apply {
                setTextColor(Color.WHITE)
                compoundDrawableTintList = ColorStateList.valueOf(Color.WHITE)
                setBackgroundResource(R.drawable.button_installed)
            }
            defaultMiddleBackground(middleNotSelected1)
            defaultMiddleBackground(middleNotSelected)
            rightNotSelected?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                compoundDrawableTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                setBackgroundResource(R.drawable.button_not_installed)
            }
        }
    }

    /**
     * Shared unselected look for a middle tab: primary colour for text and icon tint, plus the
     * unselected middle background. A null view is skipped.
     */
    fun defaultMiddleBackground(middleNotSelected: TextView?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            middleNotSelected?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                compoundDrawableTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                setBackgroundResource(R.drawable.middle_buttons_not_selected)
            }
        }
    }

}
