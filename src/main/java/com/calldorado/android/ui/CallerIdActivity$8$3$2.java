/*
 * Receives the text from the write-review dialog and stores it on the rating view. It then records
 * the rating together with that text as a review event and shows the thank-you message.
 */
package com.calldorado.android.ui;

import app.broadcast.AppStrings;

import com.calldorado.android.ui.Dialogs.ReviewCallback;
import com.calldorado.util.UiUtil;

final class CallerIdActivity$8$3$2 implements ReviewCallback {
    final CallerIdActivity$8$3 parent;

    CallerIdActivity$8$3$2(CallerIdActivity$8$3 callerIdActivity$8$3) {
        this.parent = callerIdActivity$8$3;
    }

    @Override
    public final void onReviewWritten(String str) {
        this.parent.ratingView.setReviewText(str);
        // onWriteReview set the rating before it opened the dialog, so this event pairs that star
        // value with the written text.
        this.parent.parent.activity.insertReviewEvent(this.parent.ratingView.getRating(), this.parent.ratingView.getReviewText());
        UiUtil.showMessage(this.parent.parent.activity, this.parent.parent.activity.rootLayout, AppStrings.getInstance(this.parent.parent.activity).thankYouMessage);
    }
}
