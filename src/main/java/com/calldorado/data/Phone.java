/*
 * Holds one phone number with a type, a raw form and a formatted form, and converts it to and from
 * JSON. Two static checks look at the first phone of the first item in a Search result.
 */
package com.calldorado.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Phone implements Serializable {
    private String type = null;
    private String rawNumber = "";
    private String formattedNumber = "";

    public final String getType() {
        return type;
    }

    public final void setType(String t) {
        type = t;
    }

    public final String getRawNumber() {
        return rawNumber;
    }

    public final void setRawNumber(String rawNumber) {
        this.rawNumber = rawNumber;
    }

    public final String getFormattedNumber() {
        return formattedNumber;
    }

    public final void setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    @Override
    public String toString() {
        return "Phone [type=" + type + ", rawNumber=" + rawNumber +
                ", formattedNumber=" + formattedNumber + "]";
    }

    /**
     * The JSON "number" value is stored as the formatted number. rawNumber is never read here and
     * stays at its empty default.
     */
    public static Phone fromJson(JSONObject jObject) {
        Phone phone = new Phone();
        try {
            phone.type = jObject.getString("type");
        } catch (JSONException ignored) {
        }
        try {
            phone.formattedNumber = jObject.getString("number");
        } catch (JSONException ignored) {
        }
        return phone;
    }

    public static JSONObject toJson(Phone phone) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", phone.type);
        } catch (JSONException ignored) {
        }
        try {

            // Falls back to the raw number when the formatted one is null or empty. Example: raw
            // "555" with formatted "" writes number "555" and formattedNumber "".
            if (TextUtils.isEmpty(phone.formattedNumber)) {
                jsonObject.put("number", phone.rawNumber);
            } else {
                jsonObject.put("number", phone.formattedNumber);
            }
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("formattedNumber", phone.formattedNumber);
        } catch (JSONException exc) {
        }

        return jsonObject;
    }

    /**
     * Walks the search, its item list, the first item, its phone list and the first phone,
     * returning false at the first null or empty step. Because formattedNumber defaults to "", an
     * empty value still counts as present.
     */
    public static boolean hasFormattedNumber(Search search) {
        return search != null && search.getItems() != null && search.getItems().size() > 0 && search.getItems().get(0).getPhones() != null && search.getItems().get(0).getPhones().size() > 0 && search.getItems().get(0).getPhones().get(0) != null && search.getItems().get(0).getPhones().get(0).formattedNumber != null;

    }

    /**
     * Follows the same path as hasFormattedNumber but tests rawNumber, which also defaults to ""
     * and so passes unless it was set to null.
     */
    public static boolean hasRawNumber(Search search) {
        return search != null && search.getItems() != null && search.getItems().size() > 0 && search.getItems().get(0).getPhones() != null && search.getItems().get(0).getPhones().size() > 0 && search.getItems().get(0).getPhones().get(0) != null && search.getItems().get(0).getPhones().get(0).rawNumber != null;

    }

}
