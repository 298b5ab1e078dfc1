package com.prirenia.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.prirenia.example.ExampleHost;
import com.prirenia.startmanager.RecommendManager;
import com.prirenia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendWallTest {

	static MainActivity openWall(Activity host) {
		RecommendManager.openRecommend(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void offlineShowsTheRetryRowWhoseButtonsRetryAndOpenWifiSettings() {
		Activity host = ExampleHost.prepare();
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity wall = openWall(host);
		assertEquals(View.VISIBLE, wall.retryLayout.getVisibility());
		assertEquals(View.GONE, wall.loadingLayout.getVisibility());

		int sent = StubServer.requests().size();
		wall.retryLayout.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, wall.retryLayout.getVisibility());
		assertEquals(sent, StubServer.requests().size());

		wall.retryLayout.getChildAt(1).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(wall).getNextStartedActivity().getAction());
	}
}
