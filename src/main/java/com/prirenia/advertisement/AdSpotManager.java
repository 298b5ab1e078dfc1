/*
 * Shows a centred popup ad. showSpot sets adType to 4 and runs SpotRefreshTask on a background
 * thread. requestAd posts device data for the current adType through AdSpotLoadTask, or starts an
 * address lookup answered on handler. loadWebView puts a WebView in adLayout inside rootLayout and
 * opens a PopupWindow whose size depends on the orientation and on the width and height it
 * receives. One instance is shared, and getInstance stores the context and screen density and
 * rebuilds the views on every call.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prirenia.api.ApiUrls;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.LogUtil;
import com.prirenia.util.WebViewFactory;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkChecker;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DisplayInfo;

public class AdSpotManager extends Activity{
    /**
     * Set by getInstance and read by every method here, so getInstance must run before any of
     * them.
     */
    static Context appContext=null;
    PopupWindow popup=null;
    ImageView closeButton=null;
    WebView webView=null;
    private RelativeLayout adLayout = null;
    FrameLayout rootLayout=null;
    RelativeLayout closeLayout = null;
    private DisplayInfo screenHelper=null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Together with a further 100 px, subtracted from the screen height to get the default popup
     * height.
     */
    private int statusBarHeight = 0;
    /**
     * Set by initViews to 39 in landscape and 57 in portrait; any other orientation leaves the
     * previous value.
     */
    private int bottomMargin = 39;
    private AdClickBridge jsInterface =null;
    boolean fullScreen=false;
    boolean showPending=false;
    /**
     * Value passed to buildRequestData; 0 until showSpot sets it to 4.
     */
    int adType=0;
    String requestData = "";
    private boolean awaitingAddress;
    /**
     * AddressLocator results posted here are processed by AdSpotMessageHandler with this manager.
     */
    Handler handler = new Handler(new AdSpotMessageHandler(this));

    /**
     * Returns silently without a network. Otherwise it either starts an address lookup and sets
     * awaitingAddress, or sends the POST with a millisecond ts query value and clears it.
     */
    final void requestAd() {
        if (!NetworkChecker.isNetworkAvailable(appContext)) {
            return;
        }
        requestData = DeviceInfo.buildRequestData(appContext, "", adType, 1);
        if (requestData == null || requestData.length() == 0) {
            new AddressLocator(appContext, handler).locate();
            awaitingAddress = true;
        } else {
            new AdSpotLoadTask(AdSpotManager.this, AdInfo.class, "POST").execute(requestData, new ApiUrls(false).getAdDisplayUrl() + "?ts=" + System.currentTimeMillis());
            awaitingAddress = false;
        }
    }
    
    private static AdSpotManager instance=null;
    private AdSpotManager(){}
    private static float density;

    /**
     * The private constructor makes this the only way to get an instance. Each call replaces
     * appContext and the static density, then rebuilds every view.
     */
    public static AdSpotManager getInstance(Context context){
        appContext = context;
        if(instance==null) {
            instance = new AdSpotManager();
        }
        density = appContext.getResources().getDisplayMetrics().density;
        instance.initViews();
        return instance;
    }
    private void initViews() {
        if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            bottomMargin = 39;
        }else if( appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            bottomMargin = 57;
        }
        screenHelper=new DisplayInfo(appContext);
        screenWidth = screenHelper.getScreenWidth();
        screenHeight = screenHelper.getScreenHeight();
        statusBarHeight = screenHelper.getStatusBarHeight();

        // rootLayout starts GONE and contains adLayout with the close wrapper stacked above it.
        this.rootLayout = new FrameLayout(appContext);
        this.rootLayout.setVisibility(View.GONE);
        this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        this.adLayout=new RelativeLayout(appContext);
        this.adLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        this.closeButton = new ImageView(appContext);
        closeButton.setImageDrawable(AssetDrawables.loadAssetDrawable(appContext.getApplicationContext(), "ad_close_1.png"));
        closeButton.setOnClickListener(new AdSpotCloseListener(this));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(appContext, 25), DensityUtil.dpToPx(appContext, 25));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        this.closeLayout = new RelativeLayout(appContext);
        this.closeLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dpToPx(appContext, 25), DensityUtil.dpToPx(appContext, 25)));
        // The close wrapper starts hidden, so the close button stays out of view until closeLayout
        // is made visible.
        this.closeLayout.setVisibility(View.GONE);
        closeLayout.addView(closeButton, closeParams);

        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.addView(adLayout, fillParams);
        rootLayout.addView(closeLayout, fillParams);

        // Entrance: grows from zero size about the centre over 1000 ms with an accelerating scale,
        // and fades in over 800 ms; SpotAnimationListener is attached after the animation starts.
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(800);
        animationSet.addAnimation(alphaAnimation);

        this.adLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new SpotAnimationListener(this));
    }
    public void showSpot(boolean fullScreen) {
        showPending = true;
        this.fullScreen = fullScreen;
        this.adType = 4;
        startLoadingThread();
    }
    private void startLoadingThread() {
        new Thread(new SpotRefreshTask(this)).start();
    }

    /**
     * Builds a new WebView and AdClickBridge for adId, sends key events to SpotKeyListener, and
     * adds the WebView to adLayout before sizing the popup.
     */
    final void loadWebView(int width, int height, String adId) {
        webView = WebViewFactory.createWebView(appContext);
        webView.setVisibility(View.VISIBLE);
        AdClickBridge bridge = new AdClickBridge(appContext, webView, rootLayout);
        bridge.setDId(adId);
        webView.addJavascriptInterface(bridge, "AdJSInterface");
        webView.setOnKeyListener(new SpotKeyListener(this));
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        webViewParams.addRule(RelativeLayout.BELOW,1);
        adLayout.addView(webView, webViewParams);
        // Dismisses the previous popup before one of the branches below creates a new one.
        close();
        // Landscape: the popup width is the given width, or screenWidth-100 when width is 0, and
        // its height is screenHeight-(statusBarHeight+100). A negative width matches neither
        // branch, so no popup is shown.
        if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && width>0){
            popup=new PopupWindow(rootLayout,width,screenHeight-(statusBarHeight+100));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
            popup.update();
        }else if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && width==0){
            LogUtil.log("XXX", screenWidth + "--" + screenHeight);
            popup=new PopupWindow(rootLayout,screenWidth-100,screenHeight-(statusBarHeight+100));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
            popup.update();

        }
        // Portrait: the popup width is screenWidth-100, and its height is the given height, or
        // screenHeight-(statusBarHeight+100) when height is 0. Example: a 1080x1920 screen with a
        // 60 px status bar and height 0 gives 980x1760. Every popup is centred and offset 25 px
        // down.
        if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && height>0){
            LogUtil.log("XXX", screenWidth + "--" + screenHeight);
            popup=new PopupWindow(rootLayout,screenWidth-100,height);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
            popup.update();
        }else if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && height==0){
            LogUtil.log("XXX",screenWidth+"--"+screenHeight);
            popup=new PopupWindow(rootLayout,screenWidth-100,screenHeight-(statusBarHeight+100));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 25);
            popup.update();
        }
    }
    /**
     * Does nothing when no popup has been created.
     */
    public void close() {
        if(popup!=null) {
            popup.dismiss();
        }
    }
}
