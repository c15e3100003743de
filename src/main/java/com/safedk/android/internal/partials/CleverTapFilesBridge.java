/*
 * Opens a FileOutputStream for a file, logging the call and the file's path first, then returns
 * whatever CreativeInfoManager.a yields for the "com.clevertap" tag, the path and the new stream.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CleverTapFilesBridge {
public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("CleverTapFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/CleverTapFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        // Logging sits in its own try so a failure there never stops the stream from being opened.
        try {
            Logger.d("SafeDKFiles", "fileOutputStreamCtor started, file = " + (file != null ? file.getPath() : "NA"));
        }
        catch(Throwable e) {
            Logger.d("SafeDKFiles", "fileOutputStreamCtor Exception : " + e.getMessage());
        }

        // A null file throws NullPointerException here, and a file that cannot be opened throws
        // FileNotFoundException to the caller.
        FileOutputStream stream = new FileOutputStream(file);
        return CreativeInfoManager.a("com.clevertap", file.getPath(), stream);
    }
}
