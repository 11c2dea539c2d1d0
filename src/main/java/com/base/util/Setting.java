package com.base.util;

/**
 * Values the startup config request hands to later screens.
 */
public class Setting {
    /** Address of the new apk to download; empty when there is no update. */
    public static String SHOW_DOWNLOAD;
    /** Picture shown in the update dialog. */
    public static String DOWN_PIC;
}
