package com.prirenia.wall.point;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The points wall tests' helpers: they find and read the screens' views and the stand-in's requests. */
class Screens {
    /** Requests the stand-in got whose line contains the text. */
    static int count(String text) {
        // A substring match, so a getter name in braces counts requests of any method and path
        // tail.
        int n = 0;
        for (String line : StubServer.requests()) {
            n += line.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** The list's pull header. */
    static View header(ListView list) {
        // Position 0 of a wrapped adapter is the pull header, not an ad row.
        return list.getAdapter().getView(0, null, list);
    }

    /** Lets 100 ms pass on the main looper, so the screen is laid out and drawn. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags the list's pull header down by 600 px and lets go. */
    static void pull(View list) {
        // All three events share one down time. The finger moves 600 px down from y 0 and lifts
        // there.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The rows of the list's own adapter (without the pull header and the footers). */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping leaves out the pull header and footers. A list with no adapter counts 0.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Fills the feedback form's fields (content, email, QQ) in screen order. */
    static void fill(Activity activity, String... values) {
        int field = 0;
        // Values go to EditTexts in tree order. Fewer values than fields throws out of bounds, and
        // extra values are ignored.
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof EditText) {
                ((TextView) view).setText(values[field++]);
            }
        }
    }

    /** The first shown TextView whose text contains the given text (exact when it is a label), or null. */
    static TextView find(Activity activity, String text) {
        TextView contains = null;
        // An exact match wins even when it comes later. Otherwise the first view containing the
        // text is returned. Hidden views and list rows are never searched.
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView) {
                String shown = ((TextView) view).getText().toString();
                if (shown.equals(text)) {
                    return (TextView) view;
                }
                if (contains == null && shown.contains(text)) {
                    contains = (TextView) view;
                }
            }
        }
        return contains;
    }

    /** The texts shown in a view and its visible children. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(root)) {
            // Texts are trimmed, and blank ones are skipped.
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
        }
        return texts;
    }

    /** The view and its visible children (not looking into lists). */
    private static List<View> views(View root) {
        List<View> views = new ArrayList<View>();
        // A view that is not VISIBLE hides its whole subtree.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return views;
        }
        views.add(root);
        // A ListView root is kept, but its rows are not walked. Read rows through the adapter
        // instead.
        if (root instanceof ViewGroup && !(root instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}
