/*
 * Reads the IAB additional-consent string that a consent tool stores in the app's default shared
 * preferences, and turns it into an AdditionalConsentsResultEntity. getAdditionalConsents takes
 * the part after the first "~" and splits it at "." into provider ids. It then checks those ids
 * against the two private provider lists.
 */
package weldavex.phoneblocker.data.cmp

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import weldavex.phoneblocker.domain.cmp.AdditionalConsentProvider
import weldavex.phoneblocker.domain.cmp.CMPRepository
import weldavex.phoneblocker.domain.cmp.entities.AdditionalConsentsResultEntity

class CMPRepositoryImpl(context: Context): CMPRepository {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getAdditionalConsents(): AdditionalConsentsResultEntity {
        val resultConsentProviders = mutableListOf<AdditionalConsentProvider>()
        val cmpAdditionalConsentsString = getAdditionalConsentsString()
        // For a stored value "2~x.y", split gives ["2", "x.y"] and index 1 is "x.y". An absent or
        // empty value has no "~", so this is null and the result is false with an empty list.
        val consentsSplit = cmpAdditionalConsentsString.split(startDelimiter).getOrNull(1)
        val isCDOAllowed = if (consentsSplit == null) {
            false
        } else {
            val cmpConsentProviders = consentsSplit
                .split(consentsDelimiter)
            // CDO is allowed only when the id of every provider in consentsNeededForCdo appears
            // exactly as a split segment.
            val isConsentPassedValid = cmpConsentProviders.containsAll(consentsNeededForCdo.map { it.id })

            // Each provider of consentsNeededInApp whose id is present is returned, in that list's
            // order.
            consentsNeededInApp.forEach { adConsent ->
                if (cmpConsentProviders.contains(adConsent.id)) {
                    resultConsentProviders.add(adConsent)
                }
            }
            isConsentPassedValid
        }
        return AdditionalConsentsResultEntity(isCDOAllowed, resultConsentProviders)
    }

    //Needed consents of cdo.
    private val consentsNeededForCdo = listOf(
        AdditionalConsentProvider.AppLovin,
        AdditionalConsentProvider.FaceBook
    )

    private val consentsNeededInApp = listOf(
        AdditionalConsentProvider.AppLovin,
        AdditionalConsentProvider.FaceBook
    )

    private fun getAdditionalConsentsString(): String = sharedPreferences.getString(cmpAdditionalConsentsKey, "") ?: ""

    companion object {

        private const val cmpAdditionalConsentsKey = "IABTCF_AddtlConsent"
        private const val startDelimiter = "~"
        private const val consentsDelimiter = "."
    }
}
