package com.prirenia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.prirenia.example.ExampleHost;
import com.prirenia.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class AdClickBridgeTest {

    /**
     * Counts the click reports the stub server logged; they are logged with the url placeholder
     * and a ts query.
     */
    private static long clickReports() {
        String prefix = "POST {getAdClickUrl}?ts=";
        return StubServer.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void eachActionOfTheAdsScriptDoesItsJobAndReportsTheClick() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        WebView ad = new WebView(host);
        host.layout.addView(ad);
        AdClickBridge bridge = new AdClickBridge(host, ad, host.layout);
        bridge.setDId("ad-7");
        // Taken first, so that reports from earlier tests don't count toward the six below.
        long before = clickReports();

        bridge.onCallPhone("10086");
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        bridge.onSendMsm("10086", "hello");
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        bridge.onCallBrowser("http://127.0.0.1/page");
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", browser.getStringExtra("URL"));

        bridge.onLoadLink("http://127.0.0.1/link");
        // The load is posted to the main looper; idling runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/link", shadowOf(ad).getLastLoadedUrl());

        bridge.onCreateNewWindow("http://127.0.0.1/window");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // The popup shows a new WebView rather than the ad, and the host layout still holds only
        // the ad.
        assertNotSame(ad, window.getContentView());
        assertEquals("http://127.0.0.1/window", shadowOf((WebView) window.getContentView()).getLastLoadedUrl());
        assertEquals(1, host.layout.getChildCount());

        bridge.onDownloadApp("http://127.0.0.1/dist/1/demo.apk", "demo.apk");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals("http://127.0.0.1/dist/1/demo.apk", shadowOf(request).getUri().toString());
        assertEquals("demo.apk", shadowOf(request).getTitle().toString());

        // Six actions must give six reports. They arrive asynchronously, hence the wait.
        assertTrue(ExampleHost.await(() -> clickReports() == before + 6));
    }

    @Test
    public void linkAndNewWindowFromThePagesScriptThreadReachTheViewsOnTheMainThreadWithoutTheBridge() throws Exception {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        List<Thread> loadedOn = new ArrayList<>();
        WebView ad = new WebView(host) {
            @Override
            public void loadUrl(String url) {
                loadedOn.add(Thread.currentThread());
                super.loadUrl(url);
            }
        };
        host.layout.addView(ad);
        AdClickBridge bridge = new AdClickBridge(host, ad, host.layout);
        Throwable[] failed = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                bridge.onLoadLink("http://127.0.0.1/link");
                bridge.onCreateNewWindow("http://127.0.0.1/window");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        script.start();
        // join makes sure both calls have returned before the main looper runs what they posted.
        script.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failed[0]);
        // Exactly one loadUrl reached the ad, and it ran on the main thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), loadedOn);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        WebView popupPage = (WebView) window.getContentView();
        assertEquals("http://127.0.0.1/window", shadowOf(popupPage).getLastLoadedUrl());
        // No script interface is registered on the popup page under that name.
        assertNull(shadowOf(popupPage).getJavascriptInterface("interfaceName"));
    }

    @Test
    public void finishedDownloadOpensTheInstaller() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        // Registers the receiver that answers the completion broadcast; without it, no installer
        // would start.
        AdReceiverRegistry.registerReceiver(host);
        new AdClickBridge(host, new WebView(host), host.layout).onDownloadApp("http://127.0.0.1/dist/2/app.apk", "app.apk");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE));
        // The last request the shadow recorded is taken as the download just enqueued.
        long id = downloads.getRequestCount() - 1;
        // Marked successful so the download counts as finished when the broadcast arrives.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The installer starts asynchronously, so wait for it before reading it.
        assertTrue(ExampleHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
