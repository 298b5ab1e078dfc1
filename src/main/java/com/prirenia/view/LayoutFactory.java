/*
 * Static builders for the pieces of the wall screens: list view, vertical and relative roots, a
 * dark title bar with back and gold icons, loading and hidden rows, labels and buttons. It also
 * builds RelativeLayout params that pin a view left or place it to the right of another id. Each
 * builder returns a fresh view with colors, assets and sizes applied. Callers attach it to a
 * parent and must make the list view and hidden row visible, since both start GONE. Most sizes go
 * through DensityUtil.dip2px, and a few paddings are raw pixels.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;

public class LayoutFactory {

	public LayoutFactory() {
	}

	public static RefreshListView createListView(Context context) {
		RefreshListView listView = new RefreshListView(context);

		// Flat #EDEDED divider, 2 pixels high. setDividerHeight takes pixels, and this value is
		// not passed through dip2px.
		listView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
		listView.setDividerHeight(2);
		// Starts GONE, so it takes no space until a caller sets it visible.
		listView.setVisibility(View.GONE);
		listView.setVerticalScrollBarEnabled(false);

		return listView;
	}

	/**
	 * 创建垂直方向的线性布局
	 */
	public static LinearLayout createVerticalLayout(Context context) {
		LinearLayout verticalLayout = new LinearLayout(context);
		// These are RelativeLayout.LayoutParams, per the import, even for this LinearLayout. They
		// describe how the view sits in its parent, not how it arranges its children.
		verticalLayout.setLayoutParams(createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		verticalLayout.setOrientation(LinearLayout.VERTICAL);
		verticalLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		return verticalLayout;
	}

	/**
	 * 创建相对布局参数
	 */
	public static LayoutParams createLayoutParams(int width, int height) {
		// Every params object in this class is built here, so each one accepts addRule.
		return new LayoutParams(width, height);
	}

	public static RelativeLayout createRelativeLayout(Context context) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		relativeLayout.setLayoutParams(createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return relativeLayout;
	}

	/**
	 * 创建标题栏布局
	 */
	public static RelativeLayout createTitleBar(Context context) {
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setBackgroundColor(Color.parseColor("#191919"));
		titleLayout.setLayoutParams(createLayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
		int padding = DensityUtil.dip2px(context, 5);
		titleLayout.setPadding(padding, padding, padding, padding);
		return titleLayout;
	}

	public static ImageView createBackButton(Context context) {
		ImageView imageView = new ImageView(context);
		// Fills its parent both ways. The 20-pixel padding is raw pixels and shrinks the arrow
		// inside that area.
		LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(buttonParams);
		Drawable arrow = AssetDrawables.loadAssetDrawable(context, "arrow_back.png");
		imageView.setImageDrawable(arrow);
		imageView.setPadding(20, 20, 20, 20);

		return imageView;
	}

	public static ImageView createGoldIcon(Context context) {
		ImageView goldView = new ImageView(context);
		// A 60×50 dp box. The 40 dp left and 5 dp top padding leave a 20×45 dp area for the image,
		// in the lower right.
		LayoutParams goldParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 50));

		goldView.setLayoutParams(goldParams);
		Drawable gold = AssetDrawables.loadAssetDrawable(context, "gold_1.png");
		goldView.setImageDrawable(gold);
		goldView.setBackgroundColor(Color.parseColor("#ffffff"));
		goldView.setPadding(DensityUtil.dip2px(context, 40),
				DensityUtil.dip2px(context, 5), 0, 0);
		return goldView;
	}
	
	/**
	 * Same box and padding as createGoldIcon, but with a different asset and no white background.
	 */
	public static ImageView createSmallGoldIcon(Context context) {
		ImageView goldView = new ImageView(context);
		LayoutParams goldParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 50));

		goldView.setLayoutParams(goldParams);
		Drawable gold = AssetDrawables.loadAssetDrawable(context, "gold_2.png");
		goldView.setImageDrawable(gold);
		goldView.setPadding(DensityUtil.dip2px(context, 40),
				DensityUtil.dip2px(context, 5), 0, 0);
		return goldView;
	}

	public static LayoutParams createLeftIconParams(Context context) {
		LayoutParams headerIconParams = createLayoutParams(
				DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50));  //控制图片大小
		// A 50×50 dp slot pinned to the parent's left edge and centered vertically.
		headerIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headerIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		return headerIconParams;
	}

	public static View createDividerView(Context context) {
		View dividerView = new View(context);

		// No layout params are set here, so its size comes from whatever params the caller adds it
		// with.
		dividerView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context,
				"line_title.png"));
		dividerView.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		return dividerView;
	}
	public static LayoutParams createParamsRightOf(Context context, int id) {
		LayoutParams separatorParams = createLayoutParams(
				DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 50));
		// A 1 dp wide, 50 dp tall slot to the right of the given id. The rule only takes effect if
		// that id belongs to a sibling in the same RelativeLayout.
		separatorParams.addRule(RelativeLayout.RIGHT_OF, id);
		return separatorParams;
	}

	public static TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return textView;
	}

	public static LayoutParams createWrapParamsRightOf(int id) {
		LayoutParams params = createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Takes the width remaining to the right of the given id and is centered vertically.
		params.addRule(RelativeLayout.RIGHT_OF, id);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		return params;
	}

	/**
	 * 创建加载中布局
	 */
	public static LinearLayout createLoadingRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		// A centered horizontal row: spinner first, then the loading label.
		row.setGravity(Gravity.CENTER);
		row.addView(new ProgressBar(context));
		row.addView(createLabel(context, "加载中"));

		return row;
	}

	/**
	 * 创建标签
	 */
	public static TextView createLabel(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.parseColor("#505050"));
		return label;
	}

	/**
	 * 创建按钮
	 */
	public static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}

	public static LinearLayout createHiddenRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		// Starts GONE: an empty, centered horizontal container for the caller to fill and show.
		row.setVisibility(View.GONE);
		row.setLayoutParams(createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		return row;
	}
}
