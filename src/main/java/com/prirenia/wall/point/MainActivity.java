/*
 * Builds a points-wall screen entirely in code and loads its data. onCreate runs initViews, which
 * stacks a header (back button, title, points counter), two tab bars and an empty-state view above
 * a frame holding a loading row, an error row and the ad and task lists. loadData then checks the
 * network, builds request parameters from device data, and either starts a locator or fires the
 * user and ad-list requests. updateAdList and updateTaskList read the fields adCreativeList and
 * userTaskList, which must be set before they are called. showContent and switchTab decide which
 * of the stacked views are visible.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiUrls;
import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.WallAppUser;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InfoConfig;
import com.prirenia.util.network.NetworkChecker;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.ScreenUtils;
import com.prirenia.view.AdAdapter;
import com.prirenia.view.AdCardAdapter;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.RefreshListView;
import com.prirenia.view.WallTaskManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity{

	/**
	 * 1 makes updateAdList rebuild the list from scratch, and any other value makes it append; the
	 * same value is passed to DeviceInfo.buildRequestData when parameters are built.
	 */
	int loadStage=1;
	/**
	 * Full display height in pixels, taken once in onCreate; the list updates subtract the header
	 * and tab bar heights from it to decide whether the rows fill the screen.
	 */
	private int screenHeight;
	String did;
	private LinearLayout rootLayout;
	LinearLayout loadingLayout; // 加载进度条
	LinearLayout errorLayout; // 网络错误提示
	RefreshListView adListView;
	RefreshListView taskListView;
	/**
	 * Stays null until set elsewhere; updateAdList dereferences it in both branches, so it must be
	 * filled before that call.
	 */
	AdCreativeList adCreativeList=null;
	/**
	 * Backing list handed to AdAdapter; it is cleared and refilled in place, never replaced, so
	 * notifyDataSetChanged sees appended items.
	 */
	List<AdCreative> adCreatives=new ArrayList<AdCreative>();
	/**
	 * Static, so it is shared across instances. requestWallAppUser parses it as JSON and reads the
	 * keys k and id1; an empty or null value tells loadData to run the locator first.
	 */
	static String requestParams="";
	/**
	 * Set true while the locator runs, and false once the requests have been sent.
	 */
	boolean awaitingRegion;
	private RelativeLayout headerLayout;
	TextView pointsText;
	private TextView taskListTab;
	private TextView adListTab;
    TextView addRewardTab;
	private TextView rewardTab;
	private ImageView tabIcon;
	ImageView rightIcon;
	private LinearLayout taskTabBar;
	private LinearLayout adTabBar;
	
	AdAdapter adAdapter;
	WallAppUserTaskList userTaskList;
	/**
	 * Both indicators are first built in initTaskTabs and then rebuilt by initAdTabs, which runs
	 * later, so switchTab draws the grey #C9C9C9 version.
	 */
	private GradientDrawable  highlightIndicator;
	private GradientDrawable normalIndicator;
	SpannableString addRewardText;
    private LinearLayout emptyView;
	private LinearLayout adFooter;
	private LinearLayout taskFooter;
	AdCardAdapter taskListAdapter;
	/**
	 * 处理消息
	 */
	Handler messageHandler=new Handler(new MainActivityMessageHandler(this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// Raw display height in pixels from the default display, read before any view is laid out.
		screenHeight= getWindowManager().getDefaultDisplay().getHeight();  
		// 设置视图
		initViews();
		
		// Runs after initViews because rootLayout only exists once initViews has built it.
		setContentView(rootLayout);
		// The SD card state is recorded before loadData starts any request.
		InfoConfig.sdCardAvailable = BitmapDownloader.isSdCardMounted();
		// 加载数据
		loadData();
		// 预先加载任务数据
		new WallTaskManager(getApplicationContext(),messageHandler).loadTasks();
		
	
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 创建根布局
		this.rootLayout = LayoutFactory.createVerticalLayout(getApplicationContext());
		headerLayout = LayoutFactory.createTitleBar(getApplicationContext());
		// The ids set in this method are anchors for RelativeLayout rules: 40 is the back icon, 50
		// the divider, 10 the title, and initPointsView adds 30 and 20.
		headerLayout.setId(60);
		rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		// 返回按钮
		ImageView closeIcon = LayoutFactory.createBackButton(getApplicationContext());
		closeIcon.setId(40);
		closeIcon.setOnClickListener(new CloseClickListener(this));
		
		RelativeLayout.LayoutParams iconLayoutParams = LayoutFactory.createLeftIconParams(getApplicationContext());
		headerLayout.addView(closeIcon, iconLayoutParams);
		// 分隔线
		View divider = LayoutFactory.createDividerView(getApplicationContext());
		divider.setId(50);
		// The 40 passed here is the back icon's id, so the divider sits to its right; the title
		// then uses 50 to sit right of the divider.
		RelativeLayout.LayoutParams  dividerLayoutParams = LayoutFactory.createParamsRightOf(getApplicationContext(), 40);
		headerLayout.addView(divider, dividerLayoutParams);
		
		// 应用推荐
		TextView titleTextView = LayoutFactory.createTextView(getApplicationContext());
        titleTextView.setId(10);
        titleTextView.setText("应用推荐");
        RelativeLayout.LayoutParams textViewLayoutParams = LayoutFactory.createWrapParamsRightOf(50);
        headerLayout.addView(titleTextView, textViewLayoutParams);
        

        // Adds the divider, points counter and unit label to headerLayout, so it must run after
        // headerLayout is created and before the header is shown.
        initPointsView();
        // Children of rootLayout stack in insertion order: header, then the task tab bar, ad tab
        // bar and empty view (each init method adds itself), and the content frame last.
        rootLayout.addView(headerLayout);
        
        
        // 任务列表
        initTaskTabs();
        initAdTabs();
        
        // 空列表提示 
        initEmptyView();
        
        // 添加广告列表页脚
        adFooter=createFooter();
        
		// 创建框架布局
		FrameLayout contentFrameLayout = new FrameLayout(this);
		// A FrameLayout draws its children on top of each other, so the loading row, error row and
		// list layout overlap and only their visibility decides what is seen.
		contentFrameLayout.setLayoutParams(new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 创建垂直布局，放置列表
		LinearLayout listLayout=new  LinearLayout(getApplicationContext());
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(new  AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));     

        // 添加内容视图到界面
        rootLayout.addView(contentFrameLayout);
       
     // 加载进度条
		loadingLayout = LayoutFactory.createLoadingRow(this);
		contentFrameLayout.addView(loadingLayout);
		 
		// 网络错误提示
		errorLayout = LayoutFactory.createHiddenRow(this);
		Button retryButton = LayoutFactory.createButton(getApplicationContext(), "点击刷新");
		retryButton.setOnClickListener(new RetryClickListener(this));
		// Both buttons are wrap-content wide and 46dp tall; the settings button adds a 5dp left
		// margin to separate them.
		RelativeLayout.LayoutParams retryParams = LayoutFactory.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(getApplicationContext(), 46));
		errorLayout.addView(retryButton,retryParams );
		
		Button openWifiButton=LayoutFactory.createButton(getApplicationContext(), "设置网络");
		openWifiButton.setOnClickListener(new OpenWifiClickListener(this));
		RelativeLayout.LayoutParams openWifiParams = LayoutFactory.createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(getApplicationContext(), 46));
		openWifiParams.leftMargin=DensityUtil.dipToPx(getApplicationContext(), 5);
		errorLayout.addView(openWifiButton, openWifiParams);
		contentFrameLayout.addView(errorLayout);
        
        
        // 创建广告列表
		adListView = new RefreshListView(this);
		adListView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
	    adListView.setDividerHeight(2);
	    // Hidden at first; showContent(true) or updateAdList makes it visible.
	    adListView.setVisibility(View.INVISIBLE);
	    adListView.setVerticalScrollBarEnabled(false);
		LayoutParams adListViewLayoutParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		adListView.setLayoutParams(adListViewLayoutParams);
		// A second footer, separate from adFooter, is added to listLayout below both lists rather
		// than inside a list.
		LinearLayout footer = createFooter();
		// adFooter scrolls as the last list row; updateAdList removes it when all rows fit on
		// screen, and showContent makes it visible.
		adListView.addFooterView(adFooter);
		listLayout.addView(adListView);
		
		// 创建任务列表
		taskListView = new RefreshListView(this);
		taskListView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
		taskListView.setDividerHeight(2);
		taskListView.setVisibility(View.INVISIBLE);
		taskListView.setVerticalScrollBarEnabled(false);
		LayoutParams taskListParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		taskListView.setLayoutParams(taskListParams );
		listLayout.addView(taskListView);
		// 任务列表页脚
		taskFooter=createFooter();
		// createFooter is called once per place because a view can have only one parent, so each
		// list gets its own footer instance.
		taskListView.addFooterView(taskFooter);
		// add list footer
		
		listLayout.addView(footer);
		// 添加列表布局到框架布局中
		contentFrameLayout.addView(listLayout);
	}
	
	
	/**
	 * 创建右上角积分控件
	 */
	private void initPointsView() {
		// 创建分隔线
		View divider = LayoutFactory.createDividerView(getApplicationContext());
		divider.setId(30);
		RelativeLayout.LayoutParams dividerParams = LayoutFactory.createLayoutParams( DensityUtil.dipToPx(getApplicationContext(), 1), DensityUtil.dipToPx(getApplicationContext(), 50));
		// Anchored to the right edge with a 45dp right margin, leaving room for the points counter
		// and its unit label.
		dividerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		dividerParams.rightMargin=DensityUtil.dipToPx(getApplicationContext(), 45);	
		headerLayout.addView(divider, dividerParams);
		
		// 创建积分
		pointsText = LayoutFactory.createLabel(getApplicationContext(), "0");
		// Id 20 is the anchor for the unit label's BELOW rule.
		pointsText.setId(20);
		pointsText.setTextSize(16);
		pointsText.setTextColor(Color.WHITE);
		pointsText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams pointLayoutParams = LayoutFactory.createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		pointLayoutParams.rightMargin=DensityUtil.dipToPx(getApplicationContext(), 5);
		pointLayoutParams.topMargin=DensityUtil.dipToPx(getApplicationContext(), 1);
		headerLayout.addView(pointsText,pointLayoutParams );
		
		// 创建单位：分
		TextView pointUnitText = LayoutFactory.createLabel(getApplicationContext(), "积分");
		pointUnitText.setTextSize(12);
		pointUnitText.setTextColor(Color.parseColor("#808080"));
		RelativeLayout.LayoutParams unitLayoutParams = LayoutFactory.createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		unitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		unitLayoutParams.addRule(RelativeLayout.BELOW,20);
		unitLayoutParams.rightMargin=DensityUtil.dipToPx(getApplicationContext(), 3);
		headerLayout.addView(pointUnitText,unitLayoutParams);
	}
	
	/**
	 * Stage 1 rebuilds the adapter on the shared list and may drop the footer; any other stage
	 * appends the new creatives and refreshes the existing adapter. The listeners are set again on
	 * every call.
	 */
	final void updateAdList(){
		// 如果是刷新
		   if(loadStage==1){
			   // Clearing and refilling in place keeps the same list object that the adapter
			   // holds.
			   adCreatives.clear();
			   adCreatives.addAll(adCreativeList.getAdCreativeList());
			   adAdapter = new AdAdapter(this,adCreatives,"PointWall");
			   adListView.setVisibility(View.VISIBLE);
			   adListView.setAdapter(adAdapter);
			   
			   //调整页脚位置
			   if(adAdapter==null)
					return;
			   // Only the first row is measured, and its height stands for every row. This needs
			   // at least one creative, because getView(0) is called on the new adapter, so an
			   // empty list keeps its footer.
			   if(adAdapter.getCount()>0){
			   View view = adAdapter.getView(0, null, adListView);
				view.measure(0, 0);
				int height = view.getMeasuredHeight();
				LogUtil.debug("高度："+adAdapter.getCount()*height+","+(screenHeight-headerLayout.getHeight()-taskTabBar.getHeight()));
				// Example: 6 rows of 120px make 720; with a 1920px screen, a 150px header and a
				// 144px tab bar, 720 < 1626, so the footer is removed. Before the first layout
				// pass, getHeight returns 0 for the header and the tab bar.
				if(adAdapter.getCount()*height<screenHeight-headerLayout.getHeight()-taskTabBar.getHeight()){
					LogUtil.debug("高度："+adAdapter.getCount()*height+","+(screenHeight-headerLayout.getHeight()-taskTabBar.getHeight()));
					adListView.removeFooterView(adFooter);
			 }
			   }
		   }else{
			   // 如果是加载更多
			   adCreatives.addAll(adCreativeList.getAdCreativeList());
			   // Appending to the list the adapter already holds and notifying is enough; the
			   // adapter and scroll position are kept.
			   adAdapter.notifyDataSetChanged();
		   }
		   // 设置监听器
		   	adListView.setOnItemClickListener(new ItemClickListener(this));
		   	adListView.setOnRefreshListener(new StepListener(this));
	}
	
	/**
	 * 初始化任务框
	 */
	private void initTaskTabs() {
		// 创建任务项的tab
		taskTabBar = new LinearLayout(this);
		// Gone until showContent(true) reveals it.
		taskTabBar.setVisibility(View.GONE);
		taskTabBar.setOrientation(LinearLayout.HORIZONTAL);
		taskTabBar.setLayoutParams(new  AbsListView.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(getApplicationContext(), 48)));
		rootLayout.addView(taskTabBar);
		taskTabBar.setBackgroundColor(Color.parseColor("#ffffff"));
		normalIndicator=new GradientDrawable();
		normalIndicator.setShape(GradientDrawable.RECTANGLE);
		normalIndicator.setColor(Color.parseColor("#3391888A"));
		// Half the screen width, so one indicator spans one of the two equal tabs; it is 2dp tall,
		// while the highlight is 6dp.
		normalIndicator.setSize(ScreenUtils.getScreenWidth(getApplicationContext())/2, DensityUtil.dipToPx(getApplicationContext(), 2));
		 
		highlightIndicator = new GradientDrawable();
		highlightIndicator.setShape(GradientDrawable.RECTANGLE);
		highlightIndicator.setColor(Color.parseColor("#FFCC00"));
		highlightIndicator.setSize(ScreenUtils.getScreenWidth(getApplicationContext())/2, DensityUtil.dipToPx(getApplicationContext(), 6));
		   
		AssetDrawables.loadAssetDrawable(getApplicationContext(), "gold_1.png");
		taskListTab = new TextView(getApplicationContext());
		// 金币图标
		tabIcon=LayoutFactory.createSmallGoldIcon(getApplicationContext());
		taskTabBar.addView(tabIcon);
		taskListTab.setText(" 任务列表");
		taskListTab.setClickable(true);
		taskListTab.setFocusable(true);
		taskListTab.setSelected(true);
		taskListTab.setTextSize(16);
		taskListTab.setPadding(0, DensityUtil.dipToPx(getApplicationContext(), 15), 0, 0);
		taskListTab.setTextColor(Color.parseColor("#FDCC06"));
		taskListTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
		 GradientDrawable selector=new GradientDrawable();
		  selector.setColor(Color.parseColor("#66CFCFCF"));
		  taskListTab.setBackgroundColor(Color.parseColor("#ffffff"));
		  // A width of 0 with weight 1 makes the two tabs split the bar's width equally, whatever
		  // their text.
		  taskListTab.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT,1.0f));
		taskTabBar.addView(taskListTab);
		// Tapping the tab text and tapping the gold icon beside it go to two different listeners.
		taskListTab.setOnClickListener(new PointsClickListener(this));
		tabIcon.setOnClickListener(new RedeemClickListener(this));
		
		View line=LayoutFactory.createDividerView(getApplicationContext());
		line.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "line_1.png"));
		// A 1px-wide, full-height divider between the two tabs.
		LayoutParams params=new LayoutParams(new ViewGroup.LayoutParams(1,LayoutParams.FILL_PARENT));
		taskTabBar.addView(line,params);
		
		rightIcon=LayoutFactory.createGoldIcon(getApplicationContext());
		taskTabBar.addView(rightIcon);
		addRewardTab=new TextView(getApplicationContext());
		addRewardTab.setClickable(true);
		addRewardTab.setFocusable(true);
		addRewardTab.setTextSize(16);
		addRewardTab.setTextColor(Color.parseColor("#858585"));
		GradientDrawable   addRewardDrawable = new GradientDrawable();   
		addRewardDrawable.setShape(GradientDrawable.OVAL); 
		addRewardDrawable.setColor(Color.parseColor("#CC0099"));
		addRewardDrawable.setSize(16, 16);
		// ImageSpan draws a drawable within its bounds, so the bounds are set from the 16x16
		// intrinsic size before the span is built.
		addRewardDrawable.setBounds(0, 0, addRewardDrawable.getIntrinsicWidth(), addRewardDrawable.getIntrinsicHeight());
	    ImageSpan   span=new   ImageSpan(addRewardDrawable,   ImageSpan.ALIGN_BASELINE); 
	    addRewardText=new   SpannableString("  追加奖励  ");  
	    // The span covers only the last character, the trailing space, which the oval is drawn in
	    // place of.
	    addRewardText.setSpan(span ,   addRewardText.length()-1,   addRewardText.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
	    addRewardTab.setText("  追加奖励  ");
	    addRewardTab.setPadding(0, DensityUtil.dipToPx(getApplicationContext(), 15), 0, 0);
	    GradientDrawable selector2=new GradientDrawable();
	    selector2.setColor(Color.parseColor("#66CFCFCF"));
	    addRewardTab.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT,1.0f));
		taskTabBar.addView(addRewardTab);
		// The reward tab and its icon also use separate listeners.
		addRewardTab.setOnClickListener(new MainActivityActionClickListener(this));
		rightIcon.setOnClickListener(new MainActivityPointsClickListener(this));
	}
	
	/**
	 * 更新事件列表view
	 */
	final void updateTaskList(){
		taskListAdapter=new AdCardAdapter(this,userTaskList);
		taskListView.setAdapter(taskListAdapter);
		if(taskListAdapter==null)
			return;
		View view = taskListAdapter.getView(0, null, taskListView);
		view.measure(0, 0);
		int height = view.getMeasuredHeight();
		LogUtil.debug("list高度:"+taskListAdapter.getCount()*height+","+(screenHeight-headerLayout.getHeight()-taskTabBar.getHeight()));
		// Same test as updateAdList: if count × row height is less than the screen height minus
		// the header and the tab bar, the footer is removed. For example, 3 rows of 200px give
		// 600, which is under 1626.
		if(taskListAdapter.getCount()*height<screenHeight-headerLayout.getHeight()-taskTabBar.getHeight()){;
			taskListView.removeFooterView(taskFooter);
	 }
		taskListView.setOnItemClickListener(new MainActivityTaskItemClickListener(this));
		taskListView.setOnRefreshListener(new DelayListener(this));
	}
	
	
	/**
	 * 改变广告选项卡的选中状态
	 * @param tabIndex 选项卡编号
	 */
	void switchTab(int tabIndex) {
		// 切换到追加奖励选项卡
		switch (tabIndex) {
		case 100:
			taskListTab.setTextColor(Color.parseColor("#858585"));
			adListTab.setBackgroundColor(Color.WHITE);
			rewardTab.setBackgroundColor(Color.parseColor("#FDCC06"));
			addRewardTab.setTextColor(Color.parseColor("#FDCC06"));
			// The inactive tab gets normalIndicator underneath, and the active tab gets no bottom
			// drawable.
			adListTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null, normalIndicator);
			rewardTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			adListView.setVisibility(View.GONE);
			taskListView.setVisibility(View.VISIBLE);
			// With no task list, or an empty one, the empty view replaces the task list and a
			// short toast is shown.
			if(userTaskList==null || userTaskList.getTaskList().size()==0){
				// 显示空列表提示视图
				Toast.makeText(this, "没有任务了，哈哈哈！还不去下载o^o", Toast.LENGTH_SHORT).show();
				// The empty view sits in rootLayout above the content frame, and the task list is
				// hidden while it shows.
				emptyView.setVisibility(View.VISIBLE);
				taskListView.setVisibility(View.GONE);
			}
			// The trailing spaces are dropped from the tab text at this point.
			addRewardTab.setText("  追加奖励");
			break;
		// 切换到任务列表选项卡
		case 101:
			taskListTab.setTextColor(Color.parseColor("#FDCC06"));
			adListTab.setBackgroundColor(Color.parseColor("#FDCC06"));
			addRewardTab.setTextColor(Color.parseColor("#858585"));
			rewardTab.setBackgroundColor(Color.WHITE);
			rewardTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null, normalIndicator);
			adListTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			taskListView.setVisibility(View.GONE);
			// The empty view is hidden on the way back, so it never shows over the ad list.
			emptyView.setVisibility(View.GONE);
			adListView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Hides the loading row in both cases. On success it reveals the ad list, both tab bars and
	 * the ad footer; on failure it shows only the error row and leaves the other views as they
	 * are.
	 */
	void showContent(boolean isSuccess) {
		 if (isSuccess) {
			 loadingLayout.setVisibility(View.GONE);
			 errorLayout.setVisibility(View.GONE);
			 adListView.setVisibility(View.VISIBLE);
			 taskTabBar.setVisibility(View.VISIBLE);
			 adTabBar.setVisibility(View.VISIBLE);
			 // Visibility is set even if updateAdList has already detached the footer from the
			 // list.
			 adFooter.setVisibility(View.VISIBLE);
		 }else{
			 loadingLayout.setVisibility(View.GONE);
			 errorLayout.setVisibility(View.VISIBLE);
		 }
	}

	/**加载数据*/
	final void loadData() {
		// Offline, no request is built and the error row shows at once, offering retry and network
		// settings.
		if(!NetworkChecker.isNetworkAvailable(this)){
			showContent(false);
			return;
		}
		// 获取联网需要的参数
		requestParams = DeviceInfo.buildRequestData(this,"", 8, loadStage);
		// Empty parameters mean the basic device data is not ready yet. The locator reports back
		// through messageHandler, and until then the screen is flagged as awaiting the region.
		if(requestParams==null||requestParams.length()==0){
			// 获取基础参数
			AddressLocator locator=new AddressLocator(this, messageHandler);
			// The locator reports back through messageHandler; nothing is requested until then.
			locator.locate();
			awaitingRegion=true;
		}else{
			// 加载广告列表
			requestWallAppUser();
			// The user request is sent first, then the ad-list POST with the same parameters.
			LogUtil.debug("第一步"+requestParams);
			// POST request whose result is mapped to AdCreativeList.
			RestApiTask adListTask=new AdCreativeCallback(this,AdCreativeList.class, "POST");
			// The array order matters: parameters first, then the URL; the ts query makes each
			// request URL unique.
			adListTask.execute(new String[]{
					//header
					requestParams,
					//url
					new ApiUrls(false).getPointWallUrl()+"?ts="+System.currentTimeMillis()
			});
			// This logs a second timestamp, which can differ from the one actually sent.
			LogUtil.debug("获取任务列表："+new ApiUrls(false).getPointWallUrl()+"?ts="+System.currentTimeMillis());
			awaitingRegion=false;
		}
	}
	
	/**
	 * 发送请求，获取玩家信息
	 */
	public void requestWallAppUser(){
		// Sends a GET whose URL ends with the k and id1 values from requestParams, separated by a
		// slash.
		try{
			RestApiTask getPointTask=new WallUserCallback(this,WallAppUser.class, "GET");
			// If requestParams is not valid JSON, or lacks k or id1, this throws, and the catch
			// below posts message 1008.
			JSONObject json=new JSONObject(requestParams);
			getPointTask.execute(new String[]{
					//header
					requestParams,
					//url
					new ApiUrls(false).getAppUserUrl()+json.getString("k")+"/"+json.getString("id1")
			});
			awaitingRegion=false;
		}catch (Exception e) {
			// Any exception in building or starting the request ends here, and awaitingRegion
			// keeps its previous value.
			messageHandler.sendEmptyMessage(1008);
		}
	}

	/**
	 * Builds the 4dp-high second bar with two equal-weight tabs; the active one is yellow and the
	 * inactive one white with the grey indicator. It runs after initTaskTabs and replaces that
	 * method's indicator drawables.
	 */
	private void initAdTabs() {
		// 创建广告项的tab
		adTabBar = new LinearLayout(this);
		adTabBar.setVisibility(View.GONE);
		adTabBar.setOrientation(LinearLayout.HORIZONTAL);
		// Only 4dp tall, so the two tabs show mainly as colored strips above the lists.
		adTabBar.setLayoutParams(new  AbsListView.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(getApplicationContext(), 4)));
		rootLayout.addView(adTabBar);
		 adListTab = new TextView(getApplicationContext());
		 tabIcon=LayoutFactory.createSmallGoldIcon(getApplicationContext());
		// 应用推荐
		 adListTab.setClickable(true);
		 adListTab.setFocusable(true);
		 adListTab.setSelected(true);
		 adListTab.setTextSize(16);
		 adListTab.setTextColor(Color.parseColor("#262626"));
		 adListTab.setGravity(Gravity.CENTER);
		 adListTab.setBackgroundColor(Color.parseColor("#FDCC06"));
		 adListTab.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT,1.0f));
		adTabBar.addView(adListTab);
		View line=LayoutFactory.createDividerView(getApplicationContext());
		line.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(getApplicationContext(), "line_1.png"));
		LayoutParams params=new LayoutParams(new ViewGroup.LayoutParams(1,LayoutParams.FILL_PARENT));
		adTabBar.addView(line,params);
		
		 rewardTab=new TextView(getApplicationContext());
		 rewardTab.setClickable(true);
		 rewardTab.setFocusable(true);
		 rewardTab.setTextSize(16);
		 rewardTab.setTextColor(Color.parseColor("#858585"));
		 rewardTab.setGravity(Gravity.CENTER);
		 // Overwrites the indicator built in initTaskTabs, so later uses in switchTab refer to
		 // this grey one.
		 normalIndicator=new GradientDrawable();
		 normalIndicator.setShape(GradientDrawable.RECTANGLE);
		 normalIndicator.setColor(Color.parseColor("#C9C9C9"));
		 normalIndicator.setSize(ScreenUtils.getScreenWidth(getApplicationContext())/2,DensityUtil.dipToPx(getApplicationContext(), 2));
		 
		 highlightIndicator=new GradientDrawable();
		 highlightIndicator.setShape(GradientDrawable.RECTANGLE);
		 highlightIndicator.setColor(Color.parseColor("#FFCC00"));
		 highlightIndicator.setSize(ScreenUtils.getScreenWidth(getApplicationContext())/2, DensityUtil.dipToPx(getApplicationContext(), 6));
		 rewardTab.setCompoundDrawablesWithIntrinsicBounds(null,null,null, normalIndicator);
		 rewardTab.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT,1.0f));
		adTabBar.addView(rewardTab);
	}
	
	/**
	 * Builds the empty-state row (an image and a text line, centered with 10dp margins), adds it
	 * to rootLayout below the tab bars and hides it; only switchTab(100) with no tasks shows it.
	 */
	private void initEmptyView() {
		emptyView = new LinearLayout(this);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyView.setLayoutParams(new  AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		rootLayout.addView(emptyView);
		LinearLayout childView=new LinearLayout(this);
		childView.setGravity(Gravity.CENTER_VERTICAL);
		childView.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER_HORIZONTAL;
		int padding=DensityUtil.dipToPx(this,10);
		params.setMargins(padding, padding, padding, padding);
		emptyView.addView(childView,params);
		ImageView imageView=new ImageView(this);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		imageView.setImageDrawable(AssetDrawables.loadAssetDrawable(this, "expression.png"));
		imageView.setPadding(0, 0, 0, 0);
		childView.addView(imageView);
		TextView textView=new TextView(this);
		textView.setText("暂无追加奖励");
		textView.setTextSize(20);
		LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textParams.gravity=Gravity.CENTER_VERTICAL;
		childView.addView(textView,textParams);
		emptyView.setVisibility(View.GONE);
	}
	
   /**
    * 创建列表页脚
    * @return 页脚布局
    */
	private LinearLayout createFooter() {
		// Builds a fresh footer each call: a logo on the left and, on the right, links to the
		// earning instructions and to user feedback.
		LinearLayout footer=new LinearLayout(this);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setLayoutParams(new  AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		LinearLayout layout=new LinearLayout(this);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);;
		// This rule has no effect inside the LinearLayout footer; the bottom placement comes
		// from the footer gravity set at the end.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footer.addView(layout, layoutParams);
		ImageView imageView=new ImageView(this);
		// The logo is fixed at 80×20dp.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dipToPx(getApplicationContext(), 80),DensityUtil.dipToPx(getApplicationContext(), 20)));
		imageView.setImageDrawable(AssetDrawables.loadAssetDrawable(this, "logo.png"));
		imageView.setPadding(5, 0, 0, 5);
		layout.addView(imageView);
		LinearLayout rightLayout=new LinearLayout(this);
		rightLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.setPadding(0, 0, 10, 0);
		// The right group is 25dp tall, with its contents right-aligned and vertically centered.
		RelativeLayout.LayoutParams rightLayoutParams =new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dipToPx(getApplicationContext(), 25));
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footer.addView(rightLayout, rightLayoutParams);
		ImageView instruction=new ImageView(this);
		instruction.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		instruction.setImageDrawable(AssetDrawables.loadAssetDrawable(this, "instructions.png"));
		rightLayout.addView(instruction);
		TextView instationText=new TextView(this);
		instationText.setText(" 赚取说明  |  ");
		instationText.setTextSize(14);
		// Opens the instructions through OpenStateClickListener.
		instationText.setOnClickListener(new OpenStateClickListener(this));
		// Both link texts are fixed at 60×20dp and centered vertically in the row.
		LinearLayout.LayoutParams instationParams=new LinearLayout.LayoutParams(DensityUtil.dipToPx(getApplicationContext(), 60),DensityUtil.dipToPx(getApplicationContext(), 20));
		instationParams.gravity=Gravity.CENTER_VERTICAL;
		rightLayout.addView(instationText,instationParams);
		ImageView feedbackNew=new ImageView(this);
		feedbackNew.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		feedbackNew.setImageDrawable(AssetDrawables.loadAssetDrawable(this, "feedback.png"));
		feedbackNew.setPadding(DensityUtil.dipToPx(getApplicationContext(), 3), 0,0,0);
		rightLayout.addView(feedbackNew);
		TextView feedbackText=new TextView(this);
		feedbackText.setText(" 用户反馈");
		feedbackText.setTextSize(14);
		feedbackText.setFocusable(true);
		// Opens feedback through OpenFeedbackClickListener.
		feedbackText.setOnClickListener(new OpenFeedbackClickListener(this));
		LinearLayout.LayoutParams feedbackParams=new LinearLayout.LayoutParams(DensityUtil.dipToPx(getApplicationContext(), 60),DensityUtil.dipToPx(getApplicationContext(), 20));
		feedbackParams.gravity=Gravity.CENTER_VERTICAL;
		rightLayout.addView(feedbackText,feedbackParams);
		
		footer.setPadding(0, 0, 0, 0);
		// Bottom gravity pushes both groups to the bottom edge of the full-size footer.
		footer.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		return footer;
	}
}
