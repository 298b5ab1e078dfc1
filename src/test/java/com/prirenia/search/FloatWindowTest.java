package com.prirenia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirenia.beans.SearchScope;
import com.prirenia.example.ExampleHost;
import com.prirenia.startmanager.MyWindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private ExampleHost.HostActivity host;
    private Application app;
    private ServiceController<FloatWindowService> service;
    private final ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();

    @Before
    public void openHost() {
        host = ExampleHost.prepare();
        app = host.getApplication();
        top.topActivity = host.getComponentName();
        // The service reads the top of this faked task list as the foreground screen; the tests
        // move it by changing top.topActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @After
    public void removeWindow() {
        if (service != null) {
            service.destroy();
        }
        // Removed after each test so that the next one starts without a window.
        MyWindowManager.removeSearchWindow();
    }

    private List<View> smallWindows() {
        List<View> views = new ArrayList<>();
        // Only small-window views count; any other views the window manager holds are skipped.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatWindowSmallView) {
                views.add(v);
            }
        }
        return views;
    }

    @Test
    public void createAddsTheWindowAndStartsItsService() {
        MyWindowManager.createSmallWindow(host, 10, 100, SearchScope.PAN_CUR_WIN);

        assertEquals(1, smallWindows().size());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aTapOpensTheSearchScreen() {
        MyWindowManager.createSmallWindow(host, 10, 100, SearchScope.PAN_CUR_WIN);
        smallWindows().get(0).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResult.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void removeTakesTheWindowAndItsServiceAway() {
        MyWindowManager.createSmallWindow(host, 10, 100, SearchScope.PAN_CUR_WIN);
        MyWindowManager.removeSearchWindow();

        assertTrue(smallWindows().isEmpty());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theServiceShowsTheWindowOnlyWhereItsScopeAllows() {
        ComponentName hostScreen = host.getComponentName();
        ComponentName otherApp = new ComponentName("com.other.app", "com.other.app.MainActivity");
        ComponentName searchScreen = new ComponentName(host, SearchResult.class);
        MyWindowManager.createSmallWindow(host, 10, 100, SearchScope.PAN_CUR_WIN);
        // The service is only created, not started through an intent.
        service = Robolectric.buildService(FloatWindowService.class).create();

        showsOver(otherApp, false);
        showsOver(hostScreen, true);
        // Creating the window again with another scope switches the scope the running service
        // uses.
        MyWindowManager.createSmallWindow(host, 10, 100, SearchScope.PAN_APP);
        showsOver(otherApp, false);
        showsOver(hostScreen, true);
        MyWindowManager.createSmallWindow(host, 10, 100, SearchScope.PAN_PHONE);
        // PAN_PHONE shows over other apps, but never over the search screen itself.
        showsOver(searchScreen, false);
        showsOver(otherApp, true);
    }

    private void showsOver(ComponentName screen, boolean shown) {
        top.topActivity = screen;
        // The service checks on its own schedule, so wait until the window count matches.
        assertTrue(screen.getClassName() + " shown " + shown, ExampleHost.await(() -> smallWindows().size() == (shown ? 1 : 0)));
    }
}
