/*
 * Turns a record into JSON: its public fields under their own names, with the record type added as
 * "RecordType".
 */
package com.jalralin.internal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class JsonSerializer
{
	private static final Gson GSON = new Gson();

	private JsonSerializer() { }

	public static String serialize(RecordType type, Object record)
	{
		JsonObject json = GSON.toJsonTree(record).getAsJsonObject();
		json.addProperty("RecordType", type.name());
		return GSON.toJson(json);
	}
}
