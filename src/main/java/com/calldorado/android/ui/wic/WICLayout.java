/*
 * The full-width caller-id window: a row with the caller's round picture on the left and, beside
 * it, the name, the number (or a status line while the lookup runs), the address, and a "Found
 * in" line naming the datasource. Built in code like the other window views; WICController fills
 * it as the lookup result arrives.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.data.Search;

public class WICLayout extends WICLayoutType {

    private static WICLayout instance;

    protected TextView phoneNumberTextView;
    protected TextView addressTextView;
    protected Search search;
    private DialogLayout smsLayout;

    public WICLayout(Context context, boolean showMin, boolean showErtekBar, WICController wicController) {
        super(context, showMin, showErtekBar, wicController);
        instance = this;
        setupLayout(context);
    }

    /** The window on screen, or null before the first call. */
    public static WICLayout getInstance() {
        return instance;
    }

    protected TextView line(Context context, float sizeSp, boolean bold) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.DKGRAY);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) {
            textView.setTypeface(textView.getTypeface(), android.graphics.Typeface.BOLD);
        }
        return textView;
    }

    @Override
    protected void setupLayout(Context context) {
        setBackgroundColor(Color.WHITE);
        int pad = convertDPtoPixels(12);
        setPadding(pad, pad, pad, pad);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        contactImageView = new ImageView(context);
        int size = convertDPtoPixels(56);
        row.addView(contactImageView, new LinearLayout.LayoutParams(size, size));

        callerTextLayout = new LinearLayout(context);
        callerTextLayout.setOrientation(LinearLayout.VERTICAL);
        callerTextLayout.setPadding(pad, 0, 0, 0);
        callerNameTextEdit = line(context, 18, true);
        callerNameTextEdit.setTextColor(Color.BLACK);
        phoneNumberTextView = line(context, 15, false);
        callerDescriptionTextEdit = line(context, 13, false);
        addressTextView = line(context, 13, false);
        addressTextView.setVisibility(View.GONE);
        callerTextLayout.addView(callerNameTextEdit);
        callerTextLayout.addView(phoneNumberTextView);
        callerTextLayout.addView(callerDescriptionTextEdit);
        callerTextLayout.addView(addressTextView);

        RelativeLayout foundInRow = new RelativeLayout(context);
        foundInTextView = line(context, 11, false);
        foundInTextView.setText(Localization.forDeviceLocale(context).foundInLabel);
        dataSourceTextView = line(context, 11, false);
        foundInRow.addView(foundInTextView);
        foundInRow.addView(dataSourceTextView);
        callerTextLayout.addView(foundInRow);

        row.addView(callerTextLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setCallerName(String s) {
        callerName = s == null ? "" : s;
        callerNameTextEdit.setText(callerName);
    }

    @Override
    public void setDataSource(String datasource, String adKey) {
        dataSource = datasource == null ? "" : datasource;
        dataSourceTextView.setText(dataSource);
    }

    @Override
    public void setCallerDescription(String s) {
        callerDescription = s == null ? "" : s;
        callerDescriptionTextEdit.setText(callerDescription);
        callerDescriptionTextEdit.setVisibility(callerDescription.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCallerPhoneNumber(String phoneNumber, Search search) {
        phoneNumberTextView.setText(phoneNumber);
        if (search != null) {
            this.search = search;
        }
    }

    @Override
    public void setSearch(Search search) {
        this.search = search;
    }

    @Override
    public void setCallerAddress(String address) {
        addressTextView.setText(address);
        addressTextView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleSMS(int smsStatus) {
        if (smsStatus != 0 || smsLayout != null) {
            return;
        }
        smsLayout = new DialogLayout(getContext(), false, new DialogHandler.SMSCallback() {
            @Override
            public void onSendSms(String message) {
                QuickReply.send(getContext(), message);
                closeSms();
            }

            @Override
            public void onSmsCancelled() {
                closeSms();
            }
        });
        addView(smsLayout);
    }

    private void closeSms() {
        if (smsLayout != null) {
            removeView(smsLayout);
            smsLayout = null;
        }
    }
}
