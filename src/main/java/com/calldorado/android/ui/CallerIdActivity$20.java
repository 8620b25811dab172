/*
 * Click handler bound to one card in the card list. It dials the card's number through the
 * activity and reports a call-click stat whose name depends on whether the screen was opened from
 * search. The stored position is used only for logging.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CardList.CardItem;

final class CallerIdActivity$20 implements View.OnClickListener {
    final CallerIdActivity activity;
    final CardItem card;
    final int position;

    CallerIdActivity$20(CallerIdActivity CallerIdActivity, int i, CardItem cardItem) {
        this.activity = CallerIdActivity;
        this.position = i;
        this.card = cardItem;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug(CallerIdActivity.TAG, "count " + this.position);
        this.activity.callNumber(this.card.getNumber());
        // The _ab event names keep card-list calls apart from the caller-info call button, which
        // sends the same names without the suffix.
        if (this.activity.fromSearch) {
            StatsReceiver.broadCastAfterCallClickEvent(this.activity, "search_click_call_ab");
        } else {
            StatsReceiver.broadCastAfterCallClickEvent(this.activity, "aftercall_click_call_ab");
        }
    }
}
