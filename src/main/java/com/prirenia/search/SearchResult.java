/*
 * Builds and runs an Android search screen whose whole view tree is made in code: a toolbar with a
 * search box and cancel button, over a FrameLayout that stacks a hot-word and history panel, a web
 * result pane with navigation buttons, an error view, a loading view and a suggestion list,
 * switched by visibility. onCreate builds the layout, opens the history store and calls
 * setupEvents. setupEvents wires same-package listener classes that each receive this activity,
 * then either loads results for a keyword passed in the Intent or starts a network check. Parsed
 * JSON from background work is posted to the shared handler as typed messages, and search logs are
 * turned into JSON and sent with RestApiStringTask subclasses.
 */
package com.prirenia.search;

import com.prirenia.api.ApiUrls;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.RestApiStringTask;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.DeviceInfoProvider;
import com.prirenia.util.information.InfoConfig;
import com.prirenia.util.network.NetworkChecker;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.LayoutFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult extends Activity {

	/**
	 * Message codes read through the shared handler; the parse methods below send
	 * MSG_AUTO_SEARCH_OK and MSG_AUTO_SEARCH_FAILED, and the literal codes 1005 and 1006 for hot
	 * words.
	 */
	static final int MSG_SHOW_STORED_RECOMMENDS = 1314;
	static final int MSG_SHOW_HISTORY = 888;
    static final int MSG_AUTO_SEARCH_OK=520;
    private final int MSG_CODE_444 = 444;
    private final int MSG_AUTO_SEARCH_FAILED = 521;
    static final int MSG_CLEAR_HISTORY = 666;
	
    /**
     * Views are assigned in buildLayout and left package-private, so the same-package listener and
     * handler classes that get this activity can reach them.
     */
    WebView webView;
	Button cancelButton;
	Button refreshButton;
	LinearLayout webContainer;
	LinearLayout recommendContainer;
	GridView hotGridView;
	/**
	 * Set to false by the constructor before any view exists.
	 */
	boolean webLoaded;
	EditText searchInput;  //顶部的搜索输入框控件
	/**
	 * Data behind the hot-word grid, the history list and the suggestion list.
	 */
	List<RecommendWord> recommendList;
	List<SearchHistory> historyList;
    List<SearchHistory> autoSearchItems;
	/**
	 * Stays null until other code fills it.
	 */
	List<SearchHistory> pendingItems  = null;
    /**
     * Opened in onCreate after the layout is built and closed in onDestroy.
     */
    SearchHistoryDb dataStore ;
    ListView autoSearchListView;
    ListView historyListView;  //历史搜索记录列表
	/**
	 * Starts true, so history is shown unless other code turns it off.
	 */
	boolean showHistory = true;
	String keyword;
	String searchUrl;
	ImageButton goBackButton;
	ImageButton forwardButton;
	ImageButton reloadButton;
	ImageButton clearHistoryButton;
	ImageButton shareButton;
	ImageButton clearInputButton;
	RelativeLayout cancelContainer;
	LinearLayout netErrorBar;
	LinearLayout netErrorView;
	LinearLayout loadingView;
	SuggestFetchThread suggestThread;
	
	/**
	 * Field initializers, including handler and networkReceiver at the bottom of the class, run
	 * before this body, so those fields are ready before onCreate.
	 */
	public SearchResult(){
		webLoaded = false;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be built first, because setupEvents below dereferences the view fields
		// it fills.
		this.setContentView(buildLayout());
		// Registers this screen under the key "search".
		ActivityRegistry.getInstance().addActivity("search", this);
		
        String appKey = DeviceInfoProvider.getInstance(getApplicationContext()).getAppKey();
        // An empty app key only shows a long toast; the screen still goes on to set itself up.
        if(appKey.equals(""))
        {
        	Toast.makeText(getApplicationContext(), "配置文件中的appkey未配置！", Toast.LENGTH_LONG).show();
        }
        // Created before setupEvents so listeners and the handler find the store ready.
        dataStore = new SearchHistoryDb(getApplicationContext());
        setupEvents();
	}
	
	/**
	 * Returns a vertical root holding the toolbar, a 1dp grey line and the body FrameLayout; every
	 * size goes through DensityUtil.dip2px so dp values scale with screen density.
	 */
	private View buildLayout(){
		Context context = getApplicationContext();
		LinearLayout searchLayout = new LinearLayout(getApplicationContext());
		searchLayout.setOrientation(LinearLayout.VERTICAL);
		searchLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		searchLayout.setBackgroundColor(Color.parseColor("#efefef"));
		LinearLayout toolbar = new LinearLayout(getApplicationContext());
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 60)));
		toolbar.setPadding(DensityUtil.dip2px(getApplicationContext(), 8), 0, DensityUtil.dip2px(getApplicationContext(), 8), 0);
		toolbar.setBackgroundColor(Color.parseColor("#eeeeee"));
		LinearLayout searchContainer = new LinearLayout(context);
		searchContainer.setOrientation(LinearLayout.HORIZONTAL);
		// MATCH_PARENT width with weight 1 in a horizontal row makes the search box take what is
		// left after the fixed 62dp cancel container.
		LinearLayout.LayoutParams searchContainerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 42), 1);
		searchContainerLP.gravity = Gravity.CENTER_VERTICAL;
		searchContainer.setLayoutParams(searchContainerLP);
		// A 1dp padding over the grey background leaves a 1dp grey border around the white
		// children.
		searchContainer.setPadding(DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 1));
		searchContainer.setBackgroundColor(Color.parseColor("#c1c1c1"));
		ImageView baiduLogo = new ImageView(context);
		baiduLogo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		baiduLogo.setBackgroundColor(Color.parseColor("#ffffff"));
		baiduLogo.setPadding(DensityUtil.dip2px(context, 9), 0, DensityUtil.dip2px(context, 9), 0);
		baiduLogo.setImageDrawable(AssetDrawables.loadAssetDrawable(context.getApplicationContext(), "baidu_logo.png"));
		searchContainer.addView(baiduLogo);
		ImageView separateLine = new ImageView(context);
		separateLine.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
		separateLine.setBackgroundColor(Color.parseColor("#efefef"));
		searchContainer.addView(separateLine);
		searchInput = new EditText(context);
		// Weight 1 lets the input stretch between the logo and the 40dp clear button.
		LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 45), 1);
		inputLp.gravity = Gravity.CENTER_VERTICAL;
		searchInput.setLayoutParams(inputLp);
		searchInput.setHint("百度一下");
		searchInput.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
		searchInput.setHintTextColor(Color.parseColor("#dddddd"));
		searchInput.setBackgroundColor(Color.parseColor("#ffffff"));
		searchInput.setSingleLine();
		searchInput.setTextColor(Color.parseColor("#000000"));
		searchInput.setCursorVisible(true);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Tints the text cursor black through reflection; if that fails the default cursor stays.
		setCursorDrawableColor(searchInput, Color.parseColor("#000000"));
		searchContainer.addView(searchInput);
		
		
	    clearInputButton = new ImageButton(context);
		LinearLayout.LayoutParams clearLP = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
		clearLP.gravity = Gravity.CENTER_VERTICAL;
		clearInputButton.setLayoutParams(clearLP);
		clearInputButton.setBackgroundColor(Color.parseColor("#ffffff"));
		// Starts hidden; other code shows it when there is text to clear.
		clearInputButton.setVisibility(View.GONE);
		searchContainer.addView(clearInputButton);
		
		toolbar.addView(searchContainer);
		
		cancelContainer = new  RelativeLayout(context);
		LinearLayout.LayoutParams cancelContainerLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 62), DensityUtil.dip2px(context, 42));
		cancelContainerLp.gravity = Gravity.CENTER_VERTICAL;
		cancelContainer.setLayoutParams(cancelContainerLp);
		cancelContainer.setBackgroundColor(Color.parseColor("#c1c1c1"));
		cancelButton = new Button(context);
		// A 61x40dp button inside the 62x42dp grey container leaves a thin grey edge around it.
		RelativeLayout.LayoutParams cancelButtonLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 61), DensityUtil.dip2px(context, 40));
		cancelButtonLp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		cancelButton.setLayoutParams(cancelButtonLp);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#000000"));
		cancelButton.setBackgroundColor(Color.parseColor("#f7f7f7"));
		cancelContainer.addView(cancelButton);
		toolbar.addView(cancelContainer);
		searchLayout.addView(toolbar);
		
		ImageView topShadow = new ImageView(context);
		topShadow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1)));
		topShadow.setBackgroundColor(Color.parseColor("#c1c1c1"));
		searchLayout.addView(topShadow);
		
		// FrameLayout children overlap, and ones added later draw on top, so only one body panel
		// at a time is meant to be visible.
		FrameLayout bodyContainer = new FrameLayout(context);
		bodyContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		ScrollView recommendScrollView = new ScrollView(context); 
		recommendScrollView.setVerticalScrollBarEnabled(false);
		recommendScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		recommendContainer = new LinearLayout(context);
		recommendContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		recommendContainer.setOrientation(LinearLayout.VERTICAL);
		// Hidden at first; setupEvents or the network check decides what appears.
		recommendContainer.setVisibility(View.GONE);
		
		// A 30dp tappable bar, wired in setupEvents to WifiSettingsClickListener.
		netErrorBar = new LinearLayout(context);
		netErrorBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30))); 
		netErrorBar.setVisibility(View.GONE);
		netErrorBar.setGravity(Gravity.CENTER_VERTICAL);
		netErrorBar.setOrientation(LinearLayout.HORIZONTAL);
		netErrorBar.setBackgroundColor(Color.parseColor("#fff1b4"));
		netErrorBar.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
		ImageView neterrorIcon = new ImageView(context);
		neterrorIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		netErrorBar.addView(neterrorIcon);
		TextView neterrorText = new TextView(context);
		neterrorText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		neterrorText.setTextColor(Color.parseColor("#000000"));
		neterrorText.setPadding(DensityUtil.dip2px(context, 5), 0, 0, 0);
		neterrorText.setText("世界上最遥远的距离就是没网！检查网络设置");
		netErrorBar.addView(neterrorText);
		ImageView neterrorArrow = new ImageView(context);
		neterrorArrow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		neterrorIcon.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "search_neterror.png"));
		neterrorArrow.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "search_neterror_arrow.png"));
		netErrorBar.addView(neterrorArrow);
		recommendContainer.addView(netErrorBar);
		
		TextView hotsearchTitle = new TextView(context);
		hotsearchTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40)));
		hotsearchTitle.setText("热门推荐");
		hotsearchTitle.setTextSize(20);
		hotsearchTitle.setTextColor(Color.parseColor("#505050"));
		hotsearchTitle.setBackgroundColor(Color.parseColor("#ffffff"));
		hotsearchTitle.setPadding(DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 8),0,DensityUtil.dip2px(context, 8));
		recommendContainer.addView(hotsearchTitle);
		
		ImageView recommendSeparate = new ImageView(context);
		recommendSeparate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2)));
		recommendContainer.addView(recommendSeparate);
		
		hotGridView = new GridView(context);
		hotGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		hotGridView.setPadding(DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 20),0);
		hotGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		// Hot words appear two per row.
		hotGridView.setNumColumns(2);
		recommendContainer.addView(hotGridView);
		
		FrameLayout historyHeader = new FrameLayout(context);
		LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
		headerLp.topMargin = DensityUtil.dip2px(context, 10);
		historyHeader.setLayoutParams(headerLp);
		historyHeader.setPadding(DensityUtil.dip2px(context, 20),0,DensityUtil.dip2px(context, 10),0);
		historyHeader.setBackgroundColor(Color.parseColor("#ffffff"));
		TextView historyLabel = new TextView(context);
		FrameLayout.LayoutParams historyLabelLP = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		historyLabelLP.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		historyLabel.setLayoutParams(historyLabelLP);
		historyLabel.setTextSize(20);
		historyLabel.setText("搜索历史");
		historyLabel.setTextColor(Color.parseColor("#505050"));
		historyHeader.addView(historyLabel);
		clearHistoryButton = new ImageButton(context);
		FrameLayout.LayoutParams clearHistoryLP = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		clearHistoryLP.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT; 
		clearHistoryButton.setLayoutParams(clearHistoryLP);
		clearHistoryButton.setBackgroundColor(Color.TRANSPARENT);
		clearHistoryButton.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "btn_history_cancel.png"));
		historyHeader.addView(clearHistoryButton);
		recommendContainer.addView(historyHeader);
		
		ImageView historySeparate = new ImageView(context);
		historySeparate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2)));
		recommendContainer.addView(historySeparate);
		
		historyListView = new ListView(context);
		// Weight 1 lets the history list take the remaining height of the vertical panel.
		historyListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		historyListView.setPadding(DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10));
		historyListView.setBackgroundColor(Color.parseColor("#ffffff"));
		historyListView.setDivider(null);
		historyListView.setVerticalScrollBarEnabled(false);
		recommendContainer.addView(historyListView);
		recommendScrollView.addView(recommendContainer);
		bodyContainer.addView(recommendScrollView);
		
		// Web pane: the WebView takes the spare height through weight 1, then a 1px line, then the
		// button row.
		webContainer = LayoutFactory.createVerticalLayout(context);
		webContainer.setVisibility(View.GONE);
		// Built with the activity as context, unlike most views here, which use the application
		// context.
		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		webContainer.addView(webView);
		
		ImageView topline = new ImageView(getApplicationContext());
		topline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		topline.setBackgroundColor(Color.parseColor("#c1c1c1"));
		webContainer.addView(topline);
		
		LinearLayout operContainer = new LinearLayout(getApplicationContext());
		operContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		operContainer.setOrientation(LinearLayout.HORIZONTAL);
		operContainer.setBackgroundColor(Color.parseColor("#efefef"));
		
		shareButton = new ImageButton(getApplicationContext());
		// The four nav buttons each carry weight 1, so they split the row width equally.
		shareButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		shareButton.setPadding(DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10),
				DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10));
		shareButton.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "btn_Share1.png"));
		shareButton.setBackgroundColor(Color.TRANSPARENT);
		operContainer.addView(shareButton);
		
		goBackButton = new ImageButton(getApplicationContext());
		goBackButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		goBackButton.setPadding(DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10),
				DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10));
		goBackButton.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "btn_GoBack2.png"));
		goBackButton.setBackgroundColor(Color.TRANSPARENT);
		operContainer.addView(goBackButton);
		
		reloadButton = new ImageButton(getApplicationContext());
		reloadButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		reloadButton.setPadding(DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10),
				DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10));
		reloadButton.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "btn_Reload1.png"));
		reloadButton.setBackgroundColor(Color.TRANSPARENT);
		operContainer.addView(reloadButton);
		
		forwardButton = new ImageButton(getApplicationContext());
		forwardButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		forwardButton.setPadding(DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10),
				DensityUtil.dip2px(getBaseContext(),10), DensityUtil.dip2px(getBaseContext(),10));
		forwardButton.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "btn_Forward2.png"));
		forwardButton.setBackgroundColor(Color.TRANSPARENT);
		operContainer.addView(forwardButton);
		
		webContainer.addView(operContainer);
		bodyContainer.addView(webContainer);
		
		// Error view for a failed page load, centered over the body; its refresh button gets
		// RetryClickListener.
		netErrorView = new LinearLayout(context);
		FrameLayout.LayoutParams neterrorViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		neterrorViewLp.gravity = Gravity.CENTER;
		netErrorView.setLayoutParams(neterrorViewLp);
		netErrorView.setOrientation(LinearLayout.VERTICAL);
		netErrorView.setVisibility(View.GONE);
		netErrorView.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView wifiimage = new ImageView(context);
		wifiimage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		wifiimage.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "search_wifi.png"));
		netErrorView.addView(wifiimage);
		TextView errortitle = new TextView(context);
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLp.topMargin = DensityUtil.dip2px(context, 8);
		errortitle.setLayoutParams(titleLp);
		errortitle.setText("页面加载失败");
		errortitle.setTextColor(Color.parseColor("#000000"));
		errortitle.setTextSize(20);
		netErrorView.addView(errortitle);
		TextView netText = new TextView(context);
		LinearLayout.LayoutParams netTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		netTextLp.topMargin = DensityUtil.dip2px(context, 8);
		netText.setLayoutParams(netTextLp);
		netText.setText("请确认网络连接是否正确！");
		netText.setTextColor(Color.parseColor("#505050"));
		netErrorView.addView(netText);
		refreshButton = new Button(context);
		LinearLayout.LayoutParams refreshButtonLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 130), DensityUtil.dip2px(context, 40));
		refreshButtonLp.topMargin = DensityUtil.dip2px(context, 10);
		refreshButton.setLayoutParams(refreshButtonLp);
		refreshButton.setTextColor(Color.parseColor("#ffffff"));
		refreshButton.setText("刷新");
		refreshButton.setBackgroundColor(Color.parseColor("#4482ff"));
		netErrorView.addView(refreshButton);
		bodyContainer.addView(netErrorView);
		
		// Centered progress spinner with a label, hidden until a load begins.
		loadingView = new LinearLayout(getApplicationContext());
		FrameLayout.LayoutParams loadingViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
				);
		loadingViewLP.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(loadingViewLP);
		loadingView.setOrientation(LinearLayout.HORIZONTAL);
		loadingView.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(getApplicationContext());
		loadingView.addView(progressBar);
		loadingView.addView(LayoutFactory.createLabel(getApplicationContext(), "加载中"));
		loadingView.setVisibility(View.GONE);
		bodyContainer.addView(loadingView);
		
		// Added last, so when visible the suggestion list fills the body and covers every other
		// panel.
		autoSearchListView = new ListView(context);
		autoSearchListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		autoSearchListView.setPadding(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 30), 0);
		autoSearchListView.setBackgroundColor(Color.parseColor("#ffffff"));
		autoSearchListView.setDivider(null);
		autoSearchListView.setVerticalScrollBarEnabled(false);
		autoSearchListView.setVisibility(View.GONE);
		// A transparent cache color hint keeps the white background while the list scrolls.
		autoSearchListView.setCacheColorHint(Color.parseColor("#00000000"));
		bodyContainer.addView(autoSearchListView);
		searchLayout.addView(bodyContainer);
		return searchLayout;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataStore.closeDatabase();
        if(networkReceiver!=null)
            unregisterReceiver(networkReceiver);
	}
	
	/**
	 * Configures the WebView, attaches all listeners, picks the first panel to show and registers
	 * for connectivity changes.
	 */
	private void setupEvents() {
        webView.setWebViewClient(new SearchWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each result page load from the network, not from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
        goBackButton.setOnClickListener(new GoBackClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Transparent selectors stop the lists and grid from drawing a highlight on the tapped
        // item.
        autoSearchListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        historyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        autoSearchListView.setOnItemClickListener(new AutoSearchItemClickListener(this));
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));
        hotGridView.setOnItemClickListener(new SuggestionClickListener(this));
        netErrorBar.setOnClickListener(new WifiSettingsClickListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        refreshButton.setOnClickListener(new RetryClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearInputButton.setImageDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "search_cancel.png"));
        clearInputButton.setOnClickListener(new ClearInputClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
		webView.setWebViewClient(new SearchWebViewClient(this));
        searchInput.setOnClickListener(new SearchInputClickListener(this));
		
		// A keyword handed in through the Intent goes straight to a results page, skipping the
		// suggestion and hot-word panels.
		if(getIntent().getStringExtra("searchInfo")!=null)
		{
			keyword  = getIntent().getExtras().getString("searchInfo");
			searchInput.setText(keyword);
			autoSearchListView.setVisibility(View.GONE);
			autoSearchListView.setAdapter(null);
			recommendContainer.setVisibility(View.GONE);
			// Focus moves to the cancel button so the search box is not focused when results open.
			cancelButton.setFocusable(true);
			cancelButton.setFocusableInTouchMode(true);
			cancelButton.requestFocus();
			cancelButton.requestFocusFromTouch();
			if(NetworkChecker.isNetworkAvailable(this))
			{
				webContainer.setVisibility(View.VISIBLE);
				// URL is searchHost + "s?from=" + searchFrom + "&word=" + encoded keyword +
				// "&uid=" + md5(appKey); for a keyword "a b" the word part is "word=a+b".
				try {
					searchUrl = InfoConfig.searchHost + "s?from="+InfoConfig.searchFrom+ "&word="+URLEncoder.encode(keyword, "utf8")+"&uid="+md5(DeviceInfoProvider.getInstance(getApplicationContext()).getAppKey()) ;
				} catch (Exception e) {
					// If encoding throws, the keyword is placed in the URL raw.
					searchUrl = InfoConfig.searchHost + "s?from="+InfoConfig.searchFrom +"&word="+keyword+ "&uid="+md5(DeviceInfoProvider.getInstance(getApplicationContext()).getAppKey());
				}
				webView.loadUrl(searchUrl);
				// Logs this one keyword to the server with the current time.
				uploadSearchLog(keyword);
				// This screen's later searches read the from-value that LoadRunnable loads otherwise.
				if (InfoConfig.searchFrom.equals(""))
					new Thread(new AppKeyLoader(getApplicationContext())).start();
			}
			else
			{
				// Offline: only the error view shows; the web pane stays hidden.
				netErrorView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// run() is called directly, so the check runs on this thread inside onCreate instead
			// of on a new thread.
			new NetworkCheckTask(this).run();
		}
        // networkReceiver is set by its field initializer, so registering it here is always paired
        // with the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's page history; once there is none, the activity
		// handles back as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Expects a JSON array whose element 1 is an array of strings; ["ab",["abc","abd"]] yields two
     * items, "abc" and "abd", each marked not enabled, and the list goes to the handler as
     * MSG_AUTO_SEARCH_OK.
     */
    public void parseAutoSearch(String data){
        List<SearchHistory> items = new ArrayList<SearchHistory>();
        try {
            JSONArray rootJson = new JSONArray(data);
            JSONArray itemsJson = rootJson.getJSONArray(1);
            for(int i=0;i<itemsJson.length();i++){
                SearchHistory item = new SearchHistory();
                item.setSearchInfo(itemsJson.getString(i));
                item.setEnabled(false);
                items.add(item);
            }
            // Sending through the handler moves the result onto the thread the handler was built
            // on, where views may be touched.
            Message msg = handler.obtainMessage();
            msg.obj = items;
            msg.what = MSG_AUTO_SEARCH_OK;
            msg.sendToTarget();
        } catch (Exception e) {
            handler.sendEmptyMessage(MSG_AUTO_SEARCH_FAILED);
        }
    }

    /**
     * Expects an object with "updatetime" and a "data" object keyed "1" to "6"; each key gives one
     * word with its "srchs" count, and the list goes to the handler under code 1006.
     */
    public void parseRecommentInfo(String data) {
    	List<RecommendWord> suggest = new ArrayList<RecommendWord>();
    	try {
			JSONObject rootJson = new JSONObject(data);
			JSONObject suggestJSON = rootJson.getJSONObject("data");
			// Keys 1 to 6 inclusive, so at most six words are read.
			for(int i=1;i<7;i++)
			{
				RecommendWord item = new RecommendWord();
				item.setUpdateTime( rootJson.getString("updatetime"));
				item.setWord(suggestJSON.getJSONObject(String.valueOf(i)).getString("word"));
				item.setSearchCount(suggestJSON.getJSONObject(String.valueOf(i)).getInt("srchs"));
				suggest.add(item);
			}
		} catch (Exception e) {
			// Nothing usable came back: report it and keep the stored hot words.
			if (suggest.isEmpty()) {
				// If an error hits before the first word is added, code 1005 is sent instead; if
				// keys 1 to 3 parse and 4 is missing, the three words are still sent as 1006.
				handler.sendEmptyMessage(1005);
				return;
			}
		} 
        Message msg = handler.obtainMessage();
        msg.obj = suggest;
        msg.what = 1006;
        msg.sendToTarget();
    }

    /**
     * Returns the UTF-8 body of a 200 response, and "" for any other status, an empty entity or
     * any exception; the call blocks on network I/O, so Android needs it run off the UI thread.
     */
    public static String httpGetRequest(String url)
    {
        HttpGet getRequest;
        HttpClient getClient;
        String result = "";
        getClient = new DefaultHttpClient();

        try {
            getRequest = new HttpGet(url);
            HttpResponse httpResponse = getClient.execute(getRequest);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                HttpEntity entity	 = httpResponse.getEntity();
                if (entity != null) {
                    result = EntityUtils.toString(entity,"utf-8");
                }
            }
        } catch (Exception e) {
        } finally {
            // Each call makes its own client and shuts its connection manager here, whether or not
            // the request worked.
            getClient.getConnectionManager().shutdown();
        }
        return result;
    }
    /**
     * Same as httpGetRequest but sends a POST with no body, with the same "" result on failure.
     */
    public static String httpPostRequest(String url)
    {
        HttpPost postRequest;
        HttpClient postClient;
        String result = "";
        postClient = new DefaultHttpClient();

        try {
            postRequest = new HttpPost(url);
            HttpResponse httpResponse = postClient.execute(postRequest);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                HttpEntity entity	 = httpResponse.getEntity();
                if (entity != null) {
                    result = EntityUtils.toString(entity,"utf-8");
                }
            }
        } catch (Exception e) {
        } finally {
            postClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Sends one batch holding every given history item, each with its text and last time turned
     * into strings through String.valueOf, so a null becomes "null".
     */
    void uploadSearchLogs(List<SearchHistory> items)
    {
    	RestApiStringTask upload = new SearchLogsUploadTask(this, "POST");
    	String data;
    	try {
    		JSONArray keys = new JSONArray();
    		for(int i=0;i<items.size();i++)
    		{
    			keys.put(buildLogEntry(String.valueOf(items.get(i).getSearchInfo()), String.valueOf(items.get(i).getLastTime())));
    		}
    		data = buildLogData(keys);
    	} catch (JSONException e) {
    		// A JSON error drops the whole batch without sending anything.
    		return;
    	}
    	// The task gets the JSON body first and the URL second; the ts query value is the current
    	// time in milliseconds.
    	upload.execute( new String[] { data, new ApiUrls(false).getBaseUrl() + "api/v2/Search?ts="+System.currentTimeMillis()});
    }
    
    /**
     * Sends a one-entry log for the given keyword, stamped with the current local time.
     */
    void uploadSearchLog(String keyword)
    {
    	RestApiStringTask upload = new SearchLogUploadTask(this, "POST");
    	String data;
    	try {
    		JSONArray keys = new JSONArray();
    		keys.put(buildLogEntry(String.valueOf(keyword), currentTimestamp()));
    		data = buildLogData(keys);
    	} catch (JSONException e) {
    		return;
    	}
    	upload.execute( new String[] { data, new ApiUrls(false).getBaseUrl() + "api/v2/Search?ts="+System.currentTimeMillis()});
    }

    /**
     * The keys "KeyWorld" and "PushOn" are written exactly as they appear in the sent JSON;
     * changing them changes the payload.
     */
    private JSONObject buildLogEntry(String word, String pushOn) throws JSONException
    {
    	JSONObject entry = new JSONObject();
    	entry.put("KeyWorld", word);
    	entry.put("PushOn", pushOn);
    	return entry;
    }

    /**
     * Wraps the entries as
     * {"AppId":appKey,"Channel":searchFrom,"DeviceId":deviceId,"LogList":[...]}, each value passed
     * through String.valueOf.
     */
    private String buildLogData(JSONArray logList) throws JSONException
    {
    	JSONObject root = new JSONObject();
    	root.put("AppId", String.valueOf(DeviceInfoProvider.getInstance(getApplicationContext()).getAppKey()));
    	root.put("Channel", String.valueOf(InfoConfig.searchFrom));
    	root.put("DeviceId", String.valueOf(DeviceInfo.getDeviceId(getApplicationContext())));
    	root.put("LogList", logList);
    	return root.toString();
    }
    
    /**
     * Formats the current local time with milliseconds and a numeric zone offset such as +0800.
     */
    private String currentTimestamp()
	{
		long curT=System.currentTimeMillis();  			      
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
		return sdf.format(new java.util.Date(curT));
	}
    
    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits; used above to build the uid
     * parameter from the app key.
     */
    public static String md5(String s) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        }
        catch(NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF turns a negative byte into 0 to 255, e.g. -1 to 255 and so "ff";
            // values under 0x10 get a leading zero so 10 becomes "0a", not "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }
    
    /**
     * Reads TextView's private cursor resource id and editor object by reflection, then swaps in
     * two copies of that drawable tinted with SRC_IN so the cursor takes the given color.
     */
    public void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);      
            int drawableResId = field.getInt(editText);

            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);
      
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(drawableResId);
            drawables[1] = editText.getContext().getResources().getDrawable(drawableResId);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            field.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }
    
    /**
     * Built during construction, so it is bound to the looper of the thread that creates the
     * activity and is ready before any parse method posts to it.
     */
    Handler handler = new Handler(new SearchMessageHandler(this));
    /**
     * The Runnable that loads the from-value noted in setupEvents.
     */
    Runnable loadTask = new LoadRunnable(this);
    /**
     * Built with the activity at construction, so it is never null when setupEvents registers it.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    
}
