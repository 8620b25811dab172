/*
 * Gives contact access through `ContactsContract`. The picker lists whole contacts, so numbers are
 * found in a second step: the picked contact's lookup key is used to query the phone data rows.
 * Reverse lookup goes through `PhoneLookup` and returns the first match's display name. Queries
 * use the shared `mContext` set by `getPhoneContacts`.
 */
package weldavex.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class SDK5PhoneContacts extends PhoneContacts
{
	@Override
	public Intent getContactPickerIntent()
	{
		return new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
	}
	
	@Override
	public String getContactName(Intent data)
	{
		ContentResolver cr = mContext.getContentResolver();
	    Cursor cur = cr.query(data.getData(), null, null, null,null);
		String name=null;
	    // Null when the picked URI returns no rows.
	    if(cur.moveToFirst())
	      name=cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	    
	    cur.close();
	    return name;
	}
	
	@Override
	public CharSequence[] getContactNumbers(Intent data)
	{
		ContentResolver cr = mContext.getContentResolver();
	    Cursor cur = cr.query(data.getData(), null, null, null,null);
	    CharSequence[] items=null;
	    if(cur.moveToFirst()) 
	    {
	        // `HAS_PHONE_NUMBER` and `LOOKUP_KEY` come from the picked contact; a contact without
	        // a phone leaves `items` null.
	        int hasPhone = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	        String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
	        if (hasPhone > 0) 
	        {
	        	Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	        	String selection = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ?";
	        	// The lookup key is passed as a selection argument, and each matching phone row
	        	// adds one number; for example, a contact with two numbers gives a two-element
	        	// array.
	        	Cursor phone = cr.query(uri, null, selection, new String[]{lookupKey}, null);
	        	// If the phone query returns no rows, this gives an empty array rather than null.
	        	items=new CharSequence[phone.getCount()];
				int i=0;
				int numberColumn;
				if (phone.moveToFirst()) 
				{
					do//until last record
					{
		        		numberColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		        		items[i++]=phone.getString(numberColumn);				
					}while (phone.moveToNext());
		        }
	        	phone.close();
	        }
	    }
	    cur.close();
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
		    	Uri uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
		    	String[] projection={ContactsContract.PhoneLookup._ID,ContactsContract.PhoneLookup.DISPLAY_NAME};
		    	// The URI-encoded number is appended to the `PhoneLookup` filter URI, and the
		    	// provider does the matching; only the first row's name is used.
		    	Uri conatctsUri=Uri.withAppendedPath(uri, Uri.encode(number));
		    	Cursor cursor=mContext.getContentResolver().query(conatctsUri, projection, null, null, null);
		    	
		    	if(cursor.getCount() > 0)
		    	{
		    		cursor.moveToFirst();
		    		name=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		    	}

		    	cursor.close();
	    	}
	    	catch(Exception ex)
	    	{
	    	}
	    }
    	// Null when the number is null, nothing matches, or the query throws.
    	return name;
	}
}
