/*
 * Gson response with two lists: "Tasks" fills the CampaignAdTask list and "Finishing" the
 * WallAppUserTask list. Either list stays null when its key is missing. toString prints both lists
 * through each element's own toString.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserTasks implements Serializable {

    @SerializedName("Tasks")
    private List<CampaignAdTask> tasks;

    @SerializedName("Finishing")
    private List<WallAppUserTask> finishing;

    public List<CampaignAdTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<CampaignAdTask> tasks) {
        this.tasks = tasks;
    }

    public List<WallAppUserTask> getFinishing() {
        return finishing;
    }

    public void setFinishing(List<WallAppUserTask> finishing) {
        this.finishing = finishing;
    }

    @Override
    public String toString() {
        return "UserTasks{" +
                "tasks=" + tasks +
                ", finishing=" + finishing +
                '}';
    }
}
