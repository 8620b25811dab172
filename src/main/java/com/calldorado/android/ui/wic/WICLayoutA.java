/*
 * The compact caller-id window ("a" in the config's wic type): the caller card
 * WICContactViewCustomizedA with its quick actions (sms, hang up, mute ...), which the touch
 * listeners can fold into a minimized strip and unfold again, and which turns half transparent
 * while it is dragged. A host app's display view (Calldorado.setWicDisplayCustomView) is shown
 * inside the card. The "Found in" line sits under the card.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.notifications.ScheduleNotificationTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.blocking.CalldoradoBlocking;
import com.calldorado.data.Item;
import com.calldorado.data.Search;

public class WICLayoutA extends WICLayoutType {

    private static WICLayoutA instance;

    private WICContactViewCustomizedA contactView;
    private Search search;
    private boolean minimized;
    /** The slide-in animation runs for this window; a lookup result arriving meanwhile skips it. */
    private boolean doAnimation = true;
    private boolean displayCustomView;
    private DialogLayout smsLayout;

    public WICLayoutA(Context context, boolean showMin, boolean showErtekBar, WICController wicController) {
        super(context, showMin, showErtekBar, wicController);
        instance = this;
        minimized = showMin;
        setupLayout(context);
    }

    /** The window on screen, or null before the first call. */
    public static WICLayoutA getInstance() {
        return instance;
    }

    private TextView smallLine(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.DKGRAY);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    protected void setupLayout(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        callerTextLayout = column;

        contactView = new WICContactViewCustomizedA(context, "", null, "", false, false, new QuickActions());
        column.addView(contactView);
        contactImageView = new ImageView(context);
        callerNameTextEdit = new TextView(context);
        callerNameTextEdit.setVisibility(View.GONE);
        column.addView(callerNameTextEdit);
        callerDescriptionTextEdit = smallLine(context);
        callerDescriptionTextEdit.setVisibility(View.GONE);
        column.addView(callerDescriptionTextEdit);

        RelativeLayout foundInRow = new RelativeLayout(context);
        foundInTextView = smallLine(context);
        foundInTextView.setText(Localization.forDeviceLocale(context).foundInLabel);
        dataSourceTextView = smallLine(context);
        foundInRow.addView(foundInTextView);
        foundInRow.addView(dataSourceTextView);
        column.addView(foundInRow);

        View customView = CalldoradoApplication.getInstance(context).getWicDisplayCustomView();
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            contactView.addCustomViewDisplay(customView);
            displayCustomView = true;
        }

        addView(column, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contactView.setWicContactView(!minimized);
    }

    @Override
    public void setCallerName(String s) {
        callerName = s == null ? "" : s;
        callerNameTextEdit.setText(callerName);
        contactView.setName(callerName);
        contactView.setCallerImageAndInitial(callerName);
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
        contactView.setPhone(phoneNumber, search);
    }

    @Override
    public void setSearch(Search search) {
        this.search = search;
        Item item = Search.hasItems(search) ? search.getItems().get(0) : null;
        boolean isSpam = item != null && Boolean.TRUE.equals(item.getSpam());
        boolean isBusiness = item != null && Boolean.TRUE.equals(item.getBusiness());
        contactView.setImage(isSpam, isBusiness, search);
        contactView.setTextColors(!minimized, isSpam);
    }

    @Override
    public void setCallerAddress(String address) {
        contactView.setAddress(address);
    }

    public void minimizeOrExpand(boolean minimized) {
        this.minimized = minimized;
        contactView.setWicContactView(!minimized);
    }

    public boolean hasDisplayCustomView() {
        return displayCustomView;
    }

    public boolean isDoAnimation() {
        return doAnimation;
    }

    public void setDoAnimation(boolean doAnimation) {
        this.doAnimation = doAnimation;
    }

    public void setTransparentOnDrag() {
        setAlpha(0.5f);
    }

    public void revertTransparentcy() {
        setAlpha(1f);
    }

    @Override
    public void handleSMS(int smsStatus) {
        if (smsStatus != 0 || smsLayout != null) {
            return;
        }
        smsLayout = new DialogLayout(getContext(), displayCustomView, new DialogHandler.SMSCallback() {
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

    /** The card's quick actions. */
    private final class QuickActions implements QuickActionView.QuickActionListener {
        @Override
        public void onSms() {
            if (getContext().checkSelfPermission(android.Manifest.permission.SEND_SMS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                handleSMS(0);
            } else {
                QuickReply.requestSms(getContext());
            }
        }

        @Override
        public void onRecord() {
            wicController.startRecording();
        }

        @Override
        public void onReminder() {
            final DialogLayout[] holder = new DialogLayout[1];
            holder[0] = new DialogLayout(getContext(), new DialogHandler.ReminderCallback() {
                @Override
                public void onReminderSet(long timeMillis) {
                    String number = CalldoradoApplication.getInstance(getContext()).getPhoneStateData().getPhoneNumber();
                    new ScheduleNotificationTask(getContext(), number, timeMillis, search).execute();
                    removeView(holder[0]);
                }

                @Override
                public void onReminderCancelled() {
                    removeView(holder[0]);
                }
            });
            addView(holder[0]);
        }

        @Override
        public void onHangup() {
            QuickReply.hangUp(getContext());
        }

        @Override
        public void onBlock() {
            String number = CalldoradoApplication.getInstance(getContext()).getPhoneStateData().getPhoneNumber();
            if (!TextUtils.isEmpty(number)) {
                String[] split = CalldoradoBlocking.getSplitNumber(number);
                CalldoradoBlocking.addBlackListEntry(split[1], split[0], callerName);
            }
            QuickReply.hangUp(getContext());
        }

        @Override
        public void onMute() {
            QuickReply.mute(getContext());
        }
    }
}
