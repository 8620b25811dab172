/*
 * Holds the ping results for one game server: latency, ping count, failed-measurement count and a
 * running jitter, plus flags for sent and offline state. A caller feeds successive ping pairs to
 * updateJitter, which folds each difference into the average. save first calls the DAO's delete
 * with the game name and server URL, then inserts this object. markOffline inserts a separate
 * offline-flagged row. copy and copyTo duplicate the result fields, but each carries a different
 * subset.
 */
package com.obrazo.sdk.metric;

import com.obrazo.sdk.database.AppDatabase;
import com.obrazo.sdk.database.dao.MetricDao;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import timber.log.Timber;

/**
 * A GameInfoMetric contains information regarding a game ping test for a specific game
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Accessors(chain = true)
public class GameInfoMetric extends BaseMetric implements Cloneable {

    @Expose
    @SerializedName("serverName")
    public String serverName;

    @Expose
    @SerializedName("gameName")
    public String gameName;

    @Expose
    @SerializedName("serverUrl")
    public String serverUrl;

    @Expose
    @SerializedName("latency")
    public Float latency = 0f;

    @Expose
    @SerializedName("pingsCount")
    public Float pingsCount = 0f;

    @Expose
    @SerializedName("failedMeasurementsCount")
    public Float failedMeasurementsCount = 0f;

    @Expose
    @SerializedName("jitter")
    public Float jitter = 0f;

    @Accessors(chain = true)
    @Setter
    public boolean isSent = false;

    /**
     * Set to true when this game info is stored as an offline entry.
     */
    @Accessors(chain = true)
    @Setter
    public boolean isOffline = false;

    public GameInfoMetric() {

    }

    public GameInfoMetric(String gameName, String serverUrl, String serverName, Float latency, Float pingsCount, Float failedMeasurementsCount) {
        this.gameName = gameName;
        this.serverUrl = serverUrl;
        this.serverName = serverName;
        this.latency = latency;
        this.pingsCount = pingsCount;
        this.failedMeasurementsCount = failedMeasurementsCount;
        isCached = false;
    }

    /**
     * Writes the name, game, URL, latency, counts, sent flag and id into dest and returns dest;
     * jitter and isOffline are not transferred.
     */
    public GameInfoMetric copyTo(GameInfoMetric dest) {
        dest.setServerName(this.serverName)
                .setGameName(this.gameName)
                .setServerUrl(this.serverUrl)
                .setLatency(this.latency)
                .setPingsCount(this.pingsCount)
                .setFailedMeasurementsCount(this.failedMeasurementsCount)
                .setSent(this.isSent);
        dest.id = this.id;

        return dest;
    }

    public void updateJitter(int currentPing, int lastPing) {
        Timber.d("GET PING PING " + currentPing);
        Timber.d("GET PING LAST " + lastPing);
        // A zero on either side, or a current ping of 999 or more, is skipped.
        if (lastPing != 0 && currentPing != 0 && currentPing < 999) {
            float currentJitter = Math.abs(currentPing - lastPing);

            // With no prior jitter, the raw difference is stored as is. Otherwise it is averaged
            // in using pingsCount as the weight: jitter 4, pingsCount 3 and difference 10 give
            // (12+10)/4 = 5.5.
            if (jitter != null && jitter != 0) {
                currentJitter = (jitter * pingsCount + currentJitter) / (pingsCount + 1);
                // Rounds to two decimals: 5.5555 becomes 555.55, which rounds to 556 and gives
                // 5.56.
                currentJitter = Math.round(currentJitter * 100.0) / 100.0f;
            }

            this.jitter = currentJitter;
        } else if (jitter == null) {
            this.jitter = 0f;
        }
        Timber.d("GET PING JITTER " + jitter);
    }

    /**
     * This method clones a GameInfoMetric. It should return a new object and modify nothing in the current object.
     *
     * @return A new GameInfoMetric object
     */
    public GameInfoMetric copy() {
        // The constructor takes no jitter, so it is set afterwards. isSent, isOffline and id keep
        // their defaults on the new object.
        GameInfoMetric gameInfoMetric = new GameInfoMetric(gameName, serverUrl, serverName, latency, pingsCount, failedMeasurementsCount);
        gameInfoMetric.setJitter(this.jitter);

        return gameInfoMetric;
    }

    @Override
    public void save() {
        // A negated comparison such as !(latency > 0) also rejects NaN, so only a positive latency
        // and ping count with a non-null game and URL reach the database.
        if (serverUrl == null
                || gameName == null
                || !(latency > 0)
                || !(pingsCount > 0)) {
            return;
        }

        MetricDao metricDao = AppDatabase.getInstance().gameInfoMetricDao();

        metricDao.delete(gameName, serverUrl);
        metricDao.insert(this);
    }

    public void markOffline() {
        if (!(latency > 0) || !(pingsCount > 0)) {
            return;
        }

        // Only the latency and ping-count checks apply here, not the name and URL checks, and
        // nothing is deleted first. id is zeroed before the insert.
        setOffline(true);
        id = 0L;
        AppDatabase.getInstance().gameInfoMetricDao().insert(this);
    }
}
