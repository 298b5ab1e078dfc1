/*
 * Shows a long-duration toast with a custom view built in code rather than from a layout file. A
 * horizontal layout holds one white text line with an asset icon on its left, over a rounded dark
 * background. The caller picks where it appears through a Gravity value.
 */
package com.prirenia.util.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义的Toast
 */
public class ToastUtils {

	public static void showToast(Context context, String title, int location) {
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		toastLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView toastText = new TextView(context);
		toastText.setGravity(Gravity.CENTER_VERTICAL);
		// The int overload sets the size in scaled pixels, so 21 grows with the user's font-size
		// setting.
		toastText.setTextSize(21);
		toastText.setTextColor(Color.parseColor("#FFFFFF"));
		toastText.setText(title);
		Drawable drawable = AssetDrawables.loadAssetDrawable(context,"iv_toast.png");
		// The icon is drawn at 50 by 50 pixels, whatever the image's own size.
		drawable.setBounds(0, 0, 50, 50);// 必须设置图片实际的大小
		// 设置drawable显示在文字的左边
		toastText.setCompoundDrawables(drawable, null, null, null);
		GradientDrawable background = new GradientDrawable();// 创建drawable
		background.setColor(Color.parseColor("#330000"));
		// The corner radius of 5 is in pixels, not dp.
		background.setCornerRadius(5);
		toastText.setBackgroundDrawable(background);
		toastLayout.addView(toastText,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		// 设置toast有gravity
		toast.setGravity(location, 0, 0);
		toast.setView(toastLayout);
		toast.show();
	}
}
