/*
 * Base dialog that fills a shared title header: a subclass sets its content layout, then calls
 * initTitleLayout to put a title text and icon into that header's views.
 */
package weldavex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import weldavex.phoneblocker.R;

public class CustomDialog extends Dialog{
	
	public CustomDialog(Context context) 
	{
		super(context);
	}
	
	/**
	 * Custom dialog
	 * @param context
	 * @param theme
	 */
	public CustomDialog(Activity context, int theme) 
	{
		super(context, theme);
	}
	
	/**
	 * Must run after setContentView, and the layout must contain DialogTitleLayout, or the lookup
	 * below returns null and the calls fail.
	 */
	protected void initTitleLayout(int icon_id, String title)
	{
		View dialogTitle = (View) findViewById(R.id.DialogTitleLayout);
		
		// Title text
		TextView textViewTitle = (TextView)dialogTitle.findViewById(R.id.textViewTitle);
		textViewTitle.setText(title);
		
		// Title icon
		ImageView imageViewIcon = (ImageView)dialogTitle.findViewById(R.id.imageViewIcon);
		imageViewIcon.setImageResource(icon_id);		
	}

}
