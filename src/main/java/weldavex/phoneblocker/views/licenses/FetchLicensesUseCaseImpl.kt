/*
 * Reads the bundled licenses.json asset into one string, parses it with Gson into
 * LicenseLibraries, and returns the entries as a new list.
 */
package weldavex.phoneblocker.views.licenses

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FetchLicensesUseCaseImpl : FetchLicensesUseCase {
    override fun getItems(json: String) = Gson().fromJson<LicenseLibraries>(json, object : TypeToken<LicenseLibraries?>() {}.type)

    override fun fetchLicenses(context: Context): List<LicenseLibrary> {
        var licenses = ""
        val inputStream = context.assets.open("licenses.json")

        // Lines are joined without separators, which JSON parsing tolerates, and forEachLine
        // closes the reader when it finishes.
        inputStream.bufferedReader().forEachLine {
            licenses += it
        }

        val models = mutableListOf<LicenseLibrary>()
        for (license in getItems(licenses).libraries) {
            models.add(license)
        }

        return models
    }
}
