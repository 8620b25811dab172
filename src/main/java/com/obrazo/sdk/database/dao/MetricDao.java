package com.obrazo.sdk.database.dao;

import com.obrazo.sdk.metric.BaseMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one kind of metric: insert gives a new row its id (a row that has one replaces it),
 * delete removes the game-server rows of one game and server.
 */
public class MetricDao<T extends BaseMetric> {

    private final List<T> rows = new ArrayList<>();
    private long lastId;

    public synchronized void insert(T metric) {
        if (metric.id == 0L) {
            metric.id = ++lastId;
        } else {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).id == metric.id) {
                    rows.set(i, metric);
                    return;
                }
            }
        }
        rows.add(metric);
    }

    /**
     * Removes the rows whose game name and server URL match; only game-server rows carry them.
     */
    public synchronized void delete(String gameName, String serverUrl) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            T row = rows.get(i);
            if (row instanceof com.obrazo.sdk.metric.GameInfoMetric
                    && gameName.equals(((com.obrazo.sdk.metric.GameInfoMetric) row).gameName)
                    && serverUrl.equals(((com.obrazo.sdk.metric.GameInfoMetric) row).serverUrl)) {
                rows.remove(i);
            }
        }
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(rows);
    }
}
