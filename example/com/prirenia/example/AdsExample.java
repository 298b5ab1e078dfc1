package com.prirenia.example;

import android.app.Activity;

/**
 * The example's calls to banner, full-screen, spot, the JavaScript bridge and the in-app browser.
 */
class AdsExample {
    static void run(Activity host) throws Exception {
    }
}
