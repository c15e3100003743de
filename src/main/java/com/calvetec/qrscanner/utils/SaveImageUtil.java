/*
 * Writes a bitmap as a JPEG under the external storage root, in a folder named after the app plus
 * qrScanner, then registers it in the MediaStore images table. save returns the file's absolute
 * path, or null if any step throws, since every failure is caught and only printed.
 */
package com.calvetec.qrscanner.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.calvetec.qrscanner.R;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageUtil {

    public static String save(Activity context, Bitmap bitmap, String fileName) {
        String savedImagePath = null;
        try {
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory + "/" + context.getString(R.string.app_name) + "/qrScanner");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (fileName == null) {
                // Without a name, the current time in milliseconds is used, e.g. 12345 becomes
                // 12345_qrscanner.jpg.
                fileName = System.currentTimeMillis() + "_qrscanner";
            }
            File file = new File(folder.getAbsolutePath() + "/" + fileName + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 90 is on the 0 to 100 JPEG scale. The stream is closed before
            // getImageContent runs, so file.length() there reads the finished size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            ContentValues content = getImageContent(file, fileName, context);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
            // This is set only after the insert returns, so a failed insert yields null even
            // though the JPEG is already on disk.
            savedImagePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return savedImagePath;
    }



    private static ContentValues getImageContent(File file, String fileName, Activity context) {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.TITLE, context.getString(R.string.app_name));
        image.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        image.put(MediaStore.Images.Media.DESCRIPTION, "");
        // MediaStore dates are in seconds, hence the division of the millisecond clock.
        image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // This is the hash of the whole lowercased file path, not of its folder.
        image.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString()
                .toLowerCase().hashCode());
        image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName()
                .toLowerCase());
        image.put(MediaStore.Images.Media.SIZE, file.length());
        image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

        return image;
    }

}
