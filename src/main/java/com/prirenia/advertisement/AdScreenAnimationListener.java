package com.prirenia.advertisement;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

class AdScreenAnimationListener implements AnimationListener {
	
	final AdScreenManager manager;
	
	AdScreenAnimationListener(final AdScreenManager manager) {
		this.manager = manager;
	}

	/**
	 * Hides the close bar while the main animation plays.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		manager.closeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	/**
	 * Afterwards the close bar slides in over 600 ms, from one width of itself to the right back
	 * to its own place.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		Animation closeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		closeAnimation.setDuration(600);
		manager.closeLayout.setAnimation(closeAnimation);
		manager.closeLayout.setVisibility(View.VISIBLE);
	}

}
