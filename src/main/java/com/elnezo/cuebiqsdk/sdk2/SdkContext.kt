/*
 * Wraps an Android Context and exposes an app key read from private shared preferences.
 */
package com.elnezo.cuebiqsdk.sdk2

import android.content.Context
import android.content.SharedPreferences

class SdkContext(val context: Context) {

    private val sharedPref: SharedPreferences = context.getSharedPreferences("elnezo_preference", Context.MODE_PRIVATE)

    /**
     * Read on each access; null while the key is unset.
     */
    val appKey: String? get() = sharedPref.getString("beaudience_appkey", null)
}
