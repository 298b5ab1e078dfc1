package com.prirenia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.prirenia.example.ExampleHost;
import com.prirenia.util.AdSize;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.view.AdViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

    @Test
    public void bannerInTheHostLayoutShowsTheServersAdAndTellsItsListener() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        // As on a first start: no request data until an address lookup was tried.
        ReflectionHelpers.setStaticField(DeviceInfo.class, "locateTried", false);
        List<String> heard = new ArrayList<>();
        AdBannerView banner = new AdBannerView(host, AdSize.SIZE_320x50, false);
        banner.setAdListener(new AdViewListener() {
            public void onSwitchAd(AdBannerView b) { heard.add("switch"); }
            public void onReceivedAdFinished(AdBannerView b) { heard.add("received"); }
            public void onFailedReceivedAd(AdBannerView b) { heard.add("failed"); }
        });
        host.layout.addView(banner);

        // The wait ends as soon as the listener hears anything; the next check then demands the
        // full order, received before switch.
        assertTrue(ExampleHost.await(() -> !heard.isEmpty()));
        assertEquals(Arrays.asList("received", "switch"), heard);
        assertEquals(View.VISIBLE, banner.webView.getVisibility());
        // The server's ad is recognized in the loaded html by its call into the download bridge.
        assertTrue(shadowOf(banner.webView).getLastLoadData().data.contains("AdJSInterface.onDownloadApp("));
        // The ad's script reaches the bridge under the name AdJSInterface, so that name must not
        // change.
        assertTrue(shadowOf(banner.webView).getJavascriptInterface("AdJSInterface") instanceof AdClickBridge);
        // The banner is expected to refresh every 30000 ms once this ad is shown.
        assertEquals(30000, banner.refreshInterval);
    }

    @Test
    public void bannerBuiltWithTheContextAloneShowsTheServersAd() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        AdBannerView banner = new AdBannerView(host);
        host.layout.addView(banner);

        assertTrue(ExampleHost.await(() -> banner.webView != null));
        assertTrue(shadowOf(banner.webView).getLastLoadData().data.contains("AdJSInterface.onDownloadApp("));
        // The WebView holds only the page, with no close button, when the banner is built from the
        // context alone.
        assertEquals(1, banner.webView.getChildCount());
    }

    @Test
    public void closeButtonShowsOnlyWhenAskedForAndTakesTheAdAway() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        AdBannerView plain = new AdBannerView(host, AdSize.SIZE_320x50, false);
        AdBannerView closable = new AdBannerView(host, AdSize.SIZE_320x50, true);
        host.layout.addView(plain);
        host.layout.addView(closable);
        assertTrue(ExampleHost.await(() -> plain.webView != null && closable.webView != null));

        assertEquals(1, plain.webView.getChildCount());
        // The closable banner's WebView holds a second child, the close button, at index 1.
        assertEquals(2, closable.webView.getChildCount());
        ImageView close = (ImageView) closable.webView.getChildAt(1);
        close.performClick();
        // Closing empties the closable banner and hides its WebView, while the plain banner keeps
        // its one child.
        assertEquals(0, closable.getChildCount());
        assertEquals(View.GONE, closable.webView.getVisibility());
        assertEquals(1, plain.getChildCount());
    }
}
