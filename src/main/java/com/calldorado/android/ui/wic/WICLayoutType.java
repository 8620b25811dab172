/*
 * What WICController, the touch listeners and the animations need of a caller-id window layout,
 * whichever variant the config picks: WICLayout (full width) or WICLayoutA (compact card that can
 * be minimized). On top of AbstractWIC's name, description and datasource lines it takes the
 * number with its lookup result, the lookup result itself, the address line, and the answer of the
 * SMS permission request.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;

import com.calldorado.data.Search;

public abstract class WICLayoutType extends AbstractWIC {

    protected final WICController wicController;
    protected final boolean showMin;
    protected final boolean showErtekBar;

    public WICLayoutType(Context context, boolean showMin, boolean showErtekBar, WICController wicController) {
        super(context);
        this.wicController = wicController;
        this.showMin = showMin;
        this.showErtekBar = showErtekBar;
    }

    public abstract void setCallerPhoneNumber(String phoneNumber, Search search);

    public abstract void setSearch(Search search);

    public abstract void setCallerAddress(String address);

    /**
     * The SMS permission answer from PermissionCheckActivity: 0 granted, 1 denied, 2 denied for
     * good. On a grant the quick-reply panel opens.
     */
    public abstract void handleSMS(int smsStatus);
}
