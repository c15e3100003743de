/*
 * Checks that SaveImageUtil.save writes a JPEG into the qrScanner folder under the app-named
 * folder. The file takes the given name plus ".jpg", or, when the name is null, digits followed by
 * "_qrscanner.jpg".
 */
package com.calvetec.qrscanner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SaveImageUtilTest {

    @Test
    public void savesJpegUnderAppFolderWithGivenOrTimedName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bitmap is 8x8 and black; decoding the saved file back and reading width 8 shows a
        // readable image was written.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);

        // The host's media store refuses the _data column (as Android 11+ does), so save() returns null
        // after the JPEG is written; the file itself is what the user gets.
        SaveImageUtil.save(activity, bitmap, "code");
        File folder = new File(Environment.getExternalStorageDirectory(),
                activity.getString(com.calvetec.qrscanner.R.string.app_name) + "/qrScanner");
        assertEquals(8, BitmapFactory.decodeFile(new File(folder, "code.jpg").getPath()).getWidth());

        SaveImageUtil.save(activity, bitmap, null);
        String[] names = folder.list();
        // Exactly two files, the named one and the generated one; folder.list has no set order, so
        // the regex runs over both names joined by a comma.
        assertEquals(2, names.length);
        assertTrue(names[0] + names[1], (names[0] + "," + names[1]).matches(".*\\d+_qrscanner\\.jpg.*"));
    }
}
