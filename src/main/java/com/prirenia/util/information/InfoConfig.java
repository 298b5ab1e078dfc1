package com.prirenia.util.information;

/**
 * Values shared across the SDK at run time.
 */
public class InfoConfig {
    /** Whether the image cache may use the SD card. */
    public static boolean sdCardAvailable;
    /** The search channel id that the SDK server gives for the app key. */
    public static String searchFrom = "";
    /** The search engine's address for results and suggestions; the system property {@value #SEARCH_PROPERTY} replaces it. */
    public static String searchHost = System.getProperty(InfoConfig.SEARCH_PROPERTY, "http://m.baidu.com/");
    /** The hot-words service's address; the system property {@value #SEARCH_PROPERTY} replaces it. */
    public static String hotWordsHost = System.getProperty(InfoConfig.SEARCH_PROPERTY, "http://top.baidu.com/");
    /**
     * A compile-time constant, so it is inlined and already set when the fields above initialize,
     * though it is declared after them.
     */
    public static final String SEARCH_PROPERTY = "prirenia.search";
}
