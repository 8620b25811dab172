/*
 * Exposes the repository's additional-consent lookup as one synchronous call and returns the
 * repository's result as is.
 */
package weldavex.phoneblocker.domain.cmp.usecases

import weldavex.phoneblocker.domain.cmp.CMPRepository
import weldavex.phoneblocker.domain.cmp.entities.AdditionalConsentsResultEntity

class GetAdditionalConsentsUseCase (private val cmpRepository: CMPRepository) {
    fun execute(): AdditionalConsentsResultEntity = cmpRepository.getAdditionalConsents()
}
