/*
 * Holds one quick-action entry: its menu id, an optional custom view for the custom id, and the
 * button the bar builds for it.
 */
package com.calldorado.ui.views.quick_action;

import android.view.View;

import com.calldorado.ui.views.SvgFontView;

public final class MenuItem2 {

    private int menuId;
    private View customView;
    private SvgFontView fontView;

    public final int getMenuId() {
        return menuId;
    }

    public final void setFontView(final SvgFontView return_type) {
        this.fontView = return_type;
    }

    public final View getCustomView() {
        return customView;
    }
}
