package com.prirenia.wall.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.UserTasks;
import com.prirenia.beans.WallAppUserTask;
import com.prirenia.view.TaskStepAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail screen's task steps: finished, expired and pending rows. */
@RunWith(RobolectricTestRunner.class)
public class TaskStepAdapterTest {

    /**
     * Every task is worth 5 points. afterFinishFirst is the number of days after the first finish
     * when the step is due.
     */
    private static CampaignAdTask task(long id, String name, long afterFinishFirst) {
        CampaignAdTask t = new CampaignAdTask();
        t.setId(id);
        t.setTaskName(name);
        t.setTaskPoint(5);
        t.setAfterFinishFirst(afterFinishFirst);
        return t;
    }

    /** The row's text in the view with the given id: 1 the step number, 2 the status, 3 the points. */
    private static String text(TaskStepAdapter adapter, int position, int id) {
        // A new parent each call, so every row is inflated fresh unless a test recycles one.
        View view = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowFinishedExpiredAndPendingTasks() {
        WallAppUserTask done = new WallAppUserTask();
        done.setAdTaskId(1);
        done.setUpdateOn(new Date());
        UserTasks userTasks = new UserTasks();
        userTasks.setTasks(Arrays.asList(task(1, "安装", 0), task(2, "次日打开", 2), task(3, "打开", 0)));
        userTasks.setFinishing(Arrays.asList(done));
        TaskStepAdapter adapter = new TaskStepAdapter(RuntimeEnvironment.getApplication(), userTasks);

        // One header row plus three tasks makes 4.
        assertEquals(4, adapter.getCount());
        assertEquals(" 任务步骤：", text(adapter, 0, 1));
        assertEquals("任务完成", text(adapter, 1, 2));
        // A finished task shows "完成" in the points column instead of its points.
        assertEquals("完成", text(adapter, 1, 3));
        // Two days after today's first finish have not passed yet: still pending.
        assertEquals("任务未完成(请勿卸载)", text(adapter, 2, 2));
        assertEquals("任务未完成(请勿卸载)", text(adapter, 3, 2));
        // A pending task shows its points.
        assertEquals("5", text(adapter, 3, 3));
        // First finish three days ago: the two-day step is overdue.
        done.setUpdateOn(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        assertEquals("任务已过期", text(adapter, 2, 2));
    }

    @Test
    public void recycledRowsShowTheirOwnTask() {
        WallAppUserTask done = new WallAppUserTask();
        done.setAdTaskId(1);
        done.setUpdateOn(new Date());
        UserTasks userTasks = new UserTasks();
        userTasks.setTasks(Arrays.asList(task(1, "安装", 0), task(2, "次日打开", 2)));
        userTasks.setFinishing(Arrays.asList(done));
        TaskStepAdapter adapter = new TaskStepAdapter(RuntimeEnvironment.getApplication(), userTasks);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View header = adapter.getView(0, null, parent);
        // The header view is handed back as a recycled view. The task row must restore what the
        // header hid or restyled.
        View row = adapter.getView(2, header, parent);
        TextView index = (TextView) row.findViewById(1);
        TextView name = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(3).getVisibility());
        assertEquals(Color.WHITE, index.getCurrentTextColor());
        assertNotNull(index.getBackground());

        View finished = adapter.getView(1, null, parent);
        // A finished row is recycled. The pending row must come back without strike-through and
        // with a white background.
        row = adapter.getView(2, finished, parent);
        name = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals(0, name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void withNothingFinishedEveryTaskIsPending() {
        UserTasks userTasks = new UserTasks();
        userTasks.setTasks(Arrays.asList(task(1, "安装", 0), task(2, "次日打开", 2)));
        userTasks.setFinishing(new ArrayList<WallAppUserTask>());
        TaskStepAdapter adapter = new TaskStepAdapter(RuntimeEnvironment.getApplication(), userTasks);

        // With nothing finished, the status has no "(请勿卸载)" suffix, unlike the first test's
        // pending rows.
        assertEquals("任务未完成", text(adapter, 1, 2));
        assertEquals("任务未完成", text(adapter, 2, 2));
    }
}
