package com.calvetec.shareme.activity

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.HomePagerAdapter
import com.calvetec.shareme.databinding.ActivityReceiveHistoryBinding
import com.calvetec.shareme.fragment.HistoryListFragment
import com.calvetec.shareme.model.HistoryModel
import com.calvetec.shareme.model.PreloadedGroup
import com.calvetec.shareme.`object`.TransferObject
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The files sent and received, one tab per type (images, videos, music, apps, other files), each
 * grouped by the day of its transfer. Read from the history stores the transfer screens write:
 * prefs "transferDetails" (one PreloadedGroup per transfer) and "transferObjects" (its files).
 */
class ReceiveHistoryActivity : BasicActivity() {

    lateinit var binding: ActivityReceiveHistoryBinding

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiveHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val types = arrayListOf(
            getString(R.string.tab_image), getString(R.string.tab_video), getString(R.string.tab_music),
            getString(R.string.tab_app), getString(R.string.tab_file)
        )
        val pages = ArrayList<ArrayList<HistoryModel>>()
        types.forEach { _ -> pages.add(ArrayList()) }

        val gson = Gson()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val objects = getSharedPreferences("transferObjects", Context.MODE_PRIVATE)
        getSharedPreferences("transferDetails", Context.MODE_PRIVATE).all.forEach { entry ->
            try {
                val group = gson.fromJson(entry.value.toString(), PreloadedGroup::class.java)
                val files: List<TransferObject> = gson.fromJson(
                    objects.getString(entry.key, "[]"), object : TypeToken<List<TransferObject>>() {}.type
                )
                // Only files that went through whole are listed.
                files.filter { it.size > 0 && it.sentSize == it.size }.forEach {
                    val name = it.fileName ?: it.friendlyName ?: ""
                    pages[typeIndex(it.mimeType, name)].add(
                        HistoryModel(
                            name, Uri.parse(it.uriString).path ?: "", it.mimeType, it.size,
                            group.dateCreated, sdf.format(Date(group.dateCreated))
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val fragments = ArrayList<Fragment>()
        types.forEachIndexed { i, type -> fragments.add(HistoryListFragment().newInstance(type, pages[i])) }
        binding.vpHistory.adapter = HomePagerAdapter(this, fragments)
        TabLayoutMediator(binding.tabLayout, binding.vpHistory) { tab, position ->
            tab.text = types[position]
        }.attach()
        binding.backHistory.setOnClickListener { finish() }
    }

    /** The tab of a file: 0 images, 1 videos, 2 music, 3 apps, 4 anything else. */
    private fun typeIndex(mimeType: String?, name: String): Int = when {
        mimeType == null -> if (name.endsWith(".apk")) 3 else 4
        mimeType.startsWith("image") -> 0
        mimeType.startsWith("video") -> 1
        mimeType.startsWith("audio") -> 2
        mimeType.contains("android.package-archive") || name.endsWith(".apk") -> 3
        else -> 4
    }
}
