/*
 * Fixed integer ids for data-binding variables, with _all as zero and each name given its own
 * distinct constant.
 */
package com.calvetec.shareme;

public class BR {

    public static final int _all = 0;

    public static final int card = 1;

    public static final int editMode = 2;

    public static final int isSender = 3;

    public static final int listener = 4;

    public static final int permission = 5;

    public static final int position = 6;

}
