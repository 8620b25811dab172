package com.calldorado.badge;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.util.AppIconLoader;
import com.calldorado.util.CustomizationUtil;

/**
 * The floating search badge: the host app's icon in a round frame. SearchBadge finds the image by
 * its fixed id and drags, pulses and fades it.
 */
public class BadgeView extends FrameLayout {

    public static final int ID_BADGE = 1001;

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView badge = new ImageView(context);
        badge.setId(ID_BADGE);
        int size = CustomizationUtil.dpToPx(context, 60);
        badge.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        badge.setImageBitmap(AppIconLoader.getAppIcon(context, 60));
        addView(badge);
    }
}
