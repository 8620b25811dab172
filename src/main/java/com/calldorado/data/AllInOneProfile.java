package com.calldorado.data;

import java.io.Serializable;

/**
 * What is known about the user for ad targeting, one text per field (empty or null when unknown):
 * what the host app passes through Calldorado.setTargetingOptions (birth date, gender, education,
 * marital and parental status, household income, interests) and what partners or the server add.
 * The ad adaptors read it to target their requests.
 */
public class AllInOneProfile implements Serializable {

    public String id;
    public String name;
    public String birthDate;
    public String birthday;
    public String age;
    public String ageGroup;
    public String gender;
    public String education;
    public String maritalStatus;
    public String relationship;
    public String parentalStatus;
    public String householdIncome;
    public String income;
    public String interests;
    public String keywords;
    public String occupation;
    public String company;
    public String religion;
    public String email;
    public String phone;
    public String address;
    public String zip;
    public String city;
    public String country;

    public AllInOneProfile() {
    }

    public AllInOneProfile(String age, String gender) {
        this.age = age;
        this.gender = gender;
    }

    /** The profile's id, which the start-up request sends as its targeting id (taid). */
    public String getAdId() {
        return id;
    }

    /** Each field of newer, or of older where newer has none; either may be null. */
    public static AllInOneProfile merge(AllInOneProfile newer, AllInOneProfile older) {
        if (newer == null || older == null) {
            return newer == null ? older : newer;
        }
        AllInOneProfile merged = new AllInOneProfile();
        merged.id = newer.id != null ? newer.id : older.id;
        merged.name = newer.name != null ? newer.name : older.name;
        merged.birthDate = newer.birthDate != null ? newer.birthDate : older.birthDate;
        merged.birthday = newer.birthday != null ? newer.birthday : older.birthday;
        merged.age = newer.age != null ? newer.age : older.age;
        merged.ageGroup = newer.ageGroup != null ? newer.ageGroup : older.ageGroup;
        merged.gender = newer.gender != null ? newer.gender : older.gender;
        merged.education = newer.education != null ? newer.education : older.education;
        merged.maritalStatus = newer.maritalStatus != null ? newer.maritalStatus : older.maritalStatus;
        merged.relationship = newer.relationship != null ? newer.relationship : older.relationship;
        merged.parentalStatus = newer.parentalStatus != null ? newer.parentalStatus : older.parentalStatus;
        merged.householdIncome = newer.householdIncome != null ? newer.householdIncome : older.householdIncome;
        merged.income = newer.income != null ? newer.income : older.income;
        merged.interests = newer.interests != null ? newer.interests : older.interests;
        merged.keywords = newer.keywords != null ? newer.keywords : older.keywords;
        merged.occupation = newer.occupation != null ? newer.occupation : older.occupation;
        merged.company = newer.company != null ? newer.company : older.company;
        merged.religion = newer.religion != null ? newer.religion : older.religion;
        merged.email = newer.email != null ? newer.email : older.email;
        merged.phone = newer.phone != null ? newer.phone : older.phone;
        merged.address = newer.address != null ? newer.address : older.address;
        merged.zip = newer.zip != null ? newer.zip : older.zip;
        merged.city = newer.city != null ? newer.city : older.city;
        merged.country = newer.country != null ? newer.country : older.country;
        return merged;
    }

    public static AllInOneProfile fromJson(org.json.JSONObject json) {
        AllInOneProfile profile = new AllInOneProfile();
        profile.id = json.optString("id", null);
        profile.name = json.optString("name", null);
        profile.birthDate = json.optString("birthDate", null);
        profile.birthday = json.optString("birthday", null);
        profile.age = json.optString("age", null);
        profile.ageGroup = json.optString("ageGroup", null);
        profile.gender = json.optString("gender", null);
        profile.education = json.optString("education", null);
        profile.maritalStatus = json.optString("maritalStatus", null);
        profile.relationship = json.optString("relationship", null);
        profile.parentalStatus = json.optString("parentalStatus", null);
        profile.householdIncome = json.optString("householdIncome", null);
        profile.income = json.optString("income", null);
        profile.interests = json.optString("interests", null);
        profile.keywords = json.optString("keywords", null);
        profile.occupation = json.optString("occupation", null);
        profile.company = json.optString("company", null);
        profile.religion = json.optString("religion", null);
        profile.email = json.optString("email", null);
        profile.phone = json.optString("phone", null);
        profile.address = json.optString("address", null);
        profile.zip = json.optString("zip", null);
        profile.city = json.optString("city", null);
        profile.country = json.optString("country", null);
        return profile;
    }

    /** An empty object for a null profile; fields without a value are left out. */
    public static org.json.JSONObject toJson(AllInOneProfile profile) {
        org.json.JSONObject json = new org.json.JSONObject();
        if (profile == null) {
            return json;
        }
        try {
            json.putOpt("id", profile.id);
            json.putOpt("name", profile.name);
            json.putOpt("birthDate", profile.birthDate);
            json.putOpt("birthday", profile.birthday);
            json.putOpt("age", profile.age);
            json.putOpt("ageGroup", profile.ageGroup);
            json.putOpt("gender", profile.gender);
            json.putOpt("education", profile.education);
            json.putOpt("maritalStatus", profile.maritalStatus);
            json.putOpt("relationship", profile.relationship);
            json.putOpt("parentalStatus", profile.parentalStatus);
            json.putOpt("householdIncome", profile.householdIncome);
            json.putOpt("income", profile.income);
            json.putOpt("interests", profile.interests);
            json.putOpt("keywords", profile.keywords);
            json.putOpt("occupation", profile.occupation);
            json.putOpt("company", profile.company);
            json.putOpt("religion", profile.religion);
            json.putOpt("email", profile.email);
            json.putOpt("phone", profile.phone);
            json.putOpt("address", profile.address);
            json.putOpt("zip", profile.zip);
            json.putOpt("city", profile.city);
            json.putOpt("country", profile.country);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
