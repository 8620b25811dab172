package com.elnezo.cuebiqsdk.kotlinfeat.extension

import android.util.Base64

/**
 * Base64 of this string's UTF-8 bytes, on one line.
 */
fun String.toBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
