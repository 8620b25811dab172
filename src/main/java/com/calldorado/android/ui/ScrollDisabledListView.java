/*
 * Lets a ListView take taps but not drags. Move events are consumed before the list sees them. A
 * release is passed on only when it lands on the same item where the press began, so sliding a
 * finger onto another item cancels the click.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that consumes move events, so it cannot be scrolled by touch.
 */
public class ScrollDisabledListView extends ListView {
	/**
	 * The item under the last ACTION_DOWN, as returned by pointToPosition; it is INVALID_POSITION
	 * when the press hit no item.
	 */
	private int mPosition;

	public ScrollDisabledListView(final Context context) {
		super(context);
	}

	public ScrollDisabledListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDisabledListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		final int action = event.getActionMasked() & MotionEvent.ACTION_MASK;
		// Store the position of the last touched item
		if (action == MotionEvent.ACTION_DOWN) {
			mPosition = pointToPosition((int) event.getX(), (int) event.getY());
			return super.dispatchTouchEvent(event);
		} else if (action == MotionEvent.ACTION_MOVE) {
			return true; // Consume move events
		} else if (action == MotionEvent.ACTION_UP) {
			// Check if the last touched position has changed
			if (pointToPosition((int) event.getX(), (int) event.getY()) != mPosition) {
				setPressed(false);
				invalidate();
				return true; // Don't handle up event to prevent a child view
								// from handling it
			} else {
				return super.dispatchTouchEvent(event);
			}
		}
		// Other actions, such as cancel and pointer events, reach the list unchanged.
		return super.dispatchTouchEvent(event);
	}
}
