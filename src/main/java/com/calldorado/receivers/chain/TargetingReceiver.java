/*
 * Applies targeting data received by intent. A targeting_type of 1 with a phone-number list stores
 * that JSON text as the local SMS list. A type of 0, or no type, with targeting_info sets a user
 * profile built from its age and gender. Other actions go down the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.data.AllInOneProfile;

import app.aftercall.cards.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingReceiver extends ChainReceiver {
    private static final String TAG;

    public TargetingReceiver(Context context) {
        super(context);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
            if (intent.getAction().equals("com.calldorado.android.intent.TARGETING")) {

                    Logger.info(TAG," processing intent ...");
                    this.intent = intent;
                    if (intent == null)
                            return;
                    // A missing targeting_type defaults to 0, which selects the profile branch.
                    int i = intent.getIntExtra("targeting_type", 0);
                    if (i != 0) {
                        // Any nonzero type other than 1 falls through with nothing stored.
                        if (i == 1)
                            if (intent.getStringExtra("targeting_phone_numbers") != null)
                                try {
                                    String phoneNumbers = intent.getStringExtra("targeting_phone_numbers");
                                    StringBuilder stringBuilder=new StringBuilder();
                                    stringBuilder.append("Phone numbers now in calldorado ");
                                    // Parsing into a JSONArray happens before storing. Text that
                                    // is not a JSON array throws JSONException, which is printed,
                                    // and the list is not set. The original string, not the parsed
                                    // array, is what gets stored.
                                    stringBuilder.append(String.valueOf(new JSONArray(phoneNumbers)));
                                    Logger.info(TAG,stringBuilder.toString());
                                    CalldoradoApplication.getInstance(this.context).getTargeting().setLocalSmsList(phoneNumbers);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                    } else if (intent.getStringExtra("targeting_info") != null)
                        try {
                            JSONObject json = new JSONObject(intent.getStringExtra("targeting_info"));
                            // getString throws when either key is missing, so both age and gender
                            // must be present for the profile to be set.
                            String age = json.getString("age");
                            String gender = json.getString("gender");
                            AllInOneProfile userTargeting = new AllInOneProfile(age, gender);
                            CalldoradoApplication.getInstance(this.context).getTargeting().setUserTargeting(userTargeting);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
            } else {
                // Actions this receiver does not handle go to the next handler, or are dropped
                // when none is set.
                ChainReceiver chainReceiver = this.nextHandler;
                if (chainReceiver != null)
                    chainReceiver.dispatchIntent(intent);
            }
    }
    static {
        TAG = "rWi";
    }
}
