/*
 * Records one device's progress on one ad task. It links the task, its creative, the device and
 * the app by long ids and holds a status code, a task type with an extra string and two
 * timestamps. Gson fills it by the annotated keys, and how the Date fields are parsed depends on
 * the reading Gson instance.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID, so a computed one applies and changes whenever fields are added or removed.
 */
public class WallAppUserTask implements Serializable {
    @SerializedName("Id")
    private long id;
    @SerializedName("AdTaskId")
    private long adTaskId;
    @SerializedName("AdCreativeId")
    private long adCreativeId;
    /**
     * An int code whose meanings are not defined here; a missing key reads as 0.
     */
    @SerializedName("AdTaskStatus")
    private int adTaskStatus;
    /**
     * Held as a long, so a missing key leaves 0 rather than null.
     */
    @SerializedName("DeviceId")
    private long deviceId;
    @SerializedName("AppId")
    private long appId;
    @SerializedName("UpdateOn")
    private Date updateOn;
    @SerializedName("CreateOn")
    private Date createOn;
    @SerializedName("TaskType")
    private int taskType;
    /**
     * Kept as text alongside the numeric taskType, so a missing key gives null.
     */
    @SerializedName("TaskTypeAdd")
    private String taskTypeAdd;

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskTypeAdd(String taskTypeAdd) {
        this.taskTypeAdd = taskTypeAdd;
    }

    public String getTaskTypeAdd() {
        return taskTypeAdd;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAdTaskId() {
        return adTaskId;
    }

    public void setAdTaskId(long adTaskId) {
        this.adTaskId = adTaskId;
    }

    public long getAdCreativeId() {
        return adCreativeId;
    }

    public void setAdCreativeId(long adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public int getAdTaskStatus() {
        return adTaskStatus;
    }

    public void setAdTaskStatus(int adTaskStatus) {
        this.adTaskStatus = adTaskStatus;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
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

    @Override
    public String toString() {
        // Leaves out taskType and taskTypeAdd, so output from it does not show them.
        return "WallAppUserTask{" +
                "id=" + id +
                ", adTaskId=" + adTaskId +
                ", adCreativeId=" + adCreativeId +
                ", adTaskStatus=" + adTaskStatus +
                ", deviceId=" + deviceId +
                ", appId=" + appId +
                ", updateOn=" + updateOn +
                ", createOn=" + createOn +
                '}';
    }
}
