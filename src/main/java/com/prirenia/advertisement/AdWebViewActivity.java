/*
 * In-app browser for ad links. It reads the address from the "URL" intent extra and builds its
 * whole view tree in code: a title bar, a frame that stacks a loading indicator under a web view,
 * a one-pixel separator, and a four-button toolbar. It then loads the page. Click listeners and
 * the page client are separate classes that reach back into the package-visible fields for the web
 * view, progress layout and buttons. Those fields are all set in buildLayout before onCreate
 * returns.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.view.LayoutFactory;

public class AdWebViewActivity extends Activity
{
	String url = null;
	/**
	 * Shared with the toolbar listeners, which call back, forward and reload on it, and with the
	 * page client, which toggles its visibility.
	 */
	WebView webView;

	private LinearLayout contentLayout;
	TextView titleView;
	/**
	 * Holds the spinner and loading label. The page client shows it when a page starts and hides
	 * it when the page finishes.
	 */
	LinearLayout progressLayout;
	/**
	 * The page client swaps the back, forward and reload icons to match the load state and
	 * history. The share button's listener only finishes the activity.
	 */
	ImageButton shareButton, goBackButton, goForwardButton, reloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获取传递过来的URL参数
		url = getIntent().getStringExtra("URL");

		// Fills contentLayout, which the next line needs to be non-null.
		this.buildLayout();

		setContentView(contentLayout);
	}

	@SuppressWarnings("deprecation")
	private void buildLayout ()
	{
		contentLayout = LayoutFactory.createVerticalLayout(getApplicationContext());

		// 构建控件部分
		{
			RelativeLayout titleBar = LayoutFactory.createTitleBar(this.getApplicationContext());
			contentLayout.addView(titleBar);

			// 待填充的控件
			ImageView backButton = LayoutFactory.createBackButton(this.getApplicationContext());
			// Ids 1 and 2 let the divider sit right of the back button and the title sit right of
			// the divider in the relative title bar.
			backButton.setId(1);
			backButton.setOnClickListener(new CloseActivityListener(AdWebViewActivity.this));
			titleBar.addView(backButton, LayoutFactory.createLeftIconParams(this.getApplicationContext()));

			View divider = LayoutFactory.createDividerView(this.getApplicationContext());
			divider.setId(2);
			titleBar.addView(divider, LayoutFactory.createParamsRightOf(this.getApplicationContext(), 1));

			titleView = LayoutFactory.createTextView(this.getApplicationContext());

			titleBar.addView(titleView, LayoutFactory.createWrapParamsRightOf(2));

			FrameLayout frameLayout = new FrameLayout(this.getApplicationContext());
			// Weight 1 in the vertical content layout gives this frame all height left over, which
			// keeps the separator and toolbar at the bottom.
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			// 构建旋转容器
			progressLayout = new LinearLayout(this.getApplicationContext());
			progressLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			progressLayout.setOrientation(LinearLayout.HORIZONTAL);
			progressLayout.setGravity(Gravity.CENTER);
			ProgressBar progressBar = new ProgressBar(this.getApplicationContext());
			progressLayout.addView(progressBar);
			TextView loadingLabel = LayoutFactory.createLabel(this.getApplicationContext(), "加载中");
			progressLayout.addView(loadingLabel);

			// The progress layout is added first so the web view draws over it. Because the web
			// view starts invisible, the indicator shows until the page client swaps them.
			frameLayout.addView(progressLayout);

			webView = new WebView (this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setLoadWithOverviewMode(true);
			// LOAD_NO_CACHE makes every load go to the network instead of the cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Falls back to a fixed address when no "URL" extra was passed.
			if (url != null)
				webView.loadUrl(url);
			else
				webView.loadUrl ("http://www.adsdk.example");
			webView.setWebViewClient(new AdWebViewClient (this));
			webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// INVISIBLE keeps the web view's layout space while hidden. The page client later
			// switches it between GONE and VISIBLE.
			webView.setVisibility(View.INVISIBLE);
			// This client is set last; it toggles the indicator and toolbar icons on page start
			// and finish.
			webView.setWebViewClient(new ToolbarWebViewClient(this));

			frameLayout.addView(webView);
			contentLayout.addView(frameLayout);
		}

		// 构建间隔分组部分
		{
			ImageView separator = new ImageView(this.getApplicationContext());
			// A height of 1 pixel makes a hairline separator across the full width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 1);
			separator.setLayoutParams(params);
			separator.setBackgroundColor(Color.parseColor("#c1c1c1"));

			contentLayout.addView(separator);
		}

		// 构建工具条部分
		{
			// Padding in dp for each side of every toolbar button, converted to pixels through
			// dpToPx.
			int dpValue = 10;
			LinearLayout toolbar = new LinearLayout(this.getApplicationContext());
			toolbar.setLayoutParams(new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			toolbar.setOrientation(LinearLayout.HORIZONTAL);
			toolbar.setBackgroundColor(Color.parseColor("#efefef"));

			shareButton = new ImageButton(this.getApplicationContext());
			// Each button has weight 1, so the four buttons share the toolbar's spare width
			// equally.
			shareButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			shareButton.setPadding(DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue));
			shareButton.setImageDrawable(AssetDrawables.loadAssetDrawable(this.getApplicationContext(), "btn_Share1.png"));
			shareButton.setBackgroundColor(Color.TRANSPARENT);
			toolbar.addView(shareButton);

			goBackButton = new ImageButton(this.getApplicationContext());
			goBackButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1));
			goBackButton.setPadding(DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue));
			// The back and forward buttons start with their variant-2 icons. The page client
			// switches them to variant 1 only when history exists in that direction.
			goBackButton.setImageDrawable(AssetDrawables.loadAssetDrawable(this.getApplicationContext(), "btn_GoBack2.png"));
			goBackButton.setBackgroundColor(Color.TRANSPARENT);
			toolbar.addView(goBackButton);

			reloadButton = new ImageButton(this.getApplicationContext());
			reloadButton.setLayoutParams(new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			reloadButton.setPadding(DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue));
			reloadButton.setImageDrawable(AssetDrawables.loadAssetDrawable(this.getApplicationContext(), "btn_Reload1.png"));
			reloadButton.setBackgroundColor(Color.TRANSPARENT);
			toolbar.addView(reloadButton);

			goForwardButton = new ImageButton(this.getApplicationContext());
			goForwardButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			goForwardButton.setPadding (DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue),
					DensityUtil.dpToPx(getBaseContext(), dpValue));
			goForwardButton.setImageDrawable(AssetDrawables.loadAssetDrawable(this.getApplicationContext(), "btn_Forward2.png"));
			goForwardButton.setBackgroundColor(Color.TRANSPARENT);
			toolbar.addView(goForwardButton);

			goBackButton.setOnClickListener(new GoBackClickListener(AdWebViewActivity.this));
			goForwardButton.setOnClickListener(new GoForwardClickListener(AdWebViewActivity.this));
			reloadButton.setOnClickListener(new ReloadClickListener(AdWebViewActivity.this));
			// Despite its name, the share button is wired to a listener that closes the activity.
			shareButton.setOnClickListener(new FinishClickListener(AdWebViewActivity.this));

			contentLayout.addView(toolbar);
		}
	}
}
