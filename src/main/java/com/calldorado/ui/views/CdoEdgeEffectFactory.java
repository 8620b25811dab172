package com.calldorado.ui.views;

import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView edge effect factory that creates {@link CdoEdgeEffect} instances.
 */
public final class CdoEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
    /**
     * Every edge and direction gets the same effect type; the direction argument is not used.
     */
    @Override
    protected final EdgeEffect createEdgeEffect(RecyclerView recyclerView, int direction) {
        return new CdoEdgeEffect(recyclerView.getContext());
    }
}
