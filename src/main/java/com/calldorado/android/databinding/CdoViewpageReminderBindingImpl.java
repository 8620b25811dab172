package com.calldorado.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calldorado.android.R;

/**
 * Binding of cdo_viewpage_reminder (root tag "layout/cdo_viewpage_reminder_0"). The layout binds no
 * variables; the views are looked up by id.
 */
public class CdoViewpageReminderBindingImpl extends CdoViewpageReminderBinding {

    public CdoViewpageReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
            , root.findViewById(R.id.root_container)
            , root.findViewById(R.id.reminders_container)
            , root.findViewById(R.id.reminders_recycler_view)
            , root.findViewById(R.id.create_button)
            , root.findViewById(R.id.new_reminder_container)
            , root.findViewById(R.id.edit_icon_view)
            , root.findViewById(R.id.title_input)
            , root.findViewById(R.id.clear_text_button)
            , root.findViewById(R.id.color_check_box1)
            , root.findViewById(R.id.color_check_box2)
            , root.findViewById(R.id.color_check_box3)
            , root.findViewById(R.id.color_check_box4)
            , root.findViewById(R.id.color_check_box5)
            , root.findViewById(R.id.color_check_box6)
            , root.findViewById(R.id.color_check_box7)
            , root.findViewById(R.id.date_time_picker)
            , root.findViewById(R.id.cancel_button)
            , root.findViewById(R.id.save_button)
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
