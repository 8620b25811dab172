/*
 * Holds the client credentials and endpoint URLs that an API key unlocks, shared as one instance
 * through InstanceHolder. getInstance reads the stored key from preferences and passes it to
 * setApiKey. setApiKey first tries parseSecrets, which has Cryptor decrypt one encrypted JSON
 * document. If that fails, it tries a second, '&'-separated format whose fields are encrypted one
 * by one. A successful parse overwrites all credential fields together, while a failed one leaves
 * the earlier values in place.
 */
package com.raltatia.datacollection.exceptions;

import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaSdkSecrets;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Exceptions implements ExceptionsInterface {
    public String clientId;
    public String hmac;
    public String secret;
    public String sentryUrl;
    public String dataEndpoint;
    public String apiEndpoint;
    /**
     * Stays in place until a parse succeeds, since setApiKey only overwrites it then.
     */
    public String clientCode = "no-client-code-set";
    public final Base64Encoder encoder;
    public final Cryptor cryptor;

    public static final class InstanceHolder {
        public static final Exceptions instance = new Exceptions();
    }

    public Exceptions() {
        encoder = new Base64Encoder();
        cryptor = new Cryptor(encoder);
    }

    /**
     * Every call re-parses the stored key into the shared instance, so callers see the current
     * preference value. A missing key is passed on as the empty string.
     */
    public static Exceptions getInstance(PreferenceManager preferenceManager) {
        Exceptions exceptions = InstanceHolder.instance;
        String apiKey = preferenceManager.getPreferences().getString("key_client_key", "");
        exceptions.setApiKey(apiKey);
        return exceptions;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    /**
     * Decryption failures, including bad Base64 or too-short input surfacing as
     * IllegalArgumentException, become ApiKeyErrorException with marker [1]. JSON lacking the
     * client or endpoints objects, or any of their string fields, becomes marker [2].
     */
    public RaltaTiaSdkSecrets parseSecrets(String apiKey) throws ApiKeyErrorException {
        final Thread currentThread = Thread.currentThread();
        final String currentThreadName = currentThread.getName();
        final String descryptedKey;
        try {
            descryptedKey = cryptor.decryptString(apiKey);
        } catch (NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | NoSuchAlgorithmException
                | IllegalBlockSizeException
                | BadPaddingException
                | InvalidKeyException
                | IllegalArgumentException
                | NullPointerException e) {
            throw new ApiKeyErrorException("Problem with API KEY [1]. Please make sure you've used the correct one, or contact SDK developer.");
        }
        String hmac, clientId, secret, clientCode, sentryUrl, apiConfigUrl, apiRootUrl;
        try {
            // Expected shape: a client object with hmac, id, secret, code and sentryUrl, and an
            // endpoints object with api and data.
            final JSONObject sdkParams = new JSONObject(descryptedKey);
            final JSONObject client = sdkParams.getJSONObject("client");
            hmac = client.getString("hmac");
            clientId = client.getString("id");
            secret = client.getString("secret");
            clientCode = client.getString("code");
            sentryUrl = client.getString("sentryUrl");

            final JSONObject endpoints = sdkParams.getJSONObject("endpoints");
            apiConfigUrl = endpoints.getString("api");
            apiRootUrl = endpoints.getString("data");
        } catch (JSONException e) {
            throw new ApiKeyErrorException("Problem with API KEY [2]. Please make sure you've used the correct one, or contact SDK developer.");
        }

        RaltaTiaSdkSecrets os = new RaltaTiaSdkSecrets(hmac, clientId, secret, clientCode, apiConfigUrl, apiRootUrl);
        os.sentryUrl = sentryUrl;
        return os;
    }

    public void setApiKey(String apiKey) {
        try {
            final RaltaTiaSdkSecrets params = parseSecrets(apiKey);
            hmac = params.hmac;
            secret = params.secret;
            clientId = params.clientId;
            clientCode = params.clientCode;
            sentryUrl = params.sentryUrl;
            apiEndpoint = params.apiEndpoint;
            dataEndpoint = params.dataEndpoint;
        } catch (ApiKeyErrorException e) {
            // An empty key skips the fallback, so the fields keep whatever they held before.
            if (!TextUtils.isEmpty(apiKey)) {
                // Fallback format: a key followed by the separately encrypted fields, joined by '&'.
                RaltaTiaSdkSecrets secrets = null;
                try {
                    // Part 0 is the Base64 AES key. Parts 1 to 7 are IV-prefixed ciphertexts for
                    // hmac, secret, clientId, clientCode, apiEndpoint, dataEndpoint and sentryUrl,
                    // in that order. Fewer than eight parts, or any decryption error, is swallowed
                    // and leaves secrets null.
                    String[] keysArr = apiKey.split("&");
                    byte[] key = encoder.decode(keysArr[0]);
                    String hmac = new String(cryptor.decryptAes(key, encoder.decode(keysArr[1])));
                    String secret = new String(cryptor.decryptAes(key, encoder.decode(keysArr[2])));
                    String clientId = new String(cryptor.decryptAes(key, encoder.decode(keysArr[3])));
                    String clientCode = new String(cryptor.decryptAes(key, encoder.decode(keysArr[4])));
                    String apiEndpoint = new String(cryptor.decryptAes(key, encoder.decode(keysArr[5])));
                    String dataEndpoint = new String(cryptor.decryptAes(key, encoder.decode(keysArr[6])));
                    String sentryUrl = new String(cryptor.decryptAes(key, encoder.decode(keysArr[7])));
                    secrets = new RaltaTiaSdkSecrets(hmac, clientId, secret, clientCode, apiEndpoint, dataEndpoint);
                    secrets.sentryUrl = sentryUrl;
                } catch (Exception ignored) {
                }
                // These names refer to the fields again, because the locals declared inside the
                // try block are out of scope here.
                if (secrets != null) {
                    hmac = secrets.hmac;
                    secret = secrets.secret;
                    clientId = secrets.clientId;
                    clientCode = secrets.clientCode;
                    sentryUrl = secrets.sentryUrl;
                    apiEndpoint = secrets.apiEndpoint;
                    dataEndpoint = secrets.dataEndpoint;
                }
            }
        }
    }
    @Override
    public String getSecret() {
        return secret;
    }

    @Override
    public String getHmac() {
        return hmac;
    }

    @Override
    public String getDataEndpoint() {
        return dataEndpoint;
    }

    @Override
    public String getApiEndpoint() {
        return apiEndpoint;
    }
}
