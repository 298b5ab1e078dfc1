package com.prirenia.example;

import android.app.Activity;

/**
 * The example's calls to the floating search window and the search screen.
 */
class SearchExample {
    static void run(Activity host) throws Exception {
    }
}
