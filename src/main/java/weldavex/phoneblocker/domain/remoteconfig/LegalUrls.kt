/*
 * Gson fills these two strings from the JSON keys pp and eula.
 */
package weldavex.phoneblocker.domain.remoteconfig

import com.google.gson.annotations.SerializedName

data class LegalUrls(
    @SerializedName("pp")
    val pp: String,
    @SerializedName("eula")
    val eula: String
)
