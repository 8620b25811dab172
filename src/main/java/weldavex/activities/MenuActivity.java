/*
 * Base activity for the app's screens. It sends the home icon and the back key to MainActivity
 * with the password prompt skipped, then finishes itself. It reads a DestroyOnPause extra once in
 * onCreate and passes it along through startMenuActivity. Subclasses add every dialog they show to
 * mDialogList, and all of them are dismissed and forgotten in onPause.
 */
package weldavex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import weldavex.phoneblocker.R;

import java.util.ArrayList;

public class MenuActivity extends Activity implements View.OnClickListener
{
  public boolean mFinishActivity = false;
  public ArrayList<Object> mDialogList = new ArrayList<Object>();

  private boolean mDestroyOnPause = false;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();
    if (null != extras)
    {
      // A missing extra reads as false.
      mFinishActivity = extras.getBoolean("DestroyOnPause");
      mDestroyOnPause = mFinishActivity;
    }
  }

  @Override
  protected void onPause()
  {
      cleanupDialogs();
      super.onPause();
  }

  @Override
  protected void onResume()
  {
    // Restores the flag each time the activity returns, undoing any change a subclass made before
    // leaving.
    mFinishActivity = mDestroyOnPause;
    super.onResume();
  }

  private void cleanupDialogs()
  {
    try
    {
      for (int index = 0; index < mDialogList.size(); index++)
      {
        // Each entry is cast to Dialog. If any entry is not one, the exception is logged and the
        // list is not cleared.
        Dialog dialog = (Dialog)mDialogList.get(index);
        if (true == dialog.isShowing())
        {
          dialog.dismiss();
        }
      }
      mDialogList.clear();
    }
    catch(Exception e)
    {
      Log.d("Exception", String.valueOf(e));
    }
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.imageViewHome:
      {
        Intent goHomeIntent = new Intent(this, MainActivity.class);
        goHomeIntent.putExtra("DO_NOT_ASK_FOR_PASSWORD", true);
        startActivity(goHomeIntent);
        // Finishes after starting MainActivity, so this screen is not left on the back stack.
        finish();
        break;
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    Intent goHomeIntent = new Intent(this, MainActivity.class);
    goHomeIntent.putExtra("DO_NOT_ASK_FOR_PASSWORD", true);
    startActivity(goHomeIntent);
    finish();
  }

  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean keyDown = super.onKeyDown(keyCode, event);
        return keyDown;
    }
    
  public void startMenuActivity(Intent intent)     
  { 
    if (null != intent)
    {
      // Forwards this activity's own DestroyOnPause value to the next screen before finishing; a
      // null intent does nothing.
      intent.putExtra("DestroyOnPause", mDestroyOnPause);
      startActivity(intent);
      finish(); 
    }
  }  
}
