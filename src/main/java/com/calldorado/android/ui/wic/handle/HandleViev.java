/*
 * A FrameLayout that keeps the Context it was created with and runs init() from its constructor.
 */
package com.calldorado.android.ui.wic.handle;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calldorado.util.AppUtils;

public class HandleViev extends FrameLayout {
	/**
	 * Kept for init(), which needs it to turn 30 dp into pixels.
	 */
	private Context context;

	public HandleViev(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(30, context));
	}

}
