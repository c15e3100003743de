/*
 * Seeds the "transferDetails" preferences with PreloadedGroup entries serialized by Gson and keyed
 * by group id, then builds HistoryActivity. The test inspects its RecyclerView, expecting one
 * header per date that carries a row count with the transfer rows under it, or the noHistory view
 * when nothing is stored.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.model.PreloadedGroup;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HistoryActivity lists the stored transfers under date headers, or shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Stores one group as JSON under its id turned into a string; totalCount is always 2, and only
     * id, date and peer name vary.
     */
    private static void store(long groupId, long dateCreated, String other) {
        PreloadedGroup group = new PreloadedGroup();
        group.groupId = groupId;
        group.dateCreated = dateCreated;
        group.other = other;
        group.totalCount = 2;
        ApplicationProvider.getApplicationContext().getSharedPreferences("transferDetails", Context.MODE_PRIVATE)
                .edit().putString("" + groupId, new Gson().toJson(group)).apply();
    }

    @Test
    public void listsTransfersGroupedByDate() {
        long now = System.currentTimeMillis();
        store(1, now, "Ravi");
        store(2, now - 1000, "Meena");
        // 400 days back falls on a different date than the two entries from now, so it opens a
        // second header.
        store(3, now - 400L * 24 * 3600 * 1000, "Old phone");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.historyRecycler);
        // Today header, 2 rows, header of the older date, 1 row; each header shows its count.
        assertEquals(5, list.getAdapter().getItemCount());
        // Layout traced: position 0 is today's header (count 2), positions 1 and 2 are its rows,
        // position 3 is the old date's header (count 1), and position 4 is its row.
        assertEquals("2", headerCount(list, 0));
        assertEquals("1", headerCount(list, 3));
        assertEquals(View.GONE, history.findViewById(R.id.noHistory).getVisibility());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String headerCount(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.itemInfo)).getText().toString();
    }

    @Test
    public void withoutTransfersShowsTheEmptyView() {
        // With no store calls, the adapter has no rows and the empty view stays visible.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.noHistory).getVisibility());
    }
}
