package com.calvetec.shareme.util;

/** Told that the home native ad of the given type has loaded. */
public interface HomeAdLoadedListener {
    void onHomeAdloaded(String type);
}
