package com.prirenia.example;

import android.app.Activity;

/**
 * The example's calls to the points wall and PointsManager's calls.
 */
class PointsExample {
    static void run(Activity host) throws Exception {
    }
}
