package com.prirenia.beans;

/**
 * One entry of the user's points list; no field of it is read.
 */
public class WallAppUserPoint {
}
