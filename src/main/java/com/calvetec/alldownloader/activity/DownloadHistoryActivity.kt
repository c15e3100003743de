/*
 * Builds a tabbed pager of download history from the folders on disk. onCreate scans StatusSaver
 * under Utils.RootDirectory once, and the sorted list it gets feeds both the fragment adapter and
 * the tab titles, so both index it as position minus one. The list is captured for the life of the
 * activity, so folders created later appear only when the activity is created again.
 */
package com.calvetec.alldownloader.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.fragment.PostDownloadHistoryFragment
import com.calvetec.alldownloader.util.Utils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.File

/**
 * The download history: an "All" tab with every saved file, then one tab per platform folder
 * under StatusSaver that holds files.
 */
class DownloadHistoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_history)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        // Only subdirectories with at least one entry become tabs. listFiles gives null when the
        // folder is missing or cannot be read, which leaves just the All tab.
        val platforms = File(Utils.RootDirectory, "StatusSaver")
            .listFiles { file -> file.isDirectory && !file.list().isNullOrEmpty() }
            ?.sortedBy { it.name } ?: emptyList()
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            // One extra page for All. With folders Whatsapp and Insta, sorting gives Insta then
            // Whatsapp, the count is 3, and position 2 maps to platforms[1], Whatsapp.
            override fun getItemCount() = platforms.size + 1
            // Position 0 gets a fragment built without a folder argument; every other position
            // gets its folder's absolute path.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) PostDownloadHistoryFragment()
                else PostDownloadHistoryFragment.newInstance(platforms[position - 1].absolutePath)
        }
        // Titles must follow the same offset as createFragment, so each tab names the folder its
        // page shows.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), pager) { tab, position ->
            if (position == 0) tab.setText(R.string.dl_all) else tab.text = platforms[position - 1].name
        }.attach()
    }
}
