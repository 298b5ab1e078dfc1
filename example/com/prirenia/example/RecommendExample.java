package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prirenia.startmanager.RecommendManager;
import com.prirenia.stub.StubServer;
import com.prirenia.view.RecyclingImageView;
import com.prirenia.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The example's calls to the recommend wall: RecommendManager.openRecommend and each job on its
 * list, detail and feedback screens, printing what each showed.
 */
class RecommendExample {
    static void run(Activity host) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();

        // The list, as openRecommend opens it.
        Activity wall = open(host);
        RefreshListView list = all(wall.getWindow().getDecorView(), RefreshListView.class).get(0);
        ExampleHost.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && apps(list).getCount() > 0
                && rows(list).size() == apps(list).getCount() && iconsShown(list));
        System.out.println("recommend wall: openRecommend opened " + wall.getClass().getSimpleName() + ", list of "
                + apps(list).getCount() + " apps:");
        for (View row : rows(list)) {
            System.out.println("  " + texts(row) + ", icon " + image(all(row, RecyclingImageView.class).get(0)));
        }

        // Pull to refresh, then load more (page 2).
        int sent = StubServer.requests().size();
        ListAdapter before = apps(list);
        pull(list);
        ExampleHost.await(() -> apps(list) != before);
        System.out.println("pull refresh: " + newRequests(sent) + " -> " + apps(list).getCount() + " apps");
        int sent2 = StubServer.requests().size();
        list.setSelection(list.getCount() - 1);
        ExampleHost.await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ExampleHost.await(() -> apps(list).getCount() == 6);
        System.out.println("load more: " + newRequests(sent2) + " -> " + apps(list).getCount() + " apps");
        list.setSelection(0);

        // Offline: the retry row, its retry and Wi-Fi settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = open(host);
        View retryRow = (View) text(offline, "点击刷新").getParent();
        System.out.println("offline: retry row " + (retryRow.isShown() ? "shown " : "hidden ") + texts(retryRow));
        text(offline, "点击刷新").performClick();
        System.out.println("  点击刷新 while offline: retry row " + (retryRow.isShown() ? "shown again" : "hidden"));
        text(offline, "设置网络").performClick();
        System.out.println("  设置网络 opened " + shadowOf(offline).getNextStartedActivity().getAction());
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.finish();

        // A row's download, then the download-complete receiver.
        ExampleHost.await(() -> rows(list).size() >= 2);
        View row = rows(list).get(0);
        String title = texts(row).get(0);
        int sent3 = StubServer.requests().size();
        text(row, "下载").performClick();
        long id = lastDownload(host, "download \"" + title + "\": DownloadManager request");
        System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        ExampleHost.await(() -> newRequests(sent3).size() >= 3);
        System.out.println("  the stand-in received " + newRequests(sent3));
        shadowOf(downloads(host).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ExampleHost.await(() -> !"First".equals(prefs(host).getString(title, "First")));
        System.out.println("download complete: recorded " + title + " = " + prefs(host).getString(title, "First")
                + ", toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        text(rows(list).get(0), "下载").performClick();
        Intent install = shadowOf(wall).getNextStartedActivity();
        System.out.println("  下载 again opens " + install.getAction() + " " + install.getData() + " " + install.getType());

        // The package-added receiver flips the row to 试玩, which launches the app.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.notes";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(host.getPackageManager()).installPackage(installed);
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.notes")));
        ExampleHost.await(() -> text(rows(list).get(0), "试玩") != null);
        System.out.println("package added com.demo.notes: row shows " + texts(rows(list).get(0)));
        text(rows(list).get(0), "试玩").performClick();
        System.out.println("  试玩 started " + shadowOf(wall).getNextStartedActivity().getComponent().flattenToShortString());

        // The detail screen of the second app: images, expand toggle, download, back.
        View second = rows(list).get(1);
        list.performItemClick(second, list.getPositionForView(second), 0);
        Intent detailIntent = shadowOf(wall).getNextStartedActivity();
        int sent4 = StubServer.requests().size();
        Activity detail = Robolectric.buildActivity(com.prirenia.wall.DetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        ExampleHost.await(() -> imagesShown(root) == 4);
        System.out.println("detail screen (extras " + new java.util.TreeSet<>(detailIntent.getExtras().keySet()) + "): the stand-in received "
                + newRequests(sent4));
        System.out.println("  shows " + texts(root).subList(0, 4));
        for (ImageView image : all(root, ImageView.class)) {
            if (String.valueOf(image.getTag()).contains("img/")) {
                System.out.println("  image " + image(image));
            }
        }
        for (int i = 0; i < 2; i++) {
            TextView toggle = all(root, TextView.class).stream().filter(t -> t.getText().toString().matches("展开|收起")).findFirst().get();
            String label = toggle.getText().toString();
            toggle.performClick();
            System.out.println("  " + label + " -> button " + toggle.getText() + ", description max lines "
                    + ((TextView) all(root, TextView.class).stream().filter(t -> t.getId() == 18).findFirst().get()).getMaxLines());
        }
        int sent5 = StubServer.requests().size();
        text(detail, "下载").performClick();
        lastDownload(host, "  下载: DownloadManager request");
        ExampleHost.await(() -> newRequests(sent5).size() >= 2);
        System.out.println("  the stand-in received " + newRequests(sent5));
        text(detail, "下载").performClick();
        System.out.println("  下载 again: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        all(root, ImageView.class).get(0).performClick();
        System.out.println("  back icon: detail screen " + (detail.isFinishing() ? "closed" : "still open"));

        // Feedback from the list's footer.
        text(wall, " 用户反馈").performClick();
        Intent feedbackIntent = shadowOf(wall).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(com.prirenia.wall.point.FeedbackActivity.class, feedbackIntent).setup().get();
        List<EditText> fields = all(feedback.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("Demo Chess closes when a game ends.");
        fields.get(1).setText("user@example.com");
        fields.get(2).setText("12345");
        int sent6 = StubServer.requests().size();
        text(feedback, "提交反馈").performClick();
        ExampleHost.await(() -> newRequests(sent6).size() >= 1);
        System.out.println("feedback: opened " + feedback.getClass().getSimpleName() + " with type "
                + feedbackIntent.getStringExtra("type") + " and " + ((List<?>) feedbackIntent.getSerializableExtra("list")).size()
                + " apps; 提交反馈 sent " + newRequests(sent6));

        // Leaves the host as it found it for the other examples.
        feedback.finish();
        wall.finish();
        prefs(host).edit().clear().commit();
        shadowOf(host.getPackageManager()).removePackage("com.demo.notes");
    }

    static android.content.SharedPreferences prefs(Activity host) {
        return host.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    static ShadowDownloadManager downloads(Activity host) {
        return shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Prints the last DownloadManager request and returns its id. */
    static long lastDownload(Activity host, String label) {
        android.database.Cursor c = ((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        long id = -1;
        String request = "";
        while (c.moveToNext()) {
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            request = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)).replace(StubServer.baseUrl(), "")
                    + " titled " + c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
        }
        c.close();
        System.out.println(label + " " + request);
        return id;
    }

    static int imagesShown(View root) {
        int shown = 0;
        for (ImageView image : all(root, ImageView.class)) {
            if (image(image).contains("64x64")) {
                shown++;
            }
        }
        return shown;
    }

    static Activity open(Activity host) {
        RecommendManager.openRecommend(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(com.prirenia.wall.MainActivity.class, intent).setup().get();
    }

    static ListAdapter apps(RefreshListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The list's app rows on screen. */
    static List<View> rows(RefreshListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!all(list.getChildAt(i), RecyclingImageView.class).isEmpty()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static boolean iconsShown(RefreshListView list) {
        for (View row : rows(list)) {
            if (!image(all(row, RecyclingImageView.class).get(0)).contains("64x64")) {
                return false;
            }
        }
        return true;
    }

    static String image(ImageView view) {
        Drawable d = view.getDrawable();
        String url = String.valueOf(view.getTag()).replace(StubServer.baseUrl(), "");
        return url + " " + (d instanceof BitmapDrawable
                ? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight() : "none");
    }

    static void pull(RefreshListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    static List<String> newRequests(int from) {
        List<String> all = StubServer.requests();
        List<String> paths = new ArrayList<>();
        for (String r : all.subList(from, all.size())) {
            paths.add(r.replaceAll("\\?ts=\\d+", ""));
        }
        return paths;
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    static TextView text(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }
}
