/*
 * Reads a whole asset file into a String and closes its stream when done.
 */
@file:JvmName("ExtentionsKt")

package weldavex.phoneblocker.utils

import android.content.res.AssetManager

import java.io.IOException

@Throws(IOException::class)
fun AssetManager.readAssetsFile(fileName: String): String = open(fileName).bufferedReader().use { it.readText() }
