/*
 * Lists the stored profiles, with active profiles first, under a header row used to add a new
 * profile. A tap on the header opens EditProfileDialog with id 0, the value meaning a new profile.
 * A tap on any other row opens ManageProfileDialog for that row's id, and a long press opens it
 * with an extra true argument. Every dialog goes into mDialogList, so MenuActivity dismisses it on
 * pause. Dialogs can call requeryProfileItemCursor to refresh the list after changes. The cursor
 * and database are held for the activity's lifetime and closed in onDestroy.
 */
package weldavex.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.adapters.ProfilesCursorAdapter;
import weldavex.common.DataBase;
import weldavex.dialogs.EditProfileDialog;
import weldavex.dialogs.ManageProfileDialog;
import weldavex.phoneblocker.R;

public class ProfilesActivity extends MenuActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{
  private ListView mListView = null;
  private Cursor mProfilesCursor = null;
  private DataBase mDataBase = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_activity_layout);

    mListView = (ListView)findViewById(R.id.list);

    TextView name = (TextView)findViewById(R.id.textViewTitleName);
    name.setText(getString(R.string.profiles));

    findViewById(R.id.imageViewHome).setOnClickListener(this);
    // This screen has no search, so the shared layout's search row is hidden.
    findViewById(R.id.searchLayout).setVisibility(View.GONE);

    initProfilesList();
    setTitle("Manage Profiles");
  }

  @Override
  protected void onDestroy()
  {
    // Assumes onCreate ran initProfilesList, since both fields are only set there.
    mProfilesCursor.close();
    mDataBase.close();
    super.onDestroy();
  }

  public void initProfilesList()
  {
    LayoutInflater inflater = getLayoutInflater();
    View header = inflater.inflate(R.layout.listprofileheader, null);
    // The header is added before setAdapter; older Android versions require headers to be added
    // before the adapter is set.
    mListView.addHeaderView(header);

    mDataBase = new DataBase(this);
    SQLiteDatabase db = mDataBase.getWritableDatabase();

    // Sorting by active descending puts active profiles at the top.
    mProfilesCursor = db.query("profile", null, null, null, null, null, 
                               "active DESC");
    ProfilesCursorAdapter ca = new ProfilesCursorAdapter(this, mProfilesCursor);
    mListView.setAdapter(ca);
    mListView.setVerticalScrollBarEnabled(false);

    header.setOnClickListener(this);
    mListView.setOnItemClickListener(this);
    mListView.setOnItemLongClickListener(this);

    // Hands the cursor to the activity lifecycle, which deactivates and requeries it as the
    // activity stops and restarts.
    startManagingCursor(mProfilesCursor);
  }

  public void requeryProfileItemCursor()
  {
    // Refreshes the existing cursor in place, so the adapter keeps its rows without being rebuilt.
    mProfilesCursor.requery();
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.AddProfileListHeader:
      {
        createNewProfileItem();
        break;
      }
    }

    super.onClick(v);
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int viewId = view.getId();

    if (R.id.AddProfileListHeader == viewId)
    {
      onClick(view);
    }
    else
    {
      // The row id is the profile's id, taken from the cursor the adapter wraps.
      editExistingProfileItem(id);
    }
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    boolean itemClicked = false;

    int viewId = view.getId();
    // Returning false for the header leaves the long press unconsumed, so a normal tap still
    // reaches onItemClick.
    if (R.id.AddProfileListHeader == viewId)
    {
      // Taken care of by onItemClick()     
    }
    else
    {
      ManageProfileDialog dialog = new ManageProfileDialog(this, id, true);
      dialog.show();
      mDialogList.add(dialog);

      itemClicked = true;
    }

    return itemClicked;
  }

  private void createNewProfileItem()
  {
    long id = 0; // 0 used for add new profile option

    EditProfileDialog dialog = new EditProfileDialog(this, id);
    dialog.show();
    mDialogList.add(dialog);
  }

  private void editExistingProfileItem(long id)
  {
    ManageProfileDialog dialog = new ManageProfileDialog(this, id);
    dialog.show();
    mDialogList.add(dialog);
  }
}
