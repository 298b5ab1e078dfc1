/*
 * Shows a paged wall of recommended ads with a title bar, a loading row, a hidden retry row, a
 * pull-to-refresh list and footers, all built in code. requestAds builds the device request data
 * for the current pageIndex and either starts AdListLoadTask or, when that data is empty, asks
 * AddressLocator for a location and sets awaitingLocation. MainHandlerCallback receives the
 * results on the handler, then calls showAdList and showListState. Page 1 replaces the list and
 * builds a new adapter; later pages append to adList and notify the existing adapter.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.api.ApiUrls;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InfoConfig;
import com.prirenia.util.network.NetworkChecker;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.AdListAdapter;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	private LinearLayout rootLayout;

	LinearLayout loadingLayout;
	LinearLayout retryLayout;
	private LinearLayout footerLayout;
	private LinearLayout listFooter;

	private RelativeLayout titleBar;

	private Button refreshButton;
	private Button wifiSettingsButton;
	/**
	 * Accumulates ads across pages in display order; AdItemClickListener maps row positions into
	 * it, so the order must match the list.
	 */
	List<AdCreative> adList = new ArrayList<AdCreative>();
	/**
	 * Display height in pixels, read once in onCreate; showAdList compares the estimated list
	 * height with it.
	 */
	private int screenHeight;

	/**
	 * Page number sent with each request, starting at 1; 1 means replace the list and higher
	 * values append. LoadMoreTask increments it and ReloadDelayTask resets it.
	 */
	int pageIndex = 1;

	RefreshListView listView;
	AdListAdapter adapter;

	/**
	 * Latest page response as set by MainHandlerCallback, which checks it for null before showing
	 * the list.
	 */
	AdCreativeList adCreativeList = null;

	/**
	 * Request data for the current page; when it comes back empty, requestAds waits for a location
	 * before requesting.
	 */
	String phoneInfo = "";
	/**
	 * True while a location lookup is pending; MainHandlerCallback drops location message 1001
	 * unless it is set.
	 */
	boolean awaitingLocation = false;
	/**
	 * Created while the activity is built on the main thread, so task results and location replies
	 * are handled on that thread.
	 */
	Handler handler = new Handler(new MainHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it precedes building and attaching the
		// layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		initViews();
		setContentView(rootLayout);
		// Records SD card state in InfoConfig before the first request starts.
		InfoConfig.sdCardAvailable = BitmapDownloader.isSdCardMounted();
		requestAds();
	}

	private void initViews() {
		
		rootLayout = LayoutFactory.createVerticalLayout(getApplicationContext());
		titleBar = LayoutFactory.createTitleBar(getApplicationContext());
		// title bar components
		ImageView backButton = LayoutFactory.createBackButton(getApplicationContext());
		// Ids 1 and 2 anchor the RelativeLayout rules: the divider sits right of view 1 and the
		// title right of view 2.
		backButton.setId(1);
		backButton.setOnClickListener(new ExitClickListener(this));
		RelativeLayout.LayoutParams leftIconParams = LayoutFactory.createLeftIconParams(getApplicationContext());
		titleBar.addView(backButton, leftIconParams);

		View divider = LayoutFactory.createDividerView(getApplicationContext());
		divider.setId(2);
		RelativeLayout.LayoutParams dividerParams = LayoutFactory.createParamsRightOf(getApplicationContext(), 1);
		titleBar.addView(divider, dividerParams);
		
		TextView titleView = LayoutFactory.createTextView(getApplicationContext());
		RelativeLayout.LayoutParams titleParams = LayoutFactory.createWrapParamsRightOf(2);
		titleView.setText("应用推荐");
		titleBar.addView(titleView, titleParams);

		rootLayout.addView(titleBar);
		loadingLayout = LayoutFactory.createLoadingRow(getApplicationContext());
		rootLayout.addView(loadingLayout);
				
		retryLayout = LayoutFactory.createHiddenRow(getApplicationContext());
		refreshButton = LayoutFactory.createButton(getApplicationContext(), "点击刷新");
		refreshButton.setOnClickListener(new RetryLoadClickListener(this));
		wifiSettingsButton = LayoutFactory.createButton(getApplicationContext(), "设置网络");
		wifiSettingsButton.setOnClickListener(new MainWifiSettingsListener(this));

		// Both retry buttons share this params object, 50 dp converted to pixels for the height.
		RelativeLayout.LayoutParams buttonParams = LayoutFactory.createLayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(getApplicationContext(), 50));
		retryLayout.addView(refreshButton, buttonParams);
		retryLayout.addView(wifiSettingsButton, buttonParams);
		rootLayout.addView(retryLayout);
				
		listView = LayoutFactory.createListView(getApplicationContext());
		// This first footer belongs to the list; showAdList may remove it.
		listFooter = createFooter();
		listView.addFooterView(listFooter);
		// Second footer, placed under the list in a full-size frame.
		footerLayout = createFooter();
		FrameLayout footerWrapper = new FrameLayout(this);
		footerWrapper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		footerWrapper.addView(footerLayout);
		rootLayout.addView(listView, LayoutFactory.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rootLayout.addView(footerWrapper);
	}

	/**
	 * Expects adCreativeList to hold a non-empty ad list, which MainHandlerCallback checks before
	 * calling it.
	 */
	final void showAdList(){
		if (pageIndex == 1) {
			// Clearing first makes a page-1 reload replace the shown ads instead of appending
			// duplicates.
			adList.clear();
			adList.addAll(adCreativeList.getAdCreativeList());
			adapter = new AdListAdapter(this,
					adList, phoneInfo, adCreativeList.getDId());
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			if(adapter==null){
				return;
			}
			// Estimates the list height from the first row: 8 rows of 120 px give 960 px, and with
			// a 1280 px screen and a 100 px title bar 960 is below 1180, so the list footer is
			// removed.
			View listItem = adapter.getView(0, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
			listItem.measure(0, 0);
			int listItemHeight = listItem.getMeasuredHeight();
			LogUtil.log("高度：" + adapter.getCount()*listItemHeight + "," + (screenHeight - titleBar.getHeight()));
			// drop the footer when the items do not fill the screen
			if (adapter.getCount()*listItemHeight< screenHeight - titleBar.getHeight()) {
				// Nothing here adds the footer back, so once removed it stays off for later pages.
				listView.removeFooterView(listFooter);
			}
		} else {
			adList.addAll(adCreativeList.getAdCreativeList());
			// Later pages rely on the adapter built for page 1 and only ask it to redraw with the
			// appended ads.
			adapter.notifyDataSetChanged();
		}
		
		// Reattached after every page; each call replaces the previous listener on the list.
		listView.setOnItemClickListener(new AdItemClickListener(this));
		listView.setOnRefreshListener(new PullRefreshListener(this));
		
		LogUtil.log("listview高度：" + listView.getHeight() + ",height:" + screenHeight);
	}

	/**
	 * true hides the loading and retry rows and shows the list; false hides loading and shows the
	 * retry row, leaving the list's visibility as it was.
	 */
	final void showListState(boolean success) {
		if (success) {
			loadingLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// An empty first page leaves no adapter.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			loadingLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the main thread since it changes views and starts tasks. With no network it shows
	 * the retry row at once; otherwise it builds the request for pageIndex and defers it when that
	 * data is null or empty.
	 */
	final void requestAds() {
		if (!NetworkChecker.isNetworkAvailable(this)) {
			showListState(false);
			return;
		}
		// Rebuilt on every call so the page number in the request follows pageIndex.
		phoneInfo = DeviceInfo.buildRequestData(this, "", 5, pageIndex);
		if (phoneInfo == null || phoneInfo.length() == 0) {
			// AddressLocator replies through handler, and the flag makes MainHandlerCallback
			// accept that reply and call back here.
			new AddressLocator(this, handler).locate();
			awaitingLocation = true;
		} else {
			AdListLoadTask adListTask = new AdListLoadTask(this, AdCreativeList.class, "POST");
			LogUtil.log(phoneInfo);
			// Passes phoneInfo and the recommend-wall URL with a millisecond ts parameter, which
			// makes each request URL distinct.
			adListTask.execute(phoneInfo,
					new ApiUrls(false).getRecommendWallUrl() + "?ts="
							+ System.currentTimeMillis());
			// Cleared so a late location reply no longer starts another request.
			awaitingLocation = false;
		}
	}

	/**
	 * Builds a horizontal footer with a logo on the left and a right-aligned group holding a
	 * feedback icon and label. It writes the footerLayout field while building, so after the first
	 * call in initViews that field points at listFooter until the second call replaces it.
	 */
	private LinearLayout createFooter() {
		footerLayout = new LinearLayout(this);
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setGravity(Gravity.CENTER_VERTICAL);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.RelativeLayout.LayoutParams footerParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These rules only take effect if the parent is a RelativeLayout.
		footerParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		footerLayout.addView(layout1, footerParams1);
		ImageView logoIcon = new ImageView(this);
		android.widget.RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(getApplicationContext(), 80),
				DensityUtil.dpToPx(getApplicationContext(), 20));
		logoIcon.setLayoutParams(imageParams);
		logoIcon.setImageDrawable(AssetDrawables.loadAssetDrawable(this,
				"logo.png"));
		// These padding values are raw pixels, unlike the dp-converted sizes around them.
		logoIcon.setPadding(5, 0, 0, 5);
		layout1.addView(logoIcon);

		LinearLayout layout2 = new LinearLayout(this);
		layout2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setPadding(0, 0, 10, 0);
		android.widget.RelativeLayout.LayoutParams footerParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx(getApplicationContext(), 25));
		footerParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		footerLayout.addView(layout2, footerParams2);

		ImageView instructionsIcon = new ImageView(this);
		instructionsIcon.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		instructionsIcon.setImageDrawable(AssetDrawables.loadAssetDrawable(
				this, "instructions.png"));
		TextView instructionsText = new TextView(this);
		instructionsText.setText(" 赚取说明  |  ");
		instructionsText.setTextSize(14);
		LinearLayout.LayoutParams instructionParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(getApplicationContext(), 60),
				DensityUtil.dpToPx(getApplicationContext(), 20));
		instructionParams.gravity = Gravity.CENTER_VERTICAL;

		ImageView feedBackIcon = new ImageView(this);
		feedBackIcon.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		feedBackIcon.setImageDrawable(AssetDrawables.loadAssetDrawable(this,
				"feedback.png"));
		feedBackIcon.setPadding(
				DensityUtil.dpToPx(getApplicationContext(), 3), 0, 0, 0);
		layout2.addView(feedBackIcon);

		TextView feedbackText = new TextView(this);
		feedbackText.setText(" 用户反馈");
		feedbackText.setTextSize(14);
		feedbackText.setFocusable(true);
		// Only the text label opens feedback; the icon beside it has no click listener.
		feedbackText.setOnClickListener(new FeedbackClickListener(this));
		LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(getApplicationContext(), 60),
				DensityUtil.dpToPx(getApplicationContext(), 20));
		tvParams2.gravity = Gravity.CENTER_VERTICAL;
		layout2.addView(feedbackText, tvParams2);
		footerLayout.setPadding(0, 0, 0, 0);
		footerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		return footerLayout;
	}
}
