/*
 * Lets the user pick files from five category pages, search every file on shared storage, and move
 * on to a sending screen. The selection lives in SharableFiles. This activity clears it on create
 * and registers itself there, so onChange can update the count label and enable Next. The pager
 * gets its adapter only once storage read access is held, either at create or after a granted
 * request. Search walks storage breadth-first on the first run to build a cache, then filters that
 * cache by name on one background thread and hands results to the adapter on Main.
 */
package com.calvetec.shareme.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.calvetec.adsdk.AdSdk
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.HomePagerAdapter
import com.calvetec.shareme.adapter.SearchAdapter
import com.calvetec.shareme.databinding.ActivitySelectFilesBinding
import com.calvetec.shareme.fragment.SelectAppFragment
import com.calvetec.shareme.fragment.SelectFileFragment
import com.calvetec.shareme.fragment.SelectImageFragment
import com.calvetec.shareme.fragment.SelectMusicFragment
import com.calvetec.shareme.fragment.SelectVideoFragment
import com.calvetec.shareme.listeners.SelectedItemsChangeListener
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.Constants
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.SharableFiles
import com.calvetec.shareme.util.getProfileNativeAdName
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectFilesActivity : BasicActivity(), SelectedItemsChangeListener{

    /**
     * Page order matters: index 0 is SelectFileFragment, where back is passed to SharableFiles,
     * and index 3 is SelectImageFragment, the page opened first.
     */
    var fragmentList: ArrayList<Fragment> = ArrayList()
    var adapter: HomePagerAdapter? = null
    lateinit var binding: ActivitySelectFilesBinding
    val TAG = "SelectFilesActivity"

    /**
     * Lowercased latest search text, set on every text change. The cached filter reads this field
     * rather than searchFiles' search argument, so it always uses the newest text.
     */
    var searchName = ""
    /**
     * Results currently given to searchAdapter. A completed search replaces it with a new list,
     * while opening search clears it in place.
     */
    var searchList = ArrayList<Shareable>()
    var searchAdapter: SearchAdapter? = null
    /**
     * Every non-hidden file found by the first walk. Once it is non-empty, searches only filter it
     * and storage is not walked again. If a walk finds nothing it stays empty and the next search
     * walks again. If a walk throws partway, it keeps what was found up to that point.
     */
    var allList = ArrayList<Shareable>()
    // One search at a time, in the order started: the first walk fills allList before any filter
    // reads it, and the last search started is the last shown.
    private val searchDispatcher = Dispatchers.IO.limitedParallelism(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each creation starts with an empty selection, before this activity registers as the
        // change listener.
        SharableFiles.selectedSharableFiles.clear()

        val locInt = IntArray(2)

        AdSdk.loadAd(
            this@SelectFilesActivity,
            this@SelectFilesActivity,
            getProfileNativeAdName(),
            lifecycle = lifecycle,
            parentView = binding.selectAd
        )

        // post runs after layout, so the button has a real screen position. Its x and y are saved
        // as floats under selectedX and selectedY in the default preferences.
        binding.selectedLayoutButton.post {
            binding.selectedLayoutButton.getLocationOnScreen(locInt)
            Log.d(TAG, "onCreate: ${locInt[0].toFloat()}  ${locInt[1].toFloat()}")
            AppUtils.getDefaultPreferences(this@SelectFilesActivity)
                .edit().putFloat("selectedX", locInt[0].toFloat())
                .putFloat("selectedY", locInt[1].toFloat()).apply()
        }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        SharableFiles.onSelectedItemsChangeListener = this
        fragmentList.add(SelectFileFragment())
        fragmentList.add(SelectVideoFragment())
        fragmentList.add(SelectAppFragment())
        fragmentList.add(SelectImageFragment())
        fragmentList.add(SelectMusicFragment())
        adapter = HomePagerAdapter(this, fragmentList)
        // Page changes select the matching tab, and tab selection sets the page. Selecting an
        // already selected tab fires onTabReselected, which does nothing, so the two listeners do
        // not loop.
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    tabLayout.selectTab(tabLayout.getTabAt(position))
                }
            }
        )
        // From page 3, a limit of 3 on each side covers pages 0 through 4, so all five fragments
        // stay created.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.isUserInputEnabled = true

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.viewPager.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Without permission the pager has no adapter until onRequestPermissionsResult reports a
        // grant. The jump to page 3 is not animated, and setScrollPosition moves the tab indicator
        // to match.
        if (checkStoragePermission()) {
            binding.viewPager.adapter = adapter
            binding.viewPager.setCurrentItem(3,false)
            tabLayout.setScrollPosition(3,0f,false)
        }
        binding.ivBack.setOnClickListener { finish() }
        // Does nothing while the selection is empty. Disabling the button before starting the next
        // screen blocks repeat taps, and onChange enables it again whenever the count is above
        // zero.
        binding.nextLayoutButton.setOnClickListener {
            if(SharableFiles.selectedSharableFiles.size>0){
                binding.nextLayoutButton.isEnabled = false
                val bundle = Bundle()
                bundle.putString("count",SharableFiles.selectedSharableFiles.size.toString())
                EventUtils.logEvents(this,"SelectFilesScreen","Selected_Count",bundle)
                val sharePref = AppUtils.getDefaultPreferences(this)
                // isSharePC is checked before sendAgain. Only the PC path copies all incoming
                // extras and stores isSharePC in preferences. Every path sends isSender true, then
                // finishes this screen.
                if(intent.getBooleanExtra("isSharePC",false)) {
                    EventUtils.logEvents(this,"SelectFilesScreen","Next_Select_Files_PC",null)
                    sharePref.edit().putBoolean("isSharePC",true).apply()
                    val i = Intent(this, ServerActivity::class.java)
                    i.putExtra("isSender",true)
                    if (intent.extras != null)
                        i.putExtras(intent.extras!!)
                    startActivity(i)
                }
                else if(intent.hasExtra("sendAgain") && intent.getBooleanExtra("sendAgain",false)){
                    EventUtils.logEvents(this,"SelectFilesScreen","Next_Select_Files_Again",null)
                    // Constants.TRANSFER_MODE picks the screen: "nearby" gives
                    // QRFileTransferActivity, and any other value gives HotspotTransferActivity.
                    val i = Intent(this, if(Constants.TRANSFER_MODE=="nearby") QRFileTransferActivity::class.java else HotspotTransferActivity::class.java)
                    i.putExtra("isSender",true)
                    startActivity(i)
                }
                else{
                    EventUtils.logEvents(this,"SelectFilesScreen","Next_Select_Files",null)
                    val i = Intent(this, ConnectionActivity::class.java)
                    i.putExtra("isSender",true)
                    startActivity(i)
                }


                finish()
            }
        }
        // Opening search shows an empty result list, even though the first walk already produced
        // results for the empty term.
        binding.search.setOnClickListener {
            searchList.clear()
            searchAdapter!!.setData(searchList)
            binding.selectLayout.visibility = View.GONE
            binding.searchLayout.visibility = View.VISIBLE
            binding.searchText.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.searchText, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.searchBack.setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            binding.searchLayout.visibility = View.GONE
            binding.selectLayout.visibility = View.VISIBLE
            // Clearing the text fires afterTextChanged with an empty term, which after 300 ms
            // hides the progress bar and shows an empty list.
            binding.searchText.setText("")
        }

        searchAdapter = SearchAdapter(this@SelectFilesActivity, searchList)
        binding.searchRecycler.adapter = searchAdapter
        try {
            // The empty term matches every file name. So this first run walks storage, fills
            // allList and puts every file, sorted, into the adapter before the user types
            // anything.
            searchFiles("",searchAdapter!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Searches again shortly after the search text changes
        binding.searchText.addTextChangedListener(object : TextWatcher {
            // Each change posts its own delayed runnable and none is removed. Typing three letters
            // quickly therefore runs three searches, each reading searchName when it fires, so all
            // use the newest text. An empty term shows an empty list without searching.
            override fun afterTextChanged(s: Editable) {
                searchName = s.toString().lowercase(Locale.ENGLISH)
                binding.searchRecycler.visibility = View.GONE
                binding.progress.visibility = View.VISIBLE
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    searchList = ArrayList()
                    if(searchName!=""){
                        searchFiles(searchName,searchAdapter!!)
                    }
                    else{
                        binding.progress.visibility = View.GONE
                        searchAdapter!!.setData(searchList)
                    }
                }, 300)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


    }

    /**
     * Sends a plain-text invite with a store link for this package, either to WhatsApp only or
     * through a chooser. If WhatsApp cannot take the intent, startActivity throws and a toast is
     * shown. On both paths the view stays disabled for 500 ms.
     */
    private fun shareInvite(view: View, isWhatsapp: Boolean){
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBody = "Best File Sharing app download now. https://play.google.com/store/apps/details?id=${applicationContext.packageName}"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        if(isWhatsapp){
            EventUtils.logEvents(this@SelectFilesActivity,"SelectFilesScreen","Invite_Whatsapp_Click",null)
            try {
                sharingIntent.setPackage("com.whatsapp")
                startActivity(sharingIntent)
            } catch (e: Exception) {
                Toast.makeText(this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show()
            }
        }
        else{
            EventUtils.logEvents(this@SelectFilesActivity,"SelectFilesScreen","Invite_Click",null)
            startActivity(Intent.createChooser(sharingIntent, "Share via"))
        }
        view.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({view.isEnabled = true},500)
    }

    private fun checkStoragePermission(): Boolean {
        // The permission is only requested on API 23 to 32; older and newer versions return true
        // without a check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
                    return false
                }
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 with a granted first result attaches the adapter. setCurrentItem
        // then fires onPageSelected, which selects tab 3. Any other outcome leaves the pager
        // without pages and shows a warning.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            binding.viewPager.adapter = adapter
            binding.viewPager.setCurrentItem(3,false)

        } else {
            Toast.makeText(this, getString(R.string.permission_denied_warning), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Called through SharableFiles.onSelectedItemsChangeListener. The label becomes the selected
     * string followed by the count in parentheses, such as (2). Next is only ever enabled here,
     * never disabled, even at zero.
     */
    override fun onChange() {
        try {
            binding.selectedLayoutButton.text = getString(R.string.selected)+"("+SharableFiles.selectedSharableFiles.size+")"
            if(SharableFiles.selectedSharableFiles.size>0){
                binding.nextLayoutButton.isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With search open, back only hides the search layout and leaves the keyboard and text as they
     * are, unlike searchBack. Otherwise any page but 0 finishes the activity, while page 0 hands
     * back to SharableFiles.callBackPress and this activity does not finish itself.
     */
    override fun onBackPressed() {
        if(binding.searchLayout.visibility==View.VISIBLE){
            binding.searchLayout.visibility = View.GONE
            binding.selectLayout.visibility = View.VISIBLE
        }
        else{
            if(binding.viewPager.currentItem!=0)
                finish()
            else
                SharableFiles.callBackPress()
        }
    }
    /**
     * onPreExecute and onPostExecute run on the scope's dispatcher, which is Main for
     * lifecycleScope. doInBackground runs on IO, one run at a time, and reports progress back on
     * Main. The job is cancelled along with the scope.
     */
    fun <P, R> CoroutineScope.executeAsyncTask(
        onPreExecute: () -> Unit,
        doInBackground: suspend (suspend (P) -> Unit) -> R,
        onPostExecute: (R) -> Unit,
        onProgressUpdate: (P) -> Unit
    ): Job = launch {
        onPreExecute()

        val result = withContext(searchDispatcher) {
            doInBackground { p ->
                withContext(Dispatchers.Main) {
                    onProgressUpdate(p)
                }
            }
        }
        onPostExecute(result)
    }

    /**
     * The first run walks storage and later runs filter allList. The search argument is used only
     * by the walk, while the filter reads searchName.
     */
    fun searchFiles(search: String,searchAdapter: SearchAdapter){
        lifecycleScope.executeAsyncTask<Int, ArrayList<Shareable>>(
            onPreExecute = {
                // runs in Main Thread
            },
            doInBackground = {
                // runs in Background Thread
                // A fresh list each run, so a list already given to the adapter is not
                // modified by a later search.
                val newSearchList = ArrayList<Shareable>()
                try {
                    // Filter results keep allList's walk order, because only the walk path sorts.
                    if (allList.isNotEmpty()) {
                        allList.forEach {
                            if (it.fileName.lowercase(Locale.ROOT).contains(searchName)) {
                                newSearchList.add(it)
                            }
                        }
                    } else {
                        // Breadth-first walk from the external storage root. A hidden entry is
                        // skipped together with its whole subtree, and a directory with a readable
                        // listing queues its children. Anything else becomes a Shareable,
                        // including a directory whose listing is null.
                        val fileQueue: Queue<File> = LinkedList()
                        fileQueue.addAll(File(Environment.getExternalStorageDirectory().absolutePath).listFiles())
                        while (!fileQueue.isNullOrEmpty()) {
                            val listEntry = fileQueue.remove()
                            if (listEntry.isHidden) {
                                continue
                            }
                            if (listEntry.isDirectory && listEntry.listFiles() != null) {
                                fileQueue.addAll(listEntry.listFiles())
                            } else {
                                if (!listEntry.isHidden) {
                                    val shareable = Shareable(
                                        SharableFiles.getUniqueNumber(),
                                        listEntry.nameWithoutExtension,
                                        listEntry.name,
                                        SharableFiles.getMimeType(listEntry),
                                        listEntry.lastModified(),
                                        listEntry.length(),
                                        Uri.fromFile(listEntry)
                                    )
                                    allList.add(shareable)
                                    // The walk matches on the File's full name, extension
                                    // included, with both sides lowercased with Locale.ROOT. For
                                    // example, the search "PNG" matches "photo.png".
                                    if (listEntry.name.lowercase(Locale.ROOT)
                                            .contains(search.lowercase(Locale.ROOT))
                                    ) {
                                        newSearchList.add(shareable)
                                    }
                                }
                            }
                        }
                        // sortBy is stable and compares fileName in plain String order, so
                        // uppercase comes before lowercase, for example "Zoo" before "apple".
                        if (newSearchList.size > 1) {
                            newSearchList.sortBy { it.fileName }
                        }
                    }
                }
                catch (e:Exception){
                    // After a failure, the results gathered so far are still returned and posted.
                    e.printStackTrace()
                }
                newSearchList
            },
            onPostExecute = {
                // runs in Main Thread
                binding.progress.visibility = View.GONE
                binding.searchRecycler.visibility = View.VISIBLE
                searchList = it
                searchAdapter.setData(searchList)
            },
            onProgressUpdate = {
                // runs in Main Thread
            }
        )

    }
}
