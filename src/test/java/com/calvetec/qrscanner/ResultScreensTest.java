/*
 * Exercises the QR scanner's result screens, both by scanning real QR images through ScanTest's
 * camera helpers and by creating codes from text. A scanned link is typed by its site, opened in
 * the web view screen, copied and shared. A contact card fills an insert-contact intent, and plain
 * text gets no action button. A created URL code is decoded back from the preview bitmap, saved as
 * a numbered JPEG under the app's folder and shared as a file stream. Robolectric only records
 * started activities, so each next screen is built by hand from the captured intent.
 */
package com.calvetec.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.calvetec.qrscanner.models.QrData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The QR scanner's results: a scanned code shown by its type, and a created code shown, saved and shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultScreensTest {

    @Before
    public void setUp() {
        // The back camera and the permission must be in place before the scanner screen opens its
        // camera.
        ScanTest.addBackCamera();
    }

    @Test
    public void scannedLinkShowsItsSiteOpensCopiesAndShares() throws Exception {
        // The site name shown as the type is derived from the link's host, and row 0 holds the
        // full link.
        DisplayResultActivity result = scan("https://www.youtube.com/watch?v=qr");
        assertEquals("Youtube", text(result, R.id.qrTypeTv));
        assertEquals("https://www.youtube.com/watch?v=qr", row(result, 0));

        result.findViewById(R.id.actionBtn).performClick();
        Intent web = shadowOf(result).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=qr", web.getStringExtra("web_view_url"));

        result.findViewById(R.id.qrcopy).performClick();
        ClipboardManager clipboard = result.getSystemService(ClipboardManager.class);
        // Copy puts the raw scanned text as the first clip item.
        assertEquals("https://www.youtube.com/watch?v=qr", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        result.findViewById(R.id.qrshare).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the scanned value followed by a newline, so anything the app
        // adds comes after it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v=qr\n"));
    }

    @Test
    public void scannedContactSavesToContactsAndTextHasNoAction() throws Exception {
        // A MECARD contact has N for the name and TEL for the phone; row 1 is expected to hold the
        // phone.
        DisplayResultActivity contact = scan("MECARD:N:Ann Lee;TEL:5550100;;");
        assertEquals("Contact", text(contact, R.id.qrTypeTv));
        assertEquals("5550100", row(contact, 1));
        contact.findViewById(R.id.actionBtn).performClick();
        Intent insert = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Ann Lee", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5550100", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        DisplayResultActivity plain = scan("Meet at gate 4");
        assertEquals("Text Result", text(plain, R.id.qrTypeTv));
        assertEquals("Meet at gate 4", row(plain, 0));
        // Plain text has nothing to act on, so the action button is gone.
        assertEquals(View.GONE, plain.findViewById(R.id.actionBtn).getVisibility());
    }

    @Test
    public void createdCodeIsShownSavedAndShared() throws Exception {
        MainActivity scanner = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) scanner.findViewById(R.id.qrInput)).setText("https://example.org/menu");
        scanner.findViewById(R.id.createBtn).performClick();
        // The created screen is built from this intent, and its "DATA" extra is read again below
        // for the saved file's path.
        Intent next = shadowOf(scanner).getNextStartedActivity();
        DisplayCreatedQrActivity created = Robolectric.buildActivity(DisplayCreatedQrActivity.class, next).setup().get();

        assertEquals("URL", text(created, R.id.qrTypeTv));
        // Decoding the preview bitmap shows that the image encodes the typed text, not just that
        // some image is shown.
        Bitmap shown = ((BitmapDrawable) ((ImageView) created.findViewById(R.id.preview)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // RGBLuminanceSource takes ARGB ints in row order, which is how getPixels fills the array
        // with a stride of the bitmap's width.
        assertEquals("https://example.org/menu", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText());

        // Save and share are ripple buttons, so their action is reached through ripple() and not
        // through a plain click.
        ripple(created, R.id.saveBtn);
        assertEquals("Saved Successfully!!", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), created.getString(R.string.app_name) + "/qrScanner");
        // The folder sits under external storage, named after the app. Only its first listed file
        // is checked, against QrScan_ followed by digits and .jpg.
        assertTrue(folder.list()[0].matches("QrScan_\\d+\\.jpg"));

        ripple(created, R.id.shareBtn);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
        // share intent is read from there.
        Intent share = shadowOf(created).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        QrData data = next.getParcelableExtra("DATA");
        // The stream must point at the file path recorded in the QrData that was passed to this
        // screen.
        assertEquals(Uri.fromFile(new File(data.getFilePath())), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Shows the scanner a code and opens the result screen it starts. */
    private static DisplayResultActivity scan(String code) throws Exception {
        // Each scan gets its own new scanner screen and camera.
        MainActivity scanner = Robolectric.buildActivity(MainActivity.class).setup().get();
        Camera camera = ScanTest.startCamera(scanner.getWindow().getDecorView(), scanner);
        // After feed returns the frame has been decoded, so the result screen is the next started
        // activity.
        ScanTest.feed(camera, ScanTest.frame(code));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DisplayResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DisplayResultActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
     * visible after setup can be read.
     */
    private static String row(Activity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.dataRcv);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detailValue)).getText().toString();
    }

    /** A tap on a ripple button: its ripple plays through its frames, then its action runs. */
    private static void ripple(Activity activity, int id) {
        RippleView button = activity.findViewById(id);
        // Starts the ripple at the point (10, 10) inside the button.
        button.animateRipple(10f, 10f);
        // Bitmap.createBitmap rejects a zero width or height, so the button must already be laid
        // out when this runs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw advances the ripple animation; 60 draws are used here to carry it to its end.
        for (int frame = 0; frame < 60; frame++) button.draw(canvas);
    }
}
