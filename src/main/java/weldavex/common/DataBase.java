/*
 * Stores a phone blocker's data in one SQLite database with three tables. The contact table holds
 * per-profile numbers marked as blacklist or whitelist, with auto-reply, match-type and logging
 * settings. The blocked table is a log of blocked SMS and calls, and each row can be locked
 * against deletion. The profile table holds per-profile blocking and notification options. Every
 * public method opens the database through the overridden getWritableDatabase, which retries with
 * growing sleeps, does one query or write, and closes it, so no connection stays open between
 * calls.
 */
package weldavex.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

/**
 * Subclass of SQLiteOpenHelper: the framework calls onCreate for a new file and onUpgrade for an
 * older schema, both from inside the first successful super.getWritableDatabase call.
 */
public class DataBase extends SQLiteOpenHelper
{

	 /**
	  * Set by the constructor and needed for resource strings, shared preferences, new Profile
	  * objects and BlockerService's active-profile lookups; onUpgrade uses it too, so it must be
	  * non-null before the first open.
	  */
	 private Context mContext = null;

	// Database Version
    private static final int DB_VERSION_WITH_PROFILES = 3;
    /**
     * onUpgrade compares oldVersion with each of these constants in rising order, so a database at
     * version 3 runs both the whitelist step and the lock step, one after the other.
     */
    private static final int DB_VERSION_WITH_WHITELIST = 4;
    private static final int DB_VERSION_WITH_LOCK = 5;
    
    //Current Database Version
    private static final int DATABASE_VERSION = DB_VERSION_WITH_LOCK;

    //Database Name
    public static final String DATABASE_NAME = "phoneblocker.db";
    
    //Table Names
    public static final String TABLE_NAME_CONTACT = "contact";
    /**
     * Rows in this table keep their own copy of the contact name; editContact rewrites it when a
     * contact is saved.
     */
    public static final String TABLE_NAME_BLOCKED = "blocked";
    public static final String TABLE_NAME_PROFILE = "profile";
    
    //Common column names
    public static final String ID = "_id";
    
    //Contact and Blocked Calls Table Column Names
    public static final String BFLAG = "bflag";
    /**
     * Holds one of the event codes SMS_BLOCKED, SMS_SENT, CALL_BLOCKED or CALL_OUT, and the
     * item-filtered deletes and lookups select on it.
     */
    public static final String ITEM = "item";
    public static final String ACTIVE = "active";
    public static final String PHONE = "phone";
    public static final String NAME = "name";
    public static final String TIME = "time";
    public static final String READ = "read";
    public static final String MSG = "msg";
    public static final String IMAGE = "image";
    /**
     * Refers to a profile row's _id; contacts whose value matches no profile are reassigned when
     * createDefProfile runs.
     */
    public static final String ID_PROFILE = "id_profile";
    public static final String MATCH_TEXT = "match_text";
    /**
     * Holds TYPE_BLACKLIST or TYPE_WHITELIST; toggleContactType flips between the two.
     */
    public static final String TYPE       = "_type";
    public static final String AUTO_REPLY_SMS_TEXT = "reply_sms_txt";
    public static final String AUTO_REPLY_SMS_ENABLED = "reply_sms_enabled";
    public static final String AUTO_REPLY_CALL_TEXT = "reply_call_txt";
    public static final String AUTO_REPLY_CALL_ENABLED = "reply_call_enabled";
    /**
     * Holds one of EXACTLY_SAME, STARTS_WITH, ENDS_WITH or INCLUDES; this class only stores the
     * value and never applies it.
     */
    public static final String MATCH_TYPE = "match_type";
    public static final String ENABLE_LOG = "enable_log";
    /**
     * Rows with ON here survive every delete method called with includeLocked false, and the
     * hasLocked overloads look for them.
     */
    public static final String LOCK       = "_lock"; // added in db version 5
    
    //Profile Table Column Names
    public static final String BLOCK_ALL_MSG = "block_all_msg";
    public static final String BLOCK_ALL_CALLS = "block_all_calls";
    public static final String SHOW_NOTIFICATION_MSG = "show_notification_msg";
    public static final String SHOW_NOTIFICATION_CALL = "show_notification_call";
    public static final String PLAY_SOUND_MSG_BLOCKED = "play_sound_msg_blocked";
    public static final String PLAY_SOUND_CALL_BLOCKED = "play_sound_call_blocked";
    public static final String VIBRATE_MSG_BLOCKED = "vibrate_msg_blocked";
    public static final String VIBRATE_CALL_BLOCKED = "vibrate_call_blocked";
    public static final String MSG_ICON_INDEX      = "msg_icon_index";
    public static final String MSG_NOTIFICATION_TITLE = "msg_notification_title";
    public static final String MSG_NOTIFICATION_TEXT = "msg_notification_text";
    public static final String CALL_ICON_INDEX      = "call_icon_index";
    public static final String CALL_NOTIFICATION_TITLE = "call_notification_title";
    public static final String CALL_NOTIFICATION_TEXT = "call_notification_text";
    public static final String CALL_BLOCK_METHOD = "call_block_method";
    public static final String PHONEBOOK_ONLY_MSG = "phonebook_only_msg";
    public static final String PHONEBOOK_ONLY_CALL = "phonebook_only_call";
    public static final String BLOCK_HIDDEN_NUMBER = "block_hidden_number";
          
    //Call Blocked Table Codes
    public final static int SMS_BLOCKED = 1;
    /**
     * Codes written to the blocked table's ITEM column, one per kind of logged event.
     */
    public final static int SMS_SENT = 2;
    public final static int CALL_BLOCKED = 3;
    public final static int CALL_OUT = 4;
    
    //Match Types
    public final static int EXACTLY_SAME = 0;
	/**
	 * Stored in the contact table's MATCH_TYPE column.
	 */
	public final static int STARTS_WITH  = 1;
	public final static int ENDS_WITH    = 2;
	public final static int INCLUDES     = 3;
    
    /**
     * Stored in the contact table's TYPE column; the ALTER TABLE default of 0 makes upgraded
     * contacts blacklist entries.
     */
    public final static int TYPE_BLACKLIST = 0;
    public final static int TYPE_WHITELIST = 1;
    
    /**
     * Used as the lock flag value: LOCK defaults to OFF and the hasLocked queries look for ON.
     */
    public final static int ON  = 1;
    public final static int OFF = 0;
    
    /**
     * READ column values: addBlockedItem writes ITEM_NOT_READ and resetUnreadBlockedItemsFlag
     * turns those rows into ITEM_READ.
     */
    public final static int ITEM_NOT_READ  = 0;
    public final static int ITEM_READ      = 1;
    
    /**
     * The database is not opened here; it opens lazily on the first getWritableDatabase call.
     */
    public DataBase(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The tables have no foreign keys, so this creation order is free; only the link by
        // ID_PROFILE ties contacts to profiles.
        create_TABLE_NAME_CONTACT(db);
        create_TABLE_NAME_BLOCKED(db);
        create_TABLE_NAME_PROFILE(db);
    }
    
    private void create_TABLE_NAME_CONTACT(SQLiteDatabase db)
    {
        // Built with every column of the current schema, so a fresh install never needs the ALTER
        // TABLE steps in onUpgrade.
        db.execSQL("CREATE TABLE " + TABLE_NAME_CONTACT + " (" + 
                   ID + " INTEGER PRIMARY KEY," +
                   PHONE + " TEXT," + 
                   NAME + " TEXT," + 
                   BFLAG + " INTEGER," + 
                   IMAGE + " TEXT," + 
                   ID_PROFILE + " INTEGER," +
                   TYPE + " INTEGER," +
                   AUTO_REPLY_SMS_ENABLED + " INTEGER," +
                   AUTO_REPLY_SMS_TEXT + " TEXT," +
                   AUTO_REPLY_CALL_ENABLED + " INTEGER," +
                   AUTO_REPLY_CALL_TEXT + " TEXT," +
                   MATCH_TYPE + " INTEGER," +
                   ENABLE_LOG + " INTEGER" +
                   ");");
    }
    
    private void create_TABLE_NAME_BLOCKED(SQLiteDatabase db)
    {
        // The lock default means inserts that leave out LOCK produce unlocked rows.
        db.execSQL("CREATE TABLE " + TABLE_NAME_BLOCKED + " (" + 
                ID +    " INTEGER PRIMARY KEY," +
                ITEM +  " INTEGER," +
                PHONE + " TEXT," + 
                NAME +  " TEXT," +
                MSG +   " TEXT," +
                TIME +  " INTEGER," +
                READ +  " INTEGER," +
                MATCH_TEXT + " MATCH_TEXT," +
                LOCK    + " INTEGER DEFAULT " + OFF +
                ");");
    }
    
    private void create_TABLE_NAME_PROFILE(SQLiteDatabase db)
    {
        // The active flag here decides which profile getActiveProfileIDFromDB returns.
        db.execSQL("CREATE TABLE " + TABLE_NAME_PROFILE + " (" + 
                   ID + " INTEGER PRIMARY KEY," +
                   NAME + " TEXT," + 
                   ACTIVE + " INTEGER," + 
                   CALL_BLOCK_METHOD + " TEXT," + 
                   PHONEBOOK_ONLY_CALL + " INTEGER," +
                   BLOCK_HIDDEN_NUMBER + " INTEGER," +
                   BLOCK_ALL_CALLS + " INTEGER," +
                   SHOW_NOTIFICATION_CALL + " INTEGER," +
                   PLAY_SOUND_CALL_BLOCKED + " INTEGER," +
                   VIBRATE_CALL_BLOCKED + " INTEGER," +
                   CALL_ICON_INDEX + " INTEGER," +
                   CALL_NOTIFICATION_TITLE + " TEXT," +
                   CALL_NOTIFICATION_TEXT + " TEXT," +
                   PHONEBOOK_ONLY_MSG + " INTEGER," +
                   BLOCK_ALL_MSG + " INTEGER," + 
                   SHOW_NOTIFICATION_MSG + " INTEGER," +
                   PLAY_SOUND_MSG_BLOCKED + " INTEGER," +
                   VIBRATE_MSG_BLOCKED + " INTEGER," +
                   MSG_ICON_INDEX + " INTEGER," +
                   MSG_NOTIFICATION_TITLE + " TEXT," +
                   MSG_NOTIFICATION_TEXT + " TEXT" +
                   ");");
    }
    
    /**
     * Changes only the match type of one contact; an id with no row updates nothing and reports
     * nothing.
     */
    public void updateMatchType(long id, int matchType)
    {
    	SQLiteDatabase db = getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put(MATCH_TYPE, matchType);
    	
    	db.update(TABLE_NAME_CONTACT, values, ID + " = " + id, null);
    	
    	// Each method closes the database it opened, so nothing stays open for the next caller.
    	db.close();
    }
    
    /**
     * Deletes one contact by id. Blocked-log rows for its phone stay, and they keep the name they
     * already hold.
     */
    public void deleteContact(long id)
    {
    	SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_CONTACT, ID + " = '" + id + "'", null);
        db.close();
    }
    
    /**
     * Limited to the active profile. For example, active profile id 2 and type 1 give the
     * condition "id_profile = 2 AND _type = 1". A null type becomes "_type = null", which SQLite
     * never matches, so nothing is deleted.
     */
    public void deleteAllContacts(Integer type)
    {
    	String where = ID_PROFILE + " = " + BlockerService.getActiveProfile(mContext).id +
    	               " AND " + TYPE + " = " + type;
    	SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_CONTACT, where, null);
        db.close();
    }
    
    /**
     * Deletes one log row whether it is locked or not; only the bulk deletes check the lock.
     */
    public void deleteBlockedItem(long id)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_BLOCKED, ID + " = " + id, null);
        db.close();
    }
    
    /**
     * lock is expected to be ON or OFF, and hasLocked only counts rows equal to ON.
     */
    public void setBlockedItemLock(long id, int lock)
    {
        SQLiteDatabase db = getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(LOCK, lock);
        
        db.update(TABLE_NAME_BLOCKED, values, ID + " = " + id , null);
        db.close();
    }
    
    /**
     * Returns OFF when no row has this id or when anything throws, including the case where no
     * database could be opened.
     */
    public int getBlockedItemLock(long id)
    {
        int lock = OFF;
        
        try
        {
            SQLiteDatabase db = getWritableDatabase();

            // The id is quoted as text, but the INTEGER PRIMARY KEY column's affinity turns '5'
            // into 5 before comparing, so it still matches.
            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, ID + " = '" + id + "'",null, null, null, null);

            // getCount is checked before reading, so an empty cursor yields the default instead of
            // an exception from the column read.
            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
               lock = mCursor.getInt(mCursor.getColumnIndex(LOCK));
            }
            
            mCursor.close();
            db.close();

        }catch(Exception e){};

        return lock;        
    }
    
    /**
     * Returns null when no row has this id, when the stored message is null, or when anything
     * fails.
     */
    public String getBlockedItemMessage(long id)
    {
        String msg = null;

        try
        {
            SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, ID + " = '" + id + "'",null, null, null, null);

            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                int index = mCursor.getColumnIndex(MSG);
                msg = mCursor.getString(index);
            }
            
            mCursor.close();
            db.close();

        }catch(Exception e){};

        return msg; 
    }
    
    /**
     * Deletes log rows for one number across every event kind. An empty number instead matches
     * rows whose stored name is 'Private', with no bound argument.
     */
    public void deleteBlockedItemsWithNumber(String number, boolean includeLocked)
    {
        SQLiteDatabase db = getWritableDatabase();
        String where = PHONE + " = ?";
        // String.valueOf turns a null number into the text "null", so a null number matches only
        // phones stored as that text.
        String[] whereArgs = new String[] {String.valueOf(number)};
        if ("".equals(number))
        {
        	where = NAME + " = 'Private'";
        	whereArgs = null;
        }
        // When includeLocked is false, a _lock = 0 condition is appended so that locked rows are
        // kept.
        if (!includeLocked)
        {
            where += "AND _lock = 0";
        }
        
        db.delete(TABLE_NAME_BLOCKED, where, whereArgs);
        db.close();
    }
    
    /**
     * Same as the overload above, limited to one event kind; the number is bound as an argument
     * and the item code is quoted inline.
     */
    public void deleteBlockedItemsWithNumber(int item, String number, boolean includeLocked)
    {
        String where = ITEM + " = '" + item + "' AND "+ PHONE + " = ?";
                         
        if (!includeLocked)
        {
            where += " AND _lock = 0";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_BLOCKED, where, new String[] {String.valueOf(number)});
        db.close();
    }
    
    /**
     * A null where clause makes SQLite delete every row in the log, locked ones included.
     */
    public void deleteAllBlockedItems(boolean includeLocked)
    {
    	String where = null;
    	
    	if (!includeLocked)
        {
            where = LOCK + " = 0";
        }
        
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_BLOCKED, where, null);
        db.close();
    }
    
    /**
     * Deletes every row of one event kind, for example item 3 gives the condition "item = '3'",
     * with locked rows kept unless includeLocked is true.
     */
    public void deleteAllBlockedItems(int item, boolean includeLocked)
    {
        String where = ITEM + " = '" + item + "'";
                         
        if (!includeLocked)
        {
            where += "AND _lock = 0";
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_BLOCKED, where, null);
        db.close();
    }
    
    /**
     * Appends one log row that always starts unread and unlocked. time is stored as given. The
     * result turns false only when an exception escapes, such as when no database could be opened.
     */
    public boolean addBlockedItem(int item, String phone, String name, 
    		                      String msg, long time, String matchText)
    {
        boolean res = true;

        try
        {
        	SQLiteDatabase db = getWritableDatabase();
        	
        	ContentValues values = new ContentValues();
            values.put(ITEM, item);
            values.put(PHONE, phone);
            values.put(NAME, name);
            values.put(MSG, msg);
            values.put(TIME, time);
            values.put(READ, ITEM_NOT_READ);
            values.put(MATCH_TEXT, matchText);
            values.put(LOCK, OFF);
        	
            db.insert(TABLE_NAME_BLOCKED, null, values);
            db.close();
        }
        catch(Exception e){res = false;}

        return res;

    }
    
    /**
     * Returns the row's event code, or -1 when the id has no row or the lookup fails.
     */
    public int getBlockedItemType(long id)
    {
        int item = -1;

        try
        {
            SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, ID + " = '" + id + "'",null, null, null, null);

            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                int index = mCursor.getColumnIndex(ITEM);
                item = mCursor.getInt(index);
            }
            
            mCursor.close();
            db.close();

        }catch(Exception e){};

        return item;        
    }
    
    /**
     * Returns the _id of the first contact with this phone in the given profile, or 0 when the
     * phone is null or has no match. This method has no catch, so a failed open throws to the
     * caller.
     */
    public long contactExists(String phone, long idprofile)
    {
        long _id = 0;
        
        if(phone != null)
        {
            SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_CONTACT, new String[] {ID},
            		                  "phone = ? AND "+ 
            		                  ID_PROFILE + " = " + idprofile,
                                      new String[] {phone}, null, null, null);

            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                int index = mCursor.getColumnIndex(ID);
                _id = mCursor.getLong(index);
            }
            
            mCursor.close();
            db.close();
        }

        return _id;

    }
    
    /**
     * Three results: "Private" for a null phone, "Unknown" for a phone with no contact in that
     * profile, otherwise the stored name, which may itself be null.
     */
    public String findContactNameByPhoneKey(String phone, long idprofile)
    {
      
        String resp = "Private";
        
        if(phone != null)
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor mCursor = db.query(TABLE_NAME_CONTACT, new String[] {NAME},
            		                  "phone = ? AND "+ 
            		                  ID_PROFILE + " = " + idprofile,
                                      new String[] {phone}, null, null, null);

            mCursor.moveToFirst();

            // Set only after the query succeeds, so "Private" stays reserved for a null phone.
            resp    = "Unknown";
            if(mCursor.getCount() > 0)
            {
                int index = mCursor.getColumnIndex(NAME);
                resp = mCursor.getString(index);
            }
            
            mCursor.close();
            db.close();
        }

        return resp;

    }
    
    /**
     * Copies every column of the first contact with this phone in the active profile into a
     * ContentValues. It returns null when there is no such contact or when anything fails, even
     * partway through.
     */
    public ContentValues getContactsDetails(String phone)
    {
        ContentValues values = null;

        try
        {
        	SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_CONTACT, null, "phone = ?" + 
                                      " AND " + ID_PROFILE + " = " + 
                                      BlockerService.getActiveProfile(mContext).id,
                                      new String[] {String.valueOf(phone)}, null, null, null);

            mCursor.moveToFirst();           
            if(mCursor.getCount() > 0)
            {
            	values = new ContentValues();
            	
            	int index = mCursor.getColumnIndex(ID);
            	values.put(ID, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(PHONE);
            	values.put(PHONE, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(NAME);
            	values.put(NAME, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(BFLAG);
            	values.put(BFLAG, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(IMAGE);
            	values.put(IMAGE, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(ID_PROFILE);
            	values.put(ID_PROFILE, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(TYPE);
            	values.put(TYPE, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(AUTO_REPLY_CALL_ENABLED);
            	values.put(AUTO_REPLY_CALL_ENABLED, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(AUTO_REPLY_CALL_TEXT);
            	values.put(AUTO_REPLY_CALL_TEXT, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(AUTO_REPLY_SMS_ENABLED);
            	values.put(AUTO_REPLY_SMS_ENABLED, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(AUTO_REPLY_SMS_TEXT);
            	values.put(AUTO_REPLY_SMS_TEXT, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(MATCH_TYPE);
            	values.put(MATCH_TYPE, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(ENABLE_LOG);
            	values.put(ENABLE_LOG, mCursor.getInt(index));
            }

            mCursor.close();
            db.close();

        }catch(Exception e){};

        return values;
    }
    
    /**
     * where is raw SQL with no bound arguments, and null selects the whole log. No ORDER BY is
     * given, so "last" means the last row in the order SQLite returns them. Returns null when
     * nothing matches or on failure.
     */
    public ContentValues getLastBlockedDetails(String where)
    {
    	ContentValues values = null;

        try
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, where, null, null, null, null);

            // Moving to the last row instead of the first is what makes this the most recent entry
            // rather than the oldest.
            mCursor.moveToLast();			

            if(mCursor.getCount() > 0)
            {
            	values = new ContentValues();
                
            	int index = mCursor.getColumnIndex(PHONE);
            	values.put(PHONE, mCursor.getString(index));

            	index = mCursor.getColumnIndex(NAME);
            	values.put(NAME, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(ITEM);
            	values.put(ITEM, mCursor.getInt(index) );
            	
            	index = mCursor.getColumnIndex(MSG);
            	values.put(MSG, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(TIME);
            	values.put(TIME, mCursor.getLong(index));
            	
            	index = mCursor.getColumnIndex(READ);
            	values.put(READ, mCursor.getInt(index));
            	
            	index = mCursor.getColumnIndex(MATCH_TEXT);
            	values.put(MATCH_TEXT, mCursor.getString(index));
            	
            	index = mCursor.getColumnIndex(LOCK);
            	values.put(LOCK, mCursor.getInt(index));
            }

            mCursor.close();
            db.close();

        }catch(Exception e){};

        return values;   
    }
    
    /**
     * For example item 3 gives the condition "item = 3" and returns the last row of that kind.
     */
    public ContentValues getLastBlockedDetails(int item)
    {
    	return getLastBlockedDetails(ITEM + " = " + item);
    }
    
    /**
     * Builds a one-line summary of the last contact of the given type in the active profile, for
     * example "PHONE: 555 BFLAG:0 AUTO_REPLY_CALL: 1 AUTO_REPLY_SMS: 0 MATCH TYPE: 2 ENABLE LOG:
     * 1" ending in a newline. It returns "none" when there is no such contact or on failure.
     */
    public String getLastAddedContactDetails(int type)
    {
        String text = "none";
        try
        {
        	SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_CONTACT, null, ID_PROFILE + " = " + 
                    BlockerService.getActiveProfile(mContext).id + " AND " + TYPE + " = " + type,
                                      null, null, null, null);

            mCursor.moveToLast();
            if(mCursor.getCount() > 0)
            {
            	int index = mCursor.getColumnIndex(PHONE);
            	text = "PHONE: " + mCursor.getString(index) + " ";
            	
            	index = mCursor.getColumnIndex(BFLAG);
            	text += "BFLAG:" + mCursor.getInt(index) + " ";
            	
            	index = mCursor.getColumnIndex(AUTO_REPLY_CALL_ENABLED);
            	text += "AUTO_REPLY_CALL: " + mCursor.getInt(index) + " ";
            	
            	index = mCursor.getColumnIndex(AUTO_REPLY_SMS_ENABLED);
            	text += "AUTO_REPLY_SMS: " + mCursor.getInt(index) + " ";
            	
            	index = mCursor.getColumnIndex(MATCH_TYPE);
            	text += "MATCH TYPE: " + mCursor.getInt(index) + " ";
            	
            	index = mCursor.getColumnIndex(ENABLE_LOG);
            	text += "ENABLE LOG: " + mCursor.getInt(index) + "\n";
            }

            mCursor.close();
            db.close();

        }catch(Exception e){};

        return text;
    }
    
    /**
     * Like contactExists, but failures return 0 instead of throwing, and the id is read as an int
     * before widening to long.
     */
    public long findContactIDByPhoneKey(String phone, long idprofile)
    {
    	long resp = 0;
        try
        {
        	SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_CONTACT, new String[] {ID, NAME},
            		                  "phone = ? AND "+ 
            		                  ID_PROFILE + " = " + idprofile,
                                      new String[] {String.valueOf(phone)}, null, null, null);

            mCursor.moveToFirst();
            if(mCursor.getCount() > 0)
            {
                resp = mCursor.getInt(mCursor.getColumnIndex(ID));
            }

            mCursor.close();
            db.close();

        }catch(Exception e){};

        return resp;

    }
    
    /**
     * field is used both as the only projected column and as the column read back, so any contact
     * column name works. Returns null when the id has no row.
     */
    private String findStringFieldById(long id, String field)
	{
        String value = null;

        try
        {
            SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_CONTACT, new String[] {field}, ID + " = '" + id + "'",
                                          null, null, null, null);

            mCursor.moveToFirst();
            if(mCursor.getCount() > 0)
            {
                int index = mCursor.getColumnIndex(field);
                value = mCursor.getString(index);
            }
            
            mCursor.close();
            db.close();

        }catch(Exception e){};
        
        return value;
    }
	 
    /**
     * Returns -1 when the id has no row or the query fails. Callers unbox the Integer, and -1 is
     * never null, so unboxing cannot fail.
     */
    private Integer findIntegerFieldById(long id, String field)
	{
        Integer value = -1;

        try
        {
            SQLiteDatabase db = getWritableDatabase();

            Cursor mCursor = db.query(TABLE_NAME_CONTACT, new String[] {field}, ID + " = '" + id + "'",
                                           null, null, null, null);

            mCursor.moveToFirst();
            if(mCursor.getCount() > 0)
            {
                int index = mCursor.getColumnIndex(field);
                value = mCursor.getInt(index);
            }

            mCursor.close();
            db.close();

        }catch(Exception e){};

        return value;
    }

    public String findPhoneNumberById(long id)
	{
		return findStringFieldById(id, PHONE);
    }
	
	public String findContactNameById(long id)
	{
		return findStringFieldById(id,NAME);
    }
	
	/**
	 * A missing contact yields -1, which is neither list type.
	 */
	public int findContactTypeById(long id)
	{
		return findIntegerFieldById(id, TYPE);
    }
	
	/**
	 * Only values above zero count as enabled, so a missing contact (-1) or a stored 0 both give
	 * false.
	 */
	public boolean isLogEnabled(long id)
	{
		return (findIntegerFieldById(id, ENABLE_LOG) > 0); 
	}
	
	/**
	 * An id of 0 inserts a new contact and returns its row id, or -1 if the insert fails. Any
	 * other id updates that row and returns the same id. Exceptions are swallowed, so a failed
	 * open returns the id that was passed in.
	 */
	public long editContact(long id, String phone, 
						 String name, Integer bflag, 
						 String image, long id_profile, 
						 int type, Integer reply_call_enabled,
						 String reply_call_txt, Integer reply_sms_enabled,
						 String reply_sms_txt, int match_type, int enable_log)
	{
        try
        {
        	SQLiteDatabase db = getWritableDatabase();
        	
        	ContentValues values = new ContentValues();
            values.put(PHONE, phone);
            values.put(NAME, name);
            values.put(BFLAG, bflag);
            values.put(IMAGE, image);
            values.put(ID_PROFILE, id_profile);
            values.put(TYPE, type);
            values.put(AUTO_REPLY_CALL_ENABLED, reply_call_enabled);
            values.put(AUTO_REPLY_CALL_TEXT, reply_call_txt);
            values.put(AUTO_REPLY_SMS_ENABLED, reply_sms_enabled);
            values.put(AUTO_REPLY_SMS_TEXT, reply_sms_txt);
            values.put(MATCH_TYPE, match_type);
            values.put(ENABLE_LOG, enable_log);
            
            // Built before the branch but used only by the update; the insert path ignores it.
            String where = ID + " = '" + id + "'";

            if(id != 0)
            {
            	db.update(TABLE_NAME_CONTACT, values, where, null);
            }
            else
            {
               id = db.insert(TABLE_NAME_CONTACT, null, values);
            }
            
            //Also update the name of the blocked items with this phone
            values = new ContentValues();
            values.put(NAME, name);
            where = PHONE + " = ?";
            db.update(TABLE_NAME_BLOCKED, values, where, new String[] {String.valueOf(phone)});
            
            db.close();
            
        }catch(Exception e){};

        return id;
	}
	
	/**
	 * Reads the type, then writes the opposite one, using two separate database opens. Example: 0
	 * becomes 1, 1 becomes 0, and a missing contact (-1) maps to TYPE_BLACKLIST but its update
	 * matches no row. Returns false only if an exception escapes.
	 */
	public boolean toggleContactType(long id)
	{
		boolean res = true;
		try
		{
			int newType = (findContactTypeById(id) == TYPE_BLACKLIST) ? TYPE_WHITELIST : 
				                                                        TYPE_BLACKLIST;
		    SQLiteDatabase db = getWritableDatabase();
		    
		    ContentValues values = new ContentValues();
	        values.put(TYPE, newType);
		    
		    db.update(TABLE_NAME_CONTACT, values, ID + " = '" + id + "'", null);
		    db.close();
			
		}catch(Exception e){res = false;}
		
		return res;
	}
	
	/**
	 * Marks every unread row as read in a single update, whatever its event kind or lock state.
	 */
	public boolean resetUnreadBlockedItemsFlag()
	{        
        boolean res = true;

        try
        {
        	SQLiteDatabase db = getWritableDatabase();
        	
        	ContentValues values = new ContentValues();
            values.put(READ, ITEM_READ);

            // The unread code is bound as the string "0", which the INTEGER column's affinity
            // compares as the number 0.
            db.update(TABLE_NAME_BLOCKED, values, READ + "=?",
                       new String[]{Integer.valueOf(ITEM_NOT_READ).toString()});
            
            db.close();
            
        }
        catch(Exception e){res = false;}

        return res;
    }
		
	/**
	 * An id of 0 inserts a new profile row; any other id overwrites that row. Whatever profile.id
	 * holds is ignored, and only the id argument decides.
	 */
	public void saveProfile(long id, Profile profile)
	{	
		SQLiteDatabase db = getWritableDatabase();
        
		ContentValues values = new ContentValues();
        values.put(NAME, profile.name);
        values.put(ACTIVE, profile.active);
        values.put(CALL_BLOCK_METHOD, profile.callBlockMethod); 
        values.put(PHONEBOOK_ONLY_CALL, profile.phonebookOnlyCall);
        values.put(BLOCK_HIDDEN_NUMBER, profile.blockHidden);
        values.put(BLOCK_ALL_CALLS, profile.blockAllCalls);
        values.put(SHOW_NOTIFICATION_CALL, profile.showNotificationCall);
        values.put(PLAY_SOUND_CALL_BLOCKED, profile.playSoundCallBlocked);
        values.put(VIBRATE_CALL_BLOCKED, profile.vibrateCallBlocked);
        values.put(CALL_ICON_INDEX, profile.callIconIndex);
        values.put(CALL_NOTIFICATION_TITLE, profile.callNotificationTitle);
        values.put(CALL_NOTIFICATION_TEXT, profile.callNotificationText);
        values.put(PHONEBOOK_ONLY_MSG, profile.phonebookOnlyMsg);
        values.put(BLOCK_ALL_MSG, profile.blockAllMsgs);
        values.put(SHOW_NOTIFICATION_MSG, profile.showNotificationMsg);
        values.put(PLAY_SOUND_MSG_BLOCKED, profile.playSoundMsgBlocked);
        values.put(VIBRATE_MSG_BLOCKED, profile.vibrateMsgBlocked);
        values.put(MSG_ICON_INDEX, profile.msgIconIndex);
        values.put(MSG_NOTIFICATION_TITLE, profile.msgNotificationTitle);
        values.put(MSG_NOTIFICATION_TEXT, profile.msgNotificationText);
        
        // createDefProfile relies on the insert path, then finds the new row's id through its
        // active flag, because insert's return value is dropped here.
        if(id == 0)
        	db.insert(TABLE_NAME_PROFILE, null, values);
        else
        	db.update(TABLE_NAME_PROFILE, values,ID + " = '" + id + "'", null);	        
        
        db.close();     
	}
	
	/**
	 * Deletes the profile and all its contacts; the blocked log is left alone. If this was the
	 * active profile, the next getActiveProfileID call finds no active row and creates a default
	 * one.
	 */
	public void deteteProfile(long id)
	{	
		SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_PROFILE, ID + " = '" + id + "'", null);
        db.delete(TABLE_NAME_CONTACT, ID_PROFILE + " = '" + id + "'", null);
        db.close();
	}
	
	/**
	 * Returns null when no profile has this id. This method has no catch, so a failed open throws.
	 */
	public Profile getProfile(long id)
    {
		Profile profile = null;
		
		SQLiteDatabase db = getWritableDatabase();
        Cursor mCursor = db.query(TABLE_NAME_PROFILE, null, ID + " = '" + id + "'",                                                                 
                                  null, null, null, null);

        mCursor.moveToFirst();
        
        if(mCursor.getCount() > 0)
        {
            profile = new Profile(mContext);
            
            profile.id = id;
            profile.name = mCursor.getString(mCursor.getColumnIndex(NAME));
        	profile.active = mCursor.getInt(mCursor.getColumnIndex(ACTIVE));
        	profile.callBlockMethod = mCursor.getString(mCursor.getColumnIndex(CALL_BLOCK_METHOD));
        	profile.phonebookOnlyCall = mCursor.getInt(mCursor.getColumnIndex(PHONEBOOK_ONLY_CALL));
        	profile.blockHidden = mCursor.getInt(mCursor.getColumnIndex(BLOCK_HIDDEN_NUMBER));
        	profile.blockAllCalls = mCursor.getInt(mCursor.getColumnIndex(BLOCK_ALL_CALLS));
        	profile.showNotificationCall = mCursor.getInt(mCursor.getColumnIndex(SHOW_NOTIFICATION_CALL));
        	profile.playSoundCallBlocked = mCursor.getInt(mCursor.getColumnIndex(PLAY_SOUND_CALL_BLOCKED));
        	profile.vibrateCallBlocked = mCursor.getInt(mCursor.getColumnIndex(VIBRATE_CALL_BLOCKED));
        	profile.callIconIndex = mCursor.getInt(mCursor.getColumnIndex(CALL_ICON_INDEX)); 
        	profile.callNotificationTitle = mCursor.getString(mCursor.getColumnIndex(CALL_NOTIFICATION_TITLE));
        	profile.callNotificationText = mCursor.getString(mCursor.getColumnIndex(CALL_NOTIFICATION_TEXT));
        	profile.phonebookOnlyMsg = mCursor.getInt(mCursor.getColumnIndex(PHONEBOOK_ONLY_MSG));
        	profile.blockAllMsgs = mCursor.getInt(mCursor.getColumnIndex(BLOCK_ALL_MSG));
        	profile.showNotificationMsg = mCursor.getInt(mCursor.getColumnIndex(SHOW_NOTIFICATION_MSG));
        	profile.playSoundMsgBlocked = mCursor.getInt(mCursor.getColumnIndex(PLAY_SOUND_MSG_BLOCKED));
        	profile.vibrateMsgBlocked = mCursor.getInt(mCursor.getColumnIndex(VIBRATE_MSG_BLOCKED));
        	profile.msgIconIndex = mCursor.getInt(mCursor.getColumnIndex(MSG_ICON_INDEX)); 
        	profile.msgNotificationTitle = mCursor.getString(mCursor.getColumnIndex(MSG_NOTIFICATION_TITLE));
        	profile.msgNotificationText = mCursor.getString(mCursor.getColumnIndex(MSG_NOTIFICATION_TEXT));
        }
        
        mCursor.close();
        db.close();
        
        return profile;
    }
	
	/**
	 * Returns the _id of the first row flagged active = 1, or 0 when none is. With several active
	 * profiles, the first one SQLite returns wins.
	 */
	private long getActiveProfileIDFromDB()
	{
		long id = 0;
		
		SQLiteDatabase db = getWritableDatabase();
        Cursor activeCursor = db.query(TABLE_NAME_PROFILE, null,ACTIVE + " = '" + 1 + "'",                                                                 
                                       null, null, null, null);
        
        if(activeCursor.getCount() > 0)
        {
        	activeCursor.moveToFirst();
        	id = activeCursor.getInt(activeCursor.getColumnIndex(ID));
        }
        
        activeCursor.close();
        db.close();	
        
        return id;
	}
	
	/**
	 * Called only when no profile is active, which is what lets getActiveProfileIDFromDB right
	 * after saveProfile find exactly the new row. It then points every contact in the table, in
	 * any profile, at the new profile. Contacts left with id_profile 0 by the profile upgrade are
	 * moved the same way.
	 */
	private long createDefProfile()
    {
		//Create the default profile
		Profile profile = new Profile(mContext);
		profile.name = mContext.getString(R.string._default); 
		profile.active = 1;
		saveProfile(0,profile);
		profile.id = getActiveProfileIDFromDB();
		
		//Add any existing contacts to this default profile
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put(ID_PROFILE, profile.id);
        // A null where clause updates every contact row.
        db.update(TABLE_NAME_CONTACT, values, null, null);
        
		db.close();	
		
		return profile.id;
    }
	
	/**
	 * Never returns 0 on success: when no profile is flagged active, a default one is created and
	 * made active, and its id is returned.
	 */
	public long getActiveProfileID()
	{
		long id = getActiveProfileIDFromDB();
		if(id == 0)
			id = createDefProfile();
		
		return id;
	}
	
	/**
	 * The boolean is stored as 1 or 0, matching the active = '1' lookup. Other profiles' flags are
	 * left as they are, so clearing the old active profile is up to the caller.
	 */
	public void setProfileActiveState(long id, boolean active)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues(); 
        values.put(ACTIVE, active); 
        db.update(TABLE_NAME_PROFILE, values, ID + " = '" + id + "'", null);
        
        db.close();
	}
	
	/**
	 * Counts the contacts of one profile by fetching every matching row and reading the cursor's
	 * count.
	 */
	public int getProfileContactsNo(long pid)
	{
		int size = 0;
		
		SQLiteDatabase db = getWritableDatabase();
        Cursor mCursor = db.query(TABLE_NAME_CONTACT, null, ID_PROFILE + " = " + pid,                                                                 
                                     null, null, null, null);
        
        size = mCursor.getCount();
        
        mCursor.close();
        
        db.close();
		
		return size;
	}

	/**
	 * Counts every profile row, active or not.
	 */
	public int getProfilesNo()
	{
		int size = 0;
		
		SQLiteDatabase db = getWritableDatabase();
        Cursor mCursor = db.query(TABLE_NAME_PROFILE, null, null,                                                                 
                                     null, null, null, null);
        
        size = mCursor.getCount();
        
        mCursor.close();
        
        db.close();
		
		return size;
	}
	
    /**
     * The steps stack up: from version 2 all three run in order, from 4 only the lock step. Any
     * exception is caught, so the remaining statements are skipped while the open still goes
     * ahead.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try
		{
			if(oldVersion < DB_VERSION_WITH_PROFILES)
			{	
				// Existing contacts get id_profile 0, which matches no profile until
				// createDefProfile reassigns them. This step also clears the stored password.
				create_TABLE_NAME_PROFILE(db);
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       ID_PROFILE + " INTEGER DEFAULT 0" + ";");
				
				//Clear Password
				clearPassword();
			}
			
			// Existing contacts become blacklist entries with exact matching, no auto-replies and
			// logging on, because of these defaults.
			if (oldVersion < DB_VERSION_WITH_WHITELIST)
			{
				//1. Upgrade contact table
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       TYPE + " INTEGER DEFAULT 0;");
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       AUTO_REPLY_SMS_ENABLED + " INTEGER DEFAULT 0;");
				// Each single quote in the localized text is doubled so it fits inside an SQL
				// string literal; for example don't becomes 'don''t'.
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       AUTO_REPLY_SMS_TEXT + " TEXT DEFAULT " + 
					       "'" + mContext.getString(R.string.AutoReplyMsg).replace("'", "''")+ "'" + ";");
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       AUTO_REPLY_CALL_ENABLED + " INTEGER DEFAULT 0;");
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       AUTO_REPLY_CALL_TEXT + " TEXT DEFAULT " + 
					       " '" + mContext.getString(R.string.AutoReplyMsg).replace("'", "''")+ "'" + ";");
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       MATCH_TYPE + " INTEGER DEFAULT 0;");
				db.execSQL("ALTER TABLE " + TABLE_NAME_CONTACT + " ADD COLUMN " + 
					       ENABLE_LOG + " INTEGER DEFAULT 1;");
				
				//2. Reinitialize the blocked calls table
			    db.execSQL("DROP TABLE " + TABLE_NAME_BLOCKED + ";");
			    // The old log is thrown away rather than migrated; the recreated table already has
			    // every current column, including _lock.
			    create_TABLE_NAME_BLOCKED(db);
			}
			
			// For databases coming from version 4, this adds _lock to the existing log, and old
			// rows read as unlocked.
			if(oldVersion < DB_VERSION_WITH_LOCK)
			{
				//1. Add the _lock column to Blocked Calls table
				db.execSQL("ALTER TABLE " + TABLE_NAME_BLOCKED + " ADD COLUMN " + 
					       LOCK + " INTEGER DEFAULT 0;");
			}
			
		}catch(Exception e){}
	}
	
	// clears the password 
    private void clearPassword()
    {
    	// Empties the password preference and turns password protection off; commit writes the
    	// change synchronously before the upgrade goes on.
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
	    SharedPreferences.Editor prefEditor	= sharedPref.edit();
	    prefEditor.putString("passwordPref", "");
	    prefEditor.putBoolean("passwordProtectionPref", false);
	    prefEditor.commit();
    }
    
    /*********The Following are the Retry Routines for opening the Database************/
    
    //sleeps the current thread for the given milliseconds
    private void threadSleep(int msecs)
	{
		// An interrupt only cuts the wait short; it is swallowed and the retry still happens.
		try{ Thread.sleep(msecs);} catch(Exception e){}
	}
    
    //single attempt to open the database, waits the given delay on failure
    private synchronized SQLiteDatabase _getWritableDatabase(int delayms)
  	{
       // On failure it sleeps before returning null, so the delay sits between this attempt and
       // the caller's next one.
       SQLiteDatabase db;
	   try
	   {
		  // The first successful call is where the framework runs onCreate or onUpgrade.
		  db = super.getWritableDatabase();
	   }
	   catch(Exception e)
	   {
		  threadSleep(delayms);
		  db = null;
	   }
	   return db;
    }
      
  	//retries to get the database up to four times
    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
  	{
	   // Four attempts in total: after each failure the thread sleeps 100, 150, 350 and then 1000
	   // ms. That means up to 1600 ms of waiting before null is returned. Callers with a catch
	   // then fall back to their default result; the others throw.
	   SQLiteDatabase db = _getWritableDatabase(100);
	   if(db == null)
	   {
	      db = _getWritableDatabase(150);
	      if(db == null)
	      {
	    	  db = _getWritableDatabase(350);
	      }
	      if(db == null)
	      {
	    	  db = _getWritableDatabase(1000);
	      }
	   }
	   return db;    	
  	} 
    
	/**
	 * True when any locked log row has this phone, whatever its event kind.
	 */
	public boolean hasLocked(String phone)
	{
		boolean locked = false;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, 
                                      PHONE + " = ?"+
                                      " AND " + LOCK + " = " + ON, 
                                      new String[] {String.valueOf(phone)}, null, null, null);
            
            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                locked = true;
            }
            mCursor.close();
            db.close();
        }catch(Exception e){};

        return locked;
	}
	
	/**
	 * Same as the phone-only check, limited to one event kind.
	 */
	public boolean hasLocked(String phone, int item)
	{
		boolean locked = false;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, 
                                      PHONE + " = ?"+
                                      " AND " + ITEM + " = '" + item + "'" +
                                      " AND " + LOCK + " = " + ON, 
                                      new String[] {String.valueOf(phone)}, null, null, null);
            
            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                locked = true;
            }
            mCursor.close();
            db.close();
        }catch(Exception e){};

        return locked;
	}
	
	/**
	 * True when any locked row of this event kind exists, whatever its phone.
	 */
	public boolean hasLocked(int item)
	{
		boolean locked = false;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, 
                                      ITEM + " = '" + item + "'"+
                                      " AND " + LOCK + " = " + ON, 
                                      null, null, null, null);
            
            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                locked = true;
            }
            mCursor.close();
            db.close();
        }catch(Exception e){};

        return locked;
	}
	
	/**
	 * True when the log holds at least one locked row; the lock-respecting deletes leave exactly
	 * these rows behind.
	 */
	public boolean hasLocked()
	{
		boolean locked = false;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            Cursor mCursor = db.query(TABLE_NAME_BLOCKED, null, 
                                      LOCK + " = " + ON, 
                                      null, null, null, null);
            
            mCursor.moveToFirst();

            if(mCursor.getCount() > 0)
            {
                locked = true;
            }
            mCursor.close();
            db.close();
        }catch(Exception e){};

        return locked;
	}	
}
