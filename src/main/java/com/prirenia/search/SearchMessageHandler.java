/*
 * Handler callback that applies results posted to SearchResult's handler, on that handler's
 * thread. Each msg.what selects one job: show autocomplete items, clear or show stored history,
 * report a failed request, show fresh or stored recommendations, or record a search as uploaded or
 * not. It reads and writes SearchResult's fields directly. New recommendations are also saved in
 * dataStore, so they can be shown later without the network.
 */
package com.prirenia.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

class SearchMessageHandler implements Handler.Callback {
	final SearchResult searchResult;

	SearchMessageHandler(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public boolean handleMessage(Message msg) {
		SearchHistoryAdapter adapter;
		switch (msg.what) {
		// msg.obj must be a List the adapter accepts; the cast is unchecked. showHistory is
		// cleared because the list now holds suggestions, not history.
		case SearchResult.MSG_AUTO_SEARCH_OK:
			searchResult.autoSearchItems = (List) msg.obj;
			adapter = new SearchHistoryAdapter(searchResult.getApplicationContext(),
					searchResult.autoSearchItems);
			searchResult.autoSearchListView.setAdapter(adapter);
			searchResult.showHistory = false;
			break;
		// Only the stored history is deleted; the list and its view are not refreshed here.
		case SearchResult.MSG_CLEAR_HISTORY:
			searchResult.dataStore.cleanSearchHistory();
			break;
		case SearchResult.MSG_SHOW_HISTORY:
			searchResult.historyList = searchResult.dataStore.getRecentSearches();

			adapter = new SearchHistoryAdapter(searchResult.getApplicationContext(), searchResult.historyList);
			searchResult.historyListView.setAdapter(adapter);

			searchResult.recommendContainer.setVisibility(View.VISIBLE);
			// Each history row gets 80 pixels plus 10 in total, e.g. 3 entries give a height of
			// 250.
			searchResult.historyListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					searchResult.historyList.size() * 80 + 10));
			break;
		// A failed network request only shows a short toast.
		case 1005:
			Toast.makeText(searchResult.getApplicationContext(), "请求网络数据失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1006:
			searchResult.recommendList = (List) msg.obj;

			RecommendAdapter recommendAdapter = new RecommendAdapter(searchResult.getApplicationContext(),
					searchResult.recommendList);
			// Two items share a row, so the height is (size+1)/2 rows of 70 plus 20; an odd count
			// gets its last row too.
			searchResult.hotGridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					(searchResult.recommendList.size() + 1) / 2 * 70 + 20));
			searchResult.hotGridView.setAdapter(recommendAdapter);

			// Stored recommendations are replaced, not merged, so MSG_SHOW_STORED_RECOMMENDS later
			// shows this latest list.
			searchResult.dataStore.clearRecommends();
			searchResult.dataStore.saveRecommends(searchResult.recommendList);
			break;
		case 1007:
			// msg.obj is the keyword that was uploaded; case 1008 stores it with 0 (not uploaded).
			searchResult.dataStore.saveSearch((String) msg.obj, 1);
			break;
		case 1008:
			searchResult.dataStore.saveSearch((String) msg.obj, 0);
			break;
		// Shows the recommendations saved by case 1006 without a network call, using the same
		// height rule.
		case SearchResult.MSG_SHOW_STORED_RECOMMENDS:
			searchResult.recommendList = searchResult.dataStore.getRecommends();
			RecommendAdapter storedAdapter = new RecommendAdapter(searchResult.getApplicationContext(),
					searchResult.recommendList);
			searchResult.hotGridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					(searchResult.recommendList.size() + 1) / 2 * 70 + 20));
			searchResult.hotGridView.setAdapter(storedAdapter);
			break;
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
