/*
 * Shows the licenses screen: it inflates its layout, then fills the layout's text view with the
 * licenses label localized for the device locale.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.R;

public class LicensesActivity extends Activity {


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cdo_activity_licenses);

		TextView tv = (TextView) findViewById(R.id.textView);

		tv.setText(Localization.forDeviceLocale(this).licensesLabel);
	}
}
