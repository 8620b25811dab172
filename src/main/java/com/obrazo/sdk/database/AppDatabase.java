package com.obrazo.sdk.database;

import com.obrazo.sdk.database.dao.MetricDao;
import com.obrazo.sdk.metric.FileTransferMetric;
import com.obrazo.sdk.metric.GameInfoMetric;
import com.obrazo.sdk.metric.PageLoadMetric;

/**
 * The SDK's metric store for this process, one table (DAO) for each kind of metric.
 */
public final class AppDatabase {

    private static final AppDatabase INSTANCE = new AppDatabase();

    private final MetricDao<GameInfoMetric> gameInfoMetricDao = new MetricDao<>();
    private final MetricDao<FileTransferMetric> fileTransferDao = new MetricDao<>();
    private final MetricDao<PageLoadMetric> pageLoadMetricDao = new MetricDao<>();

    private AppDatabase() {
    }

    public static AppDatabase getInstance() {
        return INSTANCE;
    }

    public MetricDao<GameInfoMetric> gameInfoMetricDao() {
        return gameInfoMetricDao;
    }

    public MetricDao<FileTransferMetric> fileTransferDao() {
        return fileTransferDao;
    }

    public MetricDao<PageLoadMetric> pageLoadMetricDao() {
        return pageLoadMetricDao;
    }
}
