/*
 * Enumerates consent providers, each paired with a string id.
 */
package weldavex.phoneblocker.domain.cmp

@Suppress("EnumEntryName")
enum class AdditionalConsentProvider(val id: String) {

    AppLovin("1301"),
    FaceBook("89"),

}
