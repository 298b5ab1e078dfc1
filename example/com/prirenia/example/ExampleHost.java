package com.prirenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;

import com.prirenia.stub.StubServer;
import com.prirenia.util.information.DeviceInfoProvider;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example host app, run under Robolectric: mvn -B test -Dtest=ExampleHost
 * It starts the stand-in server, points the SDK at it, gives the SDK its app key, opens a host
 * Activity and calls each of the SDK's public entry points, printing what each gave back or showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    public static final String APP_KEY = "demo-app-key";

    /** The host's own screen: a vertical layout that the host's views (the banner) go into. */
    public static class HostActivity extends Activity {
        public LinearLayout layout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout);
        }
    }

    /** Starts the stand-in, sets both settings and the app key, and opens the host Activity. */
    public static HostActivity prepare() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(DeviceInfoProvider.APP_KEY, APP_KEY);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; returns whether it held. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    @Test
    public void run() throws Exception {
        HostActivity host = prepare();
        System.out.println("stand-in server at " + StubServer.baseUrl());
        AdsExample.run(host);
        RecommendExample.run(host);
        PointsExample.run(host);
        SearchExample.run(host);
    }
}
