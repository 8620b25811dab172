/*
 * Lets the user drag a floating window. Each ACTION_MOVE shifts LayoutParams.y, clamped to the
 * screen, and the layout's translationX. ACTION_UP decides whether the gesture toggled the
 * minimized state, swiped the view sideways or set a new resting height saved in the client
 * config. The config holds separate locked and unlocked positions, picked through KeyguardManager,
 * plus the minimized flag, which is read once here and rewritten by state(). Boolean fields carry
 * state between events and across gestures, and ACTION_DOWN must come first to record the start
 * coordinates.
 */
package com.calldorado.android.ui.wic;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.wic.animation.AnimationSupport;
import com.calldorado.util.AppIconLoader;

public class WicDragTouchListener implements View.OnTouchListener
{
	
	private static final String TAG = "gdy";
	
	private final GestureDetector gestureDetector;

	private WindowManager.LayoutParams layoutParams;
	private RelativeLayout rootLayout;

	private int displayHeight;
	private int displayWidth;

	private float initialTouchY;
	private float initialTouchX;
	private Context context;
	private Window window;
	private WICLayoutType layout;


	/**
	 * Pixel margin used in every vertical bound below; it is converted from 0 dip, so it is 0
	 * whether or not a context is given.
	 */
	private int threshold;

	/**
	 * Window y and x at ACTION_DOWN; each MOVE adds the total raw finger offset to these rather
	 * than to the current values, so small per-event errors never accumulate.
	 */
	private int initialLayoutY;

	private int initialLayoutX;

	/**
	 * While true, ACTION_MOVE leaves layoutParams.y alone; ACTION_UP and an out-of-band MOVE set
	 * it, and an in-band MOVE clears it again.
	 */
	private boolean touchConsumed = false;

	/**
	 * Once true, ACTION_MOVE stops applying horizontal translation; nothing in this class sets it
	 * back to false.
	 */
	private boolean moved = false;

	/**
	 * Set during ACTION_MOVE from the root layout's on-screen top; on ACTION_UP they snap the
	 * saved position to the top or bottom bound.
	 */
	private boolean draggedToTop = false;
	private boolean draggedToBottom = false;
	/**
	 * Limits the move analytics event to once per listener instance.
	 */
	private boolean moveEventSent = false;

	private boolean minimized;
	/**
	 * 
	 * @param context
	 *            is the context of the this activity
	 * @param window
	 *            is the actual window of this activity
	 * @param layoutParams
	 *            are the {@code WindowManager.LayoutParams} of the view that
	 *            has this listener as {@code OnTouchListener}
	 * @param rl
	 *            is the {@code Relativelayout} that has this listener as a
	 *            touch listener
	 * @param viewType
	 *            is the type of the view
	 */
	public WicDragTouchListener(final Context context, Window window, WindowManager.LayoutParams layoutParams, RelativeLayout rl, WICLayoutType viewType)
	{
		gestureDetector = new GestureDetector(context, new SwipeGestureListener());
		this.context = context;
		this.window = window;
		this.layoutParams = layoutParams;
		rootLayout = rl;
		layout = viewType;
		if (context != null)
		{
			threshold = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));
		} else
		{
			threshold = 0;
		}
		Display display = window.getWindowManager().getDefaultDisplay();
		displayHeight = display.getHeight();
		displayWidth = display.getWidth();

		minimized = 
				CalldoradoApplication.getInstance(context).getConfig().isWicMinimized();
	}

	/**
	 * Drags the layout vertically and slides it horizontally; on release the
	 * position is saved or the minimized state is toggled.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{

		case MotionEvent.ACTION_DOWN:
			initialLayoutY = layoutParams.y;
			initialTouchY = event.getRawY();

			initialLayoutX = layoutParams.x;
			initialTouchX = event.getRawX();
			// WICLayoutA turns translucent while the finger is down and reverts on ACTION_UP.
			if(layout instanceof  WICLayoutA)
			((WICLayoutA) layout).setTransparentOnDrag();
			return true;

		case MotionEvent.ACTION_UP:
			if(layout instanceof  WICLayoutA)
			((WICLayoutA) layout).revertTransparentcy();


			// True when translationX is negative, found by looking for a minus sign in its text
			// form.
			boolean toLeft = String.valueOf(AnimationSupport.useCompat ? AnimationSupport.wrap(layout).getTranslationX() : layout.getTranslationX()).contains("-");
			// Minimized WICLayoutA: a slide wider than a third of its width toggles the state only
			// if it went left; for width 300, |translationX| must exceed 100.
			if (layout instanceof WICLayoutA && minimized &&
					Math.abs(AnimationSupport.useCompat ? AnimationSupport.wrap(layout).getTranslationX() : layout.getTranslationX())>layout.getWidth()/3) {
				if (toLeft){
					state();
				}

			}else if (layout instanceof WICLayoutA && !minimized &&
					Math.abs(AnimationSupport.useCompat ? AnimationSupport.wrap(layout).getTranslationX() : layout.getTranslationX())>layout.getWidth()/6) {
				// Expanded WICLayoutA: more than a sixth of its width to the right (over 50 px for
				// width 300) toggles it to minimized.
				if (!toLeft){
					state();
				}

			}else {
				// Any layout slid past half the display width with under 150 dip of vertical
				// travel counts as a sideways swipe: the flags are set and the method returns
				// before any position is saved.
				if (Math.abs(AnimationSupport.useCompat ? AnimationSupport.wrap(layout).getTranslationX() : layout.getTranslationX()) > displayWidth/2){
					if (Math.abs((int) event.getRawY() - (int) initialTouchY) < (
							context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics())) : 0 )) {
						CalldoradoApplication.getInstance(context).getConfig().clearFirstTimeWic();
						moved =true;
						touchConsumed = true;

						return true;
					}
				}

				// The position stored before this gesture comes from the locked or unlocked slot,
				// depending on whether the keyguard is showing.
				KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				boolean isPhoneLocked = keyguardManager.inKeyguardRestrictedInputMode();
				ClientConfig cfg = CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig();
				DiagnosticLog.debug(TAG, "isPhoneLocked " + isPhoneLocked);
				int oldLocation = isPhoneLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
						cfg.getLockedWicPosition():
						cfg.getWindowLastWicLocation();
				DiagnosticLog.debug(TAG, "WIC SCREEN oldLocation " + oldLocation);
				int position = oldLocation;
				// Same value as the upper clamp in ACTION_MOVE; with displayHeight 1920, status
				// bar 60 and height 200: 0 - 960 + 60 + 100 = -800.
				if (draggedToTop)
				{
					position = threshold - displayHeight / 2 + AppIconLoader.getStatusBarHeight(context) + layout.getHeight() / 2;
					savePosition(position);
					DiagnosticLog.debug(TAG, "WIC SCREEN save top position at " + position);
				} else if (draggedToBottom)
				{
					// Lower clamp; with the same sizes: 960 - 0 - 100 = 860.
					position = displayHeight / 2 - threshold - layout.getHeight() / 2;
					savePosition(position);
					DiagnosticLog.debug(TAG, "WIC SCREEN save bottom position at " + position);
				} else
				{
					try {
						position = layoutParams.y ;
						savePosition(position);
						DiagnosticLog.debug(TAG, "WIC SCREEN current X POSITION " +layoutParams.x);
						DiagnosticLog.debug(TAG, "WIC SCREEN current position at " + position);
					} catch (IllegalArgumentException e) {
						DiagnosticLog.errorWithException(TAG, "windowManager IllegalArgumentException ", e);
					}
				}
				// A release within 10 px of the stored position counts as a tap and runs state();
				// for example, stored 300 and new 305 give 5. The position has already been saved
				// by then, and state() does nothing for layouts other than WICLayoutA.
				if (Math.abs(oldLocation - position) <= 10) {
					//Dragged to original position.
					state();
				} else if(!moveEventSent) {
					// Otherwise one move event is reported, named after the minimized, custom-view
					// or expanded state of WICLayoutA, or with a generic name for other layouts.
					if(layout instanceof WICLayoutA){
						if (minimized) {
							StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_move");

						}else if (layout instanceof WICLayoutA && ((WICLayoutA) layout).hasDisplayCustomView()){
							StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_move");

						} else {
							StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_move");

						}
					}else {
						StatsReceiver.broadCastWicClickEvent(context, "wic_click_move");

					}
					moveEventSent = true;
				}
				CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().markWindowLocationSet();
			}
			// Every ACTION_UP that reaches here leaves touchConsumed true, so the first MOVE of
			// the next gesture skips the vertical update until an in-band MOVE clears it.
			CalldoradoApplication.getInstance(context).getConfig().clearFirstTimeWic();
			moved =true;
			touchConsumed = true;
			return true;

		case MotionEvent.ACTION_MOVE:
			if (layout == null){
				return false;
			}

			if (!touchConsumed) {
				// Start y plus raw vertical travel, clamped to [threshold + statusBar + h/2 -
				// displayHeight/2, displayHeight/2 - h/2 - threshold]; with the sizes above, a
				// candidate of -900 becomes -800.
				int left = initialLayoutY +
						(int) (event.getRawY() - initialTouchY) ;
				if (left < threshold +
						AppIconLoader.getStatusBarHeight(context) +
						layout.getHeight() / 2 -
						displayHeight / 2) {
					DiagnosticLog.debug(TAG, "left = " +
							initialLayoutY +
							(int) (event.getRawY() - initialTouchY)
					);
					DiagnosticLog.debug(TAG, "setting max top drag!!!!!!!!!!!!!");
					layoutParams.y = threshold +
							AppIconLoader.getStatusBarHeight(context) +
							layout.getHeight() / 2 - displayHeight / 2;
				} else if (initialLayoutY + (int) (event.getRawY() - initialTouchY) > displayHeight / 2 - layout.getHeight() / 2 - threshold) {
					DiagnosticLog.debug(TAG, "setting max bottom drag!!!!!!!!!!!!!");
					layoutParams.y = displayHeight / 2 - layout.getHeight() / 2 - threshold;
				} else {
					layoutParams.y = initialLayoutY + (int) (event.getRawY() - initialTouchY);
				}
			}

			if (!moved) {
				if (layout instanceof WICLayoutA) {


					// WICLayoutA follows only rightward finger travel; a leftward move leaves its
					// translation unchanged.
					if ((int) (event.getRawX() - initialTouchX) > 0) {
						float translationX = initialLayoutX
								+ (int) (event.getRawX() - initialTouchX);
						if (AnimationSupport.useCompat) {
							AnimationSupport.wrap(layout).setTranslationX(translationX);
						} else {
							layout.setTranslationX(translationX);
						}


					}
				} else {
					float translationX = initialLayoutX + (int) (event.getRawX() - initialTouchX);
					if (AnimationSupport.useCompat) {
						AnimationSupport.wrap(layout).setTranslationX(translationX);
					} else {
						layout.setTranslationX(translationX);
					}
				}
			}



			// The only place ACTION_MOVE applies layoutParams to the window.
			window.setAttributes(layoutParams);
			int x_cord = (int) event.getRawX();
			try {
				// The root layout's on-screen top sets the snap flags. A top at or above half the
				// layout height sets draggedToTop. A bottom half that reaches displayHeight sets
				// draggedToBottom. Anything between clears both; for h 200, a top of 100 or less
				// means top.
				if (rootLayout != null) {
					int[] location = new int[2];
					rootLayout.getLocationOnScreen(location);
					DiagnosticLog.debug(TAG, "location[1] = " + location[1] +
							",     StatusBarHeight = " +
							AppIconLoader.getStatusBarHeight(context) +
							",     heightDisplay = " +
							displayHeight +
							",      view.getHeight() = " +
							layout.getHeight()
					);
					if (location[1] <= layout.getHeight() / 2) {
						draggedToTop = true;
					} else if (location[1] + layout.getHeight() / 2 >= displayHeight) {
						draggedToBottom = true;
					} else {
						draggedToTop = false;
						draggedToBottom = false;
					}

					DiagnosticLog.debug(TAG, "lp.y=" + layoutParams.y +
							", wicDraggedToTop=" +
							draggedToTop +
							", wicDraggedToBottom=" +
							draggedToBottom
					);
				}
			}catch (IllegalArgumentException e) {
				DiagnosticLog.errorWithException(TAG, "windowManager IllegalArgumentException ", e);
			}
			int yDistance = Math.abs((int) event.getRawY() - (int) initialTouchY);
			DiagnosticLog.debug(TAG, "yDistance = " +
					yDistance +
					",      threshold = " +
					threshold +
					",     initialTouchY = " +
					initialTouchY +
					",    initialTouchX = " +
					initialTouchX +
					",      event.getRawY() = " +
					event.getRawY() +
					",    event.getRawX() = " +
					event.getRawX()
			);
			/** If view goes vertically out of bounds consume event */
			if (event.getRawY() > threshold +
					AppIconLoader.getStatusBarHeight(context) +
					layout.getHeight() / 2 &&
					event.getRawY() <
							displayHeight -
							layout.getHeight() / 2 -
							threshold)  {
				// Finger inside the vertical band: if this MOVE applied y, moved becomes true and
				// horizontal sliding stops; if it skipped y, touchConsumed is cleared so the next
				// MOVE applies it. Outside the band, touchConsumed is set and vertical updates
				// pause.
				if (!touchConsumed){
					moved = true;
				} else {
					touchConsumed = false;
				}
			} else {
				touchConsumed = true;
			}

			return true;

		default:
			// ACTION_CANCEL and all other actions fall here, so a cancelled gesture saves nothing.
			return false;
		}

	}


	/**
	 * Fling classifier: the larger of |dx| and |dy| picks the axis, and both distance and velocity
	 * on that axis must exceed 250. For example, dx 300 at velocity 400 is a right swipe, while dx
	 * 300 at velocity 200 is ignored.
	 */
	private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			boolean result = false;
			try
			{
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				if (Math.abs(diffX) > Math.abs(diffY))
				{
					if (Math.abs(diffX) > 250 && Math.abs(velocityX) > 250)
					{
						if (diffX > 0)
						{
							onSwipeRight();
						} else
						{
							onSwipeLeft();
						}
						result = true;
					}
				}
				else
				{
					if (Math.abs(diffY) > 250 && Math.abs(velocityY) > 250)
					{
						if (diffY > 0)
						{
							onSwipeDown();
						} else
						{
							onSwipeUp();
						}
						result = true;
					}
				}
			} catch (Exception exception)
			{
				// Any exception while reading the two events leaves the fling unhandled.
				exception.printStackTrace();
				result = false;
			}
			return result;
		}
	}

	public final void onSwipeRight()
	{
		trackDismiss();
	}

	public void onSwipeLeft()
	{
		trackDismiss();
	}

	/**
	 * Vertical swipes run the onLayoutReset hook, empty here, before reporting a dismiss.
	 */
	public final void onSwipeUp()
	{
		DiagnosticLog.debug(TAG, "onSwipeTop");
		onLayoutReset();
		trackDismiss();
	}

	public final void onSwipeDown()
	{
		onLayoutReset();
		DiagnosticLog.debug(TAG, "onSwipeBottom");
		trackDismiss();
	}

	/**
	 * Saves the position
	 * 
	 * @param position
	 */
	private void savePosition(int position)
	{
		KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		boolean isPhoneLocked = keyguardManager.inKeyguardRestrictedInputMode();
        

		// The locked slot is written only when the keyguard is showing on Android 6.0 (M) or
		// later; in every other case the unlocked slot gets the value.
		if (isPhoneLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			DiagnosticLog.debug(TAG, "saving position, locked    position = " + position);
            CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setLockedWicPosition(position);
		} else
		{
			DiagnosticLog.debug(TAG, "saving position    position = " + position);
            CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setWindowLastWicLocation(position);

		}
	}


	/**
	 * Empty hook, public and non-final so a subclass can override it.
	 */
	public void onLayoutReset() {

	}

	/**
	 * Reports a dismiss event named after the current state: minimized, custom view or expanded
	 * for WICLayoutA, or a generic name for any other layout.
	 */
	private void trackDismiss() {
		if(layout instanceof  WICLayoutA){
			if (minimized) {
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized_dismiss");

			}else
				if (layout instanceof WICLayoutA && ((WICLayoutA) layout).hasDisplayCustomView()){
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized_dismiss");

			} else {
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded_dismiss");

			}
		} else {
			StatsReceiver.broadCastWicClickEvent(context, "wic_dismiss");
		}
	}

	/**
	 * Flips minimized only for WICLayoutA. It stores the new value in the config, animates the
	 * layout, reports the new state, then sets the window x to 5 and applies the params. Other
	 * layouts are left untouched.
	 */
	private void state(){
		if (layout instanceof WICLayoutA){
			minimized = minimized ? false:true;
			CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig().setWicMinimized(minimized);
			if (layout instanceof WICLayoutA){
				((WICLayoutA) layout).minimizeOrExpand(minimized);
				DiagnosticLog.debug(TAG, "animate the view");
			}
			if (minimized){
				DiagnosticLog.debug(TAG, "wicMinimized = true");
				StatsReceiver.broadCastWicClickEvent(context, "wic_a_minimized");
			} else {
				DiagnosticLog.debug(TAG, "wicMinimized = false");
				if (layout instanceof WICLayoutA && ((WICLayoutA) layout).hasDisplayCustomView()){
					StatsReceiver.broadCastWicClickEvent(context, "wic_a_customized");
				} else {
					StatsReceiver.broadCastWicClickEvent(context, "wic_a_expanded");
				}
			}
			layoutParams.gravity = Gravity.TOP;
			layoutParams.gravity = Gravity.RIGHT;
			layoutParams.x = 5;
			window.setAttributes(layoutParams);
		}
	}
}
