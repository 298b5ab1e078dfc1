package com.prirenia.search;

import static com.prirenia.search.SearchHistoryDbTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.prirenia.beans.RestApiResult;
import com.prirenia.example.ExampleHost;
import com.prirenia.stub.StubServer;
import com.prirenia.util.information.InfoConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    /**
     * Every screen a test opens is kept here, including extra ones opened mid-test, so all of them
     * are paused, stopped and destroyed afterwards.
     */
    private static final List<ActivityController<SearchResult>> opened = new ArrayList<>();
    private SearchResult sr;

    @Before
    public void openSearchScreen() {
        ExampleHost.prepare();
        sr = open(new Intent());
    }

    @After
    public void closeSearchScreens() {
        for (ActivityController<SearchResult> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    private static SearchResult open(Intent intent) {
        opened.add(Robolectric.buildActivity(SearchResult.class, intent).setup());
        SearchResult screen = opened.get(opened.size() - 1).get();
        // A screen counts as ready once hot words are loaded or a result page is shown.
        assertTrue(ExampleHost.await(() -> screen.recommendList != null || screen.webContainer.getVisibility() == View.VISIBLE));
        return screen;
    }

    private int logsReceived() {
        // Counts search-log posts the server has seen. Tests compare counts before and after
        // instead of using an absolute number.
        return (int) StubServer.requests().stream().filter(r -> r.startsWith("POST /api/v2/Search?ts=")).count();
    }

    private void search(String keyword) {
        sr.searchInput.setText(keyword);
        // Setting the text alone does not search; the IME search action submits it.
        sr.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theScreenShowsTheHotWordsFetchedWithTheConfiguredFromValue() {
        assertEquals("ch_" + ExampleHost.APP_KEY, InfoConfig.searchFrom);
        assertEquals(6, sr.hotGridView.getAdapter().getCount());
        assertEquals("weather", sr.recommendList.get(0).getWord());
        assertTrue(StubServer.requests().contains("POST /gen_json?b=1&from=ch_" + ExampleHost.APP_KEY));
    }

    @Test
    public void typingShowsTheSuggestionsForThePrefixAndATapSearchesOne() {
        sr.searchInput.setText("new");
        assertTrue(ExampleHost.await(() -> sr.autoSearchListView.getAdapter() != null));
        assertEquals(View.VISIBLE, sr.autoSearchListView.getVisibility());
        assertEquals(Arrays.asList("news", "news today"), words(sr.autoSearchItems));

        // Position 1 is the second suggestion, "news today". Its space becomes '+' in the page
        // URL.
        sr.autoSearchListView.performItemClick(null, 1, 1);
        assertTrue(shadowOf(sr.webView).getLastLoadedUrl().contains("word=news+today"));
        assertTrue(ExampleHost.await(() -> sr.dataStore.getRecentSearches().size() == 1));
    }

    @Test
    public void aSearchLoadsTheResultPageLogsItAndKeepsTheKeywordInTheHistory() {
        int logs = logsReceived();
        search("music charts");

        assertEquals(View.VISIBLE, sr.webContainer.getVisibility());
        // The URL is the search host plus "s?from=", the configured from value, the form-encoded
        // word, and uid as the md5 of the app key.
        assertEquals(InfoConfig.searchHost + "s?from=" + InfoConfig.searchFrom + "&word=music+charts&uid="
                + SearchResult.md5(ExampleHost.APP_KEY), shadowOf(sr.webView).getLastLoadedUrl());
        assertTrue(ExampleHost.await(() -> sr.dataStore.getRecentSearches().size() == 1));
        assertEquals(logs + 1, logsReceived());
        // A freshly opened screen reads the history the first screen saved.
        assertEquals(Arrays.asList("music charts"), words(open(new Intent()).historyList));
    }

    @Test
    public void theToolbarGoesBackForwardAndReloads() {
        ShadowWebView web = shadowOf(sr.webView);
        search("weather");
        // ShadowWebView records loads but keeps no history, so each page is pushed by hand to give
        // back and forward something to move between.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        search("news");
        web.pushEntryToHistory(web.getLastLoadedUrl());

        sr.goBackButton.performClick();
        assertTrue(sr.webView.getUrl().contains("word=weather"));
        sr.forwardButton.performClick();
        assertTrue(sr.webView.getUrl().contains("word=news"));
        sr.reloadButton.performClick();
        assertEquals(1, web.getReloadInvocations());
        assertTrue(ExampleHost.await(() -> sr.dataStore.getRecentSearches().size() == 2));
    }

    @Test
    public void clearingTheHistoryEmptiesTheListShown() {
        search("recipes");
        assertTrue(ExampleHost.await(() -> sr.dataStore.getRecentSearches().size() == 1));
        // Message 888 makes the screen refill historyList from storage.
        sr.handler.sendEmptyMessage(888);
        assertTrue(ExampleHost.await(() -> sr.historyList.size() == 1));

        sr.clearHistoryButton.performClick();
        assertTrue(ExampleHost.await(() -> sr.historyList.isEmpty()));
    }

    @Test
    public void anIntentSearchesItsKeywordAndOtherExtrasOpenTheHistory() {
        SearchResult searched = open(new Intent().putExtra("searchInfo", "football"));
        assertTrue(shadowOf(searched.webView).getLastLoadedUrl().contains("word=football"));
        assertTrue(ExampleHost.await(() -> searched.dataStore.getRecentSearches().size() == 1));

        // An intent without searchInfo loads no page and shows the hot words instead.
        SearchResult other = open(new Intent().putExtra("unrelated", 1));
        assertNull(shadowOf(other.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, other.recommendContainer.getVisibility());
    }

    @Test
    public void aBadHotWordsReplyKeepsTheStoredHotWords() {
        // A reply that is not JSON must leave the six stored hot words in place.
        sr.parseRecommentInfo("<html>busy</html>");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, sr.dataStore.getRecommends().size());
        assertEquals(6, sr.recommendList.size());
    }

    @Test
    public void anOddNumberOfHotWordsGivesTheGridItsLastRowAlsoWhenReloadedOffline() {
        // Message 1006 hands over five words. They take three rows, so the height is 3 * 70 + 20 =
        // 230.
        sr.handler.obtainMessage(1006, new ArrayList<>(sr.recommendList.subList(0, 5))).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3 * 70 + 20, sr.hotGridView.getLayoutParams().height);

        // Message 1314 reloads the words from storage. The stored five must give the same height.
        sr.handler.sendEmptyMessage(1314);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, sr.recommendList.size());
        assertEquals(3 * 70 + 20, sr.hotGridView.getLayoutParams().height);
    }

    @Test
    public void aLogThatCouldNotBeSentIsSentWhenTheNetworkComesBack() {
        sr.keyword = "football scores";
        // A failed upload result keeps the keyword as a search still to upload.
        new SearchLogUploadTask(sr, "POST").onPostExecute(new RestApiResult<String>("unreachable", new IOException()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("football scores"), words(sr.dataStore.getNewSearches()));

        int logs = logsReceived();
        // A connectivity broadcast sends the pending log once, empties the pending list and hides
        // the error bar.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ExampleHost.await(() -> sr.dataStore.getNewSearches().isEmpty()));
        assertEquals(logs + 1, logsReceived());
        assertEquals(View.GONE, sr.netErrorBar.getVisibility());
    }
}
