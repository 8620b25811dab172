/*
 * Immutable value grouping the app's package and version strings with the SDK and OS versions.
 */
package com.elnezo.cuebiqsdk.sdk2.models

data class StandardRequirements(
        val packageName: String,
        val appVersion: String,
        val elnezoSDKVersion: String,
        val osVersion: String
);
