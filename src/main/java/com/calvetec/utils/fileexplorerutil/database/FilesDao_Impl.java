/*
 * Implements FilesDao against the RoomDatabase. Inserts go through an EntityInsertionAdapter
 * inside a transaction, and reads map each cursor row back to a FileExplorerFile. Neither method
 * may run inside a suspending transaction. Neither switches threads, so callers must stay off the
 * main thread, as Room requires.
 */
package com.calvetec.utils.fileexplorerutil.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** What Room's compiler would generate for FilesDao. */
public final class FilesDao_Impl implements FilesDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<FileExplorerFile> insertion;

    public FilesDao_Impl(@NonNull RoomDatabase db) {
        this.db = db;
        this.insertion = new EntityInsertionAdapter<FileExplorerFile>(db) {
            @NonNull
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL so that SQLite assigns the next id. A new
                // FileExplorerFile has id 0; a nonzero id is inserted as given, and the insert
                // aborts if that id already exists.
                return "INSERT OR ABORT INTO `files` (`id`,`name`,`path`,`type`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, FileExplorerFile entity) {
                statement.bindLong(1, entity.id);
                // Null strings need bindNull, since bindString rejects null.
                if (entity.name == null) statement.bindNull(2); else statement.bindString(2, entity.name);
                if (entity.path == null) statement.bindNull(3); else statement.bindString(3, entity.path);
                statement.bindLong(4, entity.type);
                statement.bindLong(5, entity.time);
            }
        };
    }

    @Override
    public List<FileExplorerFile> getAllFiles() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM files ORDER BY time DESC", 0);
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = db.query(query, null)) {
            // Sized from the row count so the list does not have to grow.
            List<FileExplorerFile> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileExplorerFile file = new FileExplorerFile(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("path")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                // id is not a constructor argument, so it is set afterwards.
                file.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                result.add(file);
            }
            return result;
        } finally {
            // Returns the query object to Room's shared pool. Try-with-resources has already
            // closed the cursor.
            query.release();
        }
    }

    @Override
    public void insert(FileExplorerFile file) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertion.insert(file);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
