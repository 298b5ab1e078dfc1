package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the JSON "List" key; the setter and getter names differ from the field name.
 */
public class WallAppUserPointList {

    @SerializedName("List")
    private List<WallAppUserPoint> mWallAppUserPoint;

    public void setmWallAppUserPointList(List<WallAppUserPoint> WallAppUserPointList) {
        mWallAppUserPoint = WallAppUserPointList;
    }

    public List<WallAppUserPoint> getWallAppUserPointList() {
        return mWallAppUserPoint;
    }
}
