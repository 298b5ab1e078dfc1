/*
 * Builds ad-card list rows entirely in code: an icon on the left and a RelativeLayout holding a
 * title, a task name, a point badge and a fixed action label. getView builds a row's view tree
 * only when no recycled view is passed, stores the child views in an AdCardHolder set as the row's
 * tag, and on later calls reads that tag back instead of rebuilding. Every call then rebinds the
 * row from the entry at its index in taskList. The icon is reset to a placeholder asset and then
 * handed to the ImageLoader for each image whose width string ends in "72". Rows alternate two
 * background shades by index parity.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.RoundRectDrawables;

public class AdCardAdapter extends BaseAdapter {

	
	private Context context;
	/**
	 * Read afresh at each getCount and getView call, so every row count and bind reflects this
	 * same list object.
	 */
	private WallAppUserTaskList taskList;
	/**
	 * A single loader created per adapter and shared by the icon requests of all rows.
	 */
	private ImageLoader imageLoader;
	
	public AdCardAdapter(Context _context,WallAppUserTaskList _taskList){
		context = _context;
		taskList = _taskList;
		imageLoader = new ImageLoader();
	}
	@Override
	public int getCount() {
		// One row per task entry, with no header or footer rows.
		return taskList.getTaskList().size();
	}

	@Override
	public Object getItem(int i) {
		// No item object or distinct id is offered; getItem yields null and every row reports id
		// 0.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewgroup) {
		View view=null;
		AdCardHolder holder;
		// Build path: it runs only for a row with nothing to recycle, and the views it creates are
		// reused through the holder afterwards.
		if (convertView == null) {
			LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			itemLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			// Sizes pass through DensityUtil.toPx before use as pixel values; here 5 is applied to
			// all four sides.
			int padding = DensityUtil.toPx(context, 5);
			itemLayout.setPadding(padding, padding, padding, padding);
			
			RecyclingImageView iconView = new RecyclingImageView(context);
			// The icon is a fixed 48 by 48 square, starting with the placeholder asset until a
			// bind loads an image.
			int iconDimen = DensityUtil.toPx(context, 48);
			iconView.setLayoutParams(new AbsListView.LayoutParams(iconDimen, iconDimen));
			iconView.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
			itemLayout.addView(iconView);
			
			RelativeLayout contentLayout = new RelativeLayout(context);
			contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			
			TextView titleView = new TextView(context);
			titleView.setSingleLine();
			// Id 13 lets the name view's BELOW rule find this title; the ids only have to differ
			// among contentLayout's children.
			titleView.setId(13);
			titleView.setTextSize(15f);
			titleView.setTextColor(Color.BLACK);
			titleView.setTypeface(null,Typeface.BOLD);
			
			RelativeLayout.LayoutParams titlelp = new RelativeLayout.LayoutParams(
				 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			titlelp.topMargin = DensityUtil.toPx(context, 1);
			titlelp.leftMargin = DensityUtil.toPx(context, 5);
			contentLayout.addView(titleView,titlelp);

			TextView nameView = new TextView(context);
			// Fixes the name view's width at 13 ems, so long names are cut on their single line
			// instead of widening the row.
			nameView.setEms(13);
			nameView.setId(15);
			nameView.setSingleLine();
			nameView.setTextSize(13f);
			nameView.setTextColor(Color.parseColor("#FC9D03"));
			
			RelativeLayout.LayoutParams namelp = new RelativeLayout.LayoutParams(
					 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			// Places the task name under the title through its id 13.
			namelp.addRule(RelativeLayout.BELOW,13);
			namelp.topMargin = DensityUtil.toPx(context, 3);
			namelp.leftMargin = DensityUtil.toPx(context, 5);
			contentLayout.addView(nameView,namelp);
			
			
			TextView pointView = new TextView(context);
			// Id 14 is the anchor for the action label's BELOW rule.
			pointView.setId(14);
			pointView.setTextSize(13f);
			pointView.setTextColor(Color.WHITE);
			pointView.setGravity(Gravity.CENTER);
			
			RoundRectDrawables.createRoundRect(Color.parseColor("#FC9D03"), 6f);
			// The badge's look comes from the bg.png asset.
			pointView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "bg.png"));
			
			
			RelativeLayout.LayoutParams pointlp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
					DensityUtil.toPx(context, 50),DensityUtil.toPx(context, 19)));
			pointlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			pointlp.topMargin = DensityUtil.toPx(context, 5);
			pointlp.rightMargin = DensityUtil.toPx(context, 1);
			contentLayout.addView(pointView,pointlp);
			
			TextView actionBtnView = new TextView(context);
			actionBtnView.setSingleLine();
			actionBtnView.setTextSize(10f);
			
			RelativeLayout.LayoutParams actionlp = new RelativeLayout.LayoutParams(
					 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			actionlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			// With both rules, the action label sits right-aligned directly under the point badge.
			actionlp.addRule(RelativeLayout.BELOW,14);
			actionlp.rightMargin = DensityUtil.toPx(context, 3);
			actionlp.topMargin = DensityUtil.toPx(context, 2);
			
			contentLayout.addView(actionBtnView,actionlp);
			itemLayout.addView(contentLayout);
			view = itemLayout;
			
			holder = new AdCardHolder(this);
			holder.iconView = iconView;
			holder.titleView = titleView;
			holder.nameView = nameView;
			holder.pointView = pointView;
			holder.actionView = actionBtnView;
			// The holder rides on the row view, so the recycle branch can read it back without
			// searching the view tree.
			view.setTag(holder);
		}else {
			view = convertView;
			// The cast relies on every convertView having been built by the branch above, which
			// always sets an AdCardHolder tag.
			holder = (AdCardHolder) view.getTag();
		}
		if(taskList!=null){
			// No 72-wide image leaves the placeholder, not a recycled row's icon.
			holder.iconView.setTag("");
			holder.iconView.setImageDrawable(AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
			// Walks every image of this entry's ad creative; each match starts its own
			// displayImage call on the same icon view.
			for(int i=0;i<taskList.getTaskList().get(index).getAdCreative().getImageList().size();i++){
				// Width is compared as a string suffix, so "72" matches, and so would any longer
				// value ending in those digits, such as "172".
				if(taskList.getTaskList().get(index).getAdCreative().getImageList().get(i).getWidth().endsWith("72")){
					LogUtil.log("任务Icaon:"+taskList.getTaskList().get(index).getAdCreative().getImageList().get(i).getUrl());
					imageLoader.displayImage(holder.iconView,
							taskList.getTaskList().get(index).getAdCreative().getImageList().get(i).getUrl(), AssetDrawables.loadAssetDrawable(context, "ad_empty_photo.png"));
					
				}
			}
			// The title comes from the ad creative, while the name and point below come from the
			// task entry itself.
			holder.titleView.setText(taskList.getTaskList().get(index).getAdCreative().getTitle());
		}else{
			Toast.makeText(context, "没有获取数据", Toast.LENGTH_SHORT).show();
			holder.titleView.setText("获取数据失败");
		}
		
		holder.nameView.setText(taskList.getTaskList().get(index).getTaskName());
		// The point value becomes its decimal text, e.g. 30 shows as "30".
		holder.pointView.setText(String.valueOf(taskList.getTaskList().get(index).getTaskPoint()));
		// The action label is the same fixed text on every row and is not taken from the data.
		holder.actionView.setText("追加奖励");
		
		// Set on each bind, so a recycled row always takes its own stripe: row 0 is #F7F7F7, row 1
		// white, row 2 #F7F7F7 again.
		if(index%2==0){
			view.setBackgroundColor(Color.parseColor("#F7F7F7"));
		}else{
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return view;
	}

}
