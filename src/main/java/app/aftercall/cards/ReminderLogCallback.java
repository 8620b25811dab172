/*
 * Receives the time picked in the reminder dialog and only writes it to the debug log; nothing
 * here stores or schedules a reminder.
 */
package app.aftercall.cards;

import com.calldorado.ui.dialogs.DialogHandler;

final class ReminderLogCallback implements DialogHandler.ReminderCallback {
   final CardClickListener listener;

   ReminderLogCallback(CardClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onReminderSet(long millis) {
      Logger.debug("CardsViewPage", "millis " + millis);
   }
}
