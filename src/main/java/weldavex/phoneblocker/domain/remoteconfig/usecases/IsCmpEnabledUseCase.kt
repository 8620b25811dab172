/*
 * Asks the repository whether CMP is enabled; it suspends, so it must run in a coroutine.
 */
package weldavex.phoneblocker.domain.remoteconfig.usecases

import weldavex.phoneblocker.domain.remoteconfig.RemoteConfigRepository

class IsCmpEnabledUseCase(private val remoteConfigRepository: RemoteConfigRepository) {
    suspend fun execute(): Boolean {
        return remoteConfigRepository.isCMPEnabled()
    }
}
