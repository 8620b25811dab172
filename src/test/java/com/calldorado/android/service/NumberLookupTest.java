package com.calldorado.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.calldorado.data.Search;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberLookupTest {

    /**
     * The look-up runs as far as the tree allows: without a number it does nothing; with the
     * country, prefix and number the search hands it, it builds its request and stops at the
     * request cipher, whose key is hidden and missing (so no request leaves the phone).
     */
    @Test
    public void lookupBuildsItsRequestAndStopsAtTheMissingCipher() {
        DataUtilityService service = Robolectric.buildService(DataUtilityService.class).create().get();
        service.onHandleIntent(new Intent(service, DataUtilityService.class));

        Intent lookup = new Intent(service, DataUtilityService.class)
                .putExtra("country", "in").putExtra("prefix", "+91").putExtra("number", "+9111234567");
        try {
            service.onHandleIntent(lookup);
            fail("the request cipher is missing from the tree");
        } catch (UnsupportedOperationException stop) {
            assertEquals("cipher.RequestCipher is missing", stop.getMessage());
        }
    }

    /** A reply that names only the caller's country carries no number: the searched number is empty. */
    @Test
    public void replyWithOnlyACountryHasAnEmptyNumber() throws Exception {
        Search search = Search.fromJson(new JSONObject("{\"ret\":100,\"country-iso\":\"dk\"}"));
        assertEquals("", search.getSearchNumber());
    }
}
