/*
 * Click handler for a card item's call button: it starts a call to the card's phone number and
 * sends a click stat.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.DiagnosticLog;

final class CallerIdActivity$23
  implements View.OnClickListener
{
  final CallerIdActivity this$0;
  final int position;
  final CardList.CardItem cardItem;

  CallerIdActivity$23(CallerIdActivity activity, int position, CardList.CardItem cardItem)
  {
    this.this$0 = activity;
    this.position = position;
    this.cardItem = cardItem;
  }
  
  @Override
  public final void onClick(View view)
  {
    // position is used only in this log line.
    DiagnosticLog.debug(CallerIdActivity.logTag, new StringBuilder("count ").append(position).toString());
    this$0.onCall(cardItem.getPhoneNumber());
    // fromSearch selects the event name, "search_click_call_ab" versus "aftercall_click_call_ab",
    // and the early return keeps only one of them sent.
    if (this$0.fromSearch)
    {
      StatsReceiver.broadCastAfterCallClickEvent(this$0, "search_click_call_ab");
      return;
    }
    StatsReceiver.broadCastAfterCallClickEvent(this$0, "aftercall_click_call_ab");
  }
}
