package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChangeLanguageActivityTest {

    @Test
    public void theChosenLanguageIsStoredAndTheScreensStartInIt() {
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.langRecycler);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.itemName)).getText().toString().equals("Gujarati")) row.performClick();
        }
        activity.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_restart_en),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("gu", context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("language", ""));
        WebActivity next = Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class)).setup().get();
        assertEquals("gu", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
