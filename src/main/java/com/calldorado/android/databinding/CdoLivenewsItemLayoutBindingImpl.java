package com.calldorado.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calldorado.android.R;

/**
 * Binding of cdo_livenews_item_layout (root tag "layout/cdo_livenews_item_layout_0"). The layout binds no
 * variables; the views are looked up by id.
 */
public class CdoLivenewsItemLayoutBindingImpl extends CdoLivenewsItemLayoutBinding {

    public CdoLivenewsItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
            , root.findViewById(R.id.scroll_view)
            , root.findViewById(R.id.shimmer_layout)
            , root.findViewById(R.id.label_text)
            , root.findViewById(R.id.accent_line)
            , root.findViewById(R.id.accent_text)
            , root.findViewById(R.id.title_text)
            , root.findViewById(R.id.subtitle_text)
            , root.findViewById(R.id.source_text)
            , root.findViewById(R.id.date_text)
            , root.findViewById(R.id.content_container)
            , root.findViewById(R.id.link_text)
            , root.findViewById(R.id.more_container)
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
