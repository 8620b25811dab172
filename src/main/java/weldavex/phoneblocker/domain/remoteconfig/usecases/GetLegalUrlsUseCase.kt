/*
 * Passes the legal URLs straight through from the remote config repository.
 */
package weldavex.phoneblocker.domain.remoteconfig.usecases

import weldavex.phoneblocker.domain.remoteconfig.LegalUrls
import weldavex.phoneblocker.domain.remoteconfig.RemoteConfigRepository

class GetLegalUrlsUseCase(
    private val remoteConfigRepository: RemoteConfigRepository
) {
    /**
     * No caching here: every call queries the repository again.
     */
    fun execute(): LegalUrls = remoteConfigRepository.getLegalUrls()

}
