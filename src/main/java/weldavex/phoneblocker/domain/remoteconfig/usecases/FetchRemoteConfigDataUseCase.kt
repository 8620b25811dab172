/*
 * Forwards a remote-config fetch to the repository and passes the completion callback through.
 */
package weldavex.phoneblocker.domain.remoteconfig.usecases

import weldavex.phoneblocker.domain.remoteconfig.RemoteConfigRepository

class FetchRemoteConfigDataUseCase (private val repository: RemoteConfigRepository) {
    /**
     * The callback defaults to null, so callers may fetch without waiting for completion.
     */
    fun execute(
        onCompleteCallback: (() -> Unit)? = null,
    ) = repository.fetchRemoteConfigs(onCompleteCallback = onCompleteCallback)
}
