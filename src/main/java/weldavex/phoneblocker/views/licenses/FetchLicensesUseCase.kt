/*
 * Contract for reading library license entries from bundled JSON text.
 */
package weldavex.phoneblocker.views.licenses

import android.content.Context

interface FetchLicensesUseCase {
    fun fetchLicenses(context: Context): List<LicenseLibrary>
    fun getItems(json: String): LicenseLibraries
}
