package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.prirenia.advertisement.AdBannerView;
import com.prirenia.advertisement.AdClickBridge;
import com.prirenia.advertisement.AdScreenManager;
import com.prirenia.advertisement.AdSpotManager;
import com.prirenia.advertisement.AdWebViewActivity;
import com.prirenia.stub.StubServer;
import com.prirenia.util.AdSize;
import com.prirenia.view.AdViewListener;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The example's calls to banner, full-screen, spot, the JavaScript bridge and the in-app browser.
 */
class AdsExample {
    static void run(Activity host) throws Exception {
        // Banner in the host's layout, with a listener.
        AdBannerView banner = new AdBannerView(host, AdSize.SIZE_320x50, true);
        banner.setAdListener(new AdViewListener() {
            public void onSwitchAd(AdBannerView b) { System.out.println("banner listener: onSwitchAd"); }
            public void onReceivedAdFinished(AdBannerView b) { System.out.println("banner listener: onReceivedAdFinished"); }
            public void onFailedReceivedAd(AdBannerView b) { System.out.println("banner listener: onFailedReceivedAd"); }
        });
        ((ExampleHost.HostActivity) host).layout.addView(banner);
        ExampleHost.await(() -> banner.getChildCount() > 0);
        WebView bannerWeb = (WebView) banner.getChildAt(0);
        System.out.println("banner shows (visible=" + (bannerWeb.getVisibility() == View.VISIBLE) + "): "
                + oneLine(shadowOf(bannerWeb).getLastLoadData().data));

        // Full-screen ad: shown in a pop-up after 1 s, closed by itself 5 s later or by close().
        AdScreenManager screen = AdScreenManager.getInstance(host);
        screen.showFullScreen(true, false);
        PopupWindow[] shown = new PopupWindow[1];
        boolean[] showing = new boolean[1];
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            shown[0] = latestPopup();
            showing[0] = shown[0] != null && shown[0].isShowing();
        }, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("full-screen pop-up after 1 s: showing=" + showing[0] + "; 5 s later: showing=" + shown[0].isShowing());
        ExampleHost.await(() -> !"isFirst".equals(prefs(host).getString("cache", "isFirst")));
        WebView screenWeb = lastWebView(shown[0].getContentView());
        System.out.println("full-screen shows (visible=" + (screenWeb.getVisibility() == View.VISIBLE) + "): "
                + oneLine(shadowOf(screenWeb).getLastLoadData().data).substring(0, 60) + "...; cached with Did="
                + prefs(host).getString("Did", ""));
        screen.close();

        // Pop-up spot ad, with its close button.
        AdSpotManager.getInstance(host).showSpot(true);
        ExampleHost.await(() -> latestPopup() != shown[0]);
        PopupWindow spot = latestPopup();
        WebView spotWeb = lastWebView(spot.getContentView());
        System.out.println("spot pop-up showing=" + spot.isShowing() + " " + spot.getWidth() + "x" + spot.getHeight()
                + " px, shows: " + oneLine(shadowOf(spotWeb).getLastLoadData().data).substring(0, 60) + "...");
        AdSpotManager.getInstance(host).close();
        System.out.println("spot after close(): showing=" + spot.isShowing());

        // The bridge's actions, called as the banner ad's script calls them.
        AdClickBridge bridge = (AdClickBridge) shadowOf(bannerWeb).getJavascriptInterface("AdJSInterface");
        String base = StubServer.baseUrl();
        reported = clicks().size();

        bridge.onDownloadApp(base + "dist/1/demo.apk", "demo.apk");
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = shadowOf(downloads).getRequestCount() - 1;
        System.out.println("onDownloadApp: download queued " + shadowOf(shadowOf(downloads).getRequest(id)).getUri()
                + " titled " + shadowOf(shadowOf(downloads).getRequest(id)).getTitle());
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ExampleHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        System.out.println("  download complete -> started " + shadowOf(host).getNextStartedActivity());
        clickReport();

        bridge.onCreateNewWindow(base + "s?word=demo");
        PopupWindow window = latestPopup();
        System.out.println("onCreateNewWindow: pop-up showing=" + window.isShowing() + " loads "
                + shadowOf((WebView) window.getContentView()).getLastLoadedUrl());
        window.dismiss();
        clickReport();

        bridge.onLoadLink(base + "s?word=link");
        System.out.println("onLoadLink: banner WebView loads " + shadowOf(bannerWeb).getLastLoadedUrl());
        clickReport();

        bridge.onCallBrowser(base + "s?word=browser");
        Intent browser = shadowOf(host).getNextStartedActivity();
        System.out.println("onCallBrowser: started " + browser + " URL=" + browser.getStringExtra("URL"));
        AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, browser).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("  in-app browser: " + content.getChildCount() + " rows (title bar, page, line, toolbar), loads "
                + shadowOf(lastWebView(content)).getLastLoadedUrl());
        clickReport();

        bridge.onCallPhone("10086");
        Intent dial = shadowOf(host).getNextStartedActivity();
        System.out.println("onCallPhone: started " + dial.getAction() + " " + dial.getDataString());
        clickReport();

        bridge.onSendMsm("10086", "hello");
        Intent sms = shadowOf(host).getNextStartedActivity();
        System.out.println("onSendMsm: started " + sms.getAction() + " " + sms.getDataString() + " sms_body=" + sms.getStringExtra("sms_body"));
        clickReport();
    }

    private static int reported;

    /** Waits for the bridge's next click report to reach the stand-in and prints it. */
    private static void clickReport() {
        ExampleHost.await(() -> clicks().size() > reported);
        List<String> all = clicks();
        reported = all.size();
        System.out.println("  stand-in received click report no. " + reported);
    }

    private static List<String> clicks() {
        String prefix = "POST {getAdClickUrl}?";
        List<String> all = StubServer.requests();
        all.removeIf(r -> !r.startsWith(prefix));
        return all;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static android.content.SharedPreferences prefs(Activity host) {
        return host.getSharedPreferences("WebView", Context.MODE_PRIVATE);
    }

    private static WebView lastWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        WebView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView inner = lastWebView(((ViewGroup) view).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private static String oneLine(String html) {
        return html.replaceAll("\\s*\n\\s*", " ");
    }
}
