package com.prirenia.beans;

public class MyLocation {
    /**
     * Both start as "", so an unset location reads as empty strings, never null.
     */
    private String longitude = "";
    private String latitude = "";

    public String getLongitude() { return longitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getLatitude() { return latitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }
}
