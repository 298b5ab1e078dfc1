/*
 * Describes one task of a campaign ad: ids, name, point value, order, type, timestamps, a validity
 * flag, an icon URL and optionally the full AdCreative it belongs to. Gson fills it by the
 * annotated keys, so the JSON casing must match exactly. How UpdateOn and CreateOn are parsed
 * depends on the Date handling of the Gson instance that reads them. A task embeds its creative
 * while AdCreative embeds a first task, so objects of the two classes can nest inside each other.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * With no serialVersionUID, Java computes one from the class shape. Adding or removing a field
 * therefore stops previously serialized tasks from deserializing.
 */
public class CampaignAdTask implements Serializable {
    @SerializedName("Id")
    private long id;
    @SerializedName("WhenFinishId")
    private long whenFinishId;
    @SerializedName("AdCreativeId")
    private long adCreativeId;
    @SerializedName("TaskName")
    private String taskName;
    /**
     * Absent keys leave numeric fields such as taskPoint at 0.
     */
    @SerializedName("TaskPoint")
    private int taskPoint;
    @SerializedName("TaskOrder")
    private int taskOrder;
    @SerializedName("TaskType")
    private int taskType;
    @SerializedName("UpdateOn")
    private Date updateOn;
    @SerializedName("CreateOn")
    private Date createOn;
    @SerializedName("CreateBy")
    private long createBy;
    /**
     * Both setIsValid and setValid write this one field; isValid() reads it.
     */
    @SerializedName("IsValid")
    private boolean isValid;
    /**
     * Unlike the other keys this one starts lowercase, so the JSON must send "afterFinishFirst"
     * exactly.
     */
    @SerializedName("afterFinishFirst")
    private long afterFinishFirst;
    @SerializedName("IconUrl")
    private String IconUrl;

    /**
     * The field shares its name with its type. In expressions the name resolves to this field,
     * while in declarations it still means the class.
     */
    @SerializedName("AdCreative")
    private AdCreative AdCreative;

    public String getIconUrl() {
        return IconUrl;
    }

    /**
     * Same effect as setValid; the two setters are interchangeable.
     */
    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public AdCreative getAdCreative() {
        return AdCreative;
    }

    public void setAdCreative(AdCreative adCreative) {
        this.AdCreative = adCreative;
    }

    public void setIconUrl(String iconUrl) {
        this.IconUrl = iconUrl;
    }

    public void setAfterFinishFirst(long afterFinishFirst) {
        this.afterFinishFirst = afterFinishFirst;
    }

    public long getAfterFinishFirst() {
        return afterFinishFirst;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getWhenFinishId() {
        return whenFinishId;
    }

    public void setWhenFinishId(long whenFinishId) {
        this.whenFinishId = whenFinishId;
    }

    public long getAdCreativeId() {
        return adCreativeId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setAdCreativeId(long adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskPoint() {
        return taskPoint;
    }

    public void setTaskPoint(int taskPoint) {
        this.taskPoint = taskPoint;
    }

    public int getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(int taskOrder) {
        this.taskOrder = taskOrder;
    }


    public Date getUpdateOn() {
        return updateOn;
    }

    public void setUpdateOn(Date updateOn) {
        this.updateOn = updateOn;
    }

    public Date getCreateOn() {
        return createOn;
    }

    public void setCreateOn(Date createOn) {
        this.createOn = createOn;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Prints the nested AdCreative through its toString, which prints that creative's firstTask in
     * turn.
     */
    @Override
    public String toString() {
        return "CampaignAdTask{" +
                "id=" + id +
                ", whenFinishId=" + whenFinishId +
                ", adCreativeId=" + adCreativeId +
                ", taskName='" + taskName + '\'' +
                ", taskPoint=" + taskPoint +
                ", taskOrder=" + taskOrder +
                ", taskType=" + taskType +
                ", updateOn=" + updateOn +
                ", createOn=" + createOn +
                ", createBy=" + createBy +
                ", isValid=" + isValid +
                ", afterFinishFirst=" + afterFinishFirst +
                ", IconUrl='" + IconUrl + '\'' +
                ", AdCreative=" + AdCreative +
                '}';
    }
}
