/*
 * Lists the steps of a UserTasks: row 0 is a header label, and each later row i shows task i-1
 * with a numbered circle, its name, a status line and a point badge. getView builds a row's views
 * only when nothing is recycled, keeps them in a TaskStepHolder tag, and on every call rebinds by
 * index. A task counts as finished when its id equals the ad task id of an entry in the user's
 * finishing list; such rows swap in the circular_1.png and bg_1.png assets, strike the name
 * through and show "完成" instead of points. Other rows, when the finishing list is not empty, ask
 * isExpired whether today is past the first finishing entry's update day plus the task's
 * after-first-finish days, and pick expired or pending text from that.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.UserTasks;
import com.prirenia.util.LogUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.RoundRectDrawables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskStepAdapter extends BaseAdapter {

	/**
	 * Reassigned on both paths of every getView call before use, so it only ever refers to the
	 * holder of the row being bound.
	 */
	private TaskStepHolder holder;
	/**
	 * Taken once from userTasks at construction and used for row count, numbering, names and
	 * points.
	 */
	private List<CampaignAdTask> tasks;
	private Context context;
	/**
	 * Kept for the finishing list and for the task fields read while deciding a row's status.
	 */
	private UserTasks userTasks;
	
	public TaskStepAdapter(Context _context,UserTasks userTasks){
		context = _context;
		tasks = userTasks.getTasks();
		this.userTasks = userTasks;
	}
	@Override
	public int getCount() {
		// One extra row for the header: 3 tasks give 4 rows, with row 1 showing tasks.get(0) and
		// row 3 showing tasks.get(2).
		return (tasks.size()+1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewgroup) {
		View view = null;
        if (convertView == null) {
			LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					DensityUtil.toPx(context, 45)));
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			itemLayout.setBackgroundColor(Color.WHITE);
			itemLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView indexView = new TextView(context);
			indexView.setSingleLine();
			// This id 1 belongs to a child of itemLayout, while the name view's id 1 is inside
			// contentLayout; RelativeLayout resolves rules among its own children, so the BELOW 1
			// rule reaches the name view.
			indexView.setId(1);
			indexView.setTextColor(Color.WHITE);
			indexView.setGravity(Gravity.CENTER);
			indexView.setTextSize(14f);
			
			GradientDrawable indexBg = RoundRectDrawables.createRoundRect(Color.parseColor("#E3E3E3"), 6f);
			indexBg.setSize(DensityUtil.toPx(context, 22f), DensityUtil.toPx(context, 19f));
			// The visible circle comes from circular.png; the bind below swaps it for the header
			// and for finished rows.
			indexView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "circular.png"));
		
			LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			indexParams.leftMargin = DensityUtil.toPx(context, 12);
			itemLayout.addView(indexView,indexParams);
			
			RelativeLayout contentLayout = new RelativeLayout(context);
			contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			// Leaves 6 on the left and 2 at the bottom, with no top or right padding.
			contentLayout.setPadding(DensityUtil.toPx(context, 6), 0,0,DensityUtil.toPx(context, 2));
			
			TextView taskNameView = new TextView(context);
			taskNameView.setSingleLine();
			taskNameView.setId(1);
			taskNameView.setTextSize(14f);
			
			RelativeLayout.LayoutParams taskNamelp = new RelativeLayout.LayoutParams(
				 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			taskNamelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			taskNamelp.topMargin = DensityUtil.toPx(context, 3);
			taskNamelp.leftMargin = DensityUtil.toPx(context, 5);
			contentLayout.addView(taskNameView,taskNamelp);
			
			TextView taskStatusView = new TextView(context);
			taskStatusView.setSingleLine();
			taskStatusView.setId(2);
			taskStatusView.setTextSize(12f);
			taskStatusView.setTextColor(Color.parseColor("#B5B5B5"));
			
			RelativeLayout.LayoutParams taskStatuslp = new RelativeLayout.LayoutParams(
					 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			// Places the status line under the task name inside contentLayout.
			taskStatuslp.addRule(RelativeLayout.BELOW,1);
			taskStatuslp.topMargin = DensityUtil.toPx(context, 1);
			taskStatuslp.leftMargin = DensityUtil.toPx(context, 5);
			contentLayout.addView(taskStatusView,taskStatuslp);
			
			TextView pointView = new TextView(context);
			pointView.setSingleLine();
			pointView.setId(3);
			pointView.setTextSize(13f);
			pointView.setGravity(Gravity.CENTER);
			pointView.setTextColor(Color.WHITE);
			// This 8 is used as raw pixels, not passed through toPx like the other sizes.
			pointView.setPadding(8, 0, 0, 0);
			
			GradientDrawable pointBg = RoundRectDrawables.createRoundRect(Color.parseColor("#E3E3E3"), 6f);
			pointBg.setSize(DensityUtil.toPx(context, 42f), DensityUtil.toPx(context, 24f));
			pointView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "bg.png"));
			
			RelativeLayout.LayoutParams pointlp = new RelativeLayout.LayoutParams(
					 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			pointlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			// The badge is pinned to the right edge and centred vertically, beside both the name
			// and status lines.
			pointlp.addRule(RelativeLayout.CENTER_VERTICAL);
			pointlp.rightMargin = DensityUtil.toPx(context, 10);
			contentLayout.addView(pointView,pointlp);
			
			itemLayout.addView(contentLayout);
			view = itemLayout;
			holder = new TaskStepHolder();
			holder.indexView = indexView;
			holder.nameView = taskNameView;
			holder.statusView = taskStatusView;
			holder.pointView = pointView;
			view.setTag(holder);
        }else {
        	view = convertView;
        	holder = (TaskStepHolder) view.getTag();
        }
        // The header branch hides name, status and point views and drops the index circle; the
        // task branch restores the pending look first, so a recycled view shows its own row.
        if(index==0){
        	// The header reuses the index view as its label, which is why its colour and
        	// background are changed here.
        	holder.indexView.setText(" 任务步骤：");
        	holder.indexView.setTextColor(Color.parseColor("#FFCC07"));
        	holder.indexView.setBackgroundDrawable(null);
        	view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        	holder.nameView.setVisibility(View.GONE);
        	holder.pointView.setVisibility(View.GONE);
        	holder.nameView.setVisibility(View.GONE);
        	holder.statusView.setVisibility(View.GONE);
        }else{
        	holder.nameView.setVisibility(View.VISIBLE);
        	holder.pointView.setVisibility(View.VISIBLE);
        	holder.statusView.setVisibility(View.VISIBLE);
        	holder.indexView.setTextColor(Color.WHITE);
        	holder.indexView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "circular.png"));
        	holder.pointView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "bg.png"));
        	// Clears strike-through that a finished row may have set on this recycled view, so
        	// pending rows never inherit it.
        	holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        	view.setBackgroundColor(Color.WHITE);
        	// The circle number equals the row position, i.e. the task's list position plus one.
        	holder.indexView.setText(String.valueOf(index));
        	holder.nameView.setText(tasks.get(index-1).getTaskName());
        	holder.pointView.setText(String.valueOf(tasks.get(index-1).getTaskPoint()));
        	// With no finishing entries, no task can match and no expiry check runs, so every task
        	// row gets the plain pending text.
        	if(userTasks.getFinishing().size()>0){
        		boolean finished = false;
        		for(int j=0;j<userTasks.getFinishing().size();j++){
        			// A match means this task appears in the finishing list; the first match
        			// decides the row.
        			if(userTasks.getTasks().get(index-1).getId()==userTasks.getFinishing().get(j).getAdTaskId()){
        				holder.statusView.setText("任务完成");
                    	view.setBackgroundColor(Color.parseColor("#F9F9F9"));
                    	finished = true;
        				GradientDrawable indexBg = RoundRectDrawables.createRoundRect(Color.parseColor("#00CC00"), 6f);
        				indexBg.setSize(DensityUtil.toPx(context, 22f), DensityUtil.toPx(context, 19f));
        				holder.indexView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "circular_1.png"));
        				
        				GradientDrawable pointBg = RoundRectDrawables.createRoundRect(Color.parseColor("#00CC00"), 6f);
        				pointBg.setSize(DensityUtil.toPx(context, 42f), DensityUtil.toPx(context, 24f));
        				holder.pointView.setBackgroundDrawable(AssetDrawables.loadAssetDrawable(context, "bg_1.png"));
        				holder.pointView.setText("完成");
        				// Adds strike-through to the paint's flags; the task branch clears it again
        				// for a recycled row.
        				holder.nameView.getPaint().setFlags(holder.nameView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        				// The name is set again after the paint change so the text is drawn with
        				// the new flags.
        				holder.nameView.setText(tasks.get(index-1).getTaskName());
        				break;
        			}
        		}
        		// Only rows with no matching finishing entry reach the expiry check.
        		if(!finished){
        			
        			LogUtil.log("上一个任务完成时间："+userTasks.getTasks().get(index-1).getAfterFinishFirst());
            		// Every unfinished row uses the update time of the first finishing entry as
            		// the start, with its own task's after-first-finish days as the interval.
            		if(isExpired(userTasks.getFinishing().get(0).getUpdateOn(), userTasks.getTasks().get(index-1).getAfterFinishFirst())){
        				holder.statusView.setText("任务已过期");
        			}else{
        				holder.statusView.setText("任务未完成(请勿卸载)");
            			
        			}
            	}
        		
        	}else{
        		holder.statusView.setText("任务未完成");
        	}
        	
        }
		

		return view;
	}
	
	
	/**
	 * 判断任务是否过期：当前日期晚于第一个任务完成日期加间隔天数时返回 true
	 * @param firstTaskFinished 第一个任务完成时间
	 * @param interval 第二个任务距离第一天间隔天数
	 */
	private boolean isExpired(Date firstTaskFinished,long interval){
		// Formatting and then parsing with a date-only pattern truncates a time to midnight of its
		// day in the default time zone, so times within one day compare equal.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long firstFinishTime;
		long interverTime;
		long nowTimes;
		try {
			firstFinishTime = f.parse(f.format(firstTaskFinished)).getTime();
			// Turns the day count into milliseconds in long arithmetic because interval is long; 2
			// days give 2 × 86,400,000 = 172,800,000.
			interverTime = interval==0?0:(1000*60*60*24*interval);
			Date now = new Date();
			nowTimes = f.parse(f.format(now)).getTime();
			// Trace: first finish on day D at 15:00 gives midnight D; with interval 1 the limit is
			// midnight D+1, so a check on day D+1 returns false and one on day D+2 returns true.
			LogUtil.log("第一个任务完成时间"+firstFinishTime+"，第二个距离第一天相隔时间"+interverTime+"，当前时间"+nowTimes);
			// Returns true once today is past the first finish day plus interval days, as the doc
			// comment states; that day itself still counts as in time.
			if(firstFinishTime+interverTime<nowTimes)
				return true;
			else
				return false;
			
		} catch (ParseException e) {
			// A parse failure counts as not expired, so the row shows the pending text.
			return false;
		}
		
	}

}
