/*
 * Room's runtime calls createOpenHelper to build the SQLite helper. When the database is first
 * created, the helper makes the files table and the identity row; on each open, it stores the
 * database handle and starts invalidation tracking. The identity hash passed twice must match the
 * one stored in room_master_table, or Room refuses to open the file. filesDao lazily builds one
 * FilesDao_Impl with double-checked locking.
 */
package com.calvetec.utils.fileexplorerutil.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** What Room's compiler would generate for FileDatabase (no annotation processor runs here). */
public final class FileDatabase_Impl extends FileDatabase {
    private static final String IDENTITY = "fileexplorer-files-1";
    /**
     * Volatile, so the double-checked read in filesDao sees a fully built DAO.
     */
    private volatile FilesDao filesDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // The columns match FileExplorerFile's fields. id uses AUTOINCREMENT, so SQLite
                // does not reuse the ids of deleted rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only the files table is dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `files`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                // Lets Room notify observers of writes to the files table.
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY, IDENTITY);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "files");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `files`");
    }

    @Override
    public FilesDao filesDao() {
        if (filesDao == null) {
            synchronized (this) {
                if (filesDao == null) {
                    filesDao = new FilesDao_Impl(this);
                }
            }
        }
        return filesDao;
    }
}
