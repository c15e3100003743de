/*
 * Picks a drawable for a file's MIME type, falling back to the image placeholder.
 */
package com.calvetec.shareme.util;

import com.calvetec.shareme.R;

/** The placeholder icon for a file of the given MIME type. */
public class MimeIconUtils {
    public static int loadMimeIcon(String mimeType) {
        if (mimeType == null) return R.drawable.image_placeholder_transfer;
        // The checks run in order: video and audio match only as prefixes, while pdf and APK match
        // anywhere. For example, "application/pdf" reaches ic_pdf, and
        // "application/vnd.android.package-archive" reaches the Android icon.
        if (mimeType.startsWith("video")) return R.drawable.video_placeholder_transfer;
        if (mimeType.startsWith("audio")) return R.drawable.music_placeholder_transfer;
        if (mimeType.contains("pdf")) return R.drawable.ic_pdf;
        if (mimeType.contains("android.package-archive")) return R.drawable.ic_android_head_white_24dp;
        return R.drawable.image_placeholder_transfer;
    }
}
