package com.prirenia.wall.point;

import static com.prirenia.wall.point.Screens.count;
import static com.prirenia.wall.point.Screens.fill;
import static com.prirenia.wall.point.Screens.find;
import static com.prirenia.wall.point.Screens.frames;
import static com.prirenia.wall.point.Screens.header;
import static com.prirenia.wall.point.Screens.pull;
import static com.prirenia.wall.point.Screens.rows;
import static com.prirenia.wall.point.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.example.ExampleHost;
import com.prirenia.startmanager.PointsManager;
import com.prirenia.stub.StubServer;
import com.prirenia.view.RefreshListView;
import com.prirenia.view.WallTaskManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The points wall's screens, opened as PointsManager.openPoints opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointsWallTest {
    private ExampleHost.HostActivity host;

    private MainActivity openWall() {
        if (host == null) {
            host = ExampleHost.prepare();
        }
        // openPoints only starts MainActivity from the host, so the wall is built from that
        // started Intent.
        PointsManager.openPoints(host);
        MainActivity wall = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The list and the balance load in the background. Three rows and a balance other than "0"
        // mean both answers have arrived.
        assertTrue(ExampleHost.await(() -> rows(wall.adListView) == 3 && !"0".equals(wall.pointsText.getText().toString())));
        // Lets the list lay out before tests click or scroll it.
        frames();
        return wall;
    }

    private DetailActivity openDetail(MainActivity wall, int position) {
        // Position 0 is the pull header, so position 1 is adCreatives.get(0). The clicked view may
        // be null.
        wall.adListView.performItemClick(null, position, 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        // The steps adapter and the visible scroll view mean the ad's tasks have loaded.
        assertTrue(ExampleHost.await(() -> detail.taskStepList.getAdapter() != null && detail.detailScroll.getVisibility() == View.VISIBLE));
        return detail;
    }

    @Test
    public void wallListsAppsWithTheBalanceRefreshesAndLoadsMore() {
        MainActivity wall = openWall();
        assertTrue(texts(wall.adListView.getAdapter().getView(1, null, wall.adListView)).contains("Demo Notes"));
        // Taken before the pull, so the wait below sees a new list request and not an old one.
        int lists = count("POST {getPointWallUrl}?");
        pull(wall.adListView);
        // The header reads "下拉刷新" again only once the refresh has finished and reset it.
        assertTrue(ExampleHost.await(() -> count("POST {getPointWallUrl}?") > lists && "下拉刷新".equals(texts(header(wall.adListView)).get(0))));
        // Scrolling to the last row and then going idle triggers load-more. It adds a second page
        // of three rows, so 3 becomes 6.
        wall.adListView.setSelection(wall.adListView.getCount() - 1);
        frames();
        wall.adListView.onScrollStateChanged(wall.adListView, RefreshListView.SCROLL_STATE_IDLE);
        assertTrue(ExampleHost.await(() -> rows(wall.adListView) == 6));
    }

    /** The refresh and load-more steps touch the screen only on the UI thread, after their pause. */
    @Test
    public void refreshAndLoadMoreWithoutANetworkShowTheRetryRowFromTheUiThread() throws Exception {
        MainActivity wall = openWall();
        // One thread only, so an empty job submitted afterwards finishes only after every task
        // already queued on it.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // No active network, so both refresh and load-more take their error path.
        shadowOf((ConnectivityManager) wall.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(wall.adListView);
        // Once the background work is done, the error row must still be hidden. It may be shown
        // only when the main looper runs the step's UI part.
        background.submit(() -> { }).get();
        assertEquals(View.GONE, wall.errorLayout.getVisibility());
        assertTrue(ExampleHost.await(() -> wall.errorLayout.getVisibility() == View.VISIBLE));
        // Hidden again, so the load-more check sees its own change.
        wall.errorLayout.setVisibility(View.GONE);
        wall.adListView.setSelection(wall.adListView.getCount() - 1);
        frames();
        wall.adListView.onScrollStateChanged(wall.adListView, RefreshListView.SCROLL_STATE_IDLE);
        background.submit(() -> { }).get();
        assertEquals(View.GONE, wall.errorLayout.getVisibility());
        assertTrue(ExampleHost.await(() -> wall.errorLayout.getVisibility() == View.VISIBLE));
        background.shutdown();
    }

    @Test
    public void anEmptyAdListOnRefreshShowsNoRows() {
        MainActivity wall = openWall();
        AdCreativeList empty = new AdCreativeList();
        empty.setAdCreativeList(new ArrayList<AdCreative>());
        // An empty list posted straight to the wall's handler must empty the list, not keep the
        // three earlier rows.
        Message.obtain(wall.messageHandler, 1003, 1006, 0, empty).sendToTarget();
        frames();
        assertEquals(0, rows(wall.adListView));
    }

    @Test
    public void tappingAListsPullHeaderOpensNothing() {
        openWall();
        // Gives the user a task in progress, so the task list has rows as well as the pull header.
        new WallTaskManager(host, new Handler(Looper.getMainLooper())).uploadTask(2, 21);
        assertTrue(ExampleHost.await(() -> count("{getUpdateAppUserTaskUrl}") > 0));
        MainActivity wall = openWall();
        assertTrue(ExampleHost.await(() -> rows(wall.taskListView) > 0));
        // Position 0 is the pull header in both lists. Clicking it must start no screen.
        wall.adListView.performItemClick(null, 0, 0);
        wall.taskListView.performItemClick(null, 0, 0);
        assertNull(shadowOf(wall).getNextStartedActivity());
    }

    @Test
    public void tasksInProgressTabShowsAndRefreshesTheTasks() {
        // A fresh host, so the task is uploaded before the wall's first open. openWall keeps this
        // host.
        host = ExampleHost.prepare();
        new WallTaskManager(host, new Handler(Looper.getMainLooper())).uploadTask(2, 21);
        assertTrue(ExampleHost.await(() -> count("{getUpdateAppUserTaskUrl}") > 0));
        MainActivity wall = openWall();
        assertTrue(ExampleHost.await(() -> rows(wall.taskListView) > 0));
        find(wall, "追加奖励").performClick();
        assertEquals(View.VISIBLE, wall.taskListView.getVisibility());
        // Row 1 is the first task, because row 0 is the pull header.
        assertTrue(texts(wall.taskListView.getAdapter().getView(1, null, wall.taskListView)).contains("Open again after two days"));
        // Taken before the pull, so the wait needs a new load of the tasks.
        int loads = count("{getAllDoingTasksUrl}");
        pull(wall.taskListView);
        assertTrue(ExampleHost.await(() -> count("{getAllDoingTasksUrl}") > loads && "下拉刷新".equals(texts(header(wall.taskListView)).get(0))));
    }

    @Test
    public void detailDownloadsThenOnInstallOpensTheAppCompletesTasksAndStartsTheService() {
        DetailActivity detail = openDetail(openWall(), 3);
        // The third ad's step list has exactly three rows.
        assertEquals(3, detail.taskStepList.getAdapter().getCount());
        find(detail, "下载").performClick();
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(detail.downloadId);
        assertEquals(StubServer.baseUrl() + "dist/3/" + ExampleHost.APP_KEY, ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString());
        // A change on the download's content address makes the detail screen show its progress.
        host.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + detail.downloadId), null);
        assertTrue(ExampleHost.await(() -> find(detail, "已下载%0") != null));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The request is marked successful first, because the completion broadcast alone carries
        // only the id.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.downloadId));
        assertTrue(ExampleHost.await(() -> find(detail, "好厉害呀，您已经下载完成了，就差安装了！") != null));

        PackageInfo chess = new PackageInfo();
        chess.packageName = "com.demo.chess";
        // The package is registered with the package manager before the install broadcast is sent.
        shadowOf(host.getPackageManager()).installPackage(chess);
        int uploads = count("{getUpdateAppUserTaskUrl}");
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.chess")));
        // The install must send exactly two task updates, and their toast must be the latest one.
        assertTrue(ExampleHost.await(() -> count("{getUpdateAppUserTaskUrl}") == uploads + 2 && "任务已提交".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(find(detail, "恭喜您，应用安装成功！"));
        // The installed app is opened first, then the service watching it is started with its
        // package name.
        assertEquals("com.demo.chess/.MainActivity", shadowOf(detail).getNextStartedActivity().getComponent().flattenToShortString());
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(DetailService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.demo.chess", service.getStringExtra("packageName"));
    }

    @Test
    public void detailShowsAnAdWithFewerThanFourImages() {
        MainActivity wall = openWall();
        AdCreative ad = wall.adCreatives.get(0);
        ad.setImageList(new ArrayList<>(ad.getImageList().subList(0, 3)));
        assertNotNull(find(openDetail(wall, 1), "Demo Notes"));
    }

    @Test
    public void detailServiceTakesARestartWithoutIntentAndKeepsOneTimer() {
        ServiceController<DetailService> controller = Robolectric.buildService(DetailService.class,
                new Intent().putExtra("packageName", "com.demo.chess")).create();
        // A sticky restart brings no Intent; a second start must cancel the first timer, which then takes no job.
        controller.get().onStartCommand(null, 0, 1);
        controller.startCommand(0, 2);
        // This is the timer from the second start; the third start must cancel it.
        Timer first = controller.get().timer;
        controller.startCommand(0, 3);
        // A tick with no task listed, as after the app's own task has gone, passes without a crash.
        controller.get().checkTopPackage();
        // java.util.Timer refuses new jobs once cancelled, so this throw proves the cancel.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
        controller.destroy();
    }

    @Test
    public void installReceiverFollowsOnlyTheAdsPackage() {
        DetailActivity detail = openDetail(openWall(), 2);
        // An install of another package must not change the detail screen.
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        frames();
        assertNull(find(detail, "恭喜您，应用安装成功！"));
        // Removal of this ad's own package (ad 2) shows the uninstall warning.
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.weather")));
        assertTrue(ExampleHost.await(() -> find(detail, "任务应用被不小心卸载了") != null));
    }

    @Test
    public void footerOpensFeedbackThatSendsAndTheHelpScreen() {
        MainActivity wall = openWall();
        // The labels keep their leading and padding spaces. find prefers an exact match.
        find(wall, " 用户反馈").performClick();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        fill(feedback, "The list stays empty", "li.ming@example.com", "12345");
        // Counted before the click, so the wait needs a new feedback request.
        int sent = count("POST /api/v2/PointWall/Feedback");
        find(feedback, "提交反馈").performClick();
        assertTrue(ExampleHost.await(() -> count("POST /api/v2/PointWall/Feedback") > sent));

        find(wall, " 赚取说明  |  ").performClick();
        Activity help = Robolectric.buildActivity(StateActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        assertTrue(texts(help.getWindow().getDecorView()).contains("用户反馈"));
    }
}
