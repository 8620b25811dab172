/*
 * A text view that keeps its text on one line: the headline of the native ad.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.widget.TextView;

public class SingleLineTextView extends TextView {

    public SingleLineTextView(Context context) {
        super(context);
        setSingleLine(true);
    }
}
