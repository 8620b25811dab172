package weldavex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.phoneblocker.R;

/**
 * CustomAlert dialog
 */
public class CustomAlert extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView	mTextViewTitle = null;
	private TextView	mTextViewMessage = null;
	private CheckBox	mCheckBoxShowDialog = null;
	private Button		mPositiveButton = null;
	private Button		mNegativeButton = null;
	private ListView	mListView = null;

	private String		mCheckBoxText = null;
	private DialogInterface.OnClickListener mPositiveButtonListener = null;
	private DialogInterface.OnClickListener mNegativeButtonListener = null;
	private DialogInterface.OnClickListener mListViewListener = null;

	/**
	 * Preference key holding one int bitmask; each ID_ constant below is one bit in it, and a set
	 * bit means "do not show this dialog again".
	 */
	private final String SHOW_FLAGS_PREF = "SHOW_DIALOG_PREF";
	
	// Show dialog information flags
	public static final int	ID_DELETE_LOGS = 1;
	/**
	 * Every ID is a distinct power of two so several can share the single stored int; a new ID
	 * must take the next unused bit (8192) or it will collide with an existing choice.
	 */
	public static final int	ID_DELETE_PROFILE = 2;
	public static final int	ID_DELETE_BLACKLIST_CONTACTS = 4;
	public static final int	ID_DELETE_WHITELIST_CONTACTS = 8;
	public static final int	ID_AUTOREPLY_CALL = 16;
	public static final int	ID_AUTOREPLY_SMS = 32;
	public static final int	ID_VOICEMAIL_HANGUP = 64;
	public static final int	ID_PASSWORD_WARNING = 128;
	public static final int ID_ANSWER_HANGUP = 256;
	public static final int ID_SILENT = 512;
	public static final int	ID_DISABLE_BLOCKER = 1024;
	public static final int	ID_SECOND_LINE_BLOCK = 2048;
	public static final int	ID_AIRPLANE = 4096;
		
	/**
	 * Bit of the dialog shown through show(int); stays 0 for show() and show(String), so ticking
	 * the check box there saves nothing.
	 */
	private int	mID = 0;
		
	public CustomAlert(Context context) 
	{
		// Full-screen no-title theme; the visible alert is the inner layout sized below, and the
		// window background is cleared so only that layout is drawn.
		super(context, android.R.style.Theme_NoTitleBar);
		
		// Initialize dialog
		setContentView();
		
		// Set background transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable());
	}
	
	// Inflates the layout, hides the optional parts and sizes the alert to the screen.
	private void setContentView()
	{
		setContentView(R.layout.custom_alert_dialog);
		
		mTextViewTitle = (TextView)findViewById(R.id.textViewTitle);
				
		mTextViewMessage = (TextView)findViewById(R.id.textViewMessage);
		// Optional parts start hidden; the setters make them visible, so a dialog with no setter
		// calls shows only the title.
		mTextViewMessage.setVisibility(View.GONE);
		
		mCheckBoxShowDialog = (CheckBox)findViewById(R.id.checkBoxShowDialog);
		mCheckBoxShowDialog.setOnClickListener(this);
		mCheckBoxShowDialog.setVisibility(View.GONE);

		mPositiveButton = (Button)findViewById(R.id.buttonPositiveButton);
		mPositiveButton.setOnClickListener(this);
		mPositiveButton.setVisibility(View.GONE);

		mNegativeButton = (Button)findViewById(R.id.buttonNegativeButton);
		mNegativeButton.setOnClickListener(this);
		mNegativeButton.setVisibility(View.GONE);

		mListView = (ListView)findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		mListView.setVisibility(View.GONE);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Calculate alert width
        int pxAlertWidth = (int)((dm.heightPixels > dm.widthPixels ? dm.widthPixels : dm.heightPixels) * 0.9);
		
		// Set alert layout parameters.
		LinearLayout alertLayout = (LinearLayout)findViewById(R.id.layoutAlertDialog);
		
		// New Width, New Height, Gravity =  Center center.
		alertLayout.setLayoutParams(new FrameLayout.LayoutParams(pxAlertWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
			
	/**
	 * Buttons dismiss after their listener runs, even when no listener was set; the check box only
	 * records its state and leaves the dialog open.
	 */
	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		
		switch (id) 
		{
		// Checkbox show confirmation		
		case R.id.checkBoxShowDialog:
			// Saves on every toggle, so unticking removes the bit again before the dialog is
			// closed.
			saveShowFlag(mID,mCheckBoxShowDialog.isChecked());			
			break;
		// Negative button next to positive button	
		case R.id.buttonNegativeButton:
			if (mNegativeButtonListener != null)
			{
				mNegativeButtonListener.onClick(this, id);
			}
			dismiss();
			break;
		// Positive button next to negative button.	
		case R.id.buttonPositiveButton:
			if (mPositiveButtonListener != null)
			{
				mPositiveButtonListener.onClick(this, id);
			}
			dismiss();			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Returns true when a check box text was set and the check box is checked,
	 * false otherwise.
	 * @return
	 */
	public boolean isChecked() 
	{
		// Only meaningful after show(String) with non-null text; after show(int) this stays false
		// even when the box is ticked.
		return ((mCheckBoxText != null) && mCheckBoxShowDialog.isChecked());
	}
		
	/**
	 * Any list pick reports its position as the "which" argument and then closes the dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (mListViewListener != null)
		{
			mListViewListener.onClick(this, position);
		}
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) 
	{
		mTextViewTitle.setText(title);
	}
	
	public void setIcon(int icon) 
	{
		ImageView titleIcon = (ImageView)findViewById(R.id.imageViewIcon);
		titleIcon.setImageResource(icon);
	}

	/**
	 * Calling either overload makes the message visible; there is no way back to hidden.
	 */
	public void setMessage(CharSequence message)
	{
		mTextViewMessage.setText(message);
		mTextViewMessage.setVisibility(View.VISIBLE);
	}
	
	public void setMessage(CharSequence message, float textSize)
	{
		mTextViewMessage.setText(message);
		mTextViewMessage.setTextSize(textSize);
		mTextViewMessage.setVisibility(View.VISIBLE);
	}
	
	public void setPositiveButton(CharSequence text, OnClickListener listener)
	{
		mPositiveButton.setText(text);
		mPositiveButtonListener = listener;
		mPositiveButton.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(CharSequence text, OnClickListener listener)
	{
		mNegativeButton.setText(text);
		mNegativeButtonListener = listener;
		mNegativeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A list replaces the button row entirely, so positive and negative buttons set on the same
	 * alert are never reachable.
	 */
	public void setItems(CharSequence[] items, OnClickListener listener) 
	{
		mListView.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.custom_alert_list_item, items));
		mListViewListener = listener;		
		findViewById(R.id.buttonLayout).setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}
		
	/**
	 * Returns the same instance, letting callers chain builder-style.
	 */
	public CustomAlert createAlert() 
	{
		return this;
	}
	
	/**
	 * Shows the dialog unless the user chose not to show it again.
	 * In that case the positive button listener is invoked directly.
	 */
	public void show(int id) 
	{
		// Is dialog preference set to show in settings?
		boolean showDialog = (checkShowFlag(id));

		// When the user has opted out, the dialog is never shown and the positive listener fires
		// as if OK were pressed; with no positive listener nothing happens at all.
		if (showDialog)
		{
			// Store dialog id for show confirmation dialog preference.
			mID = id;
			
			// Add check box "Show dialog"
			mCheckBoxShowDialog.setVisibility(View.VISIBLE);
			
			// Show current dialog.
			show();			
		}
		else if (mPositiveButtonListener != null)
		{
			mPositiveButtonListener.onClick(this, R.id.buttonPositiveButton);			
		}				
	}	
	
	/**
	 * Shows the dialog, with a check box carrying the given text when it is not null.
	 * @param checkBoxText
	 */
	public void show(String checkBoxText) 
	{
		// Set strings to check box
		mCheckBoxText = checkBoxText;

		// If checkbox text is set, then show check box.
		if (mCheckBoxText != null)
		{
			// Add check box "Show dialog"
			mCheckBoxShowDialog.setVisibility(View.VISIBLE);
			// The check box's text changes, but its click still calls saveShowFlag with the
			// current mID.
			mCheckBoxShowDialog.setText(checkBoxText);
		
			//show alert dialog
			show();
		}
		else
		{
			// Show dialog
			show();
		}
	}
		
	/**
	 * Sets or clears only the bits of id, leaving other dialogs' choices intact; id 0 changes
	 * nothing.
	 */
	private void saveShowFlag(int id, boolean bitSet)
	{
    	// Get SharedPreferences access
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    	SharedPreferences.Editor prefsEditor = prefs.edit();
    	
    	int flag = prefs.getInt(SHOW_FLAGS_PREF, 0);
    	
    	// Need to add this flag.
    	if (bitSet)
    	{
    		// Add new flag
    		flag = (flag | id); 
    	}
    	else
    	{
    		// Remove flag
    		flag = flag & ~id; 
    	}
    	    	
    	prefsEditor.putInt(SHOW_FLAGS_PREF, flag);
    	// commit() writes synchronously, so a following checkShowFlag in the same process sees the
    	// new value.
    	prefsEditor.commit();  
	}

	/**
	 * Returns true when flag in shared preferences was not set and that means that
	 * user wants to show this dialog again. 
	 * @param id
	 * @return true when alert window should be shown 
	 */
    private boolean checkShowFlag(int id)
    {
    	// Get SharedPreferences access
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    	
    	// Missing key reads as 0, meaning every dialog is shown until a user opts out.
    	int flag = prefs.getInt(SHOW_FLAGS_PREF, 0);
    	
    	// Check for certain flag saved
    	flag = flag & id; 
    	
    	// When flag has not been set in preferences, 
    	// it is allowed to show dialog
    	if (flag == 0)
    	{
    		// With a multi-bit id, any one set bit suppresses the dialog.
    		return true;
    	}
    	
    	return false;
    }
    
    public void clearAllShowDialogFlags()
    {
    	// Get SharedPreferences access
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    	SharedPreferences.Editor prefsEditor = prefs.edit();
    	    	    	    	
    	// Resets every dialog to "show again" in one write.
    	prefsEditor.putInt(SHOW_FLAGS_PREF, 0);
    	prefsEditor.commit();      	
    }
}
