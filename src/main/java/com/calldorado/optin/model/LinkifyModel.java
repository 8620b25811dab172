/*
 * Immutable value holding a text pattern, the URL it links to and the name of a click event to
 * dispatch. Fields are set once in the constructor and only exposed through getters.
 */
package com.calldorado.optin.model;

public class LinkifyModel {
    private String patternToMatch, url, clickEventToDispatch;

    public LinkifyModel(String patternToMatch, String url, String clickEventToDispatch){
        this.patternToMatch = patternToMatch;
        this.url = url;
        this.clickEventToDispatch = clickEventToDispatch;
    }

    public String getPatternToMatch() {
        return patternToMatch;
    }

    public String getUrl() {
        return url;
    }

    public String getClickEventToDispatch() {
        return clickEventToDispatch;
    }

    @Override
    public String toString() {
        // Values are single-quoted so empty or padded strings stay visible in logs.
        return "LinkifyModel{" +
                "patternToMatch='" + patternToMatch + '\'' +
                ", url='" + url + '\'' +
                ", clickEventToDispatch='" + clickEventToDispatch + '\'' +
                '}';
    }
}
