/*
 * Hides the spot ad's close layout while the main animation runs. When it ends, the layout grows
 * back in over 600 ms.
 */
package com.prirenia.advertisement;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class SpotAnimationListener implements Animation.AnimationListener
{
	final AdSpotManager manager;

	SpotAnimationListener(AdSpotManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		manager.closeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Scales both axes from 0 to 1 around a pivot at 98% of the width and 2% of the height,
		// which is near the top-right corner.
		ScaleAnimation closeAnimation=new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.98f, Animation.RELATIVE_TO_SELF,0.02f);
		closeAnimation.setDuration(600);

		manager.closeLayout.setAnimation(closeAnimation);
		manager.closeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}
}
