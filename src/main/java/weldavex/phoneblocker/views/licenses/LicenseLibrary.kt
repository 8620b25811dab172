/*
 * Gson model of one entry in the libraries array: artifact coordinates, license names and URLs,
 * and a display name; any field may be null.
 */
package weldavex.phoneblocker.views.licenses

import com.google.gson.annotations.SerializedName

data class LicenseLibrary (
    @SerializedName("artifactId") val artifactId: LicenseArtifact?,
    @SerializedName("license") val license: String?,
    @SerializedName("licenseUrl") val licenseUrl: String?,
    @SerializedName("normalizedLicense") val normalizedLicense: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("libraryName") val libraryName: String?
)
