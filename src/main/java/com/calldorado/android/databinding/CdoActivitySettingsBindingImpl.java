package com.calldorado.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calldorado.android.R;

/**
 * Binding of cdo_activity_settings (root tag "layout/cdo_activity_settings_0"). The layout binds no
 * variables; the views are looked up by id, the included rows through their own bindings.
 */
public class CdoActivitySettingsBindingImpl extends CdoActivitySettingsBinding {

    public CdoActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
            , root.findViewById(R.id.scrollview)
            , CdoSettingsToolbarBinding.bind(root.findViewById(R.id.toolbar))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.darkMode))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.realtime_caller_id))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.missed_calls))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.completed_calls))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.noAnswer))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.unknow_caller))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.show_caller_id))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.location))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.notification))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.blocking))
            , CdoSettingsRowBinding.bind(root.findViewById(R.id.version))
            , root.findViewById(R.id.textviewPrefPersonalization)
            , root.findViewById(R.id.textviewPrefDelete)
            , root.findViewById(R.id.textviewPrefPrivacy)
            , root.findViewById(R.id.textviewPrefLicenses)
            , root.findViewById(R.id.textviewPrefReport)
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
