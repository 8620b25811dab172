/*
 * Owns the single SQLite connection for stored events and re-engagement data, and routes every
 * read and write through one of three DAOs inside its own transaction. Each public method follows
 * the same shape: begin, call the DAO, mark success, and end in finally. An SQLException therefore
 * rolls the work back and the method returns a fixed default instead of throwing. Events can also
 * be exported as a JSON array of time/info objects built from the stored models.
 */
package com.calldorado.android.db.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.ReEngagement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager {
    private static final String TAG = "Bo";
    private static volatile DatabaseManager instance;
    private SQLiteDatabase database;
    private EventDao eventDao;
    private ReEngagementClientDao reEngagementClientDao;
    private ReEngagementDao reEngagementDao;

    /**
     * All three DAOs receive the same writable database, so their compiled statements and the
     * transactions opened here run on one connection.
     */
    private DatabaseManager(Context context) {
        try {
            this.database = new EventsDbHelper(context).getWritableDatabase();
            DiagnosticLog.info(TAG, new StringBuilder("SQLiteBO created, db open status: ").append(this.database.isOpen()).toString());
            this.eventDao = new EventDao(this.database);
            this.reEngagementDao = new ReEngagementDao(this.database);
            this.reEngagementClientDao = new ReEngagementClientDao(this.database);
        } catch (SQLiteCantOpenDatabaseException sqLiteCantOpenDatabaseException) {
            DiagnosticLog.errorWithException(TAG, "Could not open events database", sqLiteCantOpenDatabaseException);
            throw sqLiteCantOpenDatabaseException;
        }
    }

    /**
     * The context is used only by the first call that creates the instance; contexts passed later
     * are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * If the DAO throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
     * back and the initial -1 is returned.
     */
    public long insertEvent(EventModel event) {
        DiagnosticLog.debug(TAG, new StringBuilder("INSERTING_EVENT:").append(event.toString()).toString());
        long insertedId = -1;
        try {
            this.database.beginTransaction();
            insertedId = this.eventDao.insert(event);
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Error inserting event (transaction rolled back)", e);
        } finally {
            this.database.endTransaction();
        }
        return insertedId;
    }

    /**
     * Returns 0 both when the table was empty and when the delete failed and was rolled back.
     */
    public int removeAllEvents() {
        int deletedRows = 0;
        try {
            this.database.beginTransaction();
            deletedRows = this.eventDao.deleteAll();
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Error removing events (transaction rolled back)", e);
        } finally {
            this.database.endTransaction();
        }
        return deletedRows;
    }

    /**
     * On an SQLException nothing has been added, so the caller gets an empty list, just as if no
     * events were stored.
     */
    public List<EventModel> getAllEventsAsList() {
        List<EventModel> list = new ArrayList<>();
        try {
            this.database.beginTransaction();
            list.clear();
            list.addAll(this.eventDao.getAll());
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Error removing events (transaction rolled back)", e);
        } finally {
            this.database.endTransaction();
        }
        return list;
    }

    /**
     * Each event becomes an object with "time" taken from the model's date string and "info"
     * holding semicolon-separated key=value pairs.
     */
    public JSONArray getAllEventsAsJSON() {
        List<EventModel> cdoEvent = new ArrayList<>(getAllEventsAsList());
        JSONArray jsonArray = new JSONArray();
        for (EventModel model : cdoEvent) {
            JSONObject object = new JSONObject();
            try {
                object.put("time", model.getDate());
                // Example: an incoming missed-screen CALL becomes
                // "action=call;incoming=true;business=false;phonebook=true;screen=missed;datasource_id=…;phone=…".
                // Locale.US keeps the lowercase enum names the same whatever the device locale.
                String info = new StringBuilder("action=").append(model.getAction().name().toLowerCase(Locale.US)).append(";").append("incoming").append("=").append(model.isIncoming()).append(";").append("business").append("=").append(model.isBusiness()).append(";").append("phonebook").append("=").append(model.isPhonebook()).append(";").append("screen").append("=").append(model.getScreen().name().toLowerCase(Locale.US)).append(";").append("datasource_id").append("=").append(model.getDatasourceId()).append(";").append("phone").append("=").append(model.getPhone()).toString();
                // Only REVIEW events carry rating and review. The review is URL-encoded, so any
                // ';' or '=' in its text turns into %3B or %3D and cannot split the key=value
                // list.
                if (model.getAction() == EventModel.Action.REVIEW) {
                    info = new StringBuilder().append(info).append(";").append("rating").append("=").append(model.getRating()).toString();
                    info = new StringBuilder().append(info).append(";").append("review").append("=").append(URLEncoder.encode(model.getReview(), "UTF-8")).toString();
                }
                object.put("info", info);
                jsonArray.put(object);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
                DiagnosticLog.error(TAG, e.getMessage());
            }
        }
        return jsonArray;
    }

    public long insertReEngagement(ReEngagement reEngagement) {
        DiagnosticLog.debug(TAG, new StringBuilder("INSERTING_RE_ENGAGEMENT:").append(reEngagement.toString()).toString());
        long insertedId = -1;
        try {
            this.database.beginTransaction();
            insertedId = this.reEngagementDao.insert(reEngagement);
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Error inserting re-engagement (transaction rolled back)", e);
        } finally {
            this.database.endTransaction();
        }
        return insertedId;
    }

    public int removeAllReEngagements() {
        int deletedRows = 0;
        try {
            this.database.beginTransaction();
            deletedRows = this.reEngagementDao.deleteAll();
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Error removing re-engagements (transaction rolled back)", e);
        } finally {
            this.database.endTransaction();
        }
        return deletedRows;
    }

    public int removeReEngagementsOlderThan(Date date) {
        // -1 marks a failed delete, which a successful delete that matched no rows (0) never
        // returns.
        int deletedRows = -1;
        try {
            this.database.beginTransaction();
            deletedRows = this.reEngagementDao.deleteBefore(date);
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.debug(TAG, "Error while removing re-engagements older then ".concat(String.valueOf(date)));
        } finally {
            this.database.endTransaction();
        }
        return deletedRows;
    }

    public String getReEngagementListID() {
        // "0" is returned when the DAO read fails.
        String reId = "0";
        try {
            this.database.beginTransaction();
            reId = this.reEngagementDao.getListId();
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.debug(TAG, "Error while retrieving re-engagements list id");
        } finally {
            this.database.endTransaction();
        }
        return reId;
    }

    public long insertReEngagementClient(ReEngagementClient client) {
        DiagnosticLog.debug(TAG, new StringBuilder("INSERTING_RE_ENGAGEMENT_CLIENT:").append(client.toString()).toString());
        long insertedId = -1;
        try {
            this.database.beginTransaction();
            insertedId = this.reEngagementClientDao.insert(client);
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Error inserting re-engagement from client (transaction rolled back)", e);
        } finally {
            this.database.endTransaction();
        }
        return insertedId;
    }

    /**
     * The name is matched against the _id column. Stored names are lowercased by
     * ReEngagementClient, so the caller must pass a lowercase name for a match.
     */
    public int removeReEngagementClientWithName(String name) {
        int deletedRows = -1;
        try {
            this.database.beginTransaction();
            deletedRows = this.reEngagementClientDao.deleteByName(name);
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.debug(TAG, "Error while removing re-engagement client with name ".concat(String.valueOf(name)));
        } finally {
            this.database.endTransaction();
        }
        return deletedRows;
    }

    public ReEngagement getNextReEngagementForDate(Date date, String phone) {
        // Stays null when the DAO finds no engagement or the query throws.
        ReEngagement reEngagement = null;
        try {
            this.database.beginTransaction();
            reEngagement = this.reEngagementDao.getNextEngagement(date, phone);
            this.database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            DiagnosticLog.error(TAG, "Error retrieving the NEXT for date ".concat(String.valueOf(date)));
        } finally {
            this.database.endTransaction();
        }
        return reEngagement;
    }
}
