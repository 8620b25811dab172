/*
 * Holds constant web addresses for the license agreement, the privacy policy and its data-transfer
 * section, usable without an instance.
 */
package weldavex.phoneblocker.utils

class LegalUtils {
    companion object {
        const val EULA_LINK =
            "https://legal.example/end-user-license-agreement/"
        const val PRIVACY_LINK =
            "https://legal.example/privacy-policy-for-app/"
        const val PRIVACY_TRANSFER_DATA_LINK =
            "https://legal.example/privacy-policy/#transfer-of-data"
    }
}
