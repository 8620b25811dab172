/*
 * Registers RemoteConfigRepositoryImpl as the Koin binding for RemoteConfigRepository.
 */
package weldavex.phoneblocker.data.remoteconfig.di

import weldavex.phoneblocker.data.remoteconfig.RemoteConfigRepositoryImpl
import weldavex.phoneblocker.domain.remoteconfig.RemoteConfigRepository
import org.koin.dsl.module

val remoteConfigRepoModule = module {
    // factory creates a new instance on every injection.
    factory<RemoteConfigRepository> { RemoteConfigRepositoryImpl() }
}
