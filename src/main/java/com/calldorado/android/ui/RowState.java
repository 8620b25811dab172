/*
 * Per-row holder keyed by an adapter position fixed at construction. Callers attach an SvgFontView
 * and a row view later through the setters, and both stay null until then.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.android.ui.views.SvgFontView;

public final class RowState {
    private SvgFontView svgView;
    private int position;
    private View view;

    public RowState(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }

    public final SvgFontView getSvgView() {
        return this.svgView;
    }

    public final void setSvgView(SvgFontView svgFontView) {
        this.svgView = svgFontView;
    }

    public final View getView() {
        return this.view;
    }

    public final void setView(View view) {
        this.view = view;
    }
}
