package com.prirenia.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void finishedDownloadGivesTheUriThatOpensTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadHelper helper = DownloadHelper.getInstance(app);
        // The title passed to enqueue becomes the DownloadManager request title.
        long id = helper.enqueue("http://127.0.0.1/dist/7/key", "App");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("App", shadowOf(shadowOf(manager).getRequest(id)).getTitle().toString());
        // There is no URI until the download reports success.
        assertNull(helper.getDownloadUri(id));

        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        String uri = helper.getDownloadUri(id);
        // The URI is opened with ACTION_VIEW and the APK MIME type, so the package installer
        // handles it.
        helper.openDownloaded(uri);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }
}
