package com.calvetec.shareme.listeners;

import com.calvetec.shareme.model.Shareable;

/** Asked to send a file again whose transfer failed. */
public interface OnRetryListener {
    void onRetry(Shareable shareable);
}
