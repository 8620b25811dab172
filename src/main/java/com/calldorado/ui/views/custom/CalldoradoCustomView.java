/*
 * A view the host app hands to the SDK (Calldorado.setAftercallCustomView and the two WIC slots).
 * The screen that shows it calls getRootView for the content to add, and the view reads the call
 * it is shown for through getCallData.
 */
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.widget.FrameLayout;

import com.calldorado.CalldoradoApplication;
import com.calldorado.search.CallData;

public class CalldoradoCustomView extends FrameLayout {

    public CalldoradoCustomView(Context context) {
        super(context);
    }

    /** The data of the call the screen shows. */
    public CallData getCallData(Context context) {
        return CalldoradoApplication.getInstance(context).getCallData();
    }
}
