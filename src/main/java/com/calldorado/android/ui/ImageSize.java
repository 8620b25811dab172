package com.calldorado.android.ui;

import android.content.Context;

import com.calldorado.util.AppIconLoader;

/** The size in pixels of a contact's picture on the full-width caller-id window: a 72 dp square. */
public final class ImageSize {

    private ImageSize() {
    }

    public static int getSize(Context context) {
        return AppIconLoader.dpToPx(72, context);
    }
}
