package com.prirenia.beans;

/**
 * Reply to an apk status update; only its error is read.
 */
public class WallApkStatus {
}
