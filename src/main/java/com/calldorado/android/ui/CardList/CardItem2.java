/*
 * The after-call card list the server sends ("cardlist"): the order and set of cards, kept as the
 * server's JSON. ClientConfig stores it under "CardLists" and ServerCommandParser sends it back.
 */
package com.calldorado.android.ui.CardList;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardItem2 implements Serializable {
	private String json = "{}";

	public CardItem2() {
	}

	/** Parses a card list from JSON; the object is kept as given. */
	public static CardItem2 fromJson(JSONObject json) {
		CardItem2 c = new CardItem2();
		if (json != null) {
			c.json = json.toString();
		}
		return c;
	}

	/** A null list gives null, not an empty object. */
	public static JSONObject toJson(CardItem2 cardItem2) {
		if (cardItem2 == null) {
			return null;
		}
		try {
			return new JSONObject(cardItem2.json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
