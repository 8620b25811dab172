/*
 * Top-level Gson wrapper that maps the JSON "libraries" array to a list.
 */
package weldavex.phoneblocker.views.licenses

import com.google.gson.annotations.SerializedName

data class LicenseLibraries(
    @SerializedName("libraries") val libraries: List<LicenseLibrary>,
)
