package com.prirenia.example;

import android.app.Activity;

/**
 * The example's calls to the recommend wall.
 */
class RecommendExample {
    static void run(Activity host) throws Exception {
    }
}
