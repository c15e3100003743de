package com.calvetec.shareme.fragment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's MediaStore for the tests: the "media" provider over an in-memory database, one table
 * per collection (images, video, audio, audio albums, files), queried with the app's own
 * projection, selection and order; the files themselves are written to external storage.
 */
public class DeviceMedia extends ContentProvider {
    static final String[] TABLES = {"images", "video", "audio", "albums", "file"};
    static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _display_name TEXT,"
            + " bucket_display_name TEXT, date_modified INTEGER, date_added INTEGER, _size INTEGER, mime_type TEXT,"
            + " _data TEXT, duration INTEGER, artist TEXT, album_id INTEGER, album TEXT, album_art TEXT,"
            + " is_music INTEGER, media_type INTEGER";
    SQLiteDatabase db;

    public static DeviceMedia install() {
        return Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
        return true;
    }

    /** content://media/external/images/media gives images, .../audio/albums albums, .../file files. */
    static String table(Uri uri) {
        String collection = uri.getPathSegments().get(1);
        return "audio".equals(collection) && "albums".equals(uri.getPathSegments().get(2)) ? "albums" : collection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /**
     * Writes a file of some bytes at path under external storage and records it in the collection
     * at uri (and in the files table), with the name, folder, type, size and time filled in.
     */
    public Uri add(Uri uri, String path, String mimeType, long modifiedSeconds, ContentValues more) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        ContentValues values = new ContentValues(more);
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("mime_type", mimeType);
        values.put("_size", file.length());
        values.put("date_modified", modifiedSeconds);
        values.put("date_added", modifiedSeconds);
        Uri added = insert(uri, values);
        if (!"file".equals(table(uri))) insert(Uri.parse("content://media/external/file"), values);
        return added;
    }
}
