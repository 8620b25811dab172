/*
 * The server's answer to a name the user typed for a caller (ContactUpdate, "contact-manual"):
 * the number and the name the server now keeps for it.
 */
package com.calldorado.data;

import org.json.JSONObject;

public class ManualContact {

    private String name;
    private String phone;

    public static ManualContact fromJson(JSONObject json) {
        ManualContact contact = new ManualContact();
        if (json != null) {
            contact.name = json.optString("name", null);
            contact.phone = json.optString("phone", null);
        }
        return contact;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
