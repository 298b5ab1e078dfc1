/*
 * Shows one advertised app passed in through the launching intent, lets the user download, install
 * and open it, and reports each step to the ad server. onCreate reads the extras, which at once
 * sends a traffic report and a user-task request. It then builds the whole view tree in code,
 * registers receivers for download completion and for package add/remove, and fetches the
 * DownloadManager. RelativeLayout rules tie views together by the small numeric ids set here.
 * Per-title strings in the "config" preferences record download and install progress;
 * buildAdLayout, startDownload and showStatusMessage read or write them. launchTargetApp opens the
 * installed app, uploads matching tasks through completeTask and starts DetailService with the ad
 * and task data.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiUrls;
import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.UserTasks;
import com.prirenia.beans.WallApkStatus;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InstalledAppsHelper;
import com.prirenia.util.network.DownloadHelper;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.MyListView;
import com.prirenia.util.view.RoundRectDrawables;
import com.prirenia.util.view.ToastUtils;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.RecyclingImageView;
import com.prirenia.view.TaskStepAdapter;
import com.prirenia.view.WallTaskManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private, so other classes in this package, such as the listeners and the
 * handler built with this activity, can read and change them directly.
 */
public class DetailActivity extends Activity {
	/**
	 * Sent as the "DId" value in the JSON bodies built here and passed to DetailService as "Did";
	 * replaced by the "Did" extra when an intent is present.
	 */
	String did = "";
	/**
	 * JSON object text from the "PhoneInfo" extra; methods parse it for the keys "k", "id1" and
	 * "r", and loadUserTasks splices it into another object by dropping its first character, the
	 * opening brace of a compact object.
	 */
	String phoneInfo = "";
	private String placeholder ="";
	int flagDo = 0;
	/**
	 * Deserialized from the "RecommInfo" extra; nearly every method dereferences it, so it must be
	 * set before initNewLayout runs.
	 */
	AdCreative adCreative;
	private Intent intent;
	private DisplayMetrics displayMetrics;
	private FrameLayout rootLayout;
	private RelativeLayout contentLayout;
	private View dividerView;
	private TextView titleText;
	private RecyclingImageView adImage;
	private TextView summaryText;
	private TextView strategyText;
	private ImageLoader imageLoader;
	/**
	 * Applied to statusText in bindAdData only when it is not null.
	 */
	private TextViewConsumer statusUpdater;
	private TextView statusText;
	private ImageView firstScreenshot;
	private ImageView secondScreenshot;
	private ImageView thirdScreenshot;
	ProgressBar progressBar;
	TextView progressText;
	private ImageView backButton;
	LinearLayout loadingLayout;
	LinearLayout errorLayout;
	private LinearLayout detailLayout;
	TextView descriptionTextView;
	int expandClicks = 0;
	private Button refreshButton;
	private Button settingsButton;
	private RelativeLayout bottomBar;
	private List<ImageView> imageViews;
	TextView installText;
	private PackageManager packageManager;
	/**
	 * Registered for package added and removed broadcasts in registerReceivers and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver installReceiver = new InstallReceiver(this);
	private DownloadManager downloadManager;
	/**
	 * Set only when startDownload takes the enqueue path; updateView queries DownloadManager with
	 * it.
	 */
	long downloadId;
	private DetailActivityContentObserver apkObserver;
	/**
	 * completeTask does nothing while this or its task list is null; startDetailService reads it
	 * without a check, so it needs the tasks to be loaded first.
	 */
	UserTasks userTasks;
	TaskStepAdapter taskStepAdapter;
	/**
	 * The "config" preferences: the ad title key holds "First", "doing" or another value for the
	 * download, and the key title + "boolean" is written by showStatusMessage(30) once the app is
	 * seen installed.
	 */
	SharedPreferences sp;
	MyListView taskStepList;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// sp and displayMetrics are read by buildAdLayout, so both are set before initNewLayout.
		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		displayMetrics = getResources().getDisplayMetrics();
		// Runs before initNewLayout because building the layout calls isInstalled and reads
		// preferences keyed by adCreative's title; it also starts two network requests.
		readIntentExtras();
		initNewLayout();
		setContentView(rootLayout);
		// Created after the layout because only bindAdData uses it, and that runs later from
		// setAdVisible(true).
		imageLoader = new ImageLoader();
		registerReceivers();
		// Used by getBytesAndStatus; nothing in onCreate queries downloads before this point.
		downloadManager=(DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);
        }

	
	/**
	 * Switches between the ad content and the error row holding the refresh and network-settings
	 * buttons. The true branch also fills every view from adCreative, so it must not run before
	 * onCreate has created imageLoader.
	 */
	void setAdVisible(boolean visible)
	{
		if (visible)
		{
			contentLayout.setVisibility(View.VISIBLE);
			 infoLayout.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			bindAdData();
			
		}
			else
		{
			// This branch hides only the scroll area and the spinner; the header row and bottom
			// bar keep whatever visibility they had, which after buildAdLayout is GONE.
			detailScroll.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Messages sent to it from this class are 1008 when loadUserTasks fails and 50 from updateView
	 * carrying download progress.
	 */
	Handler handler = new DetailHandler(this);
	ScrollView detailScroll;

	/**
	 * Registered for DownloadManager.ACTION_DOWNLOAD_COMPLETE and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new DownloadCompleteReceiver(this);

	/**
	 * Holds the task list, the progress row and the status text inside the scroll area.
	 */
	private LinearLayout infoLayout;

	private RelativeLayout headerLayout;

	TextView expandButton;
	TextView tryPlayButton;
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.log("onStart");
	}
	/**
	 * Linear scan of the installed package list, returning true at the first package name equal to
	 * the ad's; it also stores the PackageManager in a field as a side effect. It is called while
	 * the layout is built, so adCreative must already be set.
	 */
	@SuppressWarnings("deprecation")
	final boolean isInstalled(){
			packageManager = this.getPackageManager();
			List<PackageInfo> packages = InstalledAppsHelper.getInstalledPackages(this);
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).applicationInfo.packageName
						.equals(adCreative.getPackageName())) {
					return true;
				}
			}
			return false;
	}
	
	private void registerReceivers() {
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The package filter needs the "package" data scheme because package broadcasts carry a
		// package: URI, and a filter without a scheme does not match intents that carry data.
		filter.addDataScheme("package");
		registerReceiver(installReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// notifyForDescendants is true, so a change to any download row under the URI reaches the
		// observer; pairing with onPause keeps it active only while the screen is in the
		// foreground.
		getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true,apkObserver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(apkObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Both receivers were registered in onCreate and these fields are never cleared, so each
		// unregister matches exactly one registration; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
		if (installReceiver!=null) {
			unregisterReceiver(installReceiver);
		}
		System.gc();

	}

	/**
	 * Sends a GET to the user-task URL extended with phoneInfo's "k", "id1" and the ad id, so k
	 * "abc", id1 "7" and ad id 42 give the suffix "abc/7/42". The body starts with DId and ACId
	 * and continues with phoneInfo minus its first character, so {"k":"abc"} becomes
	 * {"DId":"d","ACId":42,"k":"abc"}.
	 */
	private void loadUserTasks() {
		try {
			String userJSON = "{\"DId\":\"" + did + "\",\"ACId\":"
					+ adCreative.getId() + "," + phoneInfo.substring(1);
			LogUtil.log("wo:" + userJSON);
			RestApiTask restApiTask = new DetailActivityUserTasksTask(this,
					UserTasks.class, "GET");
			JSONObject phoneInfoJson = new JSONObject(phoneInfo);
			LogUtil.log((new ApiUrls(false)).getAppUserTaskUrl() + phoneInfoJson.getString("k") + "/"
					+ phoneInfoJson.getString("id1") + "/" + adCreative.getId());
			restApiTask.execute(new String[]{
					userJSON,
					(new ApiUrls(false)).getAppUserTaskUrl() + phoneInfoJson.getString("k") + "/"
				+ phoneInfoJson.getString("id1") + "/" + adCreative.getId()
					});
		} catch (Exception e) {
			// Any failure while building the request, including a null or empty phoneInfo
			// (substring or parsing throws) or a missing key, becomes message 1008 to the handler.
			handler.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * Uploads every task in userTasks whose type equals taskType, creating a fresh WallTaskManager
	 * per match and sending the ad id with that task's id. If several tasks share the type, each
	 * one is uploaded; if none match, nothing is sent.
	 */
	final void completeTask(int taskType) {
		LogUtil.log("任务完成：!" + userTasks);
		if (userTasks != null && userTasks.getTasks() != null) {
			LogUtil.log("任务完成：");
			for (int i = 0; i < userTasks.getTasks().size(); i++) {
				LogUtil.log("任务完成："
						+ userTasks.getTasks().get(i).getTaskType() + "1");
				if (userTasks.getTasks().get(i).getTaskType() == taskType) {
					LogUtil.log("任务完成："
							+ userTasks.getTasks().get(i).getTaskType());
					WallTaskManager taskManager = new WallTaskManager(
							getApplicationContext(), handler);
					taskManager.uploadTask(adCreative.getId(), userTasks
							.getTasks().get(i).getId());
				}
			}
		}
	}
	
	/**
	 * Hands DetailService the task list, the finishing value, the ad id, package name, main
	 * activity, phoneInfo, did and the whole ad. The (Serializable) casts are checked at run time,
	 * so a non-null task list or finishing value that is not serializable throws
	 * ClassCastException.
	 */
	private void startDetailService() {
		LogUtil.trace("!", "不运行中");
				Intent detailService = new Intent(this, DetailService.class);
				detailService.putExtra("tasks",
						(Serializable) userTasks.getTasks());
				LogUtil.log("tasks:" + userTasks.getTasks());
				detailService.putExtra("isFinish",
						(Serializable) userTasks.getFinishing());
				LogUtil.log("isFinish:" + userTasks.getFinishing());
				detailService.putExtra("appId", adCreative.getId());
				LogUtil.log("appId" + adCreative.getId());
				detailService.putExtra("packageName",
						adCreative.getPackageName());
				LogUtil.log("packageName:" + adCreative.getPackageName());
				detailService.putExtra("Activity", adCreative.getMainActivity());
				LogUtil.log("Activity:" + adCreative.getMainActivity());
				detailService.putExtra("PhoneInfo", phoneInfo);
				detailService.putExtra("Did", did);
				detailService.putExtra("RecommInfo", adCreative);
				startService(detailService);
	}

	/**
	 * Children of the FrameLayout are drawn in the order added: buildAdLayout adds the content and
	 * the bottom bar, then come the loading view and finally the error row, so later views draw
	 * over earlier ones. apkObserver is created here so onResume can register it.
	 */
	private void initNewLayout() {
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(LayoutFactory.createLayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		buildAdLayout();
		initLoadingView();
		initButtons();
		apkObserver = new DetailActivityContentObserver(this);
		
	}
	
	private void initButtons() {
		errorLayout = LayoutFactory.createHiddenRow(getApplicationContext());
		refreshButton = LayoutFactory.createButton(getApplicationContext(),
				"点击刷新");
		refreshButton.setOnClickListener(new DetailActivityRefreshListener(this));
		settingsButton = LayoutFactory.createButton(getApplicationContext(),
				"设置网络");
		settingsButton.setOnClickListener(new DetailActivityWifiSettingsListener(this));
		// Both buttons share this one LayoutParams object, with wrap-content width and a 50dp
		// height.
		RelativeLayout.LayoutParams buttonLayoutParams = LayoutFactory
				.createLayoutParams(
						LayoutParams.WRAP_CONTENT,
						DensityUtil.dip2px(getApplicationContext(), 50));
		errorLayout.addView(refreshButton, buttonLayoutParams);
		errorLayout.addView(settingsButton, buttonLayoutParams);

		rootLayout.addView(errorLayout);

	}
	
	/**
	 * Builds the green fill used as the progress drawable. ProgressBar sets the clip level from
	 * progress, so the horizontal ClipDrawable shows a share of the width equal to progress over
	 * max; 10 of 100 shows a tenth. The corner radius is in pixels.
	 */
	public  LayerDrawable getProgressBarLayerDrawable() {

		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(Color.parseColor("#00FF00"));
		drawable.setCornerRadius(6);

		ClipDrawable clipDrawable = new ClipDrawable(drawable, 2,
				ClipDrawable.HORIZONTAL);

		return new LayerDrawable(new ClipDrawable[] { clipDrawable });
	}
	
	/**
	 * Builds the title bar, the app header row, the scrolling body (task list, progress, status,
	 * screenshots, description) and the bottom install bar. RelativeLayout rules point at sibling
	 * ids between 6 and 19. Such ids resolve only among children of the same parent and only at
	 * layout time, so a rule may name an id that is set later.
	 */
	private void buildAdLayout() {
		contentLayout = LayoutFactory.createRelativeLayout(getApplicationContext());
		detailScroll = new ScrollView(this);
		detailScroll.setBackgroundColor(getResources().getColor(
				android.R.color.background_light));
		RelativeLayout.LayoutParams detailScrollParams = LayoutFactory.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the scroll area below headerLayout, which gets id 8 further down.
		detailScrollParams.addRule(RelativeLayout.BELOW, 8);
		detailScroll.setVisibility(View.GONE);
		detailScroll.setVerticalScrollBarEnabled(false);
		detailLayout = LayoutFactory.createVerticalLayout(getApplicationContext());

		RelativeLayout header = LayoutFactory.createTitleBar(getApplicationContext());
		header.setId(9);//第一层的顶部布局
		backButton = LayoutFactory.createBackButton(getApplicationContext());
		backButton.setId(10);
		backButton.setOnClickListener(new DetailActivityCloseListener(this));
		RelativeLayout.LayoutParams backButtonParams = LayoutFactory.createLeftIconParams(getApplicationContext());
		header.addView(backButton, backButtonParams);

		// The back button (id 10), this divider placed right of it, and the title placed right of
		// the divider (id 11) form the title bar from left to right.
		View titleDivider = LayoutFactory.createDividerView(getApplicationContext());
		titleDivider.setId(11);
		header.addView(titleDivider,
				LayoutFactory.createParamsRightOf(getApplicationContext(), 10));

		titleText = LayoutFactory.createTextView(getApplicationContext());
		RelativeLayout.LayoutParams titleTextParams =LayoutFactory.createWrapParamsRightOf(11);
		header.addView(titleText, titleTextParams);

		contentLayout.addView(header);

		Drawable emptyAdImage = AssetDrawables.loadAssetDrawable(this,
				"ad_empty_photo.png");
		// infoLayout and headerLayout start GONE and only setAdVisible(true) shows them, so no ad
		// details appear before data is bound.
		infoLayout = LayoutFactory.createVerticalLayout(getApplicationContext());
		infoLayout.setVisibility(View.GONE);
		int padding7 = DensityUtil.dip2px(getApplicationContext(), 7);
		infoLayout.setPadding(0, padding7, 0, padding7);
		headerLayout = new RelativeLayout(this);
		headerLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
		// Sits below the title bar, id 9.
		headerLayoutParams.addRule(RelativeLayout.BELOW, 9);
		headerLayout.setPadding(padding7, padding7, padding7, 0);
		headerLayout.setId(8);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setBackgroundColor(Color.parseColor("#ECECEC"));		
		contentLayout.addView(headerLayout, headerLayoutParams);

		adImage = new RecyclingImageView(getApplicationContext());
		int size = DensityUtil.dip2px(getApplicationContext(), 48);
		adImage.setImageDrawable(AssetDrawables.loadAssetDrawable(
				getApplicationContext(), "ad_empty_photo.png"));
		adImage.setId(12);// 第二层的头像
		RelativeLayout.LayoutParams adImageLayoutParams = new RelativeLayout.LayoutParams(
				size, size);
		adImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL); // 垂直居中
		adImageLayoutParams.topMargin = padding7;

		headerLayout.addView(adImage, adImageLayoutParams);

		summaryText = new TextView(this);
		// Fixes the summary width at 13 ems; the try button is laid out right of it (id 13) and
		// against the parent's right edge.
		summaryText.setEms(13);
		summaryText.setId(13);
		summaryText.setTextSize(14);
		summaryText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams summaryTextLayoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		summaryTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, 12);
		summaryTextLayoutParams.leftMargin = DensityUtil.dip2px(
				getApplicationContext(), 5);
		headerLayout.addView(summaryText, summaryTextLayoutParams);

		strategyText = new TextView(this);
		strategyText.setSingleLine();
		strategyText.setId(14);
		strategyText.setTextSize(12);
		strategyText.setPadding(0, 0, 0, padding7);
		RelativeLayout.LayoutParams strategyTextParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		strategyTextParams.addRule(RelativeLayout.BELOW, 13);
		strategyTextParams.addRule(RelativeLayout.RIGHT_OF,
				12);
		strategyTextParams.leftMargin = DensityUtil.dip2px(
				getApplicationContext(), 5);
		strategyTextParams.topMargin = DensityUtil.dip2px(
				getApplicationContext(), 3);
		headerLayout.addView(strategyText,
				strategyTextParams);

		tryPlayButton = new TextView(this);
		tryPlayButton.setId(19);
		tryPlayButton.setTextSize(13);
		tryPlayButton.setGravity(Gravity.CENTER);
		RoundRectDrawables.createRoundRect(Color.parseColor("#FFCC07"), 6);
		RelativeLayout.LayoutParams tryRl = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 50),DensityUtil.dip2px(
								getApplicationContext(), 30)));
		tryRl.addRule(RelativeLayout.CENTER_VERTICAL);
		tryRl.addRule(RelativeLayout.RIGHT_OF, 13);
		tryRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Given in raw pixels, unlike the dp-converted margins around it.
		tryRl.rightMargin = 5;
		headerLayout.addView(tryPlayButton, tryRl);
		dividerView = new View(this);
		dividerView.setId(7);
		dividerView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(this,
				"line_2.png"));
		RelativeLayout.LayoutParams dividerViewLayoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						2));
		dividerViewLayoutParams.addRule(RelativeLayout.BELOW, 14);
		
		// Decides the header button once, at build time. Installed apps get the green play state;
		// other apps get a yellow download button that turns green when pressed or focused.
		if (isInstalled()) {
			setTryPlayState();
		}else {
			tryPlayButton.setText("下载");
			tryPlayButton.setTextColor(Color.WHITE);
			tryPlayButton.setBackgroundDrawable(createStateDrawable());
			tryPlayButton
					.setOnClickListener(new DetailActivityRetryListener(this));
			}
		// The task list is added to infoLayout first, so it sits above the progress row and the
		// status text added after it.
		initListView();
	
		// Fills the root and pins its content to the bottom; because it is added to the
		// FrameLayout after contentLayout, it overlays the bottom of the scroll area.
		bottomBar = new RelativeLayout(this);
		bottomBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams bottomBarLayoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
		
		bottomBar.setPadding(0, 0, 0, 0);
		bottomBar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


		RelativeLayout bottomlayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomlayoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
		// Semi-transparent white (alpha 0x90), so content scrolled beneath it stays faintly
		// visible.
		bottomlayout.setBackgroundColor(Color.parseColor("#90ffffff"));
		bottomlayout.setPadding(0, 10, 0, 10);
		bottomlayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		relativeLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		// The progress row goes into infoLayout inside the scroll area, not into the bottom bar.
		infoLayout.addView(relativeLayout, relativeLayoutParams);

		
		// Determinate bar with a max of 100; it starts hidden at a progress of 10.
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(6);
		progressBar.setIndeterminate(false);
		progressBar.setProgress(10);
		progressBar.setMax(100);
		progressBar.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#336D5567"), 6));
		progressBar
				.setProgressDrawable(this.getProgressBarLayerDrawable());
		progressBar.setIndeterminateDrawable(getResources()
				.getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		progressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(getApplicationContext(), 13));
		progressBarLayoutParams.topMargin = DensityUtil.dip2px(
				getApplicationContext(), 8);
		relativeLayout.addView(progressBar, progressBarLayoutParams);

		progressText = new TextView(this);
		progressText.setTextSize(10);
		// 140dp of left padding shifts the progress text toward the middle of the row below the
		// bar.
		int l = DensityUtil.dip2px(getApplicationContext(), 140);
		progressText.setPadding(l, 0, 0, 0);
		progressText.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressTextLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		progressTextLayoutParams.addRule(RelativeLayout.BELOW, 6);
		progressTextLayoutParams.topMargin = DensityUtil.dip2px(
				getApplicationContext(), 2);
		relativeLayout.addView(progressText, progressTextLayoutParams);

		statusText = new TextView(this);
		statusText.setTextSize(13);
		statusText.setGravity(Gravity.CENTER_VERTICAL);
		statusText.setPadding(DensityUtil.dip2px(getApplicationContext(), 16), 0, 0,
				0);
		statusText.setVisibility(View.GONE);
		LinearLayout.LayoutParams statusTextLayoutParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						DensityUtil.dip2px(getApplicationContext(), 40)));
		statusTextLayoutParams.topMargin = DensityUtil.dip2px(
				getApplicationContext(), 8);

		infoLayout.addView(statusText, statusTextLayoutParams);

		installText = new TextView(this);
		installText.setTextSize(17);
		installText.setClickable(true);
		installText.setFocusable(true);
		installText.setGravity(Gravity.CENTER);
		// Must run after statusText exists, since the status messages write to it. When the app is
		// installed, the install-success message shows and both buttons switch to play. Otherwise
		// the title key decides: "First" shows nothing; any other value shows the uninstall
		// message if title+"boolean" was ever written, or else the download-finished message
		// unless the value is "doing".
		if (isInstalled()) {
			setTryInstalledState();
			setTryPlayState();
			
		}else {
			String string = sp.getString(adCreative.getTitle(), "First");
			if (!string.equals("First")) {
				String string2 = sp.getString(adCreative.getTitle()+"boolean", "First");
				if (!string2.equals("First")) {
					// With prefs {"X": a finished value, "Xboolean": "X"} and X not installed,
					// execution reaches this call. showStatusMessage(20) then resets "X" to
					// "First", so the next startDownload downloads again.
					showStatusMessage(20);
				}else if (!string.equals("doing")) {
					showStatusMessage(10);
				}
			}
			
			installText.setText("马上安装");
			installText.setTextColor(Color.WHITE);
			installText.setBackgroundDrawable(createStateDrawable());
			installText
					.setOnClickListener(new DetailActivityRetryListener(this));

			
		}
		
		LinearLayout.LayoutParams installTextLayoutParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 120), DensityUtil.dip2px(
						getApplicationContext(), 30)));
		// installText is the only child of the bottom bar's inner layout and has a fixed size of
		// 120 by 30dp.
		bottomlayout.addView(installText, installTextLayoutParams);
		
		bottomBar.addView(bottomlayout,bottomlayoutParams);
		detailLayout.addView(infoLayout);

		View view_1 = new View(this);
		// Id 11 also names the title divider, but that view lives in the header, so rules there
		// are unaffected.
		view_1.setId(11);
		view_1.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(this,
				"line_2.png"));
		LinearLayout.LayoutParams relativeLayout_1Params = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 2));
		detailLayout.addView(view_1, relativeLayout_1Params);
		
		
		// 截图
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
		horizontalScrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout screenShotLayout = new LinearLayout(this);
		screenShotLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Screenshot size comes from the screen width: a screen 1080px wide gives 1080 / 1.79 =
		// 603px wide and 603 * 1.49 = 898px tall after truncation.
		int width = (int) (displayMetrics.widthPixels / 1.79F);
		int height = (int) (width * 1.49F);
		LinearLayout.LayoutParams screenParams = new LinearLayout.LayoutParams(width,
				height);
		imageViews = new ArrayList<ImageView>();
		firstScreenshot = new ImageView(this);
		secondScreenshot = new ImageView(this);
		thirdScreenshot = new ImageView(this);
		imageViews.add(firstScreenshot);
		imageViews.add(secondScreenshot);
		imageViews.add(thirdScreenshot);
		
		// All three views share one placeholder drawable and one LayoutParams object; bindAdData
		// later replaces the images.
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setPadding(padding7, 0, 0, 0);
			imageViews.get(i).setImageDrawable(emptyAdImage);
			imageViews.get(i).setLayoutParams(screenParams);
			screenShotLayout.addView(imageViews.get(i));
		}
		screenShotLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
		horizontalScrollView.addView(screenShotLayout);
		detailLayout.addView(horizontalScrollView);
		
		RelativeLayout descriptionLayout = new RelativeLayout(this);
		descriptionLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		padding7 = DensityUtil.dip2px(getApplicationContext(), 7);
		descriptionLayout.setPadding(padding7, padding7, padding7, padding7);
		descriptionLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
		view_1 = LayoutFactory.createDividerView(this);
		view_1.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#66666066"), 6));
		relativeLayout_1Params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		int padding10 = DensityUtil.dip2px(getApplicationContext(), 10);
		relativeLayout_1Params.setMargins(padding10, 0, padding10, 0);
		
		detailLayout.addView(view_1,relativeLayout_1Params);
		
		descriptionTextView = new TextView(this);
		descriptionTextView.setId(18);
		descriptionTextView.setTextSize(13);
		// Limited to five lines with a trailing ellipsis; the expand button placed below it (rule
		// BELOW 18) has its own listener.
		descriptionTextView.setLines(5);
		descriptionTextView.setEllipsize(TruncateAt.END);
		RelativeLayout.LayoutParams descriptionTextViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		descriptionTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		descriptionLayout.addView(descriptionTextView, descriptionTextViewParams);
		
		expandButton = new TextView(this);
		expandButton.setText("展开");
		expandButton.setTextSize(11);
		expandButton.setGravity(Gravity.CENTER);
		expandButton.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#90FFCC07"), 6));
		expandButton.setClickable(true);
		expandButton.setOnClickListener(new DetailActivityExpandToggleListener(this));
		
		RelativeLayout.LayoutParams expandButtonParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(DensityUtil.dip2px(
						getApplicationContext(), 39), DensityUtil.dip2px(
						getApplicationContext(), 20)));
		expandButtonParams.addRule(RelativeLayout.BELOW, 18);
		expandButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		expandButtonParams.topMargin = DensityUtil.dip2px(
				getApplicationContext(), 5);
		descriptionLayout.addView(expandButton, expandButtonParams);
		
		detailLayout.addView(descriptionLayout);
		
		// An empty 40dp view ends the scroll content, leaving space under the last description
		// line, where the overlaid bottom bar sits.
		TextView textViewView = new TextView(this);
		RelativeLayout.LayoutParams textViewViewParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						DensityUtil.dip2px(getApplicationContext(), 40)));
		detailLayout.addView(textViewView, textViewViewParams);
		
		detailScroll.addView(detailLayout);
		contentLayout.addView(detailScroll, detailScrollParams);
		// Order matters here: contentLayout goes first and bottomBar second, so the bar draws on
		// top.
		rootLayout.addView(contentLayout);
		rootLayout.addView(bottomBar, bottomBarLayoutParams);
	}

	
	/**
	 * Shows the install-success message, which also records title+"boolean" in preferences, and
	 * turns the bottom button into a green one that opens the app.
	 */
	private void setTryInstalledState() {
		showStatusMessage(30);
		installText.setText("马上试玩");
		installText.setTextColor(Color.BLACK);
		installText.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#00FF00"), 6));

		
		installText.setOnClickListener(new DetailActivityOpenAppListener(this));
		
	}
	
	/**
	 * Makes the same switch for the small header button, which then uses
	 * DetailActivityLoadClickListener.
	 */
	private void setTryPlayState() {
		tryPlayButton.setText("试玩");
		tryPlayButton.setTextColor(Color.BLACK);
		tryPlayButton.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#00FF00"), 6));
		tryPlayButton.setOnClickListener(new DetailActivityLoadClickListener(this));
	}
	
	/**
	 * StateListDrawable picks the first entry whose states all match, in the order added, so the
	 * empty set goes last as the fallback. Pressed or focused buttons show green; all others show
	 * yellow.
	 */
	private StateListDrawable createStateDrawable() {
		StateListDrawable stateDrawable = new StateListDrawable();
		GradientDrawable normalDrawable = RoundRectDrawables.createRoundRect(
				Color.parseColor("#FFCC07"), 6);
		GradientDrawable pressedDrawable = RoundRectDrawables.createRoundRect(
				Color.parseColor("#229801"), 6);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		stateDrawable.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_focused },
				pressedDrawable);
		stateDrawable.addState(new int[] {}, normalDrawable);
		return stateDrawable;
	}
	
	/**
	 * Added to infoLayout before the progress row; setItemsCanFocus(false) keeps focus on the list
	 * rows rather than on views inside them.
	 */
	private void initListView() {
		taskStepList = new MyListView(this);
		LinearLayout.LayoutParams taskStepListParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		infoLayout.addView(taskStepList, taskStepListParams);
		taskStepList.setVerticalScrollBarEnabled(false);
		taskStepList.setItemsCanFocus(false);
	}
	

	/**
	 * Shows one of four fixed messages in statusText and makes it visible; any other type does
	 * nothing. Type 20 also resets the title key to "First", and type 30 stores the title under
	 * title+"boolean", so both change later startDownload and layout decisions.
	 */
	void showStatusMessage(int type) {
		switch (type) {
		case 10:
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("好厉害呀，您已经下载完成了，就差安装了！");
			statusText.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#3983B7D8"), 6));

			break;
		case 20:
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("任务应用被不小心卸载了");
			sp.edit().putString(adCreative.getTitle(), "First").apply();
			statusText.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#25DD4BDD"), 6));
			break;
		case 30:
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("恭喜您，应用安装成功！");
			statusText.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#3983B7D8"), 6));
			sp.edit().putString(adCreative.getTitle()+"boolean", adCreative.getTitle()).apply();
			break;
		case 40:
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("该应用已安装了,赶紧试玩[" + adCreative.getTitle() + "]看看吧！");
			statusText.setBackgroundDrawable(RoundRectDrawables.createRoundRect(Color.parseColor("#3983B7D8"), 6));
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Reads the current row for downloadId and posts message 50, with bytes so far as arg1, total
	 * bytes as arg2 and the boxed status code as obj.
	 */
	public void updateView() {
        int [] bytesAndStatus = getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(50, bytesAndStatus[0], bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
    }

	public  int[] getBytesAndStatus(long downloadId) {
		// Returns {bytes so far, total bytes, status}, or {-1, -1, 0} when the cursor is null or
		// has no row for the id.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bytesAndStatus;
	}
	
	
	/**
	 * Sums each row's measured height plus the dividers between rows, so three 60px rows with 2px
	 * dividers give 180 + 2 * 2 = 184px. measure(0, 0) passes UNSPECIFIED specs, so each row
	 * reports its natural height. The list must already have LayoutParams.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * A centered spinner with a loading label fills the screen; setAdVisible hides it in both
	 * branches.
	 */
	private void initLoadingView() {
		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setGravity(Gravity.CENTER);
		ProgressBar loadingProgressBar = new ProgressBar(this);
		TextView loadingtip = new TextView(this);
		loadingtip.setText("加载中...");
		loadingLayout.addView(loadingProgressBar);
		loadingLayout.addView(loadingtip);
		rootLayout.addView(loadingLayout);
	}
	
	/**
	 * With a null intent the defaults stay and no request is made. Otherwise it fires the traffic
	 * upload and the user-task request at once, before any view exists.
	 */
	private void readIntentExtras() {
		intent = getIntent();
		if (intent == null) {
			return;
		}
		phoneInfo = intent.getStringExtra("PhoneInfo");
		did = intent.getStringExtra("Did");
		adCreative = (AdCreative) intent.getSerializableExtra("RecommInfo");
		LogUtil.log(adCreative.toString());
		uploadTrafficInfo();
		loadUserTasks();
	}
	

	/**
	 * Uses image 3 as the header icon only when the list has more than three entries, and images 0
	 * to 2 as screenshots.
	 */
	private void bindAdData() {
		titleText.setText(adCreative.getTitle());
		if (adCreative.getImageList().size() > 3) {
			imageLoader.displayImage(adImage, adCreative.getImageList().get(3)
					.getUrl(), AssetDrawables.loadAssetDrawable(this,
					"ad_empty_photo.png"));
		}
		summaryText.setText(adCreative.getSummary());
		descriptionTextView.setText(adCreative.getDescription());
		strategyText.setText("[游戏]策略回合");
		if (statusUpdater != null) {
			statusUpdater.applyStyle(statusText);
		}
		// An exception stops only the remaining screenshots. With two images, get(2) throws
		// IndexOutOfBoundsException after the first two are requested, and the third view keeps
		// its placeholder.
		try {
			imageLoader.displayImage(firstScreenshot, adCreative
					.getImageList().get(0).getUrl(), AssetDrawables.loadAssetDrawable(this,
					"ad_empty_photo.png"));
			imageLoader.displayImage(secondScreenshot, adCreative
					.getImageList().get(1).getUrl(), AssetDrawables.loadAssetDrawable(this,
					"ad_empty_photo.png"));
			imageLoader.displayImage(thirdScreenshot, adCreative
					.getImageList().get(2).getUrl(), AssetDrawables.loadAssetDrawable(this,
					"ad_empty_photo.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Starts the given activity as a new task. On success it reports task type 2 through
	 * completeTask; on failure, such as the component being absent, it shows a toast. Either way
	 * it then starts DetailService and switches both buttons to the installed play state. Empty
	 * arguments only show a toast and return.
	 */
	final void launchTargetApp(final String packageName ,final String mainActivity) {
		if (TextUtils.isEmpty(mainActivity) ||TextUtils.isEmpty(packageName)) {
			Toast.makeText(getApplicationContext(), "mainActivity错误,运行异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ComponentName cn = new ComponentName(packageName, mainActivity);
			LogUtil.log(adCreative.getPackageName() + "," + adCreative.getMainActivity());
			intent.setComponent(cn);
			startActivity(intent);
			completeTask(2);
		} catch (Exception e) {
			ToastUtils.showToast(this, "还没完成任务呢，怎么就卸载了呢::>_<::", Gravity.BOTTOM);
			e.printStackTrace();
		}
		startDetailService();
		LogUtil.log("6");
		setTryInstalledState();
		setTryPlayState();
	}

	/**
	 * POSTs to the ad-display URL with a millisecond ts parameter. The body joins DId, ACId, an
	 * unquoted DeviceId and the device data built with phoneInfo's "r" (minus its first character)
	 * into one object. A JSONException skips the request entirely.
	 */
	private void uploadTrafficInfo() {
		RestApiTask restApiTask = new DetailActivityAdCreativeStatusTask(this,
				AdCreativeDId.class, "POST");
		try {
			JSONObject phoneInfoJson = new JSONObject(phoneInfo);
			String region = phoneInfoJson.getString("r");
			String deviceInfo = DeviceInfo.buildRequestData(getApplicationContext(),
					region, 8, 1).substring(1);

			String jsonString = "{\"DId\":\"" + did + "\",\"ACId\":"
					+ adCreative.getId() + ",\"DeviceId\":"
					+ DeviceInfo.getDeviceId(getApplicationContext()) + ","
					+ deviceInfo;
			String url = (new ApiUrls(false)).getAdDisplayUrl() + "?ts="
					+ System.currentTimeMillis();
			LogUtil.log("流量上传地址：" + url);
			restApiTask.execute(new String[] { jsonString, url });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// The download state per app title is kept in preferences: "First", "doing" or a finished value
	 final void startDownload () {
		// "First" starts a download, and the state becomes "doing" before enqueueing, so a second
		// tap takes the "doing" branch and only shows a toast. Target type 2 downloads from the
		// base URL plus "dist/", the ad id and phoneInfo's "k", e.g. "dist/42/abc"; other types
		// use the ad's own URL. On Gingerbread or later, DownloadManager is used and its id is
		// kept in downloadId. Both reports follow, even after a JSONException.
		String downloadState = sp.getString(adCreative.getTitle(), "First");
		if (downloadState.equals("First")) {
			if (BitmapDownloader.isGingerbreadOrLater()) {
				Toast.makeText(this, "开始为您下载应用"+adCreative.getTitle(), Toast.LENGTH_SHORT).show();
			}
			sp.edit().putString(adCreative.getTitle(), "doing").apply();
			downloadState = sp
					.getString(adCreative.getTitle(), "First");
			DownloadHelper downloader = DownloadHelper.getInstance(this);
			if (adCreative.getTargetType() == 2) {
				try {
					LogUtil.log("TargetType" + adCreative.getTargetType());
					JSONObject phoneInfoJson = new JSONObject(phoneInfo);
					if (BitmapDownloader.isGingerbreadOrLater()) {
						downloadId = downloader.enqueue(
								(new ApiUrls(false)).getBaseUrl() + "dist/"
										+ adCreative.getId() + "/"
										+ phoneInfoJson.getString("k"),adCreative.getTitle());
						LogUtil.log("下载downloadId：" + downloadId);
						LogUtil.log("下载服务器地址1："
								+ (new ApiUrls(false)).getBaseUrl() + "dist/"
								+ adCreative.getId() + "/" + phoneInfoJson.getString("k"));
					} else {
						downloader.download(
								(new ApiUrls(false)).getBaseUrl() + "dist/"
										+ adCreative.getId() + "/"
										+ phoneInfoJson.getString("k"));
						LogUtil.log("下载服务器地址1："
								+ (new ApiUrls(false)).getBaseUrl() + "dist/"
								+ adCreative.getId() + "/" + phoneInfoJson.getString("k"));
					}
				} catch (JSONException e) {
					LogUtil.log("下载失败");
					e.printStackTrace();
				}
			} else {
				if (BitmapDownloader.isGingerbreadOrLater()) {
					downloadId = downloader.enqueue(adCreative.getAppUrl(),adCreative.getTitle());
					} else {
					downloader.download(adCreative.getAppUrl());
				}
			}
			reportDownloadStart();
			reportAdClick();
		} else if (downloadState.equals("doing")) {
			

			Toast.makeText(this, "正在为您下载应用"+adCreative.getTitle(), Toast.LENGTH_SHORT).show();
		} else {
			// Any other stored value is treated as a finished download and handed to
			// openDownloaded.
			DownloadHelper.getInstance(getApplicationContext()).openDownloaded(downloadState);
		}
	}
	 
	 /**
	  * POSTs an empty body to the apk-status URL ending in phoneInfo's "k", "id1" and the ad id; a
	  * JSONException skips the request.
	  */
	 private void reportDownloadStart() {
			RestApiTask restApiTask = new DetailActivityApkStatusTask(this,
					WallApkStatus.class, "POST");
			JSONObject phoneInfoJson = null;
			try {
				phoneInfoJson = new JSONObject(phoneInfo);
				LogUtil.log("下载上传地址："
						+ (new ApiUrls(false)).getSaveWallApkStatusUrl()
						+ phoneInfoJson.getString("k") + "/"
						+ phoneInfoJson.getString("id1") + "/" + adCreative.getId());
				restApiTask
						.execute(new String[]{
								"",
								(new ApiUrls(
										false)).getSaveWallApkStatusUrl()
										+ phoneInfoJson.getString("k")
										+ "/"
										+ phoneInfoJson.getString("id1")
										+ "/" + adCreative.getId()});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	 
	 /**
	  * POSTs only the DId to the ad-click URL, with the ts parameter carrying the current time in
	  * milliseconds.
	  */
	 private void reportAdClick() {
			RestApiTask restApiTask = new DetailActivityAdCreativeTask(this,
					AdCreativeDId.class, "POST");
			String jsonString = "{\"DId\":\"" + did + "\"}";
			restApiTask.execute(new String[] {
					jsonString,
					new ApiUrls(false).getAdClickUrl() + "?ts="
							+ System.currentTimeMillis()});
		}
	 
}
