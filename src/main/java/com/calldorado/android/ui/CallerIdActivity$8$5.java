/*
 * Handles the name typed into the name dialog. A non-empty name closes the dialog and, once per
 * activity, broadcasts a manual-contact intent whose extra is JSON holding that name and the
 * current call's phone number. The thank-you message is shown every time a name is accepted. An
 * empty or null name leaves the dialog open and does nothing.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.broadcast.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.Dialogs.NameCallback;
import com.calldorado.data.ManualContact;
import com.calldorado.util.UiUtil;

final class CallerIdActivity$8$5 implements NameCallback {
    final CallerIdActivity$8 parent;

    CallerIdActivity$8$5(CallerIdActivity$8 this$1) {
        this.parent = this$1;
    }

    @Override
    public final void onNameEntered(Dialog dialog, String str) {
        if (!TextUtils.isEmpty(str)) {
            dialog.dismiss();
            // isAfterCall is set before the broadcast, so a second entry in the same activity
            // skips the broadcast but still gets the thank-you message.
            if (!this.parent.activity.isAfterCall) {
                this.parent.activity.isAfterCall = true;
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
                ManualContact contact = new ManualContact();
                contact.setName(str);
                Logger.debug(CallerIdActivity.TAG, "Send update contact - Name: " + str);
                Logger.debug(CallerIdActivity.TAG, "Send update contact - Phone number: " + CalldoradoApplication.from(this.parent.activity).getCallInfo().getPhoneNumber());
                // The phone number comes from the application's call info, not from the activity's
                // own phone fields.
                contact.setPhoneNumber(CalldoradoApplication.from(this.parent.activity).getCallInfo().getPhoneNumber());
                intent.putExtra("contact-manual-data", ManualContact.toJson(contact).toString());
                this.parent.activity.sendBroadcast(intent);
            }
            UiUtil.showMessage(this.parent.activity, this.parent.activity.rootLayout, AppStrings.getInstance(this.parent.activity).thankYouMessage);
        }
    }
}
