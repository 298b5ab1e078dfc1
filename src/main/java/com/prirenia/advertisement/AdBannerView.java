/*
 * Shows a banner ad in a RelativeLayout whose size is fixed once by the constructor. Attaching to
 * a window registers a receiver and starts a Timer that runs BannerRefreshTask every
 * refreshInterval ms; detaching stops the timer and unregisters the receiver. requestAd either
 * starts an address lookup, whose result arrives as a message on handler, or posts device request
 * data to the ad display URL through BannerAdCallback. showAd creates the WebView on its first
 * call and then loads the given HTML on every call, with a fade-and-scale entrance. Helper classes
 * such as AdBannerHandler, BannerRefreshTask and BannerCloseListener are each given this view.
 */
package com.prirenia.advertisement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenia.api.ApiUrls;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.AdSize;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.LogUtil;
import com.prirenia.util.WebViewFactory;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkChecker;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DisplayInfo;
import com.prirenia.view.AdViewListener;

import java.util.Timer;

public class AdBannerView extends RelativeLayout {
    /**
     * Size for the ad WebView, computed once in the constructor and used by showAd when it adds
     * the WebView.
     */
    private RelativeLayout.LayoutParams layoutParams=null;
    protected AdViewListener adListener=null;
    /**
     * Period in milliseconds between timer runs (30000 = 30 s); startTimer reads it when
     * scheduling, so a change only affects timers started afterwards.
     */
    int refreshInterval = 30000;
    Context context;
    /**
     * Null until the first showAd call and reused after that; addLogo and addCloseButton add
     * children to it, so they must run after it is created.
     */
    WebView webView=null;
    int switchCount=0;
    private DisplayInfo screenHelper = null;
    private Timer refreshTimer=null;
    boolean refreshDue=false;
    /**
     * True after requestAd falls back to an address lookup, false once a request has been sent.
     */
    boolean awaitingAddress;
    /**
     * Request body last built by requestAd; null or empty means DeviceInfo could not build one
     * yet.
     */
    private String requestData = "";
    /**
     * Holds the ImageView created last: addLogo sets it to the logo image, and addCloseButton then
     * replaces it with the close image when the close button is enabled.
     */
    private ImageView closeButton = null;
    private boolean showCloseButton;
    AdInfo adInfo;

    /**
     * Messages posted here, including the AddressLocator result started in requestAd, are
     * processed by AdBannerHandler with this view.
     */
    Handler handler = new Handler(new AdBannerHandler(this));

    /**
     * WRAP_CONTENT size and no close button.
     */
    public AdBannerView(Context context){
        this(context, AdSize.WRAP_CONTENT, false);
    }

    public AdBannerView (Context context, AdSize adSize,boolean showCloseButton){
        super(context);
        this.context=context;
        this.showCloseButton=showCloseButton;
        screenHelper = new DisplayInfo(context);
        // A value of -1 on either axis makes the constructor derive both dimensions from the
        // screen.
        int width = adSize.reSizeWidth(context);
        int height = adSize.reSizeHeight(context);

        // Fallback sizing: width is the shorter screen side and height is picked from three width
        // bands. Example: a landscape 1280x720 screen gives width 720, which is in 481..800, so
        // height is 100; a width of 1080 gives 180; a width of 480 or less gives 50.
        if (width == -1 || height == -1) {
            width = screenHelper.getScreenWidth();
            int screenHeight = screenHelper.getScreenHeight();
            if (width > screenHeight) {
                width = screenHeight;
            }

            height = 50;
            if (width > 480 && width <= 800) {
                height = 100;
            } else if (width > 800) {
                height = 180;
            }
        }
        layoutParams=new LayoutParams(width,height);

    }
    /**
     * Returns without doing anything when there is no network. The lookup receives handler, so its
     * result comes back as a message there rather than as a return value.
     */
    final void requestAd() {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            LogUtil.log("AdView.class", "----------->" + "没有网络");
            return;
        }
        requestData = DeviceInfo.buildRequestData(context,"", 0, 1);
        if (requestData == null||requestData.length()==0) {
            new AddressLocator(context, handler).locate();
            awaitingAddress = true;
        } else {
            LogUtil.print("第一步"+requestData);
            // The ts query value is the current time in milliseconds, so each request URL differs;
            // the logged URL on the next line is built separately and can carry another timestamp.
            new BannerAdCallback(this,AdInfo.class, "POST").execute(requestData, new ApiUrls(false).getAdDisplayUrl()+"?ts=" + System.currentTimeMillis());
            LogUtil.print("获取任务列表："+new ApiUrls(false).getAdDisplayUrl()+"?ts=" + System.currentTimeMillis());
            awaitingAddress = false;
        }
    }
    /**
     * On the first call this creates the WebView, adds it with the precomputed params, anchors the
     * content bottom-centre and overlays the logo and, if enabled, the close button; later calls
     * only load new content.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    final void showAd(Context context,String adContent,String adId) {

        if (webView == null) {
            //创建webView
            this.webView = WebViewFactory.createWebView(context);
            this.addView(webView, layoutParams);
            this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            this.webView.setVisibility(View.VISIBLE);
            addLogo();
            if(showCloseButton) {
                addCloseButton();
            }
        }
        LogUtil.print("展示："+adId);
        loadHtml(context, adContent, adId);
    }

    /**
     * Each load creates a new AdClickBridge tied to adId and exposes it to the page's JavaScript
     * as "AdJSInterface". A 600 ms fade-in, combined with a scale from 90% about the centre, plays
     * before the HTML is loaded.
     */
    private void loadHtml(Context context, String adContent, String adId) {
        AdClickBridge jsInterface=new AdClickBridge(context,webView,this);
        jsInterface.setDId(adId);
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        animationSet.addAnimation(alphaAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        // fillAfter keeps the final state of full opacity and full size after the animation ends.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);

        webView.startAnimation(animationSet);
        webView.addJavascriptInterface(jsInterface, "AdJSInterface");
        webView.loadData(adContent, "text/html", "utf-8");
        webView.reload();
    }

    /**
     * With a delay of 0, BannerRefreshTask runs at once and then every refreshInterval ms;
     * stopTimer sets the field to null, so a new Timer is created here after a stop.
     */
    private void startTimer() {
        LogUtil.trace("AdView.class", "------------------->" + "startTimer="+this.refreshInterval);
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
        }
        this.refreshTimer.schedule(new BannerRefreshTask(this), 0, this.refreshInterval);
    }

    /**
     * A cancelled java.util.Timer rejects new tasks with IllegalStateException, so the field is
     * set to null to let startTimer build a fresh one; purge drops the cancelled tasks.
     */
    final void stopTimer(){
        LogUtil.trace("AdView.class", "------------------->" + "stopTimer");
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }
    /**
     * An 18 dp square close image pinned to the top-left inside the WebView; clicks go to
     * BannerCloseListener with this view.
     */
    private void addCloseButton() {
        closeButton = new ImageView(this.context);
        closeButton.setImageDrawable(AssetDrawables.loadAssetDrawable(context.getApplicationContext(), "ad_close_1.png"));
        closeButton.setOnClickListener(new BannerCloseListener(this));

        RelativeLayout.LayoutParams closeParams=new LayoutParams(DensityUtil.dpToPx(context,18),DensityUtil.dpToPx(context,18));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        webView.addView(closeButton, closeParams);
    }
    /**
     * The logo is pinned to the top-right of an 18 dp square wrapper, and that wrapper is then
     * added as a child of the WebView.
     */
    private void addLogo(){
        closeButton = new ImageView(this.context);
        closeButton.setImageDrawable(AssetDrawables.loadAssetDrawable(context.getApplicationContext(), "lerdianlogo.png"));
        LayoutParams logoParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        RelativeLayout bannerLogoLayout = new RelativeLayout(this.context);
        bannerLogoLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 18.0F),DensityUtil.dpToPx(context, 18.0F)));
        bannerLogoLayout.setVisibility(View.VISIBLE);
        bannerLogoLayout.addView(closeButton, logoParams);
        RelativeLayout.LayoutParams fillParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        webView.addView(bannerLogoLayout,fillParams);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, 0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    /**
     * Receiver registration and timer start happen on every attach; onDetachedFromWindow undoes
     * both.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdReceiverRegistry.registerReceiver(this.context);
        LogUtil.log("AdView--------->", "onAttachedToWindow");
        this.startTimer();
    }
    @Override
    protected void onDetachedFromWindow() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that exception is caught and ignored, so detaching still finishes.
        try {
            LogUtil.log("AdView--------->", "onDetachedFromWindow");
            this.stopTimer();
            super.onDetachedFromWindow();
            context.unregisterReceiver(AdReceiverRegistry.receiver);
        } catch (IllegalArgumentException e) {
        }
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setAdListener(AdViewListener adListener) {
        this.adListener=adListener;
    }
}
