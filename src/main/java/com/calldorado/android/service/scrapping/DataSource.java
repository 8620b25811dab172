/*
 * One web source the look-up service (DataUtilityService) reads a number's owner from, as the
 * data-source server lists it: the page's URL (with the number in it), the source's name and the
 * text a page must contain to hold a match.
 */
package com.calldorado.android.service.scrapping;

public class DataSource {

    private final String url;
    private final String name;
    private final String matchString;

    public DataSource(String url, String name, String matchString) {
        this.url = url;
        this.name = name;
        this.matchString = matchString;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getMatchString() {
        return matchString;
    }
}
