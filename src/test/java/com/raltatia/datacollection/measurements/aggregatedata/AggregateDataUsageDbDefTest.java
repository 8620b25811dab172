package com.raltatia.datacollection.measurements.aggregatedata;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class AggregateDataUsageDbDefTest {

    @Test
    public void createsTheTableUntilItExistsThenOnlyUpgradesIt() {
        List<String> create = AggregateDataUsageDbDef.createTableStatements(0, 3000000, "data_usage");
        assertEquals(1, create.size());
        assertEquals("CREATE TABLE data_usage (_id INTEGER PRIMARY KEY AUTOINCREMENT,TIME INTEGER,"
                + "NETWORK_CONNECTION_TYPE TEXT,DIRECTION TEXT,MIN INTEGER,MAX INTEGER,TOTAL INTEGER )", create.get(0));

        List<String> firstVersion = AggregateDataUsageDbDef.createTableStatements(3011000, 3012000, "data_usage");
        assertEquals(create, firstVersion);

        assertEquals(0, AggregateDataUsageDbDef.createTableStatements(3012000, 3013000, "data_usage").size());
    }
}
