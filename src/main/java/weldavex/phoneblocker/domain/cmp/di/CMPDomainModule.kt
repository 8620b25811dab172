/*
 * Registers GetAdditionalConsentsUseCase with Koin and feeds it the CMPRepository binding.
 */
package weldavex.phoneblocker.domain.cmp.di

import weldavex.phoneblocker.domain.cmp.CMPRepository
import weldavex.phoneblocker.domain.cmp.usecases.GetAdditionalConsentsUseCase
import org.koin.dsl.module

val cmpDomainModule = module {

    // The repository is resolved each time a new use case is built.
    factory { GetAdditionalConsentsUseCase(get<CMPRepository>()) }

}
