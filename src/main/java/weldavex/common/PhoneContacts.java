/*
 * Returns one cached contact-access object, chosen once by platform level and created from its
 * class name by reflection. Level 5 and up gets the `ContactsContract` subclass; lower levels get
 * the legacy one.
 */
package weldavex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PhoneContacts
{
	/**
	 * Replaced on every `getPhoneContacts` call, so subclasses always query through the most
	 * recently passed context.
	 */
	protected static Context mContext=null;
	private static PhoneContacts mPhoneContacts=null;
	
	public abstract Intent getContactPickerIntent();
	public abstract String getContactName(Intent data);
	public abstract CharSequence[] getContactNumbers(Intent data);
	public abstract String isPhonebookNumber(String number);
	
	public static PhoneContacts getPhoneContacts(Context context)
	{
		mContext=context;
		if(mPhoneContacts==null)
		{
			final String className=(Build.VERSION.SDK_INT > 4) ? "weldavex.common.SDK5PhoneContacts" : "weldavex.common.SDK4PhoneContacts";
	        try 
	        {
	        	Class<? extends PhoneContacts> clazz = Class.forName(className).asSubclass(PhoneContacts.class);
	        	mPhoneContacts = clazz.newInstance();
	        }
	        catch (Exception e) 
	        {
	        	// On failure, null is returned and the cache stays empty, so the next call tries
	        	// again.
	        	mPhoneContacts=null;
	        }
		}
		return mPhoneContacts;
	}
}
