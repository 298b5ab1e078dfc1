package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirenia.advertisement.AdBannerView;
import com.prirenia.advertisement.AdScreenManager;
import com.prirenia.advertisement.AdSpotManager;
import com.prirenia.beans.SearchScope;
import com.prirenia.startmanager.MyWindowManager;
import com.prirenia.startmanager.PointsManager;
import com.prirenia.startmanager.RecommendManager;
import com.prirenia.startmanager.WallUser;
import com.prirenia.stub.StubServer;
import com.prirenia.util.AdSize;
import com.prirenia.util.information.DeviceInfoProvider;
import com.prirenia.view.AdViewListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The example host app, run under Robolectric: mvn -B test -Dtest=ExampleHost
 * It starts the stand-in server, points the SDK at it, gives the SDK its app key, opens a host
 * Activity and calls each of the SDK's public entry points once, printing a line of what each gave
 * back or opened. Robolectric stands for Android: the example builds the Activities that the SDK asked
 * to start, as the system would; it taps nothing on the SDK's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * The key that prepare() writes into the host's meta-data; the SDK reads it back through
     * DeviceInfoProvider.getAppKey.
     */
    public static final String APP_KEY = "demo-app-key";

    /** The host's own screen: a vertical layout that the host's views (the banner) go into. */
    public static class HostActivity extends Activity {
        /**
         * Set in onCreate, so it is null until the Activity has been set up.
         */
        public LinearLayout layout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout);
        }
    }

    /** Starts the stand-in, sets both settings and the app key, and opens the host Activity. */
    public static HostActivity prepare() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(DeviceInfoProvider.APP_KEY, APP_KEY);
        // The key goes into the package's meta-data through the shadow package manager.
        // getAppKey's GET_META_DATA lookup finds it there under DeviceInfoProvider.APP_KEY.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // setup() runs create, start and resume and makes the Activity visible, so layout exists
        // when this returns.
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; returns whether it held. */
    public static boolean await(BooleanSupplier condition) {
        // The limit is real time, not the fake clock. Each round runs the main looper's due tasks,
        // then sleeps so the SDK's background threads can progress; at 20 ms a round that is at
        // most about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not held.
                return false;
            }
        }
        return false;
    }

    @Test
    public void run() throws Exception {
        HostActivity host = prepare();
        Application app = host.getApplication();
        System.out.println("stand-in server at " + StubServer.baseUrl());

        AdBannerView banner = new AdBannerView(host, AdSize.SIZE_320x50, true);
        List<String> heard = new ArrayList<>();
        banner.setAdListener(new AdViewListener() {
            public void onSwitchAd(AdBannerView b) { heard.add("onSwitchAd"); }
            public void onReceivedAdFinished(AdBannerView b) { heard.add("onReceivedAdFinished"); }
            public void onFailedReceivedAd(AdBannerView b) { heard.add("onFailedReceivedAd"); }
        });
        host.layout.addView(banner);
        // Both must hold before the WebView's loaded data is read below.
        await(() -> banner.getChildCount() > 0 && heard.size() >= 2);
        // Robolectric renders nothing, so the page is read as the text that the SDK passed to
        // loadData.
        String page = shadowOf((WebView) banner.getChildAt(0)).getLastLoadData().data;
        System.out.println("banner: listener heard " + heard + "; its WebView shows the ad page of " + between(page, "<b>", "</b>"));

        AdScreenManager screen = AdScreenManager.getInstance(host);
        screen.showFullScreen(true, false);
        // It shows after 1 s, and a timer that this fake clock runs at once closes it 5 s later.
        boolean[] shown = new boolean[1];
        // isShowing is read inside a post due at 1 s, because after idleFor the closing timer has
        // already run. This post comes after the SDK's own 1 s post, so at the same time it runs
        // second.
        new Handler(Looper.getMainLooper()).postDelayed(() -> shown[0] = shadowOf(app).getLatestPopupWindow().isShowing(), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Kept so that the spot step below can tell its own pop-up from this one.
        PopupWindow full = shadowOf(app).getLatestPopupWindow();
        System.out.println("showFullScreen: pop-up showing after 1 s " + shown[0]);
        screen.close();

        AdSpotManager.getInstance(host).showSpot(true);
        // getLatestPopupWindow keeps returning the full-screen pop-up until the spot's pop-up
        // appears, hence the != full check.
        await(() -> shadowOf(app).getLatestPopupWindow() != full && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow spot = shadowOf(app).getLatestPopupWindow();
        System.out.println("showSpot: pop-up showing " + (spot != full && spot.isShowing()) + ", " + spot.getWidth() + "x" + spot.getHeight());
        AdSpotManager.getInstance(host).close();

        RecommendManager.openRecommend(host);
        // Robolectric only records started Activities, so the example builds the Activity from the
        // recorded Intent.
        Intent recommend = shadowOf(host).getNextStartedActivity();
        Activity wall = Robolectric.buildActivity(com.prirenia.wall.MainActivity.class, recommend).setup().get();
        ListView apps = first(wall.getWindow().getDecorView(), ListView.class);
        // The count of a HeaderViewListAdapter includes its header and footer views; titles()
        // reads only the wrapped rows.
        await(() -> apps.getAdapter() instanceof HeaderViewListAdapter && apps.getAdapter().getCount() > 2);
        System.out.println("openRecommend: started " + recommend.getComponent().getClassName() + ", apps " + titles(apps));
        wall.finish();

        List<Object> balances = new ArrayList<>();
        // Every PointsManager call replies here. A WallUser adds its balance; any other reply adds
        // the message's what code.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                balances.add(msg.obj instanceof WallUser ? ((WallUser) msg.obj).getBalance() : "failed (" + msg.what + ")");
            }
        };
        PointsManager.queryPoints(host, handler);
        // Each wait lets one reply arrive before the next call, so the three balances line up with
        // query, add and consume.
        await(() -> balances.size() == 1);
        PointsManager.addPoints(host, 10, handler);
        await(() -> balances.size() == 2);
        PointsManager.consumptionPoints(host, 3, handler);
        await(() -> balances.size() == 3);
        System.out.println("queryPoints, addPoints(10), consumptionPoints(3): balances " + balances);
        PointsManager.openPoints(host);
        Intent points = shadowOf(host).getNextStartedActivity();
        Activity pointsWall = Robolectric.buildActivity(com.prirenia.wall.point.MainActivity.class, points).setup().get();
        TextView balance = pointsWall.findViewById(20);
        // Waits until the balance leaves its initial "0"; if it never does, the line prints what
        // is shown after ten seconds.
        await(() -> !"0".equals(balance.getText().toString()));
        System.out.println("openPoints: started " + points.getComponent().getClassName() + ", balance shown " + balance.getText());
        pointsWall.finish();

        MyWindowManager.createSmallWindow(host, 20, 200, SearchScope.PAN_CUR_WIN);
        // The shadow lists the views added to the window manager, the SDK's floating window among
        // them.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Pops the service Intent recorded when createSmallWindow started the service; Robolectric
        // does not run the service.
        Intent service = shadowOf(app).getNextStartedService();
        System.out.println("createSmallWindow: " + searchWindows(windows) + " window(s) on screen, started " + service.getComponent().getClassName());
        MyWindowManager.removeSearchWindow();
        System.out.println("removeSearchWindow: " + searchWindows(windows) + " window(s) on screen, stopped "
                + shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * The text between the first `from` and the next `to` after it, or "(none)" when `from` is
     * absent.
     */
    private static String between(String text, String from, String to) {
        int start = text.indexOf(from);
        return start < 0 ? "(none)" : text.substring(start + from.length(), text.indexOf(to, start));
    }

    /** The first view of the type in the tree. */
    private static <T extends View> T first(View root, Class<T> type) {
        // Pre-order, depth-first: the root itself counts first, then each child subtree in order.
        // Returns null when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The title (first text) of each row of the list's own adapter. */
    private static List<String> titles(ListView list) {
        // Unwrapped so that header and footer views are not read as rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // With no view to reuse, getView builds a fresh row; its first TextView is taken as
            // the title.
            titles.add(String.valueOf(first(rows.getView(i, null, list), TextView.class).getText()));
        }
        return titles;
    }

    /** The SDK's small search windows among the windows on screen. */
    private static int searchWindows(ShadowWindowManagerImpl windows) {
        int n = 0;
        for (View v : windows.getViews()) {
            // Matched by simple name because FloatWindowSmallView is package-private in
            // com.prirenia.search and can't be named here.
            n += v.getClass().getSimpleName().equals("FloatWindowSmallView") ? 1 : 0;
        }
        return n;
    }
}
