/*
 * Shows one contact's blocked calls and messages from the "blocked" table as a filterable and
 * searchable list. filterBlockedItemList is the single place that rebuilds the cursor and adapter.
 * It reads the shared fields mPhoneNumber, mContactName, mFilterSelection and mSearchText, which
 * the menu, search box, dialogs and the broadcast receiver change before calling it. Delete and
 * lock checks follow the same filter, so they act on the same item codes the list shows. The
 * refresh receiver is only registered between onResume and onPause, and onPause also clears the
 * unread counters.
 */
package weldavex.activities;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import weldavex.adapters.ConversationCursorAdapter;
import weldavex.common.CallContact;
import weldavex.common.DataBase;
import weldavex.dialogs.CustomAlert;
import weldavex.dialogs.ManageConversationItemDialog;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

import java.util.ArrayList;

public class ConversationActivity extends MenuActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextWatcher
{
  public static final String REFRESH_BLOCKED_ACTIVITY = "REFRESH_BLOCKED_ACTIVITY";
  public static final String CONTACT_NAME = "CONTACT_NAME";
  public static final String OPEN_UNREAD_CONVERSATION = "OPEN_UNREAD_CONVERSATION";
  public static final String PHONE_NUMBER = "PHONE_NUMBER";

  private Cursor mConversationItemCursor = null;
  private ListView mListView = null;
  private DataBase mDataBase = null;

  private ImageView imageViewShowCall;
  private final int FILTER_SHOW_ALL = 0;
  private final int FILTER_SHOW_CALL = 1;
  private final int FILTER_SHOW_SMS = 2;
  private int mFilterSelection = FILTER_SHOW_ALL;
  private String mSearchText = "";

  private BroadcastReceiver mReceiver = null;
  private String mContactName = null;
  private String mPhoneNumber = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_conversation_activity_layout);

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    mListView = (ListView)findViewById(R.id.list);
    mListView.setEmptyView(findViewById(R.id.textViewEmptyList));
    mListView.setVerticalScrollBarEnabled(false);
    mListView.setOnItemClickListener(this);
    mListView.setOnItemLongClickListener(this);

    mDataBase = new DataBase(this);

    // Open the conversation of the last blocked item
    if (getIntent().getBooleanExtra(OPEN_UNREAD_CONVERSATION, false))
    {
      // Passing null asks the database for the most recent blocked entry; if none exists, both
      // name and number stay null.
      ContentValues vals = mDataBase.getLastBlockedDetails(null);
      if (null != vals)
      {
        mContactName = vals.getAsString("name");
        mPhoneNumber = vals.getAsString("phone");

        // A missing number becomes "" so the "Private" check in filterBlockedItemList can match a
        // blocked private caller.
        if (null == mPhoneNumber)
          mPhoneNumber = "";
      }
    }
    else
    {
      // Without the unread flag, the caller must supply both extras; a missing extra leaves the
      // field null.
      mContactName = getIntent().getStringExtra(CONTACT_NAME);
      mPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
    }

    TextView name = (TextView)findViewById(R.id.textViewTitleName);
    name.setText(mContactName);

    TextView phone = (TextView)findViewById(R.id.textViewSubTitle);
    phone.setText(mPhoneNumber);

    // All of these route to onClick, which handles its own ids and then forwards to
    // MenuActivity.onClick for the home icon.
    findViewById(R.id.imageViewHome).setOnClickListener(this);
    findViewById(R.id.textViewX).setOnClickListener(this);
    findViewById(R.id.textViewCall).setOnClickListener(this);
    findViewById(R.id.filterHeader).setOnClickListener(this);
    findViewById(R.id.textViewClear).setOnClickListener(this);
    findViewById(R.id.textViewShow).setOnClickListener(this);
    imageViewShowCall = (ImageView)findViewById(R.id.imageViewShowCall);
    imageViewShowCall.setOnClickListener(this);
    ((EditText)findViewById(R.id.editTextSearch)).addTextChangedListener(this);

    // The list must be populated after imageViewShowCall is assigned, because filtering sets that
    // view's icon.
    filterBlockedItemList();
  }

  @Override
  public void onBackPressed()
  {
    Intent intent = new Intent(this, BlockedActivity.class);
    // Goes through startMenuActivity rather than startActivity, so the DestroyOnPause extra is
    // forwarded and this activity finishes.
    startMenuActivity(intent);
  }

  @Override
  protected void onDestroy()
  {
    if (null != mConversationItemCursor)
      mConversationItemCursor.close();
    mDataBase.close();

    super.onDestroy();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // Rebuilds the list on return from the stopped state, since items may have been added or
    // deleted meanwhile. The first start is already covered by onCreate.
    filterBlockedItemList();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Registering here and unregistering in onPause means refresh broadcasts only reach the
    // activity while it is in the foreground.
    registerLocalBroadcastReceiver();
    cancelAppNofication();
  }

  @Override
  protected void onPause()
  {
    // Leaving the conversation counts everything as read, so both unread counters and the database
    // unread flag are reset.
    unregisterLocalBroadcastReceiver();

    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    editor.putInt("unreadMessagesPrefs", 0);
    editor.putInt("unreadCallsPrefs", 0);
    editor.commit();
    mDataBase.resetUnreadBlockedItemsFlag();

    cancelAppNofication();

    super.onPause();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    // Do nothing
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Do nothing
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    // Every keystroke requeries, with the full current text used as the LIKE pattern.
    mSearchText = s.toString();
    filterBlockedItemList();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Only the filter header is forwarded; normal rows act on long press.
    int viewId = view.getId();

    if (R.id.filterHeader == viewId)
    {
      onClick(view);
    }
    else
    {
      // Taken care of by onItemLongClick()
    }
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Returning false for header rows leaves the long press unconsumed.
    boolean itemClicked = false;

    int viewId = view.getId();
    if ((R.id.blockItemListHeader == viewId) ||
        (R.id.filterHeader == viewId))
    {
    }
    else
    {
      // The adapter's row id is the blocked item's _id, because the cursor comes straight from the
      // "blocked" table.
      ManageConversationItemDialog dialog = 
        new ManageConversationItemDialog(this, id, mContactName, mPhoneNumber);

      dialog.show();
      mDialogList.add(dialog);

      itemClicked = true;
    }

    return itemClicked;
  }

  @Override
  public void onClick(View view)
  {
    switch(view.getId())
    {
      case R.id.textViewCall:
      {
        actionCallContact();
        break;
      }

      case R.id.textViewX:
      {
        mSearchText = "";

        EditText searchText = (EditText)findViewById(R.id.editTextSearch);
        searchText.setText(mSearchText);

        filterBlockedItemList();
        break;
      }

      case R.id.textViewClear:
      {
        showDeleteConversationDialog();
        break;
      }

      case R.id.filterHeader:
      case R.id.textViewShow:
      case R.id.imageViewShowCall:
      {
        showFilterSelectionDialog();
        break;
      }
    }

    // Always runs, so the home icon is handled by MenuActivity even though this switch has no case
    // for it.
    super.onClick(view);
  }

  private void showFilterSelectionDialog()
  {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // Choosing the filter that is already active skips a needless requery. The list index is
        // used directly as the filter value: 0 is all, 1 is calls.
        if (which != mFilterSelection)
        {
          mFilterSelection = which;
          filterBlockedItemList();
        }
      }
    };

    CharSequence[] items = new CharSequence[]
      { "Show All", 
        "Show Calls"
      };

    CustomAlert alertDialog = new CustomAlert(this);
    alertDialog.setTitle("Show blocked items");

    alertDialog.setItems(items, listener);

    alertDialog.show();
    mDialogList.add(alertDialog);
  }

  private void showDeleteConversationDialog()
  {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        boolean preserveLocked;
        CustomAlert dlg = (CustomAlert)dialog;

        // The dialog's check box decides whether locked items survive the deletion.
        preserveLocked = dlg.isChecked();
        deleteBlockedItemList(mPhoneNumber, preserveLocked);
      }
    };

    CustomAlert alert = new CustomAlert(this);
    alert.setTitle("Delete");
    alert.setMessage("Delete all blocked items ?");

    alert.setPositiveButton("Delete", listener);
    alert.setNegativeButton("Cancel", null);
    alert.setIcon(R.drawable.ic_delete_item);
    
    // The check box variant of the dialog appears only when the current filter has locked items;
    // otherwise the plain variant is shown.
    if (hasLocked(mPhoneNumber, mFilterSelection))
      alert.show(getResources().getString(R.string.delete_locked_items));
    else
      alert.show(1);

    mDialogList.add(alert);
  }

  private void deleteBlockedItemList(String phoneNumber, boolean preserveLocked)
  {
    // The item codes follow the current filter, so the deletion matches what the list shows. For
    // example, under the call filter only codes 3 and 4 are removed.
    if (FILTER_SHOW_CALL == mFilterSelection)
    {
      // Delete Incoming and Outgoing calls
      mDataBase.deleteBlockedItemsWithNumber(3, phoneNumber, preserveLocked);
      mDataBase.deleteBlockedItemsWithNumber(4, phoneNumber, preserveLocked);
    }
    else if (FILTER_SHOW_SMS == mFilterSelection)
    {
      // Delete Incoming and Outgoing SMS messages
      mDataBase.deleteBlockedItemsWithNumber(1, phoneNumber, preserveLocked);
      mDataBase.deleteBlockedItemsWithNumber(2, phoneNumber, preserveLocked);
    }
    else
    {
      // Delete all blocked items
      mDataBase.deleteBlockedItemsWithNumber(phoneNumber, preserveLocked);
    }
    // Requeries so deleted rows disappear at once.
    filterBlockedItemList();
  }

  private void filterBlockedItemList()
  {
    SQLiteDatabase db;
    String where;
    String whereCall;
    String whereSms;
    ArrayList<String> whereArgs = new ArrayList<String>();

    // Phone number and search text are bound as arguments instead of being pasted into the SQL
    whereCall = "phone = ? AND (item = 3 OR item = 4)";

    // The SMS filter uses item codes 1 and 2, the complement of the call codes above.
    whereSms = "phone = ? AND (item = 1 OR item = 2)";

    // String.valueOf turns a null number into the literal text "null", so the query then matches
    // no real number instead of failing.
    whereArgs.add(String.valueOf(mPhoneNumber));

    db = mDataBase.getWritableDatabase();

    // The same filter value also picks the icon: the SMS filter shows the "off" call icon and the
    // other two show the normal one.
    if (FILTER_SHOW_CALL == mFilterSelection)
    {
      imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
      where = whereCall;
    }
    else if (FILTER_SHOW_SMS == mFilterSelection)
    {
      imageViewShowCall.setImageResource(R.drawable.ic_filter_call_off);
      where = whereSms;
    }
    else
    {
      where = "phone = ?";
      imageViewShowCall.setImageResource(R.drawable.ic_filter_call);
    }

    // Example: call filter with search "hi" gives the where clause "phone = ? AND (item = 3 OR
    // item = 4) AND  msg LIKE ?" with arguments [number, "%hi%"].
    if (!mSearchText.equals(""))
    {
      where = where + " AND  msg LIKE ?";
      whereArgs.add("%" + mSearchText + "%");
    }

    // The previous cursor is closed before it is replaced, so each refresh holds only one open
    // cursor.
    if (null != mConversationItemCursor)
    {
      if (false == mConversationItemCursor.isClosed())
      {
        mConversationItemCursor.close();
        mConversationItemCursor = null;
      }
    }

    // For a private caller with an empty number, any filter except SMS replaces the whole clause
    // with code 3 rows named 'Private'. Clearing the arguments is required because the new clause
    // has no placeholders, which also means the search text is ignored here.
    if ("".equals(mPhoneNumber) && "Private".equals(mContactName))
    {
      if (FILTER_SHOW_SMS != mFilterSelection)
      {
        where = "name = 'Private' AND item = 3";
        whereArgs.clear();
      }
    }

    // Rows come back in _id order, so older items are listed first.
    mConversationItemCursor = db.query("blocked",
                                       null,
                                       where,
                                       whereArgs.toArray(new String[0]),
                                       null,
                                       null,
                                       "_id ASC");

    ConversationCursorAdapter ca = new ConversationCursorAdapter(this, mConversationItemCursor);
    mListView.setAdapter(ca);
  }

  public void refreshConversationList()
  {
    filterBlockedItemList();
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.blockedmenu, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch(item.getItemId())
    {
      case R.id.menuBlockedClearAll:
      {
        // deleteBlockedItemList and hasLocked both read mFilterSelection, so it is reset first to
        // make "clear all" cover every item type.
        mFilterSelection = FILTER_SHOW_ALL;
        showDeleteConversationDialog();
        return true;
      }

      case R.id.menuBlockedShowAll:
      {
        mFilterSelection = FILTER_SHOW_ALL;
        filterBlockedItemList();
        return true;
      }
      case R.id.menuBlockedShowCalls:
      {
        mFilterSelection = FILTER_SHOW_CALL;
        filterBlockedItemList();
        return true;
      }
      case R.id.menuBlockedShowMessages:
      {
        mFilterSelection = FILTER_SHOW_SMS;
        filterBlockedItemList();
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void registerLocalBroadcastReceiver()
  {
    // Any REFRESH_BLOCKED_ACTIVITY broadcast requeries the list and runs cancelAppNofication
    // again.
    mReceiver = new BroadcastReceiver() 
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        refreshConversationList();
        cancelAppNofication();
      }
    };
    LocalBroadcastManager.getInstance(this).registerReceiver(
    mReceiver,
    new IntentFilter(REFRESH_BLOCKED_ACTIVITY));
  }

  private void unregisterLocalBroadcastReceiver()
  {
    // The null check and reset make a repeated onPause call harmless.
    if (null != mReceiver)
    {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
      mReceiver = null;
    }
  }

  public boolean isBlockerServiceEnabled()
  {
    // Defaults to true, so the service counts as enabled until the preference is explicitly set to
    // false.
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    return sharedPrefs.getBoolean("enablePhoneBlockerPref", true);
  }

  private void cancelAppNofication()
  {
    boolean isServiceRunning = isBlockerServiceEnabled();

    // When the blocker preference is enabled, BlockerService is (re)started; when disabled,
    // nothing happens.
    if (isServiceRunning)
    {
      Intent serviceIntent = new Intent(this, BlockerService.class);

      // From API 26 on, starting a service from this point goes through startForegroundService.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        this.startForegroundService(serviceIntent);
      else
        this.startService(serviceIntent);
    }
  }

  private void actionCallContact()
  {
    CallContact caller = new CallContact(this, mContactName, mPhoneNumber);

    // Requeries after the call in case the call attempt changed the stored items.
    caller.call();
    filterBlockedItemList();
  }

  private boolean hasLocked(String phoneNumber, int filter)
  {
    boolean hasLocked = false;

    // Uses the same filter-to-code mapping as deleteBlockedItemList, so the lock warning matches
    // what would be deleted.
    if (FILTER_SHOW_CALL == filter)
    {
      hasLocked = (mDataBase.hasLocked(phoneNumber, 3) ||
                   mDataBase.hasLocked(phoneNumber, 4));
    }
    else if (FILTER_SHOW_SMS == filter)
    {
      hasLocked = (mDataBase.hasLocked(phoneNumber, 1) ||
                   mDataBase.hasLocked(phoneNumber, 2));
    }
    else
    {
      hasLocked = mDataBase.hasLocked(phoneNumber);
    }

    return hasLocked;
  }
}
