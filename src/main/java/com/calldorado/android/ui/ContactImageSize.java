package com.calldorado.android.ui;

import android.content.Context;
import android.util.TypedValue;

/** The size in pixels of a contact's picture on the caller-id window: a 42 dp square. */
public final class ContactImageSize {

    private ContactImageSize() {
    }

    public static int getIconSize(Context context) {
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, context.getResources().getDisplayMetrics()));
    }
}
