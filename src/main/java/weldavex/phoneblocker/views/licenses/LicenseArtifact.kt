/*
 * Gson model for a library's name, group and version, each possibly null.
 */
package weldavex.phoneblocker.views.licenses

import com.google.gson.annotations.SerializedName

data class LicenseArtifact (
    @SerializedName("name") val name: String?,
    @SerializedName("group") val group: String?,
    @SerializedName("version") val version: String?
)
