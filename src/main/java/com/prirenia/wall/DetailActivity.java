/*
 * Shows the detail page of one ad. onCreate reads the AdCreative, the device-info JSON and the
 * click id from the launching intent, sends a display report, builds the whole view tree in code
 * and registers a receiver for DownloadManager completion broadcasts. The scroll view, the info
 * row and the bottom overlay start hidden; showContent later reveals either them, filled from the
 * AdCreative, or the error row with its refresh and network-settings buttons. startDownload keeps
 * a per-title state in the "config" SharedPreferences and reports the click and download status to
 * the ad server. When the ad's package is already installed, both action buttons get a try-play
 * style instead.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiUrls;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.WallApkStatus;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InstalledAppsHelper;
import com.prirenia.util.network.DownloadHelper;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.RoundRectDrawables;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad detail page.
 */
public class DetailActivity extends Activity {

	/** Wrapper layout. */
	private FrameLayout rootLayout = null;

	/** Scrollview containing the ad details. */
	ScrollView scrollView = null;

	/** Layout containing the progress bar. */
	LinearLayout loadingLayout = null;

	/** Layout containing the retry buttons. */
	LinearLayout errorLayout = null;

	/** Button to refresh the page. */
	private Button refreshButton = null;

	/** Button to start the network settings. */
	private Button settingsButton = null;


	/**
	 * Holds the title bar (id 9), the app info row (id 8) below it and the scroll view below that;
	 * the RelativeLayout rules in buildContentView refer to these numeric ids.
	 */
	private RelativeLayout topLayout;
	/** 应用信息栏 */
	private RelativeLayout adInfoLayout;
	/**
	 * Full-screen layer whose content sits at the bottom centre and holds the larger action
	 * button; it starts GONE and is shown by showContent(true).
	 */
	private RelativeLayout bottomOverlay;

	private View dividerView;
	private TextView titleView = null;

	/**
	 * Vertical column inside scrollView holding, in order, the spacer bar, a divider line, the
	 * screenshot strip, a thin divider, the description block and a 40dp blank view.
	 */
	private LinearLayout scrollContent;
	/** 返回按钮*/
	private ImageView backButton = null;
	/** 应用的推荐图片 */
	private ImageView thumbView = null;
	/** 应用简介*/
	private TextView summaryView;
	private TextView headerView = null;
	/** 应用描述 5行*/
	TextView descriptionView = null;
	/** 应用描述 展开收缩*/
	TextView expandButton = null;
	/** 应用截图*/
	private ImageView screenshot1 = null;
	private ImageView screenshot2 = null;
	private ImageView screenshot3 = null;
	/** 应用下载按钮 */
	TextView downloadButton;
	/**
	 * Larger action button in bottomOverlay; it follows the same installed or not-installed choice
	 * as downloadButton, but uses ReportClickListener in its try-play style.
	 */
	TextView bottomDownloadButton;
	private LinearLayout bottomBar;

	/**
	 * The three screenshot views in display order, so buildContentView can apply padding,
	 * placeholder and size to them in one loop.
	 */
	private List<ImageView> screenshots = null;

	/** This device's DisplayMetrics */
	private DisplayMetrics displayMetrics = null;

	/** This ad click Did. */
	String adDid = "";
	String clickReportDId = "";
	/** 手机信息 */
	String phoneInfo = "";

	/**
	 * Private "config" preferences. startDownload keeps one entry per ad title here: an absent key
	 * reads as "First", "doing" marks a started download, and any other value is passed to
	 * DownloadHelper.openDownloaded.
	 */
	SharedPreferences prefs;

	int expandClickCount;
	/**
	 * Set to the id returned by DownloadHelper.enqueue on the Gingerbread-or-later path; the
	 * helper.download path leaves it unchanged.
	 */
	long downloadId;

	int clickReportAttempts = 0;

	private PackageManager packageManager;
	/** My intent */
	private Intent intent = null;

	/** 应用详情*/
	AdCreative adCreative = null;

	/**
	 * Created while the activity object is constructed, so it is bound to that thread's Looper;
	 * its messages are handled by a DetailHandler given this activity.
	 */
	Handler handler = new Handler(new DetailHandler(this));

	/** 广播接收者*/
	BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);
	/** 图片加载 */
	private ImageLoader imageLoader;

	/**
	 * With show true, hides the loading and error rows, reveals the scroll view, info row and
	 * bottom overlay, then fills them through bindAdData. With show false, hides the loading row
	 * and scroll view and reveals the error row, leaving the info row and overlay as they were. It
	 * may only run after buildContentView, because bindAdData writes into views created there.
	 */
	final void showContent(final boolean show) {
		if (show) {
			scrollView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			adInfoLayout.setVisibility(View.VISIBLE);
			bottomOverlay.setVisibility(View.VISIBLE);
			bindAdData();
		}else {
			scrollView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, so this has to stay ahead of
		// setContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		prefs = getSharedPreferences("config",Activity.MODE_PRIVATE);

		// The metrics are read before buildLayout because the screenshot size is derived from the
		// screen width. readIntentExtras also runs first, because buildContentView checks
		// adCreative's package name.
		displayMetrics = getResources().getDisplayMetrics();
		readIntentExtras();
		buildLayout();
		setContentView(rootLayout);
		imageLoader = new ImageLoader();
		// Paired with the unregisterReceiver call in onDestroy.
		registerDownloadReceiver();
	}

	/**
	 * Registers the download-complete receiver.
	 */
	private void registerDownloadReceiver() {
		registerReceiver(downloadCompleteReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Constructs the interface elements.
	 */
	private void buildLayout() {
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Children of a FrameLayout draw in the order they are added. That puts the content and
		// bottom overlay at the bottom, the loading row above them and the error row on top.
		buildContentView();

		buildLoadingView();

		buildBottomButtons();

	}

	/**
	 * Constructs the bottom buttons, and their layout
	 */
	private void buildBottomButtons() {
		errorLayout = LayoutFactory.createHiddenRow(getApplicationContext());

		refreshButton = LayoutFactory.createButton(getApplicationContext(), "点击刷新");
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		settingsButton = LayoutFactory.createButton(getApplicationContext(),
				"设置网络");
		settingsButton.setOnClickListener(new DetailWifiSettingsListener(this));
		// The refresh and settings buttons share this one params object: wrap width and a 50dp
		// height converted to pixels.
		RelativeLayout.LayoutParams params = LayoutFactory.createLayoutParams(
				LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(getApplicationContext(), 50));
		errorLayout.addView(refreshButton, params);
		errorLayout.addView(settingsButton, params);
		rootLayout.addView(errorLayout);
	}

	/**
	 * Constructs the loading progress screen.
	 */
	private void buildLoadingView() {
		// Fills the screen with a centred spinner and text. It starts visible and is hidden only
		// through showContent.
		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setGravity(Gravity.CENTER);

		final ProgressBar progressBar = new ProgressBar(this);

		final TextView loadingText = new TextView(this);
		loadingText.setText("加载中...");

		loadingLayout.addView(progressBar);
		loadingLayout.addView(loadingText);
		rootLayout.addView(loadingLayout);

	}

	/**
	 * Reads the extras of the intent.
	 */
	private void readIntentExtras() {
		// Without an intent all extras keep their defaults, adCreative stays null and no display
		// report is sent.
		intent = this.getIntent();
		if (intent == null) 
			return;
		// 手机信息
		phoneInfo = intent.getStringExtra("PhoneInfo");
		// 广告点击流水号
		adDid = intent.getStringExtra("Did");
		// 详情页面所需要的数据
		adCreative = (AdCreative) intent
		.getSerializableExtra("RecommInfo");
		// uploadFlowData parses phoneInfo and uses adDid and adCreative, so it must come after
		// they are read; it sends one display report per onCreate.
		LogUtil.debug("接收上个页面的数据："+adCreative);
		// 后端统计数据
		uploadFlowData();
	}

	/**
	 *  内部填充数据
	 */
	private void bindAdData() {
		//一、应用名称
		titleView.setText(adCreative.getTitle());
		//二、应用推荐图
		if (adCreative.getImageList().size() > 3) {
			// The thumbnail uses the fourth image (index 3), and only when the list has more than
			// three entries; otherwise thumbView keeps whatever ViewFactory gave it.
			imageLoader.displayImage(thumbView, adCreative.getImageList().get(3).getUrl(), AssetDrawables.loadAssetDrawable(this,"ad_empty_photo.png"));
		}
		//三、应用简介
		summaryView.setText(adCreative.getSummary());
		//四、应用描述
		descriptionView.setText(adCreative.getDescription());
		//五，应用图片使用imageLoader加载
		try {
			// Each get runs in order inside the try. With only two images, screenshot1 and
			// screenshot2 load, get(2) throws and is caught, and screenshot3 keeps the placeholder
			// set in buildContentView.
			imageLoader.displayImage(screenshot1, adCreative.getImageList().get(0).getUrl(), AssetDrawables.loadAssetDrawable(this,"ad_empty_photo.png"));
			imageLoader.displayImage(screenshot2, adCreative.getImageList().get(1).getUrl(), AssetDrawables.loadAssetDrawable(this,"ad_empty_photo.png"));
			imageLoader.displayImage(screenshot3, adCreative.getImageList().get(2).getUrl(), AssetDrawables.loadAssetDrawable(this,"ad_empty_photo.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadCompleteReceiver != null) {
			// Undoes the registration made in onCreate, so the receiver stops getting broadcasts
			// once the page is gone.
			unregisterReceiver(downloadCompleteReceiver);
		}
		System.gc();
	}

	/**
	 * 构建详情页面
	 */
	@SuppressWarnings("deprecation")
	private void buildContentView() {
		// 应用详情根部局
		topLayout = LayoutFactory.createRelativeLayout(getApplicationContext());
		// 详情滚动根部局
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(getResources().getColor(
				android.R.color.background_light));
		LayoutParams scrollParams = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the scroll view below id 8, the info row, which itself sits below id 9, the title
		// bar. The ids set further down must stay in step with these rules.
		scrollParams.addRule(RelativeLayout.BELOW, 8);
		scrollView.setVisibility(View.GONE);
		scrollView.setVerticalScrollBarEnabled(false);
		// 滚动区层
		scrollContent = LayoutFactory.createVerticalLayout(getApplicationContext());

		// 1，顶部标题栏
		RelativeLayout titleLayout = LayoutFactory.createTitleBar(getApplicationContext());
		// 1 构造返回按钮
		titleLayout.setId(9);
		backButton = LayoutFactory.createBackButton(getApplicationContext());
		backButton.setId(10);
		backButton.setOnClickListener(new DetailFinishListener(this));
		RelativeLayout.LayoutParams backButtonParams = LayoutFactory
		.createLeftIconParams(getApplicationContext());
		titleLayout.addView(backButton, backButtonParams);

		// 3竖线
		View titleDivider = LayoutFactory.createDividerView(getApplicationContext());
		// The divider goes right of the back button (id 10), and the title goes right of this
		// divider (id 11).
		titleDivider.setId(11);
		titleLayout.addView(titleDivider,
				LayoutFactory.createParamsRightOf(getApplicationContext(), 10));

		// 2标题显示
		titleView = LayoutFactory.createTextView(getApplicationContext());
		RelativeLayout.LayoutParams titleParams = LayoutFactory
		.createWrapParamsRightOf(11);
		titleLayout.addView(titleView, titleParams);

		topLayout.addView(titleLayout);

		// 占位图片
		final Drawable emptyImageDrawable = AssetDrawables
		.loadAssetDrawable(this,"ad_empty_photo.png");

		// 7dp in pixels. It is reused as the vertical padding of the spacer bar and the info row,
		// and as the left padding of each screenshot.
		int padding = DensityUtil.dip2px(getApplicationContext(), 7);
		// 2，下载安装部分
		// 2-1,下载安装部分根部局
		bottomBar = LayoutFactory.createVerticalLayout(getApplicationContext());
		bottomBar.setPadding(0, padding, 0, padding);
		adInfoLayout = new RelativeLayout(this);
		adInfoLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		//布局参数
		adLayoutParams.addRule(RelativeLayout.BELOW, 9);
		//应用详情内部边距
		adInfoLayout.setPadding(0, padding, 0, padding);
		//应用详情根部局Id
		adInfoLayout.setId(8);
		// The same #ECECEC grey is used for the screenshot strip and the description block.
		adInfoLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
		topLayout.addView(adInfoLayout, adLayoutParams);
		// 2-2。应用推荐图标
		thumbView = ViewFactory.createImageView(getApplicationContext());
		thumbView.setId(12);
		RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(getApplicationContext(), 48), DensityUtil
				.dip2px(getApplicationContext(), 48));
		// A 48dp square thumbnail, vertically centred with a 5dp left margin. The summary is
		// placed right of it (id 12), and the button right of the summary (id 13) while pinned to
		// the parent's right edge.
		thumbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		thumbLayoutParams.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		adInfoLayout.addView(thumbView, thumbLayoutParams);

		// 2-3，应用介绍
		summaryView = new TextView(this);
		// Fixes the summary's width at 13 ems, which sets where the button to its right begins.
		summaryView.setEms(13); // 设置一行显示的字符数
		summaryView.setId(13);
		summaryView.setTextSize(14);
		summaryView.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		summaryParams.addRule(RelativeLayout.RIGHT_OF, 12);
		summaryParams.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		adInfoLayout.addView(summaryView, summaryParams);
		// 2-4，应用下载/试玩按钮
		downloadButton = new TextView(this);
		downloadButton.setId(19);
		downloadButton.setTextSize(13);
		downloadButton.setGravity(Gravity.CENTER);
		GradientDrawable backgroundNormal = RoundRectDrawables.createRoundRect(
				Color.parseColor("#FFCC07"), 6);
		// An installed app gets the try-play style. Otherwise the button shows a download label in
		// white on the selector background, with ReloadClickListener. The same check is repeated
		// below for bottomDownloadButton, which scans the installed package list again.
		if (isAppInstalled()) {
			showTopTryPlay();
		}else {
			downloadButton.setText("下载");
			downloadButton.setTextColor(Color.WHITE);
			downloadButton.setBackgroundDrawable(createButtonBackground());
			downloadButton.setOnClickListener(new ReloadClickListener(this));
		}

		// The top button is 50dp by 30dp and has 5dp margins on both sides.
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 50), DensityUtil.dip2px(
								getApplicationContext(), 30)));
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btnParams.addRule(RelativeLayout.RIGHT_OF, 13);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btnParams.rightMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		btnParams.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		adInfoLayout.addView(downloadButton, btnParams);

		dividerView = new View(this);
		dividerView.setId(20);
		dividerView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(this,"line_2.png"));
		RelativeLayout.LayoutParams line3_Params = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 2));
		line3_Params.addRule(RelativeLayout.BELOW, 14);

		bottomOverlay = new RelativeLayout(this);
		bottomOverlay.setVisibility(View.GONE);
		// Matches the whole root, so with the gravity set below, its strip lands at the bottom of
		// the screen over the scroll content.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		bottomOverlay.setPadding(0, 0, 0, 0);
		bottomOverlay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// 应用详情底部布局
		RelativeLayout relativeLayout1 = new RelativeLayout(this);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		// #90ffffff is white with alpha 0x90, which is 144 of 255, so the content behind the strip
		// stays partly visible.
		relativeLayout1.setBackgroundColor(Color.parseColor("#90ffffff"));
		// These 10s are raw pixels, unlike the dp-converted sizes used elsewhere.
		relativeLayout1.setPadding(0, 10, 0, 10);
		relativeLayout1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		RelativeLayout bottomSpace = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomSpaceParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomSpace.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		bottomBar.addView(bottomSpace, bottomSpaceParams);

		bottomDownloadButton = new TextView(this);
		bottomDownloadButton.setTextSize(17);
		bottomDownloadButton.setClickable(true);
		bottomDownloadButton.setFocusable(true);
		bottomDownloadButton.setGravity(Gravity.CENTER);

		if (isAppInstalled()) {
			showBottomTryPlay();
		}else {
			bottomDownloadButton.setText("点击下载");
			bottomDownloadButton.setTextColor(Color.WHITE);
			bottomDownloadButton.setBackgroundDrawable(createButtonBackground());
			bottomDownloadButton.setOnClickListener(new ReloadClickListener(this));

		}
		// The bottom button is 120dp by 30dp.
		LinearLayout.LayoutParams downButtonParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 120), DensityUtil.dip2px(
								getApplicationContext(), 30)));
		relativeLayout1.addView(bottomDownloadButton, downButtonParams);

		bottomOverlay.addView(relativeLayout1, params4);

		scrollContent.addView(bottomBar);

		View line1 = new View(this);
		line1.setId(11);
		line1.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(this,"line_2.png"));
		LinearLayout.LayoutParams line1_Params = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 2));
		scrollContent.addView(line1, line1_Params);
		// 3，应用截图部分
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
		LayoutParams horizontalParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		horizontalScrollView.setLayoutParams(horizontalParams);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));

		LinearLayout.LayoutParams screenshotParams;

		// For a screen 1080px wide, the width is 1080 / 1.79 = 603.35, cut to 603. The height is
		// 603 * 1.49 = 898.47, cut to 898.
		int screenshotWidth = (int) (displayMetrics.widthPixels / 1.79F);
		int screenshotHeight = (int) (screenshotWidth * 1.49F);
		screenshotParams = new LinearLayout.LayoutParams(screenshotWidth,
				screenshotHeight);

		screenshots = new ArrayList<ImageView>();
		screenshot1 = new ImageView(this);
		screenshot2 = new ImageView(this);
		screenshot3 = new ImageView(this);
		screenshots.add(screenshot1);
		screenshots.add(screenshot2);
		screenshots.add(screenshot3);

		// All three views share one params object. Each gets a 7dp left gap and the placeholder
		// until bindAdData loads the real images.
		for (int i = 0; i < screenshots.size(); i++) {
			screenshots.get(i).setPadding(padding, 0, 0, 0);
			screenshots.get(i).setImageDrawable(emptyImageDrawable);
			screenshots.get(i).setLayoutParams(screenshotParams);
			root.addView(screenshots.get(i));
		}
		root.setBackgroundColor(Color.parseColor("#ECECEC"));
		horizontalScrollView.addView(root);
		scrollContent.addView(horizontalScrollView);

		// 4，18应用描述
		RelativeLayout relativeLayout222 = new RelativeLayout(this);
		relativeLayout222.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int pixels = DensityUtil.dip2px(getApplicationContext(), 7);
		relativeLayout222.setPadding(pixels, pixels, pixels, pixels);
		relativeLayout222.setBackgroundColor(Color.parseColor("#ECECEC"));

		View listDivider = LayoutFactory.createDividerView(this);
		// A 1px line in a semi-transparent grey (alpha 0x66), inset 10dp on each side.
		listDivider.setBackgroundDrawable(RoundRectDrawables.createRoundRect(
				Color.parseColor("#66666066"), 6));
		LinearLayout.LayoutParams layoutParamsDevider = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		layoutParamsDevider.setMargins(DensityUtil.dip2px(getApplicationContext(), 10), 0, DensityUtil.dip2px(getApplicationContext(), 10), 0);
		scrollContent.addView(listDivider, layoutParamsDevider);

		descriptionView = new TextView(this);
		descriptionView.setId(18);
		descriptionView.setTextSize(13);
		// Fixed at five lines, so longer descriptions are cut and end in an ellipsis.
		descriptionView.setLines(5);
		descriptionView.setEllipsize(TruncateAt.END);
		RelativeLayout.LayoutParams params2222 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2222.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params2222.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		relativeLayout222.addView(descriptionView, params2222);
		// 展开按钮
		expandButton = new TextView(this);
		expandButton.setText("展开");
		expandButton.setTextSize(11);
		expandButton.setGravity(Gravity.CENTER);
		GradientDrawable drawable = RoundRectDrawables.createRoundRect(
				Color.parseColor("#90FFCC07"), 6);
		expandButton.setBackgroundDrawable(drawable);
		expandButton.setClickable(true);
		expandButton.setOnClickListener(new ToggleExpandListener(this));
		RelativeLayout.LayoutParams expandParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 39), DensityUtil.dip2px(
								getApplicationContext(), 20)));
		// The toggle is 39dp by 20dp and sits 5dp below the description (id 18), aligned to the
		// right edge.
		expandParams.addRule(RelativeLayout.BELOW, 18);
		expandParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		expandParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 5);
		relativeLayout222.addView(expandButton, expandParams);

		scrollContent.addView(relativeLayout222);

		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(getApplicationContext(), 40)));
		// Adds 40dp of blank space at the end of the scroll content.
		scrollContent.addView(textView, params2);

		scrollView.addView(scrollContent);
		topLayout.addView(scrollView, scrollParams);

		rootLayout.addView(topLayout);
		// 应用下载和试玩按钮
		rootLayout.addView(bottomOverlay, params3);
	}

	/**
	 * @return 正常/暗色下载按钮（选择器）
	 */
	private StateListDrawable createButtonBackground() {
		// A StateListDrawable picks the first entry whose states all hold. Pressed or focused
		// therefore gets the green #229801 rectangle. The wildcard entry matches any state, so it
		// must stay last as the yellow #FFCC07 fallback.
		StateListDrawable background = new StateListDrawable();
		int color1 = Color.parseColor("#FFCC07");
		int color2 = Color.parseColor("#229801");

		GradientDrawable backgroundNormal = RoundRectDrawables.createRoundRect(color1, 6);
		GradientDrawable backgroundBright = RoundRectDrawables.createRoundRect(color2, 6);

		background.addState(new int[] { android.R.attr.state_pressed },
				backgroundBright);
		background.addState(new int[] { android.R.attr.state_focused },
				backgroundBright);
		background.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_focused }, backgroundBright);
		background.addState(StateSet.WILD_CARD, backgroundNormal);

		return background;
	}

	/**
	 * 开始下载应用,根据下载类型进行 下载操作
	 */
	final void startDownload() {
		LogUtil.log("应用名称：" + adCreative.getTitle());
		// The ad title is the key, so ads with the same title share one state. An absent key reads
		// as "First".
		String downloadState = prefs.getString(adCreative.getTitle(),"First");     
		if (downloadState.equals("First")) {
			boolean result = BitmapDownloader.isGingerbreadOrLater();
			if (result) {
			}

			// "doing" is stored before any request is made, so a repeated tap takes the toast
			// branch instead of starting a second download.
			prefs.edit().putString(adCreative.getTitle(), "doing").apply();
			downloadState = prefs.getString(adCreative.getTitle(), "First");     
			DownloadHelper helper = DownloadHelper.getInstance(this);
			LogUtil.debug("下载类型"+adCreative.getTargetType());
			// Target type 2 builds the URL from the server base, the ad id and the device key "k"
			// taken from phoneInfo. For example, ad id 42 and key abc give base + "dist/42/abc".
			// Other types use the ad's own app URL.
			if (adCreative.getTargetType() == 2) {
				try {
					LogUtil.debug("TargetType" + adCreative.getTargetType());
					JSONObject mDeviceAttribute = new JSONObject(
							phoneInfo);
					// On Gingerbread or later, enqueue is used and its returned id is kept in
					// downloadId; older versions use helper.download, whose result is not kept.
					if (BitmapDownloader.isGingerbreadOrLater()) {
						downloadId = helper.enqueue(
								new ApiUrls(false).getBaseUrl()
								+ "dist/" + adCreative.getId()
								+ "/"
								+ mDeviceAttribute.getString("k"),
								adCreative.getTitle());
						LogUtil.debug("下载服务器地址1："
								+ new ApiUrls(false).getBaseUrl()
								+ "dist/" + adCreative.getId() + "/"
								+ mDeviceAttribute.getString("k"));
					}else {
						helper.download(new ApiUrls(false)
						.getBaseUrl()
						+ "dist/"
						+ adCreative.getId()
						+ "/"
						+ mDeviceAttribute
						.getString("k"));
						LogUtil.debug("下载服务器地址1："
								+ new ApiUrls(false).getBaseUrl()
								+ "dist/" + adCreative.getId() + "/"
								+ mDeviceAttribute.getString("k"));
					}

				} catch (JSONException e) {
					LogUtil.debug("下载失败");
					e.printStackTrace();
					// Nothing was downloaded: the next tap tries again and no report is sent.
					prefs.edit().remove(adCreative.getTitle()).apply();
					return;
				}
			}else {
				if (BitmapDownloader.isGingerbreadOrLater())
					downloadId = helper.enqueue(adCreative.getAppUrl(),adCreative.getTitle());
				else 
					helper.download(adCreative.getAppUrl());
			}

			// Both reports are sent only after a download was started from the "First" state; the
			// JSONException branch returns before reaching them.
			reportAdClick();
			uploadDownloadStatus();

		}else if (downloadState.equals("doing")) {
			Toast.makeText(this, "正在为您下载应用" + adCreative.getTitle(),
					Toast.LENGTH_SHORT).show();
		} else {
			DownloadHelper helper = DownloadHelper.getInstance(this);
			// Any stored value other than "First" or "doing" is handed to openDownloaded
			// unchanged.
			helper.openDownloaded(downloadState);
		}

	}

	/**
	 * 后台上传广告被点击了
	 */
	private void reportAdClick() {
		// POSTs {"DId":"<adDid>"} to the click URL. The ts query holds the current time in
		// milliseconds, so each request URL differs. The task is given AdCreativeDId.class.
		DownloadStatusTask clickReportTask = new DownloadStatusTask(this,		AdCreativeDId.class, "POST");
		LogUtil.debug("{\"DId\":\"" + adDid + "\"}" + "," + new ApiUrls(false).getAdClickUrl() + "?ts=" + System.currentTimeMillis());
		clickReportTask.execute("{\"DId\":\"" + adDid + "\"}",
				new ApiUrls(false).getAdClickUrl() + "?ts="
				+ System.currentTimeMillis());

	}

	/**
	 * 修改底部试玩按钮
	 */
	private void showBottomTryPlay() {
		// Switches the bottom button to a black label on a bright green rectangle and replaces its
		// click listener with ReportClickListener.
		bottomDownloadButton.setText("马上试玩");
		bottomDownloadButton.setTextColor(Color.BLACK);
		GradientDrawable normal = RoundRectDrawables.createRoundRect(
				Color.parseColor("#00FF00"), 6);
		bottomDownloadButton.setBackgroundDrawable(normal);
		bottomDownloadButton.setOnClickListener(new ReportClickListener(this));
	}

	/**
	 * 应用是否已经安装
	 * @return
	 */
	private boolean isAppInstalled() {
		// Also stores the PackageManager in a field as a side effect. The scan returns true at the
		// first installed package whose name equals the ad's package name; adCreative must be
		// non-null here.
		packageManager = this.getPackageManager();
		List<PackageInfo> packageList = InstalledAppsHelper.getInstalledPackages(this);
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo packageInfo = packageList.get(i);
			if (packageInfo.applicationInfo.packageName.equals(adCreative.getPackageName())) {
				LogUtil.debug("已安装：" + adCreative.getPackageName() + packageInfo.applicationInfo.packageName);
				return true;
			}
		}
		return false;
	}

	/**
	 * 启动入口Activity
	 * 
	 * @param packageName
	 * @param mainActivity
	 */
	final void launchMainActivity(String packageName, String mainActivity) {
		// Both names are required to build the component; if either is null or empty, only a toast
		// is shown.
		if (TextUtils.isEmpty(mainActivity) || TextUtils.isEmpty(packageName)) {
			Toast.makeText(getApplicationContext(), "mainActivity错误,运行异常",
					Toast.LENGTH_SHORT).show();
		}else {
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// An explicit launcher intent for that component. FLAG_ACTIVITY_NEW_TASK starts it in
			// its own task.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName componentName = new ComponentName(packageName,
					mainActivity);
			LogUtil.debug(adCreative.getPackageName() + ","
					+ adCreative.getMainActivity());
			launchIntent.setComponent(componentName);
			startActivity(launchIntent);
			LogUtil.debug("6");
			// After the launch, the bottom button is switched to the try-play style, so later taps
			// go to ReportClickListener.
			showBottomTryPlay();
		}
	}

	/**
	 * 修改试玩按钮
	 */
	private void showTopTryPlay() {
		downloadButton.setText("试玩");
		downloadButton.setTextColor(Color.BLACK);
		int tryPlayColor = Color.parseColor("#00FF00");
		GradientDrawable normal = RoundRectDrawables.createRoundRect(tryPlayColor, 6);
		downloadButton.setBackgroundDrawable(normal);
		// Switches the top button to the try-play style with LaunchAppClickListener.
		downloadButton.setOnClickListener(new LaunchAppClickListener(this));
	}

	/**
	 * 后台上传下载状态
	 */
	private void uploadDownloadStatus() {
		ApkStatusTask statusTask = new ApkStatusTask(this,
				WallApkStatus.class, "POST");
		try {
			JSONObject mDeviceAttribute = new JSONObject(phoneInfo);
			LogUtil.debug("下载上传地址："
					+ new ApiUrls(false).getSaveWallApkStatusUrl()
					+ mDeviceAttribute.getString("k") + "/"
					+ mDeviceAttribute.getString("id1") + "/" + adCreative.getId());
			// Sends an empty body to the status URL, which is built as base + k + "/" + id1 + "/"
			// + ad id. For example, k abc, id1 77 and ad 42 give base + "abc/77/42". If either key
			// is missing from phoneInfo, a JSONException is thrown and nothing is sent.
			statusTask.execute(
					"",
					new ApiUrls(false).getSaveWallApkStatusUrl()
					+ mDeviceAttribute.getString("k") + "/"
					+ mDeviceAttribute.getString("id1") + "/" + adCreative.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 后台统计数据
	 */
	private void uploadFlowData() {
		AdDetailTask task = new AdDetailTask(this, AdCreativeDId.class, "POST");
		try {
			JSONObject mDeviceAttribute = new JSONObject(phoneInfo);
			String region = mDeviceAttribute.getString("r");
			// The first character of the device data is dropped, and the string built next is put
			// in front of it. For example, if the data were {"a":1}, the body becomes
			// {"DId":"d","ACId":42,"a":1}.
			String postEntityContent = DeviceInfo.buildRequestData(getApplicationContext(),region, 8, 1).substring(1);
			postEntityContent = "{\"DId\":\"" + adDid + "\",\"ACId\":"
			+ adCreative.getId() + "," + postEntityContent;

			String tsUrl = new ApiUrls(false).getAdDisplayUrl() + "?ts="
			+ System.currentTimeMillis();
			LogUtil.debug("流量上传地址：" + tsUrl);
			// The ts query holds the current time in milliseconds, so each display-report URL
			// differs.
			task.execute(postEntityContent, tsUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
