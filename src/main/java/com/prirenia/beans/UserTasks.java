package com.prirenia.beans;

import com.prirenia.gson.annotations.c;

import java.io.Serializable;
import java.util.List;

/**
 * Tasks offered and task records still being finished, as two independent lists; either may be
 * null when its key is absent.
 */
public class UserTasks implements Serializable {

    @c(a = "Tasks")
    private List<CampaignAdTask> tasks;

    @c(a = "Finishing")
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
