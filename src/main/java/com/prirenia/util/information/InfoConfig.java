package com.prirenia.util.information;

/**
 * Values shared across the SDK at run time.
 */
public class InfoConfig {
    /** Whether the image cache may use the SD card. */
    public static boolean sdCardAvailable;
    /** The search channel id that the SDK server gives for the app key. */
    public static String searchFrom = "";
}
