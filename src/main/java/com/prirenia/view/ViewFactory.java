/*
 * Static builders for two views made in code: a full-size scroll view on the light system
 * background that starts hidden, and a 48-dip icon view showing the placeholder asset. Both get
 * their layout params from LayoutFactory.
 */
package com.prirenia.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;

public class ViewFactory
{

  public static ScrollView createScrollView(Context context)
  {
    ScrollView mScrollView = new ScrollView(context);
    mScrollView.setBackgroundColor(context.getResources().getColor(
            android.R.color.background_light));
    mScrollView.setLayoutParams(LayoutFactory.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Starts GONE, so a caller must make it visible before it appears.
    mScrollView.setVisibility(View.GONE);
    mScrollView.setVerticalScrollBarEnabled(false);
    return mScrollView;
  }
  public static RecyclingImageView createImageView(Context context)
  {
    RecyclingImageView mImageView = new RecyclingImageView(context);
    // 48 dip matches the icon size used in AdListAdapter rows.
    mImageView.setLayoutParams(LayoutFactory.createLayoutParams(DensityUtil.dip2px(context, 48F),
            DensityUtil.dip2px(context, 48F)));
    mImageView.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
    return mImageView;
  }

}
