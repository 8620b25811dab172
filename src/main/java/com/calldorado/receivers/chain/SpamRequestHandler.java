/*
 * On SPAM_REQUEST, records a SPAM event in the local event database and then enqueues a "spam-add"
 * bundle for the communication service. The event holds the intent's spam-number and spam-status,
 * the current time formatted in UTC, and a screen type mapped from the integer screen_type extra.
 * Other actions go to the next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDatabaseManager;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;

import java.util.Calendar;
import java.util.TimeZone;

public final class SpamRequestHandler extends ChainReceiver {

    public SpamRequestHandler(Context context) {
        super(context);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SPAM_REQUEST")) {
            this.intent = intent;
            // A missing screen_type reads as 0, which no case matches, so the default type
            // applies.
            int reason = this.intent.getIntExtra("screen_type", 0);
            String spamNumber = this.intent.getStringExtra(
                    "spam-number");
            String status = this.intent.getStringExtra(
                    "spam-status");

            // DATE_FORMAT is a static field of EventModel, so setting UTC here also changes it for
            // every other user of that formatter.
            EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            String utcTime = EventModel.DATE_FORMAT.format(
                    Calendar.getInstance().getTime());

            // Stays COMPLETED for 0, 2 or any value outside 1 to 6; for example 7 gives COMPLETED
            // and 3 gives MISSED.
            EventModel.ScreenType reasonNumber = EventModel.ScreenType.COMPLETED;

            switch (reason) {
                case 2: {
                    reasonNumber = EventModel.ScreenType.COMPLETED;
                    break;
                }
                case 3: {
                    reasonNumber = EventModel.ScreenType.MISSED;
                    break;
                }
                case 4: {
                    reasonNumber = EventModel.ScreenType.REDIAL;
                    break;
                }
                case 1: {
                    reasonNumber = EventModel.ScreenType.SEARCH;
                    break;
                }
                case 6: {
                    reasonNumber = EventModel.ScreenType.UNKNOWN;
                    break;
                }
                case 5: {
                    reasonNumber = EventModel.ScreenType.AUTOSUGGEST;
                    break;
                }
            }

            // The event is stored before the enqueue, so it stays in the database even when
            // queueing fails.
            EventDatabaseManager dbManager = EventDatabaseManager.getInstance(
                    context);
            EventModel eventModel = new EventModel(reasonNumber, false, false, false,
                    EventModel.EventType.SPAM, utcTime, status, spamNumber);
            dbManager.insertEvent(eventModel);

            Bundle bundle = createBundle("spam-add");

            Intent i = new Intent();
            i.putExtras(bundle);
            try {
                CalldoradoCommunicationService.enqueue(
                        context, i, "SpamReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (nextHandler != null) {
                nextHandler.dispatchIntent(intent);
            }
        }
    }
}
