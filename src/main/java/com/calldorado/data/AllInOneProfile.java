package com.calldorado.data;

import java.io.Serializable;

/**
 * What is known about the user for ad targeting, one text per field (empty or null when unknown):
 * what the host app passes through Calldorado.setTargetingOptions (birth date, gender, education,
 * marital and parental status, household income, interests) and what partners or the server add.
 * The ad adaptors read it to target their requests.
 */
public class AllInOneProfile implements Serializable {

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
}
