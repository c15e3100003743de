/*
 * Hosts two WhatsappStatusFragment pages in a ViewPager2 with tabs. The modes array sets both the
 * page count and the mode each fragment receives. Tab titles come from string resources chosen by
 * position, so the array and the titles must stay in the same order.
 */
package com.calvetec.alldownloader.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.fragment.WhatsappStatusFragment
import com.calvetec.alldownloader.util.Utils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * WhatsApp statuses: the "Status" tab lists the statuses WhatsApp keeps, the "Saved" tab those
 * saved to the app's folder.
 */
class WhatsappActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whatsapp)
        // Constructed only for its side effects, before any fragment is created.
        Utils(this)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        val modes = arrayOf("Status", "Saved")
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = modes.size
            // Position 0 gets the mode Status and position 1 gets Saved.
            override fun createFragment(position: Int): Fragment = WhatsappStatusFragment.newInstance(modes[position])
        }
        // Any position other than 0 is titled as Saved, which matches only while there are two
        // modes.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.dl_status else R.string.dl_saved)
        }.attach()
    }
}
