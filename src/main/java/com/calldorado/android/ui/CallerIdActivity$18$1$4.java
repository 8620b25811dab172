/*
 * Takes the text from the review dialog, stores it on the shared Review next to the rating set
 * earlier, saves both through the activity and then shows the localized thank-you banner.
 */
package com.calldorado.android.ui;

import app.consent.Localization;

import com.calldorado.android.ui.Dialogs.StringListener;
import com.calldorado.util.BannerHelper;

final class CallerIdActivity$18$1$4
        implements StringListener {

    final CallerIdActivity$18$1 parent;

    CallerIdActivity$18$1$4(CallerIdActivity$18$1 calleridactivity181) {
        super();
        parent = calleridactivity181;
    }

    @Override
    public final void onResult(String s) {
        parent.review.setReview(s);
        // Rating and text are read back from the Review, so the rating must already be set by the
        // rating listener that opened this dialog.
        parent.parent.callerIdActivity.insertReview(parent.review.getRating(), parent.review.getReview());
        BannerHelper.showBanner(parent.parent.callerIdActivity, parent.parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.parent.callerIdActivity).thanksForHelpingMessage);
    }
}
