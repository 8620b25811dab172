/*
 * Static helpers that animate a view's translationX or alpha through the ViewPropertyAnimator and
 * Animator wrappers. Start values are read directly or through AnimationSupport.wrap when
 * AnimationSupport.useCompat is set. Callers learn of the end through OnCompleteCallback, while
 * slideInFromRight reports back to a WICController instead. WICLayoutA gets its own direction or
 * timing in slideBackToPlace and slideOut.
 */
package com.calldorado.android.ui.wic;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calldorado.android.ui.wic.animation.Animator;
import com.calldorado.android.ui.wic.animation.AnimationSupport;
import com.calldorado.android.ui.wic.animation.ViewPropertyAnimator;

public class WicAnimations
{
	private static final String TAG = "in";

	/**
	 * The target is one view width off to the chosen side, starting from the view's current x. The
	 * callback runs only from onAnimationEnd, never on cancel, and a null callback is skipped.
	 */
	public static void slideOffScreen(final View layout, final boolean toLeft,
			final OnCompleteCallback callback){
		float to = 0;
		if(toLeft){
			to = -layout.getWidth();
		} else {
			to = layout.getWidth();
		}

		final Animator a = ViewPropertyAnimator.create(layout, "translationX",
				AnimationSupport.useCompat? AnimationSupport.wrap(layout).getX() : layout.getX(), to);
		a.setListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator animator)
			{

			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				if (callback != null) {
					callback.onComplete();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{

			}


		});
		a.start();
	}

	/**
	 * WICLayoutA snaps back at once through a zero-length animation; other views glide back over
	 * 150 ms.
	 */
	public static void slideBackToPlace(final View layout){

		if(layout instanceof WICLayoutA){
			ViewPropertyAnimator.create(layout, "translationX", 0)
					.setDuration(0).start();
		}else {
			final ViewPropertyAnimator a = ViewPropertyAnimator.create(layout, "translationX",
					AnimationSupport.useCompat? AnimationSupport.wrap(layout).getX() : layout.getX(), 0);
			a.setDuration(150);
			a.start();
		}

	}

	/**
	 * Places the view one width to the right, then animates translationX from there back to 0 over
	 * 300 ms.
	 */
	public static void slideInFromRight(final View layout, final WICController controller){
		if(AnimationSupport.useCompat){
			AnimationSupport.wrap(layout).setX(layout.getWidth());
		} else{
			layout.setX(layout.getWidth());
		}
		final ViewPropertyAnimator a = ViewPropertyAnimator.create(layout, "translationX",
				AnimationSupport.useCompat? AnimationSupport.wrap(layout).getX() : layout.getX(), 0);
		a.setDuration(300);
		a.setListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator animator) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animator) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animator) {
				// After the slide, a WICLayoutA either calls the empty onAnimationSkipped hook,
				// when the controller's search flag and the layout's isDoAnimation are both true,
				// or sets the controller's animation flag. Other views trigger nothing.
				if(layout instanceof WICLayoutA){
					if(controller.getSearchFlag()&&((WICLayoutA) layout).isDoAnimation()){
						onAnimationSkipped();
					}else {
						controller.setAnimationFlag(true);
					}
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animator) {
				
			}
		});
		a.start();
	}

	public static void onAnimationSkipped() {
		
	}


	public static void fadeIn(final View layout, final OnCompleteCallback callback){
		ViewPropertyAnimator anim = ViewPropertyAnimator.create(layout, "alpha",
				AnimationSupport.useCompat? AnimationSupport.wrap(layout).getAlpha() : layout.getAlpha(),
				1);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator animator)
			{

			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				if (callback != null) {
					callback.onComplete();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{

			}


		});
		// Duration 0 makes the alpha jump straight to 1, so the decelerate interpolator has no
		// visible effect; the callback still fires on end.
		anim.setDuration(0).start();

	}

	public static void slideOut(View layout, final OnCompleteCallback callback)
	{
		ViewPropertyAnimator a;
		// WICLayoutA leaves to the right and other views to the left, both over 300 ms, with the
		// callback run on end.
		if (layout instanceof WICLayoutA){
			 a = ViewPropertyAnimator.create(layout, "translationX",
					AnimationSupport.useCompat ? AnimationSupport.wrap(layout).getX() : layout.getX(),
					layout.getWidth());

		} else {
			 a = ViewPropertyAnimator.create(layout, "translationX",
					AnimationSupport.useCompat ? AnimationSupport.wrap(layout).getX() : layout.getX(),
					-layout.getWidth());

		}
		a.setListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator animator)
			{

			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				if (callback != null) {
					callback.onComplete();
				}

			}

			@Override
			public void onAnimationCancel(Animator animator)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
			}


		});
		a.setDuration(300);
		a.start();
	}

	public interface OnCompleteCallback
	{
		void onComplete();
	}



}
