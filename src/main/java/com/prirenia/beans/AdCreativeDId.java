/*
 * Holds a single DId string; with no @SerializedName, Gson maps it under the key "DId", taken from
 * the field name.
 */
package com.prirenia.beans;

public class AdCreativeDId {
    private String DId;

    public String getDId() {
        return DId;
    }

    public void setDId(String dId) {
        this.DId = dId;
    }

    @Override
    public String toString() {
        return "AdCreativeDId{" +
                "DId='" + DId + '\'' +
                '}';
    }
}
