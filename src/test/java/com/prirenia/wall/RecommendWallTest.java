package com.prirenia.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.example.ExampleHost;
import com.prirenia.startmanager.RecommendManager;
import com.prirenia.stub.StubServer;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.view.RefreshListView;
import com.prirenia.wall.point.FeedbackActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendWallTest {

	/**
	 * Robolectric does not launch the started activity, so the intent openRecommend sent is built
	 * into a MainActivity here.
	 */
	static MainActivity openWall(Activity host) {
		RecommendManager.openRecommend(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static MainActivity openLoadedWall(Activity host) {
		MainActivity wall = openWall(host);
		// Loaded means the adapter holds the three apps of page one.
		assertTrue(ExampleHost.await(() -> wall.adapter != null && wall.adapter.getCount() == 3));
		return wall;
	}

	/**
	 * Depth-first search for the first TextView whose whole text equals text. Returns null if none
	 * matches.
	 */
	static TextView find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void setOnline(Activity host, boolean online) {
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the connectivity service reports being offline.
		shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Returns a copy of the requests from index from onward.
	 */
	static List<String> requestsSince(int from) {
		List<String> all = StubServer.requests();
		return new ArrayList<>(all.subList(from, all.size()));
	}

	/**
	 * A 900 px drag down from the top, long enough to start a refresh.
	 */
	static void pull(RefreshListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	@Test
	public void openRecommendShowsTheStandInsAppsAndDropsTheListFooterWhenTheyFitTheScreen() {
		Activity host = ExampleHost.prepare();
		int sent = StubServer.requests().size();
		MainActivity wall = openLoadedWall(host);
		assertTrue(requestsSince(sent).stream().anyMatch(r -> r.startsWith("POST {getRecommendWallUrl}?ts=")));
		View row = wall.adapter.getView(2, null, wall.listView);
		assertNotNull(find(row, "Demo Chess"));
		assertNotNull(find(row, "下载"));
		assertEquals(View.GONE, wall.loadingLayout.getVisibility());
		// header, three apps and the list's loading footer: the "用户反馈" footer inside the list is gone
		assertEquals(5, wall.listView.getCount());
		assertNotNull(find(wall.getWindow().getDecorView(), " 用户反馈"));
	}

	@Test
	public void pullRefreshReloadsPageOneAndLoadMoreAppendsPageTwo() {
		Activity host = ExampleHost.prepare();
		MainActivity wall = openLoadedWall(host);
		Object firstAdapter = wall.adapter;
		pull(wall.listView);
		// Refresh replaces the adapter instead of refilling it, so a new instance marks the end of
		// the refresh.
		assertTrue(ExampleHost.await(() -> wall.adapter != firstAdapter));
		assertEquals(3, wall.adapter.getCount());

		// Showing the last row and then going idle starts load-more. Page two adds three apps.
		wall.listView.setSelection(wall.listView.getCount() - 1);
		ExampleHost.await(() -> wall.listView.getLastVisiblePosition() == wall.listView.getCount() - 1);
		wall.listView.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(ExampleHost.await(() -> wall.adapter.getCount() == 6));
		assertEquals(2, wall.pageIndex);

		// offline, on a laid-out screen, load-more and refresh finish and show the retry row
		setOnline(host, false);
		// Lets pending main-thread work run before the task starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AsyncTask<Void, Void, Void> more = new LoadMoreTask(new PullRefreshListener(wall)).execute();
		assertTrue(ExampleHost.await(() -> more.getStatus() == AsyncTask.Status.FINISHED));
		// Offline, the task finishes without being cancelled and shows the retry row.
		assertFalse(more.isCancelled());
		assertEquals(View.VISIBLE, wall.retryLayout.getVisibility());
		// Hidden again, so the reload task has to show it by itself.
		wall.retryLayout.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AsyncTask<Void, Void, Void> reload = new ReloadDelayTask(new PullRefreshListener(wall)).execute();
		assertTrue(ExampleHost.await(() -> reload.getStatus() == AsyncTask.Status.FINISHED));
		assertFalse(reload.isCancelled());
		assertEquals(View.VISIBLE, wall.retryLayout.getVisibility());
	}

	@Test
	public void headerTapAndShortPullOpenNoDetail() {
		MainActivity wall = openLoadedWall(ExampleHost.prepare());
		wall.listView.performItemClick(wall.listView.getChildAt(0), 0, 0);
		View row = wall.listView.getChildAt(2);
		// Touches the middle of the third child and moves 30 px. That is too short for a refresh,
		// and it must not open a detail.
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		wall.listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wall.listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + 30, 0));
		wall.listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + 30, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(wall).getNextStartedActivity());
	}

	@Test
	public void offlineShowsTheRetryRowWhoseButtonsRetryAndOpenWifiSettings() {
		Activity host = ExampleHost.prepare();
		setOnline(host, false);
		MainActivity wall = openWall(host);
		assertEquals(View.VISIBLE, wall.retryLayout.getVisibility());
		assertEquals(View.GONE, wall.loadingLayout.getVisibility());
		// The feedback entry still works offline.
		find(wall.getWindow().getDecorView(), " 用户反馈").performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());

		int sent = StubServer.requests().size();
		find(wall.retryLayout, "点击刷新").performClick();
		assertEquals(View.VISIBLE, wall.retryLayout.getVisibility());
		// Retrying while still offline sends nothing and keeps the retry row.
		assertEquals(sent, StubServer.requests().size());

		find(wall.retryLayout, "设置网络").performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(wall).getNextStartedActivity().getAction());

		setOnline(host, true);
		find(wall.retryLayout, "点击刷新").performClick();
		assertTrue(ExampleHost.await(() -> wall.adapter != null && wall.listView.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, wall.retryLayout.getVisibility());
	}

	@Test
	public void anEmptyFirstPageLeavesTheScreenUsable() {
		Activity host = ExampleHost.prepare();
		setOnline(host, false);
		MainActivity wall = openWall(host);
		AdCreativeList empty = new Gson().fromJson("{\"DId\":\"d1\",\"Data\":[]}", AdCreativeList.class);
		// Message 1003 with arg1 1006 delivers an empty first page.
		wall.handler.obtainMessage(1003, 1006, 0, empty).sendToTarget();
		// Used only to let pending messages run; the result is ignored.
		ExampleHost.await(() -> true);
		assertEquals(View.VISIBLE, wall.listView.getVisibility());
		assertEquals(View.GONE, wall.retryLayout.getVisibility());
	}

	@Test
	public void rowDownloadReportsItAndTheReceiversRecordTheFinishedOneAndFlipTheRowToTry() {
		Activity host = ExampleHost.prepare();
		MainActivity wall = openLoadedWall(host);
		int sent = StubServer.requests().size();
		find(wall.adapter.getView(0, null, wall.listView), "下载").performClick();
		find(wall.adapter.getView(1, null, wall.listView), "下载").performClick();
		DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query());
		assertTrue(c.moveToNext());
		long first = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		// Download URLs are the server base, dist/<n>/ and the app key.
		assertEquals(StubServer.baseUrl() + "dist/1/" + ExampleHost.APP_KEY, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
		// Each tap posts an APK status, a click and a display report: at least six requests for
		// two taps.
		assertTrue(ExampleHost.await(() -> requestsSince(sent).size() >= 6));
		String requests = requestsSince(sent).toString();
		assertTrue(requests, requests.contains("POST {getSaveWallApkStatusUrl}" + ExampleHost.APP_KEY + "/"));
		assertTrue(requests, requests.contains("POST {getAdClickUrl}?ts="));
		assertTrue(requests, requests.contains("POST {getAdDisplayUrl}?ts="));

		// the earlier of the two downloads finishes: it is recorded under its own title
		shadowOf(shadowOf(dm).getRequest(first)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first));
		SharedPreferences prefs = host.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The prefs key is the app title. The default "First" means the app has no record.
		assertTrue(ExampleHost.await(() -> prefs.getString("Demo Notes", "First").startsWith("content://")));
		assertEquals("First", prefs.getString("Demo Weather", "First"));

		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.demo.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		// Installing the package and broadcasting PACKAGE_ADDED turns the row's button into "试玩",
		// which launches the app's main activity.
		shadowOf(host.getPackageManager()).installPackage(notes);
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.notes")));
		ExampleHost.await(() -> true);
		View row = wall.listView.getChildAt(1);
		find(row, "试玩").performClick();
		Intent launch = shadowOf(wall).getNextStartedActivity();
		assertEquals("com.demo.notes/.MainActivity", launch.getComponent().flattenToShortString());
	}

	@Test
	public void detailShowsAnAdWithFewerThanFourImages() {
		MainActivity wall = openLoadedWall(ExampleHost.prepare());
		AdCreative ad = wall.adList.get(0);
		// Cut to three images: fewer than four must still open the detail screen.
		ad.setImageList(new ArrayList<>(ad.getImageList().subList(0, 3)));
		wall.listView.performItemClick(wall.listView.getChildAt(1), 1, 0);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
		assertEquals("Demo Notes", detail.adCreative.getTitle());
	}

	@Test
	public void detailScreenShowsTheAppTogglesItsDescriptionDownloadsOnceAndClosesOnBack() {
		Activity host = ExampleHost.prepare();
		MainActivity wall = openLoadedWall(host);
		wall.listView.performItemClick(wall.listView.getChildAt(2), 2, 0);
		Intent intent = shadowOf(wall).getNextStartedActivity();
		int sent = StubServer.requests().size();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertTrue(ExampleHost.await(() -> detail.scrollView.getVisibility() == View.VISIBLE));
		assertTrue(requestsSince(sent).stream().anyMatch(r -> r.startsWith("POST {getAdDisplayUrl}?ts=")));
		assertEquals("Demo Weather", detail.adCreative.getTitle());
		assertNotNull(find(detail.getWindow().getDecorView(), "Forecasts by the hour for any city."));

		detail.expandButton.performClick();
		// Expanding raises maxLines from 5 to 30. Collapsing restores 5.
		assertEquals(30, detail.descriptionView.getMaxLines());
		assertEquals("收起", detail.expandButton.getText().toString());
		detail.expandButton.performClick();
		assertEquals(5, detail.descriptionView.getMaxLines());

		int beforeDownload = StubServer.requests().size();
		detail.downloadButton.performClick();
		assertTrue(ExampleHost.await(() -> requestsSince(beforeDownload).toString().contains("{getSaveWallApkStatusUrl}")
				&& requestsSince(beforeDownload).toString().contains("{getAdClickUrl}?")));
		// A second tap only shows a toast. DownloadManager still holds one request.
		detail.bottomDownloadButton.performClick();
		assertEquals("正在为您下载应用Demo Weather", ShadowToast.getTextOfLatestToast());
		DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());

		// only the screen's own download completes it
		shadowOf(shadowOf(dm).getRequest(detail.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// An id other than this screen's own must leave the state at "doing".
		detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.downloadId + 7));
		ExampleHost.await(() -> true);
		assertEquals("doing", detail.prefs.getString("Demo Weather", ""));
		detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.downloadId));
		assertTrue(ExampleHost.await(() -> detail.prefs.getString("Demo Weather", "").startsWith("content://")));

		((ViewGroup) detail.getWindow().getDecorView().findViewById(9)).getChildAt(0).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void feedbackOpensWithTheListAndSendsTheMessage() {
		Activity host = ExampleHost.prepare();
		MainActivity wall = openLoadedWall(host);
		find(wall.getWindow().getDecorView(), " 用户反馈").performClick();
		Intent intent = shadowOf(wall).getNextStartedActivity();
		assertEquals("RecommonWall", intent.getStringExtra("type"));
		assertEquals(3, ((List<?>) intent.getSerializableExtra("list")).size());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		List<EditText> fields = new ArrayList<>();
		// Fields are filled in layout order.
		collect(feedback.getWindow().getDecorView(), fields);
		fields.get(0).setText("It stops.");
		fields.get(1).setText("user@example.com");
		fields.get(2).setText("123");
		int sent = StubServer.requests().size();
		find(feedback.getWindow().getDecorView(), "提交反馈").performClick();
		assertTrue(ExampleHost.await(() -> requestsSince(sent).contains("POST /api/v2/PointWall/Feedback?hack=1")));
	}

	@Test
	public void anImageReachesEveryViewAskingForItAndACutShortOneIsNotCached() throws Exception {
		Activity host = ExampleHost.prepare();
		ImageLoader loader = new ImageLoader();
		Drawable none = new ColorDrawable(Color.GRAY);
		// A unique query string makes both URLs new, so neither image comes from an earlier cached
		// copy.
		String fresh = "?n=" + System.nanoTime();
		// the loader is still busy with the first image when two views ask for the second one
		ImageView busy = new ImageView(host), first = new ImageView(host), second = new ImageView(host);
		loader.displayImage(busy, StubServer.baseUrl() + "img/1.png" + fresh, none);
		loader.displayImage(first, StubServer.baseUrl() + "img/2.png" + fresh, none);
		loader.displayImage(second, StubServer.baseUrl() + "img/2.png" + fresh, none);
		assertTrue(ExampleHost.await(() -> first.getDrawable() instanceof BitmapDrawable
				&& second.getDrawable() instanceof BitmapDrawable));

		// a server that sends a piece of the image and then ends the connection
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] image = Files.readAllBytes(Paths.get("stubs/server/data/img/2.png"));
		// Any free loopback port, with a backlog of one.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Skips the request headers up to the blank line.
					while (!request.readLine().isEmpty()) {
					}
					OutputStream out = socket.getOutputStream();
					// Announces a chunk of the full length, sends only half of it and closes, so
					// the body ends early.
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n"
							+ Integer.toHexString(image.length) + "\r\n").getBytes());
					out.write(image, 0, image.length / 2);
					out.flush();
				} catch (IOException e) {
				}
			}).start();
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/img/2.png";
			// A truncated download yields null and leaves no file under prirenia/ on external
			// storage.
			assertNull(BitmapDownloader.downloadAndCache(url));
			assertFalse(new File(Environment.getExternalStorageDirectory(), "prirenia/" + BitmapDownloader.fileNameFromUrl(url)).exists());
		}
	}

	/**
	 * Adds every EditText under root, depth first, in layout order.
	 */
	static void collect(View root, List<EditText> fields) {
		if (root instanceof EditText) {
			fields.add((EditText) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), fields);
			}
		}
	}
}
