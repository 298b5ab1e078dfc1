/*
 * Wraps a JSON array of CampaignAdTask under the key "TaskList", a different key from the "Tasks"
 * list in UserTasks. The list is null when the key is absent.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallAppUserTaskList {

    @SerializedName("TaskList")
    private List<CampaignAdTask> taskList;

    public List<CampaignAdTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<CampaignAdTask> taskList) {
        this.taskList = taskList;
    }

    /**
     * Prints each task through CampaignAdTask.toString, including any nested creative.
     */
    @Override
    public String toString() {
        return "WallAppUserTaskList{" +
                "taskList=" + taskList +
                '}';
    }
}
