package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Refresh states: 1 means pull to refresh, 2 means release to refresh and 3 means refreshing. A
 * negative top padding hides the header and footer until they are needed.
 */
public class RefreshListView extends ListView implements OnScrollListener {
	private int firstVisibleItem;// the first display in the list
	private LinearLayout headerLayout;
	private int headerHeight;
	private int refreshState = 1;// 1 pull to refresh, 2 release to refresh, 3 refreshing
	private int touchStartY;// press the y
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private TextView statusText;// the status text (not refresh,ready to refresh,refreshing)
	private TextView timeText;// refresh time
	private ImageView arrowImage;// the ready to refresh need to rotate the static arrow
	private ProgressBar progressBar;// shown while refreshing
	private TaskActionListener refreshListener;
	private LinearLayout footerLayout;// bottom loading progress bar(is loading the page)
	private boolean reachedBottom;
	private int footerHeight;
	private boolean isLoadingMore;// is loading data
	private int topBarHeight;
	public LinearLayout topBarLayout;

	public RefreshListView(Context context) {
		super(context);
		initHeader(context);
		initFooter(context);
		initTopBar(context);
		this.setOnScrollListener(this);// OnScrollListener listener
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
		initFooter(context);
		initTopBar(context);
		this.setOnScrollListener(this);
	}

	// Initial bottom
	private void initFooter(Context context) {
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerLayout.setBackgroundColor(Color.parseColor("#191919"));
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		int margin = DensityUtil.dip2px(context,10);
		layoutParams.setMargins(margin, margin, margin, margin);
		footerLayout.addView(contentLayout, layoutParams);
		ProgressBar footerProgress = new ProgressBar(context);
		footerProgress
				.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						50, 50));
		contentLayout.addView(footerProgress);
		TextView textView = new TextView(context);
		textView.setText("加载更多...");
		textView.setTextSize(14);
		textView.setTextColor(Color.WHITE);
		android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER_VERTICAL;
		contentLayout.addView(textView, lp2);
		// Measuring with unspecified specs gives the natural height, which is used as the negative
		// padding that hides the footer.
		footerLayout.measure(0, 0);// Notice the use of footerLayout calculate the width and height
		footerHeight = footerLayout.getMeasuredHeight();
		footerLayout.setPadding(0, -footerHeight, 0, 0);
		this.addFooterView(footerLayout);// add footerLayout this
	}

	// Initial top
	private void initHeader(Context context) {
		// linearlayout Top
		headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.setBackgroundColor(Color.parseColor("#191919"));

		// linearlayout this
		LinearLayout thisLayout = new LinearLayout(context);
		thisLayout.setOrientation(LinearLayout.HORIZONTAL);
		thisLayout.setGravity(Gravity.RIGHT);
		// The fixed 100 px height and weight of 1 with zero width only take effect inside a
		// horizontal LinearLayout.
		thisLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, 100, 1));

		// top around ready arrow progress bar
		FrameLayout flLayout = new FrameLayout(context);
		android.widget.LinearLayout.LayoutParams frameParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		// arrow
		arrowImage = new ImageView(context);
		arrowImage.setImageDrawable(AssetDrawables.loadAssetDrawable(context,
				"arrow.png"));
		android.widget.LinearLayout.LayoutParams imageParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		imageParams.gravity = Gravity.CENTER;
		flLayout.addView(arrowImage, imageParams);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		android.widget.LinearLayout.LayoutParams pLayoutParams = new android.widget.LinearLayout.LayoutParams(50, 50);
		pLayoutParams.gravity = Gravity.CENTER;
		flLayout.addView(progressBar, pLayoutParams);

		// status and time
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.LEFT);
		linearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.addView(linearLayout);
		statusText = new TextView(context);
		statusText.setText("下拉刷新");
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(14);
		statusText.setTextColor(Color.WHITE);
		statusText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		statusText.setPadding(0, 5, 0, 0);
		linearLayout.addView(statusText);
		// timeText is never added to a layout, so the time set in updateHeaderState is not shown.
		timeText = new TextView(context);
		timeText.setText("最后刷新时间");
		timeText.setTextSize(14);
		timeText.setSingleLine();
		timeText.setGravity(Gravity.CENTER);
		timeText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		linearLayout.addView(flLayout, frameParams);

		// The header is hidden by a top padding equal to minus its measured height, and pulling
		// reduces that offset.
		headerLayout.measure(0, 0);
		headerHeight = headerLayout.getMeasuredHeight();
		headerLayout.setPadding(0, -headerHeight, 0, 0);
		this.addHeaderView(headerLayout);
		initAnimations();
	}

	// Notice activity set the pull to refresh
	public void setOnRefreshListener(TaskActionListener listener) {
		this.refreshListener = listener;
	}

	// initial animation
	private void initAnimations() {
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setDuration(500);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, -360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setDuration(500);
		flipDownAnimation.setFillAfter(true);
	}

	// Get the current system time
	private String getTime() {
		Date date = new Date(); // this object contains the current time
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {// Touches move (press)

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // press down
			// Y is divided by 3 so the header moves one pixel for every three pixels of finger
			// travel. Example: a 300 px drag moves the header 100 px.
			touchStartY = (int) ev.getY() / 3;
			break;
		case MotionEvent.ACTION_UP:
			// Up to the Ready to Refresh the press state start refresh
			if (refreshState == 2) {
				refreshState = 3;
				updateHeaderState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
				headerLayout.setPadding(0, 0, 0, 0);
			} else if (refreshState == 1) { // The initial state move to Top
											// return
				headerLayout.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE: // press move

			// Recovers a start point if no ACTION_DOWN was recorded; here the raw y is used, not
			// the scaled value.
			if (touchStartY == -1) {
				touchStartY = (int) ev.getY();
			}
			// According to the y of movement distance height
			if (refreshState == 3) {
				// 不处理
			} else {
				int currentY = (int) ev.getY() / 3;// current y
				// Header padding starts at -headerHeight. Example: headerHeight 80 and a 120
				// scaled drag give a padding of 40, which moves the state to release to refresh.
				int yDistance = currentY - touchStartY - headerHeight;// y the
																		// moving
																		// distance
				if (firstVisibleItem == 0 && -headerHeight < yDistance) {// if the header
															// is visible,
															// showing refresh
															// state of progress
					if (yDistance > 0 && refreshState == 1) {
						refreshState = 2;
						updateHeaderState();
					}
					// if the refresh state is expand, press and move up to the initial state
					if (yDistance < 0 && refreshState == 2) {
						refreshState = 1;
						updateHeaderState();
					}
					headerLayout.setPadding(0, yDistance, 0, 0);
					// Consuming the move here stops the list from scrolling while the header is
					// being pulled; the list is told the gesture is cancelled, so it neither
					// clicks nor long-presses the row under the start point.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			}
			break;
		}

		// Outside the idle state the list ignores its own touch handling, so it cannot scroll
		// during a pull or refresh.
		if (refreshState == 1) {
			return super.onTouchEvent(ev);
		} else {
			return true;
		}
	}

	/**
	 * update the states of the pull to refresh
	 */
	private void updateHeaderState() {
		// State 3 hides the arrow; onRefreshComplete must restore it before the next pull.
		switch (refreshState) {
		case 1
		:
			statusText.setText("下拉刷新");
			arrowImage.startAnimation(flipDownAnimation);
			break;
		case 2:
			statusText.setText("松开刷新");
			arrowImage.startAnimation(flipUpAnimation);
			break;
		case 3
		:
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText("正在刷新中");
			timeText.setText(getTime());
			break;
		}
	}

	// When the scrolling state of list view has changed
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only once per bottom arrival; isLoadingMore stays true until onLoadComplete
		// resets it.
		if ((scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				&& reachedBottom && !isLoadingMore) {
			isLoadingMore = true;// set the loading job is running
			footerLayout.setPadding(0, 0, 0, 0);// show footer
			// Jumping to the end makes the newly shown footer visible.
			this.setSelection(this.getCount());
			// load in the bottom , page + 1 page number
			if (refreshListener != null) {
				refreshListener.onLoadMore();
			}
		}
	}

	// Scroll position is changing
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// reachedBottom is true when the footer, the last adapter item, is visible.
		if (getLastVisiblePosition() == totalItemCount - 1) {
			reachedBottom = true;
		} else {
			reachedBottom = false;
		}
	}

	/**
	 * the end of the refresh task
	 */
	public void onRefreshComplete() {
		headerLayout.setPadding(0, -headerHeight, 0, 0);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusText.setText("下拉刷新");
		refreshState = 1;
	}

	/**
	 * 加载完毕
	 */
	public void onLoadComplete() {
		footerLayout.setPadding(0, -footerHeight, 0, 0);
		isLoadingMore = false;
	}
	
	private void initTopBar(Context context) {
		// topBarLayout is built but never added to this list and stays hidden.
		topBarLayout = new LinearLayout(context);
		topBarLayout.setOrientation(LinearLayout.VERTICAL);
		topBarLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// 垂直方向线性布局——水平线性
		// 水平线性——图片文本图片文本
		LinearLayout topBar = new LinearLayout(context);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);
		topBarLayout.addView(topBar, layoutParams);
		
		ImageView billLogoIv = new ImageView(context);
		billLogoIv.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		billLogoIv.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "logo.png"));
		billLogoIv.setPadding(0, 0, 0, 0);
		topBar.addView(billLogoIv);
		
		ImageView incomeRuleIv = new ImageView(context);
		incomeRuleIv.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		incomeRuleIv.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "instructions.png"));
		incomeRuleIv.setPadding(200,  0, 0, 0);
		topBar.addView(incomeRuleIv);
		
		TextView tv_incomeRule = new TextView(context);
		tv_incomeRule.setText(" 赚取说明  |  ");
		tv_incomeRule.setTextSize(16);
		android.widget.LinearLayout.LayoutParams lpa = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpa.gravity = Gravity.CENTER_VERTICAL;
		topBar.addView(tv_incomeRule, lpa);
		
		ImageView messageIv = new ImageView(context);
		messageIv.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		messageIv.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "feedback.png"));
		messageIv.setPadding(3, 0, 0, 0);
		topBar.addView(messageIv);
		
		TextView tv_message = new TextView(context);
		tv_message.setText(" 用户反馈");
		tv_message.setTextSize(16);
		android.widget.LinearLayout.LayoutParams lp5 = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp5.gravity = Gravity.CENTER_VERTICAL;
		topBar.addView(tv_message, lp5);
		
		topBarLayout.measure(0, 0);
		topBarHeight = topBarLayout.getMeasuredHeight();
		topBarLayout.setPadding(0, 0, 0, 0);
		topBarLayout.setVisibility(View.GONE);
	}
	
}
