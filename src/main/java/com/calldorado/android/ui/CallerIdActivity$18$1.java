/*
 * Listens to the star rating dialog for one Review object created per rating tap. One path sets
 * the rating and opens a review-text dialog, whose listener later saves rating and text together.
 * The other path saves the rating at once with empty text and thanks the user. Both paths turn the
 * float rating into an int before storing it.
 */
package com.calldorado.android.ui;

import app.consent.Localization;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.FloatListener;
import com.calldorado.android.ui.views.Review;
import com.calldorado.util.BannerHelper;

final class CallerIdActivity$18$1
        implements FloatListener {

    final CallerIdActivity$18 parent;
    /**
     * Shared with the review-text listener, which reads the rating stored here when it saves.
     */
    final Review review;

    CallerIdActivity$18$1(CallerIdActivity$18 calleridactivity18, Review review1) {
        super();
        parent = calleridactivity18;
        review = review1;
    }

    // Rating chosen with a request to write a review: open the review dialog
    @Override
    public final void onValueChanged(float f) {
        // The cast truncates, so 4.5 becomes 4 and 0.9 becomes 0.
        review.setRating((int) f);
        DialogHandler.showReviewDialog(parent.callerIdActivity, parent.callerIdActivity.fromSearch, new CallerIdActivity$18$1$4(this));
        // This path records a statistic only for search screens; no aftercall statistic is sent
        // here.
        if (parent.callerIdActivity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(parent.callerIdActivity, "search_click_rate_write_review");
        }
    }

    @Override
    public final void onValueSet(float f) {
        review.setRating((int) f);
        // Saved with an empty review text, since no text was requested on this path.
        parent.callerIdActivity.insertReview(review.getRating(), "");
        BannerHelper.showBanner(parent.callerIdActivity, parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.callerIdActivity).thanksForHelpingMessage);
        if (parent.callerIdActivity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(parent.callerIdActivity, "search_click_rate_submit");
            return;
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(parent.callerIdActivity, "aftercall_click_rate_submit");
            return;
        }
    }
}
