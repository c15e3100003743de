/* Stand-in for SafeDK's CreativeInfoManager (not served): hands the stream back unchanged. */
package com.safedk.android.analytics.brandsafety.creatives;

import java.io.FileOutputStream;

public class CreativeInfoManager {
    public static FileOutputStream a(String sdkPackage, String path, FileOutputStream stream) {
        return stream;
    }
}
