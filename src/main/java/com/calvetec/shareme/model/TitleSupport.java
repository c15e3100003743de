package com.calvetec.shareme.model;

import android.content.Context;

/** A page that names its own tab. */
public interface TitleSupport {
    CharSequence getTitle(Context context);
}
