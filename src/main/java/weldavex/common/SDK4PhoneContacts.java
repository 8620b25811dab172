/*
 * Gives contact access through the legacy `Contacts.Phones` provider. It offers a picker over
 * phone rows, reads the name and numbers from the picked row's URI, and looks up a number to find
 * a phonebook name. All queries go through the shared `mContext` set by `getPhoneContacts`.
 */
package weldavex.common;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

public class SDK4PhoneContacts extends PhoneContacts
{
	@Override
	public Intent getContactPickerIntent()
	{
		return new Intent(Intent.ACTION_PICK,Contacts.Phones.CONTENT_URI);
	}
	
	@Override
	public String getContactName(Intent data)
	{
		Cursor cursor=mContext.getContentResolver().query(data.getData(), null, null, null, null);
		String name=null;
		// Only the first row's name is used; the result stays null when the picked URI returns no
		// rows.
		if(cursor.moveToFirst())
		{
			int nameColumn= cursor.getColumnIndex(Contacts.Phones.NAME);
			name=cursor.getString(nameColumn);
		}
		cursor.close();
		return name;
	}
	
	@Override
	public CharSequence[] getContactNumbers(Intent data)
	{
		Cursor cursor=mContext.getContentResolver().query(data.getData(), null, null, null, null);
		CharSequence[] items=null;
		if(cursor.moveToFirst())
		{
			// The array is sized from the row count, so each row fills exactly one slot; with no
			// rows, the method returns null.
			items=new CharSequence[cursor.getCount()];
			int i=0;
			int numberColumn;
			do//until last record
			{
				numberColumn = cursor.getColumnIndex(Contacts.Phones.NUMBER);
				items[i++]=cursor.getString(numberColumn);				
			}while (cursor.moveToNext());
		}
		cursor.close();
		return items;
	}
	
	@Override
	public String isPhonebookNumber(String number)
	{
	    String name=null;
	    if(number!=null)
	    {
	    	try
	    	{
	    		// The number is URI-encoded before it is appended as a path segment, so characters
	    		// such as "+" or "#" stay part of the lookup value.
	    		Uri mSMSNumberUri=Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(number));
		    	String[] mSMSProjection={Contacts.Phones._ID,Contacts.Phones.NAME};
		    	Cursor cursor=mContext.getContentResolver().query(mSMSNumberUri,mSMSProjection,null,null,null);
		    	if(cursor.getCount()!=0)
		    	{
		    		cursor.moveToFirst();//take first contact take name
		    		name=cursor.getString(cursor.getColumnIndex(Contacts.Phones.NAME));
		    	}
		    	cursor.close();
	    	}
	    	catch(Exception ex)
	    	{
	    	}
	    }
    	// Null when the number is null, has no match, or the query throws.
    	return name;

	}
}
