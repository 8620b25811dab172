/*
 * Completes a low rating: the text from the review dialog is stored in the Review held by
 * RatingCallback. It is then saved through CardsPage.insertReviewEvent with the star count set
 * earlier and confirmed with a toast.
 */
package app.aftercall.cards;

import android.widget.Toast;

import com.calldorado.ui.dialogs.ReviewTextListener;

final class RatingFollowUpCallback implements ReviewTextListener {
   final RatingCallback ratingCallback;

   RatingFollowUpCallback(RatingCallback ratingCallback) {
      this.ratingCallback = ratingCallback;
   }

   @Override
   public final void onFeedbackText(String text) {
      this.ratingCallback.review.setReview(text);
      this.ratingCallback.listener.cardsPage.insertReviewEvent(this.ratingCallback.review.getNumberOfStars(), this.ratingCallback.review.getReview());
      Toast.makeText(this.ratingCallback.listener.cardsPage.context, LocalizedStrings.getInstance(this.ratingCallback.listener.cardsPage.context).confirmationText, Toast.LENGTH_SHORT).show();
   }
}
