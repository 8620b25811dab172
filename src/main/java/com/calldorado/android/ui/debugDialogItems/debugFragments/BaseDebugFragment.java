/*
 * Common base for the debug pages. Subclasses either name a layout resource or build their view in
 * code, and they supply a page name and a hook for being selected. drawSeparator is available to
 * them for dividers.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calldorado.ui.debug_dialog_items.DebugActivity;

public abstract class BaseDebugFragment extends Fragment {
    protected final int NO_RESOURCE_LAYOUT = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // For NO_RESOURCE_LAYOUT the subclass builds the view from null and its return value is
        // shown. Otherwise the inflated view is passed in and getView's return value is ignored.
        if(setLayout() == NO_RESOURCE_LAYOUT) {
            view = getView(null);
        }
        else {
            view =  inflater.inflate(setLayout(), container, false);
            getView(view);
        }
        return view;
    }

    protected abstract int setLayout();

    protected abstract View getView(View view);

    protected DebugActivity getDebugActivity() {
        // Casts the host activity to DebugActivity. The result is null once the fragment is
        // detached.
        return (DebugActivity) getActivity();
    }

    public abstract void onPageSelected();

    protected View drawSeparator()
    {
        // With no activity attached, the caller receives null instead of a separator.
        if (getDebugActivity() == null)
        {
            return null;
        }
        View separator = new View(getDebugActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);

        params.setMargins(0, 50, 0, 50);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(Color.BLACK);

        return separator;
    }

    public abstract String getFragmentName();

}
