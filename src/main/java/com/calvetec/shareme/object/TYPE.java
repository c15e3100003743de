package com.calvetec.shareme.object;

/** Row types of the transfer list. */
public enum TYPE {
    FILE_TYPE, AD_TYPE
}
