package com.obrazo.sdk.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrazo.sdk.database.AppDatabase;

import java.util.List;

import org.junit.Test;

public class GameInfoMetricTest {

    @Test
    public void saveKeepsOneRowPerGameAndServerAndJitterIsAveraged() {
        GameInfoMetric first = new GameInfoMetric("chess", "http://127.0.0.1/g", "eu", 40f, 2f, 0f);
        first.save();
        GameInfoMetric second = first.copy();
        second.setLatency(51f);
        second.setJitter(4f);
        second.updateJitter(51, 42);
        second.save();

        List<GameInfoMetric> rows = AppDatabase.getInstance().gameInfoMetricDao().getAll();
        int chessRows = 0;
        for (GameInfoMetric row : rows) {
            if ("chess".equals(row.gameName)) chessRows++;
        }
        assertEquals(1, chessRows);
        assertEquals(5.67f, second.getJitter(), 0.0001f);
        assertTrue(rows.contains(second));
    }
}
