/*
 * Shows an upgrade offer whose demo button stays disabled until a one-second countdown reaches
 * zero. Each resume starts a chain of Handler posts that lowers count and updates the message
 * text. At zero the message is hidden and the demo button is enabled. A demo click clears
 * mCheckBuyPro, passes a time 600000 ms ahead to MainActivity.resetCheckBuyPro and opens
 * MainActivity. Any other way out, by back or by pause, passes 1000L instead while the flag is
 * still set.
 */
package weldavex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weldavex.phoneblocker.R;

public class BuyProActivity extends MenuActivity {

	private Button buttonDemo = null;
	private TextView textViewMessage = null;
	/**
	 * Seconds shown by the countdown. The first tick shows 4, then 3, 2, 1 and 0, so the button
	 * enables about five seconds after resume. The value is not reset on later resumes.
	 */
	private int count = 4;
	/**
	 * Cleared only by a demo click. finish() there leads to onPause and onBackPressed, and the
	 * flag stops those from replacing the 600000 ms deadline with 1000L.
	 */
	private boolean mCheckBuyPro = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buypro);

		findViewById(R.id.buttonBuyPro).setOnClickListener(this);

		buttonDemo = (Button) findViewById(R.id.buttonDemo);
		buttonDemo.setOnClickListener(this);
		// Enabled only once the countdown in fireTimer reaches zero.
		buttonDemo.setEnabled(false);

		textViewMessage = (TextView) findViewById(R.id.textViewMessage);
	}

	/**
	 * Each call posts one runnable a second later, and that runnable calls fireTimer again until
	 * count is zero, so one tick is pending at a time.
	 */
	private void fireTimer() {
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (buttonDemo != null && textViewMessage != null) {
					textViewMessage.setText(String.format("Continue in %d seconds", count));
					// The chain stops only here. If either view is null, count keeps falling past
					// zero and ticks keep being posted.
					if (count == 0) {
						textViewMessage.setVisibility(View.INVISIBLE);
						buttonDemo.setEnabled(true);
						return;
					}
				}

				count--;
				fireTimer();
			}
		};

		handler.postDelayed(runnable, 1000);
	}

	@Override
	public void onBackPressed() {
		if (mCheckBuyPro)
			MainActivity.resetCheckBuyPro(this, 1000L);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Build.VERSION.SDK_INT < 5) {
			if ((keyCode <= KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				onBackPressed();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		fireTimer();
	}

	@Override
	protected void onPause() {
		// Leaving the screen by any route goes through onBackPressed, so the buy-pro reset runs
		// and the activity finishes.
		onBackPressed();
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonDemo:
			mCheckBuyPro = false;
			MainActivity.resetCheckBuyPro(this, System.currentTimeMillis() + 600000L); // 10
																						// min
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("DO_NOT_CHECK_BUY_PRO", true);
			startActivity(i);
			finish();
			break;
		case R.id.buttonBuyPro:
			// Opening the store URI throws if no app handles it, and the catch retries with the
			// web address of the same package.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=weldavex.phoneblockerPRO")));
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=weldavex.phoneblockerPRO")));
			}
			break;
		default:
			break;
		}
		super.onClick(view);
	}
}
