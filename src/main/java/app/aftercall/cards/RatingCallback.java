/*
 * Handles the two outcomes of the rating dialog for a rate card and stores the star count in the
 * shared Review. A low rating opens a text dialog whose answer RatingFollowUpCallback records. A
 * submitted rating is saved with empty text, confirmed by a toast and reported as a statistic
 * unless the call was a manual search.
 */
package app.aftercall.cards;

import android.app.Activity;
import android.widget.Toast;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.dialogs.RatingListener;
import com.calldorado.ui.views.Review;

final class RatingCallback implements RatingListener {
   final CardClickListener listener;
   final Review review;

   RatingCallback(CardClickListener listener, Review review) {
      this.listener = listener;
      this.review = review;
   }

   @Override
   public final void onLowRatingSelected(float rating) {
      // The cast truncates, so 2.5 stars is stored as 2.
      this.review.setNumberOfStars((int)rating);
      // Without an Activity context no follow-up dialog opens and nothing is saved for the low
      // rating.
      if (this.listener.cardsPage.context instanceof Activity) {
         Activity activity = (Activity)this.listener.cardsPage.context;
         this.listener.cardsPage.getCallData(this.listener.cardsPage.context).isManualSearch();
         DialogHandler.showReviewTextDialog(activity, new RatingFollowUpCallback(this));
      }

   }

   @Override
   public final void onRatingSubmitted(float rating) {
      this.review.setNumberOfStars((int)rating);
      this.listener.cardsPage.insertReviewEvent(this.review.getNumberOfStars(), "");
      Toast.makeText(this.listener.cardsPage.context, LocalizedStrings.getInstance(this.listener.cardsPage.context).confirmationText, Toast.LENGTH_SHORT).show();
      if (!this.listener.cardsPage.getCallData(this.listener.cardsPage.context).isManualSearch()) {
         StatsReceiver.broadCastAfterCallClickEvent(this.listener.cardsPage.context, "aftercall_click_rate_submit");
      }

   }
}
