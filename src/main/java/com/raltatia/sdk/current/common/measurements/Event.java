/*
 * Represents a named, timestamped event with optional key/value extras and an occurrence count,
 * and turns a list of events into a JSON array string. Each extra becomes a top-level key next to
 * NAME and TIME, so an extra with either of those keys replaces that value. Equality and hashing
 * use only the name and the extras, and ignore time and occurrences.
 */
package com.raltatia.sdk.current.common.measurements;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    public String name;

    public Extra[] extras;

    public long time;

    public int occurrences;

    public Event(String name, Extra[] extras, long time, int occurrences) {
        this.name = name;
        this.extras = extras;
        this.time = time;
        this.occurrences = occurrences;
    }

    /**
     * Returns an empty string, not "[]", for a null list. An empty list gives "[]".
     */
    public static String toJsonString(List<Event> events) {
        if (events != null) {
            JSONArray jsonArray = new JSONArray();
            String jsonStr;
            for (Event event : events) {
                JSONObject jsonEvent = new JSONObject();
                try {
                    jsonEvent.put("NAME", event.name);
                    jsonEvent.put("TIME", event.time);
                    if (event.extras != null && event.extras.length != 0) { // not null or size 0
                        for (Extra extra : event.extras) {
                            // The extra's value is passed straight to JSONObject.put. With
                            // Android's org.json, a null value removes the key instead of storing
                            // null.
                            jsonEvent.put(extra.key, extra.value);
                        }
                        // OCCURRENCES is written only when the event has at least one extra and a
                        // positive count. For example, a count of 3 with no extras produces no
                        // OCCURRENCES key.
                        if (event.occurrences > 0) {
                            jsonEvent.put("OCCURRENCES", event.occurrences);
                        }
                    }
                } catch (JSONException ignored) {
                }
                // The object is added even if a put failed partway, so the array keeps one entry
                // per event in list order.
                jsonArray.put(jsonEvent);
            }
            jsonStr = jsonArray.toString();
            return jsonStr;
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Event)) {
            return false;
        }

        Event event = (Event) o;

        // The name must be non-null, because both equals and hashCode dereference it.
        if (!name.equals(event.name)) {
            return false;
        }
        // Arrays.equals compares element by element using Extra.equals, so the order of extras
        // matters and two null arrays count as equal.
        return Arrays.equals(extras, event.extras);
    }

    @Override
    public int hashCode() {
        // Mirrors equals by leaving out time and occurrences, so equal events produce the same
        // hash.
        int result = name.hashCode();
        result = 31 * result + Arrays.hashCode(extras);
        return result;
    }

    /**
     * A single key/value pair. Equality compares key and value, and treats two null values as
     * equal.
     */
    public static class Extra {
        public final String key;

        public Object value;

        public Extra(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Extra)) {
                return false;
            }

            Extra extra = (Extra) o;

            if (!key.equals(extra.key)) {
                return false;
            }
            return value != null ? value.equals(extra.value) : extra.value == null;
        }

        @Override
        public int hashCode() {
            int result = key.hashCode();
            // A null value contributes 0, which keeps the hash consistent with equals treating two
            // nulls as equal.
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

    }

}
