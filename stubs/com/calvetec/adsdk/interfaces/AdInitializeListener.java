/* Stand-in for the com.calvetec.adsdk ad SDK's listener (an ad service; no source or library here). */
package com.calvetec.adsdk.interfaces;

public interface AdInitializeListener {
    void onSdkInitialized();
}
