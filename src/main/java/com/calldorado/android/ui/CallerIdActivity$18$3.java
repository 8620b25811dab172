/*
 * Handles the result of the "help us" dialog, where the user types a name for the caller. A
 * non-empty answer closes the dialog. It may also broadcast a manual contact update holding that
 * name and the current call's phone number as JSON. A thank-you banner follows. Empty or null
 * input leaves the dialog open and sends nothing.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.consent.Localization;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.Dialogs.DialogCallback;
import com.calldorado.data.ContactUpdate;
import com.calldorado.util.BannerHelper;

final class CallerIdActivity$18$3
        implements DialogCallback {

    final CallerIdActivity$18 parent;

    CallerIdActivity$18$3(CallerIdActivity$18 calleridactivity18) {
        super();
        parent = calleridactivity18;
    }

    @Override
    public final void onDialogResult(Dialog dialog, String s) {
        // TextUtils.isEmpty is true for both null and "", so in those cases the dialog is not
        // dismissed.
        if (!TextUtils.isEmpty(s)) {
            dialog.dismiss();
            CallerIdActivity calleridactivity = parent.callerIdActivity;
            // The manually entered contact is only sent once per screen
            if (!calleridactivity.hasCallerData) {
                // Setting the flag makes a later submission in the same activity skip the
                // broadcast.
                calleridactivity.hasCallerData = true;
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
                ContactUpdate contactUpdate = new ContactUpdate();
                contactUpdate.setName(s);
                DiagnosticLog.debug(CallerIdActivity.logTag, (new StringBuilder("Send update contact - Name: ")).append(String.valueOf(s)).toString());
                DiagnosticLog.debug(CallerIdActivity.logTag, (new StringBuilder("Send update contact - Phone number: ")).append(CalldoradoApplication.get(calleridactivity).getPhoneStateData().getPhoneNumber()).toString());
                contactUpdate.setPhoneNumber(CalldoradoApplication.get(calleridactivity).getPhoneStateData().getPhoneNumber());
                // The receiver gets the update as the JSON string of ContactUpdate under the key
                // contact-manual-data.
                intent.putExtra("contact-manual-data", ContactUpdate.toJson(contactUpdate).toString());
                calleridactivity.sendBroadcast(intent);
            }
            // The banner appears for every non-empty submission, including repeats that sent no
            // broadcast.
            BannerHelper.showBanner(parent.callerIdActivity, parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.callerIdActivity).thanksForHelpingMessage);
        }
    }
}
