/*
 * Shows a buy-pro screen whose demo button stays disabled until a countdown ends. onResume starts
 * fireTimer, which reschedules itself once a second on a Handler until count reaches zero. The buy
 * button opens the pro app's store page. The demo button stores a time ten minutes ahead through
 * MainActivity.resetCheckBuyPro and opens MainActivity with DO_NOT_CHECK_BUY_PRO set. Every other
 * exit, including any pause, goes through onBackPressed, which finishes the activity.
 */
package weldavex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weldavex.phoneblocker.R;

public class BuyProActivity extends MenuActivity
{
    private Button buttonDemo=null;
    private TextView textViewMessage=null;
    /**
     * Seconds left. Each tick shows the value, then decrements it, so starting at 4 the message
     * reads 4, 3, 2, 1, 0, and the demo button unlocks on the fifth tick, about five seconds after
     * resume.
     */
    private int count=4;
    /**
     * Cleared by the demo button so that the finish in onPause does not overwrite the ten-minute
     * time with 1000.
     */
    private boolean mCheckBuyPro=true;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buypro);
		findViewById(R.id.buttonBuyPro).setOnClickListener(this);
		buttonDemo=(Button)findViewById(R.id.buttonDemo);
		buttonDemo.setOnClickListener(this);
		buttonDemo.setEnabled(false);
		textViewMessage=(TextView)findViewById(R.id.textViewMessage);
	}
	
	
	/**
	 * The return at zero is the only thing that stops the chain; while the views are null it keeps
	 * decrementing and rescheduling.
	 */
	private void fireTimer()
	{
		 Handler handler=new Handler();
		 handler.postDelayed(new Runnable(){
			 public void run() 
			 { 
				 if (null!=buttonDemo && null!=textViewMessage)
				 {
					 textViewMessage.setText(String.format("Continue in %d seconds",count));
					 if (0==count)
					 {
						 textViewMessage.setVisibility(View.INVISIBLE);
						 buttonDemo.setEnabled(true);
						 return;
					 }
				 }
				 count--;
				 fireTimer();
			 }
		 }, 1000);

	}
	
	
	@Override
	public void onBackPressed()
	{
		if (mCheckBuyPro)
			MainActivity.resetCheckBuyPro(this, 1000);
		finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
				
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		fireTimer();
	}
	
    @Override
    protected void onPause()
    {
    	onBackPressed();
		super.onPause();
	}
    
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.buttonBuyPro: 
			try
			{
				final String appPackageName="weldavex.phoneblockerPRO"; 
				// If the market: URI cannot be started, the catch opens the same page through the
				// web URL.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			}
			catch (Exception x)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "weldavex.phoneblockerPRO")));
			}	
			break;
		case R.id.buttonDemo:
				mCheckBuyPro=false;
				// 10*60*1000L is 600000 ms, so the time stored is ten minutes from now.
				MainActivity.resetCheckBuyPro(this, System.currentTimeMillis()+10*60*1000L);					  
				Intent intent=new Intent(this, MainActivity.class);
				intent.putExtra("DO_NOT_CHECK_BUY_PRO", true);
				startActivity(intent);
				finish();		
			break;
		}						
		super.onClick(v);						
	}
}
