/*
 * Builds the transfer history screen from every entry in the "transferDetails" preferences, each
 * of which is parsed from JSON into a PreloadedGroup. Each group gets a day label ("Today",
 * "Yesterday", or a formatted date), and the groups are sorted newest first. They are then
 * flattened into one list where a header row (type 1) opens each day and item rows (type 0) follow
 * it. The header's count field is overwritten with the number of items under it. If no entries
 * exist, the list is never attached and the empty view is shown.
 */
package com.calvetec.shareme.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.HistoryAdapter
import com.calvetec.shareme.databinding.LayoutHistoryBinding
import com.calvetec.shareme.model.PreloadedGroup
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class HistoryActivity : BasicActivity() {

    lateinit var binding: LayoutHistoryBinding
    lateinit var historyAdapter: HistoryAdapter

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val groups: MutableList<PreloadedGroup> = mutableListOf()
        val sortedGroups: MutableList<PreloadedGroup> = mutableListOf()
        val sharedPreferences = getSharedPreferences("transferDetails", Context.MODE_PRIVATE)

        // sdf is used for dates earlier in the current year, e.g. "Mar 5". sdfYear is used for
        // other years, where the doubled quote prints a literal apostrophe, e.g. "Mar 5, '23".
        val sdf = SimpleDateFormat("MMM d")
        val sdfYear = SimpleDateFormat("MMM d, ''yy")

        // The adapter receives sortedGroups while it is still empty. The list is filled below, and
        // notifyDataSetChanged is called once it is complete.
        historyAdapter = HistoryAdapter(this, sortedGroups)

        sharedPreferences.all.forEach { entry: Map.Entry<String, *> ->
            val value = entry.value
            val gson = Gson()
            // Every stored value must be a JSON string of a PreloadedGroup; Gson throws on
            // malformed JSON, which would abort onCreate.
            val group: PreloadedGroup = gson.fromJson(value.toString(), PreloadedGroup::class.java)
            val groupDate = Date(group.dateCreated)
            val now = Date()
            // Going through Calendar handles month and year rollover, so on March 1 this gives the
            // last day of February.
            val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time

            // Labels compare day-of-month, month and year fields in local time rather than a
            // 24-hour window, so a transfer at 23:59 yesterday is still "Yesterday".
            group.dateString = if (now.date == groupDate.date &&
                now.month == groupDate.month &&
                now.year == groupDate.year
            ) {
                "Today"
            } else if (yesterday.date == groupDate.date &&
                yesterday.month == groupDate.month &&
                yesterday.year == groupDate.year
            ) {
                "Yesterday"
            } else {
                if (Date().year == groupDate.year) {
                    sdf.format(groupDate)
                } else {
                    sdfYear.format(groupDate)
                }
            }
            groups.add(group)
        }
        // The check sits outside the loop because an empty preferences file leaves groups empty;
        // the RecyclerView is then left without an adapter.
        if (groups.size > 0) {
            if (groups.size > 1) {
                // Sorting newest first makes groups with the same label adjacent. The loop below
                // relies on this, since it starts a new header whenever the label differs from the
                // previous one.
                groups.sortByDescending { it.dateCreated }
            }

            var count = 0
            var totalCountIndex = 0
            var last = ""
            // With A and B from today and C from yesterday, this builds [Today header, A, B,
            // Yesterday header, C]. When the Yesterday header arrives, the Today header gets count
            // 2; the last header gets its count after the loop.
            groups.forEach {
                // A copy is taken so that setting type and overwriting count for the header does
                // not change the stored group.
                val child = PreloadedGroup(
                    it.type, it.count, it.dateString, it.other, it.isSender,
                    it.totalCount, it.totalCountCompleted,
                    it.totalBytes, it.totalBytesCompleted,
                    it.totalPercent, it.isRunning,
                    it.avatarId, it.dateCreated, it.groupId, it.isp2p
                )

                if (child.dateString != last) {
                    last = child.dateString
                    child.type = 1
                    // The first header has nothing to close; totalCountIndex already points at
                    // index 0. Later, it is moved to the size before adding, which is the new
                    // header's position.
                    if (sortedGroups.size > 0) {
                        sortedGroups[totalCountIndex].count = count
                        totalCountIndex = sortedGroups.size
                    }
                    sortedGroups.add(child)
                    // The first group of a day appears twice: once as a header copy and once as a
                    // separate item copy, so the header and the row do not share one object.
                    val newChild = PreloadedGroup(
                        it.type, it.count, it.dateString, it.other, it.isSender,
                        it.totalCount, it.totalCountCompleted,
                        it.totalBytes, it.totalBytesCompleted,
                        it.totalPercent, it.isRunning,
                        it.avatarId, it.dateCreated, it.groupId, it.isp2p
                    )
                    newChild.type = 0
                    sortedGroups.add(newChild)
                    count = 1
                } else {
                    // Later groups of the same day are added as the original objects, with type
                    // set to 0.
                    it.type = 0
                    sortedGroups.add(it)
                    count++
                }
            }
            // Closes the final header, which has no following label change to set its count.
            sortedGroups[totalCountIndex].count = count
            binding.progress.visibility = View.GONE
            binding.historyRecycler.visibility = View.VISIBLE
            binding.historyRecycler.adapter = historyAdapter
            historyAdapter.notifyDataSetChanged()
            runLayoutAnimation(binding.historyRecycler)
        } else {
            binding.progress.visibility = View.GONE
            binding.noHistory.visibility = View.VISIBLE
        }
        binding.backHistory.setOnClickListener {
            onBackPressed()
        }
    }

    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val controller = AnimationUtils.loadLayoutAnimation(
            context,
            R.anim.hippo_layout_animation_from_bottom
        )
        recyclerView.layoutAnimation = controller
        // The layout animation only plays on the next layout pass, so the data is refreshed before
        // scheduleLayoutAnimation. The adapter was set just before this call, so !! does not fail
        // here.
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun onBackPressed() {
        finish()
    }
}
