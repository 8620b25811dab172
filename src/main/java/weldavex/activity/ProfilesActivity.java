/*
 * Shows the stored profiles in a list, active profile first, with a header row for adding a new
 * profile. The cursor and database opened in initProfilesList stay open for the activity's life
 * and are closed in onDestroy. A tap on the header opens EditProfileDialog with id 0, and a tap on
 * a profile opens ManageProfileDialog for that row id. A long press opens ManageProfileDialog with
 * an extra true argument. Each dialog is added to the inherited mDialogList.
 */
package weldavex.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.adapter.ProfilesCursorAdapter;
import weldavex.common.DataBase;
import weldavex.dialog.EditProfileDialog;
import weldavex.dialog.ManageProfileDialog;
import weldavex.phoneblocker.R;

public class ProfilesActivity extends MenuActivity 
									implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{
	
	private ListView mListView = null;
	private Cursor mProfilesCursor = null;
	private DataBase mDataBase = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);
		setContentView (R.layout.list_activity_layout);
 		mListView =  (ListView) findViewById(R.id.list);
		((TextView)findViewById(R.id.textViewTitleName)).setText("Profiles");
		findViewById(R.id.imageViewHome).setOnClickListener(this);
		// The search bar of the shared list layout is hidden here.
		findViewById(R.id.searchLayout).setVisibility(View.GONE);
		
		initProfilesList();
		setTitle("Manage Profiles");
	}
	
	//closes just allocated profile list resources
	@Override
	protected void onDestroy()
	{
		// Relies on initProfilesList having run in onCreate, since both fields are set only there.
		mProfilesCursor.close();
		mDataBase.close();
		super.onDestroy();
	}
	
	//generate profiles listview
	public void initProfilesList()
	{
		View headerViewAddProfile = getLayoutInflater().inflate(R.layout.listprofileheader, null); 
		
		// Added before setAdapter so that the header becomes list position 0.
		mListView.addHeaderView(headerViewAddProfile);
		
		mDataBase = new DataBase(this);
		SQLiteDatabase sql = mDataBase.getWritableDatabase();
		
		//active profile first
		String sOrderBy = "active DESC";
		// Every column of every profile row; sorting by active in descending order puts the active
		// profile first.
		mProfilesCursor = sql.query("profile", null, null, null, null, null, sOrderBy);
		
		ProfilesCursorAdapter profilesCursorAdapter = new ProfilesCursorAdapter(this, mProfilesCursor);
		mListView.setAdapter(profilesCursorAdapter);
		mListView.setVerticalScrollBarEnabled(false);
		headerViewAddProfile.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
		// Also hands the cursor to the activity's managed-cursor handling.
		startManagingCursor(mProfilesCursor);
	}
	
	//database cursor update
	public void requeryProfileItemCursor()
	{
		// Re-runs the original query so the adapter sees inserted, edited or deleted profiles.
		mProfilesCursor.requery();
	}
	
	//buttons
	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		switch (id)
		{
			case R.id.AddProfileListHeader:
			{	
				// Row id 0 is passed when a new profile is created.
				EditProfileDialog editProfileDialog = new EditProfileDialog(this, 0L);
				editProfileDialog.show();
				mDialogList.add(editProfileDialog);
			}
			break;
		}
		
		// Every click also reaches the base class, including clicks on imageViewHome.
		super.onClick(v);
	}
	
	@Override
	//on profile click
	public void onItemClick(AdapterView<?> av, View view, int position, long id) 
	{
		// Taps on the header go through onClick, so they share the add-profile path.
		if (R.id.AddProfileListHeader == view.getId())
		{
			onClick(view);
		}
		else
		{
			ManageProfileDialog manageProfileDialog = new ManageProfileDialog(this, id);
			manageProfileDialog.show();
			mDialogList.add(manageProfileDialog);
		}
	}
	
	@Override
	//on profile long click
	public boolean onItemLongClick(AdapterView<?> av, View view, int position, long id) 
	{
		boolean bConsumed = true;
		
		switch (view.getId())
		{
				case R.id.AddProfileListHeader:
				{
					// Returning false for the header leaves the long press unconsumed.
					bConsumed = false;
				}
				break;
				
				default:
				{
					// The same dialog as a tap, but built with an extra true argument.
					ManageProfileDialog manageProfileDialog = new ManageProfileDialog(this, id, true);
					manageProfileDialog.show();
					mDialogList.add(manageProfileDialog);
				}
		}

		return bConsumed;
	}
}
