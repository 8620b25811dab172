/*
 * Concrete binding for activity_overlay_guide_11 that maps nine views by tag and id into an array
 * and hands them to the parent constructor by index. The layout has no variables or observed
 * fields, so the dirty-flag cycle is small. invalidateAll sets a flag and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.calldorado.optin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calldorado.optin.R;

public class ActivityOverlayGuide11BindingImpl extends ActivityOverlayGuide11Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and is not
        // listed here, so eight ids fill slots 1 to 8 and nine slots in total are requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.overlay_root, 1);
        sViewsWithIds.put(R.id.overlay_guide_top_wrapper_ll, 2);
        sViewsWithIds.put(R.id.overlay_guide_app_icon_top, 3);
        sViewsWithIds.put(R.id.overlay_guide_activity_top_tv, 4);
        sViewsWithIds.put(R.id.overlay_guide_app_icon_bottom, 5);
        sViewsWithIds.put(R.id.overlay_guide_app_name_bottom, 6);
        sViewsWithIds.put(R.id.overlay_guide_constant_asset_iv, 7);
        sViewsWithIds.put(R.id.overlay_guide_activity_animation, 8);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ActivityOverlayGuide11BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 9-element array from sViewsWithIds and
        // the root tag; sIncludes is null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityOverlayGuide11BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Slot 0 is the root, cast to CardView, and its tag is cleared after mapBindings has used
        // it.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root so that a later bind on the same view can
        // find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x1 is the only flag, and any nonzero value means a rebind is due. Locking on this
        // guards mDirtyFlags against concurrent access from hasPendingBindings and
        // executeBindings.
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
        // Returns true for any variableId, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, executing bindings only clears the flags, after which
        // hasPendingBindings reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The initial all-ones value is replaced by 0x1 when the constructor calls invalidateAll,
     * because field initializers run after super() returns and before that call.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
