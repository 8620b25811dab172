/*
 * Keeps the third parties whose consent is collected, with queries and bulk updates over their
 * acceptance, later and never-again flags. The whole list is persisted as one Gson JSON string
 * through PreferencesManager. saveListToPref and restoreListFromPref form the round trip:
 * restoring builds a new list object, so changes made in memory reach storage only when the list
 * is saved again. Lookups scan in list order and return the first match.
 */
package com.calldorado.optin.lists;

import android.content.Context;
import android.util.Log;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.model.Acceptance;
import com.calldorado.optin.model.ThirdParty;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ThirdPartyList extends ArrayList<ThirdParty> {

    private static final String TAG = ThirdPartyList.class.getSimpleName();


    /**
     * Names are matched exactly and case-sensitively; returns null when no entry has the name.
     */
    public ThirdParty getThirdPartyByName(String name) {
        for (ThirdParty thirdParty : this) {
            if (thirdParty.getName().equals(name)) {
                return thirdParty;
            }
        }
        return null;
    }

    /**
     * Serialises each entry's fields, acceptance and urls included, into one JSON string and hands
     * it to PreferencesManager.
     */
    public static void saveListToPref(Context context, ThirdPartyList thirdParties) {
        Log.d(TAG, "saveListToPref " + thirdParties);
        String json = new Gson().toJson(thirdParties);
        PreferencesManager.getInstance(context).setThirdPartyList(json);
    }


    /**
     * With no stored string it returns a new empty list rather than null. Otherwise the stored
     * JSON is parsed back into a fresh ThirdPartyList.
     */
    public static ThirdPartyList restoreListFromPref(Context context) {
        String thirdpartyListString = PreferencesManager.getInstance(context).getThirdPartyList();
        if (thirdpartyListString != null) {
            return new Gson().fromJson(thirdpartyListString, ThirdPartyList.class);
        }
        return new ThirdPartyList();
    }

    @Override
    public String toString() {

        // Builds the indented multi-line form that saveListToPref logs; each entry's own toString
        // supplies its nested block.
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(" {\n");

        for (ThirdParty thirdParty : this) {
            sb.append("    ");
            sb.append(thirdParty.toString());
            sb.append("\n");
        }

        sb.append("}\n");


        return sb.toString();
    }

    /**
     * Each entry is written in its one-line form followed by a newline, with no indentation and no
     * break after the opening brace.
     */
    public String toStringOneLiner() {

        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(" {");

        for (ThirdParty thirdParty : this) {
            sb.append(thirdParty.toStringOneLiner());
            sb.append("\n");
        }

        sb.append("}");

        return sb.toString();
    }


    /**
     * Skips entries without a urls object and returns the first one whose three links all pass
     * hasValidUrls, or null.
     */
    public ThirdParty getThirdPartyWithFirstValidUrls() {
        for (ThirdParty thirdParty : this) {
            if (thirdParty.getUrls() != null && thirdParty.getUrls().hasValidUrls()) {
                return thirdParty;
            }
        }
        return null;
    }

    /**
     * Sets or clears the later flag on every entry alike.
     */
    public void setAllThirdPartiesConsentLater(boolean boo) {
        for (ThirdParty thirdParty : this) {
            thirdParty.setConsentLater(boo);
        }
    }

    /**
     * Gives each entry a new Acceptance with the privacy policy and EULA both set to the same
     * value. Afterwards hasConsentFromAllThirdParty returns that value for any non-empty list.
     */
    public void setAllThirdPartiesAcceptance(boolean accepted) {
        Log.d(TAG, "setAllThirdPartiesAcceptance " + accepted);
        for (ThirdParty thirdParty : this) {
            thirdParty.setAcceptance(new Acceptance(accepted, accepted));
        }
    }

    public void setAllThirdPartiesConsentNeverAsk(boolean boo) {
        for (ThirdParty thirdParty : this) {
            thirdParty.setConsentNeverAgain(boo);
        }
    }

    public ThirdParty getThirdPartyConsentLater() {
        for (ThirdParty thirdParty : this) {
            if (thirdParty.isConsentLater()) {
                return thirdParty;
            }
        }
        return null;
    }

    /**
     * Gives the same answer as containsThirdpartyLater.
     */
    public boolean hasThirdPartyConsentLater() {
        for (ThirdParty thirdParty : this) {
            if (thirdParty.isConsentLater()) {
                return true;
            }
        }
        return false;
    }

    public ThirdParty getThirdPartyConsentNeverAsk() {
        for (ThirdParty thirdParty : this) {
            if (thirdParty.isConsentNeverAgain()) {
                return thirdParty;
            }
        }
        return null;
    }

    public boolean containsThirdpartyNeverAsk() {
        return getThirdPartyConsentNeverAsk() != null;
    }

    public boolean containsThirdpartyLater() {
        return getThirdPartyConsentLater() != null;
    }


    /**
     * True only if every entry has both parts of its acceptance granted; it stops at the first
     * entry lacking either, and an empty list yields true. Example: entries with (true,true) and
     * (true,false) give false at the second. Every entry needs a non-null acceptance here.
     */
    public boolean hasConsentFromAllThirdParty() {
        boolean boo = true;
        for (ThirdParty thirdParty : this) {
            boo = thirdParty.getAcceptance().hasCombinedConsentBeenGranted();
            if (!boo) {
                return boo;
            }
        }
        return boo;
    }


}
