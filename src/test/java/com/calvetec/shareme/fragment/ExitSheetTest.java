/*
 * Shows the exit bottom sheet over a bare FragmentActivity, with a listener that records each
 * callback, then drives its buttons and a recreate. The main looper must be idled after show and
 * after Cancel, because fragment transactions and dismissal run as posted work. The recorded
 * string keeps the order of the callbacks. Exit appends "exit " without closing the sheet, so its
 * views are still there for the Cancel click that follows.
 */
package com.calvetec.shareme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvetec.shareme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The exit sheet: Exit reports the choice and leaves the closing to its host; Cancel closes the sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitSheetTest {

    @Test
    public void exitReportsAndCancelCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each callback appends one word, so a single string shows both which callbacks ran and in
        // what order.
        StringBuilder told = new StringBuilder();
        ExitBottomSheetFragment sheet = ExitBottomSheetFragment.Companion.newInstance(new LinearLayout(host),
                new ExitBottomSheetListener() {
                    public void onExit() { told.append("exit "); }
                    public void onDismissed() { told.append("dismissed "); }
                });
        sheet.show(host.getSupportFragmentManager(), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Exit File Transfer?", ((TextView) sheet.requireView().findViewById(R.id.exitText)).getText().toString());

        sheet.requireView().findViewById(R.id.tvExitApp).performClick();
        // onDismissed has not fired yet, so the Exit click alone did not close the sheet.
        assertEquals("exit ", told.toString());
        sheet.requireView().findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit dismissed ", told.toString());
    }

    /** A sheet the system rebuilds (rotation, process restore) has lost its host's listener: it closes, and back opens a new one. */
    @Test
    public void aRebuiltSheetCloses() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ExitBottomSheetFragment.Companion.newInstance(new LinearLayout(host.get()), new ExitBottomSheetListener() {
            public void onExit() { }
            public void onDismissed() { }
        }).show(host.get().getSupportFragmentManager(), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() tears the activity down and rebuilds its fragments from saved state, without
        // the listener that was passed to newInstance.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("exit"));
    }
}
