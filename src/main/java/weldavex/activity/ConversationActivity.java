/*
 * Shows the blocked calls and messages stored for one phone number as a list, and lets the user
 * filter them by type, search the message text, call or message that number, and delete the
 * entries. The name and number come from the intent extras or, when opened with
 * OPEN_UNREAD_CONVERSATION, from the database's last blocked record. Changes of filter or search
 * text, deletes, sends, calls, restarts and local REFRESH_BLOCKED_ACTIVITY broadcasts all go
 * through filterBlockedItemList, which rebuilds the SQL selection, replaces the shared cursor and
 * sets a new adapter. The receiver is registered in onResume and removed in onPause, and onPause
 * also zeroes the unread counters.
 */
package weldavex.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.adapter.ConversationCursorAdapter;
import weldavex.common.CallContact;
import weldavex.common.DataBase;
import weldavex.common.SMSContact;
import weldavex.dialog.CustomAlert;
import weldavex.dialog.ManageConversationItemDialog;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class ConversationActivity extends MenuActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, TextWatcher
{
    /**
     * Intent extra key; when it is true, onCreate ignores CONTACT_NAME and PHONE_NUMBER and loads
     * the conversation of the last blocked record instead.
     */
    public final static String OPEN_UNREAD_CONVERSATION = "OPEN_UNREAD_CONVERSATION";
    public final static String CONTACT_NAME = "CONTACT_NAME";
    public final static String PHONE_NUMBER = "PHONE_NUMBER";
    /**
     * Action of the local broadcast that makes a resumed activity requery its list and start the
     * blocker service again.
     */
    public final static String REFRESH_BLOCKED_ACTIVITY = "REFRESH_BLOCKED_ACTIVITY";

    /**
     * Cursor held by the current list adapter; filterBlockedItemList closes it before opening a
     * replacement, and onDestroy closes the last one.
     */
    private Cursor mConversationItemCursor;
    private ListView mListView;
    private ImageView imageViewShowCall;
    private ImageView imageViewShowSMS;
    private DataBase mDataBase;

    /**
     * These values are also the indexes of the filter dialog's items (0 all, 1 calls, 2 SMS), so
     * their order must match that list.
     */
    private final int FILTER_SHOW_ALL = 0;
    private final int FILTER_SHOW_CALL = 1;
    private final int FILTER_SHOW_SMS = 2;
    private int mFilterSelection = FILTER_SHOW_ALL;

    /**
     * An empty string means no msg LIKE clause; it must never be null, because
     * filterBlockedItemList calls equals on it.
     */
    private String mSearchText;
    private BroadcastReceiver mReceiver;

    /**
     * The name and number are set once in onCreate and reused for the query argument, sending,
     * calling, the locked check and deleting.
     */
    private String mContactName;
    private String mPhoneNumber;

    public ConversationActivity()
    {
        mConversationItemCursor = null;
        mListView = null;
        mDataBase = null;
        mSearchText = "";
        mReceiver = null;
        mContactName = null;
        mPhoneNumber = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Setup the content view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_conversation_activity_layout);

        // Keep the on screen keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mListView = (ListView) findViewById(R.id.list);
        mListView.setEmptyView(findViewById(R.id.textViewEmptyList));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The database must be opened before the notification branch below reads the last blocked
        // record from it.
        mDataBase = new DataBase(this);

        // Find the conversation title name and phone number
        if (true == getIntent().getBooleanExtra(OPEN_UNREAD_CONVERSATION, false))
        {
            // the user clicked on the notification icon
            // Get the details of the last blocked item
            ContentValues values = mDataBase.getLastBlockedDetails(null);
            // If there is no blocked record, the name and number stay null.
            if (null != values)
            {
                mContactName = values.getAsString("name");
                mPhoneNumber = values.getAsString("phone");

                // A record with no phone is treated as an empty number, which
                // filterBlockedItemList pairs with the name Private.
                if (null == mPhoneNumber)
                {
                    mPhoneNumber = "";
                }
            }
        }
        else // The user clicked on the blocked item list to open conversation
        {
            // Get the blocked item displayed to open the conversation
            mContactName = getIntent().getStringExtra(CONTACT_NAME);
            mPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        }

        TextView titleText = (TextView) findViewById(R.id.textViewTitleName);
        titleText.setText(mContactName);
        TextView subTitleText = (TextView) findViewById(R.id.textViewSubTitle);
        subTitleText.setText(mPhoneNumber);

        // All these views go to onClick below, which handles its own cases and then passes every
        // click to the superclass.
        findViewById(R.id.imageViewHome).setOnClickListener(this);
        // Add the listener to the clear search button
        findViewById(R.id.textViewX).setOnClickListener(this);
        // Add the listener to the call and send button
        findViewById(R.id.textViewCall).setOnClickListener(this);
        findViewById(R.id.textViewSend).setOnClickListener(this);
        // Add the listener to the filter header
        findViewById(R.id.filterHeader).setOnClickListener(this);
        // Add the listener to the clear button
        findViewById(R.id.textViewClear).setOnClickListener(this);
        // Add the listener to the popup filter dialog
        findViewById(R.id.textViewShow).setOnClickListener(this);

        imageViewShowCall = (ImageView) findViewById(R.id.imageViewShowCall);
        imageViewShowSMS = (ImageView) findViewById(R.id.imageViewShowSMS);

        // Add the listener to the call and sms filter indicators
        imageViewShowCall.setOnClickListener(this);
        imageViewShowSMS.setOnClickListener(this);

        // Setup the search text listener
        EditText editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        editTextSearch.addTextChangedListener(this);

        // First load, with the filter at FILTER_SHOW_ALL and an empty search text.
        filterBlockedItemList();
    }

    @Override
    public void onBackPressed()
    {
        // Create the intent for blocked activity
        Intent intent = new Intent(this, BlockedActivity.class);
        // Back opens the blocked list through the inherited startMenuActivity and does not call
        // the default back handling.
        startMenuActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        // Close the list cursor and the database
        if ((null != mConversationItemCursor) && (false == mConversationItemCursor.isClosed()))
        {
            mConversationItemCursor.close();
        }
        mConversationItemCursor = null;
        // The database is closed only here, after the cursor, because filterBlockedItemList leaves
        // it open for the adapter.
        mDataBase.close();
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        // Refresh the blocked items list
        super.onRestart();
        // Requeries so that items blocked while the activity was stopped show up.
        filterBlockedItemList();
    }

    @Override
    protected void onResume()
    {
        // Register a local broadcast receiver to refresh the blocked item list
        super.onResume();
        // The receiver is removed again in onPause, so broadcasts refresh the list only while the
        // activity is in the foreground.
        registerLocalBroadcastReceiver();
        // Clear any app notifications
        cancelAppNofication();
    }

    @Override
    protected void onPause()
    {
        // Unregister the local broadcast receiver
        unregisterLocalBroadcastReceiver();

        // Reset the unread item count variables
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editPrefs = prefs.edit();
        // Opening the conversation zeroes both unread counters. commit writes synchronously, so
        // they are stored before the database flags are reset and the service is started.
        editPrefs.putInt("unreadMessagesPrefs", 0);
        editPrefs.putInt("unreadCallsPrefs", 0);
        editPrefs.commit();

        mDataBase.resetUnreadBlockedItemsFlag();

        // Clear any app notifications
        cancelAppNofication();

        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Each edit starts a new query; typing "hi" queries once for "h" and again for "hi".
        mSearchText = s.toString();
        filterBlockedItemList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A tap on the filter header is passed to onClick, which has no case for it and so hands
        // it to the superclass.
        if (R.id.filterHeader == view.getId())
        {
            onClick(view);
        }
        else if (R.id.blockItemListHeader != view.getId())
        {
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        boolean bConsumed = true;

        // The two header views return false, so their long press is not consumed. Any other row
        // opens the manage dialog for the row id the list passes in.
        switch (view.getId())
        {
            case R.id.blockItemListHeader:
            {
                // No popup dialog
                bConsumed = false;
                break;
            }

            case R.id.filterHeader:
            {
                // No popup dialog
                bConsumed = false;
                break;
            }

            default:
            {
                ManageConversationItemDialog dialog = new ManageConversationItemDialog(this,
                                id,
                                mContactName,
                                mPhoneNumber);
                dialog.show();
                // The dialog is tracked in the inherited mDialogList.
                mDialogList.add(dialog);
                break;
            }
        }

        return bConsumed;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.textViewCall:
            {
                // Make a phone call
                actionCallContact();
                break;
            }

            case R.id.textViewSend:
            {
                // Send the message
                actionSendMessage();
                break;
            }

            case R.id.textViewClear:
            {
                // Clear the conversation history
                showDeleteConversationDialog();
                break;
            }

            // The Show label and both filter icons open the same filter chooser.
            case R.id.textViewShow:
            case R.id.imageViewShowCall:
            case R.id.imageViewShowSMS:
            {
                // Show the popup filter dialog list
                showFilterSelectionDialog();
                break;
            }

            case R.id.textViewX:
            {
                // Clear the search text
                mSearchText = "";
                EditText editTextSearch = (EditText) findViewById(R.id.editTextSearch);
                editTextSearch.setText("");
                filterBlockedItemList();
                break;
            }

            default:
            {
                break;
            }
        }
        // Every click, handled above or not, is then passed on to MenuActivity.
        super.onClick(view);
    }

    private void showFilterSelectionDialog()
    {
        // List of items to filter
        CharSequence[] items = {"Show All",
                        "Show Calls",
                        "Show SMS & MMS"};

        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                // The tapped index is stored as the filter as it is, so index 1 (Show Calls)
                // becomes FILTER_SHOW_CALL. Picking the filter already in use skips the requery.
                if (mFilterSelection != item)
                {
                    mFilterSelection = item;
                    filterBlockedItemList();
                }
            }
        };

        CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Show blocked items");
        alert.setItems(items, dialogOnClickListener);
        alert.show();

        mDialogList.add(alert);
    }

    private void showDeleteConversationDialog()
    {
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Whether locked items are deleted too comes from the dialog's checkbox.
                deleteBlockedItemList(mPhoneNumber, ((CustomAlert) dialog).isChecked());
            }
        };

        CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Delete");
        alert.setMessage("Delete all blocked items ?");
        alert.setPositiveButton("Delete", dialogOnClickListener);
        alert.setNegativeButton("Cancel", null);
        alert.setIcon(R.drawable.ic_delete_item);

        // If the items covered by the current filter include locked ones, the dialog is shown with
        // the locked-items text; otherwise the show overload that takes 1 is used.
        if (true == hasLocked(mPhoneNumber, mFilterSelection))
        {
            alert.show(getResources().getString(R.string.delete_locked_items));
        }
        else
        {
            alert.show(1);
        }

        mDialogList.add(alert);
    }

    /**
     * Deletes this number's entries within the current filter: types 3 and 4 for calls, 1 and 2
     * for SMS, or every type. locked tells the database whether locked entries are deleted as
     * well, and the list is requeried afterwards.
     */
    private void deleteBlockedItemList(String phone, boolean locked)
    {
        if (FILTER_SHOW_CALL == mFilterSelection)
        {
            mDataBase.deleteBlockedItemsWithNumber(3, phone, locked);
            mDataBase.deleteBlockedItemsWithNumber(4, phone, locked);
        }
        else if (FILTER_SHOW_SMS == mFilterSelection)
        {
            mDataBase.deleteBlockedItemsWithNumber(1, phone, locked);
            mDataBase.deleteBlockedItemsWithNumber(2, phone, locked);
        }
        else
        {
            mDataBase.deleteBlockedItemsWithNumber(phone, locked);
        }

        filterBlockedItemList();
    }

    /**
     * Builds the query from the filter, the search text and the name and number pair. It sets both
     * filter icons to show which types are on, then swaps in a new cursor and adapter.
     */
    private void filterBlockedItemList()
    {
        // Call items are 3 and 4, SMS items are 1 and 2
        String selectionCall = "phone = ? AND (item = 3 OR item = 4)";

        String selectionSMS = "phone = ? AND (item = 1 OR item = 2)";

        // initiate the selection and orderBy vars
        String selection = "";
        // By default only the phone is bound; the search branch replaces this array to add the
        // LIKE pattern.
        String[] selectionArgs = new String[] {String.valueOf(mPhoneNumber)};
        String orderBy = "_id ASC";

        SQLiteDatabase sql = mDataBase.getWritableDatabase();

        if (FILTER_SHOW_CALL == mFilterSelection)
        {
            selection = selectionCall;
            imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
            imageViewShowSMS.setImageResource(R.drawable.ic_filter_sms_off);
        }
        else if (FILTER_SHOW_SMS == mFilterSelection)
        {
            selection = selectionSMS;
            imageViewShowCall.setImageResource(R.drawable.ic_filter_call_off);
            imageViewShowSMS.setImageResource(R.drawable.ic_filter_sms);
        }
        else
        {
            selection = "phone = ?";
            imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
            imageViewShowSMS.setImageResource(R.drawable.ic_filter_sms);
        }

        // Perform a search on the message if text is present
        if (false == mSearchText.equals(""))
        {
            selection += " AND ";
            selection += " msg LIKE ?";
            selectionArgs = new String[] {String.valueOf(mPhoneNumber), "%" + mSearchText + "%"};
        }

        // Close the already opened cursor by the adapter
        if ((null != mConversationItemCursor) && (false == mConversationItemCursor.isClosed()))
        {
            mConversationItemCursor.close();
            mConversationItemCursor = null;
        }

        // Entries with an empty number and the name Private are matched by name and by call type 3
        // only, which replaces the phone selection and drops the search clause. With "" and
        // Private under Show All, the query is "name = 'Private' AND item = 3" with null
        // arguments. The SMS filter keeps the phone query.
        if ((true == "".equals(mPhoneNumber))
                        && (true == "Private".equals(mContactName))
                        && (FILTER_SHOW_SMS != mFilterSelection))
        {
            selection = "name = 'Private' AND item = 3";
            selectionArgs = null;
        }

        // Queries the blocked table, all columns, oldest _id first.
        mConversationItemCursor = sql.query("blocked", null, selection, selectionArgs, null, null, orderBy);

        // populate the list view
        ConversationCursorAdapter adapterBlocked = new ConversationCursorAdapter(this,
                        mConversationItemCursor);
        mListView.setAdapter(adapterBlocked);

        // The cursor is still read by the adapter, so the database is not closed here.
    }

    /**
     * Called by the broadcast receiver; the current filter and search text are kept.
     */
    public void refreshConversationList()
    {
        // Refresh the list using the current filter
        filterBlockedItemList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.blockedmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            // The filter is reset first, so hasLocked and the delete cover every type.
            case R.id.menuBlockedClearAll: // Clear Conversation
            {
                mFilterSelection = FILTER_SHOW_ALL;
                showDeleteConversationDialog();
                break;
            }

            case R.id.menuBlockedShowAll:
            {
                mFilterSelection = FILTER_SHOW_ALL;
                filterBlockedItemList();
                break;
            }

            case R.id.menuBlockedShowCalls:
            {
                mFilterSelection = FILTER_SHOW_CALL;
                filterBlockedItemList();
                break;
            }

            case R.id.menuBlockedShowMessages:
            {
                mFilterSelection = FILTER_SHOW_SMS;
                filterBlockedItemList();
                break;
            }

            default:
            {
                // Items not handled here go to MenuActivity.
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    private void registerLocalBroadcastReceiver()
    {
        // A new receiver is created on each resume; unregistering clears the reference, so a
        // second unregister does nothing.
        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Refresh the conversation list
                refreshConversationList();
                // Clear any app notifications
                cancelAppNofication();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                        new IntentFilter(REFRESH_BLOCKED_ACTIVITY));
    }

    private void unregisterLocalBroadcastReceiver()
    {
        // Unregister any broadcast receivers we might have left agoing
        if (mReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public boolean isBlockerServiceEnabled()
    {
        // The preference counts as enabled when it has never been set.
        boolean enablePhoneBlockerPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                        .getBoolean("enablePhoneBlockerPref", true);

        return enablePhoneBlockerPref;
    }

    private void cancelAppNofication()
    {
        // This runs only while the blocker preference is on; startService gives the service a new
        // start command whether or not it is already running.
        if (isBlockerServiceEnabled())
        {
            final Intent intentService = new Intent(this, BlockerService.class);
            // start service if not alive or notify service if already alive
            startService(intentService);
        }
    }

    private void actionSendMessage()
    {
        // Sends the typed text, then clears the box and requeries the list.
        EditText editTextSend = (EditText) findViewById(R.id.editTextSend);
        String msgText = editTextSend.getText().toString();

        SMSContact contact = new SMSContact(this, mContactName, mPhoneNumber, msgText);
        contact.send();

        editTextSend.setText("");

        filterBlockedItemList();
    }

    private void actionCallContact()
    {
        // Places the call, then requeries the list.
        CallContact contact = new CallContact(this, mContactName, mPhoneNumber);
        contact.call();
        filterBlockedItemList();
    }

    /**
     * Uses the same type groups as deleteBlockedItemList, so the locked check matches what would
     * be deleted. For calls it asks about type 3 and then type 4, stopping at the first true.
     */
    private boolean hasLocked(String phone, int filter)
    {
        boolean bReturn = false;

        if (FILTER_SHOW_CALL == filter)
        {
            bReturn = (mDataBase.hasLocked(phone, 3)
                            || mDataBase.hasLocked(phone,
                            4));
        }
        else if (FILTER_SHOW_SMS == filter)
        {
            bReturn = (mDataBase.hasLocked(phone, 1)
                            || mDataBase.hasLocked(phone,
                            2));
        }
        else
        {
            bReturn = mDataBase.hasLocked(phone);
        }

        return bReturn;
    }
}
