/*
 * Gson response wrapper in which the key "Data" carries the creatives and "DId" a string id. The
 * accessors are named AdCreativeList but read and write the Data field.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdCreativeList implements Serializable {
    @SerializedName("DId")
    private String DId;

    @SerializedName("Data")
    private List<AdCreative> Data;

    public void setAdCreativeList(List<AdCreative> adCreativeList) {
        Data = adCreativeList;
    }

    public void setDId(String DId) {
        this.DId = DId;
    }

    public String getDId() {

        return DId;
    }

    public List<AdCreative> getAdCreativeList() {

        return Data;
    }
}
