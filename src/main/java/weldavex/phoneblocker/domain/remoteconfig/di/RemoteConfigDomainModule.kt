/*
 * Registers both remote-config use cases with Koin, each built from the RemoteConfigRepository
 * resolved from the graph.
 */
package weldavex.phoneblocker.domain.remoteconfig.di

import weldavex.phoneblocker.domain.remoteconfig.RemoteConfigRepository
import weldavex.phoneblocker.domain.remoteconfig.usecases.FetchRemoteConfigDataUseCase
import weldavex.phoneblocker.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

val remoteConfigDomainModule: Module = module {
    // factory yields a new instance on every injection, so callers never share a use-case object.
    factory {
        FetchRemoteConfigDataUseCase(
            repository = get<RemoteConfigRepository>(),
        )
    }

    factory {
        IsCmpEnabledUseCase(
            remoteConfigRepository = get<RemoteConfigRepository>(),
        )
    }
}
