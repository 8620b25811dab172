/*
 * Builds a list of CoverageProvider entries from the coverage-providers JSON string held in the
 * application config. Each array element supplies "provider", "coverage" and "duration". Each of
 * the three is read in its own try block, so a missing field leaves that provider's default and
 * the entry is still added. If the application instance, its config or the JSON string is absent,
 * or the string does not parse as an array, an empty list is returned.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverageList extends ArrayList<CoverageProvider> {

    private static final String LOG_TAG = "CSj";

    public static CoverageList loadProviders(final Context context) {
        JSONArray jsonArray = null;
        JSONObject jsonObject;
        CoverageProvider tempProvider;
        CoverageList coverageList = new CoverageList();

        // Every link in the chain is checked before it is used, because any of them can be null
        // before configuration has loaded.
        if (CalldoradoApplication.getInstance(context) != null && CalldoradoApplication.getInstance(context).getConfig() != null && CalldoradoApplication.getInstance(context).getConfig().getCoverageProvidersJson() != null) {
            try {
                // A parse failure is only printed and leaves jsonArray null, so the block below is
                // skipped.
                jsonArray = new JSONArray(CalldoradoApplication.getInstance(context).getConfig().getCoverageProvidersJson());
                Logger.d(LOG_TAG, "jsonArray");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = null;
                    }
                    // Every index adds one provider. List positions therefore match array
                    // positions even when fields are missing.
                    tempProvider = new CoverageProvider();
                    try {
                        tempProvider.setProvider(jsonObject.getString("provider"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The coverage value is read as a double and the duration as an int.
                        tempProvider.setCoverage(jsonObject.getDouble("coverage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        tempProvider.setDuration(jsonObject.getInt("duration"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    coverageList.add(tempProvider);
                }

            }
        }

        return coverageList;
    }
}
