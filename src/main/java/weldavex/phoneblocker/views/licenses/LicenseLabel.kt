/*
 * Label strings for a license row; since every field defaults to an empty string, keys absent from
 * the JSON stay empty.
 */
package weldavex.phoneblocker.views.licenses

import com.google.gson.annotations.SerializedName

data class LicenseLabel(
    @SerializedName("labeLName") var labelName: String? = "",
    @SerializedName("labelGroup") var labelGroup: String? = "",
    @SerializedName("labelLicense") var labelLicense: String? = "",
    @SerializedName("labelUrl") var labelUrl: String? = "",
)
