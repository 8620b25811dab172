/*
 * Positions the floating window after its first layout pass, once the view's height is known. It
 * sets gravity and x, restores y from the client config, updates the window, starts the slide-in
 * animation and attaches a WicTouchListener to the root layout. It then removes itself from the
 * ViewTreeObserver so later layout passes do not repeat the setup.
 */
package com.calldorado.android.ui.wic;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;

public class WicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private static final String TAG = "k43";
	private final GestureDetector gestureDetector;
	private Context context;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private RelativeLayout rootLayout;

	private WICLayoutType layout;

	private WICController controller;
	
	/**
	 * Guards the one-time setup in case the callback fires again before removal, for instance when
	 * the observer is no longer alive.
	 */
	private boolean firstLayout;
	
	private ViewTreeObserver observer;

	/**
	 * 
	 * @param context
	 *            is the context of the this activity
	 * @param gestureDetector
	 *            is handed on to the touch listener set on the layout
	 * @param wmanager
	 *            is the window manager of this activity
	 * @param layoutParams
	 *            are the {@code WindowManager.LayoutParams} of the root layout
	 * @param rl
	 *            is the {@code Relativelayout} that gets the touch listener
	 * @param viewType
	 *            is the type of the view
	 * @param controller
	 *            is the controller of the WIC
	 * @param observer
	 *            is the observer this listener is removed from after layout
	 */
	public WicLayoutListener(
            final Context context,
            GestureDetector gestureDetector,
            WindowManager wmanager,
            WindowManager.LayoutParams layoutParams,
            RelativeLayout rl,
            WICLayoutType viewType,
            WICController controller,
            ViewTreeObserver observer)
	{
		this.context = context;
		this.gestureDetector = gestureDetector;
		windowManager = wmanager;
		this.layoutParams = layoutParams;
		rootLayout = rl;
		layout = viewType;
		this.controller = controller;
		firstLayout = true;
		this.observer = observer;
	}



	@Override
	public void onGlobalLayout()
	{
		// A null layout skips setup entirely; the listener is still removed below when the
		// observer is alive, so setup never runs for this instance.
		if (layout != null && firstLayout) {
			firstLayout = false;
			Display display = windowManager.getDefaultDisplay();
			int heightDisplay = display.getHeight();
			int widthDisplay = display.getWidth();
			int heightView = layout.getHeight();
			
			ClientConfig cfg = CalldoradoApplication.getInstance(context.getApplicationContext()).getConfig();
			DiagnosticLog.debug(TAG, "isCfgWindowLastLocationSetFromWIC() = " + cfg.isWindowLastLocationSet());

			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			boolean isPhoneLocked = keyguardManager.inKeyguardRestrictedInputMode();
			DiagnosticLog.debug(TAG, "isPhoneLocked " + isPhoneLocked);
			float dpi = (context != null) ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, 
					context.getResources().getDisplayMetrics()) : 0;

			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			layoutParams.x = 5;

			// A first-time display starts at y 0; otherwise the locked or unlocked slot is read,
			// depending on whether the keyguard is showing on Android 6.0 (M) or later, where the
			// locked slot is written.
			if(cfg.isFirstTimeWic())
			{
				layoutParams.y = 0;
			}
			else if(isPhoneLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				layoutParams.y= cfg.getLockedWicPosition();
			}
			else
			{
				layoutParams.y= cfg.getWindowLastWicLocation();
			}

			DiagnosticLog.debug(TAG, "wic start lp.y = " + layoutParams.y +
					", lp.x = " + layoutParams.x +
					", cfg.isFirstTimeWic()=" + cfg.isFirstTimeWic());
			
			// updateViewLayout applies gravity, x and y to the root layout, which must already be
			// attached to this window manager or the call throws.
			windowManager.updateViewLayout(rootLayout, layoutParams);
			WicAnimations.slideInFromRight(layout,controller);

			// Touch handling is attached only after positioning, so the first drag starts from the
			// restored y.
			rootLayout.setOnTouchListener(new WicTouchListener(context, 
					gestureDetector, windowManager, layoutParams,  rootLayout,  layout, 
					controller));
		}
		
		// removeOnGlobalLayoutListener exists from API 16, with the older name used below that.
		// isAlive is checked because removing from a dead observer throws.
		if(observer != null && observer.isAlive()){
			if(Build.VERSION.SDK_INT>=16){

				observer.removeOnGlobalLayoutListener(this);}
			else{

				observer.removeGlobalOnLayoutListener(this);}
		}
	}

}
