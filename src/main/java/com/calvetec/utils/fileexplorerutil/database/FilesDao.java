/*
 * Room DAO for the files table: reads every row, newest first, or inserts one row.
 */
package com.calvetec.utils.fileexplorerutil.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FilesDao {
    /** Every recorded file, newest first. */
    @Query("SELECT * FROM files ORDER BY time DESC")
    List<FileExplorerFile> getAllFiles();

    @Insert
    void insert(FileExplorerFile file);
}
