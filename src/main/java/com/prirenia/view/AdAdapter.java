/*
 * Fills a list with one row per AdCreative, building each row's views in code and binding the
 * item's icon, title and summary. On the points wall it also binds points, file size and
 * first-task name. The wallType given at construction picks the row layout: a name ending in
 * "RecommonWall" gets a title-and-summary row, and any other name gets a RelativeLayout row.
 * getView builds views only when no convertView is offered and keeps them in a ViewHolder tag. It
 * rebinds every field from adList on each call.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.beans.AdCreative;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.RoundRectDrawables;

import java.util.List;

public class AdAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Kept as passed, not copied, so getCount and every row read the caller's list directly.
	 */
	private List<AdCreative> adList;
	/**
	 * Fixed for the adapter's life, and it alone picks the layout. So every recycled convertView
	 * already has the layout and ViewHolder fields this adapter binds.
	 */
	private String wallType;

	public AdAdapter(Context context,
			List<AdCreative> adList,String wallType) {
		this.context = context;
		this.adList = adList;
		imageLoader = new ImageLoader();
		this.wallType=wallType;
	
	}

	public int getCount() {
		return adList.size();

	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Views are built only when there is no row to recycle. Both branches below end by storing
		// a ViewHolder as the row's tag.
		if (convertView == null) {
			LinearLayout content = new LinearLayout(context);
			content.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			content.setOrientation(LinearLayout.HORIZONTAL);
			content.setGravity(Gravity.CENTER_VERTICAL);
			int padding = DensityUtil.dip2px(context, 5);
			content.setPadding(padding, padding, padding, padding);
			
			//创建Icon
			RecyclingImageView iconView = new RecyclingImageView(context);
			int iconSize =  DensityUtil.dip2px(context, 48);
			AbsListView.LayoutParams iconParams = new AbsListView.LayoutParams(iconSize, iconSize);
			iconView.setLayoutParams(iconParams);
			
			// Placeholder asset, shown until the bind step below replaces it.
			iconView.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
			
			content.addView(iconView);
			
			TextView titleView;
			TextView summaryView;//广告描述
			// This uses endsWith, so "XRecommonWall" takes this layout, while a name with the text
			// anywhere else falls to the points-wall layout.
			if(wallType.endsWith("RecommonWall"))
			{
				LinearLayout text = new LinearLayout(context);
				LayoutParams textParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				text.setLayoutParams(textParams);
				text.setOrientation(LinearLayout.VERTICAL);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setPadding(DensityUtil.dip2px(context, 15), 0, 0, 0);
				//标题
				titleView = new TextView(context);
				titleView.setEms(10);
				titleView.setSingleLine();
				titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				titleView.setTextColor(Color.BLACK);
				titleView.setTypeface(null, Typeface.BOLD);
				
				//广告简述
				summaryView = new TextView(context);
				summaryView.setEms(15);
				summaryView.setSingleLine();
				summaryView.setTextAppearance(context, android.R.style.TextAppearance_Small);
				summaryView.setTextColor(Color.BLACK);
				
				
				text.addView(titleView);
				text.addView(summaryView);
				content.addView(text);
				
				// This layout fills only iconView, titleView and detailView, and detailView holds
				// the summary line here. summaryView and the points-wall fields stay null, so
				// binding for this wall must not use them.
				holder = new ViewHolder();
				holder.iconView = iconView;
				holder.titleView = titleView;
				holder.detailView = summaryView;
				
				content.setTag(holder);
				view = content;
			}
			else{//积分墙
				
				RelativeLayout text = new RelativeLayout(context);
				LayoutParams textParams = new  RelativeLayout.LayoutParams(
				 		LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT); 
				text.setLayoutParams(textParams);
				//标题
				titleView = new TextView(context);
				titleView.setSingleLine();
				// Ids 13 to 17 serve only as anchors for this row's RelativeLayout rules. RIGHT_OF
				// 13 puts the size after the title, BELOW 13 and BELOW 15 stack the summary and
				// then the task name, and BELOW 14 puts the bonus line under the points badge.
				// Changing an id means changing the rules that name it.
				titleView.setId(13);
				titleView.setTextSize(15);
				titleView.setTextColor(Color.BLACK);
				titleView.setTypeface(null, Typeface.BOLD);
				RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(new LayoutParams(
		        		LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT)); 
		        titleParams.topMargin =DensityUtil.dip2px(context, 1);
		        titleParams.leftMargin =DensityUtil.dip2px(context, 5);
		        text.addView(titleView,titleParams);
				
				//应用大小
		        TextView sizeView = new TextView(context);
		        sizeView.setId(16);
		        sizeView.setSingleLine();
		        sizeView.setTextSize(14);
				RelativeLayout.LayoutParams params;
		        params = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
		        													LayoutParams.WRAP_CONTENT)); 
		        params.addRule(RelativeLayout.RIGHT_OF, 13);
		        // 这里改变的是标题的上边距
		        titleParams.topMargin =DensityUtil.dip2px(context, 2);
		        params.leftMargin =DensityUtil.dip2px(context, 2);
		        text.addView(sizeView,params);
				
				//广告简述
		        TextView adSummayView2 = new TextView(context);
		        adSummayView2.setEms(13);
		        adSummayView2.setId(15);
		        adSummayView2.setSingleLine();
		        adSummayView2.setTextSize(13);
		        adSummayView2.setTextColor(Color.BLACK);
		        params = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
		        													LayoutParams.WRAP_CONTENT)); 
		        params.addRule(RelativeLayout.BELOW, 13);
		        params.topMargin =DensityUtil.dip2px(context, 3);
		        params.leftMargin =DensityUtil.dip2px(context, 5);
		        text.addView(adSummayView2,params);
		        
		        //展示任务名称
		        TextView taskName = new TextView(context);
		        taskName.setEms(13);
		        taskName.setId(17);
		        taskName.setSingleLine();
		        taskName.setTextSize(13);
		        taskName.setTextColor(Color.parseColor("#FC9D03"));
		        params = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
		        													LayoutParams.WRAP_CONTENT)); 
		        params.addRule(RelativeLayout.BELOW, 15);
		        params.topMargin =DensityUtil.dip2px(context, 3);
		        params.leftMargin =DensityUtil.dip2px(context, 5);
		        text.addView(taskName,params);
				
				
				//金币
				TextView adPoints = new TextView(context);
				adPoints.setId(14);
				adPoints.setTextSize(13);
				adPoints.setTextColor(Color.WHITE);
				adPoints.setGravity(Gravity.CENTER);
				// 10 is a raw pixel count, not passed through dip2px like the margins around it.
				adPoints.setPadding(10, 0, 0, 0);
			   RoundRectDrawables.createRoundRect(Color.parseColor("#FC9D03"), 6);
				adPoints.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "bg.png"));
			
				// A fixed 50×19 dp badge, pinned to the right edge and 20 dp down.
				params = new RelativeLayout.LayoutParams(new LayoutParams(DensityUtil.dip2px(context, 50),
						DensityUtil.dip2px(context, 19))); 
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.topMargin =DensityUtil.dip2px(context, 20);
				params.rightMargin =DensityUtil.dip2px(context, 1);
				text.addView(adPoints,params);
				
				TextView bonusView = new TextView(context);
				bonusView.setSingleLine();
				bonusView.setTextSize(10);
				params = new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT)); 
				
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.BELOW, 14);
				params.rightMargin =DensityUtil.dip2px(context, 3);
				params.topMargin =DensityUtil.dip2px(context, 2);
				text.addView(bonusView,params);
				
				
				content.addView(text);
				
				// All seven fields are set in this layout, and here detailView is the points
				// badge.
				holder = new ViewHolder();
				holder.iconView = iconView;
				holder.titleView = titleView;
				holder.summaryView =adSummayView2;
				holder.detailView =adPoints;
				holder.bonusView =bonusView;
				holder.sizeView =sizeView;
				holder.taskNameView =taskName;
				
				
				content.setTag(holder);
				view = content;
				
			}
		} else {
			// A recycled row reuses the holder stored as its tag when it was built.
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
	
		// Every image whose width string ends in "72" is loaded into the same icon. If several
		// match, the last request wins; if none match, the placeholder stays, and a recycled
		// row's pending load no longer matches the tag.
		holder.iconView.setTag("");
		holder.iconView.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
		for(int i=0;i<adList.get(index).getImageList().size();i++)
		{
			    //只显示宽度以72结尾的图片
		    	if(adList.get(index).getImageList().get(i).getWidth().endsWith("72"))
		        {
			    	imageLoader.displayImage(holder.iconView, adList.get(index).getImageList().get(i).getUrl(), AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
				
		        }
	    }

		// Same wallType test as at build time, so only fields the holder actually has are bound.
		if(wallType.endsWith("RecommonWall"))
		{
			
			holder.titleView.setText(adList.get(index).getTitle());
			holder.detailView.setText(adList.get(index).getSummary());
		}else{
			//标题
			holder.titleView.setText(adList.get(index).getTitle());
		    //广告简述
			holder.summaryView.setText(adList.get(index).getSummary());
			//积分显示
			holder.detailView.setText(String.valueOf(adList.get(index).getPoints()));
			holder.bonusView.setText("追加奖励");
	
			// Both the first task and its name are checked, so an item with no task or an unnamed
			// task gets a blank line. Setting "" matters because a recycled row would otherwise
			// keep the previous item's task name.
			if(adList.get(index).getFirstTask()!=null&&adList.get(index).getFirstTask().getTaskName()!=null)
			{
				holder.taskNameView.setText(adList.get(index).getFirstTask().getTaskName());
			}else
			{
				holder.taskNameView.setText("");
			}
			// The size is shown as-is with an M suffix, so 12 becomes "12M". No conversion or
			// rounding happens here.
			holder.sizeView.setText(String.valueOf(adList.get(index).getFileSize())+"M");
			
		}
		// Even positions are white and odd ones light grey: row 0 is #FFFFFF, row 1 #F9F9F9, row 2
		// #FFFFFF again. It is set on every bind because a recycled view may come from a row of
		// the other parity.
		if (index % 2 == 0) {// 隔行变色
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			view.setBackgroundColor(Color.parseColor("#F9F9F9"));
		}
		return view;
	}

	/**
	 * Holds a row's child views so a recycled row can be rebound without searching its hierarchy.
	 * Which fields are non-null depends on the layout branch that built the row.
	 */
	static class ViewHolder {
		RecyclingImageView iconView;
		TextView titleView;
		TextView summaryView;
		TextView detailView;
		TextView bonusView;
		TextView sizeView;
		TextView taskNameView;
	}
}
