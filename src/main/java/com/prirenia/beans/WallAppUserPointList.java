/*
 * Wraps the JSON array under the key "List". The accessors are named WallAppUserPointList, but
 * they read and write the mWallAppUserPoint field.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallAppUserPointList {

    @SerializedName("List")
    private List<WallAppUserPoint> mWallAppUserPoint;

    public void setWallAppUserPointList(List<WallAppUserPoint> pointList) {
        mWallAppUserPoint = pointList;
    }

    public List<WallAppUserPoint> getWallAppUserPointList() {
        return mWallAppUserPoint;
    }
}
