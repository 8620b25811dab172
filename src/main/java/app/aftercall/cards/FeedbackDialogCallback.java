/*
 * Receives text from the help-us dialog that CardClickListener opens. Null or empty feedback is
 * ignored and the dialog stays open; otherwise the dialog closes, the text goes to
 * CardsPage.sendContactUpdate and a confirmation toast appears.
 */
package app.aftercall.cards;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.calldorado.ui.dialogs.FeedbackListener;

final class FeedbackDialogCallback implements FeedbackListener {
   final CardClickListener listener;

   FeedbackDialogCallback(CardClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onFeedbackSubmitted(Dialog dialog, String feedback) {
      if (!TextUtils.isEmpty(feedback)) {
         dialog.dismiss();
         this.listener.cardsPage.sendContactUpdate(feedback);
         Toast.makeText(this.listener.cardsPage.context, LocalizedStrings.getInstance(this.listener.cardsPage.context).confirmationText, Toast.LENGTH_SHORT).show();
      }

   }
}
