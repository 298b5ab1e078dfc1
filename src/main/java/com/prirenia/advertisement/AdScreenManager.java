/*
 * Shows a full-screen ad in a PopupWindow from one shared instance whose views getInstance
 * rebuilds on every call. showFullScreen shows HTML cached in the "WebView" preferences at once
 * when it exists, starts a background ScreenRefreshTask in both cases, and after 1 s posts popup
 * runnables chosen by a timestamp kept in the "formatStr" preferences. requestAd posts device data
 * to the ad display URL through AdScreenLoadTask, or starts an address lookup whose result arrives
 * on handler. Every method reads the static appContext that getInstance sets, so getInstance has
 * to be called first.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdScreenManager extends Activity {

    /**
     * Replaced on each getInstance call; getConfig and loadCachedBitmap dereference it, so they
     * fail while it is still null.
     */
    static Context appContext=null;
    private int bottomMargin = 39;
    private DisplayInfo screenHelper=null;
    int screenWidth = 0;
    int screenHeight = 0;
    FrameLayout rootLayout=null;
    private RelativeLayout contentLayout=null;
    ImageView closeButton=null;
    PopupWindow popup=null;
    RelativeLayout closeLayout = null;
    WebView webView = null;
    private AdClickBridge jsInterface =null;
    boolean fullScreen=false;
    boolean showPending=false;
    /**
     * Request body last built by requestAd; null or empty means DeviceInfo could not build one
     * yet.
     */
    String requestData="";
    private boolean awaitingAddress;
    /**
     * AddressLocator results posted here are processed by ScreenMessageHandler with this manager.
     */
    Handler handler = new Handler(new ScreenMessageHandler(this));

    /**
     * Same flow as the banner request, except that 3 is passed to buildRequestData where the
     * banner passes 0. Returns silently without a network; otherwise it either starts an address
     * lookup or sends the POST with a millisecond ts query value.
     */
    final void requestAd() {
        if (!NetworkChecker.isNetworkAvailable(appContext)) {
            return;
        }
        requestData = DeviceInfo.buildRequestData(appContext, "", 3, 1);
        if (requestData == null || requestData.length() == 0) {
            new AddressLocator(appContext, handler).locate();
            this.awaitingAddress = true;
        } else {
            LogUtil.print( "第一步"+ requestData);
            new AdScreenLoadTask(AdScreenManager.this, AdInfo.class, "POST").execute(requestData, new ApiUrls(false).getAdDisplayUrl() + "?ts=" + System.currentTimeMillis());
            this.awaitingAddress = false;
        }
    }
    private static AdScreenManager instance=null;
    /**
     * The constructor is private, so instances come only from getInstance. Each call stores the
     * given context and rebuilds every view, replacing the previous rootLayout.
     */
    private AdScreenManager(){}
    public static AdScreenManager getInstance(Context context){
        appContext = context;
        if(instance==null) {
            instance = new AdScreenManager();
        }
        instance.initViews();
        return instance;
    }
    private void initViews() {
        if(appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        }else if( appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        }
        screenHelper=new DisplayInfo(appContext);
        screenWidth = screenHelper.getScreenWidth();
        screenHeight = screenHelper.getScreenHeight();

        // rootLayout starts GONE; in this file only the cached branch of showFullScreen makes it
        // visible.
        this.rootLayout = new FrameLayout(appContext);
        this.rootLayout.setVisibility(View.GONE);
        this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        this.contentLayout=new RelativeLayout(appContext);
        this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // 25 dp close image pinned to the top-right of a 25 dp wrapper; clicks go to
        // AdScreenCloseListener.
        this.closeButton = new ImageView(appContext);
        closeButton.setImageDrawable(AssetDrawables.loadAssetDrawable(appContext.getApplicationContext(), "ad_close_1.png"));
        closeButton.setOnClickListener(new AdScreenCloseListener(this));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(appContext,25), DensityUtil.dpToPx(appContext,25));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        this.closeLayout = new RelativeLayout(appContext);
        this.closeLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dpToPx(appContext, 25), DensityUtil.dpToPx(appContext, 25)));
        this.closeLayout.setVisibility(View.VISIBLE);
        closeLayout.addView(closeButton, closeParams);

        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // contentLayout is added before closeLayout, so the FrameLayout draws the close wrapper on
        // top of the ad content.
        rootLayout.addView(contentLayout, fillParams);
        rootLayout.addView(closeLayout, fillParams);

        // Entrance: slides in from one width to the left and 20% of its height above over 800 ms,
        // while fading in and growing from 80% about the centre over 600 ms. AnimationSet(true)
        // shares the accelerate interpolator with all three animations.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(800);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        animationSet.addAnimation(alphaAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        animationSet.addAnimation(scaleAnimation);

        this.contentLayout.startAnimation(animationSet);
        // The listener is set after startAnimation has been called; AdScreenAnimationListener
        // receives this manager.
        animationSet.setAnimationListener(new AdScreenAnimationListener(this));
    }
    public void showFullScreen(boolean fullScreen,boolean showLater) {
        this.showPending = true;
        this.fullScreen = fullScreen;

        // "cache" holds HTML stored earlier and "Did" holds its ad id; the defaults "isFirst" and
        // "0" stand for nothing stored yet.
        SharedPreferences preferences = appContext.getSharedPreferences("WebView",Context.MODE_PRIVATE);

        // Without cached HTML this only starts a fetch. With cached HTML it builds the WebView,
        // shows rootLayout and loads the cached HTML at once, then fetches again so the stored
        // copy can be updated.
        if (preferences.getString("cache", "isFirst").equals("isFirst")) {
            loadAdThread();
        } else{
            loadWebView(screenWidth, screenHeight, preferences.getString("Did", "0"));
            //显示广告
            rootLayout.setVisibility(View.VISIBLE);
            LogUtil.print( "缓存：" + preferences.getString("cache","isFirst"));
            webView.loadData(preferences.getString("cache", "isFirst"), "text/html", "utf-8");
            //访问广告数据更新
            loadAdThread();
        }
        // Dismisses any earlier popup before a new full-screen, focusable popup wraps rootLayout.
        close();
        popup=new PopupWindow(rootLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        LogUtil.print(getConfig("formatStr", "key")+"时间");
        // getConfig returns "First" when no timestamp is stored yet. In that case the current time
        // is stored and PopupShowDatedRunnable is posted. If the stored time is at least an hour
        // old, isExpired stores a new time and PopupShowRetryRunnable is posted. Otherwise
        // PopupShowRunnable is posted unless showLater is set. Example: a stamp 30 minutes old is
        // not expired, so with showLater false PopupShowRunnable runs after 1 s.
        if(getConfig("formatStr", "key").equals("First")){
            setConfig(appContext, "formatStr", "key", getData("yyyyMMddHHmmss"));
            new Handler().postDelayed(new PopupShowDatedRunnable(this),1000);
        }else if((isExpired(getConfig("formatStr", "key")))){
            new Handler().postDelayed(new PopupShowRetryRunnable(this),1000);
        }else{
            if(!showLater) {
                new Handler().postDelayed(new PopupShowRunnable(this),1000);
            }
        }
        // Posted on every call with the same 1 s delay, whichever branch ran above.
        new Handler().postDelayed(new PopupShowLaterRunnable(this),1000);

    }
    /**
     * Runs AdDelayRunnable on a new background thread, off the UI thread.
     */
    final void startAutoCloseThread() {
        new Thread(new AdDelayRunnable(this)).start();
    }
    /**
     * Formats the current time with the given SimpleDateFormat pattern, and a malformed pattern
     * throws IllegalArgumentException; the pattern "yyyyMMddHHmmss" used here yields 14 digits.
     */
    public static String getData(String partten){
        SimpleDateFormat df = new SimpleDateFormat(partten);//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        LogUtil.print("时间" + date);
        return date;
    }
    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so the
     * read-back returns value. With a null context nothing is stored and value is returned
     * unchanged.
     */
    public static String setConfig(Context context, String fileName, String key, String value) {
        if (context == null) {
            return value;
        }
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
        LogUtil.print("时间" + preferences);
        return preferences.getString(key, value);
    }
    /**
     * Returns "First" for a key that was never set.
     */
    public static String getConfig(String fileName, String key) {
        SharedPreferences preferences = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key,"First");
    }

    /**
     * Each call starts a separate thread running ScreenRefreshTask.
     */
    private void loadAdThread() {
        new Thread(new ScreenRefreshTask(this)).start();
    }

    /**
     * Each call creates a new WebView and AdClickBridge and adds the WebView to contentLayout. The
     * bridge is given rootLayout together with the ad id, and key events go to ScreenKeyListener
     * with this manager.
     */
    final void loadWebView(int width, int height, String adId) {
        webView = WebViewFactory.createWebView(appContext);
        webView.setVisibility(View.VISIBLE);
        jsInterface = new AdClickBridge(appContext, webView, rootLayout);
        jsInterface.setDId(adId);
        webView.addJavascriptInterface(jsInterface, "AdJSInterface");
        webView.setOnKeyListener(new ScreenKeyListener(this));
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        webViewParams.addRule(RelativeLayout.BELOW,1);
        contentLayout.addView(webView, webViewParams);
    }
    /**
     * Does nothing when no popup has been created.
     */
    public void close() {
        if(popup!=null) {
            popup.dismiss();
        }
    }

    /**
     * Both times are parsed with the same pattern, and the current time is first formatted and
     * parsed again so both have whole-second precision. A difference under 60*60*1000 = 3,600,000
     * ms returns false; otherwise the current time is stored as the new stamp and true is
     * returned, so a second call within the hour returns false. Example: a 59-minute-old stamp
     * gives 3,540,000 < 3,600,000, so false. A null or unparseable string also returns false.
     */
    private boolean isExpired(String str){
        if(str!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            long startDate = 0;
            try {
                startDate = Long.valueOf(sdf.parse(str).getTime());
                long stopDate = Long.valueOf(sdf.parse(sdf.format(new Date())).getTime());
                if(stopDate-startDate<60*60*1000){
                    return false;
                }else{
                    setConfig(appContext, "formatStr", "key", getData("yyyyMMddHHmmss"));
                    return true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Reads a file under the app's cache directory and decodes it into a Bitmap. Returns null when
     * the file cannot be opened, reading throws, or the data is not a decodable image;
     * try-with-resources closes the stream in every case.
     */
    static Bitmap loadCachedBitmap() {
        Bitmap bitmap = null;
        File file = new File(appContext.getCacheDir() + "/data/data/com.prirenia.wall.demo/webcache");
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
