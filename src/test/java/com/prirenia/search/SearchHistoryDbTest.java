package com.prirenia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDbTest {
    private final SearchHistoryDb db = new SearchHistoryDb(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.closeDatabase();
    }

    /**
     * Reduces rows to their search text, in order, so lists can be compared directly.
     */
    static List<String> words(List<SearchHistory> items) {
        List<String> words = new ArrayList<>();
        for (SearchHistory item : items) {
            words.add(item.getSearchInfo());
        }
        return words;
    }

    @Test
    public void recentSearchesDropRepeatsAndGiveTheNewestEightPastEight() {
        db.saveSearch("alpha", 1);
        db.saveSearch("beta", 1);
        // A repeat that differs only in case is dropped. The entry keeps its first spelling and
        // its place, newest first.
        db.saveSearch("ALPHA", 0);
        assertEquals(Arrays.asList("beta", "alpha"), words(db.getRecentSearches()));

        // Eight newer saves push beta and alpha out: only the eight newest remain.
        for (int i = 1; i <= 8; i++) {
            db.saveSearch("w" + i, 1);
        }
        assertEquals(Arrays.asList("w8", "w7", "w6", "w5", "w4", "w3", "w2", "w1"), words(db.getRecentSearches()));
    }

    @Test
    public void clearingDeletesUploadedSearchesAndHidesTheOnesStillToUpload() {
        db.saveSearch("sent", 1);
        db.saveSearch("unsent", 0);
        // Clearing hides every row from the recent list. Rows not yet uploaded stay readable
        // through getNewSearches until markSearchesUploaded.
        db.cleanSearchHistory();

        assertTrue(db.getRecentSearches().isEmpty());
        assertEquals(Arrays.asList("unsent"), words(db.getNewSearches()));
        db.markSearchesUploaded();
        assertTrue(db.getNewSearches().isEmpty());
    }
}
