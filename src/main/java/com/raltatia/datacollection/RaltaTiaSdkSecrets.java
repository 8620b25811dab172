/*
 * Holds client credentials and the config and root API URLs as public mutable strings set by the
 * constructor.
 */
package com.raltatia.datacollection;

public class RaltaTiaSdkSecrets {
    public String mClientHmac;
    public String mClientId;
    public String mClientSecret;
    public String mClientCode;
    /**
     * Not a constructor parameter, so it keeps its initializer unless assigned directly.
     */
    public String mSentryUrl = "";
    public String mApiConfigUrl;
    public String mApiRootUrl;

    public RaltaTiaSdkSecrets (String clientHmac,
                                 String clientId,
                                 String clientSecret,
                                 String clientCode,
                                 String apiConfigUrl,
                                 String apiRootUrl)
    {
        mClientHmac = clientHmac;
        mClientId = clientId;
        mClientSecret = clientSecret;
        mClientCode = clientCode;
        mApiConfigUrl = apiConfigUrl;
        mApiRootUrl = apiRootUrl;
    }

    /**
     * Renders all seven fields quoted, in declaration order; a null field prints as null.
     */
    @Override
    public String toString() {
        return "RaltaTiaSdkSecrets{" +
                "mClientHmac='" + mClientHmac + '\'' +
                ", mClientId='" + mClientId + '\'' +
                ", mClientSecret='" + mClientSecret + '\'' +
                ", mClientCode='" + mClientCode + '\'' +
                ", mSentryUrl='" + mSentryUrl + '\'' +
                ", mApiConfigUrl='" + mApiConfigUrl + '\'' +
                ", mApiRootUrl='" + mApiRootUrl + '\'' +
                '}';
    }
}
