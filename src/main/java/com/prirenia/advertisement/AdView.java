/*
 * A RelativeLayout that fetches ad data over the network and shows the returned HTML in a web
 * view, with an optional close button. Attaching to a window registers AdReceiver and starts a
 * Timer that runs RefreshTask every refreshInterval milliseconds; detaching stops the timer and
 * unregisters the receiver. requestAdInfo either posts the collected request data through
 * AdInfoTask or, when that data is empty, falls back to AdTaskLoader with messageHandler. showAd
 * creates the web view on first use and reloads content on it afterwards.
 */
package com.prirenia.advertisement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenia.api.ApiEndpoint;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.AdSizeSource;
import com.prirenia.util.AdTaskLoader;
import com.prirenia.util.Logger;
import com.prirenia.util.MyWebView;
import com.prirenia.util.WebViewFactory;
import com.prirenia.util.information.InfoStore;
import com.prirenia.util.network.NetworkChecker;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.ScreenMetrics;
import com.prirenia.view.AdViewListener;

import java.util.Timer;

public class AdView extends RelativeLayout{
	private RelativeLayout.LayoutParams layoutParams = null;
	protected AdViewListener adListener = null;
	/**
	 * Refresh period in milliseconds (30000 = 30 s). It is read only when startTimer schedules, so
	 * a change takes effect on the next start.
	 */
	int refreshInterval = 30000;
	Context context;
	MyWebView webView = null;
	int switchCount = 0;
	private ScreenMetrics screenMetrics = null;
	private Timer timer = null;
	boolean refreshDue = false;
	/**
	 * True after the empty-data fallback to AdTaskLoader, false after a POST was sent.
	 */
	private boolean awaitingAddress;
	private String requestData = "";
	private ImageView closeButton = null;
	private boolean showCloseButton;
	
	Handler messageHandler = new Handler(new MessageCallback(this));
	
	public AdView(Context context) {
		this(context, null, false);
	}

	public AdView(Context context, AdSizeSource adSize, boolean showCloseButton) {
		super(context);
		this.context = context;
		this.showCloseButton = showCloseButton;
		this.screenMetrics = new ScreenMetrics(context);
		// -1 marks a missing size; if either dimension is -1, both are replaced by the fallback
		// below.
		int width = adSize == null ? -1 : adSize.getWidth(context);
		int height = adSize == null ? -1 : adSize.getHeight(context);
		// No explicit size: use the smaller screen dimension and pick a height from it
		if (width == -1 || height == -1) {
			width = screenMetrics.getScreenWidth();
			int screenHeight = screenMetrics.getScreenHeight();
			width = (width > screenHeight ? screenHeight : width);
			height = 50;
			// Example: a 1080x1920 screen gives width 1080, which is over 800, so height 180;
			// 720x1280 gives 100; 480 gives 50.
			if (width > 800) {
				height = 180;
			} else if (width > 480) {
				height = 100;
			}
		}
		
		layoutParams = new LayoutParams(width, height);
	}

	final void requestAdInfo(){
		// With no network, it returns before requestData or awaitingAddress change.
		if(!NetworkChecker.isNetworkAvailable(context)){
			Logger.logInfo("AdView.class", "----------->没有网络");
			return;
		}
		this.requestData  = InfoStore.collectInfo(context, "", 0, 1);
		if(this.requestData != null && this.requestData.length() != 0){
			Logger.logMessage("第一步" + requestData);
			// Each URL gets a ts query parameter from the current time; the logged URL computes
			// its own timestamp.
			new AdInfoTask(this, AdInfo.class, "POST").execute(requestData, new ApiEndpoint(false).getTaskListUrl()+"?ts="+System.currentTimeMillis());
			Logger.logMessage("获取任务列表：" + new ApiEndpoint(false).getTaskListUrl()+"?ts="+System.currentTimeMillis());
			this.awaitingAddress =false;
		}else{
			new AdTaskLoader(this.context, this.messageHandler).load();
			this.awaitingAddress =true;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	final void showAd(Context context, String adContent, String adId){
		// The web view is built once and reused, so layoutParams apply only on the first call.
		if (webView == null) {
			webView = WebViewFactory.create(context);
			addView(webView, layoutParams);
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			webView.setVisibility(VISIBLE);
		}
		// The close button is added once, after the web view exists, because addCloseButton places
		// it inside webView.
		if (showCloseButton && closeButton == null) {
			addCloseButton();
		}
		AdJsBridge jsInterface = new AdJsBridge(context, webView, this);
		jsInterface.setAdId(adId);
		webView.addJavascriptInterface(jsInterface, "AdJSInterface");
		webView.loadData(adContent, "text/html", "utf-8");
		invalidate();
	}

	final void startTimer(){
		Logger.logDebug("AdView.class", "------------------->startTimer="+refreshInterval);
		// An existing timer is reused, so each call schedules one more RefreshTask on it.
		if (timer == null) {
			timer = new Timer();
		}
		// A delay of 0 runs the first refresh immediately.
		timer.schedule(new RefreshTask(this), 0, this.refreshInterval);
	}
	final void stopTimer(){
		Logger.logDebug("AdView.class", "------------------->stopTimer");
		if (timer != null) {
			timer.cancel();
			timer.purge();
			// A cancelled Timer cannot schedule again, so it is nulled and startTimer creates a
			// new one.
			timer = null;
		}
	}

	private void addCloseButton() {
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(DrawableLoader.loadDrawable(context.getApplicationContext(), "ad_close_1.png"));
		closeButton.setOnClickListener(new CloseClickListener(this));
		// 18 dp square, pinned to the web view's top-left corner.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context, 18.0f),DensityUtil.dipToPx(context, 18.0f));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		webView.addView(closeButton, closeParams);
	}

	// Layout is always requested with zero bounds
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, 0, 0, 0, 0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AdReceiver.register(context);
		Logger.logInfo("AdView--------->", "onAttachedToWindow");
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			Logger.logInfo("AdView--------->","onDetachedFromWindow");
			stopTimer();
			super.onDetachedFromWindow();
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered; that is caught after the timer is stopped and super has run.
			context.unregisterReceiver(AdReceiver.receiver);
		} catch (IllegalArgumentException ex) {
			return;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/** 
	 * @param adListener The adListener to set. 
	 */
	public void setAdListener(AdViewListener adListener) {
		this.adListener = adListener;
	}
	
}
