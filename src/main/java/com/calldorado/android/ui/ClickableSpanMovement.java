/*
 * Installed as a TextView's movement method. onTouchEvent relies on getTouchedSpan to map each
 * touch to at most one LinkSpan, and highlights that span's character range through Selection
 * while it is pressed.
 */
package com.calldorado.android.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

// ------------------------------------------------------------------------------------------------
// custom movement method class to support clicking on spans
// - stores pressed span and updates its pressed state depending on touch position (ACTION_MOVE)
//   also dispatches click event on the span on ACTION_UP

public final class ClickableSpanMovement extends LinkMovementMethod
{
    /**
     * The span under the initial ACTION_DOWN, or null. It is cleared once the finger moves off the
     * span or the gesture ends.
     */
    private LinkSpan pressedSpan;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = getTouchedSpan(widget, buffer, event);
            if (this.pressedSpan != null)
            {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(this.pressedSpan), buffer.getSpanEnd(this.pressedSpan));
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            LinkSpan touchedSpan = getTouchedSpan(widget, buffer, event);
            // A cleared span is not pressed again by sliding back onto it; only a new ACTION_DOWN
            // sets pressedSpan.
            if (pressedSpan != null && touchedSpan != this.pressedSpan)
            {
                pressedSpan.setPressed(false);
                this.pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        }
        else
        {
            // Any other action, such as up or cancel, ends the press. The superclass sees the
            // event only while a span is still pressed, so a release after sliding off reaches no
            // span.
            if (pressedSpan != null)
            {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Always reports the event as handled, including touches outside any span.
        return true;
    }
    private static LinkSpan getTouchedSpan(TextView widget, Spannable buffer, MotionEvent event)
    {
        // A touch at x 50 in a view with 10 px left padding, scrolled by 5 px, maps to layout x
        // 45. The layout then turns the line and horizontal position into a character offset.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        LinkSpan[] link = buffer.getSpans(off, off, LinkSpan.class);
        LinkSpan touchedSpan = null;
        // When spans overlap at that offset, the first one returned is used.
        if (link.length > 0) touchedSpan = link[0];
        return touchedSpan;
    }
}
