/*
 * Shows a static help page about earning rewards. It has a title bar with a back button, a
 * scrolling column of headings and explanatory text, and a footer with a logo and two labelled
 * icons. onCreate removes the window title, then buildTitleBar creates the root layout and title
 * bar and calls buildContent. buildContent fills the scroll view and appends the footer returned
 * by buildFooter. Every view is built in code with LayoutFactory, ViewFactory, AssetDrawables and
 * DensityUtil, and only the back button gets a click listener.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.ViewFactory;

public class StateActivity extends Activity{

	/**
	 * The page's containers; each is assigned while onCreate builds the page and is not replaced
	 * afterwards.
	 */
	private LinearLayout rootLayout;
	private RelativeLayout titleBar;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private LinearLayout footerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException, so it precedes all view building here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// buildTitleBar creates rootLayout, so it has to run before setContentView reads that
		// field; in the other order, setContentView would receive null.
		buildTitleBar();
		setContentView(this.rootLayout);
	}
	
	private void buildTitleBar() {
		rootLayout = LayoutFactory.createVerticalLayout(
				getApplicationContext());
		titleBar = LayoutFactory.createTitleBar(getApplicationContext());
		// The ids 60, 40, 50 and 10 let RelativeLayout rules refer to siblings. The divider is
		// placed right of id 40 (the back button), and the title right of id 50 (the divider).
		// Changing an id means changing the rule that names it.
		titleBar.setId(60);
		rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		ImageView backButton = LayoutFactory
				.createBackButton(getApplicationContext());
		backButton.setId(40);
		// The back button's listener is given this activity; no other view on the page gets a
		// click listener.
		backButton.setOnClickListener(new StateActivityCloseListener(this));
		RelativeLayout.LayoutParams backButtonParams = LayoutFactory
				.createLeftIconParams(getApplicationContext());
		titleBar.addView(backButton, backButtonParams);
		View backButtonDivider = LayoutFactory
				.createDividerView(getApplicationContext());
		backButtonDivider.setId(50);
		RelativeLayout.LayoutParams backButtonDividerRightParams = LayoutFactory
				.createParamsRightOf(getApplicationContext(), 40);
		titleBar.addView(backButtonDivider, backButtonDividerRightParams);
		TextView titleText = LayoutFactory
				.createTextView(getApplicationContext());
		titleText.setId(10);
		titleText.setText("赚取说明");
		RelativeLayout.LayoutParams titleTextParams = LayoutFactory
				.createWrapParamsRightOf(50);
		titleBar.addView(titleText, titleTextParams);
		rootLayout.addView(titleBar);

		// Content is built only after the title bar is added, so the scroll view lands below the
		// bar in the vertical rootLayout.
		buildContent();
	}
	
	private void buildContent(){
		
		scrollView = ViewFactory.createScrollView(getApplicationContext());
		// A ScrollView accepts only one direct child, so contentLayout becomes that child and
		// every later text view and the footer go into contentLayout.
		rootLayout.addView(scrollView);
		scrollView.setVisibility(View.VISIBLE);
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// setPadding values here and on the text views are in pixels. Only the sizes passed
		// through DensityUtil.dpToPx are given in dp.
		contentLayout.setPadding(20, 20, 20, 20);
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(contentLayout);
		
		TextView showLable = new TextView(this);
		showLable.setText("奖励赚取说明");
		// Headings use 18 sp fake-bold text in #FFCC03, and body paragraphs use 16 sp black. The
		// same pattern repeats for each block below.
		showLable.setTextSize(18);
		showLable.setPadding(0, 0, 0, 20);
		showLable.setTextColor(Color.parseColor("#FFCC03"));
		showLable.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams params = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(showLable, params);
		
		TextView showLable2 = new TextView(this);
		showLable2.setText("本列表内所有的推荐应用和游戏均为官方提供，是经过严格测试的绿色免费应用，请放心使用。");
		showLable2.setTextSize(16);
		showLable2.setPadding(0, 0, 0, 20);
		showLable2.setTextColor(Color.parseColor("#000000"));
		RelativeLayout.LayoutParams params2 = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(showLable2, params2);
		
		TextView showLable3 = new TextView(this);
		showLable3.setText("如何获取免费奖励");
		showLable3.setTextSize(18);
		showLable3.setPadding(0, 0, 0, 20);
		showLable3.setTextColor(Color.parseColor("#FFCC03"));
		showLable3.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams params3 = LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		contentLayout.addView(showLable3, params3);
		
		TextView showLable4 = new TextView(this);
		showLable4.setTextSize(18);
		showLable4.setPadding(10, 0, 10, 20);
		showLable4.getPaint().setFakeBoldText(true);
		// showLable4 has no text. It displays the asset state.jpg as its background at a fixed 48
		// dp height across the full width.
		showLable4.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(
				getApplicationContext(), "state.jpg"));
		RelativeLayout.LayoutParams params4 = LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						DensityUtil.dpToPx(getApplicationContext(), 48));
		contentLayout.addView(showLable4, params4);
		
		// Blocks appear in the order they are added, so showLable6, a heading, comes before
		// showLable5, its list of answers. The numeric suffixes do not give the display order.
		TextView showLable6 = new TextView(this);
		showLable6.setText("完成任务后不返回积分?");
		showLable6.setTextSize(18);
		showLable6.setPadding(0, 20, 0, 20);
		showLable6.setTextColor(Color.parseColor("#FFCC03"));
		showLable6.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams params6 = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(showLable6, params6);
		
		TextView showLable5 = new TextView(this);
		// Points are separated by \r\n\n, which leaves a blank line between them. The closing
		// paragraph is indented with leading spaces.
		showLable5.setText(" 1.请确保网络连接是否正常；\r\n\n 2.是否按照广告要求的任务流程进行操作，对于部分广告需要体验或注册才能生效；\r\n\n 3.首次实际使用应用的时间不应低于1分钟，才能确保您返回应用时能够及时获取积分；" +
				"\r\n\n 4. 您成功完成任务后，平台系统需要一定的时间来反馈用户奖励，一般时间在3分钟以内，请您耐心等待。" +
				"\r\n\n 5.请勿在几个不同的广告墙上下载安装同一个任务应用，重复安装同一个任务应用会导致您获取奖励失败。\r\n\n" +
				"        感谢您对星辰平台的大力支持，如果您发现违法违规应用，请通过“用户反馈”功能向我们进行举报，我们将致力于为您提供更好更贴心的服务!");
		showLable5.setTextSize(16);
		showLable5.setPadding(0, 0, 0, 20);
		showLable5.setTextColor(Color.parseColor("#000000"));
		RelativeLayout.LayoutParams params5 = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(showLable5, params5);
		
		// buildFooter both assigns footerLayout and returns it. Because it is added to the end of
		// contentLayout, the footer scrolls with the text instead of staying fixed at the bottom.
		footerLayout=buildFooter();
		contentLayout.addView(footerLayout);
		
	}
	
	
	/**
	 * Builds a horizontal row with a logo on the left and two icon-and-label pairs on the right.
	 * Returns the same LinearLayout it stores in footerLayout.
	 */
	private LinearLayout buildFooter() {
		footerLayout = new LinearLayout(this);
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		footerLayout.setLayoutParams(lparams);

		LinearLayout footer = new LinearLayout(this);
		footer.setGravity(Gravity.CENTER_VERTICAL);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		footerLayout.addView(footer, params);

		ImageView leftImage = new ImageView(this);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(getApplicationContext(), 80),
				DensityUtil.dpToPx(getApplicationContext(), 30));
		leftImage.setLayoutParams(leftParams);
		leftImage.setImageDrawable(AssetDrawables.loadAssetDrawable(this,
				"logo.png"));
		leftImage.setPadding(10, 0, 0, 0);
		footer.addView(leftImage);

		// 右边
		LinearLayout footerRight = new LinearLayout(this);
		// footerRight takes the width left after the logo, at 25 dp high. Its right gravity pushes
		// the two icon pairs to the right edge while the logo stays left.
		footerRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		footerRight.setOrientation(LinearLayout.HORIZONTAL);
		footerRight.setPadding(0, 0, 10, 0);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(
						getApplicationContext(), 25));
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		footerLayout.addView(footerRight, params2);

		ImageView instructionsImageView = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		instructionsImageView.setLayoutParams(layoutParams);
		instructionsImageView.setImageDrawable(AssetDrawables
				.loadAssetDrawable(this, "instructions.png"));

		TextView instructionsTextView = new TextView(this);
		instructionsTextView.setText(" 赚取说明  |  ");
		instructionsTextView.setTextSize(14);
		// Each label gets a fixed 60 x 20 dp box, centred vertically in the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(getApplicationContext(), 60),
				DensityUtil.dpToPx(getApplicationContext(), 20));
		lp.gravity = Gravity.CENTER_VERTICAL;

		ImageView iconImageView = new ImageView(this);
		RelativeLayout.LayoutParams layoutIconParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconImageView.setLayoutParams(layoutIconParams);
		iconImageView.setImageDrawable(AssetDrawables.loadAssetDrawable(this,
				"feedback.png"));
		iconImageView.setPadding(DensityUtil.dpToPx(getApplicationContext(), 3), 0, 0, 0);

		TextView hintTextView = new TextView(this);
		hintTextView.setText(" 用户反馈");
		hintTextView.setTextSize(14);
		hintTextView.setFocusable(true);
		LinearLayout.LayoutParams lph = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(getApplicationContext(), 60),
				DensityUtil.dpToPx(getApplicationContext(), 20));
		lph.gravity = Gravity.CENTER_VERTICAL;
		// Children are added as icon, label, icon, label. lp and lph apply only to the two labels,
		// and the icons keep their own wrap-content params.
		footerRight.addView(instructionsImageView);
		footerRight.addView(instructionsTextView, lp);
		footerRight.addView(iconImageView);
		footerRight.addView(hintTextView, lph);
		footerLayout.setPadding(0, 0, 0, 0);
		footerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		return footerLayout;
	}
	
}
