package com.prirenia.startmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirenia.beans.WallAppUserPointList;
import com.prirenia.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PointsManager's calls and EarnPointSun, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointsManagerTest {
    /**
     * Copies are kept because the Message passed to handleMessage is recycled once it returns.
     */
    private final List<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    /**
     * Runs a call, waits for a new reply and returns its balance. Any what other than 0 fails the
     * test.
     */
    private long balanceAfter(Runnable call) {
        int before = got.size();
        call.run();
        assertTrue(ExampleHost.await(() -> got.size() > before));
        Message msg = got.get(got.size() - 1);
        assertEquals(0, msg.what);
        return ((WallUser) msg.obj).getBalance();
    }

    @Test
    public void queryAddAndConsumeReportTheBalance() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        long balance = balanceAfter(() -> PointsManager.queryPoints(host, handler));
        // Balances are taken relative to the first query, so the server's starting value does not
        // matter. Adding 10 and then consuming 3 leaves balance + 7.
        assertEquals(balance + 10, balanceAfter(() -> PointsManager.addPoints(host, 10, handler)));
        assertEquals(balance + 7, balanceAfter(() -> PointsManager.consumptionPoints(host, 3, handler)));
    }

    @Test
    public void getPointListReturnsWhatArrivedWithinItsWait() throws Exception {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        PointsManager.queryPoints(host, handler);
        PointsManager.addPoints(host, 4, handler);
        assertTrue(ExampleHost.await(() -> got.size() == 2));
        EarnPointSun earnPointSun = new EarnPointSun(host);
        WallAppUserPointList[] list = new WallAppUserPointList[1];
        // getPointList runs on its own thread. The test waits for that thread to end and then
        // expects one entry.
        Thread caller = new Thread(() -> list[0] = earnPointSun.getPointList(1));
        caller.start();
        assertTrue(ExampleHost.await(() -> !caller.isAlive()));
        assertEquals(1, list[0].getWallAppUserPointList().size());

        // on the main thread, where the tasks' callbacks run: both answer with the server's reply
        EarnPointSun onMain = new EarnPointSun(host);
        assertTrue(onMain.addPoint(4));
        assertEquals(1, onMain.getPointList(1).getWallAppUserPointList().size());
    }
}
