/*
 * PointManager subclass that adds nothing and only forwards the context to its parent.
 */
package com.prirenia.startmanager;

import android.content.Context;

import com.prirenia.view.PointManager;

/**
 * 积分赚取类
 * */
public class EarnPointSun extends PointManager{

	public EarnPointSun(Context context) {
		super(context);

	}

}
