package com.prirenia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.prirenia.example.ExampleHost;
import com.prirenia.util.view.DisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSpotManagerTest {

    @Test
    public void spotShowsTheServersAdInAPopupSizedByTheAdAndItsCloseButtonClosesIt() {
        ExampleHost.HostActivity host = ExampleHost.prepare();
        AdSpotManager spot = AdSpotManager.getInstance(host);
        spot.showSpot(true);
        assertTrue(ExampleHost.await(() -> spot.popup != null && spot.popup.isShowing()));

        // The stub's ad gives a popup 250 high and 100 narrower than the screen.
        assertEquals(250, spot.popup.getHeight());
        assertEquals(new DisplayInfo(host).getScreenWidth() - 100, spot.popup.getWidth());
        assertEquals(View.VISIBLE, spot.webView.getVisibility());
        assertTrue(shadowOf(spot.webView).getLastLoadData().data.contains("AdJSInterface.onDownloadApp("));
        assertEquals(View.VISIBLE, spot.closeButton.getVisibility());
        // The close button must be visible and must dismiss the popup, not just hide the page.
        spot.closeButton.performClick();
        assertFalse(spot.popup.isShowing());
    }
}
