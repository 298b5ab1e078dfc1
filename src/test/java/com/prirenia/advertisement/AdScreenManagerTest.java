package com.prirenia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.prirenia.example.ExampleHost;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdScreenManagerTest {

    @Test
    public void fullScreenShowsTheServersAdInAPopupThatClosesItselfAndKeepsItAsTheCache() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        SharedPreferences cache = host.getSharedPreferences("WebView", 0);
        AdScreenManager screen = AdScreenManager.getInstance(host);
        screen.showFullScreen(true, false);
        boolean[] showing = new boolean[1];
        // Samples the popup after one second, while it must still be up. After six seconds it must
        // have closed itself.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showing[0] = screen.popup.isShowing(), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(showing[0]);
        assertFalse(screen.popup.isShowing());

        // The cache is written once the server's reply arrives, and the shown html must equal it.
        assertTrue(ExampleHost.await(() -> cache.contains("cache")));
        String html = shadowOf(screen.webView).getLastLoadData().data;
        assertTrue(html.contains("AdJSInterface.onDownloadApp("));
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
        assertEquals(html, cache.getString("cache", ""));
        // Did holds the id of the cached ad.
        assertTrue(cache.getString("Did", "").startsWith("ad-"));
    }

    @Test
    public void cachedAdShowsAtOnceAndTheShowStampIsRenewedOnlyAfterAnHour() throws Exception {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        // commit is synchronous, so the manager sees this cache as soon as it is built.
        host.getSharedPreferences("WebView", 0).edit().putString("cache", "<p>cached</p>").putString("Did", "ad-0").commit();
        SharedPreferences stamps = host.getSharedPreferences("formatStr", 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        // A stamp 30 minutes old is under an hour old, so showing the ad must leave it unchanged.
        String recent = format.format(new Date(now - 30 * 60000));
        stamps.edit().putString("key", recent).commit();

        AdScreenManager screen = AdScreenManager.getInstance(host);
        screen.showFullScreen(true, true);
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
        assertEquals("<p>cached</p>", shadowOf(screen.webView).getLastLoadData().data);
        assertEquals(recent, stamps.getString("key", ""));

        // A stamp two hours old must be renewed to now; a minute's slack covers the time the test
        // takes to run.
        stamps.edit().putString("key", format.format(new Date(now - 2 * 3600000))).commit();
        screen.showFullScreen(true, true);
        long renewed = format.parse(stamps.getString("key", "")).getTime();
        assertTrue(Math.abs(renewed - now) < 60000);
    }

    @Test
    public void backKeyOnAFullScreenOrSpotAdClosesItsPopup() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        host.getSharedPreferences("WebView", 0).edit().putString("cache", "<p>cached</p>").commit();
        AdScreenManager screen = AdScreenManager.getInstance(host);
        screen.showFullScreen(true, false);
        assertTrue(new ScreenKeyListener(screen).onKey(screen.webView, KeyEvent.KEYCODE_BACK, back));
        // Back both dismisses the popup and clears the field.
        assertNull(screen.popup);

        // Shown, closed by back, then the timer that closes a full-screen ad itself runs out.
        screen.showFullScreen(true, false);
        // Back after one second closes the ad first. When the five-second timer then runs out,
        // popup must stay null and nothing may fail.
        new Handler(Looper.getMainLooper()).postDelayed(() -> new ScreenKeyListener(screen).onKey(screen.webView, KeyEvent.KEYCODE_BACK, back), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(screen.popup);

        AdSpotManager spot = AdSpotManager.getInstance(host);
        spot.showSpot(true);
        assertTrue(ExampleHost.await(() -> spot.popup != null && spot.popup.isShowing()));
        // Kept so its dismissal can still be checked after the field is cleared.
        PopupWindow shown = spot.popup;
        assertTrue(new SpotKeyListener(spot).onKey(spot.webView, KeyEvent.KEYCODE_BACK, back));
        assertFalse(shown.isShowing());
        assertNull(spot.popup);
    }
}
