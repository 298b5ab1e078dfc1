package com.prirenia.util.network;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Downloads APKs through the system DownloadManager and opens the installer on a finished one.
 */
public class DownloadHelper {
    private final Context context;
    private final DownloadManager manager;

    private DownloadHelper(Context context) {
        this.context = context;
        this.manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * There is no shared instance: each call builds a new helper around the given context.
     */
    public static DownloadHelper getInstance(Context context) {
        return new DownloadHelper(context);
    }

    /** Starts the download and returns its DownloadManager id. */
    public long enqueue(String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Marks the file with the APK type, the same type openDownloaded gives the installer
        // intent.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // With no title, the notification falls back to DownloadManager's own default.
        if (title != null) {
            request.setTitle(title);
        }
        return manager.enqueue(request);
    }

    public void download(String url) {
        enqueue(url, null);
    }

    /** The content uri of a finished download, or null while it isn't finished. */
    public String getDownloadUri(long id) {
        // This is null until DownloadManager reports the download as finished.
        Uri uri = manager.getUriForDownloadedFile(id);
        return uri == null ? null : uri.toString();
    }

    /** Opens the package installer on a finished download's uri. */
    public void openDownloaded(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uri), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Bytes as megabytes with two decimals, e.g. "1.50M". */
    public static String formatSize(float bytes) {
        // For example, 1572864 bytes / 1024 / 1024 = 1.5, giving "1.50M". Locale.US keeps the dot
        // as the decimal separator on every device.
        return String.format(java.util.Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }
}
