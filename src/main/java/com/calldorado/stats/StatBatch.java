package com.calldorado.stats;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending events taken from the stats database to be sent together, and how sending them went.
 */
public class StatBatch {

	public enum DispatchStatus {
		STATUS_PENDING, STATUS_SUCCESS, STATUS_FAIL
	}

	private final List<StatEvent> events = new ArrayList<>();
	private DispatchStatus status = DispatchStatus.STATUS_PENDING;

	void add(StatEvent event) {
		events.add(event);
	}

	public List<StatEvent> getEvents() {
		return events;
	}

	public boolean isEmpty() {
		return events.isEmpty();
	}

	public int size() {
		return events.size();
	}

	public DispatchStatus getStatus() {
		return status;
	}

	public void setStatus(DispatchStatus status) {
		this.status = status;
	}

	public boolean containsEvent(String event) {
		for (StatEvent statEvent : events) {
			if (statEvent.getEvent().equals(event)) {
				return true;
			}
		}
		return false;
	}

	/** The events as a JSON array. */
	public String getEventsJson() {
		JSONArray array = new JSONArray();
		try {
			for (StatEvent event : events) {
				array.put(event.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	/** The row ids of the events, e.g. "[1, 2, 3]". */
	@Override
	public String toString() {
		List<Long> ids = new ArrayList<>();
		for (StatEvent event : events) {
			ids.add(event.getRowId());
		}
		return ids.toString();
	}
}
