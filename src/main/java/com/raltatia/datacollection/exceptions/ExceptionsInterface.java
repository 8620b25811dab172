/*
 * Exposes the client id, secret, HMAC value and both endpoint URLs taken from the API key, and is
 * resettable.
 */
package com.raltatia.datacollection.exceptions;

import com.raltatia.sdk.current.common.configurations.Resettable;

public interface ExceptionsInterface extends Resettable {
    String getClientId();

    String getSecret();

    String getHmac();

    String getDataEndpoint();

    String getApiEndpoint();
}
