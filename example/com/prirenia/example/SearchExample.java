package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prirenia.beans.SearchScope;
import com.prirenia.search.FloatWindowService;
import com.prirenia.search.SearchHistory;
import com.prirenia.search.SearchHistoryDb;
import com.prirenia.search.SearchResult;
import com.prirenia.startmanager.MyWindowManager;
import com.prirenia.stub.StubServer;
import com.prirenia.util.information.InfoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The example's calls to the floating search window and the search screen. Robolectric stands for
 * Android: the example tells it which screen is on top, creates the service and the Activity that
 * the SDK asked to start, and adds each loaded address to the WebView's history (no page engine
 * runs here). It reads what the screen shows from the search screen's views.
 */
class SearchExample {
    private static int start;

    static void run(Activity host) throws Exception {
        Application app = host.getApplication();
        start = StubServer.requests().size();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = host.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        MyWindowManager.createSmallWindow(host, 20, 200, SearchScope.PAN_CUR_WIN);
        Intent started = last(app, FloatWindowService.class.getName(), false);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        System.out.println("search createSmallWindow(host, 20, 200, PAN_CUR_WIN): small windows on screen " + small(windows).size()
                + ", service started: " + started.getComponent().getShortClassName());

        small(windows).get(0).performClick();
        Intent tap = last(app, SearchResult.class.getName(), true);
        ActivityController<SearchResult> screen = Robolectric.buildActivity(SearchResult.class, tap).setup();
        top.topActivity = tap.getComponent();
        boolean hidden = ExampleHost.await(() -> small(windows).isEmpty());
        System.out.println("search tap on the window: opened " + tap.getComponent().getShortClassName()
                + " (new task: " + ((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) + "); window hidden while it is on top: " + hidden);

        SearchResult sr = screen.get();
        ExampleHost.await(() -> ReflectionHelpers.getField(sr, "recommendList") != null);
        System.out.println("search config from-value: " + InfoConfig.searchFrom);
        System.out.println("search hot words shown: " + words(ReflectionHelpers.getField(sr, "hotGridView")));

        EditText input = ReflectionHelpers.getField(sr, "searchInput");
        ListView suggestions = ReflectionHelpers.getField(sr, "autoSearchListView");
        input.setText("wea");
        ExampleHost.await(() -> suggestions.getAdapter() != null);
        System.out.println("search the stand-in was asked: " + find("GET /su?") + " and " + find("gen_json"));
        System.out.println("search typed \"wea\", suggestions shown: " + history(ReflectionHelpers.getField(sr, "autoSearchItems"))
                + " (list visible: " + (suggestions.getVisibility() == View.VISIBLE) + ")");

        WebView web = ReflectionHelpers.getField(sr, "webView");
        ShadowWebView shadowWeb = shadowOf(web);
        shadowWeb.performSuccessfulPageLoadClientCallbacks();
        suggestions.performItemClick(null, 1, 1);
        shadowWeb.pushEntryToHistory(shadowWeb.getLastLoadedUrl());
        System.out.println("search tap on suggestion 2: loaded " + shadowWeb.getLastLoadedUrl());
        input.setText("news");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowWeb.pushEntryToHistory(shadowWeb.getLastLoadedUrl());
        System.out.println("search typed \"news\" + search key: loaded " + shadowWeb.getLastLoadedUrl());
        SearchHistoryDb store = ReflectionHelpers.getField(sr, "dataStore");
        ExampleHost.await(() -> store.getRecentSearches().size() == 2);
        for (String request : requestsSinceStart()) {
            if (request.contains("Search?ts=")) {
                System.out.println("search log the stand-in received: " + request.replaceAll("ts=\\d+", "ts=..") + " (DES body)");
            }
        }

        ((View) ReflectionHelpers.getField(sr, "goBackButton")).performClick();
        System.out.println("search back: shows " + web.getUrl());
        ((View) ReflectionHelpers.getField(sr, "forwardButton")).performClick();
        System.out.println("search forward: shows " + web.getUrl());
        ((View) ReflectionHelpers.getField(sr, "reloadButton")).performClick();
        System.out.println("search reload: reloads " + shadowWeb.getReloadInvocations() + " time(s) " + web.getUrl());
        screen.pause().stop().destroy();

        ActivityController<SearchResult> reopened = Robolectric.buildActivity(SearchResult.class, tap).setup();
        SearchResult again = reopened.get();
        ExampleHost.await(() -> ReflectionHelpers.getField(again, "historyList") != null);
        System.out.println("search screen opened again, history: " + history(ReflectionHelpers.getField(again, "historyList")));
        ((View) ReflectionHelpers.getField(again, "clearHistoryButton")).performClick();
        ExampleHost.await(() -> ((List<?>) ReflectionHelpers.getField(again, "historyList")).isEmpty());
        System.out.println("search clear history: history " + history(ReflectionHelpers.getField(again, "historyList")));
        ((View) ReflectionHelpers.getField(again, "cancelButton")).performClick();
        System.out.println("search cancel: screen finishing " + again.isFinishing());
        reopened.pause().stop().destroy();

        top.topActivity = host.getComponentName();
        boolean back = ExampleHost.await(() -> small(windows).size() == 1);
        System.out.println("search host on top again: window back " + back);
        MyWindowManager.removeSearchWindow();
        Intent stopped = shadowOf(app).getNextStoppedService();
        service.destroy();
        System.out.println("search removeSearchWindow: small windows on screen " + small(windows).size() + ", service stopped: "
                + (stopped != null && FloatWindowService.class.getName().equals(stopped.getComponent().getClassName())));
    }

    /** The latest Activity or service start asked for the class (earlier examples may have queued others). */
    private static Intent last(Application app, String className, boolean activity) {
        Intent found = null;
        for (Intent i; (i = activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** What the stand-in received since the example began (it also serves the other examples and tests). */
    private static List<String> requestsSinceStart() {
        List<String> all = StubServer.requests();
        return all.subList(start, all.size());
    }

    private static String find(String part) {
        for (String request : requestsSinceStart()) {
            if (request.contains(part)) {
                return request;
            }
        }
        return null;
    }

    /** The SDK's small window among the windows on screen (the Activities have theirs too). */
    private static List<View> small(ShadowWindowManagerImpl windows) {
        List<View> small = new ArrayList<>();
        for (View v : windows.getViews()) {
            if (v.getClass().getSimpleName().equals("FloatWindowSmallView")) {
                small.add(v);
            }
        }
        return small;
    }

    private static List<String> words(AdapterView<?> grid) {
        List<String> words = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            words.add(String.valueOf(((android.widget.TextView) grid.getAdapter().getView(i, null, grid)).getText()));
        }
        return words;
    }

    private static List<String> history(List<SearchHistory> items) {
        List<String> words = new ArrayList<>();
        for (SearchHistory item : items) {
            words.add(item.getSearchInfo());
        }
        return words;
    }
}
