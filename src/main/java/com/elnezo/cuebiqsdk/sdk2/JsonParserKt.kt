/*
 * Reified helpers that pass the type argument's Java class to JsonParser's class-taking overloads.
 */
package com.elnezo.cuebiqsdk.sdk2

inline fun <reified S> JsonParser.fromJsonToObject(json: String) = fromJsonToObject(json, S::class.java)

inline fun <reified S> JsonParser.fromObjectToJson(obj: S) = fromObjectToJson(obj, S::class.java)
