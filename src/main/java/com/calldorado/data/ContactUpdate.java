/*
 * A name the user typed for an unknown caller on the after-call screen, with the caller's number;
 * sent to the SDK's server as JSON (ContactManualHandler, "contact-manual-data").
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUpdate {

    private String name;
    private String phoneNumber;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public static JSONObject toJson(ContactUpdate contactUpdate) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", contactUpdate.name);
            json.put("phone", contactUpdate.phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
