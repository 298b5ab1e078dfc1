/*
 * Holds one image of a creative. Every field, including Width, Height and IsValid, is a String:
 * Gson keeps a JSON number such as 320 as the text "320" and a boolean as "true". Callers must
 * therefore parse values before doing arithmetic, e.g. Integer.parseInt on Width.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No toString override, so lists of images print only class names and hashes. No serialVersionUID,
 * so the computed one changes with the fields.
 */
public class ImageInfor implements Serializable {

    @SerializedName("Id")
    private String Id;

    @SerializedName("CampaignAdCreativeId")
    private String CampaignAdCreativeId;

    /**
     * Null when "Width" is absent, so parsing it without a check throws NumberFormatException.
     */
    @SerializedName("Width")
    private String Width;

    @SerializedName("Height")
    private String Height;

    @SerializedName("Url")
    private String Url;

    @SerializedName("IsValid")
    private String IsValid;

    @SerializedName("CreateOn")
    private String CreateOn;

    public void setCampaignAdCreativeId(String campaignAdCreativeId) {
        this.CampaignAdCreativeId = campaignAdCreativeId;
    }

    public void setCreateOn(String createOn) {
        this.CreateOn = createOn;
    }

    public void setHeight(String height) {
        this.Height = height;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setIsValid(String isValid) {
        this.IsValid = isValid;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public void setWidth(String width) {
        this.Width = width;
    }

    public String getCampaignAdCreativeId() {
        return CampaignAdCreativeId;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public String getHeight() {
        return Height;
    }

    public String getId() {
        return this.Id;
    }

    public String getIsValid() {
        return IsValid;
    }

    public String getUrl() {
        return Url;
    }

    public String getWidth() {
        return Width;
    }
}
