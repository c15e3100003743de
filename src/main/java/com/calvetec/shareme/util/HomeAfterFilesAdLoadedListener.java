package com.calvetec.shareme.util;

/** Told that the home "after files" native ad of the given type has loaded. */
public interface HomeAfterFilesAdLoadedListener {
    void onHomeAfterFilesAdloaded(String type);
}
