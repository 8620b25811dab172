/*
 * Declares the data contract that returns additional consent results.
 */
package weldavex.phoneblocker.domain.cmp

import weldavex.phoneblocker.domain.cmp.entities.AdditionalConsentsResultEntity

interface CMPRepository {

    fun getAdditionalConsents(): AdditionalConsentsResultEntity

}
