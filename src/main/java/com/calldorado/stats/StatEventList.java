package com.calldorado.stats;

import java.util.ArrayList;

/**
 * Stats events collected on a screen and sent together when it closes; each event once.
 */
public class StatEventList extends ArrayList<String> {

	public void addEvent(String event) {
		if (!contains(event)) {
			add(event);
		}
	}
}
