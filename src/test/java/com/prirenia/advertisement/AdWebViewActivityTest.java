package com.prirenia.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewActivityTest {

    @Test
    public void browserLoadsTheAdsPageUnderItsTitleBarAndReloadsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWebViewActivity.class).putExtra("URL", "http://127.0.0.1/page");
        AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, intent).setup().get();
        // The page to show comes from the "URL" extra.
        assertEquals("http://127.0.0.1/page", shadowOf(page.webView).getLastLoadedUrl());

        page.reloadButton.performClick();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        // The content view's first child is the title bar, which holds both the title and the view
        // with id 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup titleBar = (ViewGroup) content.getChildAt(0);
        assertEquals(titleBar, page.titleView.getParent());
        // The view with id 1 in the title bar finishes the activity.
        titleBar.findViewById(1).performClick();
        assertTrue(page.isFinishing());
    }
}
