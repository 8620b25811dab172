package com.jalralin.internal;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class ResultRecordTest {

    @Test
    public void toJsonWritesTheFieldsAndTheRecordType() {
        ResultRecord record = new ResultRecord("run-1", "test-1");
        record.MCC = "238";
        record.NetworkType = NetworkKind.Lte;

        JsonObject json = JsonParser.parseString(record.toJson()).getAsJsonObject();

        assertEquals("MPT", json.get("RecordType").getAsString());
        assertEquals("238", json.get("MCC").getAsString());
        assertEquals("Lte", json.get("NetworkType").getAsString());
        assertEquals("run-1", json.get("ScenarioName").getAsString());
    }
}
