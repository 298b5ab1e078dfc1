/*
 * Holds one ad creative as Gson reads it from JSON and writes it back. Each field is bound to a
 * capitalized JSON key by @SerializedName, so Java field names can change freely, but editing an
 * annotation string changes which key is read. A creative carries a list of ImageInfor entries and
 * one nested CampaignAdTask. Both plain field setters and alias setters (Summary, Description)
 * write into the same fields.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdCreative implements Serializable {
    /**
     * Gson skips static fields by default, so this constant never appears in JSON. Changing it
     * makes objects serialized before the change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1505896128146772865L;

    @SerializedName("AppUrl")
    private String appUrl;

    @SerializedName("TargetType")
    private int TargetType;//AdCreative所针对的操作类型

    public int getTargetType() {
        return TargetType;
    }

    public void setTargetType(int targetType) {
        TargetType = targetType;
    }

    @SerializedName("ImageList")
    private List<ImageInfor> ImageList;

    @SerializedName("Title")
    private String title;

    /**
     * Primitive fields such as points and Id stay at 0 when their key is absent from the JSON, so
     * a 0 cannot be told apart from a missing value.
     */
    @SerializedName("Points")
    private int points;

    @SerializedName("SubTitle")
    private String SubTitle;

    @SerializedName("Introduce")
    private String Introduce;

    @SerializedName("Id")
    private int Id;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("MainActivity")
    private String mainActivity;

    /**
     * Kept as a primitive float, so a missing FileSize key reads back as 0.0.
     */
    @SerializedName("FileSize")
    private float fileSize;

    @SerializedName("FirstTask")
    private CampaignAdTask firstTask;

    /**
     * One of two setFileSize overloads. A float argument such as 12.5f picks this primitive
     * version.
     */
    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public CampaignAdTask getFirstTask() {
        return firstTask;
    }

    public void setFirstTask(CampaignAdTask firstTask) {
        this.firstTask = firstTask;
    }

    public AdCreative() {
        super();
    }



    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 处理摘要信息
     returns:The ads summary
     */
    public String getSummary() {
        // Summary is an alias, not a separate value: it reads SubTitle, so JSON still uses the
        // "SubTitle" key.
        return SubTitle;
    }

    /*
    *处理摘要信息
     */
    public void setSummary(String summary) {
        // Writes SubTitle, so after setSummary("a") getSubTitle() also returns "a".
        this.SubTitle = summary;
    }

    /**
     * Alias of Introduce; setDescription and setIntroduce overwrite each other.
     */
    public String getDescription() {
        return Introduce;
    }

    public void setDescription(String description) {
        this.Introduce = description;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public List<ImageInfor> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageInfor> imageList) {
        ImageList = imageList;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(String mainActivity) {
        this.mainActivity = mainActivity;
    }

    public float getFileSize() {
        return fileSize;
    }

    /**
     * Boxed overload. Unboxing a null argument throws NullPointerException before anything is
     * assigned.
     */
    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // ImageInfor does not override toString, so each image prints as its class name and hash.
        // firstTask prints through CampaignAdTask.toString, which includes that task's own nested
        // creative.
        return "AdCreative{" +
                "appUrl='" + appUrl + '\'' +
                ", TargetType=" + TargetType +
                ", ImageList=" + ImageList +
                ", title='" + title + '\'' +
                ", points=" + points +
                ", SubTitle='" + SubTitle + '\'' +
                ", Introduce='" + Introduce + '\'' +
                ", Id=" + Id +
                ", packageName='" + packageName + '\'' +
                ", mainActivity='" + mainActivity + '\'' +
                ", fileSize=" + fileSize +
                ", firstTask=" + firstTask +
                '}';
    }
}
