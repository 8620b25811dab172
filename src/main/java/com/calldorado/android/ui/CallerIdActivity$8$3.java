/*
 * Reacts to the two actions of the rating view. Submitting a bare star rating saves it at once
 * with empty review text. Asking to write a review stores the stars and opens the review dialog,
 * whose callback later saves the rating and text together. Each path reports its own click stat.
 */
package com.calldorado.android.ui;

import app.broadcast.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.RatingCallback;
import com.calldorado.android.ui.views.RatingView;
import com.calldorado.util.UiUtil;

final class CallerIdActivity$8$3 implements RatingCallback {
    final CallerIdActivity$8 parent;
    final RatingView ratingView;

    CallerIdActivity$8$3(CallerIdActivity$8 this$1, RatingView ratingView) {
        this.parent = this$1;
        this.ratingView = ratingView;
    }

    @Override
    public final void onRatingSubmitted(float f) {
        // The float rating is truncated to an int, e.g. 3.5 becomes 3.
        this.ratingView.setRating((int) f);
        // Rating-only submissions store an empty review text.
        this.parent.activity.insertReviewEvent(this.ratingView.getRating(), "");
        UiUtil.showMessage(this.parent.activity, this.parent.activity.rootLayout, AppStrings.getInstance(this.parent.activity).thankYouMessage);
        if (this.parent.activity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(this.parent.activity, "search_click_rate_submit");
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(this.parent.activity, "aftercall_click_rate_submit");
        }
    }

    @Override
    public final void onWriteReview(float f) {
        this.ratingView.setRating((int) f);
        DialogHandler.showWriteReviewDialog(this.parent.activity, this.parent.activity.fromSearch, new CallerIdActivity$8$3$2(this));
        // Only the search case sends a stat here; opening the review dialog from the aftercall
        // screen sends no event.
        if (this.parent.activity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(this.parent.activity, "search_click_rate_write_review");
        }
    }
}
