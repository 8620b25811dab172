/*
 * Holds seven strings about the device, app, SDK and key, compared by value.
 */
package com.elnezo.cuebiqsdk.sdk2.regulation

data class Requirements(
	val gaid: String,
	val packageName: String,
	val appVersion: String,
	val elnezoSDKVersion: String,
	val osVersion: String,
	val locale: String,
	val appKey: String
)
