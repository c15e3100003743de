package com.calvetec.utils.fileexplorerutil.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A file FileObserverService saw appear: its name, path, row type (1 image ... 5 other) and time. */
@Entity(tableName = "files")
public class FileExplorerFile {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String path;
    public int type;
    public long time;

    public FileExplorerFile(String name, String path, int type, long time) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.time = time;
    }
}
