package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.beans.WallAppUserPointList;
import com.prirenia.startmanager.EarnPointSun;
import com.prirenia.startmanager.PointsManager;
import com.prirenia.startmanager.WallUser;
import com.prirenia.stub.StubServer;
import com.prirenia.util.view.MyListView;
import com.prirenia.view.RefreshListView;
import com.prirenia.wall.point.DetailActivity;
import com.prirenia.wall.point.DetailService;
import com.prirenia.wall.point.FeedbackActivity;
import com.prirenia.wall.point.MainActivity;
import com.prirenia.wall.point.StateActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The example's calls to the points wall and PointsManager's calls. Its helpers that find and read
 * views and the stand-in's requests serve the points wall's tests too.
 */
public class PointsExample {
    static void run(Activity host) throws Exception {
        // PointsManager's calls: each answers on the host's Handler (what 0 = the user, 1 = failed).
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        PointsManager.queryPoints(host, handler);
        ExampleHost.await(() -> got.size() == 1);
        System.out.println("points: queryPoints -> " + balance(got.get(0)));
        PointsManager.addPoints(host, 10, handler);
        ExampleHost.await(() -> got.size() == 2);
        System.out.println("points: addPoints(10) -> " + balance(got.get(1)));
        PointsManager.consumptionPoints(host, 3, handler);
        ExampleHost.await(() -> got.size() == 3);
        System.out.println("points: consumptionPoints(3) -> " + balance(got.get(2)));

        // EarnPointSun.getPointList waits 1 s on its caller's thread: a host calls it off the main thread.
        final EarnPointSun earnPointSun = new EarnPointSun(host);
        final WallAppUserPointList[] pointList = new WallAppUserPointList[1];
        Thread caller = new Thread(() -> pointList[0] = earnPointSun.getPointList(5));
        caller.start();
        ExampleHost.await(() -> !caller.isAlive());
        System.out.println("points: EarnPointSun.getPointList(5) -> "
                + (pointList[0] == null ? "null" : pointList[0].getWallAppUserPointList().size() + " records"));

        // The points wall, opened as a host does.
        PointsManager.openPoints(host);
        MainActivity wall = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView adList = lists(wall, RefreshListView.class).get(0);
        final TextView balance = (TextView) wall.findViewById(20);
        ExampleHost.await(() -> rows(adList) > 0 && !"0".equals(balance.getText().toString()));
        System.out.println("points wall: balance " + balance.getText() + ", " + rows(adList) + " apps:");
        printRows("  ", adList);

        // Pull to refresh: drag the list's header down and let go.
        int before = count("POST {getPointWallUrl}?");
        pull(adList);
        System.out.println("points wall: pulled down -> " + texts(header(adList)));
        ExampleHost.await(() -> count("POST {getPointWallUrl}?") > before && "下拉刷新".equals(texts(header(adList)).get(0)));
        System.out.println("points wall: refreshed -> " + rows(adList) + " apps, header " + texts(header(adList)));

        // Load more: the list is scrolled to its end, and the scroll stops there.
        adList.setSelection(adList.getCount() - 1);
        frames();
        ((AbsListView.OnScrollListener) adList).onScrollStateChanged(adList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ExampleHost.await(() -> rows(adList) > 3);
        System.out.println("points wall: loaded more -> " + rows(adList) + " apps, " + count("POST {getPointWallUrl}?") + " list requests in all");

        // A detail: tap the first app.
        adList.performItemClick(adList.getAdapter().getView(1, null, adList), 1, 0);
        Intent detailIntent = shadowOf(wall).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        final ListView steps = lists(detail, MyListView.class).get(0);
        ExampleHost.await(() -> steps.getAdapter() != null && find(detail, "Demo Notes") != null);
        System.out.println("detail: " + texts(detail.getWindow().getDecorView()));
        System.out.println("detail task steps:");
        printRows("  ", steps);

        // Its download: "下载" hands the APK to the system's DownloadManager.
        find(detail, "下载").performClick();
        System.out.println("detail: 下载 -> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        String apkUrl = null;
        while (cursor.moveToNext()) {
            apkUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        }
        long downloadId = shadowOf(downloads).getRequestCount() - 1;
        cursor.close();
        // Here the host plays the DownloadManager: it fetches the file, reports progress, then completion.
        byte[] apk;
        try (InputStream in = new URL(apkUrl).openStream()) {
            apk = in.readAllBytes();
        }
        System.out.println("detail: download " + downloadId + " of " + apkUrl.replace(StubServer.baseUrl(), "/") + " -> " + apk.length + " bytes");
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(downloadId));
        host.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + downloadId), null);
        ExampleHost.await(() -> find(detail, "已下载") != null);
        System.out.println("detail: progress -> " + texts(find(detail, "已下载")));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        ExampleHost.await(() -> find(detail, "就差安装") != null);
        System.out.println("detail: download complete -> " + texts(find(detail, "就差安装")));
        find(detail, "马上安装").performClick();
        Intent installer = shadowOf(host.getApplication()).getNextStartedActivity();
        System.out.println("detail: 马上安装 -> " + installer.getAction() + " " + installer.getData() + " " + installer.getType());

        // The install detected: the system adds the package and tells the app.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.demo.notes";
        shadowOf(host.getPackageManager()).installPackage(notes);
        int uploads = count("{getUpdateAppUserTaskUrl}");
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.notes")));
        ExampleHost.await(() -> count("{getUpdateAppUserTaskUrl}") >= uploads + 2 && "任务已提交".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("detail: package added -> " + texts(find(detail, "安装成功")) + ", buttons "
                + texts(find(detail, "试玩")) + " " + texts(find(detail, "马上试玩")));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        System.out.println("detail: app opened -> " + opened.getComponent().flattenToShortString());
        System.out.println("detail: tasks sent to the stand-in -> " + lines("{getUpdateAppUserTaskUrl}") + ", toast \""
                + ShadowToast.getTextOfLatestToast() + "\"");

        // DetailService, started with the ad's tasks to time the app in the foreground.
        Intent serviceIntent = shadowOf(detail).getNextStartedService();
        ServiceController<DetailService> service = Robolectric.buildService(DetailService.class, serviceIntent).create().startCommand(0, 1);
        System.out.println("DetailService: started for " + serviceIntent.getStringExtra("packageName") + " with "
                + ((List<?>) serviceIntent.getSerializableExtra("tasks")).size() + " tasks");
        service.destroy();
        shadowOf(host.getApplication()).clearStartedServices();

        // The steps as the stand-in now has them: the detail opened again.
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        final ListView stepsAgain = lists(again, MyListView.class).get(0);
        ExampleHost.await(() -> stepsAgain.getAdapter() != null && find(again, "任务完成") != null);
        System.out.println("detail opened again, task steps:");
        printRows("  ", stepsAgain);
        again.finish();
        detail.finish();

        // Tasks in progress: the wall opened again loads them; the "追加奖励" tab shows them.
        PointsManager.openPoints(host);
        MainActivity wall2 = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView taskList = lists(wall2, RefreshListView.class).get(1);
        ExampleHost.await(() -> taskList.getAdapter() != null && rows(taskList) > 0);
        find(wall2, "追加奖励").performClick();
        System.out.println("points wall: 追加奖励 tab -> " + (taskList.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", "
                + rows(taskList) + " task(s):");
        printRows("  ", taskList);
        int doingBefore = count("{getAllDoingTasksUrl}");
        pull(taskList);
        ExampleHost.await(() -> count("{getAllDoingTasksUrl}") > doingBefore && "下拉刷新".equals(texts(header(taskList)).get(0)));
        System.out.println("points wall: tasks pulled down -> reloaded, " + rows(taskList) + " task(s)");
        wall2.finish();

        // Feedback, from the wall's footer.
        find(wall, " 用户反馈").performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        System.out.println("feedback: " + texts(feedback.getWindow().getDecorView()));
        fill(feedback, "", "li.ming@example.com", "12345");
        find(feedback, "提交反馈").performClick();
        System.out.println("feedback: sent with no content -> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        fill(feedback, "The list stays empty on Wi-Fi", "li.ming@example.com", "12345");
        int sent = count("/api/v2/PointWall/Feedback");
        int toasts = ShadowToast.shownToastCount();
        find(feedback, "提交反馈").performClick();
        ExampleHost.await(() -> count("/api/v2/PointWall/Feedback") > sent);
        frames();
        System.out.println("feedback: sent -> stand-in got " + lines("/api/v2/PointWall/Feedback").subList(sent, sent + 1) + "; toasts shown: "
                + (ShadowToast.shownToastCount() - toasts));
        feedback.finish();

        // The help screen, from the wall's footer.
        find(wall, " 赚取说明  |  ").performClick();
        StateActivity state = Robolectric.buildActivity(StateActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        List<String> help = new ArrayList<String>();
        for (String text : texts(state.getWindow().getDecorView())) {
            help.add(text.length() > 12 ? text.substring(0, 12) + "…" : text);
        }
        System.out.println("help: " + help);
        state.finish();
        wall.finish();
    }

    private static String balance(Message msg) {
        return "what " + msg.what + ", balance " + (msg.obj instanceof WallUser ? ((WallUser) msg.obj).getBalance() : msg.obj);
    }

    /** Requests the stand-in got whose line contains the text. */
    public static int count(String text) {
        int n = 0;
        for (String line : StubServer.requests()) {
            n += line.contains(text) ? 1 : 0;
        }
        return n;
    }

    private static List<String> lines(String text) {
        List<String> found = new ArrayList<String>();
        for (String line : StubServer.requests()) {
            if (line.contains(text)) {
                found.add(line);
            }
        }
        return found;
    }

    /** The list's pull header. */
    public static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** Lets 100 ms pass on the main looper, so the screen is laid out and drawn. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Drags the list's pull header down by 600 px and lets go. */
    public static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The rows of the list's own adapter (without the pull header and the footers). */
    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private static void printRows(String indent, ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println(indent + texts(adapter.getView(i, null, list)));
        }
    }

    /** Fills the feedback form's fields (content, email, QQ) in screen order. */
    public static void fill(Activity activity, String... values) {
        int field = 0;
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof android.widget.EditText) {
                ((TextView) view).setText(values[field++]);
            }
        }
    }

    /** The lists of the given type on the screen, in screen order. */
    public static <T extends ListView> List<ListView> lists(Activity activity, Class<T> type) {
        List<ListView> found = new ArrayList<ListView>();
        for (View view : views(activity.getWindow().getDecorView(), true)) {
            if (type.isInstance(view)) {
                found.add((ListView) view);
            }
        }
        return found;
    }

    /** The first shown TextView whose text contains the given text (exact when it is a label), or null. */
    public static TextView find(Activity activity, String text) {
        TextView contains = null;
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                String shown = ((TextView) view).getText().toString();
                if (shown.equals(text)) {
                    return (TextView) view;
                }
                if (contains == null && shown.contains(text)) {
                    contains = (TextView) view;
                }
            }
        }
        return contains;
    }

    /** The texts shown in a view and its visible children. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
        }
        return texts;
    }

    private static List<View> views(View root) {
        return views(root, false);
    }

    /** The view and its children, hidden ones too when all is set (not looking into lists). */
    private static List<View> views(View root, boolean all) {
        List<View> views = new ArrayList<View>();
        if (root == null || (!all && root.getVisibility() != View.VISIBLE)) {
            return views;
        }
        views.add(root);
        if (root instanceof ViewGroup && !(root instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) root).getChildAt(i), all));
            }
        }
        return views;
    }
}
