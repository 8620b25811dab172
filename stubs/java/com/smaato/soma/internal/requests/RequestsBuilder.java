/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.internal.requests.RequestsBuilder: the SDK is
 * not served by any registry here; only the user agent its report tasks send, taken from the VM.
 */
package com.smaato.soma.internal.requests;

public final class RequestsBuilder {

    private static final RequestsBuilder INSTANCE = new RequestsBuilder();

    private RequestsBuilder() {
    }

    public static RequestsBuilder getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }
}
