/*
 * The SDK's debug screen, opened from the settings screen's logo in debug mode: lists the
 * milestones recorded in "investigation_prefs" (DebugDialogItems.recordEvent and the call start
 * and end times PhoneStateReceiver records), one line each, newest values as stored.
 */
package com.calldorado.ui.debug_dialog_items;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class DebugActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Map<String, ?> entries = new TreeMap<>(getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).getAll());
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        TextView textView = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
